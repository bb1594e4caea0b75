/*
 * Searches reception history by a word, such as a name or ID number, and lists the matches page by
 * page with pull-to-refresh. setUpView wires three things: a ReceiveAdapter, a LoadDataHelper that
 * uses this activity as its request engine, and a click handler that opens ReceiveDetailActivity
 * for the tapped record. onSearch saves the word and restarts paging. requestData passes the page,
 * the page size, the doctor id from Utils and the word to getReceptionHistoryList.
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
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class SearchReceiveHistoryActivity extends RxLifeActivity implements IListDataRequestEngine {

    SimplePullLayout pullLayout;
    RecyclerView recyclerView;
    SearchHeadBar headBar;

    private ReceiveAdapter adapter;
    /**
     * Assigned only inside the click handler, where each tap replaces it with a new intent for the
     * tapped record.
     */
    private Intent intent;
    private LoadDataHelper<WaitReception> mLoadDataHelper;
    String search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_pull_list);
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);

        headBar.setHint("请输入姓名或者身份证号查询");

        setUpView();
    }

    private void setUpView() {
        adapter = new ReceiveAdapter("receiveHistory");
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        mLoadDataHelper = new LoadDataHelper<>(
                this,
                (ViewGroup) recyclerView.getParent(),
                adapter,
                this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);

        adapter.setOnItemClickListener(new OnItemClickListener<WaitReception>() {
            @Override
            public void onItemClick(WaitReception waitReception, int position) {
                intent = new Intent(SearchReceiveHistoryActivity.this, ReceiveDetailActivity.class);
                // The detail screen receives the record id plus its referral type and status, all
                // read from the tapped WaitReception.
                intent.putExtra("receiptId", waitReception.getId());
                intent.putExtra("referralType", waitReception.getReferralType());
                intent.putExtra("referralStatus", waitReception.getReferralStatus());
                startActivity(intent);
            }
        });


    }

    @Override
    public void requestData(int page, int pageSize) {
        // Each page request carries the doctor id from Utils.getDoctorId() as well as the current
        // search word, which is null until onSearch first runs.
        subscribe(Server.service()
                .getReceptionHistoryList(page, pageSize, Utils.getDoctorId(), search)
                .subscribe(new RespSubscriber2<WaitReception>(this, mLoadDataHelper))
        );
    }

    public void onSearch(View view, String word) {
        search = word;

        refreshData();
    }

    private void refreshData() {
        // The pager is reset before the refresh is posted, so the reload for the new word starts
        // over instead of continuing the old page count.
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
