/*
 * Shows a paged list of hospitals beside the departments of the selected hospital, and opens
 * TransferOrderActivity with the transfer order, hospital and department when a department is
 * tapped. onViewCreated looks up the views, then onActivityCreated, which Android calls after it,
 * reads the order from the arguments, wires both adapters and the LoadDataHelper, and starts a
 * refresh. requestData fills the hospital list page by page, while each hospital selection runs
 * its own department request. The selected hospital and the running department request are the
 * state that the callbacks share.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.app.cdat.adapter.AllDeptAdapter;
import com.melnovex.app.cdat.adapter.AllHospitalAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

import rx.Subscription;

/**
 * 所有医院
 */

public class AllHospitalFragment extends RxLifeFragment implements IListDataRequestEngine {

    /**
     * Hospital list, paged through mLoadDataHelper; its parent view is the container the helper is
     * given.
     */
    RecyclerView rlLeft;
    /**
     * Departments of the selected hospital, refilled by each department request.
     */
    RecyclerView rlRight;
    AllDeptAdapter mRightAdapter;
    /**
     * Read from the arguments in onActivityCreated; its type picks the departments, its
     * getRefAdvise filters the hospitals, and it travels on to TransferOrderActivity.
     */
    SaveTransferOrder saveTransferOrder;
    private AllHospitalAdapter mLeftAdapter;
    private LoadDataHelper<Hospital> mLoadDataHelper;
    private SimplePullLayout mPullLayout;
    /**
     * Selected hospital, null until the first selection; since each selection clears the
     * department list first, a department click carries the hospital whose request filled the
     * list.
     */
    Hospital hospital;
    /**
     * The department request of the selected hospital; a newer selection ends it.
     */
    private Subscription mDeptSubscription;


    @Override
    protected int layout() {
        return R.layout.frag_all_hospital;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveTransferOrder = getArguments().getParcelable("saveTransferOrder");
        mLeftAdapter = new AllHospitalAdapter();
        rlLeft.setAdapter(mLeftAdapter);
        // The helper takes this fragment as its request engine, so requestData is what loads the
        // hospital pages into mLeftAdapter.
        mLoadDataHelper = new LoadDataHelper<>(getContext(), ((ViewGroup) rlLeft.getParent()), mLeftAdapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        mRightAdapter = new AllDeptAdapter();
        rlRight.setAdapter(mRightAdapter);
        // A tap passes on the order, the selected hospital and the tapped department as extras.
        mRightAdapter.setOnItemClickListener(new OnItemClickListener<Dept>() {
            @Override
            public void onItemClick(Dept dept, int position) {

                Intent intent = new Intent(getActivity(), TransferOrderActivity.class);
                intent.putExtra("saveTransferOrder", saveTransferOrder)
                        .putExtra("hospital", hospital)
                        .putExtra("dept", dept);
                startActivity(intent);
            }
        });
        mLeftAdapter.setOnItemSelectedListener(new AllHospitalAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Hospital data) {
                // Stored before the request, so a department click carries this hospital. The
                // previous hospital's departments and request go, so none of its departments can
                // pair with this one.
                hospital = data;
                mRightAdapter.getData().clear();
                mRightAdapter.notifyDataSetChanged();
                if (mDeptSubscription != null) {
                    mDeptSubscription.unsubscribe();
                }
                // Departments are requested by hospital id and the order's type; the result only
                // ever lands in the right list.
                mDeptSubscription = Server.service().queryDeptListByHpid(data.getId(), saveTransferOrder.getType())
                        .subscribe(new RxLifeFragment.RespSubscriber<List<Dept>>(AllHospitalFragment.this) {
                            @Override
                            protected void onSuccess(List<Dept> data) {
                                // Cleared again before the add, so the list shows only this
                                // response.
                                mRightAdapter.getData().clear();
                                mRightAdapter.addData(data);
                                mRightAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onDataNull() {
                                // An empty or failed answer still leaves the department list empty
                                // once the base handling has run.
                                super.onDataNull();
                                mRightAdapter.getData().clear();
                                mRightAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onCodeError(int code, String message) {
                                super.onCodeError(code, message);
                                mRightAdapter.getData().clear();
                                mRightAdapter.notifyDataSetChanged();
                            }
                        });
                subscribe(mDeptSubscription);
            }
        });
        // Posted last, once both adapters and the helper are wired, so the first hospital load
        // finds them ready.
        mPullLayout.postRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hospital list has the id recyclerView and the department list rlRight; one
        // decoration object is added to both.
        rlLeft = view.findViewById(R.id.recyclerView);
        rlRight = view.findViewById(R.id.rlRight);
        RecyclerView.ItemDecoration itemDecoration = Utils.createItemDecoration(getActivity());
        rlLeft.addItemDecoration(itemDecoration);
        rlRight.addItemDecoration(itemDecoration);
        mPullLayout = view.findViewById(R.id.pull_layout);
    }

    /**
     * Puts the order under the key onActivityCreated reads; a fragment built any other way has no
     * arguments for it to read.
     */
    public static AllHospitalFragment newInstance(SaveTransferOrder saveTransferOrder) {
        Bundle args = new Bundle();
        args.putParcelable("saveTransferOrder", saveTransferOrder);
        AllHospitalFragment fragment = new AllHospitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestData(int page, int pageSize) {
        // The page and pageSize parameters go unread; the page and size come from mLoadDataHelper
        // instead, with the logged-in doctor's id and parent area code, the country code, the
        // order's getRefAdvise and an empty string as the other filters. RespSubscriber2 takes the
        // helper so the response reaches it.
        subscribe(Server.service().queryHospitalList(Utils.getLoginDoctor().getDoctorId(),
                Utils.getLoginDoctor().getParentAreaCode(),
                Utils.getCountryCode(),
                saveTransferOrder.getRefAdvise(), "",
                mLoadDataHelper.getCurrentPager(),
                mLoadDataHelper.getPagerSize())
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

}
