/*
 * Lets the user pick a suspected diagnosis from disease pages, one tab per subject fetched from
 * the server, and works in one of two modes set by the "referral" extra. In referral mode, a
 * disease picked on a page or returned by the search screen goes back to the caller as the
 * "disease" result, and the screen finishes. Otherwise the pick is only stored, and the next
 * button forwards patient, main symptom, sign and disease to TriageConditionActivity. A department
 * chosen in ChooseDepartmentActivity moves the pager to the tab whose subject name matches.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.DepartmentListPagerAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.Subject;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.base.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SuspectedDiagnosisActivity extends RxLifeActivity implements View.OnClickListener {
    /**
     * Request code for ChooseDepartmentActivity; onActivityResult tells it apart from
     * ChooseDieaseActivity.CHOOSE_CODE.
     */
    public static final int CHOOSE_DEPT = 1000;
    private DepartmentListPagerAdapter adapter;
    private Patient patient;
    private String mainSymptom;
    private String sign;
    private ArrayList<Subject> subjects;
    ViewPager viewPager;
    PagerSlidingTabStrip tab;
    HeadBar headBar;
    /**
     * Set only in non-referral mode by mListener; stays null until a page reports a pick, and the
     * next button checks for that.
     */
    private Disease disease;

    Button next;

    /**
     * Read in initView; it picks the next button's visibility, the listener given to the pages and
     * the search screen to open.
     */
    private boolean referral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_suspected_diagnosis);
        // initView has to run before initData, which reads referral and attaches listeners to next
        // and headBar.
        initView();
        mainSymptom = getIntent().getStringExtra("mainSymptom");
        sign = getIntent().getStringExtra("sign");
        patient = getIntent().getParcelableExtra("patient");

        subjects = new ArrayList<Subject>();
        // The fixed entry at index 0 comes before the server's subjects, and onActivityResult
        // counts it when it turns a matching index into a pager item.
        subjects.add(0, new Subject("全部"));
        initData();
    }

    private void initView() {
        // Defaults to false when the extra is absent.
        referral = getIntent().getBooleanExtra("referral",false);
        next = findView(R.id.next);
        // In referral mode a pick finishes the screen at once, so there is no next step to show.
        next.setVisibility(referral ? View.GONE : View.VISIBLE);
        viewPager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tab);
        headBar = findViewById(R.id.headBar);
        findView(R.id.iv_more).setOnClickListener(this);
    }

    private void initData() {
        subscribe(Server.service().querySubject()
                .subscribe(new RespSubscriber<List<Subject>>(this) {
                    @Override
                    protected void onSuccess(List<Subject> data) {
                        // The adapter is created only here, after the subjects arrive, so the
                        // pager and tab strip have no pages until this request succeeds.
                        subjects.addAll(data);
                        adapter = new DepartmentListPagerAdapter(getSupportFragmentManager(), sign, mainSymptom, subjects, referral ? mReferralListener : mListener,referral);
                        viewPager.setAdapter(adapter);
                        tab.setViewPager(viewPager);
                    }
                }));

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pick yet, a short toast is shown instead of moving on.
                if (disease != null) {
                    Intent intent = new Intent(SuspectedDiagnosisActivity.this, TriageConditionActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("mainSymptom", mainSymptom);
                    intent.putExtra("sign", sign);
                    intent.putExtra("disease", disease);
                    startActivity(intent);
                } else {
                    showShortToast("请选择疑似诊断");
                }
            }
        });

        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(referral){
                    Intent intent = new Intent(SuspectedDiagnosisActivity.this, SearchDisease2Activity.class);
                    // The result is handled in onActivityResult and passed straight back to this
                    // screen's caller.
                    startActivityForResult(intent, ChooseDieaseActivity.CHOOSE_CODE);
                }else{
                    // Passes the current context on, including disease, which may still be null.
                    Intent intent = new Intent(SuspectedDiagnosisActivity.this, SearchDiseaseActivity.class);
                    intent.putExtra("patient", patient);
                    intent.putExtra("mainSymptom", mainSymptom);
                    intent.putExtra("sign", sign);
                    intent.putExtra("disease", disease);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Referral mode returns the picked Disease2 under "disease" with RESULT_OK and closes this
     * screen.
     */
    private OnDiseaseSelectedListener<Disease2> mReferralListener = new OnDiseaseSelectedListener<Disease2>(){

        @Override
        public void onDiseaseSelected(Disease2 disease) {
            Intent intent = new Intent();
            intent.putExtra("disease", disease);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Non-referral mode only remembers the pick; a later pick replaces an earlier one.
     */
    private OnDiseaseSelectedListener<Disease> mListener = new OnDiseaseSelectedListener<Disease>(){
        @Override
        public void onDiseaseSelected(Disease d) {
            SuspectedDiagnosisActivity.this.disease = d;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // iv_more is the only view that has this activity as its click listener.
                startActivityForResult(new Intent(this, ChooseDepartmentActivity.class), CHOOSE_DEPT);
                break;
        }
    }


    /**
     * 选择相应的科室
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; for RESULT_OK both branches read data without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_DEPT:
                    Subject subject = data.getParcelableExtra("subject");
                    // The loop does not stop at a match, so if names repeat the last one wins; for
                    // subjects [fixed, A, B], choosing B selects item 2, and no match leaves the
                    // page unchanged.
                    for (int i = 0; i < subjects.size(); i++)
                        if (subjects.get(i).getSubjectName().equals(subject.getSubjectName()))
                            viewPager.setCurrentItem(i);
                    break;
                case ChooseDieaseActivity.CHOOSE_CODE:
                    // Hands the search screen's disease back to this screen's caller unchanged;
                    // the cast picks the putExtra(String, Parcelable) overload.
                    setResult(RESULT_OK,new Intent().putExtra("disease",(Parcelable)data.getParcelableExtra("disease")));
                    finish();
                    break;
            }
        }
    }

    /**
     * The listener for this screen's mode, which a disease page that the system recreated takes
     * again.
     */
    public OnDiseaseSelectedListener getOnDiseaseSelectedListener() {
        return referral ? mReferralListener : mListener;
    }

    /**
     * Generic, so referral pages report Disease2 and the others report Disease.
     */
    public interface OnDiseaseSelectedListener<T>{
        void onDiseaseSelected(T disease);
    }
}
