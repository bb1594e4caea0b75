/*
 * Final step of a triage. It shows the patient, symptoms, suspected diagnosis and triage advice
 * received as intent extras, lets the doctor attach photos, and saves the triage order. Each
 * picked image is uploaded at once. selectedUrls is the shared record of those images: onImagePick
 * adds an entry, the upload callback fills in its URL, and deletion or a failed upload removes it.
 * requestData joins whatever URLs are ready when a button is pressed. After the save, finish
 * returns to MainActivity on its records tab, while transfer asks the server for a referral
 * direction and opens ChooseDieaseActivity.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.ImageUpload;
import com.melnovex.doctor.lib.base.bean.entity.MedicalType;
import com.melnovex.doctor.lib.base.bean.entity.MyTriage;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.StringEntity;
import com.melnovex.doctor.lib.base.bean.entity.TriageCondition;
import com.melnovex.doctor.lib.base.callback.PositionCallback;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.ActivityStack;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.imagepicker.ImageLayout;
import com.pelveto.lib.utils.SizeUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FinishTriageActivity extends RxLifeActivity implements ImageLayout.ImageItemFactory, ImageLayout.ImageEngine, View.OnClickListener, ImageLayout.ImagePickerListener {
    Button btTransfer;
    Button btFinish;
    ImageLayout imageLayout;
    EditText etTriageAdvice;
    TextView tvDoctorAdvice;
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
    private CheckBox ivSex;
    SimpleDraweeView sdPatientPic;
    TextView tvName;
    /**
     * This field and the fields below it are filled by setData from the intent extras and read
     * back by requestData. They stay null when their extras are absent.
     */
    private TriageCondition triageCondition;
    private String advice;
    private String complication;
    private String help;
    private String susptDiagnsName;
    private String susptDiagnsId;
    private String subjectCode;
    private String mainSymptom;
    private String sign;
    private Patient patient;
    private String adviceName;
    private Disease disease;
    private MyTriage myTriage;
    /**
     * Handed to Utils.imageBind for every bound image; nothing else in this class reads it.
     */
    Map<Uri, Boolean> stateMap = new HashMap<>();
    /**
     * The picked images in the image layout's order, each with its server URL once its upload has
     * finished (null until then). An image deleted or failed takes its entry with it.
     */
    Map<Uri, String> selectedUrls = new LinkedHashMap<>();

    /**
     * Set by onClick, but requestData works from its own parameter, so this field only mirrors the
     * last button pressed.
     */
    boolean backToMain;
    /**
     * Looked up by the same id as imageLayout. Picker callbacks and activity results go through
     * this reference.
     */
    private ImageLayout mImageLayout;
    /**
     * The image strip's height from its layout params, reused as both the width and the height of
     * the head tile.
     */
    private int mItemWH;
    /**
     * Assigned only on the finish path, when MainActivity is started.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_include_with_triage_button);
        initView();
        setData();
    }

    private void initView() {
        View root = findView(R.id.root);
        btTransfer = findViewById(R.id.bt_transfer);
        btFinish = findViewById(R.id.bt_finish);
        imageLayout = findViewById(R.id.imageLayout);
        etTriageAdvice = findViewById(R.id.et_triage_advice);
        tvDoctorAdvice = findViewById(R.id.tv_doctor_advice);
        tvAdvice = findViewById(R.id.tv_advice);
        tvTogether = findViewById(R.id.tv_together);
        tvHelpSymptom = findViewById(R.id.tv_help_symptom);
        tvSuspect = findViewById(R.id.tv_suspect);
        tvSign = findViewById(R.id.tv_sign);
        tvMainSymptom = findViewById(R.id.tv_main_symptom);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvPhone = findViewById(R.id.tv_phone);
        tvAge = findViewById(R.id.tv_age);
        ivSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        btFinish.setOnClickListener(this);
        btTransfer.setOnClickListener(this);
        // Registering this activity as factory, engine and listener routes createHead, createItem,
        // imageBind, onImagePick, onPickStart and onError here.
        mImageLayout = findView(R.id.imageLayout);
        mImageLayout.setItemFactory(this);
        mImageLayout.setImageEngine(this);
        mImageLayout.setImagePickerListener(this);
        mItemWH = mImageLayout.getLayoutParams().height;
        // The cast requires root to sit inside a RelativeLayout. The rule keeps the scrolling
        // content above the bottom ll_finish bar so the buttons do not cover it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_finish);

    }

    private void setData() {
        // If no patient is passed, none of the view filling below runs, and the transfer button
        // keeps the visibility set in the layout.
        patient = getIntent().getParcelableExtra("patient");
        mainSymptom = getIntent().getStringExtra("mainSymptom");
        sign = getIntent().getStringExtra("sign");
        disease = getIntent().getParcelableExtra("disease");
        // The disease is optional; without it the three diagnosis fields stay null and the suspect
        // line shows the placeholder.
        if (disease!=null){
            susptDiagnsName = disease.getSusptDiagnsName();
            susptDiagnsId = disease.getSusptDiagnsId();
            subjectCode = disease.getSubjectCode();
        }
        if (patient != null) {
            Utils.setAvatar(sdPatientPic, patient.getAvatar());
            tvName.setText(patient.getName());
            // Concatenating with "" turns the age into text before setText.
            tvAge.setText("" + patient.getAge());
            Utils.setSex(ivSex, patient.getSex());
            tvPhone.setText(patient.getPhone());
            type.setText("医保类型：" + patient.getMedicalType());
            // An empty card number still shows the label, followed by the "not filled in yet"
            // placeholder.
            tvNumber.setText(TextUtils.isEmpty(patient.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patient.getOneCard());
            tvIdcard.setText("身份证号：" + patient.getIdCard());
            tvMainSymptom.setText(TextUtils.isEmpty(mainSymptom) ? "暂未填写" : mainSymptom);
            tvSign.setText(TextUtils.isEmpty(sign) ? "暂未填写" : sign);
            tvSuspect.setText(TextUtils.isEmpty(susptDiagnsName) ? "暂未填写" : susptDiagnsName);
            // When flag is true or missing, a "triageCondition" extra must be present, because its
            // getters are called directly. When flag is false, the same four values come from
            // separate string extras.
            boolean flag = getIntent().getBooleanExtra("flag", true);
            if (flag) {
                triageCondition = getIntent().getParcelableExtra("triageCondition");
                advice = triageCondition.getTriageAdvise();
                adviceName = triageCondition.getTriageAdviseName();
                help = triageCondition.getAccessorySymp();
                complication = triageCondition.getComplication();
                tvHelpSymptom.setText(help);
                tvTogether.setText(complication);
                tvAdvice.setText(adviceName);
            } else {
                help = getIntent().getStringExtra("help");
                complication = getIntent().getStringExtra("complication");
                advice = getIntent().getStringExtra("advice");
                adviceName = getIntent().getStringExtra("adviceName");
                tvHelpSymptom.setText(help);
                tvTogether.setText(complication);
                tvAdvice.setText(adviceName);
            }
            // Transfer is offered only when the advised hospital type differs from the doctor's own
            if (Utils.getLoginDoctor().getHospitalType() != null && !Utils.getLoginDoctor().getHospitalType().equals(advice)) {
                btTransfer.setVisibility(View.VISIBLE);
            } else {
                // Also hidden when the logged-in doctor has no hospital type at all.
                btTransfer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View createHead(ViewGroup parent) {
        // The head tile is a fixed image in an mItemWH square with 10dp on each side, stretched
        // with FIT_XY to fill it.
        ImageView view = new ImageView(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mItemWH, mItemWH);
        params.leftMargin = SizeUtils.dp2px(this, 10);
        params.rightMargin = SizeUtils.dp2px(this, 10);
        view.setLayoutParams(params);
        view.setImageResource(R.mipmap.wancheng_pic);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @Override
    public View createItem(ViewGroup parent) {
        // attachToRoot is false, so the inflated item is returned for ImageLayout to add itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_image_pick_item, parent, false);
    }

    @Override
    public void imageBind(final Uri uri, View itemView, int position) {
        // When an image is deleted, its URL is dropped with it.
        Utils.imageBind(uri, itemView, imageLayout, position, stateMap, true, new PositionCallback() {
            @Override
            public void onPosition(int position) {
                // The position argument is ignored; the entry is removed by its URI, so the map's
                // order for the other images is not disturbed.
                selectedUrls.remove(uri);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and permission results are forwarded to the image layout so that its pick flow,
        // which ends in onImagePick, can finish.
        if (mImageLayout != null) {
            mImageLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mImageLayout != null) {
            mImageLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons save the same triage order; they differ only in what happens after the save
        // succeeds.
        switch (v.getId()) {
            case R.id.bt_finish:
                backToMain = true;
                requestData(backToMain);
                break;
            case R.id.bt_transfer:
                backToMain = false;
                requestData(backToMain);
                break;
        }
    }

    private void requestData(final boolean backToMain) {
        // The typed advice is sent as-is, and may be empty.
        String triageAdvice = etTriageAdvice.getText().toString();
        // All uploaded URLs travel as one parameter, joined with "&&&". An image still uploading
        // is left out.
        String uploadedUrls = Utils.joinUploadedUrls(selectedUrls);
        // patient must be set here. The diagnosis, advice code and symptom values from setData go
        // out as they are, null included, along with the logged-in doctor's id and name from
        // Utils.
        subscribe(Server.service().saveTriageOrder(patient.getPatientId(), patient.getName(),
                patient.getAge(), Utils.getDoctorId(), Utils.getLoginDoctor().getName(), susptDiagnsName,
                susptDiagnsId, advice, mainSymptom, sign, help, complication, triageAdvice, uploadedUrls,subjectCode)
                .subscribe(new RxLifeActivity.RespSubscriber<StringEntity>(this) {
                    @Override
                    protected void onSuccess(StringEntity data) {
                        // The server-assigned triage id feeds both the MyTriage built here and the
                        // referral request.
                        String triageId = data.getTriageId();
                        // Kept in a field so that toReferral, which runs in a later callback, can
                        // pass it on.
                        myTriage = new MyTriage("", triageId, mainSymptom, sign, help, complication, advice, adviceName, disease);
                        if (backToMain) {
                            intent = new Intent(FinishTriageActivity.this, MainActivity.class);
                            // flag=false makes MainActivity click its right tab, which opens the
                            // triage records.
                            intent.putExtra("flag", false);
                            startActivity(intent);
                            // The new MainActivity is started first. Then the classes of the
                            // triage flow, this one included, are handed to ActivityStack to be
                            // finished.
                            ActivityStack.instance().popOutAndFinishSpecifiedActivity(new Class[]{
                                    MainActivity.class, SearchPatientActivity.class, NewPatientActivity.class, ChiefComplaintActivity.class, SuspectedDiagnosisActivity.class
                                    , TriageConditionActivity.class, CustomeTriageConditionActivity.class
                                    , FinishTriageActivity.class});
                        } else {
                            // Transfer path: the order is already saved, and its id is used to ask
                            // the server for the referral.
                            toReferral(triageId);
                        }
                    }
                }));
    }

    private void toReferral(String triageId) {
        subscribe(Server.service().toReferralBaseTriage(Utils.getDoctorId(),triageId)
                .subscribe(new RxLifeActivity.RespSubscriber<List<MedicalType>>(this){
                    @Override
                    protected void onSuccess(List<MedicalType> data) {
                        super.onSuccess(data);
                        // Only the first returned type is used; its value is passed on as
                        // "upDown".
                        MedicalType medicalType = data.get(0);
                        Intent intent = new Intent(FinishTriageActivity.this,ChooseDieaseActivity.class);
                        intent.putExtra("myTriage",myTriage);
                        intent.putExtra("triageReferral","fromTriage");
                        intent.putExtra("upDown",medicalType.getValue());
                        // The referral origin "fromTriage" and the flag "1" are fixed for every
                        // transfer started from this screen.
                        intent.putExtra("isReferral","1");
                        intent.putExtra("patient",patient);
                        startActivity(intent);
                    }
                }));
    }

    @Override
    public void onImagePick(final Uri uri, final int insertPos) {
        // The image's entry is made now, so its URL keeps the image's place whenever the upload
        // finishes. On a network error or an error code, the image is removed.
        selectedUrls.put(uri, null);
        // Each pick starts its own upload, so several can be in flight at once. Entries are filled
        // in whatever order the responses arrive.
        subscribe(Server.service().uploadImage(Utils.createFilePart(this, uri)).subscribe(new RespSubscriber<ImageUpload>(this) {
            @Override
            protected void onSuccess(ImageUpload data) {
                // An image deleted while it was uploading stays out.
                if (selectedUrls.containsKey(uri)) {
                    selectedUrls.put(uri, data.fileUrl);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures and server error codes both end in onUploadFail after the base
                // class's own handling.
                onUploadFail(uri);
            }

            @Override
            protected void onCodeError(int code, String message) {
                super.onCodeError(code, message);
                onUploadFail(uri);
            }
        }));
    }

    @Override
    public void onPickStart() {
        // The dialog shown here is stopped by onError when picking fails.
        showWaitingDialog();
    }

    @Override
    public void onError(Throwable e) {
        stopWaitingDialog();
    }

    private void onUploadFail(Uri uri) {
        // Shows the toast "Sorry, the image upload failed".
        showShortToast("非常抱歉,图片上传失败");
        // Given both the layout and the map, so the failed image is dropped from the strip and
        // from the URLs joined at save time.
        Utils.removePickedImage(mImageLayout, selectedUrls, uri);
    }


}
