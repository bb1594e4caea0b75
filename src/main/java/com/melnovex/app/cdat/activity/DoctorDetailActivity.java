/*
 * Shows one doctor's profile and service packages, then moves on to the transfer order screen. The
 * doctor passed in the "doctor" extra supplies the id for a detail request, and the response fills
 * the views. The finish button opens TransferOrderActivity with the same doctor, the fixed origin
 * value "county", and the transfer order this screen was given.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ServicePackageAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.DoctorDetail;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.entity.ServicePackage;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;

import java.util.List;

public class DoctorDetailActivity extends RxLifeActivity {

    Button btFinish;
    RecyclerView recyclerView;
    TextView tvDetail;
    TextView tvGood;
    LinearLayout ll;
    TextView tvHospital;
    TextView tvProfession;
    TextView tvDept;
    TextView tvName;
    SimpleDraweeView sdDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        btFinish = findViewById(R.id.bt_finish);
        recyclerView = findViewById(R.id.recyclerView);
        tvDetail = findViewById(R.id.tv_detail);
        tvGood = findViewById(R.id.tv_good);
        ll = findViewById(R.id.ll);
        tvHospital = findViewById(R.id.tv_hospital);
        tvProfession = findViewById(R.id.tv_profession);
        tvDept = findViewById(R.id.tv_dept);
        tvName = findViewById(R.id.tv_name);
        sdDoctor = findViewById(R.id.sd_doctor);
        // onCreate calls doctor.getId() below, so this screen must be started with a "doctor"
        // extra.
        final ReceiptDoctor doctor = getIntent().getParcelableExtra("doctor");
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transfer order is read from the starting intent at click time and forwarded
                // unchanged, so whatever the caller passed reaches TransferOrderActivity as-is.
                SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
                startActivity(new Intent(DoctorDetailActivity.this, TransferOrderActivity.class).putExtra("doctor", doctor).putExtra("isFroms", "county").putExtra("saveTransferOrder", saveTransferOrder));
            }
        });
        // The list arrives asynchronously; until onSuccess runs, the views keep their layout
        // defaults.
        getData(doctor.getId());
    }

    private void getData(String id) {
        subscribe(Server.service().getDoctorDetail(id)
                .subscribe(new RxLifeActivity.RespSubscriber<DoctorDetail>(this) {
                    @Override
                    protected void onSuccess(DoctorDetail data) {
                        // Every view is filled only from the response, not from the ReceiptDoctor
                        // extra, so a failed request leaves the screen blank.
                        Utils.setAvatar(sdDoctor, data.getPhotoUrl());
                        tvName.setText(data.getName());
                        tvDept.setText(data.getDeptName());
                        tvProfession.setText(data.getProfTitle());
                        tvHospital.setText(data.getHospitalName());
                        tvGood.setText(data.getGoodProfs());
                        // A null or empty detail shows the placeholder "暂未填写" ("not filled in
                        // yet") instead of an empty line.
                        tvDetail.setText(TextUtils.isEmpty(data.getDoctorDetail()) ? "暂未填写" : data.getDoctorDetail());
                        List<ServicePackage> list = data.getBaseDocroutSvpackList();
                        // A fresh adapter is built on each success from the package list exactly
                        // as the server returned it.
                        recyclerView.setAdapter(new ServicePackageAdapter(list));
                    }
                }));
    }
}
