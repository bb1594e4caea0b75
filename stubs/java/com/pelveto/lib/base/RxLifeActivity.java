// Stand-in for the maker's com.pelveto.lib.base.RxLifeActivity, written from the app's callers:
// ends the screen's requests in onDestroy and supplies the response subscribers.
package com.pelveto.lib.base;

import com.pelveto.lib.loadhelper.LoadDataHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxLifeActivity extends BaseActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void subscribe(Subscription s) {
        mSubscriptions.add(s);
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    public static class RespSubscriber<T> extends BaseRespSubscriber<T> {
        public RespSubscriber(RxLifeActivity owner) {
            super(owner);
        }
    }

    /** Hands one page of a list into a LoadDataHelper. */
    public static class RespSubscriber2<T> extends PageRespSubscriber<T> {
        public RespSubscriber2(RxLifeActivity owner, LoadDataHelper<T> helper) {
            super(owner, helper);
        }
    }
}
