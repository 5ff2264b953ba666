// Stand-in for the OCR engine's camera capture screen part (com.quariro.mobile.recogdemolib). The
// camera is a device and the engine's licence stays in force: onCreate checks the licence, which
// refuses, and reports the engine's licence failure (-3) to the listener; no camera is opened.
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.quariro.izmobilereader.IZMobileReaderLicenseJNI;
import com.quariro.mobile.view.overlay.CameraOverlayView;

public class CameraPreviewInterface {
    public interface MoveToRecognizeActivityListener {
        void callback(Rect rect, int errorCode);
        void onCameraStarted();
    }

    public interface StartCameraFailedListener {
        void callback();
    }

    private final Activity activity;
    private final MoveToRecognizeActivityListener listener;
    private final Point pictureSize = new Point();
    private final Point previewResolution = new Point();

    public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        int license = IZMobileReaderLicenseJNI.checkLicense(activity);
        if (license < 0) {
            listener.callback(null, license);
        }
    }

    public void onPause() { }
    public void onResume() { }
    public void initLayout(View takePictureButton, CameraOverlayView overlayView, int previewLayoutId) { }
    public void setFlashMode(String mode) { }
    public void setPictureDesireResolution(int pixels) { }
    public void setRecogType(int recogType) { }
    public void setAutoCaptureEnable(boolean enable) { }
    public void setStartCameraFailedListener(StartCameraFailedListener listener) { }
    public void setTakePictureDelayTime(int millis) { }
    public void setAutoCaptureThreshold(float threshold) { }

    public Point getPictureSize() {
        return pictureSize;
    }

    public Point getPreviewResolution() {
        return previewResolution;
    }
}
