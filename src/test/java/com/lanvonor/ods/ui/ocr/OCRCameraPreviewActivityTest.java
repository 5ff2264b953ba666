/*
 * Tests OCRCameraPreviewActivity while the recognition engine has no licence. One test opens the
 * screen through the app's deep link and checks that it finishes at once with result code -3. The
 * other runs under a plain Application with native graphics, picks a generated JPEG from the
 * gallery, and checks that the decoded origin image lands in RecognizeResult. restoreProfile
 * resets the shared MIDReaderProfile flags and the result store after each test.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvonor.ods.R;
import com.lanvonor.ods.utils.VanLog;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;

import org.apache.log4j.Level;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OCR camera as the e-form opens it (<package>://ocr): the engine's licence refuses here, so
 * the screen ends at once with the licence failure (-3) that its callers turn into their alert.
 */
@RunWith(RobolectricTestRunner.class)
public class OCRCameraPreviewActivityTest {

    /**
     * The screen configures the OCR library's process-wide profile (encrypted images and text);
     * later tests in this JVM expect the library's defaults.
     */
    @After
    public void restoreProfile() {
        // Both flags are reset to false on the singleton profile, because the screen turns them on
        // for the whole process.
        MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA = false;
        MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA = false;
        // Also clears the origin image the gallery test leaves in the store.
        RecognizeResult.getInstance().clean();
    }

    @Test
    public void sealScanLink_endsWithTheLicenceFailure() {
        // The link's query carries the recognition type and the auto shooting flag that the screen
        // would otherwise get as extras.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.lanvonor.ods://ocr?recog_type=00030003&intent_key_auto_shooting=true"));
        // resolveActivity shows that the manifest routes this scheme and host to the camera
        // screen.
        assertEquals(OCRCameraPreviewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // setup alone is enough here: the screen finishes inside its own lifecycle calls.
        OCRCameraPreviewActivity activity = Robolectric.buildActivity(OCRCameraPreviewActivity.class, link).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(-3, shadowOf(activity).getResultCode());
    }

    /** An ID card photo picked from the gallery is kept as an image the result screen decodes. */
    @Test
    @Config(application = Application.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryIdCardPhoto_isKeptAsTheOrigin() throws Exception {
        // without VansApp nothing sets up the app's log: set it as VansApp's start does
        VanLog.configure(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/SVAN-Log", Level.INFO, true, false);
        // The picked file lives in the app's cache, so Uri.fromFile points to a local file the
        // screen can read.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 856 by 540 bitmap; native graphics mode encodes a real JPEG, which decodes
            // back to the same size.
            Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        OCRCameraPreviewActivity activity = Robolectric.buildActivity(OCRCameraPreviewActivity.class,
                new Intent().putExtra("recog_type", "00030004")).setup().get();
        // The gallery button starts a picker intent, which receiveResult below answers with the
        // file's URI as its data.
        activity.findViewById(R.id.btn_gallery).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        // A width of 856 shows the origin was decoded at full size from the picked file.
        assertEquals(856, RecognizeResult.getInstance().getOriginImage().getWidth());
    }
}
