/*
 * Drives the triage screens end to end under Robolectric, in the order a doctor uses them: home
 * list, chief complaint, suspected diagnosis, triage conditions, finish, records with their
 * detail, and referral. Each test opens a screen with open(...), clicks, and moves to the screen
 * that click started with follow(...), checking rows, texts and toasts along the way. Extra data
 * is put on the server through its HTTP API with post(...), and the screens then read it. The
 * private helpers chain the common steps, so toFinish(toConditions(toDiagnosis(...))) walks a
 * patient to the finish screen.
 */
package com.melnovex.app.cdat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.melnovex.app.cdat.activity.ChiefComplaintActivity;
import com.melnovex.app.cdat.activity.ChooseDepartmentActivity;
import com.melnovex.app.cdat.activity.ChooseDieaseActivity;
import com.melnovex.app.cdat.activity.ChooseHospitalActivity;
import com.melnovex.app.cdat.activity.CustomeTriageConditionActivity;
import com.melnovex.app.cdat.activity.FinishTriageActivity;
import com.melnovex.app.cdat.activity.LocationActivity;
import com.melnovex.app.cdat.activity.MainActivity;
import com.melnovex.app.cdat.activity.NewPatientActivity;
import com.melnovex.app.cdat.activity.ReferralHistoryMainActivity;
import com.melnovex.app.cdat.activity.SearchDiseaseActivity;
import com.melnovex.app.cdat.activity.SearchPatientActivity;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.app.cdat.activity.TriageConditionActivity;
import com.melnovex.app.cdat.activity.TriageRecordDetailActivity;
import com.melnovex.doctor.lib.base.wheel.WheelView;
import com.pelveto.lib.base.widget.ActionView;
import com.pelveto.pulllayout.SimplePullLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import rx.schedulers.TestScheduler;

/**
 * The screen helpers called without a qualifier here (open, follow, click, clickRow, list, count,
 * toast and the rest) come from AppTest; the private helpers below only chain them.
 */
public class TriageJobsTest extends AppTest {

    /** The start tab pages the doctor's patients (refresh, load-more); the records tab lists the triages. */
    @Test
    public void triageHomePagesPatientsAndListsRecords() throws IOException {
        MainActivity home = open(MainActivity.class);
        // The home list starts with 3 patients; the 9 added below make 12.
        assertEquals(3, count(list(home)));
        for (int i = 1; i <= 9; i++) {
            // Each id card is the fixed prefix plus 1001 to 1009, so the nine patients differ only
            // in their last four digits. Each gets a triage with advice 2 and no images.
            triage(patient("患者" + i, "13012319900101" + (1000 + i)), "2", "");
        }
        SimplePullLayout pull = home.findViewById(R.id.pull_layout);
        // A refresh shows the first 10 of the 12, load-more adds the last 2, and a second
        // load-more adds nothing.
        pull(pull, 1);
        assertEquals(10, count(list(home)));
        pull(pull, -1);
        assertEquals(12, count(list(home)));
        pull(pull, -1);
        assertEquals(12, count(list(home)));

        // On the records tab the 9 new triages and 2 earlier ones make 11. It shows 10 at first
        // and 11 after load-more, with 张三's triage last.
        click(home.findViewById(R.id.rb_right));
        assertEquals(10, count(list(home)));
        assertEquals("李梅", rowText(list(home), 9, R.id.tv_name));
        pull(home.findViewById(R.id.pull_layout), -1);
        assertEquals(11, count(list(home)));
        assertEquals("张三", rowText(list(home), 10, R.id.tv_name));
        assertEquals("疑似诊断：高血压", rowText(list(home), 10, R.id.tv_suspect));
    }

    /** A patient through every triage step, saved, listed on the records tab;
     *  the diagnosis screen rotated keeps its filter and its pick. */
    @Test
    public void triageAnExistingPatient() {
        // Patient row 1 (李梅, as the records row later shows), with the diagnosis screen recreated,
        // so the checks below also cover state kept across a rotation.
        SuspectedDiagnosisActivity diagnosis = toDiagnosis(1, "腹痛伴发热", "", true);
        ViewPager pager = diagnosis.findViewById(R.id.viewPager);
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals(2, count(page(diagnosis, 0)));
        // Next without a picked diagnosis only shows a toast and stays on this screen.
        click(diagnosis.findViewById(R.id.next));
        assertEquals("请选择疑似诊断", toast());
        clickRow(page(diagnosis, 0), 0);

        // The department chooser returns its pick as an activity result. Tag 2 moves the pager to
        // page 2, whose list holds one diagnosis.
        click(diagnosis.findViewById(R.id.iv_more));
        ChooseDepartmentActivity departments = follow(diagnosis, ChooseDepartmentActivity.class);
        ViewGroup tags = departments.findViewById(R.id.fl);
        click(tags.getChildAt(2));
        giveResult(diagnosis, departments);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, count(page(diagnosis, 2)));

        TriageConditionActivity conditions = toConditions(diagnosis, 2, 0);
        // As on the diagnosis screen, next is refused until a condition row is picked.
        click(conditions.findViewById(R.id.next));
        assertEquals("没有选择分诊条件,请选择分诊条件", toast());

        FinishTriageActivity finish = toFinish(conditions, 1);
        assertEquals("急性阑尾炎", text(finish, R.id.tv_suspect));
        assertEquals("市级医院就诊", text(finish, R.id.tv_advice));
        // With advice 市级医院就诊 the transfer button is shown. In the later tests with advice 2 it is
        // gone.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.bt_transfer).getVisibility());
        ((EditText) finish.findViewById(R.id.et_triage_advice)).setText("尽快手术");
        pickImage(finish, Uri.parse("content://gallery/pic/report.png"), new byte[]{1, 2, 3});
        // The pick with null bytes fails its upload with a toast. As the next test shows, the
        // strip holds one child more than the kept images, so 2 children means only report.png was
        // kept.
        pickImage(finish, Uri.parse("content://gallery/pic/lost.png"), null);
        assertEquals("非常抱歉,图片上传失败", toast());
        assertEquals(2, strip(finish).getChildCount());
        click(finish.findViewById(R.id.bt_finish));

        // Finishing returns to MainActivity with the new triage at the top of the records list.
        MainActivity records = follow(finish, MainActivity.class);
        assertEquals("李梅", rowText(list(records), 0, R.id.tv_name));
        assertEquals("疑似诊断：急性阑尾炎", rowText(list(records), 0, R.id.tv_suspect));
        clickRow(list(records), 0);
        TriageRecordDetailActivity detail = follow(records, TriageRecordDetailActivity.class);
        assertEquals("尽快手术", text(detail, R.id.tv_advice_detail));
        // Only the one uploaded image reaches the saved triage.
        assertEquals(1, count(detail.findViewById(R.id.rl)));
    }

    /** A picked image's delete button takes it off the strip and out of the saved triage, also while it uploads;
     *  the images keep their order whichever upload finishes first. */
    @Test
    public void deletingAPickedImageLeavesItOutOfTheTriage() throws IOException {
        // Patient 0 with 头痛, diagnosis row 1 of tab 0, condition row 0.
        FinishTriageActivity finish = toFinish(toConditions(toDiagnosis(0, "头痛", "", false), 0, 1), 0);
        pickImage(finish, Uri.parse("content://gallery/pic/1.png"), new byte[]{1});
        pickImage(finish, Uri.parse("content://gallery/pic/2.png"), new byte[]{2});
        // Going by the kept bytes, child 0 of the strip is not an image and child 1 is image 1.
        // After this delete the strip is the first child and image 2.
        click(strip(finish).getChildAt(1).findViewById(R.id.iv_pick_delete));
        assertEquals(2, strip(finish).getChildCount());
        // The three picks below run while uploads are held, and each held upload is finished by
        // hand through this list.
        List<TestScheduler> uploads = callsHeld();
        pickImage(finish, Uri.parse("content://gallery/pic/3.png"), new byte[]{3});
        pickImage(finish, Uri.parse("content://gallery/pic/4.png"), new byte[]{4});
        pickImage(finish, Uri.parse("content://gallery/pic/5.png"), new byte[]{5});
        // The strip is now the first child, 2, 3, 4, 5, so child 2 is image 3. It is deleted while
        // its upload is still held.
        click(strip(finish).getChildAt(2).findViewById(R.id.iv_pick_delete));
        // Held uploads are released from the end of the list back to the start, so they finish in
        // reverse of their list order.
        run(uploads.get(2));
        run(uploads.get(1));
        run(uploads.get(0));
        callsAtOnce();
        // Images 2, 4 and 5 plus the first child.
        assertEquals(4, strip(finish).getChildCount());
        click(finish.findViewById(R.id.bt_finish));

        MainActivity records = follow(finish, MainActivity.class);
        clickRow(list(records), 0);
        TriageRecordDetailActivity detail = follow(records, TriageRecordDetailActivity.class);
        RecyclerView images = detail.findViewById(R.id.rl);
        // Expected images in pick order; the detail list must match this order although the
        // uploads finished in reverse.
        byte[][] kept = {{2}, {4}, {5}};
        assertEquals(kept.length, count(images));
        for (int i = 0; i < kept.length; i++) {
            click(row(images, i).findViewById(R.id.sd_patient_pic));
            // Row by row, the bytes served for the url each image opens must equal the bytes
            // picked for it.
            assertArrayEquals(kept[i], served(shadowOf(detail).getNextStartedActivity().getStringExtra("url")));
        }
    }

    /** A custom condition (辅助症状, 并发症, advice from the wheel) is saved with the triage. */
    @Test
    public void triageWithACustomCondition() {
        // Patient 0 with 头痛, diagnosis row 1 of tab 0, which the saved record later shows as 脑卒中.
        TriageConditionActivity conditions = toConditions(toDiagnosis(0, "头痛", "", false), 0, 1);
        // The custom condition is reached from the header's 自定义 button, not from a condition row.
        click(headRight(conditions, "自定义"));

        CustomeTriageConditionActivity custom = follow(conditions, CustomeTriageConditionActivity.class);
        ((EditText) custom.findViewById(R.id.et_help)).setText("言语不清");
        // With only 辅助症状 filled the form is refused; 并发症 and the advice are needed too.
        click(custom.findViewById(R.id.next));
        assertEquals("请完善信息", toast());
        ((EditText) custom.findViewById(R.id.et_complication)).setText("无");
        click(custom.findViewById(R.id.et_advice));
        // Wheel item 2 is the advice 市级医院就诊, which is then shown in et_advice.
        pickWheel(2);
        assertEquals("市级医院就诊", text(custom, R.id.et_advice));
        click(custom.findViewById(R.id.next));

        FinishTriageActivity finish = follow(custom, FinishTriageActivity.class);
        assertEquals("言语不清", text(finish, R.id.tv_help_symptom));
        assertEquals("市级医院就诊", text(finish, R.id.tv_advice));
        click(finish.findViewById(R.id.bt_finish));
        MainActivity records = follow(finish, MainActivity.class);
        assertEquals("张三", rowText(list(records), 0, R.id.tv_name));
        assertEquals("疑似诊断：脑卒中", rowText(list(records), 0, R.id.tv_suspect));
        assertEquals("就诊建议：市级医院就诊", rowText(list(records), 0, R.id.tv_advice));
    }

    /** A disease found by a word goes on to its triage conditions. */
    @Test
    public void triageWithADiseaseFoundBySearch() {
        SuspectedDiagnosisActivity diagnosis = toDiagnosis(2, "咳嗽", "", false);
        // The header's 搜索 button opens disease search. Picking a result goes straight to its
        // triage conditions, so next on the diagnosis screen is not used.
        click(headRight(diagnosis, "搜索"));
        SearchDiseaseActivity search = follow(diagnosis, SearchDiseaseActivity.class);
        search(search, "炎");
        assertEquals(2, count(list(search)));
        // Of the 2 matches for 炎, row 1 is picked through its ActionView; it is the disease the
        // finish screen names 小儿肺炎.
        click(row(list(search), 1).findViewById(R.id.av));

        TriageConditionActivity conditions = follow(search, TriageConditionActivity.class);
        assertEquals(2, count(list(conditions)));
        assertEquals("轻度咳嗽", rowText(list(conditions), 0, R.id.tv_help_symptom));
        FinishTriageActivity finish = toFinish(conditions, 1);
        assertEquals("小儿肺炎", text(finish, R.id.tv_suspect));
        assertEquals("咳嗽", text(finish, R.id.tv_main_symptom));
        // advice 2 is the doctor's own hospital type: no 转诊
        assertEquals(View.GONE, finish.findViewById(R.id.bt_transfer).getVisibility());
    }

    /** A known number opens the patient; an unknown one registers a new patient, checks and all. */
    @Test
    public void findOrRegisterAPatient() {
        MainActivity home = open(MainActivity.class);
        click(home.findViewById(R.id.fl_search));
        SearchPatientActivity search = follow(home, SearchPatientActivity.class);
        // A number that matches an existing patient goes straight to the chief complaint.
        search(search, "JK0001002");
        assertEquals("李梅", text(follow(search, ChiefComplaintActivity.class), R.id.tv_name));

        String idCard = "130123199003150021";
        // An id card no patient has opens the registration form with that number filled in.
        search(search, idCard);
        NewPatientActivity form = follow(search, NewPatientActivity.class);
        assertEquals(idCard, text(form, R.id.patient_idcard));
        click(form.findViewById(R.id.tv_finish));
        assertEquals("请完善信息", toast());
        ((EditText) form.findViewById(R.id.patient_name)).setText("Zhao");
        // The av row opens a wheel; item 2 gives the 医保类型 shown on the complaint screen later.
        click(form.findViewById(R.id.av));
        pickWheel(2);
        ((EditText) form.findViewById(R.id.patient_idcard)).setText("130123199003150022");
        click(form.findViewById(R.id.tv_finish));
        assertEquals("身份证号格式不正确", toast());
        ((EditText) form.findViewById(R.id.patient_idcard)).setText(idCard);
        // With the id card right again, the name Zhao is now rejected, so the id card error is
        // reported first when both are wrong.
        click(form.findViewById(R.id.tv_finish));
        assertEquals("姓名输入不正确", toast());
        ((EditText) form.findViewById(R.id.patient_name)).setText("赵小红");
        ((EditText) form.findViewById(R.id.patient_phone)).setText("13512349999");
        ((EditText) form.findViewById(R.id.et_address)).setText("中心街5号");

        click(form.findViewById(R.id.patient_adress));
        LocationActivity location = follow(form, LocationActivity.class);
        // Each click on a row goes one level down the place list: 2 rows at the top, 3 after two
        // picks.
        assertEquals(2, count(list(location)));
        clickRow(list(location), 0);
        clickRow(list(location), 0);
        assertEquals(3, count(list(location)));
        // Back on a lower level goes up one level instead of finishing. It goes first to the level
        // where row 1 is 保定市, then to the top, where it is 北京市.
        location.onBackPressed();
        idle();
        assertFalse(location.isFinishing());
        assertEquals("保定市", place(location, 1));
        location.onBackPressed();
        idle();
        assertEquals("北京市", place(location, 1));
        // Four picks from the top reach four levels. The result holds each picked code preceded by
        // a comma.
        clickRow(list(location), 0);
        clickRow(list(location), 0);
        clickRow(list(location), 2);
        clickRow(list(location), 2);
        assertEquals(",130000,130100,130123,130123102", shadowOf(location).getResultIntent().getStringExtra("locationCode"));
        // The place reaches the form only through this result; after it, finish goes on to the
        // complaint screen.
        giveResult(form, location);
        click(form.findViewById(R.id.tv_finish));

        ChiefComplaintActivity complaint = follow(form, ChiefComplaintActivity.class);
        assertEquals("赵小红", text(complaint, R.id.tv_name));
        assertEquals("身份证号：" + idCard, text(complaint, R.id.tv_idcard));
        assertEquals("医保类型：新型农村合作医疗", text(complaint, R.id.type));
        // The search screen opened earlier now finds the new patient by name.
        search(search, "赵小红");
        assertEquals("赵小红", text(follow(search, ChiefComplaintActivity.class), R.id.tv_name));
    }

    /** A record's detail shows the triage and its images; an image opens ImageActivity. */
    @Test
    public void triageRecordDetailShowsItsImages() throws IOException {
        // A triage with advice 2 and two image paths, joined by &&& as uploadedUrls carries them.
        triage("p1003", "2", "seed/report.png&&&seed/doctor.png");
        MainActivity home = open(MainActivity.class);
        click(home.findViewById(R.id.rb_right));
        // New triages are listed first, so row 0 of these 3 is the one just made.
        assertEquals(3, count(list(home)));
        clickRow(list(home), 0);

        TriageRecordDetailActivity detail = follow(home, TriageRecordDetailActivity.class);
        assertEquals("王小明", text(detail, R.id.tv_name));
        assertEquals("高血压", text(detail, R.id.tv_suspect));
        // advised to the doctor's own hospital type: no 转诊
        assertEquals(View.GONE, detail.findViewById(R.id.bt_finish).getVisibility());
        RecyclerView images = detail.findViewById(R.id.rl);
        assertEquals(2, count(images));
        click(row(images, 1).findViewById(R.id.sd_patient_pic));
        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
        // The url extra is the stored path exactly as it was saved.
        assertEquals("seed/doctor.png", shown.getStringExtra("url"));
    }

    /** 转诊 on a record → ChooseDieaseActivity with the triage; the referral saved there carries its id. */
    @Test
    public void referATriage() throws IOException {
        // Advice 1, unlike 2, leaves the transfer button shown on the detail.
        String triageId = triage("p1001", "1", "");
        MainActivity home = open(MainActivity.class);
        click(home.findViewById(R.id.rb_right));
        assertEquals("张三", rowText(list(home), 0, R.id.tv_name));
        clickRow(list(home), 0);
        TriageRecordDetailActivity detail = follow(home, TriageRecordDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_finish).getVisibility());
        click(detail.findViewById(R.id.bt_finish));

        ChooseDieaseActivity form = follow(detail, ChooseDieaseActivity.class);
        assertEquals("张三", text(form, R.id.tv_name));
        assertEquals("2", text(form, R.id.tv_triage_number));
        chooseIllness(form);
        assertEquals("高血压病", text(form, R.id.tv_illness));
        click(form.findViewById(R.id.rb_outPatient));
        ((EditText) form.findViewById(R.id.et_main_check)).setText("血压平稳");
        click(form.findViewById(R.id.bt_choose_condition));
        // Choosing hospitals needs a visit time first; pickDate sets one a year ahead.
        assertEquals("请先选择就诊时间", toast());
        click(form.findViewById(R.id.tv_choose_time));
        pickDate(yearsFromNow(1), 0);
        click(form.findViewById(R.id.bt_choose_condition));

        ChooseHospitalActivity hospitals = follow(form, ChooseHospitalActivity.class);
        // The first hospital page lists 3. Picking one opens the order, and finishing the order
        // lands on the referral history.
        assertEquals(3, count(page(hospitals, 0)));
        clickRow(page(hospitals, 0), 0);
        TransferOrderActivity order = follow(hospitals, TransferOrderActivity.class);
        click(order.findViewById(R.id.bt_finish));
        follow(order, ReferralHistoryMainActivity.class);

        // Opened again by triageId, the detail hides the transfer button now that a referral for
        // this triage exists.
        TriageRecordDetailActivity again = open(TriageRecordDetailActivity.class,
                new Intent().putExtra("triageId", triageId));
        assertEquals(View.GONE, again.findViewById(R.id.bt_finish).getVisibility());
    }

    // ---- helpers ----

    /** From the triage home: the patient in the given row, the chief complaint typed, on to the diagnosis screen
     *  (rotated: made again, as a rotation makes it). */
    private static SuspectedDiagnosisActivity toDiagnosis(int row, String symptom, String sign, boolean rotated) {
        MainActivity home = open(MainActivity.class);
        clickRow(list(home), row);
        ChiefComplaintActivity complaint = follow(home, ChiefComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.et_main_symptom)).setText(symptom);
        ((EditText) complaint.findViewById(R.id.et_sign)).setText(sign);
        click(complaint.findViewById(R.id.next));
        return rotated ? recreated(complaint, SuspectedDiagnosisActivity.class) : follow(complaint, SuspectedDiagnosisActivity.class);
    }

    /** Picks the diagnosis in the row of the pager page and goes on to its triage conditions. */
    private static TriageConditionActivity toConditions(SuspectedDiagnosisActivity diagnosis, int tab, int row) {
        clickRow(page(diagnosis, tab), row);
        click(diagnosis.findViewById(R.id.next));
        return follow(diagnosis, TriageConditionActivity.class);
    }

    /** Picks the condition in the row and goes on to the finish screen. */
    private static FinishTriageActivity toFinish(TriageConditionActivity conditions, int row) {
        clickRow(list(conditions), row);
        click(conditions.findViewById(R.id.next));
        return follow(conditions, FinishTriageActivity.class);
    }

    /** The place named in the row of the location list. */
    private static String place(LocationActivity location, int position) {
        // The place name is the left label of the row's ActionView.
        return ((ActionView) row(list(location), position).findViewById(R.id.av)).getTvLeft().getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** A pull gesture on the list: down (dir 1) refreshes, up (dir -1) loads more. */
    private static void pull(SimplePullLayout pull, int dir) {
        // All four events use one time as both down time and event time, at x 500.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // y moves 100 and then 700 pixels in the pull direction. For dir 1 it is 1000, 1100, 1700,
        // 1700, a downward drag; for dir -1 it is 1000, 900, 300, 300.
        float[] ys = {1000, 1000 + dir * 100, 1000 + dir * 700, 1000 + dir * 700};
        for (int i = 0; i < actions.length; i++) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, actions[i], 500, ys[i], 0));
        }
        // Lets the refresh or load-more set off by the gesture finish before the caller counts
        // rows.
        idle();
    }

    /** Turns the shown wheel to the item and confirms it. */
    private static void pickWheel(int item) {
        // Relies on the dialog's layout: the content's first child holds the WheelView at index 0
        // and the confirm button at index 1.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) root.getChildAt(0);
        ((WheelView) box.getChildAt(0)).setCurrentItem(item);
        click(box.getChildAt(1));
    }

    /** A new patient through the API; returns its id. */
    private static String patient(String name, String idCard) throws IOException {
        // The reply is read as JSON at result.patientId; medicalType is always 01 for patients
        // made here.
        return new JsonParser().parse(post("patient/add", "name", name, "idCard", idCard, "medicalType", "01"))
                .getAsJsonObject().getAsJsonObject("result").get("patientId").getAsString();
    }

    /** A triage of the patient by the signed-in doctor (高血压, with the advice) through the API; returns its id. */
    private static String triage(String patientId, String advice, String urls) throws IOException {
        // Every triage made here is for doctor d1001 with diagnosis 高血压 ds01, subject S01 and
        // symptom 头晕. Only the patient, the advice and the &&&-joined image paths vary.
        return new JsonParser().parse(post("triage/save", "patientId", patientId, "doctorId", "d1001", "susptDiagnsName", "高血压",
                "susptDiagnsId", "ds01", "subjectCode", "S01", "advice", advice, "mainSymptom", "头晕",
                "triageAdvice", "复查血压", "uploadedUrls", urls)).getAsJsonObject().getAsJsonObject("result").get("triageId").getAsString();
    }

    /**
     * kv holds key and value pairs in turn, and only the values are URL-encoded. An odd count
     * throws ArrayIndexOutOfBoundsException at the last key. Example: a, 1, b, "x y" gives
     * a=1&b=x+y.
     */
    private static String post(String path, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // path is appended to baseUrl() as is.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here on an error status, so a failed call fails the
        // test; the whole body comes back as one string.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
