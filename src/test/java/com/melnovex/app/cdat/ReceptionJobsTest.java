package com.melnovex.app.cdat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melnovex.app.cdat.activity.ChooseDeptActivity;
import com.melnovex.app.cdat.activity.ChooseDieaseActivity;
import com.melnovex.app.cdat.activity.ReceiveDetailActivity;
import com.melnovex.app.cdat.activity.ReceiveHistoryActivity;
import com.melnovex.app.cdat.activity.ReceiveMainActivity;
import com.melnovex.app.cdat.activity.ReferralHistoryMainActivity;
import com.melnovex.app.cdat.activity.SearchReceiveHistoryActivity;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.activity.TransferOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReceptionJobsTest extends AppTest {

    @Test
    public void homeListsIncomingReferralsByStatusAndOpensHistory() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        assertEquals(Arrays.asList("陈志强", "刘桂兰"), names(tab(home, 0)));
        assertEquals("预约", text(row(tab(home, 0), 0), R.id.tv_see));
        click(byText(home, "待就诊"));
        assertEquals(Arrays.asList("赵丽"), names(tab(home, 1)));
        assertEquals("接诊", text(row(tab(home, 1), 0), R.id.tv_see));
        click(byText(home, "已就诊"));
        assertEquals(Arrays.asList("刘桂兰"), names(tab(home, 2)));
        assertEquals("回转", text(row(tab(home, 2), 0), R.id.tv_see));
        click(byText(home, "历史"));
        follow(home, ReceiveHistoryActivity.class);
    }

    @Test
    public void acceptReferralWithNewDate() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        clickRow(tab(home, 0), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        assertEquals("接收患者", text(detail, R.id.bt_finish));
        click(detail.findViewById(R.id.tv_rechoose_time));
        pick(Calendar.getInstance(), false);
        assertEquals("选择的时间不能小于当前时间", toast());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        click(detail.findViewById(R.id.tv_rechoose_time));
        String picked = pick(day, true) + "下午";
        assertEquals(picked, text(detail, R.id.tv_time));

        click(detail.findViewById(R.id.bt_finish));
        assertTrue(detail.isFinishing());
        ReceiveMainActivity after = follow(detail, ReceiveMainActivity.class);
        assertEquals(1, ((ViewPager) after.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("陈志强", "赵丽"), names(tab(after, 1)));
        assertEquals(Arrays.asList("刘桂兰"), names(tab(after, 0)));
        clickRow(tab(after, 1), 0);
        assertEquals(picked, text(follow(after, ReceiveDetailActivity.class), R.id.tv_time));
    }

    @Test
    public void confirmVisitWithAdviceAndImage() throws Exception {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        click(byText(home, "待就诊"));
        clickRow(tab(home, 1), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        assertEquals("就诊确认", text(detail, R.id.bt_finish));
        ((EditText) detail.findViewById(R.id.et_triage_advice)).setText("心电图正常，继续口服药物");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        pickImage(detail, Uri.parse("content://gallery/images/1"), png);
        pickImage(detail, Uri.fromFile(new File("/nonexistent/2.jpg")), null);
        assertEquals("非常抱歉,图片上传失败", toast());
        pickImage(detail, Uri.parse("content://gallery/images/3"), new byte[]{3, 4});
        assertEquals(3, ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.imageLayout)).getChildAt(0)).getChildCount());

        click(detail.findViewById(R.id.bt_finish));
        ReceiveMainActivity after = follow(detail, ReceiveMainActivity.class);
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(tab(after, 2)));
        click(byText(after, "历史"));
        ReceiveHistoryActivity history = follow(after, ReceiveHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(list));
        assertEquals("已就诊", text(row(list, 0), R.id.tv_histroy_see));
        clickRow(list, 0);
        ReceiveDetailActivity done = follow(history, ReceiveDetailActivity.class);
        assertEquals("心电图正常，继续口服药物", text(done, R.id.tv_receipt_advice));
        RecyclerView images = done.findViewById(R.id.rl_receive);
        assertEquals(2, images.getAdapter().getItemCount());
        clickRow(images, 0);
        String url = shadowOf(done).getNextStartedActivity().getStringExtra("url");
        try (InputStream in = new URL(Host.server.baseUrl() + "images/" + url).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void referPatientBackDown() {
        ReceiveMainActivity home = open(ReceiveMainActivity.class);
        click(byText(home, "已就诊"));
        clickRow(tab(home, 2), 0);
        ReceiveDetailActivity detail = follow(home, ReceiveDetailActivity.class);
        assertEquals("回转", text(detail, R.id.bt_finish));
        click(detail.findViewById(R.id.bt_finish));
        ChooseDieaseActivity disease = follow(detail, ChooseDieaseActivity.class);
        byText(disease, "向下转诊");
        assertEquals("选择科室", text(disease, R.id.bt_choose_condition));
        click(disease.findViewById(R.id.bt_choose_condition));
        assertEquals("请先选择疾病", toast());

        click(disease.findViewById(R.id.ll_choose));
        SuspectedDiagnosisActivity pickDisease = follow(disease, SuspectedDiagnosisActivity.class);
        clickRow(tab(pickDisease, 0), 0);
        giveResult(disease, pickDisease);
        assertEquals("高血压病", text(disease, R.id.tv_illness));
        click(disease.findViewById(R.id.rb_outPatient));
        click(disease.findViewById(R.id.tv_choose_time));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        pick(day, false);
        click(disease.findViewById(R.id.bt_choose_condition));

        ChooseDeptActivity dept = follow(disease, ChooseDeptActivity.class);
        RecyclerView depts = dept.findViewById(R.id.recyclerView);
        assertEquals("全科", text(row(depts, 0), R.id.tv_text));
        clickRow(depts, 0);
        TransferOrderActivity order = follow(dept, TransferOrderActivity.class);
        assertEquals("正定县诸福屯镇卫生院", text(order, R.id.tv_hospital));
        click(order.findViewById(R.id.bt_finish));

        ReferralHistoryMainActivity referrals = follow(order, ReferralHistoryMainActivity.class);
        click(byText(referrals, "待确认"));
        RecyclerView list = tab(referrals, 0);
        assertEquals(Arrays.asList("刘桂兰", "张三"), names(list));
        ReceiveMainActivity again = open(ReceiveMainActivity.class);
        click(byText(again, "已就诊"));
        assertEquals(View.INVISIBLE, row(tab(again, 2), 0).findViewById(R.id.tv_see).getVisibility());
    }

    @Test
    public void historyAndSearchByNameOrIdCard() {
        ReceiveHistoryActivity history = open(ReceiveHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("赵丽", "刘桂兰"), names(list));
        assertEquals("待就诊", text(row(list, 0), R.id.tv_histroy_see));
        click(byText(history, "搜索"));
        SearchReceiveHistoryActivity search = follow(history, SearchReceiveHistoryActivity.class);
        RecyclerView found = search.findViewById(R.id.recyclerView);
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

    /** The list of the ViewPager page at position (FragmentPagerAdapter tags its fragments by pager id and position). */
    private static RecyclerView tab(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_name));
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View byText(Activity a, String text) {
        View v = byText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        return v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    /** Sets the shown time picker (year, month, day, half-day wheels) to the day and confirms; returns it as yyyy/MM/dd. */
    private static String pick(Calendar day, boolean afternoon) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), afternoon ? 1 : 0};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(values[i]);
        }
        click(byText(dialog.getWindow().getDecorView(), "确定"));
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(day.getTime());
    }

    /** Taps the image strip's add tile and hands back the picked image (bytes null: a file that cannot be read). */
    private static void pickImage(Activity a, Uri uri, byte[] bytes) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (bytes != null) {
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        }
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.imageLayout)).getChildAt(0);
        click(strip.getChildAt(0));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static void search(Activity a, String word) {
        List<View> boxes = new ArrayList<>();
        collect(a.getWindow().getDecorView(), EditText.class, boxes);
        ((EditText) boxes.get(0)).setText(word);
        click(byText(a, "搜索"));
    }
}
