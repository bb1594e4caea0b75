// Stand-in for the maker's com.pelveto.lib.loadhelper.LoadDataHelper, written from the app's callers:
// pages a BaseQuickAdapter's list through an IListDataRequestEngine, driven by a SimplePullLayout.
package com.pelveto.lib.loadhelper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

public class LoadDataHelper<T> implements SimplePullLayout.OnPullListener {

    private static final int PAGE_SIZE = 10;

    private final Context mContext;
    private final ViewGroup mContainer;
    private final BaseQuickAdapter<T> mAdapter;
    private final IListDataRequestEngine mEngine;
    private SimplePullLayout mPullLayout;
    private TextView mStatusView;
    private int mPager = 1;
    private boolean mNoMore;

    public LoadDataHelper(Context context, ViewGroup container, BaseQuickAdapter<T> adapter, IListDataRequestEngine engine) {
        mContext = context;
        mContainer = container;
        mAdapter = adapter;
        mEngine = engine;
        if (container instanceof SimplePullLayout) {
            attachBasePullLayout((SimplePullLayout) container);
        }
    }

    public void attachBasePullLayout(SimplePullLayout pullLayout) {
        mPullLayout = pullLayout;
        pullLayout.setOnPullListener(this);
    }

    /** Goes back to the first page and reloads it. */
    public void resetPager() {
        mPager = 1;
        mNoMore = false;
        if (mPullLayout != null) {
            mPullLayout.postRefresh();
        }
    }

    public int getCurrentPager() {
        return mPager;
    }

    public int getPagerSize() {
        return PAGE_SIZE;
    }

    public void onDestroyView() {
        if (mPullLayout != null) {
            mPullLayout.setOnPullListener(null);
            mPullLayout = null;
        }
        if (mStatusView != null) {
            mContainer.removeView(mStatusView);
            mStatusView = null;
        }
    }

    @Override
    public void onRefresh() {
        mPager = 1;
        mNoMore = false;
        mEngine.requestData(mPager, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        if (mNoMore) {
            finishPull();
            Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
            return;
        }
        mPager++;
        mEngine.requestData(mPager, PAGE_SIZE);
    }

    /** A page arrived; null or empty means the page has no data. Page 1 replaces the list. */
    public void onPageLoaded(List<T> data) {
        List<T> list = mAdapter.getData();
        if (mPager == 1) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        mNoMore = data == null || data.size() < PAGE_SIZE;
        mAdapter.notifyDataSetChanged();
        showStatus(list.isEmpty() ? "暂无数据" : null);
        finishPull();
    }

    public void onPageFailed() {
        if (mPager > 1) {
            mPager--;
        } else if (mAdapter.getData().isEmpty()) {
            showStatus("加载失败，下拉重试");
        }
        finishPull();
    }

    private void finishPull() {
        if (mPullLayout != null) {
            mPullLayout.finishPull();
        }
    }

    private void showStatus(String text) {
        if (text == null) {
            if (mStatusView != null) {
                mStatusView.setVisibility(View.GONE);
            }
            return;
        }
        if (mStatusView == null) {
            mStatusView = new TextView(mContext);
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setTextColor(Color.GRAY);
            mContainer.addView(mStatusView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStatusView.setText(text);
        mStatusView.setVisibility(View.VISIBLE);
    }
}
