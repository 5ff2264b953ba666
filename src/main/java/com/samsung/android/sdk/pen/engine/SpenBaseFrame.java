/*
 * Runs a live camera preview inside a shaped frame on a pen page and turns the captured photo into
 * the frame's image. initBaseFrame stores the page geometry, locks the screen orientation and
 * allocates the mask bitmap. setRect then places the frame. startCamera loads the SDK resources,
 * builds the camera, mask, touch and switch-camera views, wires the preview, touch and capture
 * callbacks, and adds the views. A tap takes the picture and onComplete decodes, rotates and hands
 * it to setFrameViewBitmap. cleanResource restores the orientation, removes the views and recycles
 * both bitmaps, so the caller's surface bitmap is owned and recycled here.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;

// Base camera frame class
class SpenBaseFrame {
	protected static final boolean SPR_USE = false;
	private static final boolean DBG = true;
	private static final String TAG = "SpenFrame_Base";

	/**
	 * Keys are the sum of screen width and height in pixels, matching getKey: 2560+1600=4160,
	 * 1080+1920=3000, 720+1280=2000. An unknown sum falls back to the 3000 table.
	 */
	protected static final int HASH_KEY_PIXEL_2560_1600 = 4160;
	protected static final int HASH_KEY_PIXEL_1080_1920 = 3000;
	protected static final int HASH_KEY_PIXEL_720_1280 = 2000;
	protected static final int HASH_KEY_PIXEL_DEFAULT = 3000;

	/**
	 * Sub-keys inside each per-screen table; each entry is a Rect whose right and bottom hold
	 * button width/height or margins in dp, later scaled by getIntValueAppliedDensity.
	 */
	protected static final int HASH_KEY_IMAGE_SIZE = 0;
	protected static final int HASH_KEY_IMAGE_MARGIN = 1;
	protected static final int HASH_KEY_IMAGE_MARGIN_WHEN_TOP = 2;
	protected static final int HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM = 3;
	/**
	 * Tolerance used by the preview callback to treat a frame or preview dimension as zero before
	 * dividing by it.
	 */
	protected static final float SIGMA = (float) 0.0001;
	protected static final int FRAME_MIN_WIDTH_HEIGHT = 10;

	private static final String CAMERA_TYPE = "CAMERA_TYPE";
	/**
	 * Static and shared by every instance; initBaseFrame replaces it with
	 * getChangeCameraButtonZone(), so a subclass override changes the table for all frames.
	 */
	private static SparseArray<SparseArray<Rect>> mCameraTable = new SparseArray<SparseArray<Rect>>();
	/**
	 * Vertical drag pixels per zoom step: a 5-pixel upward drag raises the zoom by one.
	 */
	private static final int PIXEL_TO_ZOOM_STANDARD_VALUE = 5;

	private Activity mActivity;
	private SpenObjectBase mObjectBase;

	private DisplayMetrics dm;
	private ViewGroup mViewGroup;
	private Bitmap mSpenSurfaceViewBitmap;
	private Bitmap mShapeMaskBitmap;
	private SpenBaseFrameView mCameraView;
	private ImageView mTouchImage;
	private ImageButton mChangeCameraButton;
	private ImageView mShapeMaskView;

	private RelativeLayout.LayoutParams mShapeMaskLayoutParams;
	private RelativeLayout.LayoutParams mCameraViewLayoutParams;

	private int mPageWidth;
	private int mPageHeight;
	/**
	 * Page zoom, pan and frame origin used by convertAbsolute/convertRelative to map between
	 * screen and page coordinates.
	 */
	private float mRatio;
	private PointF mPan;
	private PointF mStartFramePosition;
	private RectF mRect = new RectF();
	private final Path mTouchCheckPath = new Path();
	private final PointF mPrevTouchPoint = new PointF();

	private int mOrientation;
	private int mRequestedOrientation;

	/**
	 * How far the camera view was shifted up or left by verifyCameraViewMargin to keep it inside
	 * the parent; later subtracted from layout margins and used to cap sizes.
	 */
	private float mDeltaX = 0;
	private float mDeltaY = 0;
	/**
	 * Aspect ratio of the camera image, set from the preview size in OnPreview and again from the
	 * decoded photo in onComplete; which side is on top depends on the orientation branch.
	 */
	private float mPreviewRatio;

	/**
	 * True from a camera-switch click until the next preview callback; while true the switch
	 * button stays disabled and taps do not take pictures.
	 */
	private boolean mReadyCameraPreview = false;

	private boolean mIsResourceAvailable = false;
	private boolean mIsPictureTaken = false;

	private int mZoomPrev;
	private int mZoomCur;
	private int mZoomLast;
	/**
	 * 0 = idle, 1 = finger down without zooming, 2 = drag moved zoom by more than 10 steps, which
	 * suppresses tap-to-focus on release.
	 */
	private int mZoomMode;
	private float mZoomY;

	private static final String CHANGE_CAMERA_DRAWABLE_NAME = "snote_photoframe_toggle";
	private static final String CHANGE_CAMERA_FRONT_DESCRIPTION_NAME = "string_switch_to_front_camera";
	private static final String CHANGE_CAMERA_REAR_DESCRIPTION_NAME = "string_switch_to_rear_camera";
	private static final String CHANGE_BG_DRAWABLE_NAME = "selector_change_stroke_frame_bg";
	private static final String CHANGE_BG_DRAWABLE_NAME_LL = "snote_save_btn_normal";

	private Drawable mChangeCameraDrawable;
	private String mChangeCameraFrontDescription;
	private String mChangeCameraRearDescription;
	private Drawable mChangeCameraBgDrawable;
	private Drawable mChangeCameraBgDrawableLL;
	private int mBgDrawableID;
	private int mBgDrawableID_LL;

	SpenBaseFrameView.OnPreviewCallback mPreviewCallback;

	/**
	 * Default layout tables for the switch-camera button, one per screen key, each holding size,
	 * plain margin, margin when placed above the frame and margin when placed below.
	 */
	protected static final SparseArray<SparseArray<Rect>> UX_BUTTON_TABLE_FIRST = new SparseArray<SparseArray<Rect>>();
	static {
		{
			SparseArray<Rect> Array_4160_1 = new SparseArray<Rect>();

			Rect buttonSize = new Rect(0, 0, 58, 59);
			Rect buttonMargin = new Rect(0, 0, 1, 1);
			Rect buttonMarginWhenTop = new Rect(0, 0, 5, 5);
			Rect buttonMarginWhenBottom = new Rect(0, 3, 0, 5);

			Array_4160_1.put(HASH_KEY_IMAGE_SIZE, buttonSize);
			Array_4160_1.put(HASH_KEY_IMAGE_MARGIN, buttonMargin);
			Array_4160_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, buttonMarginWhenTop);
			Array_4160_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, buttonMarginWhenBottom);
			UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_2560_1600, Array_4160_1);
		}

		{
			SparseArray<Rect> Array_3000_1 = new SparseArray<Rect>();

			Rect buttonSize = new Rect(0, 0, 39, 39);
			Rect buttonMargin = new Rect(0, 0, 1, 1);
			Rect buttonMarginWhenTop = new Rect(0, 0, 4, 3);
			Rect buttonMarginWhenBottom = new Rect(0, 2, 0, 3);

			Array_3000_1.put(HASH_KEY_IMAGE_SIZE, buttonSize);
			Array_3000_1.put(HASH_KEY_IMAGE_MARGIN, buttonMargin);
			Array_3000_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, buttonMarginWhenTop);
			Array_3000_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, buttonMarginWhenBottom);
			UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_1080_1920, Array_3000_1);
		}

		{
			SparseArray<Rect> Array_2000_1 = new SparseArray<Rect>();

			Rect buttonSize = new Rect(0, 0, 35, 35);
			Rect buttonMargin = new Rect(0, 0, 1, 1);
			Rect buttonMarginWhenTop = new Rect(0, 0, 4, 3);
			Rect buttonMarginWhenBottom = new Rect(0, 2, 0, 3);

			Array_2000_1.put(HASH_KEY_IMAGE_SIZE, buttonSize);
			Array_2000_1.put(HASH_KEY_IMAGE_MARGIN, buttonMargin);
			Array_2000_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_TOP, buttonMarginWhenTop);
			Array_2000_1.put(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM, buttonMarginWhenBottom);
			UX_BUTTON_TABLE_FIRST.put(HASH_KEY_PIXEL_720_1280, Array_2000_1);
		}

	}

	/**
	 * Front-camera photos are first rotated by the camera degree and then mirrored: a vertical
	 * flip when the display is taller than wide, otherwise a horizontal flip. For the back camera
	 * the rotation matrix goes straight into the single createBitmap call and the input bitmap
	 * itself is the source. Returns null only when the final createBitmap yields null.
	 */
	private Bitmap createRotateBitmap(Bitmap bitmap) {
		if ((DBG)) {
			Log.d(TAG, "createRotateBitmap()");
		}

		Matrix matrix = new Matrix();

		Bitmap rotateBitmap;

		int width;
		int height;
		if ((mCameraView.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
			matrix.setRotate(mCameraView.getCameraDegree(), ((float) bitmap.getWidth() / 2), ((float) bitmap.getHeight() / 2));
			rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			matrix.reset();
			if ((dm.heightPixels > dm.widthPixels)) {
				matrix.setScale(1, -1);
			} else {
				matrix.setScale(-1, 1);
			}

			width = rotateBitmap.getWidth();
			height = rotateBitmap.getHeight();
		} else {
			matrix.setRotate(mCameraView.getCameraDegree(), ((float) bitmap.getWidth() / 2), ((float) bitmap.getHeight() / 2));
			rotateBitmap = bitmap;

			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		Bitmap flipBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, width, height, matrix, true);

		if ((flipBitmap == null)) {
			if ((DBG)) {
				Log.v(TAG, "rotateBitmap is null. out of memory");
			}

			return null;
		}

		return flipBitmap;
	}

	/**
	 * Loads resources first because setChangeButton needs mIsResourceAvailable and the loaded
	 * drawables. The camera view starts with the camera type saved in the object's extra data by
	 * an earlier capture.
	 */
	private boolean initCamera() {
		if ((DBG)) {
			Log.d(TAG, "initCamera()");
		}

		if (!(loadResources())) {
			if ((DBG)) {
				Log.v(TAG, "ChangeFrame Resource Loading is failed");
			}

			return false;
		}

		mTouchImage = new ImageView(mActivity);
		mCameraView = new SpenBaseFrameView(mActivity, mObjectBase.getExtraDataInt(CAMERA_TYPE));
		setChangeButton();

		mIsPictureTaken = false;
		return true;
	}

	/**
	 * Returns false only when either background drawable is missing (getIdentifier gives 0). A
	 * missing icon or description string still returns true but clears mIsResourceAvailable, so no
	 * switch button is created.
	 */
	private boolean loadChangeCameraButtonResources(Resources appResources, Rect buttonSize) {
		mBgDrawableID = appResources.getIdentifier(CHANGE_BG_DRAWABLE_NAME, "drawable", Spen.getSpenPackageName());

		mBgDrawableID_LL = appResources.getIdentifier(CHANGE_BG_DRAWABLE_NAME_LL,
				"drawable", Spen.getSpenPackageName());

		int cameraDrawableID = appResources.getIdentifier(
				CHANGE_CAMERA_DRAWABLE_NAME, "drawable", Spen.getSpenPackageName());
		int cameraFrontDescriptionID = appResources.getIdentifier(
				CHANGE_CAMERA_FRONT_DESCRIPTION_NAME, "string", Spen.getSpenPackageName());
		int cameraReartDescriptionID = appResources.getIdentifier(
				CHANGE_CAMERA_REAR_DESCRIPTION_NAME, "string", Spen.getSpenPackageName());

		if ((mBgDrawableID == 0) ||
				(mBgDrawableID_LL == 0)
				) {
			if ((DBG)) {
				Log.v(TAG, "ChangeFrame Resource not found. BgDrawable = "
						+ mBgDrawableID
						);
			}

			return false;
		}

		if ((cameraDrawableID == 0) || (cameraFrontDescriptionID == 0) ||
				(cameraReartDescriptionID == 0)) {
			if ((DBG)) {
				Log.v(TAG, "ChangeFrame Resource not found. CameraDrawableID = " + cameraDrawableID
						+ " cameraFrontDescriptionID = " + cameraFrontDescriptionID
						+ "cameraReartDescriptionID = " + cameraReartDescriptionID);
			}

			mIsResourceAvailable = false;
		} else {
			mIsResourceAvailable = true;
			mChangeCameraDrawable = resizeImage(appResources, cameraDrawableID, buttonSize.width(),
					buttonSize.height());
			mChangeCameraFrontDescription = appResources.getString(cameraFrontDescriptionID);
			mChangeCameraRearDescription = appResources.getString(cameraReartDescriptionID);
			mChangeCameraBgDrawable = appResources.getDrawable(mBgDrawableID);
			mChangeCameraBgDrawableLL = appResources.getDrawable(mBgDrawableID_LL);
		}

		return true;
	}

	/**
	 * Reads resources from the Spen SDK package through PackageManager, which also supplies dm.
	 * getKey, getIntValueAppliedDensity and updateChangeCameraButtonPosition all need dm, so they
	 * depend on this having run. Needs mCameraTable from initBaseFrame.
	 */
	private boolean loadResources() {
		PackageManager packageManager = mActivity.getPackageManager();
		if ((packageManager == null)) {
			if ((DBG)) {
				Log.v(TAG, "PackageManager is null");
			}

			return false;
		}

		Resources appResources;
		try {
			appResources = packageManager.getResourcesForApplication(Spen.getSpenPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			if ((DBG)) {
				Log.v(TAG, "SpenSDK Resource not found");
				e.printStackTrace();
			}

			return false;
		}

		dm = appResources.getDisplayMetrics();
		if ((dm == null)) {
			if ((DBG)) {
				Log.v(TAG, "DisplayMetrics Get is failed");
			}

			return false;
		}

		int pixelKey = getKey();
		// Example: a 1440x2560 screen gives key 4000, which is not in the table, so the 3000 entry
		// is used.
		if (mCameraTable.indexOfKey(pixelKey) < 0) {
			pixelKey = HASH_KEY_PIXEL_DEFAULT;
		}

		Rect buttonSize = mCameraTable.get(pixelKey).get(HASH_KEY_IMAGE_SIZE);
		if (!(loadButtonResources(appResources, buttonSize))) {
			return false;
		}

		return true;
	}

	/**
	 * Pins the activity to its current physical orientation so the preview geometry stays valid.
	 * Portrait at rotation 0 or 270 maps to PORTRAIT and any other rotation to REVERSE_PORTRAIT.
	 * Landscape at 0 or 90 maps to LANDSCAPE and otherwise to REVERSE_LANDSCAPE. Any other
	 * configuration keeps 0, the value of SCREEN_ORIENTATION_LANDSCAPE.
	 */
	private void lockOrientation() {
		Display display = mActivity.getWindowManager().getDefaultDisplay();

		int rotation = display.getRotation();

		int orientation = 0;
		switch (mOrientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if ((rotation != Surface.ROTATION_0) && (rotation != Surface.ROTATION_270)) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if ((rotation != Surface.ROTATION_0) && (rotation != Surface.ROTATION_90)) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				} else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
				break;
		}
		mActivity.setRequestedOrientation(orientation);
	}

	@SuppressLint("NewApi")
	private void setChangeCameraButtonResources() {
		if ((mChangeCameraButton == null)) {
			if ((DBG)) {
				Log.d(TAG, "ChangeCameraButton isn't created yet");
			}

			return;
		}

		// Below Jelly Bean only setBackgroundDrawable exists. Above KitKat the LL background is
		// wrapped in a ripple whose pressed color is black at alpha 0x1e. Jelly Bean through
		// KitKat use setBackground with the plain background.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
			mChangeCameraButton.setBackgroundDrawable(mChangeCameraBgDrawable);
		} else if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)) {
			ColorStateList csl = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}}, new int[]{Color.argb(0x1e, 0x00, 0x00, 0x00)});
			RippleDrawable rd = new RippleDrawable(csl, mChangeCameraBgDrawableLL, null);
			mChangeCameraButton.setBackground(rd);
		} else {
			mChangeCameraButton.setBackground(mChangeCameraBgDrawable);
		}

		mChangeCameraButton.setImageDrawable(mChangeCameraDrawable);
		// The description names the camera a click would switch to: "front" whenever the current
		// camera is not the front one.
		if (mCameraView == null
				|| mCameraView.getCameraType() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
			mChangeCameraButton.setContentDescription(mChangeCameraFrontDescription);
		} else {
			mChangeCameraButton.setContentDescription(mChangeCameraRearDescription);
		}
	}

	/**
	 * Restores the orientation request saved by initBaseFrame.
	 */
	private void unlockOrientation() {
		mActivity.setRequestedOrientation(mRequestedOrientation);
	}

	/**
	 * Order sets stacking: views added later draw above earlier ones, so the touch image and
	 * button sit over the mask, which sits over the camera preview.
	 */
	protected void addViews() {
		if ((DBG)) {
			Log.d(TAG, "addViews()");
		}

		mViewGroup.addView(mCameraView);
		mViewGroup.addView(mShapeMaskView);
		mViewGroup.addView(mTouchImage);

		if ((mChangeCameraButton != null)) {
			mViewGroup.addView(mChangeCameraButton);
		}
	}

	protected SpenObjectBase cancel() {
		if ((DBG)) {
			Log.d(TAG, "cancel()");
		}

		cleanResource();
		return mObjectBase;
	}

	/**
	 * The cause code is only logged; cleanup is the same as cancel().
	 */
	protected void cancel(int causecode) {
		if ((DBG)) {
			Log.d(TAG, "cancel() : causeCode = " + causecode);
		}

		cleanResource();
	}

	/**
	 * The mActivity check makes the orientation restore happen once even if cleanup runs twice.
	 * View removal is posted to a handler, but the fields are nulled at once, so later calls skip
	 * them.
	 */
	protected void cleanResource() {
		if ((DBG)) {
			Log.d(TAG, "cleanResource()");
		}

		if ((mActivity != null)) {
			unlockOrientation();
			mActivity = null;
		}

		if ((mChangeCameraButton != null)) {
			removeView(mChangeCameraButton);
			mChangeCameraButton = null;
		}

		if ((mTouchImage != null)) {
			removeView(mTouchImage);
			mTouchImage = null;
		}

		if ((mCameraView != null)) {
			mCameraView.stop();
			removeView(mCameraView);
			mCameraView = null;
		}

		if ((mShapeMaskView != null)) {
			removeView(mShapeMaskView);
			mShapeMaskView = null;
		}

		if ((mSpenSurfaceViewBitmap != null)) {
			mSpenSurfaceViewBitmap.recycle();
			mSpenSurfaceViewBitmap = null;
		}

		if ((mShapeMaskBitmap != null)) {
			mShapeMaskBitmap.recycle();
			mShapeMaskBitmap = null;
		}
	}

	/**
	 * Screen to page: subtract the frame origin, divide by zoom, add pan. Example: zoom 2, pan
	 * (100,50), origin (0,0), left 300 becomes 300/2+100 = 250.
	 */
	protected RectF convertAbsolute(RectF r) {
		RectF result = new RectF();
		result.left = ((r.left - mStartFramePosition.x) / mRatio + mPan.x);
		result.right = ((r.right - mStartFramePosition.x) / mRatio + mPan.x);
		result.top = ((r.top - mStartFramePosition.y) / mRatio + mPan.y);
		result.bottom = ((r.bottom - mStartFramePosition.y) / mRatio + mPan.y);
		return result;
	}

	/**
	 * Exact inverse of convertAbsolute: page 250 with the same values becomes (250-100)*2 = 300.
	 */
	protected RectF convertRelative(RectF r) {
		RectF result = new RectF();
		result.left = (((r.left - mPan.x) * mRatio) + mStartFramePosition.x);
		result.right = (((r.right - mPan.x) * mRatio) + mStartFramePosition.x);
		result.top = (((r.top - mPan.y) * mRatio) + mStartFramePosition.y);
		result.bottom = (((r.bottom - mPan.y) * mRatio) + mStartFramePosition.y);
		return result;
	}

	/**
	 * Skipped after a capture, since the mask is kept for the photo. The bitmap is cleared to
	 * transparent. Clipping with XOR against the full-bitmap clip leaves only the area outside the
	 * shape drawable, so the black fill and the page snapshot land outside the shape and the shape
	 * stays transparent as a window onto the preview.
	 */
	protected void createShapeMaskBitmap(Path shapePath) {
		if ((DBG)) {
			Log.d(TAG, "createShapeMaskBitmap()");
		}

		if ((mIsPictureTaken)) {
			if ((DBG)) {
				Log.d(TAG, "The mask bitmap is already created");
			}

			return;
		}

		Canvas maskBitmapCanvas = new Canvas(mShapeMaskBitmap);
		maskBitmapCanvas.drawColor(0, PorterDuff.Mode.SRC); // Somehow it works !!
		{
			maskBitmapCanvas.clipPath(shapePath, Region.Op.XOR);
		}
		maskBitmapCanvas.drawColor(Color.BLACK, PorterDuff.Mode.SRC); // Somehow it works !!
		maskBitmapCanvas.drawBitmap(mSpenSurfaceViewBitmap, 0, 0, null);
	}

	/**
	 * Grows one side of the rect to match mPreviewRatio, capped by the space left in the parent
	 * below or right of the shifted frame. Example, portrait with ratio 1.333 and a 300x300 rect:
	 * 1.333 > 300/300, so height becomes 400, or less if the parent has under 400 pixels below the
	 * frame top. Returns null for a zero-sized rect, a non-positive result or a failed allocation.
	 */
	protected Bitmap createSizeFitableBitmap(Bitmap srcBitmap, RectF rect) {
		if ((DBG)) {
			Log.d(TAG, "createSizeFitableBitmap()");
		}

		float dstWidth = rect.width();
		float dstHeight = rect.height();

		if ((dstWidth == 0) || (dstHeight == 0)) {
			if ((DBG)) {

				Log.v(TAG, "width or height is 0. width = " + (float) dstWidth + " height = "
						+ (float) dstHeight);
			}

			return null;
		} else if ((mOrientation == Configuration.ORIENTATION_PORTRAIT)) {
			if ((mPreviewRatio > ((float) dstHeight / (float) dstWidth))) {
				dstHeight = ((int) (((float) dstWidth) * mPreviewRatio));
				float maxHeight = mViewGroup.getHeight() - (mRect.top - mDeltaY);
				if ((maxHeight < dstHeight)) {
					dstHeight = maxHeight;
				}
			} else {
				dstWidth = ((int) (((float) dstHeight) / mPreviewRatio));
				float maxWidth = mViewGroup.getWidth() - (mRect.left - mDeltaX);
				if ((maxWidth < dstWidth)) {
					dstWidth = maxWidth;
				}
			}
		} else {
			// Landscape uses width/height for comparison and divides the width by the ratio when
			// filling height, the mirror of the portrait branch.
			if (!(mPreviewRatio > ((float) dstWidth / (float) dstHeight))) {
				dstHeight = (int) (((float) dstWidth) / mPreviewRatio);
				float maxHeight = mViewGroup.getHeight() - (mRect.top - mDeltaY);
				if ((maxHeight < dstHeight)) {
					dstHeight = maxHeight;
				}
			} else {
				dstWidth = ((int) (((float) dstHeight) * mPreviewRatio));
				float maxWidth = mViewGroup.getWidth() - (mRect.left - mDeltaX);
				if ((maxWidth < dstWidth)) {
					dstWidth = maxWidth;
				}
			}
		}

		if ((dstWidth <= 0) || (dstHeight <= 0)) {
			if ((DBG)) {

				Log.v(TAG, "width or height is 0. width = " + (float) dstWidth + " height = "
						+ (float) dstHeight);
			}

			return null;
		}

		Bitmap resultBitmap = Bitmap.createBitmap((int) dstWidth, (int) dstHeight,
				Bitmap.Config.ARGB_8888);

		if ((resultBitmap == null)) {
			if ((DBG)) {
				Log.v(TAG, "resultBitmap is null. out of memory");
			}

			return null;
		}

		Canvas canvas = new Canvas(resultBitmap);
		Rect destinationRect = new Rect(0, 0, (int) dstWidth, (int) dstHeight);
		Rect sourceRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
		canvas.drawBitmap(srcBitmap, sourceRect, destinationRect, null);
		return resultBitmap;
	}


	protected int getBgDrawableID() {
		return mBgDrawableID;
	}

	protected int getBgDrawableID_LL() {
		return mBgDrawableID_LL;
	}

	protected SparseArray<SparseArray<Rect>> getChangeCameraButtonZone() {
		return UX_BUTTON_TABLE_FIRST;
	}

	protected Context getContext() {
		return mActivity;
	}

	protected PointF getDeltaPoint() {
		return new PointF(mDeltaX, mDeltaY);
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 39 dp at density 3.0 gives 117. Needs dm from
	 * loadResources.
	 */
	protected int getIntValueAppliedDensity(float value) {
		return Math.round(value * dm.density);
	}

	protected int getKey() {
		return dm.widthPixels + dm.heightPixels;
	}

	protected SpenObjectBase getObjectBase() {
		return mObjectBase;
	}

	protected int getPageHeight() {
		return mPageHeight;
	}

	protected int getPageWidth() {
		return mPageWidth;
	}

	protected float getRatio() {
		return mRatio;
	}

	protected Bitmap getShapeMaskBitmap() {
		return mShapeMaskBitmap;
	}

	protected ImageView getShapeMaskView() {
		return mShapeMaskView;
	}

	protected ViewGroup getViewGroup() {
		return mViewGroup;
	}

	/**
	 * Must run before startCamera: it saves the requested orientation that unlockOrientation
	 * restores and fills mCameraTable. It also allocates mShapeMaskBitmap at the same size as the
	 * surface bitmap, which createShapeMaskBitmap draws into. Returns false if that allocation
	 * fails. The orientation is already locked by then.
	 */
	protected boolean initBaseFrame(Activity activity, Bitmap bitmap, int width,
			int height, SpenObjectBase objectBase, PointF pan, float zoom,
			PointF startFramePosition, ViewGroup viewGroup) {
		if ((DBG)) {
			Log.d(TAG, "initBaseFrame()");
		}

		mActivity = activity;
		mSpenSurfaceViewBitmap = bitmap;
		mPageWidth = width;
		mPageHeight = height;
		mObjectBase = objectBase;
		mRatio = zoom;
		mPan = pan;
		mStartFramePosition = startFramePosition;
		mViewGroup = viewGroup;
		mRequestedOrientation = mActivity.getRequestedOrientation();
		mOrientation = mActivity.getResources().getConfiguration().orientation;
		lockOrientation();

		mBgDrawableID = 0;
		mBgDrawableID_LL = 0;

		mCameraTable = getChangeCameraButtonZone();
		int width1 = mSpenSurfaceViewBitmap.getWidth();
		int height1 = mSpenSurfaceViewBitmap.getHeight();
		Bitmap bitmap1;
		try {
			bitmap1 = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError oom) {
			Log.e(TAG, "Out of memory error");
			return false;
		}

		mShapeMaskBitmap = bitmap1;
		if ((mShapeMaskBitmap == null)) {
			if ((DBG)) {
				Log.d(TAG, "ShapeMaskBitmap create is failed");
			}

			return false;
		}

		return true;
	}

	protected boolean isPictureTaken() {
		return mIsPictureTaken;
	}

	protected boolean loadButtonResources(Resources appResources, Rect buttonSize) {
		if (!(loadChangeCameraButtonResources(appResources, buttonSize))) {
			return false;
		}

		return true;
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this must be called on a thread with
	 * a looper. The view is removed only after the current message finishes.
	 */
	protected void removeView(final View view) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mViewGroup.removeView(view);
			}
		});
	}

	/**
	 * Decodes the raw resource and scales it to the dp size converted to pixels. Example: a
	 * 100-pixel-wide icon for 39 dp at density 2 gets a width scale of 78/100 = 0.78. Returns null
	 * if decoding yields null.
	 */
	Drawable resizeImage(Resources appResources, int resourceID, int width, int height) {
		Bitmap srcImage = SpenScreenCodecDecoder.decodeStream(appResources.openRawResource
				(resourceID));
		if ((srcImage == null)) {
			return null;
		}

		int bitmapWidth = srcImage.getWidth();
		int bitmapHeight = srcImage.getHeight();
		int newWidth = getIntValueAppliedDensity(width);
		int newHeight = getIntValueAppliedDensity(height);

		float widthScale = (float) newWidth / (float) bitmapWidth;
		float heightScale = (float) newHeight / (float) bitmapHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(widthScale, heightScale);
		Bitmap resizedImage = Bitmap.createBitmap(srcImage, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
		return new BitmapDrawable(appResources, resizedImage);
	}

	protected void setChangeButton() {
		// The button exists only when SpenBaseFrameView.isFrontCamera() reports true and every
		// button resource loaded, so other code checks mChangeCameraButton for null.
		if ((SpenBaseFrameView.isFrontCamera()) && (mIsResourceAvailable)) {
			mChangeCameraButton = new ImageButton(mActivity);

			setChangeCameraButtonResources();
			updateChangeCameraButtonPosition();

			mChangeCameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((DBG)) {
						Log.d(TAG, "onClick() : Change Camera");
					}

					// Disabling the button until OnPreview re-enables it keeps clicks from piling
					// up while the camera restarts.
					if (!(mReadyCameraPreview)) {
						mReadyCameraPreview = true;

						mChangeCameraButton.setClickable(false);
						mChangeCameraButton.setEnabled(false);
						mChangeCameraButton.setFocusable(false);
					}
					if (mCameraView.getCameraType() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						mCameraView.setCameraType(Camera.CameraInfo.CAMERA_FACING_BACK);
					} else {
						mCameraView.setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT);
					}
					setChangeCameraButtonResources();
				}
			});
		}
	}

	/**
	 * Hook for subclasses: returning false here makes onComplete cancel, so a subclass must
	 * override it to accept the photo.
	 */
	protected boolean setFrameViewBitmap(Bitmap bitmap) {
		return false;
	}

	/**
	 * Stores the frame rect used by the layout, touch and focus maths. The layout params built
	 * here are the ones startCamera first gives the touch image, until OnPreview replaces them.
	 */
	protected void setRect(RectF rect) {
		mRect = rect;

		mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) mRect.width(), (int) mRect.height());
		mCameraViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);

		if ((mTouchImage != null)) {
			mTouchImage.setLayoutParams(mCameraViewLayoutParams);
		}
	}

	/**
	 * Order matters. initCamera creates the views and loads dm; verifyCameraViewMargin computes
	 * mDeltaX/Y before the preview callback reads them; addViews runs last, once every listener is
	 * attached. Returns false if any step fails, leaving cleanup to the caller.
	 */
	protected boolean startCamera() {
		if ((DBG)) {
			Log.d(TAG, "startCamera()");
		}

		if (!(initCamera())) {
			return false;
		}

		mShapeMaskView = new ImageView(mActivity);
		mShapeMaskLayoutParams = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
		mShapeMaskView.setLayoutParams(mShapeMaskLayoutParams);
		mShapeMaskView.setImageBitmap(mShapeMaskBitmap);
		// Consuming every touch keeps input outside the frame from reaching the page beneath while
		// the camera is open.
		mShapeMaskView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		if (mCameraView == null || mTouchImage == null) {
			if ((DBG)) {
				Log.v(TAG, "CameraView or TouchImage is null. CameraView = " + mCameraView
						+ "TouchImage = " + mTouchImage);
			}

			return false;
		}

		mCameraView.requestFocusFromTouch();

		if (!(verifyCameraViewMargin())) {
			return false;
		}
		mCameraView.setZOrderMediaOverlay(true);

		// Runs when a preview starts, including after a camera switch, and resizes the camera view
		// to the preview aspect so the image is not stretched.
		mPreviewCallback = new SpenBaseFrameView.OnPreviewCallback() {
			@Override
			public void OnPreview() {
				if ((mReadyCameraPreview)) {
					mReadyCameraPreview = false;

					mChangeCameraButton.setClickable(true);
					mChangeCameraButton.setEnabled(true);
					mChangeCameraButton.setFocusable(true);
				}

				Camera.Size previewSize = mCameraView.getCamera().getParameters().getPreviewSize();
				if ((previewSize == null)) {
					if ((DBG)) {
						Log.v(TAG, "Camera PreviewSize is null");
					}

					return;
				}

				float dstWidth = mRect.width();
				float dstHeight = mRect.height();

				// Bails out before any division when the frame or preview has a zero side.
				boolean isZero = Math.abs(dstWidth) < SIGMA || Math.abs(dstHeight) < SIGMA
						|| Math.abs((float) previewSize.width) < SIGMA
						|| Math.abs((float) previewSize.height) < SIGMA;
				if ((isZero)) {
					return;
				} else if ((mOrientation == Configuration.ORIENTATION_PORTRAIT)) {
					// Example: a 1280x720 preview in a 600x600 portrait frame gives ratio 1.778 >
					// 1, so the height becomes 1066 and the view is 600x1066, over-covering the
					// frame.
					mPreviewRatio = (float) previewSize.width / previewSize.height; // width/height
					float displayRatio = (float) dstHeight / (float) dstWidth;      // height/width
					if ((mPreviewRatio > displayRatio)) {
						dstHeight = ((int) (((float) dstWidth) * mPreviewRatio));
					} else {
						dstWidth = ((int) (((float) dstHeight) / mPreviewRatio));
					}

					// Portrait keeps height as the longer side and landscape keeps width as the
					// longer side, swapping if the calculation produced the other shape.
					if ((dstWidth > dstHeight)) {
						float temp = dstHeight;
						dstHeight = dstWidth;
						dstWidth = temp;
					}
				} else {
					mPreviewRatio = (float) previewSize.height / previewSize.width; // height/width
					float displayRatio = (float) dstHeight / (float) dstWidth;      // height/width
					if ((mPreviewRatio > displayRatio)) {
						dstHeight = ((int) (((float) dstWidth) * mPreviewRatio));
					} else {
						dstWidth = ((int) (((float) dstHeight) / mPreviewRatio));
					}

					if ((dstWidth < dstHeight)) {
						float temp = dstHeight;
						dstHeight = dstWidth;
						dstWidth = temp;
					}
				}

				mCameraViewLayoutParams = new RelativeLayout.LayoutParams((int) dstWidth, (int) dstHeight);
				mCameraViewLayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
				// Applies the shift from verifyCameraViewMargin so the enlarged view does not run
				// past the parent edge.
				mCameraViewLayoutParams.topMargin -= (int) mDeltaY;
				mCameraViewLayoutParams.bottomMargin -= (int) mDeltaY;
				mCameraViewLayoutParams.leftMargin -= (int) mDeltaX;
				mCameraViewLayoutParams.rightMargin -= (int) mDeltaX;

				mCameraView.setLayoutParams(mCameraViewLayoutParams);
			}
		};
		mCameraView.setOnPreviewCallback(mPreviewCallback);

		mTouchImage.setLayoutParams(mCameraViewLayoutParams);
		// Distinguishes a tap (take picture), a tap-and-release after a small drag (focus) and a
		// vertical drag (zoom), using the recorded path length and mZoomMode.
		mTouchImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((DBG)) {
					Log.d(TAG, "onTouch : TouchImage view");
				}

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchCheckPath.reset();
						mTouchCheckPath.moveTo(event.getX(), event.getY());
						mPrevTouchPoint.set(event.getX(), event.getY());

						mZoomMode = 1;
						mZoomY = event.getY();
						// Drag zoom is measured relative to the zoom level when the finger went
						// down.
						mZoomLast = mZoomPrev = mZoomCur;
						return true;

					case MotionEvent.ACTION_UP:
						PathMeasure measure = new PathMeasure(mTouchCheckPath, false);
						float pathLengthThreshold;

						// Stylus input gets a 50-pixel path-length tolerance for a tap, other
						// tools 30.
						if ((event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
							pathLengthThreshold = 50;
						} else {
							pathLengthThreshold = 30;
						}

						if ((measure.getLength() < pathLengthThreshold)) {
							if ((mCameraView != null) && !(mReadyCameraPreview)) {
								// Saving the camera type into the object makes the next initCamera
								// reopen the same camera.
								mIsPictureTaken = true;
								mCameraView.takePicture();
								mObjectBase.setExtraDataInt(CAMERA_TYPE, mCameraView.getCameraType());
							}

							mZoomMode = 0;
							return true;
						}

						// Touch point mapped to the camera focus area coordinates
						int x;
						int y;
						if ((mZoomMode == 1)) {
							// Picks the axis that fills the frame: when the preview is taller than
							// the frame, width is the reference and height is scaled by the ratio,
							// otherwise the reverse.
							if ((mPreviewRatio > mRect.height() / mRect.width())) {
								// Maps the view centre to 0 and the edges to about ±1000, with x
								// negated. Example: width 600, touch at x=150 gives
								// -2000*(-150/600) = 500. The ±970 clamp keeps the ±30 focus box
								// inside ±1000.
								x = (int) (-2000 * ((event.getX() - mRect.width() / 2) / mRect.width()));
								if ((x < -970)) {
									x = -970;
								}
								if ((x > 970)) {
									x = 970;
								}

								y = (int) (2000 * ((event.getY() - mRect.height() / 2) / (mRect.width() * mPreviewRatio)));
								if ((y < -970)) {
									y = -970;
								}
								if ((y > 970)) {
									y = 970;
								}
							} else {
								x = (int) (-2000 * ((event.getX() - mRect.width() / 2) / (mRect.height() / mPreviewRatio)));
								if ((x < -970)) {
									x = -970;
								}
								if ((x > 970)) {
									x = 970;
								}

								y = (int) (2000 * ((event.getY() - mRect.height() / 2) / mRect.height()));
								if ((y < -970)) {
									y = -970;
								}
								if ((y > 970)) {
									y = 970;
								}
							}

							if ((mCameraView != null)) {
								// The box is built with y as left/right and x as top/bottom, so
								// the swapped axes reach setFocus in that order.
								Rect rect = new Rect(y - 30, x - 30, y + 30, x + 30);
								mCameraView.setFocus(rect);
							}
						}
						mZoomMode = 0;
						return true;

					case MotionEvent.ACTION_MOVE:
						if ((mCameraView != null)) {
							// Any drag cancels a pending autofocus before zoom is adjusted.
							mCameraView.cancelAutoFocus();
						}
						float eventX = event.getX();
						float eventY = event.getY();

						mTouchCheckPath.lineTo(eventX, eventY);
						mPrevTouchPoint.set(eventX, eventY);
						// Integer steps: with mZoomLast 20, dragging up 60 pixels gives 12, enough
						// to enter zoom mode 2, and mZoomCur becomes 32. Dragging down gives
						// negative steps.
						int zoom = (int) (mZoomY - eventY) / PIXEL_TO_ZOOM_STANDARD_VALUE;

						// Caps the step so mZoomCur cannot exceed 100.
						if ((100 - mZoomLast < zoom)) {
							zoom = 100 - mZoomLast;
						}
						if ((zoom > 10)) {
							mZoomMode = 2;
						}

						mZoomCur = zoom + mZoomLast;
						// At either end the baseline moves to the current finger position, so
						// reversing direction changes zoom at once instead of first undoing the
						// overshoot.
						if ((mZoomCur < 0)) {
							mZoomCur = 0;
							mZoomLast = 0;
							mZoomY = eventY;

							return true;
						} else if ((mZoomCur > 100)) {
							mZoomCur = 100;
							mZoomLast = 100;
							mZoomY = eventY;

							return true;
						}

						// If the zoom was not changed, return
						if ((mZoomPrev == mZoomCur)) {
							return true;
						} else {
							mZoomPrev = mZoomCur;
						}

						if ((mCameraView != null)) {
							mCameraView.setZoom(mZoomCur);
						}

						return true;
				}

				return false;
			}
		});

		// Capture flow: each failure cancels with code 32. Success hands the rotated photo to
		// setFrameViewBitmap, calls the completion hook and cleans up.
		SpenBaseFrameView.OnSpenBaseFrameViewListener listener = new SpenBaseFrameView.OnSpenBaseFrameViewListener() {
			@Override
			public void onComplete(byte[] fileData) {
				if ((DBG)) {
					Log.d(TAG, "onComplete() : OnCompleteCameraFrameListener");
				}

				// The mask is no longer needed once the picture arrives, and cleanResource later
				// skips it because it is null.
				if ((mShapeMaskBitmap != null)) {
					mShapeMaskBitmap.recycle();
					mShapeMaskBitmap = null;
				}

				if ((fileData == null)) {
					if ((DBG)) {
						Log.v(TAG, "Camera onComplete arg0 is null");
					}

					cancel(32);
					return;
				}

				Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length, null);
				if ((bitmap == null)) {
					if ((DBG)) {
						Log.v(TAG, "Camera onComplete Bitmap is null");
					}

					cancel(32);
					return;
				}

				// Ratio taken from the decoded photo before rotation.
				mPreviewRatio = (float) bitmap.getWidth() / bitmap.getHeight(); // width/height
				Bitmap rotateBitmap = createRotateBitmap(bitmap);
				if ((rotateBitmap == null)) {
					if ((DBG)) {
						Log.v(TAG, "Camera onComplete rotateBitmap is null");
					}

					cancel(32);
					return;
				}

				if (!(setFrameViewBitmap(rotateBitmap))) {
					cancel(32);
					return;
				}

				// Recycled only after setFrameViewBitmap returns true, so the subclass must copy
				// whatever it keeps. For the back camera both names refer to the same input
				// bitmap.
				bitmap.recycle();
				rotateBitmap.recycle();

				// Failures from setMinSize are logged and ignored, so capture still completes.
				try {
					mObjectBase.setMinSize(FRAME_MIN_WIDTH_HEIGHT, FRAME_MIN_WIDTH_HEIGHT);
				} catch (IllegalArgumentException e) {
					if ((DBG)) {
						Log.d(TAG, e.getMessage());
					}
				} catch (IllegalStateException e) {
					if ((DBG)) {
						Log.d(TAG, e.getMessage());
					}
				}
				updateListenerOnCompleted();
				cleanResource();
			}

			@Override
			public void onOrientationChanged() {
				if ((DBG)) {
					Log.d(TAG, "onOrientationChanged() : cancel");
				}

				cancel(32);
			}

			@Override
			public void onVisibilityChanged(int visibility) {
				// Follows the camera view's visibility: the orientation lock is released while
				// hidden and applied again when visible.
				switch (visibility) {
					case View.INVISIBLE:
					case View.GONE:
						unlockOrientation();
						break;
					case View.VISIBLE:
						lockOrientation();
						break;
				}
			}
		};
		mCameraView.setOnSpenBaseFrameViewListener(listener);

		addViews();

		return true;
	}

	/**
	 * Shifts the button horizontally by MoveXpos, adding it to the left margin and setting the
	 * right margin to the same value.
	 */
	protected void updateChangeCameraButtonLayout(int MoveXpos) {
		RelativeLayout.LayoutParams updateLayoutParams = (RelativeLayout.LayoutParams) (mChangeCameraButton
				.getLayoutParams());

		updateLayoutParams.setMargins(
				updateLayoutParams.leftMargin + MoveXpos,
				updateLayoutParams.topMargin,
				MoveXpos,
				0);
		mChangeCameraButton.setLayoutParams(updateLayoutParams);
	}

	/**
	 * Pulls a button rect back inside the parent horizontally. Example: left -10 gives a shift of
	 * 10, so the left margin is 0; right 1090 in a 1080-wide parent gives a shift of -10.
	 */
	protected void updateChangeCameraButtonMargin(RelativeLayout.LayoutParams params,
			Rect margin) {
		int layoutMoveXpos = 0;
		if (margin.left < 0) {
			layoutMoveXpos = 0 - margin.left;
		} else if (margin.right > mViewGroup.getWidth()) {
			layoutMoveXpos = mViewGroup.getWidth() - margin.right;
		}
		params.setMargins(
				margin.left + layoutMoveXpos,
				margin.top,
				layoutMoveXpos,
				0);
	}

	/**
	 * Right-aligns the button with the frame. It goes below the frame if there is room for twice
	 * the button height plus the margin, else above if the frame top leaves room, else pinned to
	 * the parent's bottom edge. Example at density 3 with a 39-dp button and a 2-dp gap: below
	 * needs (78+2)*3 = 240 pixels.
	 */
	protected void updateChangeCameraButtonPosition() {
		if ((DBG)) {
			Log.d(TAG, "updateChangeCameraButtonPosition()");
		}

		if ((mChangeCameraButton == null)) {
			if ((DBG)) {
				Log.d(TAG, "ChangeFrameButton isn't created yet");
			}

			return;
		}

		int layoutHeight = mViewGroup.getHeight();

		Rect buttonMarginRect = new Rect();

		int pixelKey = dm.widthPixels + dm.heightPixels;
		if (mCameraTable.indexOfKey(pixelKey) < 0) {
			pixelKey = HASH_KEY_PIXEL_DEFAULT;
		}

		Rect buttonmarginTop = mCameraTable.get(pixelKey).get(HASH_KEY_IMAGE_MARGIN_WHEN_TOP);
		Rect buttonMarginBottom = mCameraTable.get(pixelKey).get(HASH_KEY_IMAGE_MARGIN_WHEN_BOTTOM);
		Rect buttonSize = mCameraTable.get(pixelKey).get(HASH_KEY_IMAGE_SIZE);

		if ((layoutHeight - mRect.bottom) >= getIntValueAppliedDensity(buttonSize.height() * 2
				+ buttonMarginBottom.top)) { // case : below of cameraview
			buttonMarginRect.left = (int) mRect.right
					- getIntValueAppliedDensity(buttonSize.width() + buttonMarginBottom.right);
			buttonMarginRect.top = (int) mRect.bottom
					+ getIntValueAppliedDensity(buttonMarginBottom.top);
		} else if (mRect.top >= getIntValueAppliedDensity(buttonSize.height()
				+ buttonmarginTop.bottom)) {
			buttonMarginRect.left = (int) mRect.right
					- getIntValueAppliedDensity(buttonSize.width() + buttonmarginTop.right);
			buttonMarginRect.top = (int) mRect.top
					- getIntValueAppliedDensity(buttonSize.height() + buttonmarginTop.bottom);
		} else {
			Rect zero = mCameraTable.get(pixelKey).get(HASH_KEY_IMAGE_MARGIN);

			buttonMarginRect.left = (int) mRect.right
					- getIntValueAppliedDensity(buttonSize.width() + zero.right);
			buttonMarginRect.top = mViewGroup.getHeight()
					- getIntValueAppliedDensity(buttonSize.height() + zero.bottom);
		}

		buttonMarginRect.right = buttonMarginRect.left
				+ getIntValueAppliedDensity(buttonSize.width());
		buttonMarginRect.bottom = buttonMarginRect.top
				+ getIntValueAppliedDensity(buttonSize.height());

		RelativeLayout.LayoutParams changeButtonLayoutParams = new RelativeLayout.LayoutParams(
				buttonMarginRect.width(), buttonMarginRect.height());

		updateChangeCameraButtonMargin(changeButtonLayoutParams, buttonMarginRect);
		mChangeCameraButton.setLayoutParams(changeButtonLayoutParams);
	}

	protected void updateListenerOnCompleted() {
	}

	/**
	 * Sizes the camera view to 1x1 at the frame origin, then checks whether a 4:3 preview, which
	 * may be larger than the frame, would overflow the parent. Any overflow is stored in
	 * mDeltaX/Y. Returns false when the shifted margin still leaves the view outside the parent,
	 * judged by the parent's on-screen position.
	 */
	protected boolean verifyCameraViewMargin() {
		RelativeLayout.LayoutParams redrawlayoutParams = new RelativeLayout.LayoutParams(1, 1);
		redrawlayoutParams.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
		mCameraView.setLayoutParams(redrawlayoutParams);

		mDeltaX = 0;
		mDeltaY = 0;
		int mColumn[] = new int[2];
		float frameRatio;
		int topMarginValue = 0;
		int bottomMarginValue = 0;
		int leftMarginValue = 0;
		int rightMarginValue = 0;
		String errorStr = null;

		// Parent's screen position decides which margin must stay non-negative: a parent at or
		// above the screen top (y <= 0) fails on the bottom margin, otherwise on the top margin.
		mViewGroup.getLocationOnScreen(mColumn);

		if ((mOrientation == Configuration.ORIENTATION_PORTRAIT)) {
			frameRatio = mRect.width() / mRect.height();

			// Portrait frame wider than 3:4 means the camera view is width*4/3 tall. Example: top
			// 900, width 600, parent 1600 gives 900+800-1600 = 100, so the view moves up 100.
			if ((frameRatio > (float) 3 / 4)) {
				float deltaY = mRect.top + mRect.width() * (float) 4 / 3 - mViewGroup.getHeight();

				if (!(deltaY > 0)) {
					return true;
				}

				mDeltaY = deltaY;
				topMarginValue = redrawlayoutParams.topMargin;
				topMarginValue -= (int) deltaY;
				redrawlayoutParams.topMargin = topMarginValue;
				bottomMarginValue = redrawlayoutParams.bottomMargin;
				bottomMarginValue -= (int) deltaY;
				redrawlayoutParams.bottomMargin = bottomMarginValue;
				if ((mColumn[1] <= 0) && (bottomMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 1";
				} else if ((mColumn[1] > 0) && (topMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 2";
				} else {
					return true;
				}
			} else {
				// Narrower portrait frames fill height, so the view is height*3/4 wide and any
				// overflow on the right is handled as mDeltaX.
				float deltaX = mRect.left + mRect.height() * (float) 3 / 4 - mViewGroup.getWidth();
				if (!(deltaX > 0)) {
					return true;
				}

				mDeltaX = deltaX;
				leftMarginValue = redrawlayoutParams.leftMargin;
				leftMarginValue -= (int) deltaX;
				redrawlayoutParams.leftMargin = leftMarginValue;
				rightMarginValue = redrawlayoutParams.rightMargin;
				rightMarginValue -= (int) deltaX;
				redrawlayoutParams.rightMargin = rightMarginValue;
				if ((mColumn[0] < 0) && (rightMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 3";
				} else if ((mColumn[0] >= 0) && (leftMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 4";
				} else {
					return true;
				}
			}
		} else {
			// Landscape repeats the checks with the axes swapped: a frame taller than 3:4 extends
			// to the right by height*4/3, otherwise downward by width*3/4.
			frameRatio = mRect.height() / mRect.width();

			if ((frameRatio > (float) 3 / 4)) {
				float deltaX = mRect.left + mRect.height() * (float) 4 / 3 - mViewGroup.getWidth();

				if (!(deltaX > 0)) {
					return true;
				}

				mDeltaX = deltaX;
				leftMarginValue = redrawlayoutParams.leftMargin;
				leftMarginValue -= (int) deltaX;
				redrawlayoutParams.leftMargin = leftMarginValue;
				rightMarginValue = redrawlayoutParams.rightMargin;
				rightMarginValue -= (int) deltaX;
				redrawlayoutParams.rightMargin = rightMarginValue;
				if ((mColumn[0] < 0) && (rightMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 5";
				} else if ((mColumn[0] >= 0) && (leftMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 6";
				} else {
					return true;
				}
			} else {
				float deltaY = mRect.top + mRect.width() * (float) 3 / 4 - mViewGroup.getHeight();

				if (!(deltaY > 0)) {
					return true;
				}

				mDeltaY = deltaY;
				topMarginValue = redrawlayoutParams.topMargin;
				topMarginValue -= (int) deltaY;
				redrawlayoutParams.topMargin = topMarginValue;
				bottomMarginValue = redrawlayoutParams.bottomMargin;
				bottomMarginValue -= (int) deltaY;
				redrawlayoutParams.bottomMargin = bottomMarginValue;
				if ((mColumn[1] <= 0) && (bottomMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 7";
				} else if ((mColumn[1] > 0) && (topMarginValue < 0)) {
					errorStr = "Camera view is out of parent's view : 8";
				} else {
					return true;
				}
			}
		}
		if ((DBG)) {
			Log.d(TAG, errorStr);
		}
		return false;
	}
}
