/*
 * Drives the login screen through LoginFlow against LocalApiServer and checks which screen each
 * outcome starts. A first login starts the form-update screen, whose successful run downloads the
 * form and config and starts the main screen. A login after that goes straight to main, and a
 * refused password shows the server's message in an alert. An update whose PDF download fails ends
 * with an alert, or quietly if its screen is already destroyed. Each check reads the next started
 * activity from the application's shadow, so the order of login, nextScreen and activity setup
 * matters.
 */
package com.lanvonor.ods.ui.login;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.main.MainActivity;
import com.lanvonor.ods.ui.update.UpdateFormActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login against the API server stand-in, and the form and config update that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Runs once before any test, so every login in this class has a server to answer it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Test
    public void login_updatesFormsAndConfigThenOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // In a fresh application nothing has been downloaded yet, so nextScreen reports the update
        // screen that the login started.
        LoginFlow.login("agent01", "svan1234!");
        Intent update = LoginFlow.nextScreen(app);
        assertEquals(UpdateFormActivity.class.getName(), update.getComponent().getClassName());

        // setup runs the update screen's whole lifecycle, which performs the downloads; its
        // successful end starts the main screen, which the next nextScreen call picks up.
        Robolectric.buildActivity(UpdateFormActivity.class, update).setup();
        Intent main = LoginFlow.nextScreen(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The van code that the login resolved reaches the main screen as an intent extra.
        assertEquals("SPC", main.getStringExtra("intent_logined_vancd"));
        // Downloads land under the app's external files directory in one folder per form code.
        // File.length returns 0 for a missing file as well as an empty one, so each check covers
        // both cases.
        File form = new File(app.getExternalFilesDir(null), "form/00010001");
        assertTrue(new File(form, "00010001.pdf").length() > 0);
        assertTrue(new File(form, "00010001.xml").length() > 0);
        assertTrue(new File(app.getExternalFilesDir(null), "config/SPC_config.xml").length() > 0);

        // logged in a second time, the recorded versions and files are current: straight to main
        LoginFlow.login("agent01", "svan1234!");
        assertEquals(MainActivity.class.getName(), LoginFlow.nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void wrongPassword_isRefusedWithTheServersMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The refused login answers asynchronously, so the test polls until the alert fragment is
        // added under its tag.
        LoginActivity login = LoginFlow.login("agent01", "wrong");
        LocalApiServer.await(() -> login.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG) != null);
        AlertDialog alert = (AlertDialog) login.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
        // The dialog shows the server's own message text followed by its error code in
        // parentheses.
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.(1001)",
                ((TextView) alert.getView().findViewById(R.id.tv_message)).getText().toString());
        // A refused login starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownload_endsTheUpdateWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path pdf = LocalApiServer.data().resolve("forms/SPC_00010001.pdf");
        // Moving the form's PDF out of the server's data folder makes its download fail; the
        // finally block moves it back so later tests find it.
        Path kept = Files.move(pdf, pdf.resolveSibling("kept.pdf"));
        try {
            LoginFlow.login("agent01", "svan1234!");
            UpdateFormActivity update = Robolectric.buildActivity(UpdateFormActivity.class, LoginFlow.nextScreen(app)).setup().get();
            LocalApiServer.await(() -> {
                // Each poll advances the main looper's clock by 100 ms, so tasks posted with a
                // delay get to run and the failure alert can appear.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return update.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG) != null;
            });
            AlertDialog alert = (AlertDialog) update.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
            assertEquals(app.getString(R.string.alert_update_failed), ((TextView) alert.getView().findViewById(R.id.tv_message)).getText().toString());
            // A failed update starts neither the main screen nor any other activity.
            assertNull(shadowOf(app).getNextStartedActivity());
            // Pressing the alert's positive button finishes the update screen.
            alert.getView().findViewById(R.id.btn_positive).performClick();
            assertTrue(update.isFinishing());
        } finally {
            Files.move(kept, pdf);
        }
    }

    @Test
    public void updateScreenGoneBeforeItsFailureShows_endsQuietly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path pdf = LocalApiServer.data().resolve("forms/SPC_00010001.pdf");
        Path kept = Files.move(pdf, pdf.resolveSibling("kept.pdf"));
        try {
            LoginFlow.login("agent01", "svan1234!");
            ActivityController<UpdateFormActivity> update = Robolectric.buildActivity(UpdateFormActivity.class, LoginFlow.nextScreen(app)).setup();
            // the failed download is shown a second later
            LocalApiServer.await(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
            // The screen is destroyed after the delayed failure display has been queued but before
            // it has run.
            update.pause().stop().destroy();

            // Advancing the clock by one second runs that queued task; it must not add an alert to
            // the destroyed activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(update.get().getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG));
        } finally {
            Files.move(kept, pdf);
        }
    }
}
