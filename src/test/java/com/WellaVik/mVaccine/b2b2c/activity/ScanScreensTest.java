package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanScreensTest {
    // Each screen looks its layout, or (the background scan) its result database, up by a hidden name
    // ("" here) and stops there.
    @Test
    public void screensStopAtTheirHiddenResourceNames() {
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(ScanActivity.class).create());
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(ResultLogActivity.class).create());
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(BackgroundScanActivity.class).create());
    }

    // The worker runs the update checks, then the scan start, which ends the screen with "config not
    // set" (1000) because the extra that starts the scan is read under a hidden key.
    @Test
    public void scanWorkerChecksForUpdatesThenEndsWithConfigNotSet() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        SmartMedic.init(activity);
        activity.updater = new SmartMedicUpdaterImpl(activity);
        activity.rootCheckEnabled = true;
        new ScanWorkerThread(activity).run();
        assertFalse(CommonUtil.isRunFromScanActivity);
        assertFalse(ScanActivity.lock.isLocked());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // An app reported with a package name but no detection name counts as scanned, not as a find.
    @Test
    public void appScannedWithoutDetectionNameIsCountedOnly() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        SmartMedic.init(activity);
        activity.startScan();
        OnScanListener listener = ReflectionHelpers.getField(activity.scanner, "listener");
        listener.onAppScanned("com.example.app", null);
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "scannedCount"));
        assertEquals(0, (int) ReflectionHelpers.getField(activity, "rootingCount"));
    }

    // The same on the background scan screen: counted as scanned, not as detected.
    @Test
    public void backgroundAppScannedWithoutDetectionNameIsCountedOnly() {
        BackgroundScanActivity activity = Robolectric.buildActivity(BackgroundScanActivity.class).get();
        activity.startScanner();
        OnScanListener listener = ReflectionHelpers.getField(activity.scanner, "listener");
        listener.onAppScanned("com.example.app", null);
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "scannedCount"));
        assertEquals(0, (int) ReflectionHelpers.getField(activity, "detectedCount"));
    }

    // Leaving by the menu's exit after a cure, with direct finishing, reports the cure (1230) as Done and back do.
    @Test
    public void menuExitAfterCureReportsCure() {
        ResultLogActivity activity = Robolectric.buildActivity(ResultLogActivity.class).get();
        ReflectionHelpers.setField(activity, "finishDirectly", true);
        ReflectionHelpers.setField(activity, "cureDone", true);
        activity.onOptionsItemSelected(new RoboMenuItem(11));
        assertTrue(activity.isFinishing());
        assertEquals(1230, shadowOf(activity).getResultCode());
    }
}
