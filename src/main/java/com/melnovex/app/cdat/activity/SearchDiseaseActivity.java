/*
 * Searches the disease library by name in pages. Tapping a result does not return it: it opens the
 * triage-condition screen. That screen receives the "patient", "mainSymptom" and "sign" extras
 * passed through from this screen's intent, plus the chosen disease. This screen stays open, so
 * going back shows the same results. Paging runs through LoadDataHelper calling requestData, and
 * onSearch restarts it from page one.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.SearchDiseaseAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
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

public class SearchDiseaseActivity extends RxLifeActivity implements IListDataRequestEngine {


    SearchHeadBar headBar;

    SimplePullLayout pullLayout;

    RecyclerView recyclerView;

    /**
     * Rows are labelled with the disease's suspected-diagnosis name. The click forwards the
     * holder's position at click time to the adapter's listener.
     */
    SearchDiseaseAdapter<Disease> mAdapter = new SearchDiseaseAdapter<Disease>() {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, Disease disease) {
            ActionView actionView = baseViewHolder.getView(R.id.av);
            actionView.setTvLeft(disease.getSusptDiagnsName());
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicklistener.onItemClick(baseViewHolder.getAdapterPosition());
                }
            });
        }
    };
    private LoadDataHelper<Disease> mLoadDataHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_pull_list);
        initView();
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SearchDiseaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchDiseaseActivity.this, TriageConditionActivity.class);
                // The cast picks the Parcelable overload of putExtra for the generic
                // getParcelableExtra result. A missing patient extra is forwarded as null.
                intent.putExtra("patient", (Parcelable) getIntent().getParcelableExtra("patient"));
                intent.putExtra("mainSymptom", getIntent().getStringExtra("mainSymptom"));
                intent.putExtra("sign", getIntent().getStringExtra("sign"));
                // The disease is read from the adapter's current data at the tapped position and
                // sent under the same "disease" key that SearchDisease2Activity uses for its
                // result.
                intent.putExtra("disease", (Parcelable) mAdapter.getData().get(position));
                startActivity(intent);
            }
        });
        // The helper is created after the click listener, and neither depends on the other being
        // set first.
        mLoadDataHelper = new LoadDataHelper<>(SearchDiseaseActivity.this, (ViewGroup) recyclerView.getParent(), mAdapter, this);
        mLoadDataHelper.attachBasePullLayout(pullLayout);
    }

    private void initView() {
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);
        headBar.setHint("从全部疾病库中搜索");
    }

    /**
     * Null until onSearch runs, and requestData sends it as is.
     */
    private String illnessName;

    @Override
    public void requestData(int page, int pageSize) {
        // Uses a different endpoint from SearchDisease2Activity. Only the term and paging
        // arguments are sent.
        subscribe(Server.service().getSearchDiease(illnessName, page, pageSize)
                .subscribe(new RespSubscriber2(this, mLoadDataHelper)));
    }


    public void onSearch(View view, String word) {
        // Set before the refresh, because each page request reads this field.
        illnessName = word;
        refreshData();
    }

    private void refreshData() {
        // The pager resets before the refresh so the new term starts from page one.
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
