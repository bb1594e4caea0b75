/*
 * Handles the first step of starting a referral. It lists the doctor's patients in pages and, for
 * each row, sends the chosen patient together with the "upDown" argument to ChooseDieaseActivity;
 * the search box opens SearchPatientActivity with the same value. onViewCreated only looks up
 * views. onActivityCreated reads the argument, builds the adapter and LoadDataHelper, wires both
 * listeners and posts one refresh, so any code that touches mAdapter or upDown must run after that
 * point.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.ChooseDieaseActivity;
import com.melnovex.app.cdat.activity.SearchPatientActivity;
import com.melnovex.app.cdat.adapter.StartReferralAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 开始转诊--选择患者
 */
public class StartReferralFragment extends RxLifeFragment implements IListDataRequestEngine {
    TextView tvHint;
    private FrameLayout flSearch;
    TextView tv;
    RecyclerView recyclerView;
    private SimplePullLayout mPullLayout;

    private LoadDataHelper<Patient> mLoadDataHelper;
    private StartReferralAdapter mAdapter;
    private String upDown;

    @Override
    protected int layout() {
        return  R.layout.frag_start_triga;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires an arguments bundle; a missing "upDown" key leaves this null, and null is then
        // forwarded in both intents.
        upDown = getArguments().getString("upDown");
        mAdapter = new StartReferralAdapter();
        recyclerView.setAdapter(mAdapter);
        mLoadDataHelper = new LoadDataHelper<>(
                getContext(), (ViewGroup) recyclerView.getParent(), mAdapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        mAdapter.setOnTriageListener(new StartReferralAdapter.OnTriageListener() {
            @Override
            public void onTriageClick(int position) {
                Intent intent = new Intent(getActivity(),ChooseDieaseActivity.class);
                // The cast selects the Parcelable overload of putExtra, and position indexes the
                // adapter's current data.
                intent.putExtra("patient",(Parcelable) mAdapter.getData().get(position));
                intent.putExtra("upDown",upDown);
                getActivity().startActivity(intent);
            }
        });
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchPatientActivity.class);
                intent.putExtra("froms", false);//false 转诊进来
                intent.putExtra("upDown", upDown);
                startActivity(intent);
            }
        });
        // Loads the first page only once per activity creation, not on every start.
        mPullLayout.postRefresh();
    }

    @Override
    public void requestData(int page, int pageSize) {
        // The patient list depends only on page, size and doctor id, so this is the same request
        // StartTriageFragment makes.
        subscribe(Server.service().getPatient(page, pageSize, Utils.getDoctorId())
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHint = view.findViewById(R.id.tv_hint);
        flSearch = view.findViewById(R.id.fl_search);
        tv = view.findViewById(R.id.tv);
        // Both the list and the pull layout must be assigned here, because onActivityCreated uses
        // them without null checks.
        setUpRecyclerView(view);
        mPullLayout = view.findViewById(R.id.pull_layout);

    }

    private void setUpRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(Utils.createItemDecoration(getActivity()));
    }

}
