// Stand-in for the maker's com.pelveto.lib.base.RxLifeFragment, written from the app's callers:
// inflates layout(), ends its requests with the view and supplies the response subscribers.
package com.pelveto.lib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelveto.lib.loadhelper.LoadDataHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class RxLifeFragment extends Fragment {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected abstract int layout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }

    public void subscribe(Subscription s) {
        mSubscriptions.add(s);
    }

    @Override
    public void onDestroyView() {
        mSubscriptions.clear();
        super.onDestroyView();
    }

    public static class RespSubscriber<T> extends BaseRespSubscriber<T> {
        public RespSubscriber(RxLifeFragment owner) {
            super(owner.getActivity());
        }
    }

    /** Hands one page of a list into a LoadDataHelper. */
    public static class RespSubscriber2<T> extends PageRespSubscriber<T> {
        public RespSubscriber2(RxLifeFragment owner, LoadDataHelper<T> helper) {
            super(owner.getActivity(), helper);
        }
    }
}
