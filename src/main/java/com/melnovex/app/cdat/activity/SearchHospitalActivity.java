/*
 * Picks a hospital and then one of its departments for a transfer order. The left list pages
 * hospitals filtered by a search term through LoadDataHelper and requestData. Selecting a hospital
 * loads its departments into the right list. Tapping a department opens the transfer-order screen
 * with the order, the hospital and the department. The "saveTransferOrder" extra is required: both
 * queries read from it, and a missing one would throw a NullPointerException on the first request.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.AllDeptAdapter;
import com.melnovex.app.cdat.adapter.AllHospitalAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.SearchHeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

import rx.Subscription;

/**
 * 选择医院，科室
 */
public class SearchHospitalActivity extends RxLifeActivity implements IListDataRequestEngine {


    SearchHeadBar headBar;

    RecyclerView rlRight;

    RecyclerView rlLeft;


    private LinearLayout ll;
    /**
     * Null until onSearch runs, and sent as is in each hospital request.
     */
    private String search;
    private SimplePullLayout mPullLayout;
    private LoadDataHelper<Hospital> mLoadDataHelper;
    private AllHospitalAdapter mLeftAdapter;
    /**
     * Filled only by a hospital selection, so it stays empty until the first hospital is chosen.
     */
    AllDeptAdapter mRightAdapter;

    /**
     * Last selected hospital, and it is what a department tap sends. It stays null until a
     * selection, when the right list has no rows to tap.
     */
    Hospital hospital;
    /**
     * The department request of the selected hospital; a newer selection ends it.
     */
    private Subscription mDeptSubscription;


    /**
     * Read once in onCreate and reused by the hospital query (referral advice), the department
     * query (type) and each department tap.
     */
    SaveTransferOrder saveTransferOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hospital);
        saveTransferOrder =  getIntent().getParcelableExtra("saveTransferOrder");
        initView();

        setUpView();
    }

    private void setUpView() {
        mLeftAdapter = new AllHospitalAdapter();

        rlLeft.setAdapter(mLeftAdapter);
        // Only the hospital list pages through the helper. Departments come from a single request
        // per selection.
        mLoadDataHelper = new LoadDataHelper<>(SearchHospitalActivity.this, (ViewGroup) rlLeft.getParent(), mLeftAdapter, this);

        mLoadDataHelper.attachBasePullLayout(mPullLayout);


        mRightAdapter = new AllDeptAdapter();
        rlRight.setAdapter(mRightAdapter);
        mRightAdapter.setOnItemClickListener(new OnItemClickListener<Dept>() {
            @Override
            public void onItemClick(Dept dept, int position) {

                Intent intent = new Intent(SearchHospitalActivity.this, TransferOrderActivity.class);
                // The order, the hospital and the department travel together, so the next screen
                // gets a consistent set.
                intent.putExtra("saveTransferOrder", saveTransferOrder).putExtra("hospital", hospital).putExtra("dept", dept);
                startActivity(intent);
            }
        });

        mLeftAdapter.setOnItemSelectedListener(new AllHospitalAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Hospital data) {
                // Stored before the request so that a later department tap pairs with this
                // hospital. The previous hospital's departments and request go, so none of its
                // departments can pair with this one.
                hospital = data;
                mRightAdapter.getData().clear();
                mRightAdapter.notifyDataSetChanged();
                if (mDeptSubscription != null) {
                    mDeptSubscription.unsubscribe();
                }
                // The department query uses the hospital id and the order's type.
                mDeptSubscription = Server.service().queryDeptListByHpid(data.getId(), saveTransferOrder.getType())
                        .subscribe(new RespSubscriber<List<Dept>>(SearchHospitalActivity.this) {
                    @Override
                    protected void onSuccess(List<Dept> data) {
                        // Cleared again because addData appends, so the list holds only this
                        // response even if rows were added after the selection cleared it.
                        mRightAdapter.getData().clear();
                        mRightAdapter.addData(data);
                    }
                });
                // Also registered with the base class, while the field copy is what lets the next
                // selection cancel just this request.
                subscribe(mDeptSubscription);
            }
        });
    }


    private void initView() {
        rlRight = findViewById(R.id.rlRight);
        rlLeft = findViewById(R.id.recyclerView);
        mPullLayout = findViewById(R.id.pull_layout);
        headBar = findViewById(R.id.headBar);
        headBar.setHint("请输入医院名称查询");

        // One decoration instance is shared by both lists.
        RecyclerView.ItemDecoration itemDecoration = Utils.createItemDecoration(this);
        rlLeft.addItemDecoration(itemDecoration);
        rlRight.addItemDecoration(itemDecoration);
    }


    @Override
    public void requestData(int page, int pageSize) {
        // Hospitals are filtered by the logged-in doctor's id and parent area code, the country
        // code, the order's referral advice and the current search term.
        subscribe(Server.service().queryHospitalList(Utils.getLoginDoctor().getDoctorId(),
                Utils.getLoginDoctor().getParentAreaCode(),
                Utils.getCountryCode(),
                saveTransferOrder.getRefAdvise(), search, page, pageSize)
                .subscribe(new RespSubscriber2(SearchHospitalActivity.this, mLoadDataHelper)));
    }


    public void onSearch(View view, String word) {
        // Stored before the refresh, because requestData reads the field for every page.
        search = word;

        refreshData();
    }

    private void refreshData() {
        // The pager resets first so a new term reloads from page one instead of appending.
        mLoadDataHelper.resetPager();
        mPullLayout.postRefresh();
    }

}
