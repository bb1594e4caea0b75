/*
 * Runs the app the way a launcher would and records what each entry shows. It signs the doctor in
 * on the server from Host and asks the package manager for every launcher activity of this
 * package. It starts each one and idles the main looper until its shown lists have rows or 15
 * seconds pass. Then it prints the visible texts and draws the window into a PNG. main runs the
 * single test through JUnitCore so it can be started as a program.
 */
package com.melnovex.app.cdat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: mvn -q test-compile exec:exec@start. Plays the host: starts the API stand-in, signs its doctor in,
 * opens each launcher entry of the manifest, prints what it shows and saves target/screenshots/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // JUnitCore goes through the RobolectricTestRunner named on the class, so the Android
        // environment exists before start runs. The exit code is 0 only when the test passed.
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.signIn(Host.server().loginDoctorJson());
        System.out.println("API stand-in at " + Host.server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            Activity a = Robolectric.buildActivity(cls, new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
            View decor = a.getWindow().getDecorView();
            // Polls every 20 ms and stops at the first of two events: loaded reports rows in every
            // shown list, or 15 seconds pass. After a timeout the screen is captured as it is.
            for (long end = System.currentTimeMillis() + 15000; !loaded(decor) && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One more idle after the loop, so work posted during the last sleep is done before
            // printing and drawing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + cls.getSimpleName());
            print(decor);
            // Bitmap.createBitmap throws on a width or height of 0, so this relies on setup()
            // having laid the window out.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("picture: " + out.getAbsolutePath());
        }
        Host.server.stop();
    }

    /** A screen has loaded when each list that is shown has rows. */
    private static boolean loaded(View v) {
        // A hidden list counts as loaded, and a shown one is judged only by its child count, so
        // its rows are not walked further. Any other leaf view counts as loaded.
        if (v instanceof RecyclerView && v.isShown()) {
            return ((RecyclerView) v).getChildCount() > 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (!loaded(((ViewGroup) v).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void print(View v) {
        // A hidden view is skipped with its whole subtree. EditText and Button extend TextView, so
        // their non-empty text is printed too.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
