/*
 * Feeds a certification push to the messaging service while the logged-in main screen is up, then
 * follows the notification's tap through NotificationReceiver, whose target depends on the screen
 * on top, and checks the lifecycle callback's foreground count. The local API server is started
 * once for the class, before any screen is built.
 */
package com.lanvonor.ods.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VanActivityLifeCycleCallback;
import com.lanvonor.ods.ui.etc.SessionEndActivity;
import com.lanvonor.ods.ui.license.LicenseActivity;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.ui.login.LoginFlow;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.main.cert.CertNotiDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A certification push while the main screen is up: the count, the notification, and its tap.
 */
@RunWith(RobolectricTestRunner.class)
public class VanFirebaseMessagingServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Test
    public void push_showsNotificationWhoseTapOpensTheCertNotices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, LoginFlow.loginToMain(app)).setup();

        Map<String, String> data = new HashMap<>();
        // The name is sent URL-encoded in EUC-KR and shown decoded in the notification text, so
        // the service must decode with the same charset.
        data.put("bsnsNm", URLEncoder.encode("(주)누리상사", "EUC-KR"));
        data.put("stsCd", "F");
        data.put("authDate", "20251209");
        data.put("vanCode", "SPC");
        Robolectric.setupService(VanFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Idling the main looper lets queued main-thread work run before the views and the
        // notification manager are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView count = main.get().findViewById(R.id.main_tv_push_count);
        assertEquals("1", count.getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification is posted on a channel named after the package; its title is the
        // vanCode and its text is the decoded name, a tab, then a fixed message.
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertEquals("SPC", shadowOf(notification).getContentTitle().toString());
        assertEquals("(주)누리상사\t공인인증 및 접수가 완료되었습니다.", shadowOf(notification).getContentText().toString());

        // the tap: the notification's broadcast reaches NotificationReceiver, which opens main
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The receiver is called directly with the intent saved in the PendingIntent, rather than
        // through a real broadcast.
        new NotificationReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Delivering that intent to the running main screen must raise the certification notice
        // dialog and hide the count.
        main.newIntent(opened);
        LocalApiServer.await(() -> main.get().getFragmentManager().findFragmentByTag(CertNotiDialog.TAG) != null);
        assertTrue(count.getVisibility() != View.VISIBLE);
    }

    @Test
    public void tap_opensTheScreenForTheOneOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call below gets its own copy of this intent, which carries only the van code.
        Intent tap = new Intent(app, NotificationReceiver.class).putExtra("intent_received_push_van_code", "SPC");

        Robolectric.buildActivity(LoginActivity.class).setup();
        new NotificationReceiver().onReceive(app, new Intent(tap));
        // With the login screen on top, the tap starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // from the licences, the version or a web page the tap goes to the main screen
        Robolectric.buildActivity(LicenseActivity.class).setup();
        new NotificationReceiver().onReceive(app, new Intent(tap));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The van code is passed on to the main screen.
        assertEquals("SPC", opened.getStringExtra("intent_received_push_van_code"));

        // any other screen keeps the user where he is
        Robolectric.buildActivity(SessionEndActivity.class).setup();
        new NotificationReceiver().onReceive(app, new Intent(tap));
        // Nothing was started, so getNextStartedActivity returns null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenPausedUnderADialog_leavesTheForegroundOnceStopped() throws Exception {
        // the counters are static and still hold other tests' screens, so the count is compared
        Field foreground = VanActivityLifeCycleCallback.class.getDeclaredField("foregroundCount");
        // The counter is a private static field, so it is read by reflection with a null target.
        foreground.setAccessible(true);
        int before = foreground.getInt(null);

        ActivityController<LicenseActivity> screen = Robolectric.buildActivity(LicenseActivity.class).setup();
        // Pausing and resuming is what a dialog over the screen causes; once the screen stops, the
        // count must be back where it was before it started.
        screen.pause().resume();
        screen.pause().stop();

        assertEquals(before, foreground.getInt(null));
    }
}
