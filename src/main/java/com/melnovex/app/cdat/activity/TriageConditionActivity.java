/*
 * Lists the triage conditions for the disease passed in the intent and lets the user pick one.
 * Next forwards the patient, symptoms, sign, disease and the chosen condition to
 * FinishTriageActivity. The head bar's right action opens CustomeTriageConditionActivity with the
 * same extras but no condition. The conditions come from the server by the disease's
 * suspected-diagnosis id and are loaded into the list the adapter already holds. perfermClick
 * keeps the highlighting to one item, using lastPosition.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.TriageConditionAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.TriageCondition;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分诊条件
 */
public class TriageConditionActivity extends RxLifeActivity {
    private TriageConditionAdapter adapter;
    HeadBar headBar;
    RecyclerView recyclerView;
    Button next;
    /**
     * -1 means no item has been tapped yet.
     */
    int lastPosition = -1;
    private TriageCondition selectTriageCondition;
    /**
     * The same instance is given to the adapter, so requestData refills it in place rather than
     * replacing it.
     */
    private ArrayList<TriageCondition> triageConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_triage_condition);
        next = findViewById(R.id.next);
        recyclerView = findViewById(R.id.recyclerView);
        headBar = findViewById(R.id.headBar);
        recyclerView = findViewById(R.id.recyclerView);
        next = findViewById(R.id.next);
        initData();
    }


    private void initData() {
        Disease disease = getIntent().getParcelableExtra("disease");
        triageConditions = new ArrayList<>();
        adapter = new TriageConditionAdapter(triageConditions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TriageConditionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                perfermClick(position);
                // Recorded after the highlight update, and the Next button checks this value.
                selectTriageCondition = triageConditions.get(position);
            }
        });
        requestData(disease);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next does nothing but show a toast until a condition has been tapped.
                if (selectTriageCondition == null) {
                    showShortToast("没有选择分诊条件,请选择分诊条件");
                    return;
                }
                Intent intent = new Intent(TriageConditionActivity.this, FinishTriageActivity.class);
                // The cast picks the putExtra(String, Parcelable) overload, because
                // getParcelableExtra is generic.
                intent.putExtra("patient", (Parcelable) getIntent().getParcelableExtra("patient"));
                intent.putExtra("mainSymptom", getIntent().getStringExtra("mainSymptom"));
                intent.putExtra("sign", getIntent().getStringExtra("sign"));
                intent.putExtra("disease", (Parcelable) getIntent().getParcelableExtra("disease"));
                intent.putExtra("triageCondition", selectTriageCondition);
                intent.putExtra("flag",true);
                startActivity(intent);
            }
        });
        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TriageConditionActivity.this, CustomeTriageConditionActivity.class);
                intent.putExtra("patient", (Parcelable) getIntent().getParcelableExtra("patient"));
                intent.putExtra("mainSymptom", getIntent().getStringExtra("mainSymptom"));
                intent.putExtra("sign", getIntent().getStringExtra("sign"));
                intent.putExtra("disease", (Parcelable) getIntent().getParcelableExtra("disease"));
                startActivity(intent);
            }
        });
    }


    private void requestData(Disease disease) {
        subscribe(Server.service().getTriageCondition(disease.getSusptDiagnsId())
                .subscribe(new RespSubscriber<List<TriageCondition>>(this) {
                    @Override
                    protected void onSuccess(List<TriageCondition> data) {
                        // Clears and refills the shared list, then notifies the adapter so that it
                        // redraws from the new contents.
                        triageConditions.clear();
                        triageConditions.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }


    /**
     * The first tap highlights its item. A tap on a different item un-highlights the previous one
     * and highlights the new one. For example, tapping 2 and then 5 calls updateItem(2,false) and
     * then updateItem(5,true), leaving lastPosition at 5. Tapping the same item again passes the
     * adapter's current state back for that position.
     */
    public void perfermClick(int position) {
        if (lastPosition == -1) {
            adapter.updateItem(position, true);
        } else {
            if (lastPosition != position) {
                adapter.updateItem(lastPosition, false);
                adapter.updateItem(position, true);
            } else {
                adapter.updateItem(position, adapter.getItemState(position));
            }
        }
        lastPosition = position;

    }


}
