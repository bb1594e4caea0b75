package com.melnovex.app.cdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Runs the app's screens under Robolectric against the API stand-in, with the stand-in doctor signed in.
 * The API calls run at subscribe time and deliver through the main looper, so idle() settles a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() throws IOException {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Host.server().reset();
        Host.signIn(Host.server.loginDoctorJson());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
