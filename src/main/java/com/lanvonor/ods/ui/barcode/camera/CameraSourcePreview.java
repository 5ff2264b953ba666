/*
 * Hosts a SurfaceView that fills this layout and starts the CameraSource only once both a start
 * request and a live surface exist, in whichever order they arrive. start records the request, and
 * surfaceCreated marks the surface as ready. Both then go through startIfReady, which clears the
 * request after a successful start, so each request opens the camera once.
 */
package com.lanvonor.ods.ui.barcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * CameraSource 의 미리보기를 보여주는 뷰. 표면이 준비되면 카메라를 시작한다.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    // When opening the camera fails at this point, the source is released.
                    cameraSource.release();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared; the camera keeps running until stop is called.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // If cameraSource.start throws, startRequested stays true, so the next surfaceCreated
            // tries again.
            startRequested = false;
        }
    }

    public void stop() {
        // Clearing the pending request keeps a later surface creation from restarting the camera.
        // The source itself is kept for a later start.
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * After the source is dropped, startIfReady does nothing until start supplies a new one.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface takes this view's full size, in local coordinates.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
