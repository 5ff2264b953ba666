/*
 * A single Robolectric test runs AppIronCheck.checkAppIntegrity with the test Application and a
 * localhost URL on port 1. It checks that the result maps to the success code and its string
 * resource, and that both a session id and a token are set.
 */
package com.quariro.mobile.appiron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quariro.mobile.appiron.data.AppIronCheckResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppIronCheckTest {
    @Test
    public void loginIntegrityCheckMapsTheAuthCode() {
        AppIronCheckResult result = new AppIronCheck().checkAppIntegrity(RuntimeEnvironment.getApplication(), "http://localhost:1");
        // isSuccess, resultCode and errorMsgResId must all agree on success.
        assertTrue(result.isSuccess);
        assertEquals(AppIronConstants.APPIRON_SUCCESS, result.resultCode);
        assertEquals(R.string.appIron_success, result.errorMsgResId);
        assertNotNull(result.sessionId);
        assertNotNull(result.token);
    }
}
