/*
 * Loads one doctor's profile by the id in the launching intent, shows it, and lets the user pick
 * that doctor for a transfer order. onCreate binds the views, hides the content container and
 * starts getData. The success callback fills the views and stores the record in detail. The finish
 * button's listener later reads detail to build a ReceiptDoctor. The saveTransferOrder extra this
 * screen received is passed on unchanged to TransferOrderActivity together with the chosen doctor.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.NewDoctorDetail;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.resp.DoctorDetailResp;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;

import retrofit2.Resp;

import rx.functions.Func1;

public class NewDoctorDetailActivity extends RxLifeActivity {
    SimpleDraweeView sdDoctor;
    TextView tvName;
    TextView tvDept;
    TextView tvProfession;
    TextView tvHospital;
    TextView tvGood;
    LinearLayout ll;
    TextView tvDetail;
    RecyclerView recyclerView;
    Button btFinish;
    /**
     * Set only in the success callback, so it is null until the detail request returns.
     */
    private NewDoctorDetail detail;
    private LinearLayout llVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        llVisible = findView(R.id.llVisible);
        // The content stays hidden until the detail arrives, so empty labels are not shown while
        // loading.
        llVisible.setVisibility(View.INVISIBLE);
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
        String doctorId = getIntent().getStringExtra("doctorId");
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies eight fields of the loaded detail into the ReceiptDoctor that is passed
                // on. Because it reads detail, it relies on getData having succeeded first.
                ReceiptDoctor doctor = new ReceiptDoctor(detail.getId(),
                        detail.getRealName(),
                        detail.getUserHspWorkName(),
                        detail.getDeptId1(),
                        detail.getDeptid1Name(),
                        detail.getMobile(),
                        detail.getHeadPic(),
                        detail.getTitleName());
                // The transfer order is read from this activity's own launching intent at click
                // time and forwarded under the same key.
                SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
                startActivity(new Intent(NewDoctorDetailActivity.this, TransferOrderActivity.class)
                        .putExtra("doctor", doctor).putExtra("isFroms", "county")
                        .putExtra("saveTransferOrder", saveTransferOrder));

            }
        });
        getData(doctorId);
    }

    private void getData(String doctorId) {
        // The same doctorId is passed as both arguments of detail.
        subscribe(Server.service()
                .detail(doctorId, doctorId)
                .map(new Func1<DoctorDetailResp, Resp<NewDoctorDetail>>() {
                    @Override
                    public Resp<NewDoctorDetail> call(DoctorDetailResp doctorDetailResp) {
                        // Repackages the response's code, info and result into a Resp so the
                        // shared RespSubscriber can handle it like the other typed responses.
                        return new Resp<NewDoctorDetail>(doctorDetailResp.getCode(), doctorDetailResp.getInfo(), doctorDetailResp.getResult());
                    }
                })
                .subscribe(new RespSubscriber<NewDoctorDetail>(this) {
                    @Override
                    protected void onSuccess(NewDoctorDetail data) {
                        super.onSuccess(data);
                        // The container is revealed and the views are filled in the same callback,
                        // so the user first sees the screen already populated.
                        llVisible.setVisibility(View.VISIBLE);
                        detail = data;
                        Utils.setAvatar(sdDoctor, data.getHeadPic(), true);
                        tvName.setText(data.getRealName());
                        tvDept.setText(data.getDeptid1Name());
                        tvProfession.setText(data.getTitleName());
                        tvHospital.setText(data.getUserHspWorkName());
                        tvGood.setText(data.getSkill());
                        Utils.setText(tvDetail, data.getIntro());
                    }
                }));
    }
}
