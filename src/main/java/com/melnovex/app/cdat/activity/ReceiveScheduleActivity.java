/*
 * Loads one waiting-reception record by the "receiptId" intent extra and shows it as a read-only
 * screen of patient, triage, referring-doctor and suggestion details. onCreate inflates the
 * layout, initView binds the views and hides whole sections, then setData reads the extras and
 * request fires the server call. Its success callback stores the response pieces in fields,
 * reveals the main container and fills every view, including two horizontal image lists. The
 * activity also acts as item factory and image engine for mImageLayout. A date picker in onClick
 * can overwrite chooseDate and chooseTime, which the response also sets.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.ImageActivity;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ImageAdapter;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.ReferralInfo;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.bean.entity.WaitReceptionDetail;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.imagepicker.ImageLayout;
import com.pelveto.lib.utils.SizeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements three interfaces so one instance serves as the click listener for the rechoose-time
 * view and as both item factory and image engine for mImageLayout, which initView registers.
 */
public class ReceiveScheduleActivity extends RxLifeActivity implements View.OnClickListener, ImageLayout.ImageItemFactory, ImageLayout.ImageEngine {
    private HeadBar headBar;
    Button btFinish;
    private View root;
    EditText etTriageAdvice;
    TextView tvDoctorAdvice;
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
    private RelativeLayout ll;
    SimpleDraweeView sdPatientPic;
    ImageLayout mImageLayout;
    /**
     * Set in onSuccess from the response's arrival fields and overwritten by a valid picker
     * selection in onClick; both writers use the same morning/afternoon labels.
     */
    private String chooseTime;
    private String chooseDate;
    private TextView tvTime;
    private TextView tvRechooseTime;
    private LinearLayout llDictorAdvice;
    /**
     * Side length of each head view built in createHead, taken from mImageLayout's layout height
     * in initView.
     */
    private int mItemWH;
    private String typeValue;
    private TextView tvBaseAdvice;
    private TextView tvDept;
    private TextView tvDescribe;
    private TextView tvTrconditionDescribe;
    private LinearLayout llReceiveDocttor;
    private TextView tvMainHistory;
    private LinearLayout llTriageItem;
    TextView tvAdvice;
    TextView tvTogether;
    TextView tvHelpSymptom;
    TextView tvSuspect;
    TextView tvSign;
    TextView tvMainSymptom;
    private TextView tvVisit;
    private String referralStatus;
    private TextView tvReceiptAdvice;
    private RecyclerView rlReceive;
    private ReferralInfo receptionInfo;
    private Patient patientInfo;
    public WaitReceptionDetail data;
    private String referralType;
    private Triage triageInfo;
    private Intent intent;
    /**
     * Per-Uri state handed to Utils.imageBind on each bind; being a field, it lives across every
     * bind for the activity's lifetime.
     */
    Map<Uri, Boolean> stateMap = new HashMap<>();
    List<String> selectedUrls = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since every lookup there searches this
        // content view.
        setContentView(R.layout.activity_include_with_button);
        initView();
        // Attached only after initView, because tvRechooseTime is assigned there and is null
        // before.
        tvRechooseTime.setOnClickListener(this);
        setData();
    }

    /**
     * Moves focus to the header bar; in touch mode requestFocus only succeeds on a view that is
     * focusable in touch mode, so both flags are set first.
     */
    @Override
    protected void onViewVisible() {
        headBar.setFocusable(true);
        headBar.setFocusableInTouchMode(true);
        headBar.requestFocus();
    }

    private void setData() {
        // Must be read before the response arrives, because onSuccess checks it to decide whether
        // the triage section is shown.
        referralType = getIntent().getStringExtra("referralType");
        String receiptId = getIntent().getStringExtra("receiptId");
        request(receiptId);
    }

    private void request(String receiptId) {
        subscribe(Server.service().getWaitReceptionDetail(receiptId)
                .subscribe(new RespSubscriber<WaitReceptionDetail>(this) {
                    @Override
                    protected void onSuccess(WaitReceptionDetail data) {
                        // Qualified with the class name because the callback parameter of the same
                        // name shadows the field.
                        ReceiveScheduleActivity.this.data = data;
                        receptionInfo = data.getReceptionInfo();
                        referralStatus = receptionInfo.getReferralStatus();
                        ll.setVisibility(View.VISIBLE);
                        // "1" selects one set of three section labels and any other non-null value
                        // the other set; a null value leaves the labels from the layout, with
                        // tvDoctor keeping the text initView gave it.
                        if (data.getReceptionInfo().getReferralMold() != null) {
                            if ("1".equals(data.getReceptionInfo().getReferralMold())) {
                                tvDescribe.setText("初步印象");
                                tvTrconditionDescribe.setText("转诊原因");
                                tvDoctor.setText("治疗经过");
                            } else {
                                tvDescribe.setText("诊断结果");
                                tvTrconditionDescribe.setText("主要检查结果");
                                tvDoctor.setText("医生建议");
                            }
                        }
                        // Type "02" hides the triage block without reading triage data; any other
                        // value, including null, shows it and fills each field, falling back to
                        // the same placeholder text when empty.
                        if ("02".equals(referralType)) {
                            llTriageItem.setVisibility(View.GONE);
                        } else {
                            llTriageItem.setVisibility(View.VISIBLE);
                            triageInfo = data.getTriageInfo();
                            tvMainSymptom.setText(TextUtils.isEmpty(triageInfo.getMajorSymp()) ? "暂未填写" : triageInfo.getMajorSymp());
                            tvSign.setText(TextUtils.isEmpty(triageInfo.getBodySign()) ? "暂未填写" : triageInfo.getBodySign());
                            tvSuspect.setText(TextUtils.isEmpty(triageInfo.getSuspectedDiag()) ? "暂未填写" : triageInfo.getSuspectedDiag());
                            tvHelpSymptom.setText(TextUtils.isEmpty(triageInfo.getAccessorySymp()) ? "暂未填写" : triageInfo.getAccessorySymp());
                            tvTogether.setText(TextUtils.isEmpty(triageInfo.getComplication()) ? "暂未填写" : triageInfo.getComplication());
                            tvAdvice.setText(TextUtils.isEmpty(triageInfo.getTriageSuggest()) ? "暂未填写" : triageInfo.getTriageSuggest());
                        }
                        patientInfo = data.getPatientInfo();
                        ReceiptDoctor referDoctor = data.getReferDoctor();
                        Utils.setAvatar(sdPatientPic, patientInfo.getAvatar());
                        tvName.setText(patientInfo.getName());
                        Utils.setSex(cbSex, patientInfo.getSex());
                        // Age comes from the reception record, not the patient record, with the
                        // unit suffix appended.
                        tvAge.setText(receptionInfo.getPatientAge() + "岁");
                        tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone()) ? "暂未填写" : patientInfo.getPhone());
                        // On an empty value only the value part becomes the placeholder; the
                        // field's label prefix is always kept.
                        type.setText(TextUtils.isEmpty(patientInfo.getMedicalType()) ? "医保类型：暂未填写" : "医保类型：" + patientInfo.getMedicalType());
                        tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patientInfo.getOneCard());
                        tvIdcard.setText(TextUtils.isEmpty(patientInfo.getIdCard()) ? "身份证号：暂未填写" : "身份证号：" + patientInfo.getIdCard());
                        referralDiease.setText(TextUtils.isEmpty(receptionInfo.getReferralDiagName()) ? "暂未填写" : receptionInfo.getReferralDiagName());
                        // The treatment type is mapped to a display label only when present;
                        // otherwise tvTypeTreatment keeps whatever text it already had.
                        if (!TextUtils.isEmpty(receptionInfo.getTreatmentType())) {
                            Utils.setText(tvTypeTreatment, Utils.getTreatmentTypeLabel(receptionInfo.getTreatmentType()));
                        }
                        tvTransferCondition.setText(TextUtils.isEmpty(receptionInfo.getReferralCondition()) ? "暂未填写" : receptionInfo.getReferralCondition());
                        Utils.setText(tvBaseAdvice, receptionInfo.getReferralSuggestLabel());
                        Utils.setAvatar(sdTransferPic, referDoctor.getPhotoUrl());
                        Utils.setText(tvMainHistory, receptionInfo.getIllnessHistory());
                        tvDoctorName.setText(referDoctor.getName());
                        tvHospital.setText(referDoctor.getHospitalName());
                        tvDept.setText(referDoctor.getDeptName());
                        // The arrival date is stored as a string of epoch milliseconds;
                        // Long.parseLong throws NumberFormatException on a null or non-numeric
                        // value, ending the callback before the remaining views are filled.
                        Date date = new Date(Long.parseLong(data.getReceptionInfo().getArriveDate()));
                        SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                        chooseDate = dt.format(date);
                        // Arrival slot "1" maps to the morning label and every other value to the
                        // afternoon label, matching the values the picker in onClick produces.
                        chooseTime = "1".equals(data.getReceptionInfo().getArriveTime()) ? "上午" : "下午";
                        // The displayed time is built by Utils.getTime from the raw date and slot,
                        // not from chooseDate and chooseTime.
                        tvTime.setText(Utils.getTime(data.getReceptionInfo().getArriveDate(), data.getReceptionInfo().getArriveTime()));
                        Utils.setText(tvAdviceDetail, receptionInfo.getReferralDoctorSuggest());
                        // Image URLs are joined with "&&&"
                        String doctorSuggestUrl = receptionInfo.getReferralDoctorSuggestUrl();
                        // With no URLs, rl gets no layout manager or adapter and stays empty.
                        if (!TextUtils.isEmpty(doctorSuggestUrl)) {
                            // String.split takes a regex, but "&&&" has no special characters so
                            // it splits literally: "a&&&b" gives ["a", "b"], and trailing empty
                            // pieces are dropped.
                            String[] split = doctorSuggestUrl.split("&&&");
                            rl.setLayoutManager(new LinearLayoutManager(ReceiveScheduleActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            rl.setAdapter(new ImageAdapter(split));
                        }
                        String receptionSuggest = receptionInfo.getReceptionSuggest();
                        Utils.setText(tvReceiptAdvice, receptionSuggest);
                        String receptionSuggestUrl = receptionInfo.getReceptionSuggestUrl();
                        if (!TextUtils.isEmpty(receptionSuggestUrl)) {
                            String[] split = receptionSuggestUrl.split("&&&");
                            rlReceive.setLayoutManager(new LinearLayoutManager(ReceiveScheduleActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            ImageAdapter adapter = new ImageAdapter(split);
                            // Only the reception images are clickable; a tap opens ImageActivity
                            // with the tapped URL and a shared-element transition from the tapped
                            // view.
                            adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(String url, View view) {
                                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(This(), view, Constants.TransitionName.IMAGE_TRANSIT);
                                    Intent intent = new Intent(This(), ImageActivity.class);
                                    intent.putExtra("url", url);
                                    // If starting with the transition throws
                                    // IllegalArgumentException, the same intent is started again
                                    // without animation.
                                    try {
                                        ActivityCompat.startActivity(This(), intent, optionsCompat.toBundle());
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        startActivity(intent);
                                    }
                                }
                            });
                            rlReceive.setAdapter(adapter);
                        }
                    }
                }));
    }

    /**
     * Binds every view and sets the fixed starting state: static labels, the main container ll
     * hidden until the response arrives, and the finish button, doctor-advice, visit and
     * receive-doctor sections hidden throughout.
     */
    private void initView() {
        headBar = findView(R.id.headBar);

        btFinish = findViewById(R.id.bt_finish);
        root = findViewById(R.id.root);
        etTriageAdvice = findViewById(R.id.et_triage_advice);
        tvDoctorAdvice = findViewById(R.id.tv_doctor_advice);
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
        ll = findViewById(R.id.ll);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        // onSuccess may replace this label when the response carries a referral mold.
        tvDoctor.setText("转诊医生建议");
        tvDoctorAdvice.setText("接诊医生建议");
        btFinish.setText("接收患者");
        btFinish.setVisibility(View.GONE);
        tvDept = findView(R.id.tv_doctor_dept);
        tvBaseAdvice = findView(R.id.tv_base_advice);

        llDictorAdvice = findView(R.id.ll_doctor_advice);
        llDictorAdvice.setVisibility(View.GONE);
        tvRechooseTime = findView(R.id.tv_rechoose_time);
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        tvRechooseTime.setVisibility(View.INVISIBLE);
        tvTime = findView(R.id.tv_time);
        mImageLayout = findView(R.id.imageLayout);
        mImageLayout.setItemFactory(this);
        mImageLayout.setImageEngine(this);
        // Reads the height from the layout params, so only a fixed size in the layout yields a
        // pixel value; WRAP_CONTENT or MATCH_PARENT would give their negative constants.
        mItemWH = (mImageLayout.getLayoutParams()).height;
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
        ll.setVisibility(View.GONE);
        tvVisit = findView(R.id.tv_visit);
        tvVisit.setVisibility(View.GONE);
        llReceiveDocttor = findView(R.id.ll_receive_doctor);
        llReceiveDocttor.setVisibility(View.GONE);
        tvReceiptAdvice = findViewById(R.id.tv_receipt_advice);
        rlReceive = findViewById(R.id.rl_receive);
        // Places root above the finish button; the cast requires root's parent to be a
        // RelativeLayout, otherwise a ClassCastException is thrown here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bt_finish);


    }

    @Override
    public void onClick(View v) {
        // Only the rechoose-time view is handled; clicks from any other view fall through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.tv_rechoose_time:
                TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_EXTRA);
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        Date endDate = new Date();

                        // A selection before the current moment is rejected with a toast and
                        // leaves chooseDate, chooseTime and tvTime unchanged; a midnight pick for
                        // today is always before now, so the morning slot is only reachable for
                        // later days.
                        if (date.before(endDate)) {
                            showShortToast("选择的时间不能小于当前时间");
                        } else {
                            SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                            SimpleDateFormat dt1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            chooseDate = dt.format(date);
                            // Midnight marks the morning slot, anything else the afternoon
                            if (dt1.format(date).equals("00:00")) {
                                tvTime.setText(chooseDate + "上午");
                                chooseTime = "上午";
                            } else {
                                tvTime.setText(chooseDate + "下午");
                                chooseTime = "下午";
                            }
                        }
                    }
                });
                pvTime.show();
                break;
        }
    }

    @Override
    public View createHead(ViewGroup parent) {
        ImageView imageView = new ImageView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(mItemWH, mItemWH);
        layoutParams.leftMargin = SizeUtils.dp2px(this, 10);
        layoutParams.rightMargin = SizeUtils.dp2px(this, 10);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.mipmap.wancheng_pic);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public View createItem(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_image_pick_item, parent, false);
    }

    @Override
    public void imageBind(Uri uri, View itemView, int position) {
        Utils.imageBind(uri, itemView, mImageLayout, position, stateMap, true, null);
    }
}
