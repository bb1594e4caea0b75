/*
 * Loads one referral's details, using the "referralId" intent extra, and fills a read-only detail
 * screen with patient, triage, referral and receiving-side data. initView binds every view and
 * hides the content container and the bottom button. setData then starts the request. The
 * request's success callback fills the screen and stores referralInfo. onClick reads referralInfo
 * to send a revoke request and closes the screen when it returns. The button stays hidden until a
 * response makes it visible, so the click can only happen after referralInfo has been set.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.ImageActivity;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ImageAdapter;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.RecepHospital;
import com.melnovex.doctor.lib.base.bean.entity.ReferralDetail;
import com.melnovex.doctor.lib.base.bean.entity.ReferralInfo;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

/**
 * Implements OnClickListener so that the single bottom button is routed to onClick. The fields are
 * view references bound once in initView, plus the entities kept from the last detail response.
 */
public class TransferOrderDetailActivity extends RxLifeActivity implements View.OnClickListener {
    TextView tvDoctor;
    TextView tvTreatmentAdvice;
    TextView tvAdvice;
    TextView tvAdviceDetail;
    TextView tvAddress;
    TextView tvDepart;
    TextView tvHospital;
    CheckBox ivSex;
    SimpleDraweeView hospitalPic;
    RecyclerView rl;
    LinearLayout llDoctor;
    LinearLayout llHospital;
    private LinearLayout llTriageItem;
    SimpleDraweeView sdPatientPic;
    private SimpleDraweeView sdTransferPic;
    private HeadBar headBar;
    TextView tvAge;
    TextView tvIdcard;
    TextView tvNumber;
    TextView tvPhone;
    TextView type;
    TextView tvTypeTreatment;
    TextView tvTransferCondition;
    TextView diease;
    TextView tvName;
    private TextView tvDoctorName;
    private TextView tvDoctorHospital;
    private TextView tvDoctorType;
    private TextView tv_dept;
    private View root;
    private String referralId;
    private TextView tvTime;
    private Button btFinish;
    private Patient patientInfo;
    /**
     * Set in the success callback. onClick reads its order number, and the button that triggers
     * onClick is hidden until this is assigned.
     */
    private ReferralInfo referralInfo;
    private ReceiptDoctor outDoctor;
    /**
     * The content container: initView makes it INVISIBLE, and the success callback shows it, so
     * unfilled views are never displayed.
     */
    private RelativeLayout ll;
    private TextView tvDescribe;
    private TextView tvTrconditionDescribe;
    private TextView tvMainHistory;
    TextView tvMainSymptom;
    TextView tvSign;
    TextView tvSuspect;
    TextView tvHelpSymptom;
    TextView tvTogether;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData, because setData attaches the click listener to
        // btFinish, which initView looks up.
        setContentView(R.layout.activity_include_with_referral_button);
        initView();
        setData();

    }

    /**
     * Makes the head bar focusable in both touch and non-touch mode before requesting focus, since
     * requestFocus has no effect on a view that cannot take focus.
     */
    protected void onViewVisible() {
        headBar.setFocusable(true);
        headBar.setFocusableInTouchMode(true);
        headBar.requestFocus();
    }

    private void setData() {
        btFinish.setOnClickListener(this);
        // If the extra is absent the id is null, and it is passed to the request unchanged.
        referralId = getIntent().getStringExtra("referralId");
        requestData(referralId);
    }

    private void requestData(String id) {
        subscribe(Server.service().getReferralDetail(id)
                .subscribe(new RespSubscriber<ReferralDetail>(this) {
                    @Override
                    protected void onSuccess(ReferralDetail data) {
                        // Stored before anything else because the later branches and onClick all
                        // read referralInfo.
                        referralInfo = data.getReferralInfo();
                        // Only status "04" shows the button, relabelled as the revoke action;
                        // every other status hides it.
                        if ("04".equals(data.getReferralInfo().getReferralStatus())) {
                            btFinish.setVisibility(View.VISIBLE);
                            btFinish.setText("撤销");
                        } else {
                            btFinish.setVisibility(View.GONE);
                        }
                        // ReferralMold "1" selects one set of three section headings, and any
                        // other value, including null, selects the other set.
                        if ("1".equals(data.getReferralInfo().getReferralMold())) {
                            tvDescribe.setText("初步印象");
                            tvTrconditionDescribe.setText("转诊原因");
                            tvDoctor.setText("治疗经过");
                        } else {
                            tvDescribe.setText("诊断结果");
                            tvTrconditionDescribe.setText("主要检查结果");
                            tvDoctor.setText("医生建议");
                        }

                        // Type "02" hides the triage block. Any other type fills six triage
                        // fields, each falling back to the placeholder text when the value is
                        // empty; TextUtils.isEmpty counts null as empty.
                        if ("02".equals(referralInfo.getReferralType())) {
                            llTriageItem.setVisibility(View.GONE);
                        } else {
                            llTriageItem.setVisibility(View.VISIBLE);
                            Triage triageInfo = data.getTriageInfo();
                            tvMainSymptom.setText(TextUtils.isEmpty(triageInfo.getMajorSymp()) ? "暂未填写" : triageInfo.getMajorSymp());
                            tvSign.setText(TextUtils.isEmpty(triageInfo.getBodySign()) ? "暂未填写" : triageInfo.getBodySign());
                            tvSuspect.setText(TextUtils.isEmpty(triageInfo.getSuspectedDiag()) ? "暂未填写" : triageInfo.getSuspectedDiag());
                            tvHelpSymptom.setText(TextUtils.isEmpty(triageInfo.getAccessorySymp()) ? "暂未填写" : triageInfo.getAccessorySymp());
                            tvTogether.setText(TextUtils.isEmpty(triageInfo.getComplication()) ? "暂未填写" : triageInfo.getComplication());
                            tvAdvice.setText(TextUtils.isEmpty(triageInfo.getTriageSuggestLabel()) ? "暂未填写" : triageInfo.getTriageSuggestLabel());
                        }


                        // Reveals the container that initView left INVISIBLE.
                        ll.setVisibility(View.VISIBLE);
                        patientInfo = data.getPatientInfo();
                        outDoctor = data.getOutDoctorYyq();
                        final RecepHospital recepHospital = data.getRecepHospital();
                        // The third argument is true only when ReferralSuggest is "3", the same
                        // value that later selects the outgoing-doctor card.
                        Utils.setAvatar(sdPatientPic, patientInfo.getAvatar(), TextUtils.equals("3", referralInfo.getReferralSuggest()));
                        tvName.setText(patientInfo.getName());
                        // The label is always shown. For example, an empty OneCard gives the label
                        // followed by the placeholder, and otherwise the label is followed by the
                        // card number.
                        tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patientInfo.getOneCard());
                        String arriveDate = referralInfo.getArriveDate();
                        String arriveTime = referralInfo.getArriveTime();
                        tvTime.setText(Utils.getTime(arriveDate, arriveTime));
                        Utils.setText(tvMainHistory, referralInfo.getIllnessHistory());
                        Utils.setSex(ivSex, patientInfo.getSex());
                        tvAge.setText(referralInfo.getPatientAge() + "岁");
                        tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone()) ? "暂未填写" : patientInfo.getPhone());
                        type.setText(TextUtils.isEmpty(patientInfo.getMedicalType()) ? "医保类型：暂未填写" : "医保类型：" + patientInfo.getMedicalType());
                        diease.setText(TextUtils.isEmpty(referralInfo.getReferralDiagName()) ? "暂未填写" : referralInfo.getReferralDiagName());
                        // When the treatment type is empty this view is not written at all, so it
                        // keeps whatever text the layout gave it.
                        if (!TextUtils.isEmpty(referralInfo.getTreatmentType())) {
                            Utils.setText(tvTypeTreatment, Utils.getTreatmentTypeLabel(referralInfo.getTreatmentType()));
                        }
                        tvTransferCondition.setText(TextUtils.isEmpty(referralInfo.getReferralCondition()) ? "暂未填写" : referralInfo.getReferralCondition());
                        tvTreatmentAdvice.setText(TextUtils.isEmpty(referralInfo.getReferralSuggestLabel()) ? "暂未填写" : referralInfo.getReferralSuggestLabel());
                        tvAdviceDetail.setText(TextUtils.isEmpty(referralInfo.getReferralDoctorSuggest()) ? "暂未填写" : referralInfo.getReferralDoctorSuggest());

                        //图片
                        String doctorSuggestUrl = referralInfo.getReferralDoctorSuggestUrl();
                        // Several image URLs come in one string joined by "&&&". For example,
                        // "a.jpg&&&b.jpg" splits into two items in a horizontal list. When the
                        // string is empty, no layout manager or adapter is set.
                        if (!TextUtils.isEmpty(doctorSuggestUrl)) {
                            String[] split = doctorSuggestUrl.split("&&&");
                            rl.setLayoutManager(new LinearLayoutManager(TransferOrderDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            ImageAdapter adapter = new ImageAdapter(split);
                            adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(String url, View v) {
                                    // Opens ImageActivity for the tapped URL with a shared-element
                                    // transition from the tapped view, matched by the shared
                                    // transition name constant.
                                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(This(), v, Constants.TransitionName.IMAGE_TRANSIT);
                                    Intent intent = new Intent(This(), ImageActivity.class);
                                    intent.putExtra("url", url);
                                    // If starting with the transition options throws
                                    // IllegalArgumentException, the same intent is started again
                                    // without the animation.
                                    try {
                                        ActivityCompat.startActivity(This(), intent, activityOptionsCompat.toBundle());
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        startActivity(intent);
                                    }
                                }
                            });
                            rl.setAdapter(adapter);
                        }

                        // 根据状态判断显示医生还是医院
                        if (referralInfo.getReferralSuggest().equals("3")) {
                            llHospital.setVisibility(View.GONE);
                            llDoctor.setVisibility(View.VISIBLE);
                            Utils.setAvatar(sdTransferPic, outDoctor.getPhotoUrl(), TextUtils.equals("3", referralInfo.getReferralSuggest()));
                            tvDoctorName.setText(outDoctor.getName());
                            tv_dept.setText(outDoctor.getDeptName());
                            tvDoctorHospital.setText(outDoctor.getHospitalName());
                        } else {
                            if (referralInfo.getReferralStatus().equals("02")) {
                                llHospital.setVisibility(View.GONE);
                                llDoctor.setVisibility(View.VISIBLE);
                                tvDoctorType.setText("接诊医生");
                                ReceiptDoctor recepDoctor = data.getRecepDoctor();
                                Utils.setAvatar(sdTransferPic, recepDoctor.getPhotoUrl());
                                tvDoctorName.setText(recepDoctor.getName());
                                tvDoctorHospital.setText(recepDoctor.getHospitalName());
                                tv_dept.setText(recepDoctor.getDeptName());
                            } else {
                                llHospital.setVisibility(View.VISIBLE);
                                llDoctor.setVisibility(View.GONE);
                                tvHospital.setText(recepHospital.getName());
                                Utils.setPicture(hospitalPic, recepHospital.getPhotoUrl());
                                tvDepart.setText(TextUtils.isEmpty(referralInfo.getReferralOfficeName()) ? "暂未填写" : referralInfo.getReferralOfficeName());
                                tvAddress.setText("地址：" + recepHospital.getAddress());
                                // The drawable arguments are left, top, right and bottom, and 0
                                // means no drawable, so only a left icon is drawn.
                                tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.position, 0, 0, 0);
                            }
                        }
                    }

                }));

    }

    private void initView() {
        root = findViewById(R.id.root);
        ll = findViewById(R.id.ll);
        headBar = findView(R.id.headBar);
        // INVISIBLE rather than GONE keeps the container's space in the layout while the data
        // loads.
        ll.setVisibility(View.INVISIBLE);
        rl = findViewById(R.id.rl);
        tvAdviceDetail = findViewById(R.id.tv_advice_detail);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvAddress = findViewById(R.id.tv_address);
        tvDepart = findViewById(R.id.tv_depart);
        tvHospital = findViewById(R.id.tv_hospital);
        hospitalPic = findViewById(R.id.hospital_pic);
        tvTreatmentAdvice = findViewById(R.id.tv_base_advice);
        tvTransferCondition = findViewById(R.id.ref_condition);
        tvTypeTreatment = findViewById(R.id.tv_type_treatment);
        diease = findViewById(R.id.tv_illness);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvPhone = findViewById(R.id.tv_phone);
        tvAge = findViewById(R.id.tv_age);
        ivSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        btFinish = findViewById(R.id.bt_finish);
        // Hidden until the response's status decides whether it appears.
        btFinish.setVisibility(View.GONE);
        llDoctor = findViewById(R.id.ll_doctor);
        llHospital = findViewById(R.id.ll_hospital);
        sdTransferPic = findViewById(R.id.sd_transfer_pic);
        tvDoctorName = findViewById(R.id.tv_doctor_name);
        tvDoctorHospital = findViewById(R.id.tv_doctor_hospital);
        tvDoctorType = findViewById(R.id.tv_doctor_type);
        tv_dept = findView(R.id.tv_doctor_dept);
        tvTime = findView(R.id.tv_time);
        tvDescribe = findView(R.id.tv_describe);
        tvTrconditionDescribe = findView(R.id.tv_trcondition_describe);
        tvMainHistory = findView(R.id.tv_main_history);
        //分诊数据
        llTriageItem = findView(R.id.ll_triage_item);
        tvAdvice = findViewById(R.id.tv_advice);
        tvTogether = findViewById(R.id.tv_together);
        tvHelpSymptom = findViewById(R.id.tv_help_symptom);
        tvSuspect = findViewById(R.id.tv_suspect);
        tvSign = findViewById(R.id.tv_sign);
        tvMainSymptom = findViewById(R.id.tv_main_symptom);
        LinearLayout doctorAdvice = findView(R.id.ll_doctor_advice);
        // The doctor-advice block is always hidden on this screen.
        doctorAdvice.setVisibility(View.GONE);
        // The cast requires root's parent to be a RelativeLayout. The rule places root above the
        // bottom button, and it is set before the first layout pass, so it applies without a
        // separate relayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bt_finish);
    }


    @Override
    public void onClick(View v) {
        // Only the bottom button is registered with this listener.
        switch (v.getId()) {
            case R.id.bt_finish:
                //"撤销"操作
                subscribe(Server.service().revokeReferralOrder(referralInfo.getReferralOrderNo()).subscribe(new RespSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        finish();
                    }

                    @Override
                    protected void onDataNull() {
                        finish();
                    }
                }));
                break;
        }
    }


}
