/*
 * Lists doctors page by page, filtered by a subject and a direction chosen from two dropdown
 * popups. Subjects load from the server into mLeftAdapter. Picking a subject rebuilds the
 * direction list with an "all directions" entry plus that subject's directions, clears profsCode,
 * and restarts paging. Picking a direction sets profsCode and restarts paging. mLoadDataHelper
 * calls requestData, which queries with whatever subjectCode and profsCode hold at that moment.
 * Tapping a doctor opens its details along with the transfer order from the intent.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.DirectionAdapter;
import com.melnovex.app.cdat.adapter.DoctorAdapter;
import com.melnovex.app.cdat.adapter.SubjectAdapter;
import com.melnovex.app.cdat.myinterface.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Direction;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.entity.SubjectDirection;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

public class DoctorActivity extends RxLifeActivity implements View.OnClickListener,IListDataRequestEngine {

    private SubjectAdapter mLeftAdapter;
    /**
     * Kept as a field so the subject listener, which is set once, can dismiss the currently open
     * popup; the direction popup is only held locally.
     */
    private PopupWindow mLeftPopupWindow;
    private DirectionAdapter mRightadapter;
    RadioGroup rg;
    RadioButton rbTeam;
    RadioButton rbSubject;
    private View line;
    /**
     * A null profsCode means no direction filter. Both codes start as null, so the first load is
     * unfiltered.
     */
    private String profsCode;
    private String subjectCode;
    private DoctorAdapter mAdapter;
    /**
     * Subject code passed in by the launcher; it is used only to preselect a row after subjects
     * load.
     */
    private String subjectCodepre;
    private boolean isFrom;

    SimplePullLayout mRefreshLayout;
    RecyclerView recyclerView;

    private LoadDataHelper mLoadDataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor);
        // initView must run first, because initData uses the radio buttons and the recycler view
        // it looks up.
        initView();
        initData();
    }


    private void initData() {
        subjectCodepre = getIntent().getStringExtra("subjectCode");
        // 左侧学科列表
        mLeftAdapter = new SubjectAdapter(this);
        mLeftAdapter.setOnItemClickListener(new SubjectAdapter.OnItemSelectListener() {

            @Override
            public void onItemClick(int position) {
                if (mLeftPopupWindow != null) {
                    mLeftPopupWindow.dismiss();
                }
                SubjectDirection subject = mLeftAdapter.getData().get(position);
                rbSubject.setText(subject.getSubjectName());
                List<Direction> directionList = subject.getBaseDoctorProfsList();
                // The direction list is cleared and rebuilt for each subject so directions from
                // the previous subject never remain.
                mRightadapter.getData().clear();
                mRightadapter.getData().add(0, new Direction("全部方向", false));
                subjectCode = subject.getSubjectCode();
                // A direction belongs to its subject, so the new subject starts with all of them.
                profsCode = null;
                rbTeam.setText("全部方向");
                if (directionList != null && !directionList.isEmpty()) {
                    mRightadapter.getData().addAll(directionList);
                }
                // Restarts paging through mLoadDataHelper so the list reloads with the new subject
                // and cleared direction.
                refreshData();
            }
        });
        mRightadapter = new DirectionAdapter(this);
        // setUpView builds the doctor adapter and load helper before subjects are requested.
        setUpView();
        getData();
        rbSubject.setTag("全部学科");
        rbSubject.setOnClickListener(this);
        rbTeam.setOnClickListener(this);
    }

    private void setUpView() {
        mAdapter = new DoctorAdapter();
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
                // The position indexes mAdapter's data; the order from the intent is forwarded
                // unchanged.
                startActivity(new Intent(DoctorActivity.this, DoctorDetailActivity.class).putExtra("doctor", mAdapter.getData().get(position)).putExtra("saveTransferOrder",saveTransferOrder));
            }
        });

        // The helper is given the list's parent as its container, the doctor adapter, and this
        // activity as the engine whose requestData it calls with page and pageSize.
        mLoadDataHelper = new LoadDataHelper(this, (ViewGroup) recyclerView.getParent(), mAdapter, this);
        // Posts a refresh on the pull layout to start the first load.
        mRefreshLayout.postRefresh();
    }

    private void initView() {
        HeadBar headBar = findView(R.id.headBar);
        mRefreshLayout = findView(R.id.pull_layout);
        recyclerView = findViewById(R.id.recyclerView);
        line = findViewById(R.id.line_doctor);
        rg = findViewById(R.id.rg);
        rbTeam = findViewById(R.id.rb_team);
        rbSubject = findViewById(R.id.rb_subject);
        isFrom = getIntent().getBooleanExtra("isFrom",false);
        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorActivity.this, SearchDoctorActivity.class).putExtra("isFrom",isFrom).putExtra("saveTransferOrder", (SaveTransferOrder) getIntent().getParcelableExtra("saveTransferOrder")));
            }
        });
    }

    private void getData() {
        subscribe(Server.service().findSubjectOutList().subscribe(
                new RespSubscriber<List<SubjectDirection>>(this) {
                    @Override
                    protected void onSuccess(List<SubjectDirection> data) {
                        // Appends to whatever the adapter holds; getData is called once, from
                        // initData.
                        mLeftAdapter.getData().addAll(data);
                        if (!TextUtils.isEmpty(subjectCodepre)) {
                            for (int i = 0; i < data.size(); i++) {
                                if (subjectCodepre.equals(data.get(i).getSubjectCode())) {
                                    // The adapter is given i + 1, so its positions are one past
                                    // the server list's indexes. The loop does not break, so the
                                    // last matching subject wins.
                                    mLeftAdapter.selectItem(i + 1);
                                }
                            }
                        }
                    }
                }

        ));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_subject) {
            showLeft(line);
        } else if (id == R.id.rb_team) {
            showRight(line);
        }
    }

    @NonNull
    private RecyclerView getRecyclerView() {
        // Each popup inflates a fresh RecyclerView with no parent, while the adapters are reused
        // across popups.
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.recyclerview_lin, null);
        recyclerView.addItemDecoration(Utils.createItemDecoration(this));
        return recyclerView;
    }

    private void showLeft(View view) {

        RecyclerView recyclerView = getRecyclerView();
        // The focusable flag, together with the background drawable set next, lets a touch outside
        // the window dismiss it.
        mLeftPopupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mLeftPopupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        mLeftPopupWindow.setTouchable(true);
        mLeftPopupWindow.showAsDropDown(view);
        // The same mLeftAdapter instance is attached each time, so its data and selection persist
        // between openings.
        recyclerView.setAdapter(mLeftAdapter);

    }


    private void showRight(final View line) {
        RecyclerView recyclerView = getRecyclerView();
        final PopupWindow popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.showAsDropDown(line);
        recyclerView.setAdapter(mRightadapter);
        // The listener is set again on each opening so it captures this opening's local popup to
        // dismiss.
        mRightadapter.setOnItemClickListener(new DirectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Direction direction = mRightadapter.getData().get(position);
                rbTeam.setText(direction.getProfsName());
                // The leading "all directions" entry sets profsCode to whatever code that entry
                // carries.
                profsCode = direction.getProfsCode();
                popupWindow.dismiss();
                refreshData();
            }
        });


    }

    private void refreshData() {
        mLoadDataHelper.resetPager();
    }

    @Override
    public void requestData(int page, int pageSize) {
        // The current field values are read at request time, so a later page request uses the
        // latest filters. RespSubscriber2 receives the helper so it can hand the page results back
        // to it.
        subscribe(Server.service().getCountyDoctor(subjectCode, profsCode, "",page, pageSize).subscribe(new RespSubscriber2(this, mLoadDataHelper)));
    }
}
