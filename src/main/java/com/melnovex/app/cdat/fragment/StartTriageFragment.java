/*
 * Lists the doctor's patients in pages to start triage. Tapping a row opens ChiefComplaintActivity
 * with that patient, and the search box opens SearchPatientActivity with "froms" set to true. The
 * fragment shares the frag_start_triga layout and the getPatient request with
 * StartReferralFragment but takes no arguments. onViewCreated finds the views and sets the search
 * hint. onActivityCreated then builds the adapter and LoadDataHelper on those views and loads the
 * first page once.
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
import com.melnovex.app.cdat.activity.ChiefComplaintActivity;
import com.melnovex.app.cdat.activity.SearchPatientActivity;
import com.melnovex.app.cdat.adapter.StartTriageAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 开始分诊
 */
public class StartTriageFragment extends RxLifeFragment implements IListDataRequestEngine {
    TextView tvHint;
    private FrameLayout flSearch;
    TextView tv;
    RecyclerView recyclerView;
    private SimplePullLayout mPullLayout;

    private LoadDataHelper<Patient> mLoadDataHelper;

    @Override
    protected int layout() {
        return  R.layout.frag_start_triga;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpRecyclerView();
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchPatientActivity.class);
                // Set to true here, whereas StartReferralFragment sends false for the same key and
                // also adds upDown, which this screen never sets.
                intent.putExtra("froms",true);
                startActivity(intent);
            }
        });
    }

    private void setUpRecyclerView() {
        // Declared final so the anonymous click listener below can capture it and read the tapped
        // patient from its data.
        final StartTriageAdapter startTriageAdapter = new StartTriageAdapter(false);
        recyclerView.setAdapter(startTriageAdapter);
        mLoadDataHelper = new LoadDataHelper<>(
                getContext(), (ViewGroup) recyclerView.getParent(), startTriageAdapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);

        startTriageAdapter.setOnItemClickListener(new StartTriageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(),ChiefComplaintActivity.class);
                // The cast selects the Parcelable overload of putExtra; position indexes the
                // adapter's current data.
                intent.putExtra("patient",(Parcelable) startTriageAdapter.getData().get(position));
                getActivity().startActivity(intent);
            }
        });
        // Runs after attachBasePullLayout, so the helper is attached to the pull layout before the
        // first refresh is posted.
        mPullLayout.postRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHint = view.findViewById(R.id.tv_hint);
        flSearch = view.findViewById(R.id.fl_search);
        tv = view.findViewById(R.id.tv);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(Utils.createItemDecoration(getActivity()));
        // The hint is set in code, so it replaces whatever hint the shared layout defines for this
        // screen.
        tvHint.setText("输入患者身份证号或一卡通号");
        mPullLayout = view.findViewById(R.id.pull_layout);

    }


    @Override
    public void requestData(int page, int pageSize) {
        subscribe(Server.service().getPatient(page, pageSize, Utils.getDoctorId())
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }
}
