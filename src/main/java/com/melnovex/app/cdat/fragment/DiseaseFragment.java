/*
 * Lists the diseases matching a category code, main symptom and sign, page by page through a
 * LoadDataHelper, with a DiseaseAdapter that reports selections to the listener it is built with.
 * newInstance stores the filters, a flag and the listener; onViewCreated finds the views;
 * onActivityCreated reads the filters and flag back from the arguments, takes the activity's
 * listener if none was set, wires adapter and helper and starts a refresh. requestData sends all
 * three filters with every page, and hiding the fragment resets the adapter.
 */
package com.melnovex.app.cdat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.adapter.DiseaseAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeFragment;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class DiseaseFragment extends RxLifeFragment implements IListDataRequestEngine {

    RecyclerView recyclerView;
    private LoadDataHelper<Disease> mLoadDataHelper;
    SimplePullLayout mPullLayout;
    /**
     * The three filters sent with every page to getDiease; onActivityCreated reloads them from the
     * arguments.
     */
    String subCode;
    String mainSymptom;
    String sign;
    private static final String TAG = "DiseaseFragment";
    /**
     * Handed to the adapter when it is built in onActivityCreated. It must be set before then,
     * because a later setter call does not reach the adapter. A fragment that the system
     * recreated takes it from its SuspectedDiagnosisActivity.
     */
    SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener;
    private DiseaseAdapter mDiseaseAdapter;
    /**
     * When false, onActivityCreated gives the adapter an item click listener whose body is empty;
     * when true the adapter gets no listener from this class.
     */
    boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMainSymptom(String mainSymptom) {
        this.mainSymptom = mainSymptom;
    }


    @Override
    protected int layout() {
        return R.layout.recyclerview_lin_with_pull;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All four values come back from the arguments, so a recreated fragment has them too; the
        // values the setters gave are replaced.
        subCode = getArguments().getString("subCode");
        mainSymptom = getArguments().getString("mainSymptom");
        sign = getArguments().getString("sign");
        flag = getArguments().getBoolean("flag");
        // Only an unset listener falls back to the host, which must be a
        // SuspectedDiagnosisActivity for the cast to succeed.
        if (listener == null) {
            listener = ((SuspectedDiagnosisActivity) getActivity()).getOnDiseaseSelectedListener();
        }

        mDiseaseAdapter = new DiseaseAdapter(listener);

        mLoadDataHelper = new LoadDataHelper<>(getContext(), ((ViewGroup) recyclerView.getParent()), mDiseaseAdapter, this);
        // A flag missing from the arguments reads as false from the Bundle, which takes this
        // branch.
        if (!flag) {
            mDiseaseAdapter.setOnItemClickListener(new DiseaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        }

        mLoadDataHelper.attachBasePullLayout(mPullLayout);
        recyclerView.setAdapter(mDiseaseAdapter);
        // Refresh posted only after the helper is on the pull layout and the adapter on the list.
        mPullLayout.postRefresh();


    }

    public void setOnDiseaseSelectedListener(SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPullLayout = view.findViewById(R.id.pull_layout);
        recyclerView.addItemDecoration(Utils.createItemDecoration(getActivity()));
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    /**
     * The filters, flag and listener live in fields set by these setters, and the filters and
     * flag in the arguments bundle too, which onActivityCreated reads back for a fragment that
     * the system recreated. onActivityCreated and requestData read the fields.
     */
    public static DiseaseFragment newInstance(String subCode, String mainSymptom, String sign, boolean flag, SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        DiseaseFragment fragment = new DiseaseFragment();
        fragment.setSubCode(subCode);
        fragment.setMainSymptom(mainSymptom);
        fragment.setSign(sign);
        fragment.setFlag(flag);
        fragment.setOnDiseaseSelectedListener(listener);
        Bundle args = new Bundle();
        args.putString("subCode", subCode);
        args.putString("mainSymptom", mainSymptom);
        args.putString("sign", sign);
        args.putBoolean("flag", flag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void requestData(int page, int pageSize) {
        // A filter missing from the arguments is read as null from the Bundle and passed to
        // getDiease as it stands.
        subscribe(Server.service().getDiease(subCode, mainSymptom, sign, page, pageSize)
                .subscribe(new RespSubscriber2<>(this, mLoadDataHelper)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper hears of the view's end after the base class has handled it.
        mLoadDataHelper.onDestroyView();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding acts: the adapter is reset, and showing the fragment again leaves it as it
        // is. The null check covers calls that arrive before onActivityCreated built the adapter.
        if (!isVisibleToUser) {
            if (mDiseaseAdapter != null) {
                mDiseaseAdapter.reset();
            }
        }
    }
}
