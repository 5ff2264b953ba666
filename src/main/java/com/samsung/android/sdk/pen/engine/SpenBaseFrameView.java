/*
 * Opens a device camera when this view's surface is created, then picks 4:3 preview and picture
 * sizes and a focus mode, and rotates the preview to match the display. The camera is released
 * when the surface is destroyed. setCameraType reopens the camera at once: 0 selects the default
 * camera and any other value the first front-facing one. takePicture hands the captured JPEG bytes
 * to OnSpenBaseFrameViewListener.onComplete, and a failed open or preview start sends null to the
 * same method. initCamera calls the listener without checking it, so
 * setOnSpenBaseFrameViewListener must be called before the surface is created.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SpenBaseFrameView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "SpenFrame_BaseFrameView";
    private static final boolean DBG = true;
    /**
     * Filled by initCamera; all four sizes stay 0 until the camera has been configured once.
     */
    private int            mPreviewWidth       = 0;
    private int            mPreviewHeight      = 0;
    private int            mPictureWidth       = 0;
    private int            mPictureHeight      = 0;
    private final Activity mActivity;
    private Camera         mCamera;
    /**
     * 0 opens the camera through Camera.open(); any other value opens the first front-facing
     * camera found.
     */
    private int            mCameraType;
    /**
     * True when the camera supports continuous-picture or auto focus; cancelAutoFocus and setFocus
     * do nothing while it is false.
     */
    private boolean        mIsAutofocus        = false;
    /**
     * Set after the first surfaceCreated and not cleared by stop, so setFocus keeps working after
     * the camera is reopened.
     */
    private boolean        mIsPreviewCreated   = false;
    /**
     * Orientation recorded when the camera opened; onVisibilityChanged compares against it to
     * detect a rotation while hidden.
     */
    private int            mPrevOrientation    = 0;
    /**
     * Maximum zoom index reported by the driver; setZoom scales its 0 to 100 input onto 0 to this
     * value.
     */
    private int            mZoomMax;

    private OnSpenBaseFrameViewListener         mListener;
    private final SurfaceHolder                 mSurfaceHolder;
    /**
     * Clockwise degrees passed to setDisplayOrientation, computed from sensor orientation and
     * display rotation.
     */
    private int                                 mCameraDegree;
    private OnPreviewCallback                   mPreviewCallback;

    public interface OnSpenBaseFrameViewListener {
        void onOrientationChanged();
        void onVisibilityChanged(int visibility);
        void onComplete(byte[] data);
    }

    public SpenBaseFrameView(Activity activity, int cameraType) {
        super(activity);
        Log.d(TAG, "SpenBaseFrameView()");
        mActivity = activity;
        mCameraType = cameraType;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setKeepScreenOn(true);
    }

    /**
     * Reports whether any camera faces the front; it reads no instance state, so it can be called
     * before a view exists.
     */
    public static boolean isFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)  {
                return true;
            } 
        }
        return false;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Log.d(TAG, "surfaceCreated()");
        // The camera is opened before the preview is marked as created, so setFocus cannot run
        // against a camera that has not been configured.
        initCamera();
        mIsPreviewCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) { 
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        Log.d(TAG, "surfaceDestroyed()");
        // Releases the camera while the surface goes away, because the preview display it was
        // bound to is no longer valid.
        stop();
    }

    public void cancelAutoFocus() {
        if(mIsAutofocus && mCamera != null) {
            mCamera.cancelAutoFocus();
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraDegree() {
        return mCameraDegree;
    }

    public int getCameraType() {
        return mCameraType;
    }

    public void initCamera() {
        Log.d(TAG, "initCamera()");

        // A camera that is already open is released first so that it can be opened again;
        // setCameraType relies on this when switching cameras.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }

        // Stays 0 for the default camera and when no front camera exists; in the second case
        // mCamera stays null and the check below reports failure.
        int cameraId = 0;
        try {
            Log.d(TAG, "Camera.open()");
            if (mCameraType != 0) {
                // Open the first front-facing camera, if any
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int cameraCount = Camera.getNumberOfCameras();
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)  {
                        mCamera = Camera.open(camIdx);
                        cameraId = camIdx;
                        break;
                    }
                }
            } else {
                mCamera = Camera.open();
            }
            mPrevOrientation = getResources().getConfiguration().orientation;
        } catch (Exception e) {
            Log.v(TAG, "Camera open exception"+e.getMessage() );
            // Null data tells the listener that no picture will arrive.
            mListener.onComplete(null);
            return;
        }

        if (mCamera == null) {
            Log.v(TAG, "Camera open failed");
            mListener.onComplete(null);
            return;
        }

        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCamera.setPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPreviewWidth   = 0;
        mPreviewHeight  = 0;
        mPictureWidth   = 0;
        mPictureHeight  = 0;
        Camera.Parameters params = mCamera.getParameters();
        if (params != null) {
            List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
            if (supportedPictureSizes != null) {
                for (Camera.Size i : supportedPictureSizes) {
                    int width = i.width;
                    int height = i.height;

                    // Chooses the widest exact 4:3 picture size narrower than 1200: from
                    // 1600x1200, 1024x768 and 640x480 it picks 1024x768. If none match, the first
                    // listed size is used.
                    if (((width * 3) == (height * 4)) && width < 1200) {
                        if (mPictureWidth < width) {
                            mPictureWidth = width;
                            mPictureHeight = height;
                        }
                    }
                }
                if (mPictureWidth == 0) {
                    for (Camera.Size i : supportedPictureSizes) {
                        mPictureWidth = i.width;
                        mPictureHeight = i.height;
                        break;
                    }
                }
                Log.v(TAG, "PictureSize Width: " + mPictureWidth + "Height :" + mPictureHeight);

                List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();

                if (supportedPreviewSizes != null) {
                    for (Camera.Size i : supportedPreviewSizes) {
                        int _width = i.width;
                        int _height = i.height;
                        // Chooses the widest exact 4:3 preview size narrower than 800: from
                        // 800x600, 640x480 and 320x240 it picks 640x480. Otherwise the first
                        // listed size is used.
                        if (((_width * 3) == (_height * 4))) {
                            if (mPreviewWidth < _width && (_width < 800)) {
                                mPreviewWidth = _width;
                                mPreviewHeight = _height;
                            }
                        }
                    }
                }
                if (mPreviewWidth == 0 && supportedPreviewSizes != null) {
                    for (Camera.Size i : supportedPreviewSizes) {
                        mPreviewWidth = i.width;
                        mPreviewHeight = i.height;
                        break;
                    }
                }
            }
            Log.v(TAG, "PreviewSize Width: " + mPreviewWidth + "Height :" + mPreviewHeight);

            params.setPreviewSize(mPreviewWidth, mPreviewHeight);
            params.setPictureSize(mPictureWidth, mPictureHeight);

            // Continuous-picture focus is preferred, then auto. If the focus-mode list is null,
            // mIsAutofocus keeps whatever value it already had.
            String value = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            List<String> list = params.getSupportedFocusModes();
            if (list != null) {
                mIsAutofocus = true;
                if (list.contains(value)) {
                    params.setFocusMode(value);
                } else {
                    value = Camera.Parameters.FOCUS_MODE_AUTO;
                    if (list.contains(value)) {
                        params.setFocusMode(value);
                    } else {
                        mIsAutofocus = false;
                        Log.v(TAG, "No focus mode");
                    }
                }
            }
            mZoomMax = params.getMaxZoom();
            mCamera.setParameters(params);
        }
        try {
            Log.d(TAG, "Camera.startPreview()");
            mCamera.startPreview();
        } catch (Exception e) {
            // A failed preview start is reported as null, but the rotation below is still computed
            // and applied.
            mListener.onComplete(null);
        }

        int degree = 0;        
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        
        // Converts the display rotation constant into degrees so it can be combined with the
        // sensor orientation.
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
        case Surface.ROTATION_0:
            degree = 0;
            break;
        case Surface.ROTATION_90:
            degree = 90;
            break;
        case Surface.ROTATION_180:
            degree = 180;
            break;
        case Surface.ROTATION_270:
            degree = 270;
            break;
        default:
            break;
        }

        if( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera preview is mirrored
            mCameraDegree = (360 + info.orientation + degree) % 360;
            mCameraDegree = (360 - mCameraDegree) % 360;
        }
        else{
            // Example: with sensor orientation 90 and display rotation 0, the result is 90. At
            // rotation 90 it is (360+90-90)%360 = 0.
            mCameraDegree = (360 +info.orientation - degree) % 360;
        }

        mCamera.setDisplayOrientation(mCameraDegree);
    }  

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame bytes are dropped and the callback only signals that a frame arrived;
        // mPreviewCallback must be set before the preview starts.
        mPreviewCallback.OnPreview();
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        int changedOrientation = changedView.getResources().getConfiguration().orientation;
        Log.d(TAG, "onVisibilityChanged() : visibility = " + visibility + 
        "     Prev = " + mPrevOrientation + 
        "  Changed = " + changedOrientation);
        // Becoming visible in a different orientation than the one recorded at open is passed on
        // only as onOrientationChanged, and super is not called on that path.
        if (visibility == View.VISIBLE && mPrevOrientation != changedOrientation) {
            mListener.onOrientationChanged();
        } else {
            mListener.onVisibilityChanged(visibility);
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setCameraType(int cameraType) {
        Log.d(TAG, "setCameraType() = " + cameraType);
        mCameraType = cameraType;
        // The camera is reopened immediately with the new type, which needs the surface to exist
        // already.
        initCamera();
    }

    public void setFocus(Rect rect) {
        if (mIsAutofocus == false) {
        } else {
            if (mCamera == null) {
                Log.v(TAG, "Camera is not created yet.");
            } else {
                if (!mIsPreviewCreated) {
                    Log.v(TAG, "Preview of Camera is not  created yet.");
                } else {
                    // Weight 1000 is the highest Camera.Area weight. The rect must be in the
                    // driver's -1000 to 1000 focus coordinates, not in view pixels.
                    Camera.Area area = new Camera.Area(rect, 1000);
                    List<Camera.Area> areaList = new ArrayList<Camera.Area>();
                    areaList.add(area);

                    Camera.Parameters params = mCamera.getParameters();
                    params.setFocusAreas(areaList);
                    // Switches to auto focus so that the one-shot autoFocus below is honoured;
                    // this replaces continuous-picture mode until initCamera runs again.
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mCamera.setParameters(params);

                    try {
                        // Passing no callback means the focus result is not reported.
                        mCamera.autoFocus(null);
                    } catch (RuntimeException e) {
                        Log.v(TAG, "autoFocus is failed");
                    }
                }
            }
        }

    }

    public void setOnPreviewCallback(OnPreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
    }

    public void setOnSpenBaseFrameViewListener(OnSpenBaseFrameViewListener listener) {
        mListener = listener;
    }

    public void setZoom(int zoom) {
        if (mCamera == null) {
            Log.v(TAG, "camera open error");
            return;
        }
        // The input is clamped to 0 to 100 and then scaled. With mZoomMax 30, an input of 50
        // becomes 50*30/100 = 15, and 150 becomes 30.
        if (zoom < 0) {
            zoom = 0;
        }
        if (zoom > 100) {
            zoom = 100;
        }
        Camera.Parameters params = mCamera.getParameters();
        params.setZoom(zoom * mZoomMax / 100);
        mCamera.setParameters(params);
    }

    /**
     * Safe to call repeatedly; after the first call mCamera is null and later calls do nothing.
     */
    public void stop() {
        Log.d(TAG, "stop()");
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void takePicture() {
        Log.d(TAG, "takePicture()");
        if(mCamera == null) {
            Log.v(TAG, "camera is not created");
            return;
        }
        try {
            AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "OnAudioFocusChange");
                }
            };
            AudioManager audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
            // Briefly request and release audio focus before capturing
            audioManager.requestAudioFocus( listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT );
            audioManager.abandonAudioFocus( listener ); 
            // The shutter callback is empty, no raw callback is registered, and the JPEG bytes go
            // to pictureListener.
            mCamera.takePicture(shutterListener, null, pictureListener);
        } catch (RuntimeException e) {
            Log.v(TAG, "exsynos takepicture exception");
        }
    }

    private final Camera.ShutterCallback shutterListener = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    private final Camera.PictureCallback pictureListener = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera arg1) { 
            Log.d(TAG, "onPictureTaken()");
            // onComplete is called here only with real picture data; null results come from
            // initCamera.
            if (data != null && mListener != null) {
                Log.v(TAG, "start oncomplete");
                mListener.onComplete(data);
            }
        }
    };

    /**
     * Notified once per preview frame, without the frame data.
     */
    public interface OnPreviewCallback {
        void OnPreview();
    }
}
