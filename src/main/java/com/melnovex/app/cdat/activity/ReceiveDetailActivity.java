/*
 * Shows one referral's detail screen. It reads the status, referral type, permission value and
 * record id from the launching Intent, fetches the record from the server and fills the patient,
 * triage, referring-doctor, arrival-time and advice views from the reply. The status picks the
 * endpoint: "02" uses the reception-detail call and every other value the waiting-reception call.
 * Through judgeStatus it also decides which blocks show and what the bottom button says; for
 * statuses 01, 02 and 04 a button click goes to ReceiveDetailClickListener unless typeValue is
 * "4". initView must bind the views before setData runs, and judgeStatus must run only after the
 * reply is stored in data and receptionInfo. The activity also acts as its ImageLayout's item
 * factory, image engine and picker listener, uploading each picked image at once and tracking its
 * URL in uploadedUrls.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.bigkoo.pickerview.view.WheelTime;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.melnovex.app.cdat.ImageActivity;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ImageAdapter;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.ImageUpload;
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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 转诊详情
 */
public class ReceiveDetailActivity extends RxLifeActivity implements View.OnClickListener, ImageLayout.ImageItemFactory, ImageLayout.ImageEngine, ImageLayout.ImagePickerListener {

    /**
     * These view fields are all bound in initView; most of them are written only by the success
     * handlers in request, so they stay at their layout defaults until a reply arrives.
     */
    SimpleDraweeView sdPatientPic;
    TextView tvName;
    CheckBox cbSex;
    TextView tvAge;
    TextView tvPhone;
    TextView type;
    TextView tvNumber;
    TextView tvIdcard;
    TextView tvTypeTreatment;
    TextView tvTransferCondition;
    SimpleDraweeView sdTransferPic;
    TextView tvDoctorName;
    TextView tvAdviceDetail;
    Button btFinish;
    EditText etTriageAdvice;
    private RelativeLayout ll;
    private RecyclerView rlReceive;
    RecyclerView rl;
    private TextView tvReceiptAdvice;
    private TextView tvTime;
    TextView tvDoctor;
    TextView tvDoctorAdvice;
    /**
     * Half-day label, either 上午 or 下午. It is set from the reply's arriveTime ("1" gives 上午, any
     * other value including null gives 下午) and replaced when the user picks a new date.
     */
    String chooseTime;
    private View root;
    /**
     * Loaded only when referralType is not "02"; otherwise it stays null because the triage block
     * is hidden.
     */
    private Triage triageInfo;
    ReferralInfo receptionInfo;
    /**
     * Latest detail reply, null until a request succeeds. It is assigned before judgeStatus runs,
     * because judgeStatus's "02" branch reads it.
     */
    public WaitReceptionDetail data;
    Patient patientInfo;
    Intent intent;
    private LinearLayout llTriageItem;
    /**
     * When this extra is "02" the triage block is hidden and triageInfo is never read.
     */
    private String referralType;
    /**
     * Arrival date formatted as yyyy/MM/dd in the device's default locale. It is set from the
     * reply and replaced by the date picker.
     */
    String chooseDate;
    private TextView tvRechooseTime;
    private LinearLayout llDictorAdvice;
    private TextView tvVisit;
    private LinearLayout llReceiveDocttor;
    private TextView tvMainHistory;
    TextView tvHospital;
    private TextView tvDept;
    private TextView tvBaseAdvice;
    private TextView tvDescribe;
    private TextView tvTrconditionDescribe;
    TextView tvMainSymptom;
    TextView tvHelpSymptom;

    TextView tvTogether;
    TextView tvAdvice;
    TextView tvSuspect;
    TextView tvSign;
    /**
     * The value "4" hides the bottom button for statuses 01 and 04, hides the re-choose link for
     * 04, and turns a button click into a 权限不足 toast.
     */
    String typeValue;
    private HeadBar headBar;
    TextView referralDiease;

    /**
     * 获取图片数据的对象
     */
    ImageLayout mImageLayout;
    /**
     * The picked images in the image layout's order, each with its server URL once its upload has
     * finished (null until then)
     */
    Map<Uri, String> uploadedUrls = new LinkedHashMap<>();
    /**
     * 标记已完成的图片
     */
    Map<Uri, Boolean> stateMap = new HashMap<>();
    /**
     * item宽高
     */
    private int mItemWH;
    private ResizeOptions mResizeOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before setData, because setData's callbacks and the button wiring
        // write into the bound views. tvRechooseTime is routed to this activity's onClick, whose
        // only handled id is tv_rechoose_time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_include_with_button);
        initView();
        tvRechooseTime.setOnClickListener(this);
        setData();
    }

    @Override
    protected void onViewVisible() {
        // requestFocus only takes effect on a view that is focusable in the current mode. The head
        // bar is therefore made focusable, including in touch mode, before it asks for focus.
        headBar.setFocusable(true);
        headBar.setFocusableInTouchMode(true);
        headBar.requestFocus();
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private void setData() {
        // All four values come from Intent extras, and a missing extra reads as null. With no
        // referralStatus, request falls to the waiting-reception endpoint, but the switch in
        // judgeStatus and in the button listener would then throw NullPointerException.
        referralType = getIntent().getStringExtra("referralType");
        typeValue = getIntent().getStringExtra("typeValue");
        String referralStatus = getIntent().getStringExtra("referralStatus");
        String receiptId = getIntent().getStringExtra("receiptId");
        request(referralStatus, receiptId);
        click(referralStatus, receiptId);
    }

    private void request(String referralStatus, String receiptId) {
        // Status "02" loads through getReceptionDetail, and its image URL fields are
        // comma-separated. Every other status uses getWaitReceptionDetail, whose URL fields are
        // split on "&&&".
        if ("02".equals(referralStatus)) {
            subscribe(
                    Server.service().getReceptionDetail(receiptId)
                            .subscribe(new RespSubscriber<WaitReceptionDetail>(this) {
                                @Override
                                protected void onSuccess(WaitReceptionDetail data) {
                                    // Store the reply before judgeStatus is called below, since
                                    // its "02" case reads data.getReceptionInfo().
                                    ReceiveDetailActivity.this.data = data;
                                    receptionInfo = data.getReceptionInfo();
                                    // initView hides this container, so the detail content appears
                                    // only once a reply has arrived.
                                    ll.setVisibility(View.VISIBLE);
                                    // With a null referralMold the three captions keep the texts
                                    // set in initView. Mold "1" switches them to impression,
                                    // reason and treatment wording, and any other non-null mold
                                    // (for example "2") switches them to diagnosis, main findings
                                    // and doctor advice.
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
                                    // Runs after data and receptionInfo are set and before the
                                    // fields are filled, so button text and block visibility are
                                    // settled in the same pass.
                                    judgeStatus(referralStatus);
                                    if ("02".equals(referralType)) {
                                        llTriageItem.setVisibility(View.GONE);
                                    } else {
                                        llTriageItem.setVisibility(View.VISIBLE);
                                        triageInfo = data.getTriageInfo();
                                        // TextUtils.isEmpty is true for both null and "", so
                                        // either case shows the 暂未填写 placeholder. The triage
                                        // object itself must be present when referralType is not
                                        // "02".
                                        tvMainSymptom.setText(TextUtils.isEmpty(triageInfo.getMajorSymp()) ? "暂未填写" : triageInfo.getMajorSymp());
                                        tvSign.setText(TextUtils.isEmpty(triageInfo.getBodySign()) ? "暂未填写" : triageInfo.getBodySign());
                                        tvSuspect.setText(TextUtils.isEmpty(triageInfo.getSuspectedDiag()) ? "暂未填写" : triageInfo.getSuspectedDiag());
                                        tvHelpSymptom.setText(TextUtils.isEmpty(triageInfo.getAccessorySymp()) ? "暂未填写" : triageInfo.getAccessorySymp());
                                        tvTogether.setText(TextUtils.isEmpty(triageInfo.getComplication()) ? "暂未填写" : triageInfo.getComplication());
                                        tvAdvice.setText(TextUtils.isEmpty(triageInfo.getTriageSuggest()) ? "暂未填写" : triageInfo.getTriageSuggest());
                                    }
                                    // Patient, referring-doctor and reception info are
                                    // dereferenced below without null checks, so a successful
                                    // reply has to carry all three.
                                    patientInfo = data.getPatientInfo();
                                    ReceiptDoctor referDoctor = data.getReferDoctor();
                                    // The third argument is true only when receptionSuggest equals
                                    // "3". TextUtils.equals is null-safe, so a missing suggestion
                                    // simply gives false.
                                    Utils.setAvatar(sdPatientPic, patientInfo.getAvatar(), TextUtils.equals("3", receptionInfo.getReceptionSuggest()));
                                    tvName.setText(patientInfo.getName());
                                    Utils.setSex(cbSex, patientInfo.getSex());
                                    tvAge.setText(receptionInfo.getPatientAge() + "岁");
                                    tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone()) ? "暂未填写" : patientInfo.getPhone());
                                    type.setText(TextUtils.isEmpty(patientInfo.getMedicalType()) ? "医保类型：暂未填写" : "医保类型：" + patientInfo.getMedicalType());
                                    tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patientInfo.getOneCard());
                                    tvIdcard.setText(TextUtils.isEmpty(patientInfo.getIdCard()) ? "身份证号：暂未填写" : "身份证号：" + patientInfo.getIdCard());
                                    referralDiease.setText(TextUtils.isEmpty(receptionInfo.getReferralDiagName()) ? "暂未填写" : receptionInfo.getReferralDiagName());
                                    // In this branch the treatment label is set even when
                                    // treatmentType is empty; the waiting-reception branch skips
                                    // the call in that case.
                                    Utils.setText(tvTypeTreatment, Utils.getTreatmentTypeLabel(receptionInfo.getTreatmentType()));
                                    tvTransferCondition.setText(TextUtils.isEmpty(receptionInfo.getReferralCondition()) ? "暂未填写" : receptionInfo.getReferralCondition());
                                    Utils.setText(tvBaseAdvice, receptionInfo.getReferralSuggestLabel());
                                    Utils.setAvatar(sdTransferPic, referDoctor.getPhotoUrl());
                                    Utils.setText(tvMainHistory, receptionInfo.getIllnessHistory());
                                    tvDoctorName.setText(referDoctor.getName());
                                    tvHospital.setText(referDoctor.getHospitalName());
                                    tvDept.setText(referDoctor.getDeptName());
                                    // arriveDate must be a decimal epoch-millisecond string. A
                                    // null or non-numeric value makes Long.parseLong throw inside
                                    // the success handler.
                                    Date date = new Date(Long.parseLong(data.getReceptionInfo().getArriveDate()));
                                    SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                    chooseDate = dt.format(date);
                                    chooseTime = "1".equals(data.getReceptionInfo().getArriveTime()) ? "上午" : "下午";
                                    // The visible time text comes from Utils.getTime on the raw
                                    // fields, while chooseDate and chooseTime hold parsed copies
                                    // that the date picker can later replace.
                                    tvTime.setText(Utils.getTime(data.getReceptionInfo().getArriveDate(), data.getReceptionInfo().getArriveTime()));
                                    Utils.setText(tvAdviceDetail, receptionInfo.getReferralDoctorSuggest());
                                    String referralDoctorSuggestUrl = receptionInfo.getReferralDoctorSuggestUrl();
                                    if (!TextUtils.isEmpty(referralDoctorSuggestUrl)) {
                                        // String.split drops trailing empty pieces. For example,
                                        // "u1,u2" gives two URLs, and "u1," gives just one.
                                        String[] referralDoctorSuggestUrls = referralDoctorSuggestUrl.split(",");
                                        // Shows the images in a single horizontal, non-reversed
                                        // row.
                                        rl.setLayoutManager(new LinearLayoutManager(ReceiveDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        ImageAdapter adapter = new ImageAdapter(referralDoctorSuggestUrls);
                                        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                                            @SuppressWarnings("deprecation")
                                            @Override
                                            public void onItemClick(String url, View view) {
                                                // Opens the full-screen image with a shared-element
                                                // transition from the tapped view. If building or
                                                // starting that transition throws
                                                // IllegalArgumentException, the viewer is started
                                                // again without the animation.
                                                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(This(), view, Constants.TransitionName.IMAGE_TRANSIT);
                                                Intent intent = new Intent(This(), ImageActivity.class);
                                                intent.putExtra("url", url);
                                                try {
                                                    ActivityCompat.startActivity(This(), intent, optionsCompat.toBundle());
                                                } catch (IllegalArgumentException e) {
                                                    e.printStackTrace();
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        rl.setAdapter(adapter);
                                    }
                                    // The receiving doctor's advice images follow the same path as
                                    // the referring doctor's: split on commas, a horizontal row,
                                    // and tap to open ImageActivity.
                                    String receptionSuggest = receptionInfo.getReceptionSuggest();
                                    Utils.setText(tvReceiptAdvice, receptionSuggest);
                                    String receptionSuggestUrl = receptionInfo.getReceptionSuggestUrl();
                                    if (!TextUtils.isEmpty(receptionSuggestUrl)) {
                                        String[] receptionSuggestUrls = receptionSuggestUrl.split(",");
                                        rlReceive.setLayoutManager(new LinearLayoutManager(ReceiveDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        ImageAdapter adapter = new ImageAdapter(receptionSuggestUrls);
                                        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                                            @SuppressWarnings("deprecation")
                                            @Override
                                            public void onItemClick(String url, View view) {
                                                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(This(), view, Constants.TransitionName.IMAGE_TRANSIT);
                                                Intent intent = new Intent(This(), ImageActivity.class);
                                                intent.putExtra("url", url);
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
                            })
            );
        } else {
            // Covers statuses 01, 04, 06, 07 and any other value. The filling is the same as above
            // except for the treatment-type guard and the "&&&" URL separator.
            subscribe(
                    Server.service().getWaitReceptionDetail(receiptId)
                            .subscribe(new RespSubscriber<WaitReceptionDetail>(this) {
                                @Override
                                protected void onSuccess(WaitReceptionDetail data) {
                                    ReceiveDetailActivity.this.data = data;
                                    receptionInfo = data.getReceptionInfo();
                                    ll.setVisibility(View.VISIBLE);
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
                                    judgeStatus(referralStatus);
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
                                    Utils.setAvatar(sdPatientPic, patientInfo.getAvatar(), TextUtils.equals("3", receptionInfo.getReceptionSuggest()));
                                    tvName.setText(patientInfo.getName());
                                    Utils.setSex(cbSex, patientInfo.getSex());
                                    tvAge.setText(receptionInfo.getPatientAge() + "岁");
                                    tvPhone.setText(TextUtils.isEmpty(patientInfo.getPhone()) ? "暂未填写" : patientInfo.getPhone());
                                    type.setText(TextUtils.isEmpty(patientInfo.getMedicalType()) ? "医保类型：暂未填写" : "医保类型：" + patientInfo.getMedicalType());
                                    tvNumber.setText(TextUtils.isEmpty(patientInfo.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patientInfo.getOneCard());
                                    tvIdcard.setText(TextUtils.isEmpty(patientInfo.getIdCard()) ? "身份证号：暂未填写" : "身份证号：" + patientInfo.getIdCard());
                                    referralDiease.setText(TextUtils.isEmpty(receptionInfo.getReferralDiagName()) ? "暂未填写" : receptionInfo.getReferralDiagName());
                                    // An empty treatmentType leaves the field as the layout set it
                                    // instead of passing it through getTreatmentTypeLabel.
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
                                    Date date = new Date(Long.parseLong(data.getReceptionInfo().getArriveDate()));
                                    SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                                    chooseDate = dt.format(date);
                                    chooseTime = "1".equals(data.getReceptionInfo().getArriveTime()) ? "上午" : "下午";
                                    tvTime.setText(Utils.getTime(data.getReceptionInfo().getArriveDate(), data.getReceptionInfo().getArriveTime()));
                                    Utils.setText(tvAdviceDetail, receptionInfo.getReferralDoctorSuggest());
                                    String referralDoctorSuggestUrl = receptionInfo.getReferralDoctorSuggestUrl();
                                    if (!TextUtils.isEmpty(referralDoctorSuggestUrl)) {
                                        // split takes a regular expression, but & has no special
                                        // meaning, so this splits on the literal "&&&". For
                                        // example, "a&&&b" gives ["a", "b"].
                                        String[] referralDoctorSuggestUrls = referralDoctorSuggestUrl.split("&&&");
                                        rl.setLayoutManager(new LinearLayoutManager(ReceiveDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        ImageAdapter adapter = new ImageAdapter(referralDoctorSuggestUrls);
                                        rl.setAdapter(adapter);
                                    }
                                    String receptionSuggest = receptionInfo.getReceptionSuggest();
                                    Utils.setText(tvReceiptAdvice, receptionSuggest);
                                    String receptionSuggestUrl = receptionInfo.getReceptionSuggestUrl();
                                    if (!TextUtils.isEmpty(receptionSuggestUrl)) {
                                        String[] receptionSuggestUrls = receptionSuggestUrl.split("&&&");
                                        rlReceive.setLayoutManager(new LinearLayoutManager(ReceiveDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                        ImageAdapter adapter = new ImageAdapter(receptionSuggestUrls);
                                        // Taps open ImageActivity with the shared-element
                                        // transition, falling back to a plain start when
                                        // IllegalArgumentException is thrown.
                                        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                                            @SuppressWarnings("deprecation")
                                            @Override
                                            public void onItemClick(String url, View view) {
                                                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(This(), view, Constants.TransitionName.IMAGE_TRANSIT);
                                                Intent intent = new Intent(This(), ImageActivity.class);
                                                intent.putExtra("url", url);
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
                            })
            );
        }
    }


    private void click(String referralStatus, String receiptId) {
        btFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "01", "04" and "02" a typeValue of "4" only shows a toast; otherwise
                // ReceiveDetailClickListener runs the action. Other statuses do nothing. A null
                // referralStatus throws NullPointerException here on click.
                switch (referralStatus) {
                    case "01":
                    case "04":
                    case "02":
                        if ("4".equals(typeValue)) {
                            showShortToast("权限不足");
                        } else {
                            // A new ReceiveDetailClickListener is built on every click with the
                            // captured status and receipt id, and the clicked button is passed to
                            // its onClick.
                            new ReceiveDetailClickListener(ReceiveDetailActivity.this, referralStatus, receiptId).onClick(v);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Changes only the views named for each status. Anything not touched keeps its state from
     * initView or the layout, for example btFinish's initial 接收患者 text.
     */
    private void judgeStatus(String referralStatus) {
        switch (referralStatus) {
            case "01":
                // For status 01, typeValue "4" removes the button entirely; any other value shows
                // it as 就诊确认.
                if ("4".equals(typeValue)) {
                    btFinish.setVisibility(View.GONE);
                } else {
                    btFinish.setVisibility(View.VISIBLE);
                    btFinish.setText("就诊确认");
                }
                break;
            case "02":

                // The completed-reception status swaps the referring-doctor advice block for the
                // receiving-doctor block that initView hid.
                llDictorAdvice.setVisibility(View.GONE);
                llReceiveDocttor.setVisibility(View.VISIBLE);

                // Reads data, so this case only works after onSuccess has stored the reply. With
                // mold "1" and isReferral "0" the button shows as 回转. Mold "1" with isReferral
                // "1", or any other mold, hides it.
                if ("1".equals(data.getReceptionInfo().getReferralMold())) {
                    if ("0".equals(data.getReceptionInfo().getIsReferral())) {
                        btFinish.setVisibility(View.VISIBLE);
                        btFinish.setText("回转");
                    } else {
                        btFinish.setVisibility(View.GONE);
                    }
                } else {
                    btFinish.setVisibility(View.GONE);
                }

                break;
            case "04":
                llDictorAdvice.setVisibility(View.GONE);
                // INVISIBLE keeps the link's space in the layout, unlike GONE. Mold "2" hides the
                // re-choose link; other molds show it.
                if ("2".equals(receptionInfo.getReferralMold())) {
                    tvRechooseTime.setVisibility(View.INVISIBLE);
                } else {
                    tvRechooseTime.setVisibility(View.VISIBLE);
                }
                // This check comes after the mold check, so typeValue "4" hides the link whatever
                // the mold is, and also removes the button.
                if ("4".equals(typeValue)) {
                    tvRechooseTime.setVisibility(View.INVISIBLE);
                    btFinish.setVisibility(View.GONE);
                } else {
                    btFinish.setVisibility(View.VISIBLE);
                    btFinish.setText("接收患者");

                }
                break;
            // Status 06 hides both the advice block and the button and shows the visit label that
            // initView hid.
            case "06":
                llDictorAdvice.setVisibility(View.GONE);
                btFinish.setVisibility(View.GONE);
                tvVisit.setVisibility(View.VISIBLE);
                break;
            case "07":
                llDictorAdvice.setVisibility(View.GONE);
                btFinish.setVisibility(View.GONE);
                break;
            // Unlisted statuses leave every view as initView and the layout left it.
            default:
                break;
        }

    }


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


        // Default captions and button text. request overwrites tvDoctor when the reply has a
        // referralMold, and judgeStatus may change the button text.
        tvDoctor.setText("转诊医生建议");
        tvDoctorAdvice.setText("接诊医生建议");
        btFinish.setText("接收患者");
        tvDept = findView(R.id.tv_doctor_dept);
        tvBaseAdvice = findView(R.id.tv_base_advice);
        llDictorAdvice = findView(R.id.ll_doctor_advice);
        tvRechooseTime = findView(R.id.tv_rechoose_time);
        // Stays invisible unless judgeStatus's "04" case shows it.
        tvRechooseTime.setVisibility(View.INVISIBLE);
        tvTime = findView(R.id.tv_time);
        mImageLayout = findView(R.id.imageLayout);
        // Registers this activity for item creation, image binding and pick callbacks. This must
        // happen before the layout is used to pick images.
        mImageLayout.setItemFactory(this);
        mImageLayout.setImageEngine(this);
        mImageLayout.setImagePickerListener(this);
        // createHead uses this value as both width and height, so the ImageLayout needs a fixed
        // pixel height. MATCH_PARENT or WRAP_CONTENT would give -1 or -2 here.
        mItemWH = mImageLayout.getLayoutParams().height;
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

        // Hidden until request's success handler makes it visible.
        ll.setVisibility(View.GONE);

        tvVisit = findView(R.id.tv_visit);
        // Shown only by judgeStatus for status 06.
        tvVisit.setVisibility(View.GONE);

        llReceiveDocttor = findView(R.id.ll_receive_doctor);
        // Shown only by judgeStatus for status 02.
        llReceiveDocttor.setVisibility(View.GONE);
        tvReceiptAdvice = findViewById(R.id.tv_receipt_advice);
        rlReceive = findViewById(R.id.rl_receive);
        // The cast requires root's parent to be a RelativeLayout. The ABOVE rule keeps the
        // scrolling content from lying under the bottom button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bt_finish);


    }


    @Override
    public void onClick(View v) {
        // Only the re-choose-time link is routed here; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_rechoose_time:
                // Each tap builds a new non-cyclic picker of type YEAR_MONTH_DAY_EXTRA.
                TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_EXTRA);
                pvTime.setCyclic(false);
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Compares full instants with the current moment. Any picked instant
                        // before now is rejected with a toast, and the earlier chooseDate,
                        // chooseTime and tvTime text stay as they were.
                        if (date.before(new Date())) {
                            showShortToast("选择的时间不能小于当前时间");
                        } else {
                            SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                            chooseDate = dt.format(date);
                            // The shown text is the formatted date followed directly by the
                            // half-day label, in the form yyyy/MM/dd上午. chooseTime keeps just the
                            // label.
                            if (WheelTime.isMorning(date)) {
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
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mItemWH, mItemWH);
        params.leftMargin = SizeUtils.dp2px(this, 10);
        params.rightMargin = SizeUtils.dp2px(this, 10);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.mipmap.wancheng_pic);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public View createItem(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the ImageLayout adds
        // the returned view itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_image_pick_item, parent, false);
    }

    @Override
    public void imageBind(Uri uri, View itemView, int position) {
        // Binding is delegated to Utils.imageBind with this layout, the position and stateMap.
        Utils.imageBind(uri, itemView, mImageLayout, position, stateMap, false, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and gallery results so the ImageLayout can finish a pick. The null check
        // covers results delivered before initView has bound the layout.
        if (mImageLayout != null) mImageLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission answers so the ImageLayout can continue a pick that was waiting on a
        // runtime permission.
        if (mImageLayout != null)
            mImageLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each picked image is uploaded on its own as soon as it is picked. Its entry in uploadedUrls
     * is made at once, so the URL keeps the image's place whenever the upload finishes. Both
     * network errors and error codes remove the image.
     */
    @Override
    public void onImagePick(final Uri uri, final int insertPos) {
        // LinkedHashMap keeps a key's first insertion position when it is put again. If the same
        // uri is picked twice, it keeps its original place and its URL is reset to null until the
        // new upload finishes.
        uploadedUrls.put(uri, null);
        subscribe(Server.service()
                .uploadImage(Utils.createFilePart(this, uri))
                .subscribe(new RespSubscriber<ImageUpload>(this) {
                    @Override
                    protected void onSuccess(ImageUpload data) {
                        // Replaces the null placeholder with the server URL; the entry's position
                        // in the map does not change.
                        uploadedUrls.put(uri, data.fileUrl);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so the base subscriber's own error handling still
                        // happens, then the image is dropped.
                        super.onError(e);
                        onUploadFail(uri);
                    }

                    @Override
                    protected void onCodeError(int code, String msg) {
                        // Server-side error codes get the same treatment as network errors: the
                        // base handling runs first, then the image is removed.
                        super.onCodeError(code, msg);
                        onUploadFail(uri);
                    }
                }));
    }

    @Override
    public void onPickStart() {
        // Opens the waiting dialog when a pick begins; the picker's onError below closes it.
        showWaitingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Closes the waiting dialog opened by onPickStart when the picker reports an error.
        stopWaitingDialog();
    }

    /**
     * 上传图片失败
     */
    private void onUploadFail(Uri uri) {
        // Tells the user about the failure, then hands the layout, uploadedUrls and the failed uri
        // to Utils.removePickedImage.
        showShortToast("非常抱歉,图片上传失败");
        Utils.removePickedImage(mImageLayout, uploadedUrls, uri);
    }
}
