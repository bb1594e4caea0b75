/*
 * Shows the full record of one past reception: patient data, an optional triage block, the
 * referral, and the referring doctor with their suggestion and images. It also shows the receiving
 * suggestion with its images. onCreate finds every view in initView, then setData reads the
 * WaitReception passed as the "receipt" extra, requests its detail by id and fills the views in
 * onSuccess. The detail block stays invisible until that response arrives, and any empty text
 * value is shown as a fixed placeholder string.
 */
package com.melnovex.app.cdat.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ImageAdapter;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.ReferralInfo;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;
import com.melnovex.doctor.lib.base.bean.entity.WaitReceptionDetail;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;

/**
 * 接诊历史详情
 *
 */
public class ReceiveHistoryDetailActivity extends RxLifeActivity {

    Button btFinish;
    RecyclerView rlReceive;
    TextView tvReceiveDoctor;
    RecyclerView rl;
    TextView tvAdviceDetail;
    TextView tvDoctor;
    TextView tvHospital;
    TextView tvDoctorName;
    SimpleDraweeView sdTransferPic;
    TextView tvTransferCondition;
    TextView tvTypeTreatment;
    TextView referralDiease;
    TextView tvIdcard;
    TextView tvNumber;
    TextView type;
    TextView tvPhone;
    TextView tvAge;
    CheckBox cbSex;
    TextView tvName;
    TextView tvReceiptAdvice;
    SimpleDraweeView sdPatientPic;
    private SaveTransferOrder saveTransferOrder;
    private LinearLayout llDetail;
    private LinearLayout llDictorAdvice;
    private TextView tvDept;
    private TextView tvBaseAdvice;
    private TextView tvTrconditionDescribe;
    private TextView tvDescribe;
    private TextView tvMainHistory;
    private LinearLayout llTriageItem;
    TextView tvAdvice;
    TextView tvTogether;
    TextView tvHelpSymptom;
    TextView tvSuspect;
    TextView tvSign;
    TextView tvMainSymptom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_history_detail);

        // initView must come first, because the response callback from setData writes to the
        // fields it assigns.
        initView();
        setData();
    }

    private void setData() {

        // The extra must be present, since a null receipt fails at getId below; it is final so the
        // callback can still read its referral type.
        final WaitReception receipt = getIntent().getParcelableExtra("receipt");
        String referralId = receipt.getId();
        // The request sends only the reception id; the rest of receipt is read again only for the
        // triage decision.
        subscribe(Server.service().getReceptionDetail(referralId)
                .subscribe(new RxLifeActivity.RespSubscriber<WaitReceptionDetail>(this) {
                    @Override
                    protected void onSuccess(WaitReceptionDetail data) {
                        // A referral type of "02" hides the triage block. Any other value,
                        // including null, shows the block and reads triageInfo, which must then be
                        // non-null.
                        if("02".equals(receipt.getReferralType())){
                            llTriageItem.setVisibility(View.GONE);
                        }else{
                            llTriageItem.setVisibility(View.VISIBLE);
                            Triage triageInfo = data.getTriageInfo();
                            tvMainSymptom.setText(TextUtils.isEmpty(triageInfo.getMajorSymp())?"暂未填写":triageInfo.getMajorSymp());
                            tvSign.setText(TextUtils.isEmpty(triageInfo.getBodySign())?"暂未填写":triageInfo.getBodySign());
                            tvSuspect.setText(TextUtils.isEmpty(triageInfo.getSuspectedDiag())?"暂未填写":triageInfo.getSuspectedDiag());
                            tvHelpSymptom.setText(TextUtils.isEmpty(triageInfo.getAccessorySymp())?"暂未填写":triageInfo.getAccessorySymp());
                            tvTogether.setText(TextUtils.isEmpty(triageInfo.getComplication())?"暂未填写":triageInfo.getComplication());
                            tvAdvice.setText(TextUtils.isEmpty(triageInfo.getTriageSuggest())?"暂未填写":triageInfo.getTriageSuggest());
                        }

                        // Made visible here after initView left it INVISIBLE; the lines below read
                        // patientInfo, referDoctor and receptionInfo without null checks, so the
                        // response must carry all three.
                        llDetail.setVisibility(View.VISIBLE);
                        Patient patientInfo = data.getPatientInfo();
                        ReceiptDoctor referDoctor = data.getReferDoctor();
                        Utils.setAvatar(sdPatientPic, patientInfo.getAvatar());
                        tvName.setText(patientInfo.getName());
                        Utils.setSex(cbSex, patientInfo.getSex());
                        // The age gets a fixed suffix appended, so 35 is shown as "35岁".
                        tvAge.setText(patientInfo.getAge()+"岁");
                        tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone())?"暂未填写":patientInfo.getPhone());
                        // These three fields keep their label prefix whether or not a value
                        // exists; only the part after the label becomes the placeholder.
                        type.setText(TextUtils.isEmpty(patientInfo.getMedicalType())?"医保类型：暂未填写":"医保类型："+patientInfo.getMedicalType());
                        tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard())?"健康一卡通号：暂未填写":"健康一卡通号："+patientInfo.getOneCard());
                        tvIdcard.setText(TextUtils.isEmpty(patientInfo.getIdCard())?"身份证号：暂未填写":"身份证号："+patientInfo.getIdCard());

                        ReferralInfo receptionInfo = data.getReceptionInfo();
                        referralDiease.setText(TextUtils.isEmpty(receptionInfo.getReferralDiagName())?"暂未填写":receptionInfo.getReferralDiagName());
                        // Three-way choice: an empty value gives the placeholder, "0" gives the
                        // outpatient text, and any other value, such as "1", gives the inpatient
                        // text.
                        tvTypeTreatment.setText(TextUtils.isEmpty(receptionInfo.getTreatmentType())?"暂未填写":
                                "0".equals(receptionInfo.getTreatmentType())?"门诊":"住院");
                        tvTransferCondition.setText(TextUtils.isEmpty(receptionInfo.getReferralCondition())?"暂未填写":receptionInfo.getReferralCondition());
                        Utils.setAvatar(sdTransferPic, referDoctor.getPhotoUrl());
                        tvDoctorName.setText(referDoctor.getName());
                        tvHospital.setText(referDoctor.getHospitalName());
                        tvDept.setText(referDoctor.getDeptName());
                        tvAdviceDetail.setText(TextUtils.isEmpty(receptionInfo.getReferralDoctorSuggest())?"暂未填写":receptionInfo.getReferralDoctorSuggest());
                        // The image URLs arrive as one comma-separated string; "a.jpg,b.jpg"
                        // splits into two entries, and String.split drops trailing empty pieces,
                        // so "a.jpg," gives one.
                        String doctorSuggestUrl = receptionInfo.getReferralDoctorSuggestUrl();
                        // When the string is empty, this list gets neither a layout manager nor an
                        // adapter and stays blank.
                        if (!TextUtils.isEmpty(doctorSuggestUrl)){
                            String[] split = doctorSuggestUrl.split(",");
                            rl.setLayoutManager(new LinearLayoutManager(ReceiveHistoryDetailActivity.this,LinearLayoutManager.HORIZONTAL,false));
                            rl.setAdapter(new ImageAdapter(split));
                        }
                        String receptionSuggest = receptionInfo.getReceptionSuggest();
                        tvReceiptAdvice.setText(TextUtils.isEmpty(receptionSuggest)?"暂未填写":receptionSuggest);
                        // Handled the same way as the referring doctor's images, but shown in
                        // rlReceive.
                        String receptionSuggestUrl = receptionInfo.getReceptionSuggestUrl();
                        if (!TextUtils.isEmpty(receptionSuggestUrl)){
                            String[] split = receptionSuggestUrl.split(",");
                            rlReceive.setLayoutManager(new LinearLayoutManager(ReceiveHistoryDetailActivity.this,LinearLayoutManager.HORIZONTAL,false));
                            rlReceive.setAdapter(new ImageAdapter(split));
                        }
                    }
                }));

    }

    private void initView() {
        // Every view is looked up once here, and the setData callback relies on all of them being
        // assigned.
        btFinish = findViewById(R.id.bt_finish);
        rlReceive = findViewById(R.id.rl_receive);
        tvReceiveDoctor = findViewById(R.id.tv_receive_doctor);
        rl = findViewById(R.id.rl);
        tvAdviceDetail = findViewById(R.id.tv_advice_detail);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvHospital = findViewById(R.id.tv_doctor_hospital);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        sdTransferPic = findViewById(R.id.sd_transfer_pic);
        tvTransferCondition = findViewById(R.id.tv_transfer_condition);
        tvTypeTreatment = findViewById(R.id.tv_type_treatment);
        referralDiease = findViewById(R.id.referral_diease);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvPhone = findViewById(R.id.tv_phone);
        tvAge = findViewById(R.id.tv_age);
        cbSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        tvReceiptAdvice = findViewById(R.id.tv_receipt_advice);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        llDetail = findViewById(R.id.ll_detail);

        // Sets the fixed heading of the referring doctor's suggestion section.
        tvDoctor.setText("转诊医生建议");

        // Kept hidden, but still taking its space, until onSuccess shows it, so layout default
        // text does not appear before data arrives.
        llDetail.setVisibility(View.INVISIBLE);
        tvDept = findView(R.id.tv_doctor_dept);
        // The finish button stays hidden; no code in this class makes it visible again.
        btFinish.setVisibility(View.INVISIBLE);
        tvBaseAdvice = findView(R.id.tv_base_advice);

        tvDescribe = findView(R.id.tv_describe);
        tvTrconditionDescribe = findView(R.id.tv_trcondition_describe);

        tvMainHistory = findView(R.id.tv_main_history);


        // Shown or hidden in onSuccess, depending on the receipt's referral type.
        llTriageItem = findView(R.id.ll_triage_item);
        tvAdvice = findViewById(R.id.tv_advice);
        tvTogether = findViewById(R.id.tv_together);
        tvHelpSymptom = findViewById(R.id.tv_help_symptom);
        tvSuspect = findViewById(R.id.tv_suspect);
        tvSign = findViewById(R.id.tv_sign);
        tvMainSymptom = findViewById(R.id.tv_main_symptom);
    }

}
