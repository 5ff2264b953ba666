// Stand-in for the OCR engine's recogniser (com.quariro.mobile.recogdemolib). The engine's licence
// stays in force: each recognition checks it, it refuses, and the listener gets the licence
// failure (-3).
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderLicenseJNI;
import com.quariro.mobile.view.CardPointView;

public class RecognizeInterface {
    public interface RecognizeFinishListener {
        void onFinish(int resultValue);
    }

    private final Activity activity;
    private final RecognizeFinishListener listener;

    public RecognizeInterface(Activity activity, Rect roi, int recogType, RecognizeFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void initLayout(CardPointView view) { }
    public void enableCropUI(boolean enable) { }
    public void onDestroy() { }

    public void startRecognizeAutoCrop() {
        listener.onFinish(IZMobileReaderLicenseJNI.checkLicense(activity));
    }

    public void startRecognizeViaManuallyCrop() {
        listener.onFinish(IZMobileReaderLicenseJNI.checkLicense(activity));
    }
}
