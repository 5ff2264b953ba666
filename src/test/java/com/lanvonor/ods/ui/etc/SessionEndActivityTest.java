/*
 * Checks the session-end screen started through CommonUtils. With the flag true, it shows the
 * message for work that can still be saved. Confirming it starts LoginActivity with the flag that
 * logs the user out unless auto-login is on, and finishes the screen itself. Both screens are
 * caught as intents recorded on the application, because they are started from an application
 * context.
 */
package com.lanvonor.ods.ui.etc;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.login.LoginActivity;
import com.lanvonor.ods.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server ended the session during an upload: the user is told and sent to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndActivityTest {
    @Test
    public void sessionEnd_saysSoAndLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen is started from the application context, so its intent is recorded on the
        // application's shadow, not on an activity's.
        CommonUtils.goToSessionEndActivity(app, true);
        SessionEndActivity end = Robolectric.buildActivity(SessionEndActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.session_end_savable), ((TextView) end.findViewById(R.id.session_end_tv_message)).getText().toString());

        end.findViewById(R.id.session_end_btn_confirm).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Checks that the login intent carries the logout request, so LoginActivity does not
        // resume the ended session.
        assertTrue(login.getBooleanExtra("intent_logout_if_not_autologin", false));
        assertTrue(end.isFinishing());
    }
}
