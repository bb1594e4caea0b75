package com.melnovex.app.cdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Runs the app's screens under Robolectric against the API stand-in, with the stand-in doctor signed in.
 * The API calls run at subscribe time and deliver through the main looper, so idle() settles a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() throws IOException {
        callsAtOnce();
        Host.server().reset();
        Host.signIn(Host.server.loginDoctorJson());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    /** Each API call runs when it is made (the default here). */
    protected static void callsAtOnce() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /** From now on each API call waits, on a scheduler of its own in the returned list, until the test runs it. */
    protected static List<TestScheduler> callsHeld() {
        List<TestScheduler> calls = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(s -> {
            TestScheduler call = new TestScheduler();
            calls.add(call);
            return call;
        });
        return calls;
    }

    /** Runs a held call and hands its answer to the screen. */
    protected static void run(TestScheduler call) {
        call.triggerActions();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    protected static <A extends Activity> A open(Class<A> cls) {
        return open(cls, new Intent());
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    protected static <A extends Activity> A follow(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, parcelled(next));
    }

    /** Like follow, then the screen is made again, as a rotation makes it. */
    protected static <A extends Activity> A recreated(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<A> screen = Robolectric.buildActivity(cls, parcelled(next)).setup();
        idle();
        screen.recreate();
        idle();
        return screen.get();
    }

    /** The intent as Android hands it over: through a Parcel, so the beans it carries are parcelled. */
    protected static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        copy.setExtrasClassLoader(AppTest.class.getClassLoader());
        return copy;
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    protected static void giveResult(Activity parent, Activity child) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), result == null ? null : parcelled(result));
        idle();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static void clickRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** The row's view, the list laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The list on a pager page (FragmentPagerAdapter tags its fragments by pager id and position). */
    protected static RecyclerView page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** HeadBar's right text (children: back, title, right text, right image); shown and named, unless name is null. */
    protected static TextView headRight(Activity a, String name) {
        TextView right = (TextView) ((ViewGroup) a.findViewById(R.id.headBar)).getChildAt(2);
        if (name != null) {
            assertEquals(View.VISIBLE, right.getVisibility());
            assertEquals(name, right.getText().toString());
        }
        return right;
    }

    /** Types a word into a SearchHeadBar (back, box, 搜索) and taps 搜索. */
    protected static void search(Activity a, String word) {
        ViewGroup bar = a.findViewById(R.id.headBar);
        ((EditText) bar.getChildAt(1)).setText(word);
        click(bar.getChildAt(2));
    }

    protected static <V extends View> List<V> all(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    protected static <V extends View> V find(View root, Class<V> cls, Predicate<V> match) {
        for (V v : all(root, cls)) {
            if (match.test(v)) {
                return v;
            }
        }
        throw new AssertionError("no matching " + cls.getSimpleName());
    }

    /** The first shown text view that reads the text. */
    protected static TextView byText(View root, String text) {
        return find(root, TextView.class, t -> text.equals(t.getText().toString().trim()) && t.isShown());
    }

    protected static TextView byText(Activity a, String text) {
        return byText(a.getWindow().getDecorView(), text);
    }

    protected static String day(Date d) {
        return new SimpleDateFormat("yyyy/MM/dd").format(d);
    }

    protected static Calendar yearsFromNow(int years) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, years);
        return day;
    }

    /** Sets the shown date picker (year, month, day, 0 上午 / 1 下午) to the day and confirms; returns it as yyyy/MM/dd. */
    protected static String pickDate(Calendar day, int half) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(root, NumberPicker.class);
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), half};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(byText(root, "确定"));
        return day(day.getTime());
    }

    /** The image strip's tiles: the add tile, then one per picked image. */
    protected static ViewGroup strip(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.imageLayout)).getChildAt(0);
    }

    /** Taps the strip's add tile and hands back the picked image (bytes null: one that cannot be read). */
    protected static void pickImage(Activity a, Uri uri, byte[] bytes) {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (bytes != null) {
            // a stream for each reader: the image shown and the upload each read it whole
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        }
        click(strip(a).getChildAt(0));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** The bytes the stand-in serves for an image's url. */
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(Host.server.baseUrl() + "images/" + url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** On a referral form: 选择疾病, the first illness on the 全部 page, handed back; returns the illness screen. */
    protected static SuspectedDiagnosisActivity chooseIllness(Activity form) {
        click(form.findViewById(R.id.ll_choose));
        SuspectedDiagnosisActivity illnesses = follow(form, SuspectedDiagnosisActivity.class);
        clickRow(page(illnesses, 0), 0);
        giveResult(form, illnesses);
        return illnesses;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
