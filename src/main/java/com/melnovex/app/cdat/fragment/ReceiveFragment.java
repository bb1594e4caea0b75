/*
 * Shows a paged, pull-to-refresh list of WaitReception items for the logged-in doctor, filtered by
 * the "status" argument, and opens ReceiveDetailActivity for a tapped row. onViewCreated builds
 * the adapter and a LoadDataHelper that is given this fragment as its request engine.
 * onActivityCreated then attaches the click listener to that adapter, and requestData fetches one
 * page and hands the response to the same helper. onStart posts a refresh each time the fragment
 * starts, so the list reloads when the user comes back from the detail screen.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.ReceiveDetailActivity;
import com.melnovex.app.cdat.adapter.ReceiveAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class ReceiveFragment extends RxLifeFragment implements IListDataRequestEngine {

    RecyclerView recyclerView;
    SimplePullLayout mPullLayout;
    private ReceiveAdapter adapter;
    private LoadDataHelper<WaitReception> mLoadDataHelper;
    private String status;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must return a bundle here, because a fragment added without arguments
        // throws a NullPointerException on this line; a missing "status" key only leaves status
        // null, and null is then sent in every request.
        status = getArguments().getString("status");
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);
        adapter = new ReceiveAdapter("receive");
        recyclerView.setAdapter(adapter);
        mLoadDataHelper = new LoadDataHelper<>(
                getContext(), (ViewGroup) recyclerView.getParent(), adapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPullLayout.postRefresh();
    }

    @Override
    protected int layout() {
        return R.layout.recyclerview_lin_with_pull;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on adapter having been created in onViewCreated, which the fragment lifecycle
        // calls before onActivityCreated.
        adapter.setOnItemClickListener(new OnItemClickListener<WaitReception>() {
            @Override
            public void onItemClick(WaitReception waitReception, int position) {
                Intent intent = new Intent(getActivity(), ReceiveDetailActivity.class);
                intent.putExtra("receiptId",waitReception.getId());
                intent.putExtra("referralType",waitReception.getReferralType());
                intent.putExtra("referralStatus",waitReception.getReferralStatus());
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData(int page, int pageSize) {

        // The doctor and department ids are read from Utils.getLoginDoctor() on each call, so
        // every page uses the doctor logged in at that moment; RespSubscriber2 passes the result
        // to mLoadDataHelper.
        subscribe(Server.service().getWaitReceptionList(page, pageSize,
                Utils.getLoginDoctor().getDoctorId(), Utils.getLoginDoctor().getDeptId(),status)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }
}
