/*
 * Shows the doctor's triage records as a paged, pull-to-refresh list and opens
 * TriageRecordDetailActivity with the tapped record's id. onViewCreated finds the list and pull
 * layout in the activity_triage_record layout. onActivityCreated builds the adapter and
 * LoadDataHelper on them, sets the click listener and loads the first page once. requestData asks
 * for one page of triage records for the current doctor id and feeds the response to the helper.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.TriageRecordDetailActivity;
import com.melnovex.app.cdat.adapter.TriageRecordAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class TriageRecordFragment extends RxLifeFragment implements IListDataRequestEngine {

    RecyclerView recyclerView;
    SimplePullLayout mPullLayout;
    private TriageRecordAdapter adapter;
    private LoadDataHelper<Triage> mLoadDataHelper;


    @Override
    protected int layout() {
        return R.layout.activity_triage_record;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TriageRecordAdapter(true);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        mLoadDataHelper = new LoadDataHelper<>(
                getContext(), (ViewGroup) recyclerView.getParent(), adapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);

        adapter.setOnItemClickListener(new TriageRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), TriageRecordDetailActivity.class);
                // Reads the record from the adapter's data at the tapped position, and only its id
                // is passed to the detail screen.
                intent.putExtra("triageId", adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        mPullLayout.postRefresh();
    }

    @Override
    public void requestData(int page, int pageSize) {
        // The argument order differs from the other list requests: the doctor id comes before page
        // and page size.
        subscribe(Server.service().getTriageList(Utils.getDoctorId(), page, pageSize)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ids must exist in activity_triage_record, because onActivityCreated uses these
        // views without null checks.
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);

    }
}
