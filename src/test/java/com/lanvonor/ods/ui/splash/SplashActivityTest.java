/*
 * Launches SplashActivity against the local API server and follows its start-up checks. Each test
 * first arranges permissions, free external storage and the server's version list. It then waits
 * for the outcome: either the login screen starts, or an AlertDialog appears whose positive button
 * finishes the activity or installs an update. The shadow application records started activities,
 * and each test consumes them in order with getNextStartedActivity.
 */
package com.lanvonor.ods.ui.splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's checks against the API server stand-in: permissions, storage, app version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One binary gigabyte in bytes, so 4 * GB is 4,294,967,296.
     */
    private static final long GB = 1024L * 1024 * 1024;

    private Application app;

    /**
     * The server is started once for the whole class, before any activity is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without a mounted state the storage check would not read the registered free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void grantAll() {
        // Granting these up front keeps the splash from asking for permissions. Only
        // deniedPermission_refusesToStart leaves them ungranted.
        shadowOf(app).grantPermissions(VansConstants.OVER_TIRAMISU_PERMISSIONS);
    }

    private void freeStorage(long bytes) {
        // The arguments are total, free and available 4096-byte blocks, with the total one block
        // larger. For example, 4 GB gives 1,048,576 free blocks and 1,048,577 in total, and 100 MB
        // gives 25,600 free blocks. Both fit in an int.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), (int) (bytes / 4096) + 1, (int) (bytes / 4096), (int) (bytes / 4096));
    }

    private static AlertDialog alert(SplashActivity activity) {
        // This is null until the splash has shown its dialog under AlertDialog.TAG.
        return (AlertDialog) activity.getSupportFragmentManager().findFragmentByTag(AlertDialog.TAG);
    }

    private static String text(AlertDialog dialog, int id) {
        // The dialog's view must already exist, so callers wait for getView() before calling this.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void currentVersion_opensLogin() throws Exception {
        grantAll();
        freeStorage(4 * GB);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The version check answers asynchronously, so the test polls until an activity has been
        // started. peek leaves that activity in place for the read below.
        LocalApiServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        // Unlike peek, this removes the started activity from the shadow's queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersion_offersUpdate_andInstallsDownloadedApk() throws Exception {
        // This edits the server's shared data folder, so the finally block writes the original
        // list back.
        Path versions = LocalApiServer.data().resolve("app/versions.json");
        String original = new String(Files.readAllBytes(versions), StandardCharsets.UTF_8);
        // The apk copied in under the new name is what the update will download.
        Files.copy(LocalApiServer.data().resolve("app/SVAN_1.22.apk"), LocalApiServer.data().resolve("app/SVAN_1.23.apk"));
        // The new entry is spliced in before the closing bracket, which needs the file to end its
        // array with a newline followed by "]". The entry is marked as a forced update.
        Files.write(versions, original.replace("\n]", ",\n  {\"apkSeq\": \"APK0023\", \"version\": \"1.23\", \"fileName\": \"SVAN_1.23.apk\", \"forcedUpdate\": \"Y\", \"regDttm\": 0}\n]").getBytes(StandardCharsets.UTF_8));
        try {
            grantAll();
            freeStorage(4 * GB);
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

            // The offer dialog appears only after the server's version list has been read.
            LocalApiServer.await(() -> alert(activity) != null && alert(activity).getView() != null);
            AlertDialog offer = alert(activity);
            assertEquals(app.getString(R.string.splash_update_offer, "1.23"), text(offer, R.id.tv_message));
            // a forced update leaves no way around it
            assertEquals(View.GONE, offer.getView().findViewById(R.id.btn_negative).getVisibility());

            // Accepting downloads SVAN_1.23.apk, and the test waits for the install intent that
            // follows.
            offer.getView().findViewById(R.id.btn_positive).performClick();
            LocalApiServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded apk is expected in the app cache's apk folder and must not be empty.
            assertTrue(Files.size(app.getCacheDir().toPath().resolve("apk/SVAN_1.23.apk")) > 0);
        } finally {
            Files.write(versions, original.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void lowStorage_refusesToStart() throws Exception {
        grantAll();
        // 100 MiB is 25,600 free blocks, far below the 4 GB the passing tests give.
        freeStorage(100L * 1024 * 1024);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocalApiServer.await(() -> alert(activity) != null && alert(activity).getView() != null);

        assertEquals(app.getString(R.string.splash_storage_not_enough), text(alert(activity), R.id.tv_message));
        alert(activity).getView().findViewById(R.id.btn_positive).performClick();
        // The activity finishes and nothing else is started, so the login screen is never reached.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPermission_refusesToStart() throws Exception {
        // No grantAll here, so setup makes the splash request its permissions.
        freeStorage(4 * GB);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        // A new int array holds zeros, which equal PERMISSION_GRANTED. Only the last permission
        // asked is denied, and that one alone must be enough to refuse.
        int[] results = new int[asked.length];
        results[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        LocalApiServer.await(() -> alert(activity) != null && alert(activity).getView() != null);

        assertEquals(app.getString(R.string.splash_permission_denied), text(alert(activity), R.id.tv_message));
        alert(activity).getView().findViewById(R.id.btn_positive).performClick();
        assertTrue(activity.isFinishing());
        // only the system's permission request was opened
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // After the permission request was consumed above, no other activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
