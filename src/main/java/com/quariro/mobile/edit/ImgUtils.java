/*
 * Gives the result screens a rotation helper that passes straight to CommonUtils.rotateBitmap, so
 * both rotate alike.
 */
package com.quariro.mobile.edit;

import android.graphics.Bitmap;

import com.quariro.mobile.util.CommonUtils;

/**
 * Bitmap edits of the result screens.
 */
public class ImgUtils {
    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        return CommonUtils.rotateBitmap(bitmap, degrees);
    }
}
