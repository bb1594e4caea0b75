/*
 * Collects the inputs of an upward or downward patient referral: disease, visit advice, visit
 * type, date and half-day, and either a referral condition or a main check text. It packs them
 * into a SaveTransferOrder for the next screen. onCreate binds views and reads the upDown, patient
 * and triageReferral extras. setUpView then reads an optional preset hospital and, when a patient
 * is present, requestData loads the illness history, service counts and advice labels. Results
 * from child screens arrive through onActivityResult into mDisease and mReferralCondition, while
 * advice labels and the radio group feed mAdvice, mAdviceName and mType through chooseType. The
 * choose button checks these fields in a fixed order before jumpChooseHospital builds the order
 * and picks the next activity.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.IllnessHistory;
import com.melnovex.doctor.lib.base.bean.entity.MedicalType;
import com.melnovex.doctor.lib.base.bean.entity.MyTriage;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReferralCondition;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.entity.ServiceInfo;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.FlowLayout;
import com.pelveto.lib.base.widget.HeadBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for the choose button, the disease row, both count rows,
 * the time text and the condition row; onClick dispatches on the view id.
 */
public class ChooseDieaseActivity extends RxLifeActivity implements View.OnClickListener {


    /**
     * View references are bound once in initView; the triage and referral count rows start
     * disabled and are enabled only when requestData reports a non-zero count.
     */
    Button btChooseCondition;
    RadioButton rbHospital;
    RadioButton rbOutPatient;
    LinearLayout llChoose;
    TextView tvIllness;
    LinearLayout llTriageNumber;
    TextView tvTriageNumber;
    LinearLayout llReferralNumber;
    TextView tvReferralNumber;
    TextView tvIdcard;
    TextView tvNumber;
    TextView type;
    TextView tvMobile;
    CheckBox cdSex;
    TextView tvName;
    SimpleDraweeView sdPatientPic;
    private TextView tvAge;
    private RadioGroup rg;
    private TextView tvChooseTime;
    /**
     * The preset hospital from the "hospital" extra is read in setUpView. When set, only the
     * advice label whose key equals the hospital's type is shown, and the flow goes on to
     * department choice rather than hospital choice.
     */
    private Hospital hospital;
    /**
     * Read in initView; when null, setUpView fills no header and loads no server data, so no
     * advice labels appear either.
     */
    private Patient patient;
    /**
     * Disease returned by the diagnosis picker; it must be set before a referral condition can be
     * picked or the order can be built.
     */
    private Disease2 mDisease;
    private String mAdvice;//就诊建议
    /**
     * Holds every advice type returned by getAdvice, including those not shown as labels when a
     * hospital is preset; onActivityResult searches it by key.
     */
    ArrayList<MedicalType> advicestype = new ArrayList<>();
    public static final int CHOOSE_CODE = 199;
    private static final int CHOOSE_CONDITON_CODE = 200;
    private String mAdviceName;
    private LinearLayout llChooseTrcondition;
    private ReferralCondition mReferralCondition;
    /**
     * Visit type code written by the radio listener: "0" outpatient, "1" inpatient, "2" follow-up;
     * it is reset to null when a checked follow-up button is hidden.
     */
    private String mType;
    /**
     * "fromTriage" and "fromReceive" make jumpChooseHospital copy triage data into the order; any
     * other value, null included, builds the shorter order.
     */
    private String triageReferral;
    private HeadBar headBar;
    private EditText etMainDiease;
    private TextView tvTransferCondition;
    private RadioButton rbVisit;
    /**
     * chooseDate holds a yyyy/MM/dd date and chooseTime the morning or afternoon label; both are
     * set together, and only for a date not before the moment it was picked.
     */
    private String chooseDate;
    private String chooseTime;
    private FlowLayout mFlowLayout;
    private TextView tvDescribeType;
    /**
     * "2" selects the downward layout, where the referral reason comes from the main check text;
     * any other value, null included, means upward with a required referral condition.
     */
    private String upDown;
    private LinearLayout llMainCheck;
    private EditText etMainCheck;
    private String refcond;
    private String isReferral;
    private String lastRefrralOrderNo;
    private String triageId;
    private String myTriageId;
    private String mainSymptom;
    private String sign;
    private String help;
    private String complication;
    private String advice;
    private String adviceName;
    private Disease disease;
    private String referralId;
    private String referralType;
    private SaveTransferOrder saveTransferOrder;
    private LinearLayout llCondition;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setUpView, because setUpView writes into the bound views and
        // depends on the patient read in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_diease);
        initView();
        setUpView();
    }

    private void setUpView() {
        hospital = getIntent().getParcelableExtra("hospital");
        if (hospital != null) {
            // With a preset hospital the button leads to department choice; chooseType later sets
            // the same text again for every advice.
            btChooseCondition.setText("选择科室");
        } else {
            btChooseCondition.setText("选择医院");
        }
        // The header and all three server requests depend on the patient extra, so without it the
        // screen stays empty and no advice can be chosen.
        if (patient != null) {
            Utils.setAvatar(sdPatientPic, patient.getAvatar());
            tvName.setText(patient.getName());
            tvMobile.setText(patient.getPhone());
            type.setText("医保类型：" + patient.getMedicalType());
            // An empty card number shows a "not filled in" text instead of a bare label.
            tvNumber.setText(TextUtils.isEmpty(patient.getOneCard()) ? "健康一卡通号：暂未填写" : "健康一卡通号：" + patient.getOneCard());
            tvIdcard.setText("身份证号：" + patient.getIdCard());
            tvAge.setText(patient.getAge() + "岁");
            Utils.setSex(cdSex, patient.getSex());
            requestData();
        }
    }

    private void initView() {
        // The extras are read before the views so the upDown branch below can set the layout.
        upDown = getIntent().getStringExtra("upDown");
        patient = getIntent().getParcelableExtra("patient");
        triageReferral = getIntent().getStringExtra("triageReferral");

        btChooseCondition = findViewById(R.id.bt_choose_condition);
        rbHospital = findViewById(R.id.rb_hospital);
        rbOutPatient = findViewById(R.id.rb_outPatient);
        llChoose = findViewById(R.id.ll_choose);
        tvIllness = findViewById(R.id.tv_illness);
        llTriageNumber = findViewById(R.id.ll_triage_number);
        tvTriageNumber = findViewById(R.id.tv_triage_number);
        llReferralNumber = findViewById(R.id.ll_referral_number);
        tvReferralNumber = findViewById(R.id.tv_referral_number);
        tvIdcard = findViewById(R.id.tv_idcard);
        tvNumber = findViewById(R.id.tv_number);
        type = findViewById(R.id.type);
        tvMobile = findViewById(R.id.tv_phone);
        cdSex = findViewById(R.id.cb_sex);
        tvName = findViewById(R.id.tv_name);
        sdPatientPic = findViewById(R.id.sd_patient_pic);
        tvAge = findViewById(R.id.tv_age);
        rg = findViewById(R.id.rg);
        tvChooseTime = findView(R.id.tv_choose_time);
        btChooseCondition.setOnClickListener(this);
        llChoose.setOnClickListener(this);
        // The count rows start disabled, and disabled views get no clicks, so the record screens
        // open only after requestData finds a non-zero count.
        llReferralNumber.setEnabled(false);
        llTriageNumber.setEnabled(false);
        llReferralNumber.setOnClickListener(this);
        llTriageNumber.setOnClickListener(this);
        tvChooseTime.setOnClickListener(this);
        etMainDiease = findView(R.id.et_main_diease);
        llChooseTrcondition = findView(R.id.ll_choose_trcondition);
        tvTransferCondition = findView(R.id.tv_transfer_condition);
        rbVisit = findView(R.id.rb_visit);
        mFlowLayout = findView(R.id.fl);
        tvDescribeType = findView(R.id.tv_describe_type);
        llMainCheck = findView(R.id.ll_main_check);
        etMainCheck = findView(R.id.et_main_check);
        headBar = findView(R.id.headBar);
        headBar.setRightTextColor(getResources().getColor(R.color.white));
        llCondition = findView(R.id.ll_condition);
        llChooseTrcondition.setOnClickListener(this);
        // Only two radio buttons share the row at first; chooseType widens it to three when the
        // follow-up button is shown.
        rg.setWeightSum(2);
        // A downward referral shows the main check input and hides the condition row; an upward
        // one does the reverse. The follow-up button is hidden in both until chooseType decides.
        if ("2".equals(upDown)) {
            headBar.setTitle("向下转诊");
            tvDescribeType.setText("诊断结果");
            rbVisit.setVisibility(View.GONE);
            llMainCheck.setVisibility(View.VISIBLE);
            llCondition.setVisibility(View.GONE);
        } else {
            headBar.setTitle("向上转诊");
            rbVisit.setVisibility(View.GONE);
            llMainCheck.setVisibility(View.GONE);
            llCondition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies an advice label choice. For a downward referral only advice key "1" offers the
     * follow-up type. The radio listener is (re)installed here, so radio picks only set mType once
     * an advice has been chosen, which getAdvice triggers by clicking the first label. The choose
     * button text follows the route jumpChooseHospital will take.
     */
    private void chooseType(String key, String value) {
        if ("2".equals(upDown)) {
            if ("1".equals(key)) {
                rg.setWeightSum(3);
                rbVisit.setVisibility(View.VISIBLE);
            } else {
                rg.setWeightSum(2);
                rbVisit.setVisibility(View.GONE);
                // A hidden follow-up choice is dropped, so the type has to be chosen again.
                if (rbVisit.isChecked()) {
                    // The listener is removed before clearCheck, because clearing fires
                    // onCheckedChanged with no checked button, and the lookup below would then
                    // find no view to read text from.
                    rg.setOnCheckedChangeListener(null);
                    rg.clearCheck();
                    mType = null;
                }
            }
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The type is taken from the checked button's text; a text other than the three
                // listed leaves mType unchanged.
                RadioButton rb = findViewById(group.getCheckedRadioButtonId());
                switch (rb.getText().toString()) {
                    case "门诊":
                        mType = "0";
                        break;
                    case "住院":
                        mType = "1";
                        break;
                    case "随访":
                        mType = "2";
                        break;
                }
            }
        });
        mAdvice = key;
        mAdviceName = value;
        // Example: no preset hospital and key "3" gives doctor choice, key "1" hospital choice;
        // any key with a preset hospital gives department choice.
        if (hospital == null) {
            switch (mAdvice) {
                case "3":
                    btChooseCondition.setText("选择医生");
                    break;
                default:
                    btChooseCondition.setText("选择医院");
                    break;
            }
        } else {
            btChooseCondition.setText("选择科室");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The checks run in the order disease, advice, type, date, so only the first missing item
        // is reported; the referral condition of an upward referral is checked later in
        // jumpChooseHospital.
        if (id == R.id.bt_choose_condition) {
            if (mDisease == null) {
                showShortToast("请先选择疾病");
            } else if (TextUtils.isEmpty(mAdviceName)) {
                showShortToast("请先选择就诊建议");
            } else if (TextUtils.isEmpty(mType)) {
                showShortToast("请先选择就诊类型");
            } else if (TextUtils.isEmpty(chooseDate)) {
                showShortToast("请先选择就诊时间");
            } else {
                Log.d("jdoe", mType);
                jumpChooseHospital();
            }
        } else if (id == R.id.ll_choose) {
            Intent intent = new Intent(this, SuspectedDiagnosisActivity.class);
            // The "referral" flag is passed to the diagnosis picker, whose result comes back under
            // CHOOSE_CODE.
            intent.putExtra("referral", true);
            startActivityForResult(intent, CHOOSE_CODE);
        } else if (id == R.id.ll_referral_number) {
            Intent referralIntent = new Intent(this, PatientReferralRecordActivity.class);
            // patient is not null here, because these rows are enabled only by requestData, which
            // runs only with a patient.
            referralIntent.putExtra("patientId", patient.getPatientId());
            startActivity(referralIntent);
        } else if (id == R.id.ll_triage_number) {
            Intent triageIntent = new Intent(this, PatientTriageRecordActivity.class);
            triageIntent.putExtra("patientId", patient.getPatientId());
            startActivity(triageIntent);
        } else if (id == R.id.tv_choose_time) {
            TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_EXTRA);
            pvTime.setCyclic(false);
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A date earlier than the current moment is rejected, and any previous
                    // chooseDate and chooseTime stay as they were.
                    if (date.before(new Date())) {
                        showShortToast("选择的时间不正确，请重新选择");
                    } else {
                        SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                        chooseDate = dt.format(date);
                        // Only the half-day is kept from the time of day; both the label and
                        // chooseTime get the morning or afternoon text appended to the date.
                        if (WheelTime.isMorning(date)) {
                            tvChooseTime.setText(chooseDate + "上午");
                            chooseTime = "上午";
                            tvChooseTime.setTextColor(getResources().getColor(R.color.color_33));
                        } else {
                            tvChooseTime.setText(chooseDate + "下午");
                            chooseTime = "下午";
                            tvChooseTime.setTextColor(getResources().getColor(R.color.color_33));
                        }
                    }
                }
            });
            pvTime.show();
        } else if (id == R.id.ll_choose_trcondition) {
            // Referral conditions are listed per disease, so the picker needs mDisease's id, along
            // with upDown.
            if (mDisease == null) {
                showShortToast("请先选择疾病");
            } else {
                Intent chooseconditionIntent = new Intent(this, ReferralConditionActivity.class);
                chooseconditionIntent.putExtra("illnessId", mDisease.getId());
                chooseconditionIntent.putExtra("upDown", upDown);
                startActivityForResult(chooseconditionIntent, CHOOSE_CONDITON_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes ignore results other than RESULT_OK, so cancelling a picker keeps the
        // earlier choice.
        if (requestCode == CHOOSE_CODE && resultCode == RESULT_OK) {
            mDisease = data.getParcelableExtra("disease");
            // Passing 0 for every side removes the placeholder arrow drawables, and the darker
            // text color marks the row as filled.
            tvIllness.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvIllness.setText(mDisease.getIllName());
            tvIllness.setTextColor(getResources().getColor(R.color.color_33));
        }
        if (requestCode == CHOOSE_CONDITON_CODE && resultCode == RESULT_OK) {
            mReferralCondition = data.getParcelableExtra("referralCondition");
            tvTransferCondition.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTransferCondition.setText(mReferralCondition.getRefCond());
            tvTransferCondition.setTextColor(getResources().getColor(R.color.color_33));
            // If the condition carries a suggested advice, its key is looked up in advicestype,
            // and its label is selected: the label at the same index, or with a preset hospital
            // the one label, which only the hospital's own type has. Position -1 means no shown
            // advice has that key, and nothing changes.
            if (mReferralCondition.getRefAdviseName() != null) {
                int position=-1;
                // Worked example: keys "1","2","3" and suggested advice "2". With no hospital,
                // position is 1 and the second label is selected. With a preset hospital of type
                // "2", only that label exists, so position 1 maps to child 0.
                for(int i=0;i<advicestype.size();i++){
                    if(advicestype.get(i).getKey().equals(mReferralCondition.getRefAdvise())
                            && (hospital == null || hospital.getType().equals(advicestype.get(i).getKey()))){
                        position=i;
                        break;
                    }
                }
                Log.i("jdoe", "position=======" + position);
                if(position!=-1){
                    selectLabel(mFlowLayout.getChildAt(hospital == null ? position : 0));
                    // chooseType also sets mAdvice and mAdviceName, exactly as a tap on the label
                    // would.
                    chooseType(advicestype.get(position).getKey(),advicestype.get(position).getValue());
                }
            }
        }
    }

    /**
     * Fetches the advice types for the current doctor and direction and turns them into selectable
     * labels in mFlowLayout; each label's click runs selectLabel and then chooseType.
     */
    private void getAdvice() {
        subscribe(Server.service().getTransferAdvice(Utils.getDoctorId(), upDown)
                .subscribe(new RespSubscriber<List<MedicalType>>(this) {
                    @Override
                    protected void onSuccess(final List<MedicalType> medicalTypes) {
                        // All types are stored, even when only one label is built, so later key
                        // lookups see the full list.
                        advicestype.addAll(medicalTypes);
                        if (hospital != null) {
                            for (int i = 0; i < medicalTypes.size(); i++) {
                                TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_textview_item, null);
                                final MedicalType medicalType = medicalTypes.get(i);
                                // With a preset hospital only the first type whose key equals the
                                // hospital's type gets a label, and the break stops the loop after
                                // it.
                                if (hospital.getType().equals(medicalType.getKey())) {
                                    textView.setBackgroundResource(R.drawable.flow_text_selector);
                                    textView.setText(medicalType.getValue());
                                    textView.setTextColor(getResources().getColorStateList(R.color.flowlayout_color));
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            selectLabel(view);
                                            chooseType(medicalType.getKey(), medicalType.getValue());
                                        }
                                    });
                                    mFlowLayout.addView(textView);
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < medicalTypes.size(); i++) {
                                TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_textview_item, null);
                                final MedicalType medicalType = medicalTypes.get(i);
                                textView.setBackgroundResource(R.drawable.flow_text_selector);
                                textView.setText(medicalType.getValue());
                                textView.setTextColor(getResources().getColorStateList(R.color.flowlayout_color));
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectLabel(view);
                                        chooseType(medicalType.getKey(), medicalType.getValue());
                                    }
                                });
                                mFlowLayout.addView(textView);
                            }
                        }
                        // Clicking the first label preselects an advice, which also installs the
                        // radio listener in chooseType.
                        if (medicalTypes.size() > 0) {
                            mFlowLayout.getChildAt(0).performClick();
                        }
                    }
                }));
    }

    /**
     * Keeps a single selected label: every other selected child is cleared before the given view
     * is selected, so the selector background and color list show one choice.
     */
    private void selectLabel(View view) {
        int count = mFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mFlowLayout.getChildAt(i);
            if (child != view && child.isSelected()) {
                child.setSelected(false);
            }
        }
        view.setSelected(true);
    }

    /**
     * Builds the SaveTransferOrder and opens the next screen. onClick has already ensured that
     * mDisease, mAdvice, mType and chooseDate are set, so mAdvice.equals below is reached only
     * with a chosen advice.
     */
    private void jumpChooseHospital() {
        if ("2".equals(upDown)) {
            // In a downward referral the reason is the free text of the main check field and may
            // be empty; an upward referral needs a picked condition or stops with a toast.
            refcond = getText(etMainCheck);
        } else {
            if (mReferralCondition == null) {
                showShortToast("请先选择转诊原因");
                return;
            } else {
                refcond = mReferralCondition.getRefCond();
            }
        }
        // These extras are read at each jump and passed unchanged into every form of the order.
        isReferral = getIntent().getStringExtra("isReferral");
        lastRefrralOrderNo = getIntent().getStringExtra("lastRefrralOrderNo");
        referralId = getIntent().getStringExtra("id");

        if ("fromTriage".equals(triageReferral)) {
            // Triage origin: the order's first value is the triage record's own id, and the triage
            // details are copied from the "myTriage" extra, with referral type "01".
            MyTriage myTriage = getIntent().getParcelableExtra("myTriage");
            triageId = myTriage.getTriageId();
            myTriageId = myTriage.getId();
            mainSymptom = myTriage.getMainSymptom();
            sign = myTriage.getSign();
            help = myTriage.getHelp();
            complication = myTriage.getComplication();
            advice = myTriage.getAdvice();
            adviceName = myTriage.getAdviceName();
            disease = myTriage.getDisease();
            referralType = "01";
            saveTransferOrder = new SaveTransferOrder(myTriageId, triageId, mainSymptom, sign, help,
                    complication, advice, adviceName, disease, triageReferral, upDown,
                    getText(etMainDiease), "", mAdvice, mAdviceName, refcond,
                    mDisease.getId(), mDisease.getIllName(), mType, patient, referralType, chooseDate,
                    chooseTime, isReferral, lastRefrralOrderNo);

        } else if ("fromReceive".equals(triageReferral)) {
            // Receive origin copies the same triage details as above, but the first value is the
            // "id" extra instead of the triage record id.
            MyTriage myTriage = getIntent().getParcelableExtra("myTriage");
            triageId = myTriage.getTriageId();
            myTriageId = myTriage.getId();
            mainSymptom = myTriage.getMainSymptom();
            sign = myTriage.getSign();
            help = myTriage.getHelp();
            complication = myTriage.getComplication();
            advice = myTriage.getAdvice();
            adviceName = myTriage.getAdviceName();
            disease = myTriage.getDisease();
            referralType = "01";
            saveTransferOrder = new SaveTransferOrder(referralId, triageId, mainSymptom, sign, help,
                    complication, advice, adviceName, disease, triageReferral, upDown,
                    getText(etMainDiease), "", mAdvice, mAdviceName, refcond,
                    mDisease.getId(), mDisease.getIllName(), mType, patient, referralType, chooseDate,
                    chooseTime, isReferral, lastRefrralOrderNo);
        } else {
            // Any other origin has no triage data, so the shorter constructor is used with
            // referral type "02".
            referralType = "02";
            saveTransferOrder = new SaveTransferOrder(referralId, triageReferral, upDown, getText(etMainDiease), "", mAdvice, mAdviceName,
                    refcond, mDisease.getId(), mDisease.getIllName(), mType, patient, referralType, chooseDate, chooseTime,
                    isReferral, lastRefrralOrderNo);
        }

        // The route matches the button text set in chooseType: advice "3" goes to doctor choice
        // before the preset hospital is considered; otherwise a preset hospital goes to department
        // choice, and only that path also passes the hospital.
        if (mAdvice.equals("3")) {
            startActivity(new Intent(This(), ChooseDoctorActivity.class).putExtra("saveTransferOrder", saveTransferOrder));
        } else if (hospital != null) {
            startActivity(new Intent(This(), ChooseDeptActivity.class).putExtra("saveTransferOrder", saveTransferOrder)
                    .putExtra("hospital", hospital));
        } else {
            startActivity(new Intent(This(), ChooseHospitalActivity.class).putExtra("saveTransferOrder", saveTransferOrder));
        }
    }

    /**
     * Starts three requests for the patient: illness history, service counts and advice types.
     * Each result updates its own views when it arrives, so the order of completion does not
     * matter.
     */
    public void requestData() {
        subscribe(Server.service().queryIllnessHistory(patient.getPatientId())
                .subscribe(new RxLifeActivity.RespSubscriber<IllnessHistory>(this) {
                    @Override
                    protected void onSuccess(IllnessHistory data) {
                        // The history text uses "&&&" as a line separator, so "cough&&&fever"
                        // shows as two lines.
                        etMainDiease.setText(data.getIllnessHistory().replace("&&&", "\n"));
                    }

                    @Override
                    protected void onDataNull() {
                        // An empty history keeps only the base handling and leaves the field as it
                        // was.
                        super.onDataNull();
                    }
                }));

        subscribe(Server.service().getServiceInfo(patient.getPatientId())
                .subscribe(new RxLifeActivity.RespSubscriber<List<ServiceInfo>>(this) {
                    private ServiceInfo triageInfo;
                    private ServiceInfo referralInfo;

                    @Override
                    protected void onSuccess(List<ServiceInfo> data) {

                        // The first two entries are each sorted by type: "01" is triage, any other
                        // type is referral. Example: types "02" with 3 and "01" with 0 give
                        // referral count 3 and triage count 0.
                        if ("01".equals(data.get(0).getServiceType())) {
                            triageInfo = data.get(0);
                        } else {
                            referralInfo = data.get(0);
                        }
                        if ("01".equals(data.get(1).getServiceType())) {
                            triageInfo = data.get(1);
                        } else {
                            referralInfo = data.get(1);
                        }

                        int triageNum = triageInfo.getServiceNum();
                        tvTriageNumber.setText(triageNum + "");
                        int referralNum = referralInfo.getServiceNum();
                        tvReferralNumber.setText(referralNum + "");
                        // A zero count keeps its row disabled, so no empty record screen can be
                        // opened; a non-zero count enables it.
                        if (triageNum == 0) {
                            llTriageNumber.setEnabled(false);
                        } else {
                            llTriageNumber.setEnabled(true);
                        }
                        if (referralNum == 0) {
                            llReferralNumber.setEnabled(false);
                        } else {
                            llReferralNumber.setEnabled(true);
                        }

                    }
                }));
        // Advice labels are requested here, so they, like the other data, appear only when a
        // patient was passed.
        getAdvice();
    }


}
