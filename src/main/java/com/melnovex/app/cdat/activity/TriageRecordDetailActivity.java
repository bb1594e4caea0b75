/*
 * Shows one triage record's patient and triage details and lets the doctor start a referral from
 * it. onCreate binds the views and wires the button in initView, then setData reads the triage id
 * from the launching intent and requestData fetches the detail. The success callback fills the
 * views, decides whether the referral button shows, lists the suggestion images and builds a
 * MyTriage. The button's click handler reads the fields that this load sets (triageId,
 * patientInfo, myTriage) and carries them into ChooseDieaseActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.ImageActivity;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ImageAdapter;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.MedicalType;
import com.melnovex.doctor.lib.base.bean.entity.MyTriage;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.bean.entity.TriageDetail;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;

import java.util.List;

/**
 * Lifecycle-bound activity; requests are passed to subscribe from RxLifeActivity.
 */
public class TriageRecordDetailActivity extends RxLifeActivity {
    private View root;
    private RelativeLayout ll;
    CheckBox ivSex;
    RecyclerView rl;
    TextView tvDoctor;
    TextView tvAdvice;
    TextView tvTogether;
    TextView tvHelpSymptom;
    TextView tvSuspect;
    TextView tvSign;
    TextView tvMainSymptom;
    TextView tvIdcard;
    TextView tvNumber;
    TextView type;
    TextView tvPhone;
    TextView tvAge;
    TextView tvName;
    SimpleDraweeView sdPatientPic;
    TextView tvAdviceDetail;
    Button btFinish;
    /**
     * Set from the intent extra "triageId" in setData and reused by the referral request.
     */
    String triageId;
    Patient patientInfo;
    private Triage triageInfo;
    /**
     * Stays null until getTriageDetail succeeds; the referral click passes it as the "myTriage"
     * extra.
     */
    MyTriage myTriage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_include_with_triagedetail_button);
        // initView must run before setData, because the request callback writes into the views it
        // binds.
        initView();
        setData();
    }

    private void initView() {
        root=findViewById(R.id.root);
        ll=findViewById(R.id.ll);
        // The details container stays hidden until the detail request succeeds, so empty fields
        // never show.
        ll.setVisibility(View.GONE);
        ivSex=findViewById(R.id.iv_sex);
        rl=findViewById(R.id.rl);
        tvDoctor=findViewById(R.id.tv_doctor);
        tvAdvice=findViewById(R.id.tv_advice);
        tvTogether=findViewById(R.id.tv_together);
        tvHelpSymptom=findViewById(R.id.tv_help_symptom);
        tvSuspect=findViewById(R.id.tv_suspect);
        tvSign=findViewById(R.id.tv_sign);
        tvMainSymptom=findViewById(R.id.tv_main_symptom);
        tvIdcard=findViewById(R.id.tv_idcard);
        tvNumber=findViewById(R.id.tv_number);
        type=findViewById(R.id.type);
        tvPhone=findViewById(R.id.tv_phone);
        tvAge=findViewById(R.id.tv_age);
        tvName=findViewById(R.id.tv_name);
        sdPatientPic=findViewById(R.id.sd_patient_pic);
        tvAdviceDetail=findViewById(R.id.tv_advice_detail);
        btFinish=findViewById(R.id.bt_finish);
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks the server for the referral base of this triage, keyed by the logged-in
                // doctor id and the triage id read in setData.
                subscribe(Server.service().toReferralBaseTriage( Utils.getDoctorId(),triageId)
                        .subscribe(new RespSubscriber<List<MedicalType>>(TriageRecordDetailActivity.this) {
                            @Override
                            protected void onSuccess(List<MedicalType> data) {
                                super.onSuccess(data);
                                // Only the first MedicalType in the list is used; its value goes
                                // on as the "upDown" extra.
                                MedicalType medicalType=  data.get(0);
                                Intent intent = new Intent(TriageRecordDetailActivity.this, ChooseDieaseActivity.class);
                                intent.putExtra("myTriage", myTriage);
                                intent.putExtra("triageReferral", "fromTriage");
                                intent.putExtra("upDown", medicalType.getValue());
                                intent.putExtra("patient", patientInfo);
                                // isReferral "1" and an empty last referral order number go to the
                                // disease chooser together with the patient and the triage
                                // snapshot.
                                intent.putExtra("isReferral", "1");
                                intent.putExtra("lastRefrralOrderNo","");

                                startActivity(intent);
                            }
                        }));

            }
        });
        // The scrolling root is laid out above the referral button so the button does not cover
        // the content.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams. addRule(RelativeLayout.ABOVE, R.id.bt_finish);


    }

    private void setData() {
        // A missing extra gives null, which is then passed straight to the detail request.
        triageId = getIntent().getStringExtra("triageId");
        requestData(triageId);
    }

    private void requestData(String triageId) {

        subscribe(Server.service().getTriageDetail(triageId).subscribe(new RespSubscriber<TriageDetail>(this) {
            @Override
            protected void onSuccess(final TriageDetail data) {
                ll.setVisibility(View.VISIBLE);
                patientInfo = data.getPatientInfo();
                triageInfo = data.getTriageInfo();
                // This is provisional; the hospital-type and referral checks below set the final
                // visibility.
                btFinish.setVisibility(View.VISIBLE);
                Utils.setAvatar(sdPatientPic, patientInfo.getAvatar());
                Utils.setSex(ivSex, patientInfo.getSex());
                tvName.setText(patientInfo.getName());
                tvAge.setText(triageInfo.getPatientAge() + "岁");
                // The age arrives as a string and must parse as an integer, or Integer.parseInt
                // throws NumberFormatException inside this callback.
                patientInfo.setAge(Integer.parseInt(triageInfo.getPatientAge() ));
                // Each empty field is shown with the same placeholder text; the labelled fields
                // keep their label prefix before the placeholder.
                tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone())?"暂未填写":patientInfo.getPhone());
                type.setText(TextUtils.isEmpty(patientInfo.getMedicalType())?"医保类型：暂未填写":"医保类型：" + patientInfo.getMedicalType());
                tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard())?"健康一卡通号：暂未填写":"健康一卡通号：" + patientInfo.getOneCard());
                tvIdcard.setText("身份证号：" + patientInfo.getIdCard());
                tvMainSymptom.setText(TextUtils.isEmpty(triageInfo.getMajorSymp())?"暂未填写":triageInfo.getMajorSymp());
                tvSign.setText(TextUtils.isEmpty(triageInfo.getBodySign())?"暂未填写":triageInfo.getBodySign());
                tvSuspect.setText(TextUtils.isEmpty(triageInfo.getSuspectedDiag())?"暂未填写":triageInfo.getSuspectedDiag());
                tvHelpSymptom.setText(TextUtils.isEmpty(triageInfo.getAccessorySymp())?"暂未填写":triageInfo.getAccessorySymp());
                tvTogether.setText(TextUtils.isEmpty(triageInfo.getComplication())?"暂未填写":triageInfo.getComplication());
                tvAdvice.setText(TextUtils.isEmpty(triageInfo.getTriageSuggestLabel())?"暂未填写":triageInfo.getTriageSuggestLabel());
                tvAdviceDetail.setText(TextUtils.isEmpty(triageInfo.getDoctorSuggest())?"暂未填写":triageInfo.getDoctorSuggest()+"");
                String url = triageInfo.getDoctorSuggestUrl();
                // The logged-in doctor's hospital type is compared with the triage's suggested
                // code to decide whether a referral makes sense.
                String hospitalType=Utils.getLoginDoctor().getHospitalType();
                // The button shows only when hospitalType is non-null and differs from the
                // suggestion code: with type "2" and code "3" it shows, while equal values or a
                // null type hide it.
                if (null!=hospitalType&&!hospitalType.equals(triageInfo.getTriageSuggestCode())){
                    btFinish.setVisibility(View.VISIBLE);
                }else{
                    btFinish.setVisibility(View.GONE);
                }
                // A triage already referred ("1") hides it as well.
                if("1".equals(triageInfo.getIsReferral())){
                    btFinish.setVisibility(View.GONE);
                }
                // Images load only when a suggestion URL is present; with no URL, the list gets no
                // layout manager and no adapter.
                if (!TextUtils.isEmpty(url)) {
                    System.out.println("images:" + url);
                    // image URLs are joined with "&&&"
                    String[] urls = url.split("&&&");
                    // The images scroll sideways in a single horizontal row.
                    rl.setLayoutManager(new LinearLayoutManager(TriageRecordDetailActivity.this,
                            LinearLayoutManager.HORIZONTAL, false));
                    ImageAdapter adapter = new ImageAdapter(urls);
                    adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(String url, View view) {
                            // Builds a shared-element transition from the tapped thumbnail, using
                            // the common transition name that ImageActivity presumably matches.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(This(),view,
                                    Constants.TransitionName.IMAGE_TRANSIT);
                            Intent intent=new Intent(This(), ImageActivity.class);
                            intent.putExtra("url",url);
                            // If starting with the transition options throws
                            // IllegalArgumentException, the catch starts the same intent without
                            // animation, so the image still opens.
                            try {
                                ActivityCompat.startActivity(This(),intent,options.toBundle());
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                startActivity(intent);
                            }
                        }
                    });
                    rl.setAdapter(adapter);
                }
                // Snapshot of the triage handed to the referral flow: an empty first field, the
                // triage id, the symptom and sign texts, and the suggestion code and label. The
                // suspected diagnosis id and text are wrapped in a Disease.
                myTriage = new MyTriage("", data.getTriageInfo().getId(),
                        triageInfo.getMajorSymp(), triageInfo.getBodySign(), triageInfo.getAccessorySymp(), triageInfo.getComplication(), triageInfo.getTriageSuggestCode(), triageInfo.getTriageSuggestLabel(),
                        new Disease(triageInfo.getSuspectedDiagId(), triageInfo.getSuspectedDiag()));
            }
        }));
    }
}
