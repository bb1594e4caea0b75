/*
 * Pages through the logged-in doctor's referral history for one status and opens
 * TransferOrderDetailActivity with the tapped referral's id. The status comes from the arguments
 * in onViewCreated, which also builds the adapter and LoadDataHelper. onActivityCreated, which the
 * lifecycle calls afterwards, attaches the click listener to that adapter. requestData fills each
 * page through the helper, and onStart refreshes on every start, so returning from the detail
 * screen reloads the list.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.TransferOrderDetailActivity;
import com.melnovex.app.cdat.adapter.ReferralHistoryAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Referral;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class ReferralHistoryFragment extends RxLifeFragment implements IListDataRequestEngine {
    RecyclerView recyclerView;
    SimplePullLayout mPullLayout;
    private ReferralHistoryAdapter adapter;
    private LoadDataHelper<Referral> mLoadDataHelper;
    private String status;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle; without one, getArguments() returns null and this line
        // throws.
        status = getArguments().getString("status");
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);
        adapter = new ReferralHistoryAdapter();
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
        adapter.setOnItemClickListener(new OnItemClickListener<Referral>() {
            @Override
            public void onItemClick(Referral referral, int position) {
                Intent intent = new Intent(getActivity(), TransferOrderDetailActivity.class);
                intent.putExtra("referralId", referral.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData(int page, int pageSize) {

        // The last filter argument is passed as null, so only page, size, doctor id and status
        // narrow the query.
        subscribe(Server.service().getReferralHistoryList(page, pageSize,
                Utils.getLoginDoctor().getDoctorId(), status,null)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }
}
