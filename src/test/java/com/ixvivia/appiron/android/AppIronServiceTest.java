/*
 * Checks that AppIronService keeps running its check and posting results until it is destroyed.
 * AppIron.startService records a service start; the test takes that intent, builds the service
 * itself, and collects the listener's messages on the main looper. It then checks each message's
 * shape, that the posted values change between rounds, and that nothing arrives after destroy.
 */
package com.ixvivia.appiron.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.ixvivia.appiron.android.common.AppIronEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppIronServiceTest {
    /**
     * Filled on the main looper by the listener; the test thread reads it only after idling that
     * looper.
     */
    private final List<Message> results = new ArrayList<>();

    @Test
    public void serviceRepeatsTheCheckAndPostsEachResultUntilStopped() throws Exception {
        AppIronEventListener listener = new AppIronEventListener(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) makes a copy, because the looper recycles the original
                // message once handleMessage returns.
                results.add(Message.obtain(msg));
            }
        };
        // getInstance works on the shared application, so getSCode below reads state left by the
        // service's rounds.
        AppIron appIron = AppIron.getInstance(RuntimeEnvironment.getApplication());
        // AppIron.startService builds the intent the service reads; 0 s becomes a 0 ms interval
        appIron.startService("http://localhost:1/appiron", 0, 60, listener);
        // Robolectric only records the service start, so the test takes the intent and builds the
        // service itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppIronService.class.getName(), intent.getComponent().getClassName());
        ServiceController<AppIronService> controller = org.robolectric.Robolectric.buildService(AppIronService.class, intent)
                .create().startCommand(0, 1);
        // Polls for up to 10 s, idling the main looper each round so that posted results get
        // handled.
        long until = System.currentTimeMillis() + 10000;
        while (results.size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(results.size() >= 3);
        // Each result's obj is a String array; what 0 and a length of 2 are the expected shape of
        // every round's message.
        String[] first = (String[]) results.get(0).obj;
        String[] third = (String[]) results.get(2).obj;
        assertEquals(0, results.get(0).what);
        assertEquals(0, results.get(2).what);
        assertEquals(2, first.length);
        // The first and third messages carry different leading values, so every round produces new
        // data rather than re-posting the old.
        assertNotEquals(first[0], third[0]);
        assertEquals("0000", appIron.getSCode());

        // After destroy, the test waits and drains the looper once to absorb any message already
        // in flight. It then waits again: any new result in that second window would mean the
        // repeating had not stopped.
        controller.destroy();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int count = results.size();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, results.size());
    }
}
