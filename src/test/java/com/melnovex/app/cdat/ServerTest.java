/*
 * Checks under Robolectric that a call through Server.service() does its I/O away from the test
 * thread and hands its result back on the main looper. Right after subscribe the callback has not
 * run. Only idling the main looper lets it record its thread and the returned list.
 */
package com.melnovex.app.cdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.server.Server;
import com.melnovex.doctor.lib.base.server.subscriber.SubscriberAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Resp;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /** The screens touch views in their callbacks: the I/O runs off the main thread and the result comes back on it. */
    @Test
    public void deliversOnTheMainThreadWithTheIoOffIt() throws Exception {
        Host.server().reset();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<List<Patient>> patients = new AtomicReference<>();
        Server.service().getPatient(1, 2, "d1001").subscribe(new SubscriberAdapter<Resp<List<Patient>>>() {
            @Override
            public void onNext(Resp<List<Patient>> resp) {
                thread.set(Thread.currentThread());
                patients.set(resp.getResult());
            }
        });
        // Nothing has arrived yet, so the result is not delivered synchronously on the subscribing
        // thread.
        assertNull(thread.get());
        // Up to 1000 rounds of 10 ms, about 10 seconds. Each round idles the main looper so a
        // posted result can run, then sleeps to give the I/O thread time.
        for (int i = 0; i < 1000 && thread.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(2, patients.get().size());
    }
}
