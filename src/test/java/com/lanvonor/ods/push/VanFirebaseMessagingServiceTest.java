package com.lanvonor.ods.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push about a merchant's certification is counted for its van and shown on the channel the
 * app creates at start.
 */
@RunWith(RobolectricTestRunner.class)
public class VanFirebaseMessagingServiceTest {

    @Test
    public void pushIsCountedAndNotifiedOnTheAppsChannel() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("bsnsNm", "%C7%D1%BA%FB%BB%F3%C8%B8");
        data.put("stsCd", "01");
        data.put("vanCode", "SPC");

        Robolectric.setupService(VanFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        assertEquals(1, CommonPreference.getPreferenceInt(app, CommonUtils.getPushPrefKey("SPC"), 0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertEquals("SPC", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("한빛상회"));
    }
}
