// Stand-in for the maker's list-page subscriber behind RxLifeActivity/RxLifeFragment.RespSubscriber2,
// written from the app's callers: hands one page of a list response to a LoadDataHelper.
package com.pelveto.lib.base;

import android.content.Context;

import com.pelveto.lib.loadhelper.LoadDataHelper;

import java.util.List;

public class PageRespSubscriber<T> extends BaseRespSubscriber<List<T>> {

    private static final int CODE_NO_DATA = 201;

    private final LoadDataHelper<T> mHelper;

    PageRespSubscriber(Context context, LoadDataHelper<T> helper) {
        super(context);
        mHelper = helper;
    }

    @Override
    boolean noData(List<T> result) {
        return result == null || result.isEmpty();
    }

    @Override
    protected void onSuccess(List<T> data) {
        mHelper.onPageLoaded(data);
    }

    @Override
    protected void onDataNull() {
        mHelper.onPageLoaded(null);
    }

    @Override
    protected void onCodeError(int code, String message) {
        if (code == CODE_NO_DATA) {
            mHelper.onPageLoaded(null);
        } else {
            super.onCodeError(code, message);
            mHelper.onPageFailed();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        mHelper.onPageFailed();
    }
}
