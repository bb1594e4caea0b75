/*
 * Shows a referral form already filled in during earlier steps and submits it together with the
 * treatment notes typed here and the pictures picked here. setData copies fields from the
 * SaveTransferOrder parcel and from either a receiving doctor or a hospital/dept pair in the
 * intent, then fills the views. initView must run first because setData writes into the views it
 * finds. The activity serves ImageLayout as its item factory, image engine and pick listener. Each
 * pick uploads at once and records its URL in selectedUrls, and requestData later sends all stored
 * fields with those URLs in one saveReferralOrder call.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.ImageUpload;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.callback.PositionCallback;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.ActivityStack;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.imagepicker.ImageLayout;
import com.pelveto.lib.utils.SizeUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 转诊单信息填写Activity
 */
public class TransferOrderActivity extends RxLifeActivity implements ImageLayout.ImageItemFactory, ImageLayout.ImageEngine, ImageLayout.ImagePickerListener {

    EditText etTriageAdvice;
    TextView tvDoctorAdvice;
    TextView tvAddress;
    TextView tvDepart;
    TextView tvHospital;
    SimpleDraweeView hospitalPic;
    TextView tvBaseAdvice;
    TextView refCondition;
    TextView tvTypeTreatment;
    TextView tvIllness;
    TextView tvIdcard;
    TextView tvNumber;
    TextView type;
    TextView tvPhone;
    TextView tvAge;
    CheckBox cbSex;
    TextView tvName;
    SimpleDraweeView sdPatientPic;
    private SimpleDraweeView sdTransfer;
    ImageLayout imageLayout;
    Button btFinish;
    private TextView tvTime;
    private TextView tvDoctorType;
    private TextView tvDoctorName;
    private TextView tvDoctorHospital;
    private TextView tvDept;
    private TextView tvDescribe;
    private TextView tvChooseTime;
    private TextView tvTrconditionDescribe;
    private TextView tvMainHistory;
    private LinearLayout llDoctor;
    private LinearLayout llHospital;
    private LinearLayout llTriageItem;
    TextView tvAdvice;
    TextView tvTogether;
    TextView tvHelpSymptom;
    TextView tvSuspect;
    TextView tvSign;
    TextView tvMainSymptom;

    /**
     * The same view as imageLayout, since both are found by R.id.imageLayout; this reference is
     * the one given the factory, engine and listener callbacks.
     */
    private ImageLayout mImageLayout;
    /**
     * Pixel height of the image layout, read in initView; createHead uses it for both width and
     * height, so the head tile is square.
     */
    private int mItemWH;
    private ResizeOptions mResizeOptions;
    /**
     * Handed to Utils.imageBind on every bind; this class never reads or writes it itself.
     */
    Map<Uri,Boolean> stateMap = new HashMap<>();
    /**
     * 上次转诊单号
     */
    String lastRefrralOrderId;
    /**
     * The picked images in the image layout's order, each with its server URL once its upload has
     * finished (null until then). An image deleted or failed takes its entry with it; the URLs
     * are joined with "&&&" at submit time.
     */
    Map<Uri, String> selectedUrls = new LinkedHashMap<>();
    String triageOrderNo;
    String triageId;
    String triageDoctorId;
    String triageDoctorName;

    /**
     * Taken from the parcel in setData; setData and requestData both dereference it, so the parcel
     * must carry a patient.
     */
    private Patient patient;
    /**
     * Set only in the "county" branch of setData; otherwise it stays null and is sent as null.
     */
    private String doctorId;
    private String referralType;
    private String treatType;
    private String refCond;
    private String refAdvise;
    private String refAdviseName;
    private String illnessHistory;
    private String illnessId;
    private String illnessName;
    private String baseDoctorOutYyq;
    private String doctorName;
    /**
     * Together with hospitalName, deptId and deptName, set only in the non-county branch of
     * setData.
     */
    private String hospitalName;
    private String hospitalId;
    private String deptId;
    private String deptName;
    /**
     * "1" selects the first pair of section labels in setData; any other value, null included,
     * selects the second pair.
     */
    private String upDown;

    private View root;
    private RelativeLayout ll;
    private Hospital hospital;
    private Dept dept;
    private ReceiptDoctor doctor;
    /**
     * Receiving doctor details, filled only in the "county" branch; they are sent as the last
     * arguments of the save call.
     */
    private String doctorDeptId,doctorDeptName,doctorHospiatlName,doctorProfTitle,doctorPhotoUrl,doctorTelphone;
    /**
     * Read in setData and again in requestData for the chosen date, time, isReferral flag and last
     * referral order number.
     */
    private SaveTransferOrder saveTransferOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_include_with_referral_button);
        // initView runs first because setData fills the views that initView looks up.
        initView();
        setData();
    }

    /**
     * Looks up every view, sets the fixed hint and label texts and hides the re-choose-time and
     * advice-detail sections. It also wires the finish button to requestData and connects this
     * activity to the image layout.
     */
    private void initView() {
        root = findViewById(R.id.root);
        ll = findView(R.id.ll);
        btFinish = findViewById(R.id.bt_finish);
        imageLayout = findViewById(R.id.imageLayout);
        etTriageAdvice = findViewById(R.id.et_triage_advice);
        etTriageAdvice.setHint("请在这里输入您的治疗经过");
        tvDoctorAdvice = findViewById(R.id.tv_doctor_advice);
        tvAddress = findViewById(R.id.tv_address);
        tvDepart = findViewById(R.id.tv_depart);
        tvHospital = findViewById(R.id.tv_hospital);
        hospitalPic = findViewById(R.id.hospital_pic);
        tvBaseAdvice = findViewById(R.id.tv_base_advice);
        refCondition = findViewById(R.id.ref_condition);
        tvTypeTreatment = findViewById(R.id.tv_type_treatment);
        tvIllness = findViewById(R.id.tv_illness);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvPhone = findViewById(R.id.tv_phone);
        tvAge = findViewById(R.id.tv_age);
        cbSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        tvDoctorAdvice.setText("治疗经过");
        llDoctor = findViewById(R.id.ll_doctor);
        tvDoctorType = findView(R.id.tv_doctor_type);
        sdTransfer = findView(R.id.sd_transfer_pic);
        tvDoctorName = findView(R.id.tv_doctor_name);
        tvDoctorHospital = findView(R.id.tv_doctor_hospital);
        tvDept = findView(R.id.tv_doctor_dept);
        llHospital = findView(R.id.ll_hospital);
        tvChooseTime = findView(R.id.tv_rechoose_time);
        tvChooseTime.setVisibility(View.GONE);
        tvTime = findView(R.id.tv_time);
        tvDescribe = findView(R.id.tv_describe);
        tvTrconditionDescribe = findView(R.id.tv_trcondition_describe);
        tvMainHistory = findView(R.id.tv_main_history);
        llTriageItem = findView(R.id.ll_triage_item);
        tvAdvice = findViewById(R.id.tv_advice);
        tvTogether = findViewById(R.id.tv_together);
        tvHelpSymptom = findViewById(R.id.tv_help_symptom);
        tvSuspect = findViewById(R.id.tv_suspect);
        tvSign = findViewById(R.id.tv_sign);
        tvMainSymptom = findViewById(R.id.tv_main_symptom);
        LinearLayout llDoctorAdviceDetail = findView(R.id.ll_advice_detail);
        llDoctorAdviceDetail.setVisibility(View.GONE);
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new save request.
                requestData();
            }
        });
        mImageLayout = findView(R.id.imageLayout);
        mImageLayout.setItemFactory(this);
        mImageLayout.setImageEngine(this);
        mImageLayout.setImagePickerListener(this);

        // Read from the layout params as a pixel size, so it reflects the height set on the view.
        mItemWH = mImageLayout.getLayoutParams().height;
        // The params object is changed in place before the first layout pass, so root is laid out
        // above the finish button.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, R.id.bt_finish);

    }

    /**
     * Reads the date and time from the parcel and builds the image URL string from selectedUrls.
     * It then sends every stored field, plus the typed treatment text, in one request. Success
     * goes to onSuccess when data comes back and to onDataNull when it does not.
     */
    private void requestData() {
        String date = saveTransferOrder.getChooseDate();
        String time = saveTransferOrder.getChooseTime();
        // Joins the URLs with "&&&". For example, ["a.jpg", "b.jpg"] becomes "a.jpg&&&b.jpg". An
        // image still uploading is left out.
        String url = Utils.joinUploadedUrls(selectedUrls);
        // The half-day is sent as a code: a time equal to "上午" becomes "1", and anything else,
        // null included, becomes "2". doctorId and doctorName are passed twice, once after the
        // user fields and again with the doctor details.
        subscribe(Server.service().saveReferralOrder(lastRefrralOrderId,triageId,triageOrderNo,
                patient.getPatientId(), patient.getName(), patient.getAge(),
                triageDoctorId,triageDoctorName,
                hospitalId, hospitalName, deptId, deptName, illnessId, illnessName, refCond,
                refAdvise, treatType, getText(etTriageAdvice), url, referralType, Utils.getDoctorId(), Utils.getUserName(), doctorId, doctorName,date,
                "上午".equals(time) ? "1" : "2",upDown,illnessHistory, saveTransferOrder.getIsReferral(),
                saveTransferOrder.getLastRefrralOrderNo(),doctorId,doctorName,doctorHospiatlName,doctorDeptId,doctorDeptName,doctorTelphone,doctorPhotoUrl,doctorProfTitle)
                .subscribe(new RespSubscriber<Object>(this) {
                    // Shared by both callbacks; each assigns a new Intent before starting it.
                    private Intent intent;

                    @Override
                    protected void onSuccess(Object data) {
                        // Opens the referral history screen with no "flag" extra.
                        intent = new Intent(TransferOrderActivity.this,ReferralHistoryMainActivity.class);
                        startActivity(intent);
                        // The list passed to ActivityStack includes this activity's own class
                        // along with the other screens of the referral and triage flow.
                        ActivityStack.instance().popOutAndFinishSpecifiedActivity(MainActivity.class, StartReferralMainActivity.class, NewPatientActivity.class, ChooseDieaseActivity.class, ReferralConditionActivity.class, ChooseHospitalActivity.class, DoctorActivity.class, DoctorDetailActivity.class, TransferOrderDetailActivity.class, ReceiveMainActivity.class, TriageRecordDetailActivity.class, ReceiveDetailActivity.class,
                                ChooseDeptActivity.class, ChooseDoctorActivity.class, NewDoctorDetailActivity.class, SearchHospitalDoctorActivity.class, ChiefComplaintActivity.class, TriageConditionActivity.class,
                                SuspectedDiagnosisActivity.class, CustomeTriageConditionActivity.class,TriageRecordDetailActivity.class,SearchDisease2Activity.class,SearchDiseaseActivity.class, FinishTriageActivity.class,TransferOrderActivity.class,SearchHospitalActivity.class,SearchPatientActivity.class);
                    }

                    @Override
                    protected void onDataNull() {
                        // The "flag" extra follows refAdvise. For example, "3" sends "out", "1"
                        // sends "1", and any other value, null included, sends no extra.
                        if ("3".equals(refAdvise)){
                            intent = new Intent(TransferOrderActivity.this,ReferralHistoryMainActivity.class);
                            intent.putExtra("flag","out");
                            startActivity(intent);
                        }else if ("1".equals(refAdvise)){
                            intent = new Intent(TransferOrderActivity.this,ReferralHistoryMainActivity.class);
                            intent.putExtra("flag","1");
                            startActivity(intent);
                        }else {
                            intent = new Intent(TransferOrderActivity.this,ReferralHistoryMainActivity.class);
                            startActivity(intent);
                        }

                        // Same class list as in onSuccess.
                        ActivityStack.instance().popOutAndFinishSpecifiedActivity(MainActivity.class, StartReferralMainActivity.class, NewPatientActivity.class, ChooseDieaseActivity.class, ReferralConditionActivity.class, ChooseHospitalActivity.class, DoctorActivity.class, DoctorDetailActivity.class, TransferOrderDetailActivity.class, ReceiveMainActivity.class, TriageRecordDetailActivity.class, ReceiveDetailActivity.class,
                                ChooseDeptActivity.class, ChooseDoctorActivity.class, NewDoctorDetailActivity.class, SearchHospitalDoctorActivity.class, ChiefComplaintActivity.class, TriageConditionActivity.class,
                                SuspectedDiagnosisActivity.class, CustomeTriageConditionActivity.class,TriageRecordDetailActivity.class,SearchDisease2Activity.class,SearchDiseaseActivity.class, FinishTriageActivity.class,TransferOrderActivity.class,SearchHospitalActivity.class,SearchPatientActivity.class);
                    }
                }));
    }

    /**
     * Copies the parcel's fields first. It then chooses the triage or normal layout, then the
     * doctor or hospital layout, and finally fills the patient and condition views.
     */
    private void setData() {
        // The parcel must be present; every following line dereferences it.
        saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
        illnessHistory = saveTransferOrder.getIllnessHistory();
        upDown = saveTransferOrder.getUpDown();
        refAdviseName = saveTransferOrder.getRefAdviseName();
        refAdvise = saveTransferOrder.getRefAdvise();
        refCond = saveTransferOrder.getRefCond();
        illnessId = saveTransferOrder.getIllnessId();
        illnessName = saveTransferOrder.getIllnessName();
        treatType = saveTransferOrder.getType();
        referralType = saveTransferOrder.getReferralType();
        patient = saveTransferOrder.getPatient();
        if ("1".equals(upDown)){
            // These label pairs only change section titles; the values shown beneath them are the
            // same fields in both cases.
            tvDescribe.setText("初步印象");
            tvTrconditionDescribe.setText("转诊原因");
        }else {
            tvDescribe.setText("诊断结果");
            tvTrconditionDescribe.setText("主要检查结果");
        }

        // In the triage case, each triage item falls back to the placeholder "暂未填写" when empty.
        // getDisease() must be non-null here. lastRefrralOrderId stays null, so no previous order
        // id is sent.
        if ("fromTriage".equals(saveTransferOrder.getTriageReferral())){
            llTriageItem.setVisibility(View.VISIBLE);
            tvMainSymptom.setText(TextUtils.isEmpty(saveTransferOrder.getMainSymptom()) ? "暂未填写": saveTransferOrder.getMainSymptom());
            tvSign.setText(TextUtils.isEmpty(saveTransferOrder.getSign()) ? "暂未填写" : saveTransferOrder.getSign());
            tvSuspect.setText(TextUtils.isEmpty(saveTransferOrder.getDisease().getSusptDiagnsName()) ? "暂未填写" : saveTransferOrder.getDisease().getSusptDiagnsName());
            tvHelpSymptom.setText(TextUtils.isEmpty(saveTransferOrder.getHelp()) ? "暂未填写" : saveTransferOrder.getHelp());
            tvTogether.setText(TextUtils.isEmpty(saveTransferOrder.getComplication()) ? "暂未填写" : saveTransferOrder.getComplication());
            tvAdvice.setText(TextUtils.isEmpty(saveTransferOrder.getAdviceName()) ? "暂未填写" : saveTransferOrder.getAdviceName());
            tvHelpSymptom.setText(TextUtils.isEmpty(saveTransferOrder.getHelp()) ? "暂未填写" : saveTransferOrder.getHelp());
            triageId = saveTransferOrder.getTriageId();
        }else { //正常转诊
            llTriageItem.setVisibility(View.GONE);
            // In a normal referral, the parcel's own id becomes the previous order id sent on
            // save.
            lastRefrralOrderId = saveTransferOrder.getId();
            triageId = saveTransferOrder.getTriageId();
        }

        // Only the exact value "county" shows the doctor card and reads the "doctor" extra. Any
        // other value, or none, shows the hospital card and needs both "hospital" and "dept"
        // extras.
        if (getIntent().getStringExtra("isFroms") != null && getIntent().getStringExtra("isFroms").equals("county")) {
            llDoctor.setVisibility(View.VISIBLE);
            llHospital.setVisibility(View.GONE);
            tvDoctorType.setText("接诊医生");
            doctor = getIntent().getParcelableExtra("doctor");
            doctorId = doctor.getId();
            doctorName = doctor.getName();
            doctorHospiatlName = doctor.getHospitalName();
            doctorDeptId = doctor.getDeptId();
            doctorDeptName = doctor.getDeptName();
            doctorTelphone = doctor.getTelphone();
            doctorPhotoUrl = doctor.getPhotoUrl();
            doctorProfTitle = doctor.getProfTitle();
            Utils.setAvatar(sdTransfer, doctor.getPhotoUrl(), true);
            tvDoctorName.setText(doctor.getName());
            tvDoctorHospital.setText(doctor.getHospitalName());
            tvDept.setText(doctor.getDeptName());
        } else {
            llDoctor.setVisibility(View.GONE);
            llHospital.setVisibility(View.VISIBLE);
            hospital = getIntent().getParcelableExtra("hospital");
            dept = getIntent().getParcelableExtra("dept");
            // The avatar is set only for a non-empty URL, so an empty one leaves the view's
            // default image.
            if (!TextUtils.isEmpty(hospital.getPhotoUrl())) {
                Utils.setAvatar(hospitalPic, hospital.getPhotoUrl());
            }
            hospitalName = hospital.getName();
            hospitalId = hospital.getId();
            deptId = dept.getId();
            deptName = dept.getDeptName();

            tvHospital.setText(hospital.getName());
            tvDepart.setText(dept.getDeptName());
            tvAddress.setText("地址：" + hospital.getAddress());
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.position, 0, 0, 0);
        }
        // Same empty-URL guard as the hospital picture.
        if (!TextUtils.isEmpty(patient.getAvatar())) {
            Utils.setAvatar(sdPatientPic, patient.getAvatar());
        }
        tvName.setText(patient.getName());
        Utils.setSex(cbSex, patient.getSex());
        // The age is concatenated with the unit "岁", so an age of 45 shows "45岁".
        tvAge.setText(patient.getAge() + "岁");
        tvPhone.setText(patient.getPhone());
        type.setText("医保类型：" + patient.getMedicalType());
        // An empty card number shows the placeholder instead of the label followed by nothing.
        tvNumber.setText(TextUtils.isEmpty(patient.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patient.getOneCard());
        tvIdcard.setText("身份证号：" + patient.getIdCard());
        tvMainHistory.setText(illnessHistory);
        tvIllness.setText(illnessName);
        // When treatType is empty, the view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(treatType))
            Utils.setText(tvTypeTreatment, Utils.getTreatmentTypeLabel(treatType));
        refCondition.setText(refCond);
        tvBaseAdvice.setText(refAdviseName);

        // Date and time are joined with no separator.
        tvTime.setText(saveTransferOrder.getChooseDate()+saveTransferOrder.getChooseTime());

    }


    /**
     * Builds the fixed head tile of the image layout. It is square at mItemWH, has 10dp margins
     * left and right, and shows a fixed image stretched with FIT_XY.
     */
    @Override
    public View createHead(ViewGroup parent) {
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
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_image_pick_item, parent, false);
    }

    /**
     * Binding is delegated to the shared helper, which gets the layout, the position, stateMap and
     * the flag true.
     */
    @Override
    public void imageBind(final Uri uri, View itemView, int position) {
        // When the shared bind helper reports a removed item, its URL is dropped from
        // selectedUrls.
        Utils.imageBind(uri,itemView,mImageLayout,position,stateMap,true, new PositionCallback() {
            @Override
            public void onPosition(int position) {
                selectedUrls.remove(uri);
            }
        });
    }

    private class IPostprocessor extends BasePostprocessor {
        @Override
        public void process(Bitmap bitmap) {
        }
    }

    /**
     * Forwarded so the image layout receives the result of the picker it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImageLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mImageLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onImagePick(final Uri uri, int insertPos) {
        // The image's entry is made now, so its URL keeps the image's place whenever the upload
        // finishes.
        selectedUrls.put(uri, null);
        // An upload starts for every pick, so several can run at once and finish in any order.
        subscribe(Server.service().uploadImage(Utils.createFilePart(this, uri))
                .subscribe(new RespSubscriber<ImageUpload>(this) {
                    @Override
                    protected void onSuccess(ImageUpload data) {
                        // An image deleted while it was uploading stays out.
                        if (selectedUrls.containsKey(uri)) {
                            // Putting a value for a key already in a LinkedHashMap keeps the key's
                            // place, so the URL takes the slot made at pick time.
                            selectedUrls.put(uri, data.fileUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the image is dropped, for network failures
                        // here and for server error codes below.
                        super.onError(e);
                        onUploadFail(uri);
                    }

                    @Override
                    protected void onCodeError(int code, String msg) {
                        super.onCodeError(code, msg);
                        onUploadFail(uri);
                    }
                }));
    }

    /**
     * Shows a waiting dialog when the layout starts a pick; onError below closes it.
     */
    @Override
    public void onPickStart() {
        showWaitingDialog();
    }

    /**
     * Image layout callback for a failed pick; it only closes the waiting dialog.
     */
    @Override
    public void onError(Throwable e) {
        stopWaitingDialog();
    }

    /**
     * Shows a toast and drops the image from the layout and from selectedUrls.
     */
    private void onUploadFail(Uri uri) {
        // Runs after the subscriber's base error handling in both failure callbacks of
        // onImagePick.
        showShortToast("非常抱歉,图片上传失败");
        Utils.removePickedImage(mImageLayout, selectedUrls, uri);
    }
}
