/*
 * Wraps the legacy android.hardware.Camera. The Builder fixes the frame callback, the facing and
 * the focus mode. start opens the camera and runs an NV21 preview on a surface. Each preview frame
 * is wrapped as an ML Kit InputImage with the sensor orientation and passed to the
 * PreviewCallback, and takePicture delivers the JPEG bytes. The camera field is the shared state:
 * start, stop and takePicture are synchronized on the instance and treat null as "not running", so
 * stop can be called repeatedly and a start after stop reopens the camera.
 */
package com.lanvonor.ods.ui.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 카메라를 열어 미리보기 프레임(NV21)을 PreviewCallback 으로 넘기고, 사진 촬영을 맡는다.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    /** 미리보기 프레임을 받는 쪽 */
    public interface PreviewCallback {
        void onNextFrame(InputImage image);
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private final PreviewCallback previewCallback;
    private final int facing;
    private final String focusMode;
    private Camera camera;
    /**
     * Holds the sensor orientation in degrees (0, 90, 180 or 270), read in start. It is used both
     * for the display orientation and as the rotation of every InputImage.
     */
    private int rotationDegrees;

    private CameraSource(PreviewCallback previewCallback, int facing, String focusMode) {
        this.previewCallback = previewCallback;
        this.facing = facing;
        this.focusMode = focusMode;
    }

    /**
     * 카메라를 열고 holder 에 미리보기를 시작한다. 이미 열려 있으면 아무것도 하지 않는다.
     */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        // When no camera has the requested facing, findCamera falls back to id 0.
        int cameraId = findCamera(facing);
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            throw new IOException("Could not open camera " + cameraId, e);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        rotationDegrees = info.orientation;

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        // The focus mode is applied only when the device lists it; otherwise the device's default
        // focus mode remains.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(rotationDegrees);
        // The frame callback is installed before startPreview so that the first preview frame
        // already reaches previewCallback.
        camera.setPreviewCallback((data, cam) -> onPreviewFrame(data, cam));
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    /**
     * Drops frames that come without data or whose buffer is shorter than the luma plane. For
     * example, a 640x480 preview needs at least 307200 bytes, while a full NV21 frame is 460800
     * bytes. ByteBuffer.wrap shares the array rather than copying it.
     */
    private void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (data.length < size.width * size.height) {
            return;
        }
        previewCallback.onNextFrame(InputImage.fromByteBuffer(ByteBuffer.wrap(data),
                size.width, size.height, rotationDegrees, InputImage.IMAGE_FORMAT_NV21));
    }

    public synchronized void stop() {
        if (camera != null) {
            // Preview and callback are stopped before release so that no frame is delivered for a
            // released camera. Clearing the field lets start open the camera again.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Does the same as stop, so the instance can still be started again afterwards.
     */
    public void release() {
        stop();
    }

    /**
     * 미리보기 중일 때만 촬영한다. 촬영된 JPEG 은 pictureCallback 으로 전달된다.
     */
    public synchronized void takePicture(ShutterCallback shutterCallback, PictureCallback pictureCallback) {
        // Without an open camera the request is ignored and neither callback ever runs.
        if (camera == null) {
            return;
        }
        camera.takePicture(() -> shutterCallback.onShutter(), null,
                (data, cam) -> pictureCallback.onPictureTaken(data));
    }

    /**
     * Scans ids 0 to n-1 and returns the first one whose facing matches, or 0 if none does. That
     * includes a device reporting no cameras, in which case Camera.open(0) fails in start.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The context is accepted but not kept. The defaults are the back camera and auto focus.
     */
    public static class Builder {
        private final PreviewCallback previewCallback;
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;

        public Builder(Context context, PreviewCallback previewCallback) {
            this.previewCallback = previewCallback;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            this.focusMode = focusMode;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(previewCallback, facing, focusMode);
        }
    }
}
