/*
 * Robolectric tests for starting outgoing referrals and browsing them: the home screen per
 * direction, referring upward to a hospital department, referring downward with a follow-up visit,
 * referring to a doctor, the patient's record screens, and the history's tabs, search, detail and
 * revoke. Host.signIn switches the signed-in doctor: d1002's home has no direction toggle and
 * shows only upward referrals, and d2001 is used for the follow-up case. Most tests walk a form
 * forward screen by screen and use giveResult to hand a picker's result back to the form that
 * opened it. Three private helpers find a tab view, pick the first of a month on the form's date
 * picker, and read a header title.
 */
package com.melnovex.app.cdat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnovex.app.cdat.activity.ChooseDieaseActivity;
import com.melnovex.app.cdat.activity.ChooseDoctorActivity;
import com.melnovex.app.cdat.activity.ChooseHospitalActivity;
import com.melnovex.app.cdat.activity.NewDoctorDetailActivity;
import com.melnovex.app.cdat.activity.PatientReferralRecordActivity;
import com.melnovex.app.cdat.activity.PatientTriageRecordActivity;
import com.melnovex.app.cdat.activity.ReferralConditionActivity;
import com.melnovex.app.cdat.activity.ReferralHistoryMainActivity;
import com.melnovex.app.cdat.activity.SearchDisease2Activity;
import com.melnovex.app.cdat.activity.SearchHospitalActivity;
import com.melnovex.app.cdat.activity.SearchHospitalDoctorActivity;
import com.melnovex.app.cdat.activity.SearchPatientActivity;
import com.melnovex.app.cdat.activity.SearchReferralHistoryActivity;
import com.melnovex.app.cdat.activity.StartReferralMainActivity;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.app.cdat.activity.TransferOrderDetailActivity;
import com.melnovex.app.cdat.activity.TriageRecordDetailActivity;
import com.melnovex.app.cdat.adapter.ReferralHistoryAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Referral;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.pelveto.lib.base.widget.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import rx.schedulers.TestScheduler;

/**
 * The tests share AppTest's helpers with the reception tests. The tab, pickDate and title helpers
 * below depend on this app's layouts.
 */
public class ReferralJobsTest extends AppTest {

    /** The referral home lists the doctor's patients under each direction; 历史 opens the history. */
    @Test
    public void referralHomeListsPatientsPerDirectionAndOpensHistory() {
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        // The default direction lists three patients, and so does the rb_right direction.
        assertEquals(3, count(list(home)));
        click(home.findViewById(R.id.rb_right));
        assertEquals(3, count(list(home)));
        clickRow(list(home), 1);
        ChooseDieaseActivity form = follow(home, ChooseDieaseActivity.class);
        assertEquals("李梅", text(form, R.id.tv_name));
        // A patient opened under rb_right gets a form titled 向下转诊, so rb_right is the downward
        // direction.
        assertEquals("向下转诊", title(form));

        click(headRight(home, "历史"));
        follow(home, ReferralHistoryMainActivity.class);

        Host.signIn(Host.server.doctorJson("d1002"));
        StartReferralMainActivity township = open(StartReferralMainActivity.class);
        // findViewById returns null, so this doctor's home has no rb_right view at all, only the
        // upward title and two patients.
        assertNull(township.findViewById(R.id.rb_right));
        assertEquals("向上转诊", title(township));
        assertEquals(2, count(list(township)));
    }

    /** Refer a patient upward to a hospital's department, with each check the form makes on the way;
     *  the illness screen rotated keeps its pages and its pick; the images keep their order whichever upload ends first. */
    @Test
    public void referUpwardToAHospitalDepartment() throws IOException {
        Host.signIn(Host.server.doctorJson("d1002"));
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        clickRow(list(home), 0);
        ChooseDieaseActivity form = follow(home, ChooseDieaseActivity.class);
        assertEquals("高血压病史20年", text(form, R.id.et_main_diease));
        assertEquals("2", text(form, R.id.tv_triage_number));
        // The form is filled from the patient's record: the main disease text and two triage and
        // two referral records.
        assertEquals("2", text(form, R.id.tv_referral_number));
        FlowLayout labels = form.findViewById(R.id.fl);
        assertEquals(2, labels.getChildCount());
        // The form shows two advice labels, and the first comes preselected.
        assertTrue(labels.getChildAt(0).isSelected());
        assertEquals(Color.WHITE, headRight(form, null).getCurrentTextColor());
        // The follow-up radio is GONE on an upward form.
        assertEquals(View.GONE, form.findViewById(R.id.rb_visit).getVisibility());

        Button next = form.findViewById(R.id.bt_choose_condition);
        click(next);
        // Each press of next reports the first missing field, in this order: illness, treatment
        // type, time, reason.
        assertEquals("请先选择疾病", toast());
        click(form.findViewById(R.id.ll_choose));
        // recreated rebuilds the illness picker before it is used. Both pages must still hold
        // their 7 and 4 rows, and the pick made after rebuilding must reach the form.
        SuspectedDiagnosisActivity illnesses = recreated(form, SuspectedDiagnosisActivity.class);
        assertEquals(7, count(page(illnesses, 0)));
        assertEquals(4, count(page(illnesses, 1)));
        clickRow(page(illnesses, 0), 0);
        giveResult(form, illnesses);
        assertEquals("高血压病", text(form, R.id.tv_illness));
        click(next);
        assertEquals("请先选择就诊类型", toast());
        click(form.findViewById(R.id.rb_hospital));
        click(next);
        assertEquals("请先选择就诊时间", toast());
        // Picks January 1 of next year, morning. The order screen later shows this as a time
        // ending in /01/01上午.
        pickDate(form, 1, 1, 0);
        click(next);
        assertEquals("请先选择转诊原因", toast());

        click(form.findViewById(R.id.ll_choose_trcondition));
        ReferralConditionActivity reasons = follow(form, ReferralConditionActivity.class);
        assertEquals(2, count(list(reasons)));
        click(reasons.findViewById(R.id.choose_hospital));
        // Confirming with the custom box still empty is refused with a toast.
        assertEquals("请填写自定义转诊条件", toast());
        // the rows hold a tv_advice too: the typed reason's box is the one beside the button
        View own = ((ViewGroup) reasons.findViewById(R.id.choose_hospital).getParent()).getChildAt(4);
        ((EditText) own).setText("血压控制不佳，需调整用药");
        // With the box filled, confirming returns the typed text as the reason.
        click(reasons.findViewById(R.id.choose_hospital));
        giveResult(form, reasons);
        assertEquals("血压控制不佳，需调整用药", text(form, R.id.tv_transfer_condition));

        click(next);
        ChooseHospitalActivity hospitals = follow(form, ChooseHospitalActivity.class);
        assertEquals(3, count(page(hospitals, 0)));
        click(tab(hospitals, 1));
        assertEquals(2, count(page(hospitals, 1)));
        // Besides the two tab pages, the hospital screen holds a separate rlRight list with four
        // rows.
        assertEquals(4, count(hospitals.findViewById(R.id.rlRight)));
        click(headRight(hospitals, "搜索"));
        SearchHospitalActivity search = follow(hospitals, SearchHospitalActivity.class);
        search(search, "藁城");
        assertEquals(1, count(list(search)));
        // The single search hit is picked from the search screen's rlRight list. This goes
        // straight to the order, which already shows the department 内科.
        clickRow(search.findViewById(R.id.rlRight), 0);

        TransferOrderActivity order = follow(search, TransferOrderActivity.class);
        assertEquals("石家庄市藁城区人民医院", text(order, R.id.tv_hospital));
        assertEquals("内科", text(order, R.id.tv_depart));
        assertEquals("住院", text(order, R.id.tv_type_treatment));
        assertTrue(text(order, R.id.tv_time).endsWith("/01/01上午"));
        ((EditText) order.findViewById(R.id.et_triage_advice)).setText("氨氯地平加量后仍头痛");
        // callsHeld holds each upload on its own TestScheduler. Running the second upload before
        // the first makes the later pick finish first.
        List<TestScheduler> uploads = callsHeld();
        pickImage(order, Uri.parse("content://cdat.test/picked/7.jpg"), new byte[]{1, 2, 3});
        pickImage(order, Uri.parse("content://cdat.test/picked/8.jpg"), new byte[]{4, 5});
        run(uploads.get(1));
        run(uploads.get(0));
        // callsAtOnce comes after both uploads are run and before submitting.
        callsAtOnce();
        click(order.findViewById(R.id.bt_finish));

        ReferralHistoryMainActivity history = follow(order, ReferralHistoryMainActivity.class);
        // The new referral joins the two seeded ones and is listed first.
        assertEquals(3, count(page(history, 0)));
        clickRow(page(history, 0), 0);
        TransferOrderDetailActivity detail = follow(history, TransferOrderDetailActivity.class);
        assertEquals("氨氯地平加量后仍头痛", text(detail, R.id.tv_advice_detail));
        assertEquals("内科", text(detail, R.id.tv_depart));
        assertEquals(2, count(detail.findViewById(R.id.rl)));
        click(row(detail.findViewById(R.id.rl), 0).findViewById(R.id.sd_patient_pic));
        // Even though the second upload finished first, the first image in the detail is still the
        // first picked.
        assertArrayEquals(new byte[]{1, 2, 3}, served(shadowOf(detail).getNextStartedActivity().getStringExtra("url")));
    }

    /** Refer downward with a typed main check result; advice "1" offers 随访; a past date is refused. */
    @Test
    public void referDownwardWithAFollowUpVisit() {
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        click(home.findViewById(R.id.rb_right));
        clickRow(list(home), 1);
        ChooseDieaseActivity form = follow(home, ChooseDieaseActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_main_check).getVisibility());
        // A downward form shows the main-check box and hides the condition row.
        assertEquals(View.GONE, form.findViewById(R.id.ll_condition).getVisibility());
        FlowLayout labels = form.findViewById(R.id.fl);
        assertEquals(1, labels.getChildCount());
        assertEquals("转回基层医疗机构", ((TextView) labels.getChildAt(0)).getText().toString());
        // It shows one label, and the follow-up radio is visible.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rb_visit).getVisibility());

        click(form.findViewById(R.id.ll_choose));
        SuspectedDiagnosisActivity diseases = follow(form, SuspectedDiagnosisActivity.class);
        click(headRight(diseases, "搜索"));
        SearchDisease2Activity found = follow(diseases, SearchDisease2Activity.class);
        search(found, "冠状");
        assertEquals(1, count(list(found)));
        click(row(list(found), 0).findViewById(R.id.av));
        // The search screen's pick goes back to the disease picker, and the picker's result then
        // goes back to the form. Both hand-offs are needed, in this order.
        giveResult(diseases, found);
        giveResult(form, diseases);
        assertEquals("冠状动脉粥样硬化性心脏病", text(form, R.id.tv_illness));
        ((EditText) form.findViewById(R.id.et_main_check)).setText("冠脉造影示前降支狭窄50%");
        click(form.findViewById(R.id.rb_visit));
        pickDate(form, 0, 1, 0);
        // January 1 of the current year is refused, because by the time the test runs it has
        // normally passed.
        assertEquals("选择的时间不正确，请重新选择", toast());
        // February 1 of next year, afternoon, shown later as /02/01下午.
        pickDate(form, 1, 2, 1);
        click(form.findViewById(R.id.bt_choose_condition));

        ChooseHospitalActivity hospitals = follow(form, ChooseHospitalActivity.class);
        assertEquals(3, count(page(hospitals, 0)));
        clickRow(page(hospitals, 0), 1);
        TransferOrderActivity order = follow(hospitals, TransferOrderActivity.class);
        assertEquals("正定县诸福屯镇卫生院", text(order, R.id.tv_hospital));
        assertEquals("主要检查结果", text(order, R.id.tv_trcondition_describe));
        assertEquals("冠脉造影示前降支狭窄50%", text(order, R.id.ref_condition));
        // On a downward order, the typed main-check text is labelled 主要检查结果 in place of a reason,
        // and the type reads 随访.
        assertEquals("随访", text(order, R.id.tv_type_treatment));
        assertTrue(text(order, R.id.tv_time).endsWith("/02/01下午"));
        click(order.findViewById(R.id.bt_finish));

        ReferralHistoryMainActivity history = follow(order, ReferralHistoryMainActivity.class);
        // History opens on page 0, with the new referral listed before the seeded one.
        assertEquals(0, ((ViewPager) history.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, count(page(history, 0)));
        assertEquals("李梅", text(row(page(history, 0), 0), R.id.tv_name));
    }

    /** The downward referral's 随访 goes with advice "1" alone: picking another advice takes it away, and the form asks for a type again. */
    @Test
    public void followUpGoesWithTheAdviceThatOffersIt() {
        Host.signIn(Host.server.doctorJson("d2001"));
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        click(home.findViewById(R.id.rb_right));
        click(home.findViewById(R.id.fl_search));
        SearchPatientActivity search = follow(home, SearchPatientActivity.class);
        search(search, "JK0001002");
        // Searching by the patient code goes straight to that patient's form, which has two
        // labels.
        ChooseDieaseActivity form = follow(search, ChooseDieaseActivity.class);
        FlowLayout labels = form.findViewById(R.id.fl);
        assertEquals(2, labels.getChildCount());
        chooseIllness(form);
        pickDate(form, 1, 1, 0);
        RadioButton followUp = form.findViewById(R.id.rb_visit);
        click(followUp);
        click(labels.getChildAt(1));
        assertEquals(View.GONE, followUp.getVisibility());
        // Choosing the second label hides the follow-up radio and unchecks it, so the form has no
        // treatment type any more.
        assertFalse(followUp.isChecked());
        click(form.findViewById(R.id.bt_choose_condition));
        // Submitting then asks for a type again, even though a date was picked.
        assertEquals("请先选择就诊类型", toast());
    }

    /** Refer to a doctor: a listed reason advising "3" turns the form to the doctor picker. */
    @Test
    public void referToADoctor() {
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        clickRow(list(home), 0);
        ChooseDieaseActivity form = follow(home, ChooseDieaseActivity.class);
        chooseIllness(form);
        click(form.findViewById(R.id.ll_choose_trcondition));
        ReferralConditionActivity reasons = follow(form, ReferralConditionActivity.class);
        clickRow(list(reasons), 1);
        giveResult(form, reasons);
        FlowLayout labels = form.findViewById(R.id.fl);
        // Choosing the second listed reason selects label 1 and deselects label 0.
        assertTrue(labels.getChildAt(1).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());
        // The button turns into 选择医生.
        assertEquals("选择医生", text(form, R.id.bt_choose_condition));
        click(form.findViewById(R.id.rb_outPatient));
        pickDate(form, 1, 3, 0);
        click(form.findViewById(R.id.bt_choose_condition));

        // The doctor picker is rebuilt before use. Its pages, with 6 and 9 doctors, must survive
        // the rebuild.
        ChooseDoctorActivity doctors = recreated(form, ChooseDoctorActivity.class);
        assertEquals(6, count(page(doctors, 0)));
        click(tab(doctors, 1));
        assertEquals(9, count(page(doctors, 1)));
        clickRow(page(doctors, 1), 0);
        SaveTransferOrder handedOn = shadowOf(doctors).getNextStartedActivity().getParcelableExtra("saveTransferOrder");
        // The SaveTransferOrder passed on to the doctor's screen already carries the chosen
        // illness id.
        assertEquals("il01", handedOn.getIllnessId());
        // The header's fourth child is the doctor search action on this screen.
        click(((ViewGroup) doctors.findViewById(R.id.headBar)).getChildAt(3));
        SearchHospitalDoctorActivity search = follow(doctors, SearchHospitalDoctorActivity.class);
        search(search, "赵");
        assertEquals(1, count(list(search)));
        clickRow(list(search), 0);
        NewDoctorDetailActivity doctor = follow(search, NewDoctorDetailActivity.class);
        assertEquals("石家庄市第一医院", text(doctor, R.id.tv_hospital));
        click(doctor.findViewById(R.id.bt_finish));

        TransferOrderActivity order = follow(doctor, TransferOrderActivity.class);
        assertEquals("赵敏", text(order, R.id.tv_doctor_name));
        // The order takes its reason text from the reason chosen from the list.
        assertEquals("高血压急症或靶器官损害", text(order, R.id.ref_condition));
        click(order.findViewById(R.id.bt_finish));
        ReferralHistoryMainActivity history = follow(order, ReferralHistoryMainActivity.class);
        assertEquals(2, count(page(history, 0)));
        clickRow(page(history, 0), 0);
        TransferOrderDetailActivity detail = follow(history, TransferOrderDetailActivity.class);
        assertEquals("赵敏", text(detail, R.id.tv_doctor_name));
        assertEquals("高血压病", text(detail, R.id.tv_illness));
    }

    /** The record counts open both record screens, which list and open their details. */
    @Test
    public void patientRecordsOpenFromTheCounts() {
        Host.signIn(Host.server.doctorJson("d1002"));
        StartReferralMainActivity home = open(StartReferralMainActivity.class);
        clickRow(list(home), 0);
        ChooseDieaseActivity form = follow(home, ChooseDieaseActivity.class);

        click(form.findViewById(R.id.ll_triage_number));
        PatientTriageRecordActivity triages = follow(form, PatientTriageRecordActivity.class);
        assertEquals(2, count(list(triages)));
        clickRow(list(triages), 1);
        TriageRecordDetailActivity triage = follow(triages, TriageRecordDetailActivity.class);
        assertEquals("规律服药，每周测量血压", text(triage, R.id.tv_advice_detail));

        // The form is still usable after the triage screens have opened over it, so its referral
        // count can be clicked next.
        click(form.findViewById(R.id.ll_referral_number));
        PatientReferralRecordActivity referrals = follow(form, PatientReferralRecordActivity.class);
        assertEquals(2, count(list(referrals)));
        clickRow(list(referrals), 0);
        // The row's status text is read after the click, while the row still exists.
        assertEquals("转诊单状态：待确认", text(row(list(referrals), 0), R.id.tv_status));
        TransferOrderDetailActivity referral = follow(referrals, TransferOrderDetailActivity.class);
        assertEquals("联合用药后血压仍高于160/100mmHg", text(referral, R.id.ref_condition));
    }

    /** The history's status tabs, its search by name or ID card, a detail with its image, and 撤销. */
    @Test
    public void referralHistoryTabsSearchDetailAndRevoke() {
        // The screen is built with an ActivityController, not open, so the test can drive its
        // pause, stop and restart itself. idle lets the first load finish.
        ActivityController<ReferralHistoryMainActivity> screen = Robolectric.buildActivity(ReferralHistoryMainActivity.class).setup();
        idle();
        ReferralHistoryMainActivity history = screen.get();
        String[] names = {"张三", "李梅", "王小明"};
        for (int i = 0; i < 3; i++) {
            click(tab(history, i));
            // Each of the three status tabs holds one seeded referral.
            assertEquals(1, count(page(history, i)));
            assertEquals(names[i], text(row(page(history, i), 0), R.id.tv_name));
        }
        // a row bound again to a referral with no treatment type keeps none of the one before
        RecyclerView done = page(history, 2);
        // The row first shows 随访, so the placeholder below can only come from binding the row
        // again.
        assertEquals("就诊类型：随访", text(row(done, 0), R.id.tv_advice));
        ((ReferralHistoryAdapter) done.getAdapter()).getData().set(0, new Gson().fromJson("{\"patientName\":\"王小明\"}", Referral.class));
        done.getAdapter().notifyDataSetChanged();
        assertEquals("就诊类型：暂未填写", text(row(done, 0), R.id.tv_advice));

        // The history header's fourth child opens the search.
        click(((ViewGroup) history.findViewById(R.id.headBar)).getChildAt(3));
        SearchReferralHistoryActivity search = follow(history, SearchReferralHistoryActivity.class);
        search(search, "李梅");
        assertEquals(1, count(list(search)));
        // Searching by ID card number finds the same single referral as searching by name.
        search(search, "130123201506011019");
        assertEquals(1, count(list(search)));
        clickRow(list(search), 0);
        TransferOrderDetailActivity seen = follow(search, TransferOrderDetailActivity.class);
        assertEquals("李秀英", text(seen, R.id.tv_doctor_name));
        click(row(seen.findViewById(R.id.rl), 0).findViewById(R.id.sd_patient_pic));
        // A seeded image keeps its relative path as the viewer's "url" extra.
        assertEquals("seed/report.png", shadowOf(seen).getNextStartedActivity().getStringExtra("url"));

        click(tab(history, 0));
        clickRow(page(history, 0), 0);
        // The history is paused and stopped while the detail opens over it, as it would be when a
        // detail screen covers it.
        screen.pause().stop();
        TransferOrderDetailActivity waiting = follow(history, TransferOrderDetailActivity.class);
        assertEquals("撤销", text(waiting, R.id.bt_finish));
        click(waiting.findViewById(R.id.bt_finish));
        assertTrue(waiting.isFinishing());
        // After the revoke finishes the detail, the history goes through restart, start and
        // resume. Only after idle is page 0 expected to be empty.
        screen.restart().start().resume();
        idle();
        assertEquals(0, count(page(history, 0)));
    }

    private static View tab(Activity a, int position) {
        // The tab view's first child holds one view per tab, and position indexes that row.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(position);
    }

    /** Opens the form's date picker and picks the 1st of the month (1-12), years from now (0 上午 / 1 下午). */
    private static void pickDate(Activity form, int years, int month, int half) {
        click(form.findViewById(R.id.tv_choose_time));
        Calendar day = yearsFromNow(years);
        // Calendar months start at 0, so month 2 becomes February. The day is then set to the 1st,
        // and the year stays the one yearsFromNow produced.
        day.set(day.get(Calendar.YEAR), month - 1, 1);
        // AppTest's pickDate then chooses this date and the given half.
        pickDate(day, half);
    }

    private static String title(Activity a) {
        // The header's second child holds the title text.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.headBar)).getChildAt(1)).getText().toString();
    }
}
