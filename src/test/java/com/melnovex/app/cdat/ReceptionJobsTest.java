/*
 * Robolectric tests that drive the incoming-referral screens from one screen to the next: the
 * three-status home pager, accepting a referral with a new date, confirming a visit with advice
 * and images, referring a seen patient back down, and the history with its search. Each test acts
 * on a screen's views, then follows the activity that screen started and checks it, so the
 * assertions trace one patient's record as it moves between the status pages. The expected names,
 * counts and texts come from the seed data served by Host.server, which one test stops and
 * restarts to make a request fail. The names helper turns any list into its rows' tv_name texts.
 */
package com.melnovex.app.cdat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melnovex.app.cdat.activity.ChooseDeptActivity;
import com.melnovex.app.cdat.activity.ChooseDieaseActivity;
import com.melnovex.app.cdat.activity.ReceiveDetailActivity;
import com.melnovex.app.cdat.activity.ReceiveHistoryActivity;
import com.melnovex.app.cdat.activity.ReceiveMainActivity;
import com.melnovex.app.cdat.activity.ReferralHistoryMainActivity;
import com.melnovex.app.cdat.activity.SearchReceiveHistoryActivity;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.app.cdat.adapter.ReceiveAdapter;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test runs on AppTest's helpers (open, follow, page, row, click, pickDate and others), so
 * each screen is reached the way a user would reach it.
 */
public class ReceptionJobsTest extends AppTest {

    @Test
    public void homeListsIncomingReferralsByStatusAndOpensHistory() {
        // Page 0 of the pager holds referrals not yet accepted, and its rows offer 预约.
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        // The second patient here is also the only row on page 2, so one patient can have rows
        // under more than one status.
        assertEquals(Arrays.asList("陈志强", "刘桂兰"), names(page(home, 0)));
        assertEquals("预约", text(row(page(home, 0), 0), R.id.tv_see));
        // Pages 1 and 2 are read only after their tab has been clicked.
        click(byText(home, "待就诊"));
        assertEquals(Arrays.asList("赵丽"), names(page(home, 1)));
        assertEquals("接诊", text(row(page(home, 1), 0), R.id.tv_see));
        click(byText(home, "已就诊"));
        assertEquals(Arrays.asList("刘桂兰"), names(page(home, 2)));
        assertEquals("回转", text(row(page(home, 2), 0), R.id.tv_see));
        // headRight finds the header's right-hand action by its text, and follow checks that the
        // activity it started is the history screen.
        click(headRight(home, "历史"));
        follow(home, ReceiveHistoryActivity.class);
    }

    /** A row bound again to a record with no status or treatment type shows it, without the type before. */
    @Test
    public void aReboundRowShowsOnlyItsOwnRecord() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        RecyclerView waiting = page(home, 0);
        // The seeded first row carries a 住院 treatment type.
        assertEquals("就诊类型：住院", text(row(waiting, 0), R.id.tv_advice));
        ((ReceiveAdapter) waiting.getAdapter()).getData().set(0, new Gson().fromJson("{\"patientName\":\"陈志强\"}", WaitReception.class));
        // notifyDataSetChanged binds the same row view again, so any field the adapter left unset
        // would still show the earlier 住院.
        waiting.getAdapter().notifyDataSetChanged();
        // The record parsed from JSON has only a patient name, so its treatment type is null and
        // must show as the 暂未填写 placeholder.
        assertEquals("就诊类型：暂未填写", text(row(waiting, 0), R.id.tv_advice));
    }

    @Test
    public void acceptReferralWithNewDate() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        clickRow(page(home, 0), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        // A referral from page 0 opens with the accept button 接收患者.
        assertEquals("接收患者", text(detail, R.id.bt_finish));
        click(detail.findViewById(R.id.tv_rechoose_time));
        // The current date in the morning half is refused with a toast, because the chosen time
        // may not be earlier than now.
        pickDate(yearsFromNow(0), 0);
        assertEquals("选择的时间不能小于当前时间", toast());
        click(detail.findViewById(R.id.tv_rechoose_time));
        // Half 1 is the afternoon, so the shown time is the returned date text with 下午 appended.
        String picked = pickDate(yearsFromNow(1), 1) + "下午";
        assertEquals(picked, text(detail, R.id.tv_time));

        click(detail.findViewById(R.id.bt_finish));
        assertTrue(detail.isFinishing());
        ReceiveMainActivity after = follow(detail, ReceiveMainActivity.class);
        // After acceptance, home reopens on page 1. The accepted patient is listed there ahead of
        // the patient already waiting and is gone from page 0.
        assertEquals(1, ((ViewPager) after.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("陈志强", "赵丽"), names(page(after, 1)));
        assertEquals(Arrays.asList("刘桂兰"), names(page(after, 0)));
        clickRow(page(after, 1), 0);
        // Opening the accepted row again shows the picked time, so the new date was saved along
        // with the acceptance.
        assertEquals(picked, text(follow(after, ReceiveDetailActivity.class), R.id.tv_time));
    }

    /** Confirming again after the first try fails sends the images' links whole. */
    @Test
    public void confirmVisitWithAdviceAndImage() throws Exception {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        click(byText(home, "待就诊"));
        clickRow(page(home, 1), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        // Rows from page 1 open with the confirm button 就诊确认.
        assertEquals("就诊确认", text(detail, R.id.bt_finish));
        ((EditText) detail.findViewById(R.id.et_triage_advice)).setText("心电图正常，继续口服药物");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Three picks follow: a gallery image, a file path that does not exist, and a second
        // gallery image. Only the middle one fails, and it fails with a toast.
        pickImage(detail, Uri.parse("content://gallery/images/1"), png);
        pickImage(detail, Uri.fromFile(new File("/nonexistent/2.jpg")), null);
        assertEquals("非常抱歉,图片上传失败", toast());
        pickImage(detail, Uri.parse("content://gallery/images/3"), new byte[]{3, 4});
        assertEquals(3, strip(detail).getChildCount());

        // The port is kept so that the server can come back at the same address the app calls.
        int port = Host.server.port();
        Host.server.stop();
        click(detail.findViewById(R.id.bt_finish));
        // With the server down, the confirm request fails and the detail stays open.
        assertFalse(detail.isFinishing());
        Host.server.start(port);
        // The second try reaches the server. The images checked below must arrive with their links
        // intact.
        click(detail.findViewById(R.id.bt_finish));
        ReceiveMainActivity after = follow(detail, ReceiveMainActivity.class);
        // The confirmed patient now leads page 2.
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(page(after, 2)));
        click(headRight(after, "历史"));
        ReceiveHistoryActivity history = follow(after, ReceiveHistoryActivity.class);
        RecyclerView list = list(history);
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(list));
        assertEquals("已就诊", text(row(list, 0), R.id.tv_histroy_see));
        clickRow(list, 0);
        ReceiveDetailActivity done = follow(history, ReceiveDetailActivity.class);
        assertEquals("心电图正常，继续口服药物", text(done, R.id.tv_receipt_advice));
        RecyclerView images = done.findViewById(R.id.rl_receive);
        // Only the two successful uploads are listed. Their order matches the order in which they
        // were picked.
        assertEquals(2, count(images));
        clickRow(images, 0);
        // Each image click starts a viewer, and the server must return the same bytes for its
        // "url" extra.
        assertArrayEquals(png, served(shadowOf(done).getNextStartedActivity().getStringExtra("url")));
        clickRow(images, 1);
        assertArrayEquals(new byte[]{3, 4}, served(shadowOf(done).getNextStartedActivity().getStringExtra("url")));
    }

    @Test
    public void referPatientBackDown() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        click(byText(home, "已就诊"));
        clickRow(page(home, 2), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        // Rows on page 2 offer 回转, and it leads to the disease form.
        assertEquals("回转", text(detail, R.id.bt_finish));
        click(detail.findViewById(R.id.bt_finish));
        ChooseDieaseActivity disease = follow(detail, ChooseDieaseActivity.class);
        byText(disease, "向下转诊");
        assertEquals("选择科室", text(disease, R.id.bt_choose_condition));
        click(disease.findViewById(R.id.bt_choose_condition));
        // The next button reads 选择科室 here, and pressing it before an illness is chosen gives a
        // toast.
        assertEquals("请先选择疾病", toast());

        chooseIllness(disease);
        assertEquals("高血压病", text(disease, R.id.tv_illness));
        click(disease.findViewById(R.id.rb_outPatient));
        click(disease.findViewById(R.id.tv_choose_time));
        // A date one year ahead in the morning half, after the outpatient type.
        pickDate(yearsFromNow(1), 0);
        click(disease.findViewById(R.id.bt_choose_condition));

        ChooseDeptActivity dept = follow(disease, ChooseDeptActivity.class);
        RecyclerView depts = list(dept);
        // The department list opens with 全科, and choosing it goes straight to the transfer order.
        assertEquals("全科", text(row(depts, 0), R.id.tv_text));
        clickRow(depts, 0);
        TransferOrderActivity order = follow(dept, TransferOrderActivity.class);
        assertEquals("正定县诸福屯镇卫生院", text(order, R.id.tv_hospital));
        click(order.findViewById(R.id.bt_finish));

        ReferralHistoryMainActivity referrals = follow(order, ReferralHistoryMainActivity.class);
        // Submitting lands in the referral history. Its 待确认 page lists the new referral ahead of
        // the one already seeded.
        click(byText(referrals, "待确认"));
        RecyclerView list = page(referrals, 0);
        assertEquals(Arrays.asList("刘桂兰", "张三"), names(list));
        ReceiveMainActivity again = open(ReceiveMainActivity.class);
        click(byText(again, "已就诊"));
        // Back on reception, the referred-back row keeps its place in the layout but hides its
        // action button.
        assertEquals(View.INVISIBLE, row(page(again, 2), 0).findViewById(R.id.tv_see).getVisibility());
    }

    @Test
    public void historyAndSearchByNameOrIdCard() {
        ReceiveHistoryActivity history = open(ReceiveHistoryActivity.class);
        RecyclerView list = list(history);
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(list));
        // In this test no visit was confirmed, so the first history row still shows the seeded 待就诊
        // status.
        assertEquals("待就诊", text(row(list, 0), R.id.tv_histroy_see));
        click(headRight(history, "搜索"));
        SearchReceiveHistoryActivity search = follow(history, SearchReceiveHistoryActivity.class);
        RecyclerView found = list(search);
        // Each search refills the same found list, so the second search replaces the first result.
        // The second search matches on the ID card number.
        search(search, "刘桂兰");
        assertEquals(Arrays.asList("刘桂兰"), names(found));
        search(search, "130123198807216628");
        assertEquals(Arrays.asList("赵丽"), names(found));
        clickRow(found, 0);
        ReceiveDetailActivity detail = follow(search, ReceiveDetailActivity.class);
        assertEquals("赵丽", text(detail, R.id.tv_name));
        assertEquals("身份证号：130123198807216628", text(detail, R.id.tv_idcard));
    }

    // ---- helpers ----

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // count is re-read on every pass. An empty list gives an empty result, which then fails
        // against any expected names.
        for (int i = 0; i < count(list); i++) {
            names.add(text(row(list, i), R.id.tv_name));
        }
        return names;
    }
}
