/*
 * Lists every doctor page by page and opens NewDoctorDetailActivity with the tapped doctor's id
 * and the transfer order. onViewCreated finds the list and pull layout, onActivityCreated then
 * builds the adapter and the LoadDataHelper and starts a refresh, and requestData fetches each
 * page. Each page's DoctorResp is reshaped into the Resp of a doctor list that RespSubscriber2
 * hands to the helper.
 */
package com.melnovex.app.cdat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.NewDoctorDetailActivity;
import com.melnovex.app.cdat.adapter.RecommendDoctorAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.bean.entity.RecommendDoctor;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.resp.DoctorResp;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

import java.util.List;

import retrofit2.Resp;

import rx.functions.Func1;

/**
 * 所有医生列表
 */

public class ChooseAllDoctorFragment extends RxLifeFragment implements IListDataRequestEngine {

    /**
     * Found in onViewCreated; its parent is the container given to mLoadDataHelper.
     */
    RecyclerView recyclerView;
    private LoadDataHelper<RecommendDoctor> mLoadDataHelper;
    SimplePullLayout mPullLayout;
    /**
     * Set through the setter in newInstance and kept in the arguments bundle too, so a fragment
     * that the system recreates reads it back in onActivityCreated.
     */
    SaveTransferOrder saveTransferOrder;

    public SaveTransferOrder getSaveTransferOrder() {
        return saveTransferOrder;
    }

    public void setSaveTransferOrder(SaveTransferOrder saveTransferOrder) {
        this.saveTransferOrder = saveTransferOrder;
    }

    @Override
    protected int layout() {
        return R.layout.recyclerview_lin_with_pull;
    }


    /**
     * Runs before onActivityCreated, which needs both views found here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments replaces the value set through the setter; after recreation the
        // arguments are the only source of it.
        saveTransferOrder = getArguments().getParcelable("saveTransferOrder");
        RecommendDoctorAdapter adapter = new RecommendDoctorAdapter();
        recyclerView.setAdapter(adapter);
        // A tap passes the doctor's id and the current order to the detail screen.
        adapter.setOnItemClickListener(new OnItemClickListener<RecommendDoctor>() {
            @Override
            public void onItemClick(RecommendDoctor recommendDoctor, int position) {

                Intent intent = new Intent(getActivity(), NewDoctorDetailActivity.class);
                intent.putExtra("doctorId", recommendDoctor.getId());
                intent.putExtra("saveTransferOrder", saveTransferOrder);
                startActivity(intent);
            }
        });
        // The helper takes this fragment as its request engine, so requestData loads the pages
        // into the adapter.
        mLoadDataHelper = new LoadDataHelper<>(getContext(), ((ViewGroup) recyclerView.getParent()), adapter, this);
        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        // Started only after the helper is attached to the pull layout, so the first load has a
        // helper to report to.
        mPullLayout.postRefresh();
    }

    @Override
    public void requestData(int page, int pageSize) {
        // Unlike the hospital list, the page and pageSize passed in are the ones sent to
        // allDoctor.
        subscribe(Server.service().allDoctor(page, pageSize)
                .map(new Func1<DoctorResp, Resp<List<RecommendDoctor>>>() {
                    @Override
                    public Resp<List<RecommendDoctor>> call(DoctorResp doctorResp) {
                        // Keeps the code and info and lifts the doctor list out of the result
                        // object, giving the Resp shape that RespSubscriber2 is typed for.
                        return new Resp<>(doctorResp.getCode(), doctorResp.getInfo(), doctorResp.getResult().getDocs());
                    }
                }).subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

    /**
     * Sets the order on the field directly and also stores it under the key onActivityCreated
     * reads.
     */
    public static ChooseAllDoctorFragment newInstance(SaveTransferOrder saveTransferOrder) {

        ChooseAllDoctorFragment fragment = new ChooseAllDoctorFragment();
        fragment.setSaveTransferOrder(saveTransferOrder);
        Bundle args = new Bundle();
        args.putParcelable("saveTransferOrder", saveTransferOrder);
        fragment.setArguments(args);
        return fragment;
    }
}
