/*
 * Shows a paged, pull-to-refresh list of one patient's referral records and opens a record's
 * detail when it is tapped. LoadDataHelper owns the paging: it calls requestData with a page and a
 * page size. RespSubscriber2 then feeds each response back into that same helper and its adapter.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.TransferRecordAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.bean.entity.Referral;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class PatientReferralRecordActivity extends RxLifeActivity implements IListDataRequestEngine {
  SimplePullLayout refreshLayout;
  RecyclerView recyclerView;
  private LoadDataHelper<Referral> mLoadDataHelper;
  private String patientId;
  private TransferRecordAdapter adapter;
  HeadBar headBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_patient_triage_record);
    patientId = getIntent().getStringExtra("patientId");
    initView();
    headBar.setTitle("转诊记录");
    adapter = new TransferRecordAdapter(false);
    adapter.openLoadAnimation();
    recyclerView.setAdapter(adapter);
    // The helper gets the RecyclerView's parent as its container, so the RecyclerView must sit
    // directly inside a ViewGroup in the layout.
    mLoadDataHelper = new LoadDataHelper<>(this, (ViewGroup) recyclerView.getParent(), adapter, this);
    mLoadDataHelper.attachBasePullLayout(refreshLayout);
    adapter.setOnItemClickListener(new OnItemClickListener<Referral>() {
      @Override
      public void onItemClick(Referral referral, int position) {
        Intent intent = new Intent(PatientReferralRecordActivity.this, TransferOrderDetailActivity.class);
        // The detail screen is keyed by the record's order id, passed under the extra name
        // referralId.
        intent.putExtra("referralId", referral.getOrderId());
        startActivity(intent);
      }
    });
    // Called last, after the adapter, the helper and the click listener are all in place.
    refreshLayout.postRefresh();
  }

  private void initView() {
    refreshLayout = findView(R.id.pull_layout);
    recyclerView = findViewById(R.id.recyclerView);
    headBar = findViewById(R.id.headBar);
  }

  @Override
  public void requestData(final int page, int pageSize) {
    subscribe(Server.service()
            .getPatientReferralRecord(page, pageSize, patientId, "02")
            .subscribe(new RespSubscriber2<Referral>(this, mLoadDataHelper))
    );
  }
}
