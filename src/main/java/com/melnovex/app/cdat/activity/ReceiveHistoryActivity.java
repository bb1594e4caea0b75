/*
 * Shows a paged, pull-to-refresh list of past receptions for the current doctor. The header button
 * opens a search screen, and tapping an item opens a detail screen. setUpView gives a
 * ReceiveAdapter, the list's parent view and this activity to a LoadDataHelper that is tied to the
 * pull layout. As the IListDataRequestEngine, the activity answers the helper through requestData.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ReceiveAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 接收历史
 *
 */
public class ReceiveHistoryActivity extends RxLifeActivity implements IListDataRequestEngine {

    HeadBar headBar;
    RecyclerView recyclerView;
    private LoadDataHelper<WaitReception> mLoadDataHelper;
    private SimplePullLayout pullLayout;
    private ReceiveAdapter adapter;

    /**
     * Reused for every item tap; each click replaces it with a new Intent.
     */
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);
        headBar.setTitle("接诊历史");
        headBar.showRightText(true);
        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(ReceiveHistoryActivity.this,SearchReceiveHistoryActivity.class));
            }
        });

        // Runs after the views are found, because setUpView uses recyclerView and pullLayout.
        setUpView();
    }

    private void setUpView() {
        adapter = new ReceiveAdapter("receiveHistory");
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        // The helper gets the RecyclerView's parent view group rather than the list itself, plus
        // the adapter and this activity as the source of pages.
        mLoadDataHelper = new LoadDataHelper<WaitReception>(this, (ViewGroup) recyclerView.getParent(), adapter, this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);
        adapter.setOnItemClickListener(new OnItemClickListener<WaitReception>() {
            @Override
            public void onItemClick(WaitReception waitReception, int position) {
                intent = new Intent( ReceiveHistoryActivity.this,ReceiveDetailActivity.class);
                // The detail screen gets only the reception id, referral type and referral status,
                // not the whole item.
                intent.putExtra("receiptId",waitReception.getId());
                intent.putExtra("referralType",waitReception.getReferralType());
                intent.putExtra("referralStatus",waitReception.getReferralStatus());
                startActivity(intent);
            }
        });
        // Called last, so the refresh starts only after the adapter, helper and click listener are
        // in place.
        pullLayout.postRefresh();
    }
    @Override
    public void requestData(int page, int pageSize) {
        // Fetches one page for the doctor id from Utils, with null as the last argument; the
        // subscriber is given mLoadDataHelper, the same helper that asked for this page.
        subscribe(Server.service().getReceptionHistoryList( page, pageSize,Utils.getDoctorId(),null)
                .subscribe(new RxLifeActivity.RespSubscriber2(this,mLoadDataHelper)));
    }
}
