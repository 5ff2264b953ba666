package com.lanvonor.ods.ui.ocr;

import android.content.Intent;
import android.net.Uri;

import com.quariro.mobile.data.MIDReaderProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA = false;
        MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA = false;
    }

    @Test
    public void sealScanLink_endsWithTheLicenceFailure() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.lanvonor.ods://ocr?recog_type=00030003&intent_key_auto_shooting=true"));
        assertEquals(OCRCameraPreviewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        OCRCameraPreviewActivity activity = Robolectric.buildActivity(OCRCameraPreviewActivity.class, link).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(-3, shadowOf(activity).getResultCode());
    }
}
