/*
 * Searches patients by a word, such as an ID card or card number, and pages the matches into a
 * list before sending the user to the next triage step. The froms intent extra, which defaults to
 * true, picks the destination for both item taps and the automatic jump after a successful result.
 * When it is true the target is ChiefComplaintActivity; when false it is ChooseDieaseActivity,
 * which also gets the upDown extra. requestData asks getSearchPatient for a page with searchWord,
 * and a 201 code on the first page opens NewPatientActivity with the word as idCard. onSearch sets
 * the word and restarts paging through refreshData.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.StartTriageAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

public class SearchPatientActivity extends RxLifeActivity implements IListDataRequestEngine {

    SimplePullLayout pullLayout;
    RecyclerView recyclerView;
    SearchHeadBar headBar;

    private StartTriageAdapter mAdapter;
    private LoadDataHelper<Patient> mLoadDataHelper;

    /**
     * The search word. It is also passed as "idCard" when registering a new patient.
     */
    private String searchWord;
    /**
     * Read once in onCreate from the launching intent; it selects the click target, is read again
     * in onSuccess, and is forwarded to NewPatientActivity.
     */
    private boolean froms;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_pull_list);

        initView();

        // This adapter's listener reports only a position, so each handler below looks the patient
        // up in mAdapter.getData() at that index.
        mAdapter = new StartTriageAdapter(true);
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);

        mLoadDataHelper = new LoadDataHelper<>(
                this,
                (ViewGroup) recyclerView.getParent(),
                mAdapter,
                this);

        mLoadDataHelper.attachBasePullLayout(pullLayout);
        froms = getIntent().getBooleanExtra("froms", true);
        // The two listeners differ only in target, and the false branch also forwards this
        // intent's upDown extra.
        if (froms) {
            mAdapter.setOnItemClickListener(new StartTriageAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(SearchPatientActivity.this, ChiefComplaintActivity.class);
                    // The cast to Parcelable selects the Parcelable overload of putExtra for the
                    // patient.
                    intent.putExtra("patient", (Parcelable) mAdapter.getData().get(position));
                    startActivity(intent);
                }
            });
        } else {
            mAdapter.setOnItemClickListener(new StartTriageAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(SearchPatientActivity.this, ChooseDieaseActivity.class);
                    intent.putExtra("patient", (Parcelable) mAdapter.getData().get(position));
                    intent.putExtra("upDown", getIntent().getStringExtra("upDown"));
                    startActivity(intent);
                }
            });
        }

    }

    private void initView() {
        pullLayout = findViewById(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);

        headBar.setHint("输入患者身份证号或一卡通号");
    }

    @Override
    public void requestData(int page, int pageSize) {
        subscribe(Server.service().getSearchPatient(page, pageSize, this.searchWord)
                .subscribe(new RespSubscriber2<Patient>(this, mLoadDataHelper) {

                    @Override
                    protected void onCodeError(int code, String message) {
                        // 201 on the first page: no patient found, go register a new one
                        if (mLoadDataHelper.getCurrentPager() == 1 && code == 201) {
                            Intent intent = new Intent(SearchPatientActivity.this, NewPatientActivity.class);
                            intent.putExtra("upDown", getIntent().getStringExtra("upDown"));
                            intent.putExtra("idCard", searchWord);
                            intent.putExtra("froms", froms);
                            startActivity(intent);
                        }
                        super.onCodeError(code, message);
                    }

                    @Override
                    protected void onSuccess(List<Patient> data) {
                        // Every successful page response immediately opens the next screen with
                        // the first patient in data, before super.onSuccess passes the list on.
                        if (froms) {
                            Intent intent = new Intent(SearchPatientActivity.this, ChiefComplaintActivity.class);
                            intent.putExtra("patient", data.get(0));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SearchPatientActivity.this, ChooseDieaseActivity.class);
                            intent.putExtra("patient", data.get(0));
                            intent.putExtra("upDown", getIntent().getStringExtra("upDown"));
                            startActivity(intent);
                        }

                        super.onSuccess(data);
                    }
                })
        );
    }


    public void onSearch(View view, String word) {
        // Stored before refreshData, so the requested pages and any registration screen opened
        // from a 201 both use this word.
        searchWord = word;

        refreshData();
    }

    private void refreshData() {
        mLoadDataHelper.resetPager();
        pullLayout.postRefresh();
    }
}
