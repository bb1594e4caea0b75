/*
 * Lets a user search doctors by a word and page through the matches in a pull-to-refresh list, and
 * tapping a doctor opens NewDoctorDetailActivity. onCreate binds the views, and setUpView wires
 * three things: the adapter, a LoadDataHelper that is given this activity as its request engine,
 * and the click handler. onSearch stores the word and restarts paging. requestData then sends that
 * word with the page numbers to searchDoctor and reshapes each DoctorResp into a list response for
 * RespSubscriber2. The SaveTransferOrder from the launching intent is carried into every detail
 * screen opened here.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.RecommendDoctorAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.bean.entity.RecommendDoctor;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.resp.DoctorResp;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

import retrofit2.Resp;

import rx.functions.Func1;

public class SearchHospitalDoctorActivity extends RxLifeActivity implements IListDataRequestEngine {

    private RecommendDoctorAdapter adapter;
    private LoadDataHelper<RecommendDoctor> mLoadDataHelper;

    SimplePullLayout pullLayout;
    RecyclerView recyclerView;
    SearchHeadBar headBar;

    /**
     * Current search word, set only by onSearch and read on every requestData call, so later pages
     * reuse the word of the latest search.
     */
    String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_pull_list);
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);

        headBar.setHint("请输入搜索内容");

        setUpView();
    }

    private void setUpView() {
        // Read once here and captured by the click listener below, so every detail screen opened
        // from this list gets this same order object from the launching intent.
        final SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");

        adapter = new RecommendDoctorAdapter();
        recyclerView.setAdapter(adapter);

        // The helper gets the recycler's parent as its container and this activity as the
        // IListDataRequestEngine whose requestData fetches each page.
        mLoadDataHelper = new LoadDataHelper<>(
                this,
                (ViewGroup) recyclerView.getParent(),
                adapter,
                this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);

        adapter.setOnItemClickListener(new OnItemClickListener<RecommendDoctor>() {

            @Override
            public void onItemClick(RecommendDoctor recommendDoctor, int position) {
                Intent intent = new Intent(SearchHospitalDoctorActivity.this, NewDoctorDetailActivity.class);
                intent.putExtra("doctorId", recommendDoctor.getId());
                intent.putExtra("saveTransferOrder", saveTransferOrder);

                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData(int page, int pageSize) {
        subscribe(Server.service()
                .searchDoctor(search, page, pageSize)
                .map(new Func1<DoctorResp, Resp<List<RecommendDoctor>>>() {
                    @Override
                    public Resp<List<RecommendDoctor>> call(DoctorResp doctorResp) {
                        // Keeps the response code and info and takes the doctor list from
                        // getResult().getDocs(), so RespSubscriber2 receives a Resp that wraps
                        // only the doctors.
                        return new Resp<List<RecommendDoctor>>(doctorResp.getCode(), doctorResp.getInfo(), doctorResp.getResult().getDocs());
                    }
                })
                .subscribe(new RespSubscriber2<RecommendDoctor>(this, mLoadDataHelper))
        );
    }

    public void onSearch(View view, String word) {
        search = word;

        refreshData();
    }

    private void refreshData() {
        // resetPager runs before the refresh is posted, so the refresh for the new word starts
        // from cleared pager state rather than the old search's pages.
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
