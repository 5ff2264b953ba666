/*
 * Implements a zoom pad: a full-screen overlay that marks a small stroke box on the document
 * canvas and shows a larger writing pad at the bottom of the screen, where input is drawn at
 * magnified scale. The pad's drawing area and the box share one aspect ratio, mBoxRate, so a point
 * in the pad maps to the box by the factor mBoxHeight divided by the drawing-area height. Pen
 * strokes pass through the SpenNotePadDrawing child and return via its onUpdate callback, where
 * absoluteCoordinate converts them to screen coordinates for ActionListener.onUpdate. Eraser and
 * remover input goes to onViewTouchEvent with the box offset and scale instead. checkBox,
 * updateBox and updatePad, run in that order after each box change, clamp the box to the canvas,
 * pan or move the canvas through the listener, and ask the listener to crop the boxed region back
 * into the pad. The expected sequence is setActionListener and the screen, pan and zoom setters,
 * then start(), then stop(), and finally close().
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.util.SpenScreenCodecDecoder;
import com.samsung.audio.SmpsManager;
import com.samsung.hapticfeedback.HapticEffect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A View that draws the shading and stroke-box outline itself and hosts the pad (a RelativeLayout
 * holding the drawing child and the bar buttons) plus the auto-move handle as siblings in the
 * parent passed to start(). Nearly all geometry is kept in fields that touch, layout and button
 * handlers all read and write, so the order of update calls matters.
 */
class SpenNotePad extends View
{	
	public static final String TAG = "ZoomPad";
	
	/**
	 * Callbacks the host implements. onChangePan and onMoveCanvas are expected to feed new values
	 * back through setPanAndZoom, since the box logic reads mDeltaX, mDeltaY and mCanvasRect
	 * immediately after calling them. onPreTouch returning true swallows an event before any pad
	 * handling.
	 */
	public interface ActionListener
	{
		public void onUpdate(MotionEvent evt);
		public void onViewTouchEvent(MotionEvent event, float offsetX, float offsetY, float ratioX, float ratioY);
	
		/**
		 * Asked to paint the canvas region under rect into src, scaled by the given ratios;
		 * updatePad clears src first and then installs it as the pad layer.
		 */
		public void onCropBitmap(Bitmap src, RectF rect, float ratioX, float ratioY);
		public boolean onMoveCanvas(float deltaX);
		public void onChangePan(float x, float y);
		public void onCancelStroke();
		public void onStop();
		
		public boolean onPreTouch(MotionEvent event);
		public boolean onPostTouch(MotionEvent event);
		
		public void onSizeChanged();
	}

	/**
	 * SIGMA is the tolerance for treating mDeltaX as zero in the left-button wrap check. SIGMAX is
	 * the zoom ratio below which a zoom change recreates the drawing bitmap.
	 */
	private static final float SIGMA = 0.0001f;
	private static final float SIGMAX = 1.0f;

	/**
	 * Values of mState. onTouchSelection sets the pad and box states on ACTION_DOWN, and
	 * setButtonState stores the button states while it moves the box.
	 */
	private static final int STATE_NONE = 0x00;
	private static final int STATE_BOX_MOVE = 0x01;
	private static final int STATE_BOX_RESIZE = 0x02;
	private static final int STATE_PAD_MOVE = 0x03;
	private static final int STATE_PAD_MOVING_RECT = 0x05;
	
	private static final int STATE_BTN_LEFT = 0x06;
	private static final int STATE_BTN_RIGHT = 0x07;
	private static final int STATE_BTN_ENTER = 0x08;
	private static final int STATE_DRAW = 0x09;
	private static final int STATE_BTN_UP = 0x0a;
	private static final int STATE_BTN_DOWN = 0x0b;

	/**
	 * Widths in dp; each use multiplies them by mOnePT to get pixels.
	 */
	private static final int STROKE_PAD_WIDTH = 4;
	private static final int STROKE_BOX_WIDTH = 2;
	
	private static final int STROKE_BOX_LINE_COLOR = 0xff0b8bd6;
	private static final int PAD_BG_COLOR = 0x33000000;
	
	/**
	 * initialize() overwrites these sizing fields at run time. The box height limit becomes the
	 * drawing-area height divided by 3.5, the maximum comes from getStrokeBoxHeightMax, and the
	 * resize handle size and gap depend on whether the device counts as a tablet.
	 */
	private int STROKE_BOX_RESIZE = 17;
	private int STROKE_BOX_RESIZE_GAP = 7;
	private int STROKE_BOX_HEIGHT_LIMIT = 30;
	private float STROKE_BOX_HEIGHT_MAX = 0.0f;
	private float STROKE_BOX_HEIGHT_LIMIT_FLOAT = 30.0f;
	
	/**
	 * Auto-move handle size in dp; initialize() rescales it to about a fifth of the drawing area
	 * while keeping its width-to-height proportion.
	 */
	private int PAD_HANDLE_WIDTH = 31;
	private int PAD_HANDLE_HEIGHT = 34;
	
	/**
	 * Bar button sizes in dp, replaced by initialize() with tablet or phone values before
	 * makeLayout uses them.
	 */
	private int BUTTON_WIDTH = 113;
	private int BUTTON_WIDTH_TABLET_LAND = 113;
	private int BUTTON_HEIGHT = 49;
	private int BUTTON_PADDING = 0;
	private static final int BUTTON_SMALL_PADDING = 8;
	
	private int mState = STATE_NONE;

	private Context mContext;
	private ViewGroup mParent;
	private boolean mEnable;

	private Paint mPadPaint;
	private Paint mBoxPaint;
	private Paint mAntiAliasPaint;
	private Bitmap[] mBitmap;
	
	private Resources mSdkResources = null;
	
    private MoveHandler mMoveHandler = null;

	/**
	 * mPadRect is the whole pad in view pixels. mPadBarRect is its top strip, BUTTON_HEIGHT dp
	 * tall, which holds the buttons. mAutoMovingRect is the part of the drawing area where lifting
	 * the pen schedules an automatic box advance.
	 */
	private RectF mPadRect;
	private RectF mPadBarRect;
	private RectF mAutoMovingRect;
	private ImageButton btMoveHandler;
	/**
	 * Right-to-left mode. It mirrors the auto-move region to the left side, puts the resize handle
	 * on the box's bottom-left corner, anchors resizing on the right edge, and reverses the
	 * direction of auto-move and line wrapping.
	 */
	public boolean isArabic = true;
	/**
	 * Distance from the bar's left edge to the auto-move boundary. Handle dragging clamps it to
	 * between a fifth and a half of the bar width in RTL mode, and between a half and four fifths
	 * otherwise.
	 */
	private float mAutoMoveArea;
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	/**
	 * Unscaled size of the document bitmap, set by start(); getCanvasRectF multiplies it by mRatio
	 * to find the canvas on screen.
	 */
	private int mBitmapWidth = 0;
	private int mBitmapHeight = 0;

	/**
	 * Set by updatePad when it postpones a refresh during an unfinished stroke. The drawing
	 * callback clears it on ACTION_UP or ACTION_CANCEL, which lets the next updatePad go through.
	 */
	private boolean mUpdatePad = false;
	private SpenNotePadDrawing mDrawing;
	private RelativeLayout mRelative;
	
	/**
	 * Maps a MotionEvent tool type to an action code, with codes as listed in onTouchEvent.
	 * SparseIntArray.get returns 0 for unmapped tool types, so those tools neither draw nor erase.
	 */
	private SparseIntArray mToolAndActionMap = new SparseIntArray(10);
	
	private boolean mInViewTouchState = false;
	
	private boolean mIsTablet = true;

	/**
	 * mIsStrokeDrawing is true while the current pad input is a pen stroke. mIsMultiTouch records
	 * whether the latest event had two or more pointers and suppresses onViewTouchEvent
	 * forwarding.
	 */
	private boolean mIsStrokeDrawing = false;
	private boolean mIsMultiTouch = false;
	private boolean mBoxHeightChange = true;
	
	private boolean mLeftButton = true;
	private boolean mRightButton = true;
	private boolean mEnterButton = true;
	private boolean mUpButton = true;
	private boolean mDownButton = true;
	
	/**
	 * Top-left of the stroke box relative to (mScreenStartX, mScreenStartY). Its width is always
	 * derived as mBoxHeight * mBoxRate. For example, a drawing area of 800 x 200 gives a rate of
	 * 4, so a box 50 high is 200 wide.
	 */
	private float mBoxStartX = 0.0f;
	private float mBoxStartY = 0.0f;
	private float mBoxHeight = 0.0f;
	private float mBoxRate = 0.0f;
	/**
	 * Screen rectangle of the scaled, panned canvas bitmap. It is recomputed by getCanvasRectF
	 * whenever the screen size, screen start, pan or zoom changes, and checkBox keeps the box
	 * inside it.
	 */
	private RectF mCanvasRect;
	
	/**
	 * Box position and horizontal pan recorded by updateBox whenever it runs with isUpdateCanvas.
	 * The Enter button uses them to return the box to the start of the line.
	 */
	private float mBoxSaveStartX = 0.0f;
	private float mBoxSaveStartY = 0.0f;
	private float mDeltaSaveX;

	/**
	 * Offset of the canvas viewport in this view. mRealScreenStartY may be negative; mScreenStartY
	 * is the same value clamped to zero, and box positions are measured from it.
	 */
	private int mScreenStartX = 0;
	private int mScreenStartY = 0;
	private int mRealScreenStartY = 0;
	
	/**
	 * Pan offsets in unscaled canvas units, floored in setPanAndZoom, together with their maximums
	 * and the zoom ratio; pan changes are divided by mRatio to turn screen pixels into these
	 * units.
	 */
	private float mDeltaX = 0.0f;
	private float mDeltaY = 0.0f;
	private float mRatio = 1.0f;
	private float mMaxDeltaX = 0;
	private float mMaxDeltaY = 0;
	
	/**
	 * Previous touch point; onTouchSelection subtracts the current point from it to get move
	 * deltas.
	 */
	private PointF mPrePoint = null;
	
	private ActionListener mActionListener;
	
	private HapticEffect mHapticEffect = null;
	/**
	 * Previous drawing-area point, used to measure the distance for the haptic effect on each
	 * move.
	 */
	private float mOldX = 0.0f;
	private float mOldY = 0.0f;
	private boolean isFirstCanvasTouch = false;
	
	/**
	 * Pen-sound state. bIsSupport comes from SmpsManager.isSupport, the index fields hold the
	 * values getPenIndex returned for each sound kind, and activePen is the index restored after
	 * an eraser gesture and re-applied when the manager is recreated.
	 */
	private boolean bIsSupport = false; 
	private boolean isSoundEnabled = true;
	private SmpsManager mSmps = null;
	private int mIndexPencil = -1;
	private int mIndexMarker = -1;
	private int mIndexBrush = -1;
	private int mIndexEraser = -1;
	private int activePen = -1;
	
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;
	/**
	 * Reused for the resize-handle bitmap in onDraw; close() sets it to null, which makes onDraw
	 * return without drawing.
	 */
	RectF dstRect = new RectF();
	private Bitmap mReferenceBackground;
	
	/**
	 * Display density, used to convert every dp size in this class to pixels.
	 */
	private final float mOnePT;
	
	/**
	 * preToolType is the action code of the previous drawing event and preEvent a copy of it. They
	 * let a tool switch or a drag out of the drawing area end the earlier gesture with ACTION_UP,
	 * and a non-null preEvent with ACTION_MOVE blocks the bar buttons while a stroke is in
	 * progress.
	 */
	private int preToolType;
	private MotionEvent preEvent = null;
	
	/**
	 * Pen class names compared against SpenSettingPenInfo.name to choose the pen sound and the
	 * maximum size used to normalise thickness.
	 */
	private static final String penNameMarker = "com.samsung.android.sdk.pen.pen.preload.Marker";
	private static final String penNameObliquePen = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
	private static final String penNameInkPen = "com.samsung.android.sdk.pen.pen.preload.InkPen";
	private static final String penNameChineseBrush = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
	private static final String penNamePencil = "com.samsung.android.sdk.pen.pen.preload.Pencil";
	private static final String penNameFountainPen = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
	private static final String penNameBrush = "com.samsung.android.sdk.pen.pen.preload.Brush";
	private static final String penNameMagicPen = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
	
	/**
	 * 
	 * @param context, The Context the view is running in, through which it can access the current theme, resources, etc. 
	 */
	public SpenNotePad(Context context)
	{
		super(context);
		
		mContext = context;
		
		// The density is captured once here; a configuration change that alters density is not
		// picked up later.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();	
		mOnePT = metrics.density;
		
		// Five slots; start() fills indexes 1 to 4, and onDraw draws slot 2 (LTR resize handle) or
		// slot 4 (RTL resize handle).
		mBitmap = new Bitmap[5];
		
		mPadPaint = new Paint();
		mPadPaint.setColor(PAD_BG_COLOR);
		
		mAntiAliasPaint = new Paint();
		mAntiAliasPaint.setAntiAlias(true);
		
		mBoxPaint = new Paint();
		mBoxPaint.setStyle(Paint.Style.STROKE);
		mBoxPaint.setStrokeWidth(STROKE_BOX_WIDTH*mOnePT);
		mBoxPaint.setColor(STROKE_BOX_LINE_COLOR);
		
		mPrePoint = new PointF(0,0);
		
		mPadRect = new RectF();
		mPadBarRect = new RectF();
		mAutoMovingRect = new RectF();
		
		mMoveHandler = new MoveHandler(this);
		
		// If the pen package cannot be found, mSdkResources stays null and every resource lookup
		// below returns null instead of throwing.
		try {
			mSdkResources = context.getPackageManager().getResourcesForApplication(Spen.getSpenPackageName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// tool type -> action
		mToolAndActionMap.put(MotionEvent.TOOL_TYPE_FINGER, 1);
		// Default actions: finger 1, stylus and mouse 2 (pen stroke), eraser tool 3. Action 1 is
		// not handled by the drawing branch, so finger input only moves the box, pad and handle.
		mToolAndActionMap.put(MotionEvent.TOOL_TYPE_STYLUS, 2);
		mToolAndActionMap.put(MotionEvent.TOOL_TYPE_ERASER, 3);
		mToolAndActionMap.put(MotionEvent.TOOL_TYPE_MOUSE, 2);
		
		mDrawing = new SpenNotePadDrawing(mContext, mOnePT);
		mDrawing.setActionListener(new SpenNotePadDrawing.ActionListener() {
			
			@Override
			public void onUpdate(MotionEvent evt) {				
				// With these pens the drawing child signals through flags instead of forwarding
				// the event. The pad is refreshed and rebuilt from the canvas, the flags are
				// cleared, and nothing is passed to onUpdate.
				if(mDrawing.getBeautifyPen() || mDrawing.getMagicPen() || mDrawing.getMarkerPen()){
					refresh();
					updatePad();
					mDrawing.setBeautifyPen(false);
					mDrawing.setMagicPen(false);
					mDrawing.setMarkerPen(false);
					return;
				}
				// Converts pad-local coordinates to screen coordinates before the host sees the
				// event, while x keeps the pad-local value for the auto-move test below.
				MotionEvent motionEvent = absoluteCoordinate(evt, false);
				float x = evt.getX();
				
				mActionListener.onUpdate(motionEvent);
				int action = evt.getAction();
				if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					mUpdatePad=false;
				}
				
				if(action == MotionEvent.ACTION_DOWN)
				{
					// A new stroke cancels any pending auto-move, so writing again within the
					// delay keeps the box where it is.
					mMoveHandler.setMovingEnabled(false, 0.0f);
					mMoveHandler.removeMessages(MoveHandler.MOVING_MESSAGE);   
				}
				
				if(action == MotionEvent.ACTION_UP)
				{
					// The box should advance if the pen was lifted inside the auto-move region.
					// Example (LTR): pad left 0, width 800 and mAutoMoveArea 640 put the boundary
					// at 640, so a lift at x = 700 schedules a move.
					boolean moving = isArabic == true ? 
							(mAutoMovingRect.right - mPadRect.left > x) : (mAutoMovingRect.left - mPadRect.left < x); 
						
					if(moving)
					{
						 mMoveHandler.setMovingEnabled(true, x);
					}
					
					if(mMoveHandler.isMovingEnabled())
					{
						// The advance fires 600 ms after the lift; an ACTION_DOWN before then
						// removes the message.
						mMoveHandler.sendEmptyMessageDelayed(MoveHandler.MOVING_MESSAGE, 600);
					}
				} 
			}
		});
		// From API 17 the RTL decision uses the configuration's layout direction; older versions
		// check whether the default locale language is Arabic.
		if(SDK_VERSION > 16)
		{
			Configuration configuration = context.getResources().getConfiguration();
			
			if(configuration != null)
			{
				if(configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				{
					isArabic = true;
				} else
				{
					isArabic = false;
				}
			} else
			{
				isArabic = false;
			}
		} else
		{
			if(Locale.getDefault().getLanguage().equals("ar"))
			{
				isArabic = true;
			} else
			{
				isArabic = false;
			}
		}
	}	
	
	/**
	 * Builds a new single-pointer event with the same timing, metadata and history as evt, mapping
	 * each pad point to screen space as x * mBoxHeight / drawingHeight + mBoxStartX. Example: a
	 * drawing area 200 high and a box 50 high give a scale of 0.25, so pad x = 400 becomes 100 +
	 * mBoxStartX. Passing cancel = true forces ACTION_CANCEL.
	 */
	private MotionEvent absoluteCoordinate(MotionEvent evt, boolean cancel)
	{
		int action = evt.getAction() & MotionEvent.ACTION_MASK;
		
		if(cancel)
		{
			action = MotionEvent.ACTION_CANCEL;
		}
		
		long downTime = evt.getDownTime();
		long eventTime = evt.getEventTime();
		int metaState = evt.getMetaState();
		int buttonState = evt.getButtonState();
		float xPrecision = evt.getXPrecision();
		float yPrecision = evt.getYPrecision();
		int deviceId = evt.getDeviceId();
		int edgeFlags = evt.getEdgeFlags();
		int source = evt.getSource();
		int flags = evt.getFlags();
		
		MotionEvent.PointerProperties properties[] = {new MotionEvent.PointerProperties()};
		properties[0].id = 0;
		
		properties[0].toolType = evt.getToolType(0);
		
		MotionEvent.PointerCoords coords[] = {new MotionEvent.PointerCoords()};

		// Finger input has no real pressure or tilt, so fixed values of 0.5 pressure and 0.8 tilt
		// are applied; the branches below set them again after copying the coordinates.
		if(evt.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
		{
			coords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
			coords[0].pressure = 0.5f;
		}
		
		evt.getPointerCoords(0, coords[0]);
		
		
		// When mRealScreenStartY is negative, mScreenStartY is clamped to 0, so its magnitude is
		// added back to every y to line up with the host's coordinates.
		int yPos = (mRealScreenStartY > 0 ? 0 : -mRealScreenStartY);
		
		MotionEvent motionEvent;
		float startX, startY;
		// Historical samples are kept: the first creates the event and the rest, followed by the
		// current point, are appended with addBatch, so no intermediate stroke points are lost.
		if(evt.getHistorySize() > 0)
		{
			startX = (evt.getHistoricalX(0) * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartX;
			startY = (evt.getHistoricalY(0) * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartY;
			
			coords[0].x = startX;
			coords[0].y = startY + yPos;
			
			coords[0].pressure = evt.getHistoricalPressure(0);
			
			
			if(evt.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
			{
				coords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				coords[0].pressure = 0.5f;
			}
		
			motionEvent = MotionEvent.obtain(downTime, evt.getHistoricalEventTime(0), action, 1, properties, coords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
			
			for(int i = 1;i<evt.getHistorySize(); i++)
			{
				coords[0].pressure = evt.getHistoricalPressure(i);
				float mHistoryX = (evt.getHistoricalX(i) * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartX;
				float mHistoryY = (evt.getHistoricalY(i) * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartY + yPos;
			
				coords[0].x = mHistoryX;
				coords[0].y = mHistoryY;
				if(evt.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
				{
					coords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
					coords[0].pressure = 0.5f;
				}
			
				motionEvent.addBatch(evt.getHistoricalEventTime(i), coords, metaState);
			}
		
			// Real Point
			startX = (evt.getX() * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartX;
			startY = (evt.getY() * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartY;
			
			coords[0].x = startX;
			coords[0].y = startY + yPos;
			coords[0].pressure = evt.getPressure();
			if(evt.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
			{
				coords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				coords[0].pressure = 0.5f;
			}
			
			motionEvent.addBatch(evt.getEventTime(), coords, metaState);
		} else
		{
			startX = (evt.getX() * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartX;
			startY = (evt.getY() * mBoxHeight / (mPadRect.height()-mPadBarRect.height())) + mBoxStartY;
			
			coords[0].x = startX;
			coords[0].y = startY + yPos;
			coords[0].pressure = evt.getPressure(0);
			if(evt.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
			{
				coords[0].setAxisValue(MotionEvent.AXIS_TILT, 0.8f);
				coords[0].pressure = 0.5f;
			}
			
			motionEvent = MotionEvent.obtain(downTime, eventTime, action, 1, properties, coords, metaState,
					buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		}
		
		return motionEvent;
	}	
	
	/**
	 * Returns the largest size for the named pen, used to scale info.size into the sound engine's
	 * thickness. Names that are not listed, including any pen not in the constants above, give 0.
	 */
	private int convertPenNameToMaxThicknessValue(String penName){
		int maxThicknessValue = 0;
		if(penName.equals(penNameInkPen) || penName.equals(penNameObliquePen)
				){
			maxThicknessValue = 64;
		}else if(penName.equals(penNamePencil) || penName.equals(penNameFountainPen)
				){
			maxThicknessValue = 32;
		}else if(penName.equals(penNameBrush) || penName.equals(penNameChineseBrush)
				){
			maxThicknessValue = 80;
		}else if(penName.equals(penNameMarker)){
			maxThicknessValue = 108;
		}
		else if(penName.equals(penNameMagicPen)){
			maxThicknessValue = 100;
		}
		else if(penName.equals("Eraser")){
			maxThicknessValue = 100;
		}
		
		return maxThicknessValue;
	}
	
	/**
	 * The canvas top is the real screen start minus the scaled vertical pan. Example: start 100,
	 * mDeltaY 50 and ratio 2 give top 0, and a bitmap 1000 high gives bottom 2000. A positive
	 * mScreenStartX means the canvas sits at that fixed left edge; otherwise it shifts left by the
	 * scaled horizontal pan.
	 */
	private RectF getCanvasRectF()
	{
		RectF rect = new RectF();
		
		rect.top = mRealScreenStartY - mDeltaY*mRatio;
		rect.bottom = rect.top + mBitmapHeight*mRatio;
		
		if(mScreenStartX > 0)
		{
			rect.left = mScreenStartX;
		} else
		{
			rect.left = 0.0f - mDeltaX*mRatio;
		}
		rect.right = rect.left + mBitmapWidth*mRatio;
		
		return rect;
	}
	
	/**
	 * Runs the delayed auto-advance on the UI thread. It holds the pad only through a
	 * WeakReference, so a pending message does not keep the view reachable.
	 */
	private static class MoveHandler extends Handler
	{
		private static final int MOVING_MESSAGE = 1;
		private static final int MOVING_DELAY = 600;
		
		private final WeakReference<SpenNotePad> mSpenNotePad;
		
		private boolean mIsMoving = false;
		private float mLastX = 0.0f;
		
		MoveHandler(SpenNotePad spenPad)
		{
			mSpenNotePad = new WeakReference<SpenNotePad>(spenPad);
		}
		
		@Override
		public void handleMessage(Message message)
		{
			if(message.what == MOVING_MESSAGE)
			{
				SpenNotePad spenPad = mSpenNotePad.get();
				
				if(spenPad != null)
				{
					if(spenPad.mActionListener != null)
					{
						spenPad.refresh();
						spenPad.mState = STATE_NONE;
						
						// At the end of a line (RTL: box at the left edge with no pan; LTR: box
						// touching the right edge with pan at its maximum) the box wraps to the
						// next line as if Enter had been pressed, instead of stepping.
						if(spenPad.isArabic)
						{
							if(spenPad.mBoxStartX <= 1.0f * spenPad.mOnePT && spenPad.mDeltaX == 0)
							{
								spenPad.setButtonState(STATE_BTN_ENTER, true);
								return;
							}
						} else
						{
							if(spenPad.mBoxStartX + spenPad.mScreenStartX + spenPad.mBoxHeight * spenPad.mBoxRate + 1.0f * spenPad.mOnePT  >= spenPad.mScreenWidth - spenPad.mScreenStartX &&
									spenPad.mDeltaX == spenPad.mMaxDeltaX)
							{
								spenPad.setButtonState(STATE_BTN_ENTER, true);
								return;
							}
						}
						
						// Step rule (LTR): new x = x + (lastX - padWidth/10) * boxWidth /
						// padWidth. Example: pad width 800, lastX 700 and box width 200 give (700
						// - 80) * 200 / 800 = 155, so the box moves 155 px right and the written
						// text ends a tenth of the pad from the pad's left edge. RTL mirrors this
						// with padWidth - lastX.
						float moveStep = spenPad.isArabic ?
								(spenPad.mBoxStartX - (spenPad.mPadRect.width() - mLastX - spenPad.mPadRect.width()/10)*(spenPad.mBoxHeight*spenPad.mBoxRate)/spenPad.mPadRect.width()) :
									(spenPad.mBoxStartX + (mLastX - spenPad.mPadRect.width()/10) * (spenPad.mBoxHeight * spenPad.mBoxRate) / spenPad.mPadRect.width());
						
						spenPad.mBoxStartX = moveStep;
						mIsMoving = false;
						
						// How far the box now runs past the screen width; updateBox pans the
						// canvas by this amount so the box stays visible.
						float panning = spenPad.mBoxStartX + spenPad.mBoxHeight * spenPad.mBoxRate - spenPad.mScreenWidth;
						
						Log.d(TAG, "move panning" + panning);
						spenPad.checkBox();
						spenPad.updateBox(false, panning);
						spenPad.updatePad();
						
						spenPad.invalidate();
					}
				}
			}
		}
		
		public boolean isMovingEnabled()
		{
			return mIsMoving;
		}
		
		/**
		 * While enabled it keeps the largest x reported, so several lifts before the timer fires
		 * advance the box by the farthest one; disabling resets it to 0.
		 */
		public void setMovingEnabled(boolean enabled, float posX)
		{
			mIsMoving = enabled;
			
			if(enabled)
			{
				if(mLastX < posX)
				{
					mLastX = posX;
				}
			} else
			{
				mLastX = 0;
			}
		}
	}
	
	/**
	 * Hit-tests ACTION_DOWN to choose the interaction, applies ACTION_MOVE deltas to the box, pad
	 * or auto-move boundary, and commits on up, cancel or second pointer. onTouchEvent calls it
	 * before its own handling, so mState is already current there. It returns false only when the
	 * drawing child is gone.
	 */
	private boolean onTouchSelection(MotionEvent event)
	{
		if(mDrawing == null)
		{
			return false;
		}
		
		RectF rect = new RectF();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		float x = event.getX();
		float y = event.getY();
		// Deltas are previous minus current, so the move cases subtract them; on ACTION_DOWN they
		// are stale and unused.
		float deltaX = mPrePoint.x - x;
		float deltaY = mPrePoint.y - y;
		
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				mPrePoint.x = x;
				mPrePoint.y = y;
				
				if(mPadRect.contains(x, y) == true)
				{
					if(mPadBarRect.contains(x, y) != true)
					{
						mState = STATE_DRAW;
						
						// handle of the auto moving area
						float handleX = isArabic ? mAutoMovingRect.right : mAutoMovingRect.left;
						// The handle hit area is PAD_HANDLE_WIDTH dp wide, centred on the
						// auto-move boundary, and runs PAD_HANDLE_HEIGHT dp down from the top of
						// the drawing area, matching the placement in makeMovingHandlerLP.
						float halfHandleWidth = (int)(PAD_HANDLE_WIDTH/2.0f*mOnePT);
						
						rect.set(handleX - halfHandleWidth, mAutoMovingRect.top, handleX + halfHandleWidth, (int)(PAD_HANDLE_HEIGHT*mOnePT) + mAutoMovingRect.top);
						if(rect.contains(x, y) == true)
						{
							mState = STATE_PAD_MOVING_RECT;
						}
					} else
					{
						// A grab zone 70 px on each side of the bar's centre, in raw pixels
						// without density scaling; the names say width and height but the values
						// are the right and bottom edges. Elsewhere in the bar the state is
						// STATE_NONE and the buttons, which are separate child views, handle the
						// taps.
						float movingRectX = (mPadBarRect.left + mPadBarRect.width()/2) - (70);
						float movingRectY = mPadBarRect.top;
						float movingRectWidth = (mPadBarRect.left + mPadBarRect.width()/2) + (70);
						float movingRectHeight = (mPadBarRect.bottom);
						
						rect.set(movingRectX, movingRectY, movingRectWidth, movingRectHeight);
						if(rect.contains(x, y) == true)
						{
							mState = STATE_PAD_MOVE;
						} else
						{
							mState = STATE_NONE;
						}
					}
				} else
				{
					// Box hits use the integer rectangle inset by half the outline width, the same
					// one onDraw strokes.
					Rect rRect = getStrokeBoxRect();
					
					if(rRect.contains((int)x, (int)y) == true)
					{
						mState = STATE_BOX_MOVE;
						// The resize hit area is a square of STROKE_BOX_RESIZE dp at the box's
						// bottom-left corner, shifted inward by the gap. In LTR mode it sits at
						// the bottom-right and also reaches STROKE_BOX_RESIZE dp past the corner
						// to the right and below.
						if(isArabic)
						{
							float movingRectX = mBoxStartX + mScreenStartX;
							float movingRectY = (mBoxStartY + mScreenStartY) + mBoxHeight;
							float movingRectWidth = movingRectX + (STROKE_BOX_RESIZE*mOnePT);
							float movingRectHeight = movingRectY;
							
							rect.set((int)movingRectX, (int)(movingRectY - STROKE_BOX_RESIZE * mOnePT), (int)(movingRectWidth), (int)movingRectHeight);
							rect.offset(STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
						} else
						{
							float movingRectX = (mBoxStartX + mScreenStartX) + mBoxHeight*mBoxRate;
							float movingRectY = (mBoxStartY + mScreenStartY) + mBoxHeight;
							float movingRectWidth = movingRectX + (STROKE_BOX_RESIZE*mOnePT);
							float movingRectHeight = movingRectY + (STROKE_BOX_RESIZE*mOnePT);
							
							rect.set((int)(movingRectX - STROKE_BOX_RESIZE * mOnePT), (int)(movingRectY - STROKE_BOX_RESIZE * mOnePT), (int)(movingRectWidth), (int)movingRectHeight);
							rect.offset(-STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
						}
						
						if(rect.contains(x, y) == true)
						{
							mState = STATE_BOX_RESIZE;
						}
					} else
					{
						mState = STATE_NONE;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				switch(mState)
				{
					case STATE_BOX_MOVE:
						mBoxStartX -= deltaX;
						mBoxStartY -= deltaY;
						checkBox();
						break;
					// The new height is the touch y minus the box top, floored. In RTL mode the
					// right edge is saved first and the box is rebuilt leftward from it. Example:
					// x 100, height 50 and rate 4 put the right edge at 300; a height of 60 gives
					// width 240 and x = 60. In LTR mode the top-left stays fixed and checkBox
					// applies the limits.
					case STATE_BOX_RESIZE:
						if(mBoxHeightChange == true)
						{
							float leftStartX = (float)Math.ceil((mBoxStartX) + (mBoxHeight*mBoxRate));
							
							mBoxHeight = (event.getY() - mBoxStartY - mScreenStartY); 
							mBoxHeight = (float)Math.floor(mBoxHeight);
							
							if(isArabic)
							{
								if(mBoxHeight < (STROKE_BOX_HEIGHT_LIMIT))
								{
									mBoxHeight = STROKE_BOX_HEIGHT_LIMIT;
								}
								
								if((mBoxHeight*mBoxRate) > mPadRect.width())
								{
									mBoxHeight = (mPadRect.width()/mBoxRate);
								}
							
								mBoxStartX = leftStartX - mBoxHeight*mBoxRate;
							} 

							
							checkBox();
						}
						break;
					// If the pad is dragged below the canvas bottom, the canvas is moved by the
					// gap, the box keeps its distance from the canvas bottom, and the pad snaps to
					// the canvas bottom. This relies on the listener updating mCanvasRect during
					// onMoveCanvas.
					case STATE_PAD_MOVE:
						mPadRect.offset(-deltaX, -deltaY);
						updateLayout();
						
						float padTopY = mPadRect.top;
						float canvasBottomY = mCanvasRect.bottom;
						
						if(padTopY > canvasBottomY)
						{
							float oldPos = (canvasBottomY - mBoxStartY - mScreenStartY);
							
							mActionListener.onMoveCanvas(padTopY - canvasBottomY);
							mBoxStartY = ((mCanvasRect.bottom - oldPos) - mScreenStartY);
							mPadRect.offset(0, mCanvasRect.bottom - mPadRect.top);
						}
						break;
					// Moves the auto-move boundary with the finger within its clamp range,
					// repositions the handle button, and gives the drawing child the region in
					// pad-local coordinates.
					case STATE_PAD_MOVING_RECT:
						if(isArabic)
						{
							mAutoMoveArea -= deltaX;
							if(mAutoMoveArea > mPadBarRect.width()/2)
							{
								mAutoMoveArea = mPadBarRect.width()/2;
							}
							
							if(mAutoMoveArea < mPadBarRect.width()/5)
							{
								mAutoMoveArea = mPadBarRect.width()/5;
							}
							mAutoMovingRect.right = mPadBarRect.left + mAutoMoveArea;
						} else
						{ 
							mAutoMoveArea -= deltaX;
							if(mAutoMoveArea < mPadBarRect.width()/2)
							{
								mAutoMoveArea = mPadBarRect.width()/2;
							}
							
							if(mAutoMoveArea > mPadBarRect.width()*4/5)
							{
								mAutoMoveArea = mPadBarRect.width()*4/5;
							}
							mAutoMovingRect.left = mPadBarRect.left + mAutoMoveArea;
						}
						rect.set(mAutoMovingRect);
						rect.offset(-mPadRect.left, -mPadRect.top);
						if(btMoveHandler!=null)
						{
							btMoveHandler.setLayoutParams(makeMovingHandlerLP());
							invalidate();
						}
						mDrawing.updateRect(rect);
						break;
				}
				
				if(mState == STATE_PAD_MOVE || mState == STATE_BOX_MOVE || mState == STATE_BOX_RESIZE || mState == STATE_PAD_MOVING_RECT)
				{
					this.invalidate();
				}
				
				// While the box moves or resizes, the pad preview shows the new region at once
				// through the frame buffer, without a full crop from the host.
				if(mState == STATE_BOX_MOVE || mState == STATE_BOX_RESIZE)
				{
					refresh();
					updateFrameBuffer();
				}
				
				mPrePoint.x = x;
				mPrePoint.y = y;
				break;
			// A second pointer, a cancel or a lift ends a box or pad gesture. A resize sends the
			// new height to the drawing child, positions are floored to whole pixels, only a box
			// move lets updateBox pan the canvas to clear the pad, and updatePad re-crops the pad
			// content.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if(mState == STATE_BOX_MOVE || mState == STATE_PAD_MOVE || mState == STATE_BOX_RESIZE)
				{
					if(mState == STATE_BOX_RESIZE)
					{
						mDrawing.setHeightAndRate(mBoxHeight, mBoxRate);
					}
					mBoxStartX = (float)Math.floor(mBoxStartX);
					mBoxStartY = (float)Math.floor(mBoxStartY);
						
					updateBox(mState == STATE_BOX_MOVE ? true : false, 0);
					updatePad();
					mState = STATE_NONE;
					invalidate();
				}
				break;
		}
		
		return true;
	}
	
	/**
	 * Closes the SpenNotePad.
	 */
	public synchronized void close()
	{		
		// Releases the pad: clears the tool map, closes the drawing child, recycles the handle
		// bitmaps, detaches the pad layout's drawables and sets references to null. Afterwards
		// onTouchEvent returns false and onDraw returns at once because of their null checks. It
		// is synchronized with setPenSettingInfo.
		Log.v(TAG, "syn close");
		
		if(mToolAndActionMap != null)
		{
			mToolAndActionMap.clear();
			mToolAndActionMap = null;
		}
		
		if(mDrawing != null)
		{
			mDrawing.close();
			mDrawing = null;
		}
		
		if(mBitmap != null)
		{
			for(Bitmap bm : mBitmap)
			{
				if(bm != null)
				{
					if(bm.isRecycled() == false)
					{
						bm.recycle();
					}
				}
			}
			
			mBitmap = null;
		}
		
		unbindDrawables(mRelative);
		mRelative = null;
		
		mPadRect = null;
		mPadBarRect = null;
		mAutoMovingRect = null;
		
		dstRect = null;
		
		mActionListener = null;
		mPrePoint = null;
		mParent = null;

		mPadPaint = null;
		mBoxPaint = null;
		mAntiAliasPaint = null;
		
		mMoveHandler = null;
		
		mSdkResources = null;
		
		mContext = null;
	}

	public float getBoxHeight()
	{
		return mBoxHeight;
	}
	
	/**
	 * Drawing area inset by the pad outline width on the left, right and bottom, with its top at
	 * the bar's bottom; it returns an empty rectangle if the pad rectangles have been released.
	 */
	public RectF getDrawingPadRectF()
	{
		RectF rect = new RectF();
		
		if(mPadRect != null && mPadBarRect != null)
		{
			rect.left = mPadRect.left+(STROKE_PAD_WIDTH*mOnePT);
			rect.top = mPadBarRect.bottom;
			rect.right = mPadRect.right - (STROKE_PAD_WIDTH*mOnePT);
			rect.bottom = mPadRect.bottom - (STROKE_PAD_WIDTH*mOnePT);
		} 
		return rect;
	}
	
	public RectF getDrawingRectF() 
	{
		RectF rect = new RectF(mPadRect.left, mPadBarRect.bottom, mPadRect.right, mPadRect.bottom);
		
		return rect;
	}
	
	/**
	 * Converts dp to pixels and rounds; for example, 31 dp at density 2.0 gives 62.
	 */
	int getIntValueAppliedDensity(float dp)
	{
		return Math.round(mOnePT*dp);
	}
	
	public RectF getPadRectF() 
	{
		return mPadRect;
	}
	
	/**
	 * Looks the key up as a string resource in the pen package; it returns null when those
	 * resources were not loaded or the key does not exist.
	 */
	String getResourceString(String key)
	{
		String result = null;
		
		if(mSdkResources != null)
		{
			try
			{
				int strId = mSdkResources.getIdentifier(key, "string", Spen.getSpenPackageName());
				
				if(strId == 0)
				{
					return null;
				}
				
				result = mSdkResources.getString(strId);
			} catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Integer box inset by half the outline width. A stroke is centred on the rectangle edge, so
	 * the inset keeps the whole outline inside the box; for example, 2 dp at density 2 is 4 px,
	 * inset by 2 px.
	 */
	Rect getStrokeBoxRect() 
	{
		Rect rect = new Rect();
		
		rect.left = (int)Math.floor((mBoxStartX + mScreenStartX) + ((STROKE_BOX_WIDTH*mOnePT)/2));
		rect.top = (int)Math.floor((mBoxStartY + mScreenStartY) + ((STROKE_BOX_WIDTH*mOnePT)/2));
		rect.right = (int)Math.ceil(((mBoxStartX + mScreenStartX) + (mBoxHeight*mBoxRate)) - ((STROKE_BOX_WIDTH*mOnePT)/2));
		rect.bottom = (int)Math.ceil(((mBoxStartY + mScreenStartY) + mBoxHeight) - ((STROKE_BOX_WIDTH*mOnePT)/2));
		
		return rect;
	}

	/**
	 * Outer box in view pixels, with left and top floored and right and bottom ceiled so it covers
	 * whole pixels.
	 */
	public RectF getStrokeBoxRectF() 
	{
		RectF rect = new RectF();
		
		rect.left = (float)Math.floor(mBoxStartX + mScreenStartX);
		rect.top = (float)Math.floor(mBoxStartY + mScreenStartY);
		rect.right = (float)Math.ceil((mBoxStartX + mScreenStartX) + (mBoxHeight*mBoxRate));
		rect.bottom = (float)Math.ceil((mBoxStartY + mScreenStartY) + mBoxHeight);

		return rect;
	}

	/**
	 * Whether this SpenNotePad is enabled or disabled.
	 * @return If this view is enabled, return true, otherwise return false.
	 */
	@Override
	@ViewDebug.ExportedProperty
	public boolean isEnabled()
	{
		return mEnable;
	}
	
	public boolean isFirstCanvasTouch()
	{
		return isFirstCanvasTouch;
	}
	
	/**
	 * True only while a pen stroke is being drawn in the pad.
	 */
	public boolean isStroking()
	{
		return mIsStrokeDrawing && mState == STATE_DRAW;
	}
	
	/**
	 * Shades four bands (above, left of, right of and below the box) so the box shows as an
	 * unshaded window. It then draws the resize handle for the current direction if height changes
	 * are allowed, and strokes the box outline last.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(dstRect == null || mBitmap == null)
		{
			return;
		}
		
		canvas.drawRect(0, 0, mScreenWidth, mBoxStartY + mScreenStartY, mPadPaint);
		canvas.drawRect(0, (mBoxStartY + mScreenStartY), (mBoxStartX + mScreenStartX), (mBoxStartY + mScreenStartY) + mBoxHeight, mPadPaint);
		canvas.drawRect((mBoxStartX + mScreenStartX) + (mBoxHeight*mBoxRate), (mBoxStartY + mScreenStartY), mScreenWidth, (mBoxStartY + mScreenStartY)+mBoxHeight, mPadPaint);
		canvas.drawRect(0, (mBoxStartY + mScreenStartY) + mBoxHeight, mScreenWidth, mScreenHeight, mPadPaint);
		
		if(isArabic)
		{
			float rectLeft = mBoxStartX + mScreenStartX;
			float rectTop = (mBoxStartY + mScreenStartY) + mBoxHeight;
			float rectRight = rectLeft + (STROKE_BOX_RESIZE*mOnePT);
			float rectBottom = rectTop;
			
			dstRect.set((int)rectLeft, (int)(rectTop - STROKE_BOX_RESIZE * mOnePT), (int)(rectRight), (int)rectBottom);
			dstRect.offset(STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
		} 
		
		else
		{
			float rectLeft = (mBoxStartX + mScreenStartX) + mBoxHeight*mBoxRate;
			float rectTop = (mBoxStartY + mScreenStartY) + mBoxHeight;
			float rectRight = rectLeft;
			float rectBottom = rectTop;
			
			dstRect.set((int)(rectLeft - STROKE_BOX_RESIZE * mOnePT), (int)(rectTop - STROKE_BOX_RESIZE * mOnePT), (int)(rectRight), (int)rectBottom);
			dstRect.offset(-STROKE_BOX_RESIZE_GAP, -STROKE_BOX_RESIZE_GAP);
		}
		
		if(mBoxHeightChange == true)
		{
			if(isArabic)
			{
				if(mBitmap[4] != null)
				{
					canvas.drawBitmap(mBitmap[4], null, dstRect, mAntiAliasPaint);
				}
			} 
			
			else
			{
				if(mBitmap[2] != null)
				{
					canvas.drawBitmap(mBitmap[2], null, dstRect, mAntiAliasPaint);
				}
			}
		}
		
		canvas.drawRect(getStrokeBoxRect(), mBoxPaint);
		
		super.onDraw(canvas);
	}
	
	/**
	 * Acts only when the size changed and the pad geometry exists. It cancels any stroke, keeps
	 * the pad's size, and centres it horizontally at the bottom of the new bounds.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int w = right - left;
		int h = bottom - top;
		
		if(mScreenWidth == w && mScreenHeight == h)
		{
			return;
		}
		
		if(mPadRect == null)
		{
			return;
		}
		
		Log.d(TAG, "onLayout w=" + w + " h=" + h);
		
		if(mDrawing != null && mActionListener != null)
		{
			mDrawing.setStrokeState(false);
			mActionListener.onCancelStroke();
		}
		
		mScreenWidth = w;
		mScreenHeight = h;
		
		float prePadWidth = mPadRect.width();
		float prePadHeight = mPadRect.height();
		
		mPadRect.set((mScreenWidth - prePadWidth) / 2, mScreenHeight - prePadHeight, (mScreenWidth - prePadWidth) / 2 + prePadWidth, mScreenHeight);
		
		STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();
		
		Handler hd = new Handler(); 
		// Posted to run after the current layout pass. The box is made canvas-relative before
		// onSizeChanged and screen-relative again afterwards, so it stays over the same canvas
		// content when the host re-pans. The pad is then re-clamped and the drawing bitmap rebuilt
		// at the pad size.
		hd.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				if(mEnable == false)
				{
					return;
				}
				
				if(mActionListener != null && mCanvasRect != null)
				{
					mBoxStartX = (mBoxStartX + mScreenStartX) - mCanvasRect.left;
					mBoxStartY = (mBoxStartY + mScreenStartY) - mCanvasRect.top;

					mActionListener.onSizeChanged();

					mBoxStartX = (mBoxStartX + mCanvasRect.left) - mScreenStartX;
					mBoxStartY = (mBoxStartY + mCanvasRect.top) - mScreenStartY;
				}

				checkBox();
				updateBox(true, 0);
				updateLayout();

				if(mDrawing != null)
				{
					mDrawing.setRect(new RectF(0.0f, 0.0f, mPadBarRect.width(), mPadBarRect.height()));

					RectF rect = new RectF(mAutoMovingRect);
					rect.offset(-mPadRect.left, -mPadRect.top);
					mDrawing.updateRect(rect);
					mDrawing.createBitmap((int)mPadRect.width(), (int)(mPadRect.height() - mPadBarRect.height()));
					mDrawing.setHeightAndRate(mBoxHeight, mBoxRate);
				}
			
				refresh();
				updatePad();
			
				if(mActionListener != null)
				{
					mActionListener.onMoveCanvas(0);
				}
			
				invalidate();
			}
		}, 0);
	}
	
	/**
	 * Input pipeline: null and enable checks, the host pre-hook, multi-touch cancel,
	 * onTouchSelection to set mState, then drawing-state handling with sound, haptics and tool
	 * dispatch, and finally the host post-hook. Once past the first check it returns true in every
	 * case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(mToolAndActionMap == null || mDrawing == null || mActionListener == null)
		{
			return false;
		}
		
		// A disabled pad still consumes events so they do not fall through to views below.
		if(!mEnable)
			return true;
		
		if(mActionListener.onPreTouch(event))
		{
			return true;
		}
		
		if(mInViewTouchState)
		{
			return true;
		}
		
		if(isFirstCanvasTouch)
		{
			isFirstCanvasTouch = false;
		}
		
		// A second finger aborts the current stroke and eraser trace and redraws the preview;
		// nothing else happens for that event.
		if(event.getPointerCount() > 1)
		{
			mActionListener.onCancelStroke();
			if(mDrawing!=null)
			{
				mDrawing.cleanEraser();
			}
			mDrawing.refresh();
			updateFrameBuffer();
			return true;
		}

		onTouchSelection(event);

		int action = event.getAction() & MotionEvent.ACTION_MASK;
		boolean canvasOutMove = false;
		RectF canvasRectF = new RectF(0, 0, mPadRect.width(), mPadRect.height() - mPadBarRect.height());

		// action types: 2 = pen stroke, 3 = eraser, 4 = remover
		if(mState == STATE_DRAW)
		{
			// Shifts the caller's event into drawing-area coordinates (pad left, below the bar);
			// the drawing child and tool branches below see these values.
			event.offsetLocation(-mPadRect.left, -(mPadRect.top+mPadBarRect.height()));
			int toolType = event.getToolType(0);
			int actionType = mToolAndActionMap.get(toolType);
			float canvasStartX = event.getX();
			float canvasStartY = event.getY();
			
			if(event.getPointerCount() < 2 && (actionType == 2 || actionType == 3 || actionType == 4))
			{
				// For eraser and remover input the sound engine switches to the eraser sound on
				// down and back to the active pen on up.
				if(bIsSupport == true)
				{
					if(mSmps != null)
					{
						if(actionType == 3 || actionType == 4)
						{
							if(action == MotionEvent.ACTION_DOWN)
							{
								mSmps.setActivePen(mIndexEraser);
							} else if(action == MotionEvent.ACTION_UP)
							{
								mSmps.setActivePen(activePen);
							}
						}
					}
				}
				
				float canvasX = event.getX();
				float canvasY = event.getY();
				// Clamps a copy of the location to the drawing area for sound and haptics only.
				// When clamping happened, the sound is ended with a synthetic ACTION_UP and
				// haptics are skipped; the original location is then restored for drawing.
				if(canvasX < canvasRectF.left)
				{
					canvasX = canvasRectF.left;
					canvasOutMove = true;
				} else if(canvasX > (canvasRectF.left + canvasRectF.width()))
				{
					canvasX = canvasRectF.left + canvasRectF.width();
					canvasOutMove = true;
				}
				
				if(canvasY < canvasRectF.top)
				{
					canvasY = canvasRectF.top;
					canvasOutMove = true;
				} else if(canvasY > (canvasRectF.top + canvasRectF.height()))
				{
					canvasY = canvasRectF.top + canvasRectF.height();
					canvasOutMove = true;
				}
				
				event.setLocation(canvasX, canvasY);
				
				if(!canvasOutMove)
				{
					if(bIsSupport == true)
					{
						if(mSmps != null)
						{
							mSmps.generateSound(event);
						}
					}
					
					switch(action)
					{
						case MotionEvent.ACTION_DOWN:
							mOldX = canvasStartX; 
							mOldY = canvasStartY; 
							break;
						case MotionEvent.ACTION_MOVE:
							if(mHapticEffect != null)
							{
								mHapticEffect.playEffectByDistance(mOldX, mOldY, canvasStartX, canvasStartY); 
							}
							mOldX = canvasStartX; 
							mOldY = canvasStartY; 
							break;
						case MotionEvent.ACTION_UP:
							if(mHapticEffect != null)
							{
								mHapticEffect.stopAllEffect();
							}
							break;
					}
				} else
				{
					isSoundEnabled = false;
					if(bIsSupport == true && mSmps != null)
					{
						int act = event.getAction();
						event.setAction(MotionEvent.ACTION_UP);
						mSmps.generateSound(event);
						event.setAction(act);
					}
				}
				
				event.setLocation(canvasStartX, canvasStartY);
				isSoundEnabled = true;
			}
		}
		
		if(event.getPointerCount() >= 2)
		{
			mIsMultiTouch = true;
		} else
		{
			mIsMultiTouch = false;
		}
		
		if(mState == STATE_DRAW)
		{
			int toolType = event.getToolType(0);
			int actionType = mToolAndActionMap.get(toolType);
			
			// Switching tool type while drawing ends the earlier gesture: a pen stroke is
			// cancelled, while eraser and remover traces receive a synthetic ACTION_UP from the
			// stored event.
			if(preToolType != actionType && mDrawing != null)
			{
				mDrawing.refresh();
				updateFrameBuffer();
				
				if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(preToolType == 2)
					{
						mActionListener.onCancelStroke();
						preEvent = null;
					}
					
					if(preToolType == 3)
					{
						preEvent.setAction(MotionEvent.ACTION_UP);
						mDrawing.onTouchEraser(preEvent);
						preEvent = null;
					}
					
					if(preToolType == 4)
					{
						preEvent.setAction(MotionEvent.ACTION_UP);
						mDrawing.onTouchRemover(preEvent);
						preEvent = null;
					}
				}
			} 
			
			// Pen strokes go to the drawing child, whose onUpdate callback forwards them to the
			// host in screen coordinates; a copy is kept for the next tool-switch and button
			// checks.
			if(actionType == 2) 
			{
				mIsStrokeDrawing = true;
				mDrawing.onTouchInput(event);
				preEvent = MotionEvent.obtain(event);
			} else
			{
				mIsStrokeDrawing = false;
				
				// Eraser and remover input is forwarded with the box origin as offset and box
				// height / drawing height as scale. Leaving the area after a move ends the gesture
				// with ACTION_UP. A move inside the area with no previous event becomes
				// ACTION_DOWN, so re-entering starts a new gesture.
				if(actionType == 3 || actionType == 4 || actionType == 5)
				{
					MotionEvent originalNewEvent = event;
					
					if(!canvasRectF.contains(event.getX(), event.getY()))
					{
						if(preEvent != null && (preEvent.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL))
						{
							MotionEvent newEvent = originalNewEvent;
							newEvent.setAction(MotionEvent.ACTION_UP);
							
							if(actionType == 3)
							{
								mDrawing.onTouchEraser(newEvent);
							} else if(actionType == 4)
							{
								mDrawing.onTouchRemover(newEvent);
							}
							
							if(!mIsMultiTouch)
							{
								mActionListener.onViewTouchEvent(newEvent, mBoxStartX + mScreenStartX, mBoxStartY + mScreenStartY, mBoxHeight / (mPadRect.height() - mPadBarRect.height()), mBoxHeight / (mPadRect.height() - mPadBarRect.height()));
							}
							
							preEvent = null;
							updatePad();
						}
					} else
					{
						if(action == MotionEvent.ACTION_MOVE && preEvent == null)
						{
							originalNewEvent.setAction(MotionEvent.ACTION_DOWN);
						}
						
						MotionEvent newEvent = originalNewEvent;
						
						if(actionType == 3)
						{
							mDrawing.onTouchEraser(newEvent);
						} else if(actionType == 4)
						{
							mDrawing.onTouchRemover(newEvent);
						}
						
						if(!mIsMultiTouch)
						{
							mActionListener.onViewTouchEvent(newEvent, mBoxStartX + mScreenStartX, mBoxStartY + mScreenStartY, mBoxHeight / (mPadRect.height() - mPadBarRect.height()), mBoxHeight / (mPadRect.height() - mPadBarRect.height()));
						}
						
						// Ending a gesture re-crops the whole pad from the host; intermediate
						// moves only refresh the preview.
						if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
						{
							updatePad();
						} else
						{
							updateFrameBuffer();
						}
						
						preEvent = MotionEvent.obtain(originalNewEvent);
					}
				}
			}

			preToolType = actionType;
		}

		if(mActionListener.onPostTouch(event))
		{
			return true;
		}
		
		return true;
	}
	
	/**
	 * Pen sound follows window focus: the manager is created on focus gain and destroyed on loss.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		Log.d(TAG, "onWindowFocusChanged() - Start");
		if(hasWindowFocus)
		{
			Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : true");
			registerPensoundSolution();
		}
		else
		{
			Log.d(TAG, "onWindowFocusChanged() - hasWindowFocus : false");
			unregisterPensoundSolution();
		}
		Log.d(TAG, "onWindowFocusChanged() - End");
	}
	
	public void refresh()
	{
		if(mDrawing != null && !mDrawing.isRefreshed())
		{
			mDrawing.refresh();
		}
	}
		
	/**
	 * Clamps mBoxHeight to the range from STROKE_BOX_HEIGHT_LIMIT to getStrokeBoxHeightMax, then
	 * shifts the box to lie inside mCanvasRect. Top is checked before bottom and left before
	 * right, so the bottom or right edge wins when the box is larger than the canvas. Example:
	 * canvas left 0 and box left -10 give a shift of +10. Before the screen size is known it only
	 * floors the position.
	 */
	void checkBox()
	{
		float boxStartX;
		float boxStartY;
		
		if(mScreenWidth == 0 || mScreenHeight == 0)
		{
			boxStartX = (float)Math.floor(mBoxStartX);
			boxStartY = (float)Math.floor(mBoxStartY);
			
			mBoxStartX = boxStartX;
			mBoxStartY = boxStartY;
			
			return;	
		}
		
		if(mBoxHeight < STROKE_BOX_HEIGHT_LIMIT)
		{
			mBoxHeight = STROKE_BOX_HEIGHT_LIMIT;
		}

		STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();
		
		if(mBoxHeight > STROKE_BOX_HEIGHT_MAX)
		{
			mBoxHeight = STROKE_BOX_HEIGHT_MAX;
		}
		
		// check box on Canvas
		RectF rect = getStrokeBoxRectF();
		
		if(!mCanvasRect.contains(rect))
		{
			if(rect.top < mCanvasRect.top)
			{
				rect.offset(0, mCanvasRect.top - rect.top);
			} 
			
			if(rect.bottom > mCanvasRect.bottom)
			{
				rect.offset(0, mCanvasRect.bottom - rect.bottom);
			}
			
			if(rect.left < mCanvasRect.left)
			{
				rect.offset(mCanvasRect.left - rect.left, 0);
			}
			
			if(rect.right > mCanvasRect.right)
			{
				rect.offset(mCanvasRect.right - rect.right, 0);
			}
		}
		
		mBoxStartX = rect.left - mScreenStartX;
		mBoxStartY = rect.top - mScreenStartY;
	}

	/**
	 * Pans the canvas so the box stays visible. With isUpdateCanvas set, a box overlapping the pad
	 * top is lifted above it: the pan grows by delta/mRatio if there is room, else the pan goes to
	 * its maximum and the canvas moves by the rest. Example: pad top 1000, box bottom 1040 and
	 * ratio 2 give a pan of +20.
	 */
	void updateBox(boolean isUpdateCanvas, float panning)
	{
		float boxStartX;
		float boxStartY;

		
		if(mScreenWidth == 0 || mScreenHeight == 0)
		{
			boxStartX = (float)Math.floor(mBoxStartX);
			boxStartY = (float)Math.floor(mBoxStartY);
			
			mBoxStartX = boxStartX;
			mBoxStartY = boxStartY;
			return;
		}
		
		// move pad
		if(isUpdateCanvas)
		{
			if((mBoxStartY + mScreenStartY) + mBoxHeight > mPadRect.top)
			{
				float delta = (mBoxStartY + mScreenStartY) + mBoxHeight - mPadRect.top;
				if((mMaxDeltaY - mDeltaY) >= delta/mRatio)
				{
					mActionListener.onChangePan(mDeltaX, mDeltaY + delta/mRatio);
				}
				else if(mMaxDeltaY != mDeltaY)
				{
					// Canvas Move
					mActionListener.onChangePan(mDeltaX, mMaxDeltaY);
					mActionListener.onMoveCanvas((mMaxDeltaY-mDeltaY) * mRatio - delta);
				}
				else
				{
					// Canvas Move
					mActionListener.onMoveCanvas(-delta);
				}
				mBoxStartY = mPadRect.top - mBoxHeight - mScreenStartY;
				updateLayout();
			}
		}
		
		// Check Canvas Move
		RectF viewRect = new RectF(0, 0, mScreenWidth, mScreenHeight);
		// Only when the canvas is bigger than the view is horizontal panning used to keep the box
		// on screen. The default panning is how far the box is past the left edge or past the
		// right edge.
		if(!viewRect.contains(mCanvasRect))
		{
			if(panning == 0)
			{
				if(mBoxStartX < 0)
				{
					panning = -mBoxStartX;
				}
				else
				{
					panning = (mBoxStartX + mBoxHeight * mBoxRate) - mScreenWidth;
				}
			}
			// left
			if((mBoxStartX + mScreenStartX) < mScreenStartX)
			{
				mActionListener.onChangePan(mDeltaX - (panning/mRatio), mDeltaY);
				mBoxStartX = 0;
			}
			// right
			if((mBoxStartX + mScreenStartX) + mBoxHeight*mBoxRate > mScreenWidth - mScreenStartX)
			{
				mActionListener.onChangePan(mDeltaX + (panning/mRatio), mDeltaY);
				mBoxStartX = (float)Math.floor((mScreenWidth - mScreenStartX) - mScreenStartX - (mBoxHeight*mBoxRate));
			}

			// top
			if(mBoxStartY < 0)
			{	
				float diff = (getDistanceMoved(mCanvasRect.bottom));
			
				if(diff < 0)
				{
					float extra = 0.0f;
					
					if((-mBoxStartY) > -diff)
					{
						extra = (diff-mBoxStartY);
					}
					
					float val = (-mBoxStartY);
					if(val > -diff)
					{
						val = (-diff);
					}
					mActionListener.onMoveCanvas(val);
					if(extra > 0)
					{
						mActionListener.onChangePan(mDeltaX, mDeltaY - extra/mRatio);
					}

				}
				else
				{
					mActionListener.onChangePan(mDeltaX, mDeltaY + mBoxStartY/mRatio);
				}
				mBoxStartY = 0;
			}
		}
	
		boxStartX = (float)Math.floor(mBoxStartX);
		boxStartY = (float)Math.floor(mBoxStartY);
		
		mBoxStartX = boxStartX;
		mBoxStartY = boxStartY;
		
		// The position saved here is where the Enter button returns; it updates only on
		// canvas-affecting updates such as box moves and Enter.
		if(isUpdateCanvas)
		{
			mDeltaSaveX = mDeltaX;
			mBoxSaveStartX = boxStartX;
			mBoxSaveStartY = boxStartY;
		}
		
		// The reference background is re-cropped to the new box each time.
		if(mReferenceBackground != null)
		{
			mDrawing.setReferenceBitmap(mReferenceBackground, getStrokeBoxRectF());
		}
	}
	
	public void updateFrameBuffer()
	{
		if(mDrawing != null)
		{
			mDrawing.updateFrameBuffer(true, getStrokeBoxRectF());
			mDrawing.invalidate();
		}
	}
	
	/**
	 * Clamps the pad inside the screen, then below STROKE_BOX_HEIGHT_MAX + mScreenStartY so a box
	 * of maximum height still fits above it; later checks override earlier ones. The bottom check
	 * allows 1 px of rounding. It then rebuilds the bar and auto-move rectangles and moves the
	 * layout and handle views to match.
	 */
	void updateLayout()
	{
		float width = mPadRect.width();
		float height = mPadRect.height();
		
		if(mPadRect.left < 0)
		{
			mPadRect.left = 0;
			mPadRect.right = width;
		}
		
		if(mPadRect.right > mScreenWidth)
		{
			mPadRect.right = mScreenWidth;
			mPadRect.left = mScreenWidth - width;
		}
		
		if(mPadRect.top < 0)
		{
			mPadRect.top = 0;
			mPadRect.bottom = height;
		}
		
		if(mPadRect.top < (STROKE_BOX_HEIGHT_MAX+mScreenStartY))
		{
			mPadRect.top = STROKE_BOX_HEIGHT_MAX+mScreenStartY;
			mPadRect.bottom = (STROKE_BOX_HEIGHT_MAX+mScreenStartY) + height;
		}
		
		if(mPadRect.bottom > mScreenHeight+1)
		{
			mPadRect.bottom = mScreenHeight;
			mPadRect.top = mScreenHeight - height;
		}
		
		mPadBarRect.set(mPadRect.left, mPadRect.top, mPadRect.right, mPadRect.top + (BUTTON_HEIGHT*mOnePT));
		if(isArabic)
		{
			mAutoMovingRect.set(mPadBarRect.left, mPadBarRect.bottom, mPadBarRect.left + mAutoMoveArea, mPadRect.bottom);
		} else
		{
			mAutoMovingRect.set(mPadBarRect.left + mAutoMoveArea, mPadBarRect.bottom, mPadBarRect.right, mPadRect.bottom);
		}
		
		if(mDrawing != null)
		{
			RectF rect = new RectF(mAutoMovingRect);
			rect.offset(-mPadRect.left, -mPadRect.top);
			mDrawing.updateRect(rect);
		}
		
		float padHeight = (float) Math.ceil(mPadRect.height());
		
		if(mRelative != null)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(Math.ceil(mPadRect.width())), (int)padHeight);
			
			// In RTL mode the pad view is placed with a right margin from the screen edge;
			// otherwise with a left margin.
			if(isArabic)
			{
				lp.rightMargin = (int) Math.ceil(mScreenWidth - (mPadRect.right));
			} else
			{
				lp.leftMargin = (int) Math.ceil(mPadRect.left);
			}
			
			lp.topMargin = (int) Math.floor(mPadRect.top);
			mRelative.setLayoutParams(lp);
		
			if(btMoveHandler!= null)
			{
				btMoveHandler.setLayoutParams(makeMovingHandlerLP());
			}
		}
	}

	/**
	 * Makes the box clear the pad (the same rule as in updateBox) and moves the canvas up to the
	 * pad if the pad sits below it. It then asks the host to crop the boxed region into the
	 * cleared pad bitmap at scale box height / drawing height. The rectangle is shifted to the
	 * real screen start because the host crops in its own coordinates.
	 */
	public void updatePad()
	{
		Log.v(TAG, "updatePad");

		if(mScreenWidth == 0 || mScreenHeight == 0 || mCanvasRect == null)
		{
			mBoxStartX = (float)Math.floor(mBoxStartX);
			mBoxStartY = (float)Math.floor(mBoxStartY);
			
			return;	
		}
		
		// move pad
		if((mBoxStartY + mScreenStartY) + mBoxHeight > mPadRect.top)
		{
			float delta = (mBoxStartY + mScreenStartY) + mBoxHeight - mPadRect.top;
			if((mMaxDeltaY - mDeltaY) >= delta/mRatio)
			{
				mActionListener.onChangePan(mDeltaX, mDeltaY + delta/mRatio);
			}
			else if(mMaxDeltaY != mDeltaY)
			{
				// Canvas Move
				mActionListener.onChangePan(mDeltaX, mMaxDeltaY);
				mActionListener.onMoveCanvas((mMaxDeltaY-mDeltaY) * mRatio - delta);
			}
			else
			{
				// Canvas Move
				mActionListener.onMoveCanvas(-delta);
			}
			mBoxStartY = mPadRect.top - mBoxHeight - mScreenStartY;
			updateLayout();
		}
		
		if(mPadRect.top > mCanvasRect.bottom)
		{
			mActionListener.onMoveCanvas(mPadRect.top - mCanvasRect.bottom);
		}
		
		if(mActionListener != null && mDrawing != null)
		{			
			// During an unfinished stroke the first call only sets mUpdatePad and returns, so the
			// live stroke is not wiped. A later call, or one after the drawing callback has
			// cleared the flag, proceeds.
			if(mState == STATE_DRAW && !mDrawing.isRefreshed() && !mUpdatePad)
			{
				mUpdatePad = true;
				return;
			}
			else
			{
				refresh();
			}
			
			Bitmap srcBm = mDrawing.getBitmap();
		
			if(srcBm == null)
				return;
		
			srcBm.eraseColor(0);
			
			RectF rect = getStrokeBoxRectF();
			rect.offset(-mScreenStartX, -mRealScreenStartY);
			
			mActionListener.onCropBitmap(srcBm, rect, mBoxHeight / (mPadRect.height()-mPadBarRect.height()), mBoxHeight / (mPadRect.height()-mPadBarRect.height()));
		
			mDrawing.setPadLayer(srcBm);
			
			mDrawing.update();
		}
	}
	
	/**
	 * 
	 * @param val, Boolean value to set whether the user can modify box height.
	 */
	public void setBoxHeightEnabled(boolean val)
	{
		mBoxHeightChange = val;
	}
	
	/**
	 * 
	 * @param x, The absolutes positon x-coordinate for the box view as a float value. 
	 * @param y, The absolutes positon y-coordinate for the box view as a float value.
	 */
	public void setBoxPosition(float x, float y)
	{
		// The bounds are the portrait dimensions (shorter side as width), and out-of-range
		// positions are ignored. In RTL mode the height is set to 132 and x is mirrored: w -
		// 2*startX - x - 3.1*height; for example 1080 - 0 - 100 - 409.2 = 570.8. The clamp and pan
		// logic only runs once the pad has started.
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();		
		int w = 0;
		int h = 0;

		mIsStrokeDrawing = false;
		
		if(metrics.widthPixels > metrics.heightPixels)
		{
			w = metrics.heightPixels;
			h = metrics.widthPixels;
		} 
		
		else
		{
			w = metrics.widthPixels;
			h = metrics.heightPixels;
		}
		
		if(x < 0 || x > w || y < 0 || y > h)
		{
			return;
		}
		
		if(isArabic == true)
		{
			mBoxHeight = 132.0f;
			mBoxStartX = w - mScreenStartX*2 - x - (mBoxHeight*3.1f);
		} else
		{
			mBoxStartX = x;
		}
		
		mBoxStartY = y;
		
		if(mBoxStartY < 0)
		{
			mBoxStartY = 0;		
		}
		
		if(mBoxStartY + mScreenStartY + mBoxHeight > mScreenHeight - mScreenStartY && mScreenHeight != 0)
		{
			mBoxStartY = (mScreenHeight - mScreenStartY) - mScreenStartY - mBoxHeight;
		}
		
		if(mEnable == true)
		{
			checkBox();
			updateBox(false, 0);
			updatePad();
			invalidate();
		}
	}
	
	/**
	 * 
	 * @param val1, Boolean value to set whether the left button is enabled.
	 * @param val2, Boolean value to set whether the right button is enabled.
	 * @param val3, Boolean value to set whether the enter button is enabled.
	 * @param val4, Boolean value to set whether the up button is enabled.
	 * @param val5, Boolean value to set whether the down button is enabled.
	 */
	public void setButtonEnabled(boolean val1, boolean val2, boolean val3, boolean val4, boolean val5)
	{
		// When the pad is running, the click handlers read these flags at once, but the icons and
		// pressed states change only when the layout is next rebuilt.
		mLeftButton = val1;
		mRightButton = val2;
		mEnterButton = val3;
		mUpButton = val4;
		mDownButton = val5;
		
		if(mEnable != true)
		{
			if(mRelative != null)
			{
				unbindDrawables(mRelative);
			}
			
			mRelative = makeLayout();
		}
	}

	@SuppressLint("NewApi")
	void unbindDrawables(View view)
	{
		if(view == null)
		{
			return;
		}
		
		if(SDK_VERSION < 16)
		{
			view.setBackgroundDrawable(null);
		} else
		{
			view.setBackground(null);
		}
		
		if(view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}

		if(view instanceof ViewGroup)
		{
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup)view).getChildAt(i));
			}

			if(view instanceof AdapterView<?>)
			{
				((AdapterView<?>)view).setAdapter(null);
				view = null;
			} else
			{
				((ViewGroup) view).removeAllViews();
			}
		}

		if(view instanceof SeekBar)
		{
			((SeekBar)view).setProgressDrawable(null);
		}

		if(view instanceof ImageView)
		{
			((ImageView)view).setImageDrawable(null);
			((ImageView)view).setImageBitmap(null);
		}

		if(view instanceof ImageButton)
		{
			((ImageButton)view).setImageDrawable(null);
			((ImageButton)view).setImageBitmap(null);
		}
	}

	/**
	 * Moves the box for a bar button or an auto-advance. It is ignored while a stroke move is in
	 * progress unless isCloseButton is true, which is how the auto-move handler forces Enter. Any
	 * pending auto-advance is cancelled first.
	 */
	void setButtonState(int direction, boolean isCloseButton)
	{
		if(mActionListener == null || mMoveHandler == null || mCanvasRect == null)
		{
			return;
		}
		
		if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE && !isCloseButton)
		{
			return;
		}

		mState = direction;
		mIsStrokeDrawing = false;

		boolean isUseCanvasMove = false;
		
		mMoveHandler.setMovingEnabled(false, 0.0f);
		mMoveHandler.removeMessages(MoveHandler.MOVING_MESSAGE);  
		
		// Left and right steps are half the box width; for example, height 50 and rate 4 give 100
		// px.
		int delta = (int)((mBoxHeight*mBoxRate)/2);
		
		switch(mState)
		{
			case STATE_BTN_UP:
				mBoxStartY -= (mBoxHeight + (STROKE_BOX_WIDTH*mOnePT));
				break;
			case STATE_BTN_DOWN:
				mBoxStartY += (mBoxHeight + (STROKE_BOX_WIDTH*mOnePT));
				break;
			// At the left edge with no pan, LTR wraps to the end of the previous line: pan to the
			// maximum, box at the right edge, one box height up, unless the box is already at the
			// canvas top. RTL goes one line down instead.
			case STATE_BTN_LEFT:
					if(mBoxStartX <= 0 && (Math.abs(mDeltaX-0) < SIGMA))
					{
						if(isArabic == false)
						{
							if(Math.abs((int)(mCanvasRect.top - getStrokeBoxRectF().top)) > mOnePT)
							{
								// Move up
								mActionListener.onChangePan(mMaxDeltaX, mDeltaY);
								mBoxStartX = (float) Math.ceil(mScreenWidth - mScreenStartX - mScreenStartX - (mBoxHeight*mBoxRate));
								mBoxStartY -= (mBoxHeight);
							}
						} else
						{
							if(Math.abs((int)(mCanvasRect.bottom - getStrokeBoxRectF().bottom)) > mOnePT)
							{
								// Move down
								mActionListener.onChangePan(mMaxDeltaX, mDeltaY);
								mBoxStartX = (float) Math.ceil(mScreenWidth - mScreenStartX - mScreenStartX - (mBoxHeight*mBoxRate));
								mBoxStartY += (mBoxHeight);
							}
						}
					} else
					{
						mBoxStartX -= delta;
					}
					break;
			// Mirror of the left case: at the right edge with the pan at its maximum, LTR wraps to
			// the start of the next line and RTL to the previous one; otherwise the box steps half
			// its width.
			case STATE_BTN_RIGHT:
				if((mBoxStartX + mScreenStartX + (mBoxHeight*mBoxRate)) + (1.0f*mOnePT) >= (mScreenWidth - mScreenStartX) &&
									mDeltaX == mMaxDeltaX)
							{
								if(isArabic == false)
								{
									// Move down
									if(Math.abs((int)(mCanvasRect.bottom - getStrokeBoxRectF().bottom)) > mOnePT)
									{
										mBoxStartY += (mBoxHeight);
									
										mBoxStartX = 0;
										mActionListener.onChangePan(0, mDeltaY);
									}
								} else
								{
									if(Math.abs((int)(mCanvasRect.top - getStrokeBoxRectF().top)) > mOnePT)
									{
										// Move up
										mBoxStartY -= (mBoxHeight);
										
										mBoxStartX = 0;
										mActionListener.onChangePan(0, mDeltaY);
									}
								}
							} else
							{
								mBoxStartX += delta;
							}
					break;
			// Moves one line down and back to the saved line start and pan, provided the box still
			// fits above the canvas bottom. Only Enter lets updateBox move the canvas to clear the
			// pad.
			case STATE_BTN_ENTER:
				Log.d(TAG, "STATE_BTN_ENTER=" + "[" + mBoxSaveStartX + ", " + mBoxSaveStartY + "]");
				if(mBoxStartY + mScreenStartY + mBoxHeight + (1.0f*mOnePT) <= mCanvasRect.bottom)
				{
					// Move down
					mBoxStartY += (mBoxHeight + (STROKE_BOX_WIDTH*mOnePT));
					mBoxStartX = mBoxSaveStartX;
					mActionListener.onChangePan(mDeltaSaveX, mDeltaY);
				}
				isUseCanvasMove = true;
				break;
			default:
				return;
		}
		
		checkBox();

		updateBox(isUseCanvasMove, 0);
		updatePad();
		
		Log.d(TAG, "direction = " + mState + " [" + mBoxStartX + ", " + mBoxStartY + "]");
		
		invalidate();
	}

	/**
	 * Looks the drawable up first in the app's resources and then in the pen package, scales it to
	 * the dp size, and rasterises it if it is not already a bitmap drawable. It returns null if
	 * the resource is missing in both or its resources are unavailable.
	 */
	Bitmap setDrawableBitmap(String name, int width, int height)
	{
		int id = 0;
		Bitmap bm = null;
		Drawable d = null;
		
		if(mContext == null || mSdkResources == null)
		{
			return bm;
		}
		
		id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		if(id == 0)
		{
			id = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
			
			if(id == 0)
			{
				return null;
			}

			d = resizeImage(mSdkResources, id, width, height);
			if(d == null) return bm;

			if(d instanceof BitmapDrawable == false)
			{
				bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				
				Canvas c = new Canvas(bm);
				d.setBounds(0, 0, c.getWidth(), c.getHeight());
				d.draw(c);
			} 
			
			else
			{
				bm = ((BitmapDrawable)d).getBitmap();
			}
		} 
		
		else
		{
			d = resizeImage(mContext.getResources(), id, width, height);
			if(d == null) return bm;
			
			if(d instanceof BitmapDrawable == false)
			{
				bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				
				Canvas c = new Canvas(bm);
				d.setBounds(0, 0, c.getWidth(), c.getHeight());
				d.draw(c);
			} 
			
			else
			{
				bm = ((BitmapDrawable)d).getBitmap();
			}
		}
		return bm;
	}
	
	/**
	 * Same lookup order as setDrawableBitmap, but returns the scaled drawable itself.
	 */
	Drawable setDrawableImg(String name, int width, int height)
	{
		if(mContext == null || mSdkResources == null)
		{
			return null;
		}
		
		int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
		if(id == 0)
		{
			id = mSdkResources.getIdentifier(name, "drawable", Spen.getSpenPackageName());
			
			if(id == 0)
			{
				return null;
			}
			
			return resizeImage(mSdkResources, id, width, height);
		}
		
		return resizeImage(mContext.getResources(), id, width, height);
	}
	
	/**
	 * StateListDrawable picks the first state set that matches, so pressed comes before focused.
	 * The normal image applies only when the view is not pressed, selected or focused, and the
	 * pressed image is reused for selected.
	 */
	StateListDrawable setDrawableSelectImg(String normalName, String pressName, String focusName, int width, int height)
	{
		StateListDrawable drawable = new StateListDrawable();
		
		if(normalName != null)
		{
			drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected, -android.R.attr.state_focused}, setDrawableImg(normalName, width, height));
		}
		
		if(pressName != null)
		{
			drawable.addState(new int[]{android.R.attr.state_pressed}, setDrawableImg(pressName, width, height));
		}
		
		if(focusName != null)
		{
			drawable.addState(new int[]{android.R.attr.state_focused}, setDrawableImg(focusName, width, height));
		}
		
		if(pressName != null)
		{
			drawable.addState(new int[]{android.R.attr.state_selected}, setDrawableImg(pressName, width, height));
		}
		
		return drawable;
	}
	
	/**
	 * Builds the pad container: the drawing child, then six transparent touch buttons (left, right
	 * and enter aligned left; close, down and up aligned right), then icon images at the same
	 * positions, and finally the centre grip. Disabled buttons get no pressed state and a dimmed
	 * icon. Example phone margins: next at (32+8+25) = 65 dp, enter at (64+8+50) = 122 dp.
	 */
	@TargetApi(16)
	private RelativeLayout makeLayout()
	{		
		final float scaleY = mOnePT;
		final RelativeLayout mLayOut = new RelativeLayout(mContext);
		
		RippleDrawable rD;
		ColorStateList csl = new ColorStateList(new int[][]{ {android.R.attr.state_pressed} }
		, new int[]{ Color.argb(30, 0, 0, 0) });
	
		// From API 20 buttons get a ripple background with a faint pressed tint; earlier versions
		// use state-list images.
		if(SDK_VERSION > 19)
		{
			rD = new RippleDrawable(csl, null, null);
			mLayOut.setBackground(rD);	
		}
		
		if(mDrawing != null)
		{
			mLayOut.addView(mDrawing);
		}

		RelativeLayout.LayoutParams btnprevParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btnprev = new ImageButton(mContext);
		btnprevParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
		btnprevParams.leftMargin = (int) (8 * scaleY);

		btnprev.setLayoutParams(btnprevParams);
	
		btnprev.setFocusable(true);
		btnprev.setContentDescription(getResourceString("string_move_left"));
	
		if(SDK_VERSION < 16)
		{
			btnprev.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(mLeftButton==true)
			{
				
				if(SDK_VERSION > 19)
				{
					rD = new RippleDrawable(csl, null, null);	
					btnprev.setBackground(rD);
				}
				else
				{
					btnprev.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
				}
			}		
			else
			{
				btnprev.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
			}
		}
	
		RelativeLayout.LayoutParams btnnextParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btnnext = new ImageButton(mContext);
		btnnextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnnextParams.leftMargin = (int) ((BUTTON_WIDTH+BUTTON_SMALL_PADDING+BUTTON_PADDING)*scaleY);

		btnnext.setLayoutParams(btnnextParams);
	
		btnnext.setFocusable(true);
		btnnext.setContentDescription(getResourceString("string_move_right"));
	
		if(SDK_VERSION < 16)
		{
			btnnext.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(mRightButton == true)
			{
				if(SDK_VERSION >19)
				{
					rD = new RippleDrawable(csl, null, null);	
					btnnext.setBackground(rD);
				}
				else
				{
					btnnext.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
				}				
			}
			else
			{
				btnnext.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
			}
		}
	
		RelativeLayout.LayoutParams btnenterParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btnenter = new ImageButton(mContext);
		btnenterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnenterParams.leftMargin = (int) (((2*BUTTON_PADDING)+BUTTON_SMALL_PADDING+(BUTTON_WIDTH*2))*scaleY);

		btnenter.setLayoutParams(btnenterParams);
	
		btnenter.setFocusable(true);
		btnenter.setContentDescription(getResourceString("string_enter"));
	
		if(SDK_VERSION <16)
		{
			btnenter.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(mEnterButton==true)
			{
				if(SDK_VERSION > 19)
				{
					rD = new RippleDrawable(csl, null, null);	
					btnenter.setBackground(rD);
				}
				else
				{
					btnenter.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
				}
			}
			else
			{
				btnenter.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
			}
		}

		RelativeLayout.LayoutParams btncloseParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btnclose = new ImageButton(mContext);
		btncloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btncloseParams.rightMargin = (int) ((BUTTON_SMALL_PADDING)*scaleY);

		btnclose.setLayoutParams(btncloseParams);
	
		btnclose.setFocusable(true);
		btnclose.setContentDescription(getResourceString("string_close"));

		if(SDK_VERSION < 16)
		{
			btnclose.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(SDK_VERSION > 19)
			{
				rD = new RippleDrawable(csl, null, null);	
				btnclose.setBackground(rD);
			}
			else
			{
				btnclose.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
			}
		}
	
		RelativeLayout.LayoutParams btnupdownParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btnup = new ImageButton(mContext);
		btnupdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnupdownParams.rightMargin = (int) (((2*BUTTON_PADDING)+BUTTON_SMALL_PADDING+(BUTTON_WIDTH*2))*scaleY);

		btnup.setLayoutParams(btnupdownParams);
	
		btnup.setFocusable(true);
		btnup.setContentDescription(getResourceString("string_move_up"));
	
		if(SDK_VERSION <16)
		{
			btnup.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(mUpButton == true)
			{
				if(SDK_VERSION > 19)
				{
					rD = new RippleDrawable(csl, null, null);	
					btnup.setBackground(rD);
				}
				else
				{
					btnup.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
				}
			}
			else
			{
				btnup.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
			}
		}
		
		RelativeLayout.LayoutParams btndownparams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		ImageButton btndown = new ImageButton(mContext);
		btndownparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btndownparams.rightMargin = (int) ((BUTTON_WIDTH+BUTTON_PADDING+BUTTON_SMALL_PADDING)*scaleY);

		btndown.setLayoutParams(btndownparams);
	
		btndown.setFocusable(true);
		btndown.setContentDescription(getResourceString("string_move_down"));
	
		if(SDK_VERSION < 16)
		{
			btndown.setBackgroundDrawable(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			if(mDownButton == true)
			{
				if(SDK_VERSION > 19)
				{
					rD = new RippleDrawable(csl, null, null);	
					btndown.setBackground(rD);
				}
				else
				{
					btndown.setBackground(setDrawableSelectImg(null, "zoompad_menu_press", "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));	
				}			
			}
			else
			{
				btndown.setBackground(setDrawableSelectImg(null, null, "zoompad_menu_focus", BUTTON_WIDTH, BUTTON_HEIGHT));	
			}
		}

		mLayOut.addView(btnprev);
		mLayOut.addView(btnnext);
		mLayOut.addView(btnup);
		mLayOut.addView(btndown);
		mLayOut.addView(btnenter);
		mLayOut.addView(btnclose);
	
		ImageView leftimg = new ImageView(mContext);
		RelativeLayout.LayoutParams leftImgPararms = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		leftImgPararms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImgPararms.leftMargin = (int) (8*scaleY);

		// Icons are added after the buttons, so they draw on top; the buttons underneath still
		// receive the clicks.
		leftimg.setLayoutParams(leftImgPararms);
	
		if(SDK_VERSION < 16)
		{
			leftimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_left", BUTTON_WIDTH, BUTTON_HEIGHT));	
		} else
		{
			leftimg.setBackground(setDrawableImg(mLeftButton==true? "zoompad_menu_left" : "zoompad_menu_left_dim", BUTTON_WIDTH, BUTTON_HEIGHT));	
		}
	
		ImageView rightimg = new ImageView(mContext);
		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rightImgParams.leftMargin = (int) ((BUTTON_WIDTH+BUTTON_SMALL_PADDING+BUTTON_PADDING)*scaleY);

		rightimg.setLayoutParams(rightImgParams);
	
		if(SDK_VERSION < 16)
		{
			rightimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_right", BUTTON_WIDTH, BUTTON_HEIGHT));	
		} else
		{
			rightimg.setBackground(setDrawableImg(mRightButton==true? "zoompad_menu_right" : "zoompad_menu_right_dim", BUTTON_WIDTH, BUTTON_HEIGHT));
		}
	
		ImageView enterimg = new ImageView(mContext);
		RelativeLayout.LayoutParams enterImgParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		enterImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		enterImgParams.leftMargin = (int) (((2*BUTTON_PADDING)+BUTTON_SMALL_PADDING+(BUTTON_WIDTH*2))*scaleY);

		enterimg.setLayoutParams(enterImgParams);
	
		if(SDK_VERSION < 16)
		{
			enterimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_enter", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			enterimg.setBackground(setDrawableImg(mEnterButton==true? "zoompad_menu_enter" : "zoompad_menu_enter_dim", BUTTON_WIDTH, BUTTON_HEIGHT));
		}

		ImageView closeimg = new ImageView(mContext);
		RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImgParams.rightMargin = (int) (BUTTON_SMALL_PADDING*scaleY);

		closeimg.setLayoutParams(closeImgParams);
	
		if(SDK_VERSION < 16)
		{
			closeimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_close", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			closeimg.setBackground(setDrawableImg("zoompad_menu_close", BUTTON_WIDTH, BUTTON_HEIGHT));
		}
	
		ImageView upimg = new ImageView(mContext);
		RelativeLayout.LayoutParams upImgParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		upImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		upImgParams.rightMargin = (int) (((2*BUTTON_PADDING)+BUTTON_SMALL_PADDING+(BUTTON_WIDTH*2))*scaleY);

		upimg.setLayoutParams(upImgParams);
	
		if(SDK_VERSION < 16)
		{
			upimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_up", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			upimg.setBackground(setDrawableImg(mUpButton==true? "zoompad_menu_up" : "zoompad_menu_up_dim", BUTTON_WIDTH, BUTTON_HEIGHT));
		}
	
		ImageView downimg = new ImageView(mContext);
		RelativeLayout.LayoutParams downImgParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		downImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downImgParams.rightMargin = (int) ((BUTTON_PADDING+BUTTON_WIDTH+BUTTON_SMALL_PADDING)*scaleY);

		downimg.setLayoutParams(downImgParams);
	
		if(SDK_VERSION < 16)
		{
			downimg.setBackgroundDrawable(setDrawableImg("zoompad_menu_down", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			downimg.setBackground(setDrawableImg(mDownButton==true? "zoompad_menu_down" : "zoompad_menu_down_dim", BUTTON_WIDTH, BUTTON_HEIGHT));
		}
	
		ImageView centerimg = new ImageView(mContext);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH_TABLET_LAND*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		RelativeLayout.LayoutParams centerImgRLParams = new RelativeLayout.LayoutParams((int) (BUTTON_WIDTH_TABLET_LAND*scaleY), (int) (BUTTON_HEIGHT*scaleY));
		centerImgRLParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		centerimg.setLayoutParams(centerImgRLParams);
	
		if(SDK_VERSION < 16)
		{
			centerimg.setBackgroundDrawable(setDrawableImg("zoompad_handler", BUTTON_WIDTH, BUTTON_HEIGHT));
		} else
		{
			centerimg.setBackground(setDrawableImg("zoompad_handler", BUTTON_WIDTH, BUTTON_HEIGHT));
		}
	
		mLayOut.addView(leftimg);
		mLayOut.addView(rightimg);
		mLayOut.addView(upimg);
		mLayOut.addView(downimg);
		mLayOut.addView(enterimg);
		mLayOut.addView(closeimg);
		mLayOut.addView(centerimg);
	
		// Each click handler checks its enable flag again, because the flags can change without
		// the layout being rebuilt.
		btnprev.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mLeftButton==true)
				setButtonState(STATE_BTN_LEFT, false);
			}
		});
	
		btnnext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mRightButton!=true)
				{
					return;
				}
				setButtonState(STATE_BTN_RIGHT, false);
			}
		});

		btnup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mUpButton!=true)
				{
					return;
				}
				setButtonState(STATE_BTN_UP, false);
			}
		});
	
		btndown.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mDownButton!=true)
				{
					return;
				}
				setButtonState(STATE_BTN_DOWN, false);
			}
		});
	
		btnenter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(mEnterButton!=true)
				{
					return;
				}
				setButtonState(STATE_BTN_ENTER, false);
			}
		});
	
		btnclose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Closing is ignored while a stroke is still moving, so an in-progress stroke is
				// not cut off.
				if(preEvent != null && preEvent.getAction() == MotionEvent.ACTION_MOVE)
							{
								return;
							}
				stop();
			}
		});
		
		return mLayOut;
	}
	
	/**
	 * Centres the handle on the auto-move boundary at the top of the drawing area, measured from
	 * the screen's right edge in RTL mode.
	 */
	private RelativeLayout.LayoutParams makeMovingHandlerLP()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(PAD_HANDLE_WIDTH*mOnePT),  (int)(PAD_HANDLE_HEIGHT*mOnePT));
		
		 if(isArabic)
		 {
			 lp.rightMargin = (int) Math.ceil(mScreenWidth - mAutoMovingRect.right - (PAD_HANDLE_WIDTH/2 * mOnePT));
		 } else
		 {
			 lp.leftMargin = (int) ((mAutoMovingRect.left - PAD_HANDLE_WIDTH/2*mOnePT));
		 }
		 
		 lp.topMargin = (int) mAutoMovingRect.top;	
		 
		return lp;
	}
	
	/**
	 * Creates the handle button shown over the auto-move boundary. It only displays the boundary;
	 * dragging is detected by the hit test in onTouchSelection.
	 */
	private void initMovinghandler()
	{
		btMoveHandler = new ImageButton(mContext);
		
		String handlerName = "zoompad_handle_bottom";
		
		int id = mSdkResources.getIdentifier(handlerName, "drawable", Spen.getSpenPackageName());
		Drawable d = resizeImage(mSdkResources, id, PAD_HANDLE_WIDTH, PAD_HANDLE_HEIGHT);
		
		if(btMoveHandler != null)
		{
			if(SDK_VERSION < 16)
			{
				btMoveHandler.setBackgroundDrawable(d);
			} else
			{
				btMoveHandler.setBackground(d);
			}
			
			
			btMoveHandler.setLayoutParams(makeMovingHandlerLP());
			
			btMoveHandler.setClickable(false);
			
			btMoveHandler.setContentDescription(getResourceString("string_auto_moving"));
		}
	}
	
	/**
	 * Decodes the raw resource and scales it to the given dp size; for example, 31 x 34 dp at
	 * density 2 becomes 62 x 68 px. It returns null if decoding fails.
	 */
	Drawable resizeImage(Resources r, int drawableId, final int PX_WIDTH, final int PX_HEIGHT)
	{	      
		Bitmap orgBm = 	SpenScreenCodecDecoder.decodeStream(r.openRawResource(drawableId));
		if(orgBm == null) return null;
		
		int Width = orgBm.getWidth();
		int Height = orgBm.getHeight();
		
		int newWidth = getIntValueAppliedDensity(PX_WIDTH);
		int newHeight = getIntValueAppliedDensity(PX_HEIGHT);

		float scaleWidth = ((float) newWidth) / Width;
		float scaleHeight = ((float) newHeight) / Height;

		Matrix matrix = new Matrix();		
		matrix.postScale(scaleWidth, scaleHeight);


		Bitmap resizedBitmap = Bitmap.createBitmap(orgBm, 0, 0, Width, Height, matrix, true);
		Drawable resizeDrawable = new BitmapDrawable(r, resizedBitmap);
		return resizeDrawable; 
	}

	/**
	 * 
	 * @param listener, SpenNotePad.ActionListener 
	 */
	public void setActionListener(ActionListener listener)
	{
		mActionListener = listener;
	}
	
	public void setArabicMode(boolean isArabic)
	{
		this.isArabic = isArabic;
	}
	
	/**
	 * 
	 * @param height, The height, y, of the box view as a float value.
	 */
	public void setBoxHeight(float height)
	{
		if(mBoxHeightChange != true) return;
		
		initialize();
		
		if(height < (float)STROKE_BOX_HEIGHT_LIMIT*mRatio)
		{
			return;
		}
		
		if(height > (float)STROKE_BOX_HEIGHT_LIMIT_FLOAT*3.5f*mRatio)
		{
			return;
		}
		
		mIsStrokeDrawing = false;
		
		mBoxHeight = height;
		
		checkBox();
		updateBox(false, 0);
		updatePad();
		mDrawing.setHeightAndRate(mBoxHeight, mBoxRate);
		invalidate();
	}
	
	public void setEraserSettingInfo(SpenSettingEraserInfo info)
	{
		Log.v(TAG, "setEraserSettingInfo");
		if(mDrawing != null)
		{
			mDrawing.setEraserSettingInfo(info);
		}
	}
	
	public void setRemoverSettingInfo(SpenSettingRemoverInfo info)
	{
		Log.v(TAG, "setRemoverSettingInfo");
		if(mDrawing != null)
		{
			mDrawing.setRemoverSettingInfo(info);
		}
	}
	
	/**
	 * 
	 * @param x, The positon to move pad along the x-axis
	 * @param y, The positon to move pad along the y-axis
	 */
	public void setPadPosition(float x, float y)
	{
		initialize();
		
		mIsStrokeDrawing = false;

		mPadRect.offset(x - mPadRect.left, y - mPadRect.top);
		updateLayout();
		invalidate();
	}
	

	/**
	 * 
	 * @param x, The pan offset along the x-axis
	 * @param y, The pan offset along the y-axis
	 * @param maxdeltax, Maximum limit for the value of the x-offset
	 * @param maxdeltay, Maximum limit for the value of the y-offset
	 * @param ratio, The scale value of the pad.
	 */
	public void setPanAndZoom(float x, float y, float maxdeltax, float maxdeltay, float ratio)
	{	
		Log.v(TAG, "setPanAndZoom");
		
		mDeltaX = (float)Math.floor(x);
		mDeltaY = (float)Math.floor(y);
		mMaxDeltaX = (float)Math.floor(maxdeltax);
		mMaxDeltaY = (float)Math.floor(maxdeltay);
		
		if(mDrawing != null)
		{
			mDrawing.setPanAndZoom(x, y, ratio);
			
			
			if(mRatio != ratio)
			{
				if(ratio < SIGMAX)
				{
					mDrawing.createBitmap((int)mPadRect.width(), (int)(mPadRect.height() - mPadBarRect.height()));
				}
			}
		}
		
		mRatio = ratio;
		
		mCanvasRect = getCanvasRectF();
	}
	
	
	public void setInViewTouchState(boolean preTouch) 
	{
		mInViewTouchState = preTouch;
	}
	
	/**
	 * 
	 * @param bitmap, The reference background Bitmap. 
	 */
	public void setReference(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			mReferenceBackground = bitmap;
		}
	}
	
	/**
	 * 
	 * @param width, The width of the screen area that can be written to by the pen. 
	 * @param height, The height of the screen area that can be written to by the pen.
	 */
	public void setScreenSize(int width, int height)
	{
		Log.v(TAG, "setScreenSize");		
		mScreenWidth = width;
		mScreenHeight = height;
		
		mCanvasRect = getCanvasRectF();
	}
	
	/**
	 * 
	 * @param x, The start position of the screen area along the x-axis. 
	 * @param y, The start position of the screen area along the y-axis.
	 */
	public void setScreenStart(int x, int y)
	{
		// Stores the real y and a copy clamped to zero; see the field comments for how each is
		// used.
		Log.v(TAG, "setScreenStart");
		
		mScreenStartX = x;
		mRealScreenStartY = y;
		mScreenStartY = mRealScreenStartY < 0 ? 0 : mRealScreenStartY;

		mCanvasRect = getCanvasRectF();
		
		if(mDrawing != null)
		{
			mDrawing.setScreenStart(x, y);
		}
	}
	

	/**
	 * Applies the pen to the drawing child and cancels any stroke in progress. For pen sound, the
	 * pen family selects the active sound (pencil-like, brush or marker), and thickness is
	 * info.size divided by the pen's maximum from convertPenNameToMaxThicknessValue.
	 */
	public synchronized void setPenSettingInfo(SpenSettingPenInfo info)
	{
		Log.v(TAG, " syn setPenSettingInfo");
		if(mDrawing != null)
		{
			mDrawing.setPenSettingInfo(info);
			
			if(mActionListener != null)
			{
				if(mDrawing.getStrokeState())
				{
					mActionListener.onCancelStroke();
					mDrawing.refresh();
					updateFrameBuffer();
				}
			}
		}
		
		if(info != null){
			if(bIsSupport==true && mSmps != null)
			{
				if(info.name.equals(penNameInkPen) || info.name.equals(penNamePencil) || info.name.equals(penNameFountainPen) || info.name.equals(penNameObliquePen))
				{
					activePen = mIndexPencil;
				} else if(info.name.equals(penNameBrush) || info.name.equals(penNameChineseBrush))
				{
					activePen = mIndexBrush;
				} else if(info.name.equals(penNameMarker) || info.name.equals(penNameMagicPen))
				{
					activePen = mIndexMarker;
				}
				mSmps.setActivePen(activePen);
				int maxThicknessValue = convertPenNameToMaxThicknessValue(info.name);
				mSmps.setThickness(info.size / maxThicknessValue);
			}
		}
	}
	
	/**
	 * 
	 * @param toolType, The tool type to specify the action corresponding to the input device. 
	 * @param toolTypeAction, The action corresponding to the input device.
	 */
	public void setToolTypeAction(int toolType, int toolTypeAction)
	{
		Log.v(TAG, "setToolTypeAction");
		mToolAndActionMap.put(toolType, toolTypeAction);
	}
	
	/**
	 * 
	 * @param update, Boolean value to set whether to update the notepad or not.
	 */
	public void setUpdatePadEnable(boolean update)
	{	
		mUpdatePad = update;
	}
	
	/**
	 * Sets an array list of bitmaps as layers.
	 * @param objList An array list of bitmaps 
	 */
	public void setLayer(ArrayList<Bitmap> objList)
	{
		if(mDrawing != null)
		{
			mDrawing.setLayer(objList);
		}
	}
	
	/**
	 * Order matters. initialize() builds geometry and the layout before the views are added, and
	 * the canvas rectangle must be computed before checkBox reads it. The drawing bitmap is sized
	 * to the pad, the box is clamped and panned, and the pad is cropped. mEnable is set last, and
	 * a second call is ignored while running.
	 */
	public void start(ViewGroup layout, int width, int height)
	{
		Log.v(TAG, "start");

		if(mEnable == true)
		{
			return;
		}

		mParent = layout;
		isFirstCanvasTouch = true;
		
		initialize();
		
		mParent.addView(mRelative);
		
		if(btMoveHandler != null)
		{
			mParent.addView(btMoveHandler);
		}
		
		mBitmap[1] = setDrawableBitmap("zoompad_handle_bottom", PAD_HANDLE_WIDTH, PAD_HANDLE_HEIGHT);
		mBitmap[2] = setDrawableBitmap("zoompad_selected_handle", STROKE_BOX_RESIZE, STROKE_BOX_RESIZE);	
		mBitmap[3] = setDrawableBitmap("zoompad_selected_handle", STROKE_BOX_RESIZE, STROKE_BOX_RESIZE);
		mBitmap[4] = setDrawableBitmap("zoompad_selected_handle_normal_arabic", STROKE_BOX_RESIZE, STROKE_BOX_RESIZE);
		
		mBitmapWidth = width;
		mBitmapHeight = height;
		
		mCanvasRect = getCanvasRectF();
		
		mDrawing.setRect(new RectF(0.0f, 0.0f, mPadBarRect.width(), mPadBarRect.height()));
		
		RectF autoMovingRect = new RectF(mAutoMovingRect);
		autoMovingRect.offset(-mPadRect.left, -mPadRect.top);
		mDrawing.updateRect(autoMovingRect);
		
		mDrawing.createBitmap((int)mPadRect.width(), (int)(mPadRect.height() - mPadBarRect.height()));
		
		if(mActionListener != null)
		{
			mActionListener.onCancelStroke();
		}
		
		checkBox();
		
		if(mActionListener != null)
		{
			updateBox(true, 0);
		}
		
		updateLayout();
		updatePad();
		
		invalidate();
		initHapticFeedback();
    	registerPensoundSolution();
    	mEnable = true;
	}
	
	/**
	 * Runs only until the box height and pad are set. A screen diagonal over 8 inches counts as a
	 * tablet: pad 800 x 234 dp, scaled to fit the shorter side (density 2 and min 1200 give h =
	 * 234*1200/800 = 351). Otherwise the pad is as wide as the shorter side and 164 dp tall. It
	 * sits at the bottom, centred by (max - min)/2, until onLayout knows the real size.
	 */
	private void initialize()
	{
		if(mBoxHeight == 0 || mPadRect.isEmpty())
		{
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();		
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			
			int w = 0;
			int h = 0;
			int max = 0;
			int min = 0;
			if(width > height)
			{
				max = width;
				min = height;
			} else
			{
				max = height;
				min = width;
			}
			
			double xDimension = width / metrics.xdpi;
			double yDimension = metrics.heightPixels / metrics.ydpi;
			double diagonalInch = Math.sqrt(Math.pow(xDimension, 2) + Math.pow(yDimension, 2));

			if(diagonalInch > 8)
			{
				mIsTablet = true;
				
				w = (int) (800*mOnePT);
				h = (int) (234*mOnePT);
				
				if(w > min)
				{
					h = (int) ((234*min)/800.0f);
					w = min;
				}
				
				BUTTON_PADDING = 27;
				BUTTON_HEIGHT = 40;
				BUTTON_WIDTH = 113;
				BUTTON_WIDTH_TABLET_LAND = 40;
			} else
			{
				mIsTablet = false;
				
				h = (int) (164*mOnePT);
				w = min;
				
				BUTTON_PADDING = 25;
				BUTTON_HEIGHT = 32;
				BUTTON_WIDTH = 32;
				BUTTON_WIDTH_TABLET_LAND = 40;
			}	
			
			float padLeft = (max - min)/2.0f;
			mPadRect.set(padLeft, max - h, w + padLeft, max);
			
			// scale the handle to a fifth of the drawing area, keeping its aspect ratio
			int handleWidth = (int)(((h - (BUTTON_WIDTH))/5.0f)/mOnePT*PAD_HANDLE_WIDTH/PAD_HANDLE_HEIGHT);
			
			PAD_HANDLE_HEIGHT = (int) ((handleWidth*(float)PAD_HANDLE_HEIGHT)/PAD_HANDLE_WIDTH);
			PAD_HANDLE_WIDTH = handleWidth;
			
			mPadBarRect.set(mPadRect.left, mPadRect.top, mPadRect.right, mPadRect.top + (BUTTON_HEIGHT*mOnePT));

			Log.d(TAG, "initialize[" + BUTTON_WIDTH + " " + BUTTON_HEIGHT + " " + PAD_HANDLE_WIDTH + " " + PAD_HANDLE_HEIGHT + "]");
			Log.d(TAG, "initialize[" + mPadRect.left + " " + mPadRect.top + " " + mPadRect.right + " " + mPadRect.bottom + "]");
			
			if(isArabic)
			{
				mAutoMoveArea = mPadBarRect.width()/5;
				mAutoMovingRect.set(mPadBarRect.left, mPadBarRect.bottom, mPadBarRect.left + mAutoMoveArea, mPadRect.bottom);
			} else
			{
				mAutoMoveArea = (mPadBarRect.width()*4)/5;
				mAutoMovingRect.set(mPadBarRect.left + mAutoMoveArea, mPadBarRect.bottom, mPadBarRect.right, mPadRect.bottom);
			}
			
				initMovinghandler();
				// The minimum box height is the drawing height / 3.5 and the box starts at that
				// size. mBoxRate is pad width / drawing height; for example, 1080 / 264 = 4.09
				// with a limit of 75.
				STROKE_BOX_HEIGHT_LIMIT = (int) ((double)(mPadRect.height() - mPadBarRect.height()) / (double)3.5);
				STROKE_BOX_HEIGHT_LIMIT_FLOAT = (float)((double)(mPadRect.height() - mPadBarRect.height()) / (double)3.5);
				
				mBoxHeight = STROKE_BOX_HEIGHT_LIMIT;
				
				STROKE_BOX_HEIGHT_MAX = getStrokeBoxHeightMax();
				
				if(mIsTablet)
				{
					STROKE_BOX_RESIZE = 25;
					STROKE_BOX_RESIZE_GAP = (int)(7*mOnePT);
				} else
				{
					STROKE_BOX_RESIZE = 17;
					STROKE_BOX_RESIZE_GAP = (int)(4*mOnePT);
				}

				
				mBoxRate = mPadRect.width() / (mPadRect.height() - mPadBarRect.height());
				
				if(mDrawing != null)
				{
					mDrawing.setArabic(isArabic);
					mDrawing.setHeightAndRate(mBoxHeight, mBoxRate);
				}
				
				if(mRelative != null)
				{
					unbindDrawables(mRelative);
				}
				
				mRelative = this.makeLayout();
		}
	}
	
	/**
	 * When the scaled bitmap is taller than the screen, it returns mRealScreenStartY if the canvas
	 * bottom is on screen, else 0. Otherwise it returns the offset from the centred position:
	 * screen 1000, bitmap 600 and bottom 700 give 200 - 300 = -100, meaning 100 px above centre.
	 */
	private float getDistanceMoved(float deltay)
	{
		float diff = 0.0f;
		float bitmapHeight = mBitmapHeight*mRatio;
	
		float cvScreenHeight = mScreenHeight;

		if(bitmapHeight > cvScreenHeight)
		{
			if(deltay < cvScreenHeight)
			{
				diff = mRealScreenStartY;
			}
			else
			{
				diff = 0;
			}
		}
		else
		{
			diff = (cvScreenHeight - bitmapHeight)/2.0f - (cvScreenHeight - deltay);
		}
		return diff;
	}
	
	/**
	 * Does nothing unless running. The pad is synced one last time, the reference bitmap is
	 * recycled, the views are detached, the host is notified, and haptics and sound are released.
	 * The pad can be started again later; only close() releases it completely.
	 */
	public void stop()
	{
		Log.v(TAG, "stop");
		if(mEnable == true)
		{
			mEnable = false;
			mIsStrokeDrawing = false;
			
			refresh();
			
			if(mReferenceBackground != null)
			{
				mReferenceBackground.recycle();
				mReferenceBackground = null;
			}
			
			updatePad();
			
			if(mParent != null)
			{
				mParent.removeView(mRelative);
				mParent.removeView(btMoveHandler);
			}
			
			if(mActionListener != null)
			{
				mActionListener.onCancelStroke();
				mActionListener.onStop();
			}
			
			releaseHapticFeedback();
			unregisterPensoundSolution();
		}
	}

	/**
	 * Creates the haptic engine once. If its native library or class is missing, haptics stay off
	 * and the touch code skips them.
	 */
	private void initHapticFeedback()
	{
	   Log.d(TAG, "initHapticFeedback() - Start");
	   if(mHapticEffect == null) {
		   
		   try
		   {
			   DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
			   mHapticEffect = new HapticEffect(mContext, displayMetrics.widthPixels, displayMetrics.heightPixels);	
		   } catch(UnsatisfiedLinkError e)
		   {
			   mHapticEffect = null;
			   Log.d("TAG", "Haptic Effect UnsatisfiedLinkError");
		   } catch(java.lang.NoClassDefFoundError e)
		   {
			   mHapticEffect = null;
			   Log.d("TAG", "Haptic Effect NoClassDefFoundError");
		   }
	   }
	   Log.d(TAG, "initHapticFeedback() - End");
	}
		
	private void releaseHapticFeedback()
	{
		Log.d(TAG, "releaseHapticFeedback() - Start");
		if(mHapticEffect != null)
		{
			mHapticEffect.closeDevice();
			mHapticEffect = null;
		}
		Log.d(TAG, "releaseHapticFeedback() - End");
	}
	
	/**
	 * A missing library or class, or a SecurityException while creating the manager, disables pen
	 * sound. The manager is created once; activePen defaults to the pencil sound and otherwise
	 * keeps the last pen, which is re-applied.
	 */
	private void registerPensoundSolution() {
		Log.d(TAG, "registerPensoundSolution() - Start");
		try 
        {
        	bIsSupport = SmpsManager.isSupport;
        } catch(UnsatisfiedLinkError e)
        {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupport = false;
            return;
        } catch(java.lang.NoClassDefFoundError e)
        {
            Log.d(TAG, "Smps is disabled in this model");
            bIsSupport = false;
            return;
        }  
       
       if(bIsSupport == true)
       {
           if(mSmps == null)
           {            
                try 
                {
                	// pen sound kinds: 1 pencil, 2 marker, 3 brush, 4 eraser
                	mSmps = new SmpsManager(mContext);
                	mIndexPencil = mSmps.getPenIndex(1);
                	mIndexMarker = mSmps.getPenIndex(2);
                	mIndexBrush = mSmps.getPenIndex(3);    		
                	mIndexEraser = mSmps.getPenIndex(4);

                	if(activePen == -1)
                	{
                		activePen = mIndexPencil;
                		if(activePen != -1)
                		{
                			mSmps.setActivePen(activePen);
                		}
                	} else
                	{
                		mSmps.setActivePen(activePen);
                	}
                } catch(SecurityException e)
                {
                	bIsSupport = false;
                	Log.d(TAG, "Smps is disabled in this model");	
                	Log.d(TAG, ""+e.getMessage());
                	return;
                }
           }
       }
       Log.d(TAG, "registerPensoundSolution() - End");
	}
	
	/**
	 * Destroys the sound manager but keeps activePen, so registering again restores the same pen
	 * sound.
	 */
	private void unregisterPensoundSolution() {
		  Log.d(TAG, "unregisterPensoundSolution() - Start");

	      if(bIsSupport == true)
	      {
	           if(mSmps != null)
	           {
	        	   mSmps.onDestroy();
	        	   mSmps = null;
	           }
	      }
	      Log.d(TAG, "unregisterPensoundSolution() - End");
	 }
	
	/**
	 * The maximum box height is the smallest of the pad's drawing height, the usable screen width
	 * divided by the rate, and the screen height above the pad less half the outline. Example:
	 * widths 1080, rate 4, screen 1920, pad 328 and outline 4 px give min(270, 270, 1590) = 270.
	 */
	private float getStrokeBoxHeightMax()
	{
		return (float)Math.min(Math.min((mPadRect.width()/mBoxRate), ((mScreenWidth-(mScreenStartX*2))/mBoxRate)), (mScreenHeight - mPadRect.height()) - (STROKE_BOX_WIDTH*mOnePT)/2);
	}
}
