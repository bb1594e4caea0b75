/*
 * Drives screens that the host app starts, under Robolectric with AppTest's API server and
 * signed-in doctor, and checks what each screen shows and what it passes on. Each test opens a
 * screen with the extras its starter would give, taps through it with AppTest's helpers and
 * follows started activities, so beans cross screens through a parcel. The data come from JSON
 * beans built here and from the server's seeded records, so counts such as nine doctors or ten
 * team members rest on that seed. The image test also talks to loopback sockets and polls with
 * short sleeps, since the download finishes on another thread.
 */
package com.melnovex.app.cdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnovex.app.cdat.activity.ChooseHospitalActivity;
import com.melnovex.app.cdat.activity.ChooseTimeActivity;
import com.melnovex.app.cdat.activity.DoctorActivity;
import com.melnovex.app.cdat.activity.DoctorDetailActivity;
import com.melnovex.app.cdat.activity.ReceiveHistoryDetailActivity;
import com.melnovex.app.cdat.activity.ReceiveScheduleActivity;
import com.melnovex.app.cdat.activity.SearchDoctorActivity;
import com.melnovex.app.cdat.activity.TeamDetailActivity;
import com.melnovex.app.cdat.activity.TransferOrderActivity;
import com.melnovex.doctor.lib.base.Constants;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;
import com.melnovex.doctor.lib.base.server.Server;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

public class HostStartedScreensTest extends AppTest {

    /**
     * Shared by order() and receipt() to build beans from JSON literals.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void chooseTimePutsTheDateAndHalfDayInTheOrder() {
        // The first tap on next comes before any day is chosen, so the screen must answer with the
        // prompt toast.
        ChooseTimeActivity a = open(ChooseTimeActivity.class, new Intent().putExtra("saveTransferOrder", order()));
        click(a.findViewById(R.id.bt_next));
        assertEquals("请选择就诊时间", toast());

        CalendarPickerView calendar = a.findViewById(R.id.calendar_view);
        // The calendar is a list whose month views only appear after a layout pass, so without
        // this find would see no cells to tap.
        layout(a);
        String today = day(new Date());
        // Choosing a selectable cell of the shown month that is not today lets the next assertion
        // prove that the tap, not a default selection, set the date.
        click(find(calendar, CalendarCellView.class, c -> c.isCurrentMonth() && c.isSelectable() && !c.isToday()));
        String picked = day(calendar.getSelectedDate());
        assertNotEquals(today, picked);

        click(a.findViewById(R.id.action_choose_time));
        // Picks the afternoon entry in the dialog that the time action opens.
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下午"));
        click(a.findViewById(R.id.bt_next));
        // The order reaches the next screen through a parcel, so these checks cover the bean
        // carrying the picked date, the half day and order()'s illness id across it.
        SaveTransferOrder sent = follow(a, ChooseHospitalActivity.class).getIntent().getParcelableExtra("saveTransferOrder");
        assertEquals(picked, sent.getChooseDate());
        assertEquals("下午", sent.getChooseTime());
        assertEquals("il02", sent.getIllnessId());
    }

    @Test
    public void countyDirectoryFiltersFindsAndPicksADoctor() {
        DoctorActivity a = open(DoctorActivity.class,
                new Intent().putExtra("isFrom", true).putExtra("saveTransferOrder", order()));
        RecyclerView list = list(a);
        // The counts trace the seeded directory: 9 doctors in all, 3 under the third subject, 2
        // under that subject's third direction and 6 under the second subject.
        assertEquals(9, count(list));
        click(a.findViewById(R.id.rb_subject));
        // popupList reads the most recently shown popup, so it has to come after the click that
        // opens the popup it means.
        clickRow(popupList(), 2);
        assertEquals("外科", text(a, R.id.rb_subject));
        assertEquals(3, count(list));
        click(a.findViewById(R.id.rb_team));
        clickRow(popupList(), 2);
        assertEquals("骨科", text(a, R.id.rb_team));
        assertEquals(2, count(list));
        // Nothing opens a popup between here and the last row click, so this is still the
        // direction list; its picked row 2 must be drawn in a different text color from row 0.
        RecyclerView directions = popupList();
        assertEquals(0xFF1E88E5, ((TextView) row(directions, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) row(directions, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        // A new subject resets the direction filter to all directions, so the list holds every
        // doctor of the second subject.
        click(a.findViewById(R.id.rb_subject));
        clickRow(popupList(), 1);
        assertEquals("全部方向", text(a, R.id.rb_team));
        assertEquals(6, count(list));
        click(a.findViewById(R.id.rb_subject));
        clickRow(popupList(), 0);
        assertEquals("全部学科", text(a, R.id.rb_subject));
        assertEquals(9, count(list));

        click(headRight(a, "搜索"));
        SearchDoctorActivity search = follow(a, SearchDoctorActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("赵");
        // The title's right text acts as the search button; exactly one seeded doctor matches the
        // typed character.
        click(search.findViewById(R.id.textView_title_right));
        assertEquals(1, count(list(search)));
        clickRow(list(search), 0);

        DoctorDetailActivity detail = follow(search, DoctorDetailActivity.class);
        assertEquals("赵敏", text(detail, R.id.tv_name));
        assertEquals(2, count(list(detail)));
        click(detail.findViewById(R.id.bt_finish));
        // The form must show the doctor chosen in search, so the choice has to travel from the
        // search screen through the detail screen into the form's intent.
        TransferOrderActivity form = follow(detail, TransferOrderActivity.class);
        assertEquals("赵敏", text(form.findViewById(R.id.ll_doctor), R.id.tv_doctor_name));
    }

    @Test
    public void receiveScheduleShowsAWaitingReferralAndChecksThePickedTime() {
        // r1002 is a seeded waiting referral; with type 01 the triage row is shown and the rl list
        // holds 2 items.
        ReceiveScheduleActivity a = open(ReceiveScheduleActivity.class,
                new Intent().putExtra("receiptId", "r1002").putExtra("referralType", "01"));
        assertEquals("陈志强", text(a, R.id.tv_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_triage_item).getVisibility());
        assertEquals(2, count(a.findViewById(R.id.rl)));

        click(a.findViewById(R.id.tv_rechoose_time));
        // yearsFromNow(0) is the current day and half 0 its first half, which has begun, so the
        // screen refuses it as earlier than now.
        pickDate(yearsFromNow(0), 0);
        assertEquals("选择的时间不能小于当前时间", toast());
        click(a.findViewById(R.id.tv_rechoose_time));
        // A day one year ahead with half 1 is accepted and shown as yyyy/MM/dd followed by 下午,
        // matching the string pickDate returns.
        assertEquals(pickDate(yearsFromNow(1), 1) + "下午", text(a, R.id.tv_time));
    }

    @Test
    public void receiveHistoryDetailShowsAFinishedReceptionWithBothImageLists() {
        // Finishes r1002 through the API first so the history screen has advice and two image
        // paths to show, joined with &&& in one string; with calls run at once, idle delivers the
        // answer.
        Server.service().finishReceipt("r1002", "d1001", "王建国", "收入院，调整降压方案",
                "seed/report.png&&&seed/doctor.png", "p1005", "陈志强").subscribe();
        idle();
        ReceiveHistoryDetailActivity a = open(ReceiveHistoryDetailActivity.class,
                new Intent().putExtra("receipt", receipt("r1002", "01")));
        assertEquals("收入院，调整降压方案", text(a, R.id.tv_receipt_advice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_triage_item).getVisibility());
        assertEquals(2, count(a.findViewById(R.id.rl)));
        assertEquals(2, count(a.findViewById(R.id.rl_receive)));

        // r1004 is a seeded record of type 02: that type hides the triage row, and its reception
        // list holds one item.
        ReceiveHistoryDetailActivity seed = open(ReceiveHistoryDetailActivity.class,
                new Intent().putExtra("receipt", receipt("r1004", "02")));
        assertEquals(View.GONE, seed.findViewById(R.id.ll_triage_item).getVisibility());
        assertEquals(1, count(seed.findViewById(R.id.rl_receive)));
    }

    @Test
    public void teamDetailMarksTheTappedDoctor() {
        // Opened with no extras; the 10 members come from the server's seed.
        TeamDetailActivity a = open(TeamDetailActivity.class);
        RecyclerView row = a.findViewById(R.id.h_recyclerView);
        assertEquals(10, count(row));
        // After the tap, row 2's name color must differ from the color of the untouched row 0.
        clickRow(row, 2);
        assertEquals(0xFF666666, nameColor(row, 2));
        assertEquals(0xFF999999, nameColor(row, 0));
    }

    /** A chat image whose download breaks off leaves no file that a later visit would take as whole. */
    @Test
    public void imageActivityShowsServedAndChatImages() throws IOException {
        ImageActivity plain = open(ImageActivity.class, new Intent().putExtra("url", "seed/report.png"));
        ImageView image = awaitImage(plain);
        tap(image);
        assertTrue(plain.isFinishing());

        // The chat extras name a local file; once the image is shown, the download must have left
        // a file at that path.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat/" + SystemClock.uptimeMillis() + ".png");
        ImageActivity chat = open(ImageActivity.class, chat(Constants.ConfigValue.IMG_URL + "seed/doctor.png", local));
        awaitImage(chat);
        assertTrue(local.isFile());

        // The server serves nothing at this url, so the screen must close with the failure toast;
        // the loop allows up to 100 settles, about 2 s of sleeping plus looper work.
        ImageActivity missing = open(ImageActivity.class, chat(Constants.ConfigValue.IMG_URL + "seed/none.png",
                new File(local.getParentFile(), "none.png")));
        for (int i = 0; i < 100 && !missing.isFinishing(); i++) {
            settle();
        }
        assertTrue(missing.isFinishing());
        assertTrue(toast().startsWith("非常抱歉，图片下载失败\n"));

        // The breakingOff server stops partway through the body, so the download fails midway and
        // no partial file may be left at the local path.
        File cut = new File(local.getParentFile(), "cut.png");
        ImageActivity broken = open(ImageActivity.class, chat(breakingOff(), cut));
        for (int i = 0; i < 100 && !broken.isFinishing(); i++) {
            settle();
        }
        assertTrue(broken.isFinishing());
        assertFalse(cut.exists());
    }

    // ---- local helpers ----

    private static SaveTransferOrder order() {
        Patient p = GSON.fromJson("{\"patientId\":\"p1001\",\"name\":\"张三\",\"age\":59,\"sex\":\"1\"}", Patient.class);
        // Positional constructor; the il02 argument is the illness id that the choose-time test
        // expects the order to carry on.
        return new SaveTransferOrder(null, null, "1", "", "", "3", "转至上级医院专家", "不稳定型心绞痛", "il02",
                "冠状动脉粥样硬化性心脏病", "1", p, "02", null, null, "0", null);
    }

    /**
     * Only id and referralType are set; every other field keeps its default.
     */
    private static WaitReception receipt(String id, String referralType) {
        return GSON.fromJson("{\"id\":\"" + id + "\",\"referralType\":\"" + referralType + "\"}", WaitReception.class);
    }

    private static Intent chat(String url, File local) {
        return new Intent().putExtra("url", url).putExtra("from_ease", true).putExtra("secret", "s3cret")
                .putExtra("local_path", local.getAbsolutePath());
    }

    /** A server on a free loopback port that answers once with the start of an image and breaks off; returns its address. */
    private static String breakingOff() throws IOException {
        // Port 0 takes any free port, and a backlog of 1 is enough for the single connection that
        // is expected.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // The server socket closes together with the connection, so exactly one request is
            // ever answered.
            try (ServerSocket s = server; Socket c = s.accept()) {
                // Reads the request once, without checking it, so the reply goes out after the
                // client has sent its request.
                c.getInputStream().read(new byte[8192]);
                // The headers promise a chunked body, then one chunk of 10 bytes (size a in hex)
                // follows with no terminating zero chunk, so the client sees the stream end early.
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        // Returned before the thread accepts; the listening socket already exists, so the client's
        // connection waits in the backlog until accept runs.
        return "http://127.0.0.1:" + server.getLocalPort() + "/cut.png";
    }

    private static RecyclerView popupList() {
        return (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int nameColor(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_doctor_name)).getCurrentTextColor();
    }

    /**
     * Lays the whole window out at 1080 by 1920 so the calendar creates and sizes its cells.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * One idle and then a 20 ms sleep, so work on other threads can finish and post to the main
     * looper before the next idle picks it up.
     */
    private static void settle() {
        idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (bounded) for the picture to be set and the tap-to-close attacher to be made. */
    private static ImageView awaitImage(ImageActivity a) {
        ImageView image = a.findViewById(R.id.image);
        // Up to 150 rounds, about 3 s of sleeping, before failing with no image shown.
        for (int i = 0; i < 150 && image.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull("no image shown", image.getDrawable());
        return image;
    }

    /**
     * A down and an up 50 ms apart at the view's center, then the looper is advanced 500 ms so
     * that tap handling posted with a delay also runs.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
