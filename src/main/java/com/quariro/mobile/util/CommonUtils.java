/*
 * Gathers static helpers used across the library. Only log and getValidationCheckLevel read shared
 * state, the MIDReaderProfile singleton. The masking helpers draw onto a new bitmap and leave
 * their input unchanged, and the bitmap helpers return null or the input where they check for
 * null. The two ROI mappings turn a rectangle chosen on screen into preview or picture
 * coordinates; the second allows for a preview that is centred and cropped.
 */
package com.quariro.mobile.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.quariro.mobile.data.LibInfo;
import com.quariro.mobile.data.MIDReaderProfile;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Helpers shared by the OCR library: logging, bitmap masking and conversion, byte buffers and
 * the coordinate mapping between the screen, the camera preview and the picture.
 */
public class CommonUtils {

    /** Driver's licence issuing regions and the two-digit codes that replace them in the number. */
    private static final String[] REGION_NAMES = {"서울", "부산", "경기", "강원", "충북", "충남", "전북", "전남",
            "경북", "경남", "제주", "대구", "인천", "광주", "대전", "울산"};

    /**
     * level is one of "v", "d", "i", "w", "e". Below "w", a line is written only while the
     * profile is DEBUGABLE.
     */
    public static void log(String level, String msg) {
        String tag = LibInfo.module;
        if ("e".equals(level)) {
            Log.e(tag, msg);
        } else if ("w".equals(level)) {
            Log.w(tag, msg);
        } else if (MIDReaderProfile.getInstance().DEBUGABLE) {
            // Any level other than "i" or "d", null included, is printed at VERBOSE.
            Log.println("i".equals(level) ? Log.INFO : "d".equals(level) ? Log.DEBUG : Log.VERBOSE, tag, msg);
        }
    }

    public static Bitmap addMasking(Bitmap bitmap, Rect mr, int color)
    {
        // Null input returns the original bitmap with no mask applied.
        if(bitmap == null || mr == null) {
            return bitmap;
        }

        Bitmap tmpBitmap;
        Canvas canvas;
        Paint paint;

        // Drawing onto a new bitmap leaves the input unchanged. mr is in the bitmap's pixel
        // coordinates.
        tmpBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        canvas = new Canvas(tmpBitmap);
        paint = new Paint();
        paint.setColor(color);

        // The original is drawn first so that the rectangle lands on top of it.
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Paint's default FILL style makes drawRect cover mr solidly in color, and the canvas
        // clips any part of mr that lies outside the bitmap.
        canvas.drawRect(mr, paint);

        return tmpBitmap;
    }

    /**
     * Draws overlay scaled into mr on a copy of bitmap; a null overlay or rect returns the input.
     */
    public static Bitmap addMasking(Bitmap bitmap, Rect mr, Bitmap overlay) {
        if (bitmap == null || mr == null || overlay == null) {
            return bitmap;
        }

        Bitmap tmpBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tmpBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // A null source rect takes the whole overlay and stretches it to mr, so an overlay of
        // another aspect ratio is distorted.
        canvas.drawBitmap(overlay, null, mr, null);

        return tmpBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap origin, int degrees) {
        if (origin != null && !origin.isRecycled()) {
            Matrix matrix = new Matrix();
            // Filtering is on, so pixels are interpolated; this matters for angles that are not
            // multiples of 90.
            matrix.postRotate(degrees);
            // A rotation such as 90 degrees swaps width and height in the new bitmap. Null or
            // recycled input returns null.
            return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    /** The bitmap encoded as JPEG at full quality, as the result image holders decode it. */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        return bitmapToByteArray(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /** The bitmap encoded in format at full quality. */
    public static byte[] bitmapToByteArray(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives JPEG its best setting, and PNG ignores the value.
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }

    /** Overwrites the buffer with zeros; null is ignored. */
    public static void clearByteArray(byte[] data) {
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
    }

    /**
     * Replaces a leading region name of a licence number with its code: "서울12345678" becomes
     * "1112345678". A number that starts with digits is returned as it is.
     */
    public static String convertRegionCode(String licenseNumber) {
        // Null yields an empty string rather than null.
        if (licenseNumber == null) {
            return "";
        }
        // The array index sets the code: the first name gives 11 and the sixteenth gives 26, so
        // reordering REGION_NAMES changes every code.
        for (int i = 0; i < REGION_NAMES.length; i++) {
            if (licenseNumber.startsWith(REGION_NAMES[i])) {
                return (11 + i) + licenseNumber.substring(REGION_NAMES[i].length());
            }
        }
        return licenseNumber;
    }

    /** A white 100x100 bitmap that stands in for a missing page. */
    public static Bitmap createDummyBitmap() {
        // ARGB_8888 uses 4 bytes per pixel, so this bitmap takes 40,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A new bitmap starts transparent, so eraseColor is what turns it white.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /** 3 (every check) while the profile asks for validation, else 0 (none). */
    public static int getValidationCheckLevel() {
        return MIDReaderProfile.getInstance().CHECK_VALIDATION ? 3 : 0;
    }

    /**
     * The front array comes first and back follows it, so {1,2} and {3} give {1,2,3}. Both arrays
     * must be non-null.
     */
    public static byte[] merge(byte[] front, byte[] back) {
        byte[] merged = new byte[front.length + back.length];
        System.arraycopy(front, 0, merged, 0, front.length);
        System.arraycopy(back, 0, merged, front.length, back.length);
        return merged;
    }

    /** Scales so that the longer side is maxSide, keeping the aspect ratio. */
    public static Bitmap resizeBitmapImage(Bitmap source, int maxSide) {
        // A null source or a non-positive maxSide returns the source unchanged.
        if (source == null || maxSide <= 0) {
            return source;
        }
        // The ratio comes from the longer side: 4000x3000 with maxSide 1000 gives 0.25 and a
        // 1000x750 result, while a 500x250 source grows to 1000x500.
        float ratio = (float) maxSide / Math.max(source.getWidth(), source.getHeight());
        // The floor of 1 stops a thin side from rounding to 0; 10000x1 scaled to 100 would
        // otherwise get height 0.
        int width = Math.max(1, Math.round(source.getWidth() * ratio));
        int height = Math.max(1, Math.round(source.getHeight() * ratio));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Maps a rect drawn on a view of displaySize onto an image of previewSize. */
    public static Rect convertDisplayROIToPreviewROI(Point displaySize, Point previewSize, Rect displayROI) {
        // Each axis scales on its own, as if the preview were stretched over the display. A
        // 1080x1920 display and a 720x1280 preview give 2/3, so a left of 108 maps to 72. Both
        // display sides must be non-zero.
        float sx = (float) previewSize.x / displaySize.x;
        float sy = (float) previewSize.y / displaySize.y;
        return new Rect(Math.round(displayROI.left * sx), Math.round(displayROI.top * sy),
                Math.round(displayROI.right * sx), Math.round(displayROI.bottom * sy));
    }

    /**
     * Maps a rect on the overlay onto the picture. The preview fills the overlay centred and
     * cropped; the picture has the preview's field of view.
     */
    public static Rect convertDisplayROIToPictureROI(Point displaySize, Point previewSize, Point pictureSize, Rect displayROI) {
        // The larger ratio is the cover scale: at it the preview fills the overlay on both axes,
        // with the other axis overflowing.
        float scale = Math.max((float) displaySize.x / previewSize.x, (float) displaySize.y / previewSize.y);
        // offsetX and offsetY are the margins cropped from each side, in display pixels; adding
        // them moves a display point into the scaled preview.
        float offsetX = (previewSize.x * scale - displaySize.x) / 2f;
        float offsetY = (previewSize.y * scale - displaySize.y) / 2f;
        // Dividing by scale returns to preview pixels, and the picture-to-preview ratio carries on
        // to picture pixels. For example, a 1000x2000 display, 1000x1500 preview and 2000x3000
        // picture give scale 4/3, offsetX about 166.7, offsetY 0 and sx = sy = 1.5, so a left of
        // 100 maps to 400.
        float sx = (float) pictureSize.x / previewSize.x / scale;
        float sy = (float) pictureSize.y / previewSize.y / scale;
        Rect rect = new Rect(Math.round((displayROI.left + offsetX) * sx), Math.round((displayROI.top + offsetY) * sy),
                Math.round((displayROI.right + offsetX) * sx), Math.round((displayROI.bottom + offsetY) * sy));
        // Clips the result to the picture. A rect lying wholly outside makes Rect.intersect return
        // false and leave it unchanged.
        rect.intersect(0, 0, pictureSize.x, pictureSize.y);
        return rect;
    }
}
