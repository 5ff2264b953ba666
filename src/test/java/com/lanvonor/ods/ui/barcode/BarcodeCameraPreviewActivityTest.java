/*
 * Exercises the barcode screen the way a link opens it. The test draws a PNG, optionally with a QR
 * code from ZXing, into the cache directory. It then clicks the gallery button, answers the
 * recorded ACTION_PICK with the file's Uri, and drains the main looper so the decode finishes. The
 * two tests share the link and its tag and differ only in the picture: a readable one returns the
 * text, and a blank one returns result code 17. Native graphics mode is needed so the bitmap
 * really holds pixels that can be drawn, compressed and decoded.
 */
package com.lanvonor.ods.ui.barcode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.lanvonor.ods.utils.VanLog;

import org.apache.log4j.Level;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The barcode screen as the e-form opens it (<package>://barcode?intent_key_tag=...), reading a
 * photo picked from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeCameraPreviewActivityTest {

    /** Without VansApp nothing sets up the app's log: the test sets it as VansApp's start does. */
    @Before
    public void setUpLog() {
        VanLog.configure(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/SVAN-Log", Level.INFO, true, false);
    }

    private static Uri image(String name, String qrText) throws Exception {
        // A white 300 by 300 canvas; when qrText is null it stays blank, which is the unreadable
        // case.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (qrText != null) {
            // The matrix has the same 300 by 300 size as the bitmap, so each true cell maps onto
            // exactly one pixel painted black.
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder reads back exactly the black and white modules that
            // were drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the screen by its link, picks the image from the gallery and returns its result. */
    private static ShadowActivity pick(Uri picked) {
        // The tag in the link's query must come back unchanged in every result; both tests check
        // it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanvonor.ods://barcode?intent_key_tag=T_SERIAL"));
        BarcodeCameraPreviewActivity activity = Robolectric.buildActivity(BarcodeCameraPreviewActivity.class, link).setup().get();
        activity.findViewById(com.lanvonor.ods.R.id.btn_gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Stands in for the gallery answering the pick; the picked Uri travels in the data of the
        // result intent.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Decoding and finishing are posted to the main looper, so without idling the assertions
        // would run too early.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadow;
    }

    @Test
    public void galleryPhoto_returnsTheDecodedValueAndTag() throws Exception {
        ShadowActivity shadow = pick(image("serial.png", "SN-2024-000123"));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded values come back as a string list; the single QR code is its first entry.
        assertEquals("SN-2024-000123", shadow.getResultIntent().getStringArrayListExtra("intent_key_barcode").get(0));
        assertEquals("T_SERIAL", shadow.getResultIntent().getStringExtra("intent_key_tag"));
    }

    @Test
    public void unreadablePhoto_endsWith17() throws Exception {
        ShadowActivity shadow = pick(image("blank.png", null));

        // An image with no code still finishes the screen, with result code 17 instead of
        // RESULT_OK, and keeps the tag.
        assertEquals(17, shadow.getResultCode());
        assertEquals("T_SERIAL", shadow.getResultIntent().getStringExtra("intent_key_tag"));
    }
}
