/*
 * Searches doctors by the text in the search box, in pages, and opens the detail screen of a
 * tapped doctor. A search starts from the title's right text or from the keyboard's search action.
 * Both clear the keyboard, reset paging and trigger a pull refresh, which makes LoadDataHelper
 * call requestData. The "isFrom" extra chooses whether the detail screen also gets a "myTriage" or
 * a "saveTransferOrder" from this screen's intent.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.DoctorAdapter;
import com.melnovex.app.cdat.myinterface.OnItemClickListener;
import com.melnovex.doctor.lib.base.bean.entity.MyTriage;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

/**
 * 搜索医生
 */

public class SearchDoctorActivity extends RxLifeActivity implements IListDataRequestEngine,
        View.OnClickListener, TextView.OnEditorActionListener {


    SimplePullLayout mRefreshLayout;

    RecyclerView recyclerView;

    TextView textViewTitleRight;

    EditText editSearch;

    ImageView imgTitleLeft;


    private DoctorAdapter mAdapter;
    /**
     * Raw type, unlike the typed helpers in the other search screens.
     */
    private LoadDataHelper mLoadDataHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);

        initView();
        setUpView();
    }


    private void initView() {
        mRefreshLayout = findView(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        textViewTitleRight = findViewById(R.id.textView_title_right);
        editSearch = findViewById(R.id.edit_search);
        imgTitleLeft = findViewById(R.id.img_title_left);
        // This activity is the click handler for both title views and the editor-action handler
        // for the search box, so the interface methods below serve all three.
        imgTitleLeft.setOnClickListener(this);
        textViewTitleRight.setOnClickListener(this);
        editSearch.setOnEditorActionListener(this);
    }

    private void setUpView() {
        mAdapter = new DoctorAdapter();
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);


        //点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //需要判断是否是从转诊订单进来
                if (!getIntent().getBooleanExtra("isFrom", false)) {
                    // Read again on every tap, and forwarded as null if the caller never supplied
                    // it.
                    MyTriage myTriage = getIntent().getParcelableExtra("myTriage");
                    startActivity(new Intent(SearchDoctorActivity.this, DoctorDetailActivity.class)
                            .putExtra("doctor", mAdapter.getData().get(position))
                            .putExtra("isFrom", getIntent().getBooleanExtra("isFrom", false))
                            .putExtra("myTriage", myTriage));
                } else {
                    // Only this branch forwards the order, so the detail screen receives one of
                    // the two objects, never both.
                    SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
                    startActivity(new Intent(SearchDoctorActivity.this, DoctorDetailActivity.class)
                            .putExtra("doctor", mAdapter.getData().get(position))
                            .putExtra("isFrom", getIntent().getBooleanExtra("isFrom", false))
                            .putExtra("saveTransferOrder", saveTransferOrder));
                }
            }
        });

        //绑定事件
        mLoadDataHelper = new LoadDataHelper<>(SearchDoctorActivity.this, (ViewGroup) recyclerView.getParent(), mAdapter, this);
        mLoadDataHelper.attachBasePullLayout(mRefreshLayout);
    }


    @Override
    public void requestData(int page, int pageSize) {
        // The text is read from the box on every page request, not saved at search time. If the
        // box is edited without searching again, the next page uses the new text. Two empty
        // strings fill the first query arguments.
        subscribe(Server.service()
                .getCountyDoctor("", "", getText(editSearch), page, pageSize)
                .subscribe(new RespSubscriber2(this, mLoadDataHelper)));
    }


    @Override
    public void onClick(View v) {
        // Only the back image and the right title text are handled. Other ids do nothing.
        switch (v.getId()) {
            case R.id.img_title_left:
                finish();
                break;
            case R.id.textView_title_right:
                refreshData();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed (true). Other actions return false so the editor
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            refreshData();
            return true;
        }
        return false;
    }

    private void refreshData() {
        // The keyboard is hidden first, then paging resets so the refresh starts at page one.
        hideSoftInput();
        mLoadDataHelper.resetPager();
        mRefreshLayout.postRefresh();
    }
}
