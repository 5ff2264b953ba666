package com.ml.inputmethod.event;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;

/**
 * Callback contract for choosing sign or seal input and receiving its result: a sign arrives with
 * pen points and a bitmap, a seal with a bitmap and pen data.
 */
public interface SelectSignSealListener {
    void onSelectSign();
    void onSelectSeal();
    void onCancel();

    void onSign(String path, ArrayList<PenPoint> arrVertext, Bitmap bitmap);
    void onSeal(String path, Bitmap bitmap, Object penData);
}
