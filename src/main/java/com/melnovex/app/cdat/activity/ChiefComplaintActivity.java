/*
 * Displays the patient passed in the "patient" extra and collects the main symptom and sign text.
 * On "next" it sends both, along with the patient, to SuspectedDiagnosisActivity. setData fills
 * the header fields from the patient record and wires the button only when a patient is present.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.pelveto.lib.base.BaseActivity;

public class ChiefComplaintActivity extends BaseActivity {
    Button next;
    EditText etMainSymptom;
    EditText etSign;
    SimpleDraweeView sdPatientPic;
    TextView tvAge;
    CheckBox ivSex;
    TextView tvName;
    TextView tvIdcard;
    TextView tvNumber;
    TextView type;
    TextView tv;
    TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_chief_complaint);
        initView();
        setData();
    }

    /**
     * Some views are looked up twice; the second lookup returns the same view and changes nothing.
     */
    private void initView(){

        next = findViewById(R.id.next);
        etSign = findViewById(R.id.et_sign);
        etMainSymptom = findViewById(R.id.et_main_symptom);
        tv = findViewById(R.id.tv_);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvPhone = findViewById(R.id.tv_phone);
        tvAge = findViewById(R.id.tv_age);
        ivSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        next = findViewById(R.id.next);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        sdPatientPic = findViewById(R.id.sd_patient_pic);

    }



    private void setData(){
        final Patient patient = getIntent().getParcelableExtra("patient");
        // Without a patient extra the fields stay at their layout defaults and next has no
        // listener, so tapping it does nothing.
        if(patient!=null){
            Utils.setAvatar(sdPatientPic,patient.getAvatar());
            Utils.setSex(ivSex,patient.getSex());
            tvName.setText(patient.getName());
            // An age of 35 displays as "35岁".
            tvAge.setText(patient.getAge() + "岁");
            // An empty or null phone number shows the "暂未填写" placeholder instead.
            tvPhone.setText(TextUtils.isEmpty(patient.getPhone()) ? "暂未填写" : patient.getPhone());
            type.setText("医保类型：" + patient.getMedicalType());
            // The card-number label is shown either way, followed by the number or by the
            // placeholder.
            tvNumber.setText(TextUtils.isEmpty(patient.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patient.getOneCard());
            tvIdcard.setText("身份证号：" + patient.getIdCard());
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both texts are trimmed and sent even when empty.
                    String mainSymptom=etMainSymptom.getText().toString().trim();
                    String sign=etSign.getText().toString().trim();
                    Intent intent=new Intent(ChiefComplaintActivity.this,SuspectedDiagnosisActivity.class);
                    intent.putExtra("mainSymptom",mainSymptom);
                    intent.putExtra("sign",sign);
                    // From this screen flag is always true.
                    intent.putExtra("flag",true);
                    // The same Patient is forwarded, so the next screen works on this record.
                    intent.putExtra("patient",patient);
                    startActivity(intent);
                }
            });
        }
    }
}
