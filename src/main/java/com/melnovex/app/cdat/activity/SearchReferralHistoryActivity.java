/*
 * Searches referral history by a word and shows the matches in a paged pull-to-refresh list;
 * tapping an entry opens TransferOrderDetailActivity with its referral id. setUpView creates the
 * adapter and a LoadDataHelper that is given this activity as its request engine. onSearch stores
 * the word and restarts paging. requestData sends the page, the page size, the login doctor's id,
 * null and the word to getReferralHistoryList.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ReferralHistoryAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Referral;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class SearchReferralHistoryActivity extends RxLifeActivity implements IListDataRequestEngine {

    private ReferralHistoryAdapter adapter;
    private LoadDataHelper<Referral> mLoadDataHelper;

    SimplePullLayout pullLayout;
    RecyclerView recyclerView;
    SearchHeadBar headBar;

    /**
     * Latest search word, null until onSearch first runs, and read on every page request.
     */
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
        adapter = new ReferralHistoryAdapter();
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        mLoadDataHelper = new LoadDataHelper<>(
                this,
                (ViewGroup) recyclerView.getParent(),
                adapter,
                this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);

        adapter.setOnItemClickListener(new OnItemClickListener<Referral>() {
            @Override
            public void onItemClick(Referral referral, int position) {
                Intent intent = new Intent(SearchReferralHistoryActivity.this, TransferOrderDetailActivity.class);
                // Only the referral id is passed on, so the detail screen gets nothing else from
                // this list row.
                intent.putExtra("referralId", referral.getId());
                startActivity(intent);
            }
        });


    }

    @Override
    public void requestData(int page, int pageSize) {
        // The fourth argument is always null here, and the doctor id is read from
        // Utils.getLoginDoctor() again on every page request.
        subscribe(Server.service()
                .getReferralHistoryList(page, pageSize, Utils.getLoginDoctor().getDoctorId(), null, search)
                .subscribe(new RespSubscriber2<Referral>(this, mLoadDataHelper))
        );
    }

    public void onSearch(View view, String word) {
        search = word;

        refreshData();
    }

    private void refreshData() {
        // Resetting the pager first means the posted refresh reloads from the start for the new
        // word.
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
