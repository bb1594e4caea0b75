// Stand-in for the maker's response subscriber behind RxLifeActivity/RxLifeFragment.RespSubscriber,
// written from the app's callers: splits a retrofit2.Resp into the hooks the app overrides.
package com.pelveto.lib.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import retrofit2.Resp;
import rx.Subscriber;

public class BaseRespSubscriber<T> extends Subscriber<Resp<T>> {

    private static final int CODE_SUCCESS = 200;

    private final Context mContext;

    BaseRespSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onNext(Resp<T> resp) {
        stopWaiting();
        if (resp.getCode() != CODE_SUCCESS) {
            onCodeError(resp.getCode(), resp.getInfo());
        } else if (noData(resp.getResult())) {
            onDataNull();
        } else {
            onSuccess(resp.getResult());
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        stopWaiting();
        Log.w("RespSubscriber", "request failed", e);
        toast("网络异常，请稍后重试");
    }

    protected void onSuccess(T data) {
    }

    protected void onDataNull() {
    }

    protected void onCodeError(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            toast(message);
        }
    }

    boolean noData(T result) {
        return result == null;
    }

    private void stopWaiting() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).stopWaitingDialog();
        }
    }

    private void toast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
