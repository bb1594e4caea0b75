/*
 * Lists recommended hospital departments for a transfer order and, when one is chosen, opens
 * TransferOrderActivity with that order plus the chosen hospital and department. The order arrives
 * as a Parcelable argument set by newInstance and is read in onActivityCreated. It then drives
 * every page request in requestData through its referral advice, illness id and type.
 * onViewCreated looks up the views, and onActivityCreated wires the adapter and LoadDataHelper to
 * them and posts one refresh. That refresh runs only when the activity is created, not on every
 * start.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.app.cdat.adapter.RecommendHospitalAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.RecommendHospital;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class RecommendHospitalFragment extends RxLifeFragment implements IListDataRequestEngine {
    private LoadDataHelper<RecommendHospital> mLoadDataHelper;
    private String mRefAdvise;
    private String mIllnessId;
    RecyclerView recyclerView;
    private SaveTransferOrder saveTransferOrder;

    @Override
    protected int layout() {
        return R.layout.recyclerview_lin_with_pull;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is non-null only when the fragment was built through newInstance, and requestData
        // dereferences it on every page.
        saveTransferOrder = getArguments().getParcelable("saveTransferOrder");
        setUpView();
        mPullLayout.postRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs visibility changes; it does not start or stop any loading.
        Log.i("setUserVisibleHint", getClass().getSimpleName() + "-" + isVisibleToUser);
    }

    private void setUpView() {
        RecommendHospitalAdapter adapter = new RecommendHospitalAdapter();
        recyclerView.setAdapter(adapter);
        mLoadDataHelper = new LoadDataHelper<RecommendHospital>(getContext(), (ViewGroup) recyclerView.getParent(), adapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        adapter.setOnChooseListener(new RecommendHospitalAdapter.OnChooseListener() {
            @Override
            public void onChoose(RecommendHospital hosInfo) {
                // The hospital is rebuilt from the row's hospital id, name, address and photo,
                // while the department takes the row's own id as its id, so each row stands for
                // one department of one hospital.
                Hospital myHospital = new Hospital(hosInfo.getHospId(), hosInfo.getName(), hosInfo.getAddress(),hosInfo.getPhotoUrl());
                Dept myDept = new Dept(hosInfo.getId(), hosInfo.getDeptName());
                Intent intent = new Intent(getActivity(), TransferOrderActivity.class);
                // The saveTransferOrder received in the arguments is forwarded unchanged,
                // alongside the new Hospital and Dept extras.
                intent.putExtra("saveTransferOrder", saveTransferOrder).putExtra("hospital", myHospital).putExtra("dept", myDept);
                startActivity(intent);
            }
        });
    }

    private SimplePullLayout mPullLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(Utils.createItemDecoration(getActivity()));
        mPullLayout = view.findViewById(R.id.pull_layout);
    }

    /**
     * Use this factory rather than the constructor, because it stores the order under the
     * "saveTransferOrder" key that onActivityCreated reads back.
     */
    public static RecommendHospitalFragment newInstance(SaveTransferOrder saveTransferOrder) {

        Bundle args = new Bundle();
        args.putParcelable("saveTransferOrder", saveTransferOrder);
        RecommendHospitalFragment fragment = new RecommendHospitalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestData(int page, int pageSize) {
        // Both values are re-read from the order on each page, so these fields only mirror the
        // last request.
        mRefAdvise = saveTransferOrder.getRefAdvise();
        mIllnessId = saveTransferOrder.getIllnessId();
        // The third query argument is always an empty string. The doctor's parent area code and
        // the country code from Utils scope the search, together with the order's advice, illness
        // and type.
        subscribe(Server.service().queryHpdeptByIll(Utils.getLoginDoctor().getDoctorId(), Utils.getLoginDoctor().getParentAreaCode(), "", mRefAdvise, mIllnessId, Utils.getCountryCode(), saveTransferOrder.getType(), page, pageSize)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }
}
