/*
 * Searches the full illness library by name in pages and returns the tapped Disease2 to the caller
 * under "disease" with RESULT_OK. LoadDataHelper calls requestData for each page it needs.
 * onSearch stores the term and restarts loading from the first page through the pull layout.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.SearchDiseaseAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.ActionView;
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 搜索疾病
 */

public class SearchDisease2Activity extends RxLifeActivity implements IListDataRequestEngine {


    SearchHeadBar headBar;

    SimplePullLayout pullLayout;

    RecyclerView recyclerView;

    /**
     * Each row shows the illness name. Its click reports the holder's adapter position as read at
     * click time, not at bind time, so the position stays current after the list changes.
     */
    SearchDiseaseAdapter<Disease2> mAdapter = new SearchDiseaseAdapter<Disease2>() {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, Disease2 disease) {
            ActionView actionView = baseViewHolder.getView(R.id.av);
            actionView.setTvLeft(disease.getIllName());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicklistener.onItemClick(baseViewHolder.getAdapterPosition());
                }
            });
        }
    };
    private LoadDataHelper<Disease2> mLoadDataHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_pull_list);
        initView();
        recyclerView.setAdapter(mAdapter);
        // The helper is built after the adapter is set and gets the list's parent view and this
        // activity as the request engine.
        mLoadDataHelper = new LoadDataHelper<>(SearchDisease2Activity.this, (ViewGroup) recyclerView.getParent(), mAdapter, this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);
        mAdapter.setOnItemClickListener(new SearchDiseaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current data, which is the same list the
                // helper fills page by page.
                Disease2 disease = mAdapter.getData().get(position);
                setResult(RESULT_OK, new Intent().putExtra("disease", disease));
                finish();
            }
        });
    }

    private void initView() {
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);
        headBar.setHint("从全部疾病库中搜索");
    }

    /**
     * Null until the first search, so any request made before onSearch sends a null name.
     */
    private String illnessName;

    @Override
    public void requestData(int page, int pageSize) {
        // An empty string goes as the first query argument along with the current term.
        // RespSubscriber2 passes the page result to the helper.
        subscribe(Server.service().queryIlls("", illnessName, page, pageSize)
                .subscribe(new RespSubscriber2(this, mLoadDataHelper)));
    }


    public void onSearch(View view, String word) {
        // Must be stored before refreshing, because requestData reads this field rather than
        // taking the word as a parameter.
        illnessName = word;
        refreshData();
    }

    private void refreshData() {
        // The pager is reset first so the refresh loads page one for the new term instead of
        // appending to the old results.
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
