/*
 * Lists the departments of the hospital given in the "hospital" extra, fetched by hospital id and
 * by the type of the "saveTransferOrder" extra. Tapping a department opens TransferOrderActivity
 * with the order, hospital and chosen Dept. The activity stays open, so the user can come back and
 * choose again.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.AllDeptAdapter;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

import java.util.List;

public class ChooseDeptActivity extends RxLifeActivity {
    RecyclerView recyclerView;
    HeadBar headBar;
    private AllDeptAdapter mRightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_dept);
        // Both extras are required: hospital is dereferenced for the title and the query, and
        // saveTransferOrder for its type.
        Hospital hospital=getIntent().getParcelableExtra("hospital");
        SaveTransferOrder saveTransferOrder=getIntent().getParcelableExtra("saveTransferOrder");
        recyclerView= findViewById(R.id.recyclerView);
        headBar= findViewById(R.id.headBar);
        // The head bar shows the hospital name instead of a fixed title.
        headBar.setTitle(hospital.getName());
        mRightAdapter = new AllDeptAdapter();
        recyclerView.addItemDecoration(Utils.createItemDecoration(this));
        recyclerView.setAdapter(mRightAdapter);
        mRightAdapter.setOnItemClickListener(new OnItemClickListener<Dept>() {
            @Override
            public void onItemClick(Dept dept, int position) {
                Intent intent=new Intent(ChooseDeptActivity.this,TransferOrderActivity.class);
                // All three objects are forwarded as parcelable extras, so TransferOrderActivity
                // gets the order being built plus the chosen hospital and department.
                intent.putExtra("saveTransferOrder",saveTransferOrder).putExtra("hospital",hospital).putExtra("dept",dept);
                startActivity(intent);
            }
        });

        subscribe(Server.service().queryDeptListByHpid(hospital.getId(),saveTransferOrder.getType()).subscribe(new RespSubscriber<List<Dept>>(this) {

            @Override
            protected void onSuccess(List<Dept> data) {
                // The adapter's list is cleared before adding, so the response replaces what is
                // shown instead of appending to it.
                mRightAdapter.getData().clear();
                mRightAdapter.addData(data);
            }
        }));

    }
}
