/*
 * Lists the diseases under one second-level category code page by page through a LoadDataHelper,
 * with a Disease2Adapter that reports selections to the listener it is built with. newInstance
 * stores the code and the listener, onViewCreated finds the views, and onActivityCreated reads the
 * code back from the arguments, takes the activity's listener if none was set, wires adapter and
 * helper, and starts a refresh. Hiding the fragment resets the adapter, and destroying its view is
 * passed on to the helper.
 */
package com.melnovex.app.cdat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.adapter.Disease2Adapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 获取 二级分类下的疾病
 */

public class Disease2Fragment extends RxLifeFragment implements IListDataRequestEngine {

    RecyclerView recyclerView;
    private LoadDataHelper<Disease2> mLoadDataHelper;
    SimplePullLayout mPullLayout;
    /**
     * Category code sent to queryIlls; onActivityCreated takes it from the arguments, over any
     * value the setter gave.
     */
    String subCode;
    String mainSymptom;
    String sign;
    private static final String TAG = "DiseaseFragment";
    /**
     * Handed to the adapter when it is built in onActivityCreated. It must be set before then,
     * because a later setter call does not reach the adapter. A fragment that the system
     * recreated takes it from its SuspectedDiagnosisActivity.
     */
    SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener;
    /**
     * Built in onActivityCreated, so it is null before then; setUserVisibleHint checks for that.
     */
    private Disease2Adapter mDiseaseAdapter;
    boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMainSymptom(String mainSymptom) {
        this.mainSymptom = mainSymptom;
    }


    @Override
    protected int layout() {
        return R.layout.recyclerview_lin_with_pull;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subCode = getArguments().getString("subCode");
        // Falls back only when no listener was given; the cast needs the host activity to be a
        // SuspectedDiagnosisActivity.
        if (listener == null) {
            listener = ((SuspectedDiagnosisActivity) getActivity()).getOnDiseaseSelectedListener();
        }

        mDiseaseAdapter = new Disease2Adapter(listener);

        // The helper takes this fragment as its request engine, so requestData fills the adapter
        // page by page.
        mLoadDataHelper = new LoadDataHelper<>(getContext(), ((ViewGroup) recyclerView.getParent()), mDiseaseAdapter, this);

        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        recyclerView.setAdapter(mDiseaseAdapter);
        // Refresh posted last, after the adapter is on the list and the helper on the pull layout.
        mPullLayout.postRefresh();


    }

    public void setOnDiseaseSelectedListener(SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);
        recyclerView.addItemDecoration(Utils.createItemDecoration(getActivity()));
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public static Disease2Fragment newInstance(String subCode, SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        Disease2Fragment fragment = new Disease2Fragment();
        fragment.setSubCode(subCode);
        fragment.setOnDiseaseSelectedListener(listener);
        // Kept in the arguments too, for a fragment that the system recreates.
        Bundle args = new Bundle();
        args.putString("subCode", subCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void requestData(int page, int pageSize) {
        // Only the code and the page change between requests; the second filter is always an empty
        // string.
        subscribe(Server.service().queryIlls(subCode, "", page, pageSize)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper hears of the view's end after the base class has handled it.
        mLoadDataHelper.onDestroyView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding acts: the adapter is reset, and showing the fragment again leaves it as it
        // is. The null check covers calls that arrive before onActivityCreated built the adapter.
        if (!isVisibleToUser) {
            if (mDiseaseAdapter != null) {
                mDiseaseAdapter.reset();
            }
        }
    }
}
