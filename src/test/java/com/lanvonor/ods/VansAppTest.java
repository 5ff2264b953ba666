/*
 * Checks VansApp's alarms under Robolectric. refreshSessionTimeout schedules one alarm whose
 * trigger time equals the deadline stored in preferences and whose intent has the session-timeout
 * action. clearSessionTimeout cancels that alarm and stores -1. restartApp schedules an alarm
 * 15000 ms past the current elapsed realtime.
 */
package com.lanvonor.ods;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvonor.ods.utils.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session timer: one alarm for the session-timeout broadcast at the stored deadline, and
 * clearing it cancels that alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class VansAppTest {

    @Test
    public void sessionTimeout_schedulesOneAlarmAndClearsIt() {
        VansApp app = (VansApp) RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        app.refreshSessionTimeout();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The default of -1 never matches a future trigger time, so a missing preference fails
        // here or at the next check.
        long deadline = CommonPreference.getPreferenceLong(app, VansConstants.PREF_ALARM_SESSION_TIMEOUT_MILLIS, -1);
        assertEquals(deadline, scheduled.get(0).getTriggerAtMs());
        assertTrue(deadline > System.currentTimeMillis());
        assertEquals(VansConstants.ACTION_ALARM_SESSION_TIMEOUT,
                shadowOf(scheduled.get(0).operation).getSavedIntent().getAction());

        app.clearSessionTimeout();

        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // The default here is 0, not -1, so the check passes only if -1 was written, not if the
        // key was simply removed.
        assertEquals(-1L, CommonPreference.getPreferenceLong(app, VansConstants.PREF_ALARM_SESSION_TIMEOUT_MILLIS, 0));
    }

    @Test
    public void restartAfterACrash_isScheduledFifteenSecondsAhead() {
        VansApp app = (VansApp) RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Moves Robolectric's clock a minute ahead so elapsed realtime is not zero when the
        // restart is scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        app.restartApp();

        // Nothing advances the clock between restartApp and this read, so the expected time is
        // exactly 15 seconds past it.
        assertEquals(SystemClock.elapsedRealtime() + 15000, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }
}
