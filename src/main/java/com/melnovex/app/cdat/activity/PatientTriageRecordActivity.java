/*
 * Lists one patient's triage records page by page with pull-to-refresh and opens a record's detail
 * when it is tapped. LoadDataHelper drives the paging by calling requestData with a page and a
 * page size. RespSubscriber2 passes each response back to that helper and the adapter.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.TriageRecordAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.loadhelper.IListDataRequestEngine;
import com.pelveto.lib.loadhelper.LoadDataHelper;
import com.pelveto.pulllayout.SimplePullLayout;

public class PatientTriageRecordActivity extends RxLifeActivity implements IListDataRequestEngine {
  SimplePullLayout refreshLayout;
  RecyclerView recyclerView;
  private LoadDataHelper<Triage> mLoadDataHelper;
  private String patientId;
  private TriageRecordAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_patient_triage_record);
    patientId=getIntent().getStringExtra("patientId");
    refreshLayout = findView(R.id.pull_layout);
    recyclerView=findViewById(R.id.recyclerView);
    adapter = new TriageRecordAdapter(false);
    recyclerView.setAdapter(adapter);
    // Uses the RecyclerView's parent as the helper's container, so the list needs a ViewGroup
    // parent.
    mLoadDataHelper=new LoadDataHelper<>(this, (ViewGroup) recyclerView.getParent(),adapter,this);
    mLoadDataHelper.attachBasePullLayout(refreshLayout);
    adapter.setOnItemClickListener(new TriageRecordAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        Intent intent = new Intent(PatientTriageRecordActivity.this, TriageRecordDetailActivity.class);
        // The tap gives only a position, so the record is looked up in the adapter's current data
        // to get its order id.
        intent.putExtra("triageId",adapter.getData().get(position).getOrderId());
        startActivity(intent);
      }
    });
    refreshLayout.postRefresh();
  }

  @Override
  public void requestData(final int page, int pageSize) {
    subscribe(Server.service()
            .getPatientTriageRecord(page,pageSize,patientId,"01")
            .subscribe(new RespSubscriber2<Triage>(this,mLoadDataHelper))
    );
  }
}
