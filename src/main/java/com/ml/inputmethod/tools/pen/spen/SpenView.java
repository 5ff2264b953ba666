/*
 * Hosts a Samsung Pen SDK surface view inside a sign-input view, backed by a one-page note
 * document, and converts between the page's stroke objects and flat PenPoint lists. The full
 * constructor builds the surface, then the document, then the pen and eraser settings; the later
 * steps call into mSpenSurfaceView, so this order is required. Objects added to or removed from
 * the page either queue a timer-based notification or call the stroke listener directly. A
 * guideline text view sits under the surface and is shown when the page is cleared or loaded with
 * no strokes, and blanked once strokes are set. destroyPen closes the surface, discards the
 * document and nulls both fields.
 */
package com.ml.inputmethod.tools.pen.spen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.util.AutoResizeTextView;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.PenPointUtils;
import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpenView extends SignInputView {

	/**
	 * Substring matched against installed pen names in initSettingInfo to choose the pen class.
	 */
	private static final String inkPenName = "InkPen"; // NON-NLS
	protected Context mContext;
	protected SpenNoteDoc mSpenNoteDoc;
	protected SpenPageDoc mSpenPageDoc;
	protected int mWidth;
	protected int mHeight;
	protected SpenSurfaceView mSpenSurfaceView;
	/**
	 * Set by initSettingInfo to the matched pen's class name and stamped on every stroke built by
	 * toStrokeObjects; stays empty if no pen name contains inkPenName.
	 */
	private String penClassName = ""; // NON-NLS
	/**
	 * Tool type that draws; setEraseMode later switches the action of this same tool type between
	 * drawing and erasing.
	 */
	private int penToolType;
	private static final int blackColor = 0xFF000000;
	/**
	 * Created on first use by displayGuideLine.
	 */
	private AutoResizeTextView guidelineView = null;
	private String guidelineText;

	public SpenView(final Context context) {
		super(context);
		mContext = context;
	}

	public SpenView(final Context context, final int width, final int height) {
		this(context, width, height, false, null);
	}

	/**
	 * mWidth and mHeight are assigned first because initSpen sizes the surface from them, and
	 * initSpen must run before initNote and initSettingInfo, which both use the surface view.
	 */
	public SpenView(final Context context, final int width, final int height, final boolean useButtonStylus,
			final OnStrokeChangeListener listener) {
		this(context);
		mStrokeChangeListener = listener;
		mWidth = width;
		mHeight = height;
		initSpen(useButtonStylus);
		initNote(mWidth, mHeight);
		initSettingInfo();
	}

	/**
	 * Drops points outside the note bounds, inclusive of the edges, so x equal to the note width
	 * is kept. After a removed run, the next kept point gets isDraw false so it starts a new
	 * stroke instead of joining across the gap. Example: A(start), B, C(outside), D gives
	 * A(start), B, D(start).
	 */
	private void removeOutOfNotePoints(final ArrayList<PenPoint> arrPenPoints) {
		boolean hasInsertLastPoint = false;
		for (final Iterator<PenPoint> iterator = arrPenPoints.iterator(); iterator.hasNext(); ) {
			final PenPoint point = iterator.next();
			if (hasInsertLastPoint) {
				point.isDraw = false;
				hasInsertLastPoint = false;
			}
			if (point.x < 0 || point.y < 0 || point.x > mSpenNoteDoc.getWidth() || point.y > mSpenNoteDoc.getHeight()) {
				iterator.remove();
				hasInsertLastPoint = true;
			}
		}
	}

	/**
	 * Flattens strokes into one list where the first point of each stroke has isDraw false and the
	 * rest true; the pressure and timestamp arrays are indexed by the point index, so they must be
	 * at least as long as the points array.
	 */
	private ArrayList<PenPoint> toPenPoints(final ArrayList<SpenObjectBase> arrStrokes) {
		final ArrayList<PenPoint> arrPenPoints = new ArrayList<>();
		for (int i = 0; i < arrStrokes.size(); i++) {
			final SpenObjectStroke stroke = (SpenObjectStroke) arrStrokes.get(i);
			final PointF[] points = stroke.getPoints();
			final float[] pressures = stroke.getPressures();
			final int[] timeStamps = stroke.getTimeStamps();

			for (int j = 0; j < points.length; j++) {
				final PenPoint point;
				if (j == 0) {
					point = new PenPoint(points[j].x, points[j].y, pressures[j], timeStamps[j], false);
				} else {
					point = new PenPoint(points[j].x, points[j].y, pressures[j], timeStamps[j], true);
				}
				arrPenPoints.add(point);
			}
		}
		removeOutOfNotePoints(arrPenPoints);
		return arrPenPoints;
	}

	/**
	 * Inverse of toPenPoints: an isDraw false point opens a new stroke styled like the pen in
	 * initSettingInfo, and an isDraw true point is appended to the last stroke in the list. The
	 * first point is therefore expected to have isDraw false.
	 */
	private ArrayList<SpenObjectBase> toStrokeObjects(final ArrayList<PenPoint> arrPenPoints) {
		final ArrayList<SpenObjectBase> arrStrokes = new ArrayList<>();
		for (int i = 0; i < arrPenPoints.size(); i++) {
			final PenPoint point = arrPenPoints.get(i);
			if (point.isDraw) {
				final SpenObjectStroke stroke = (SpenObjectStroke) arrStrokes.get(arrStrokes.size() - 1);
				stroke.addPoint(new PointF(point.x, point.y), point.pressure, point.timeStamp);
			} else {
				final SpenObjectStroke stroke = new SpenObjectStroke();
				stroke.setPenName(penClassName);
				stroke.setPenSize(CommUtils.convertDpToPixel(InputMethodConstants.PEN_STROKE_WIDTH, mContext));
				stroke.setColor(blackColor);
				stroke.addPoint(new PointF(point.x, point.y), point.pressure, point.timeStamp);
				arrStrokes.add(stroke);
			}
		}
		return arrStrokes;
	}

	@Override
	public Bitmap capture() {
		// Returns null when the page has no stroke objects or the surface has already been
		// destroyed.
		return !isEmpty() && mSpenSurfaceView != null ? mSpenSurfaceView.captureCurrentView(false) : null;
	}

	@Override
	public Bitmap capture(final boolean crop) {
		// Crops the capture around the current stroke points with a 4dp margin; returns null when
		// there is no bitmap or no points to crop around.
		if (crop) {
			final Bitmap bitmap = capture();
			final ArrayList<PenPoint> vertexPoints = getArrVertex();
			if (bitmap != null && vertexPoints != null && vertexPoints.size() > 0) {
				return PenPointUtils.cropPenArea(bitmap, vertexPoints,
						(int) CommUtils.convertDpToPixel(4, getContext()));
			}
			return null;
		} else {
			return capture();
		}
	}

	@Override
	public void clearPenData() {
		// Clears undo history and all objects, redraws, then shows the guideline again because the
		// page is now empty.
		mSpenPageDoc.clearHistory();
		mSpenPageDoc.removeAllObject();
		mSpenSurfaceView.update();
		displayGuideLine();
	}

	@Override
	public void destroyPen() {
		// Fields are nulled so the null checks in capture, setEraseMode and initNote skip the
		// closed objects; errors from discarding the document are only printed.
		super.destroyPen();
		if (mSpenSurfaceView != null) {
			mSpenSurfaceView.closeControl();
			mSpenSurfaceView.close();
			mSpenSurfaceView = null;
		}
		if (mSpenNoteDoc != null) {
			try {
				mSpenNoteDoc.discard();
				mSpenNoteDoc.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			mSpenNoteDoc = null;
		}
	}

	@Override
	public void displayGuideLine() {
		// Built once and inserted at child index 0, behind the surface view that initSpen added,
		// with a translucent black text colour.
		if (guidelineView == null) {
			guidelineView = new AutoResizeTextView(mContext);
			guidelineView.setSingleLine();
			guidelineView.setMinTextSize(0.1f);
			guidelineView.setTextColor(0x55000000);
			guidelineView.setGravity(Gravity.CENTER);
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			addView(guidelineView, 0, params);
		}
		guidelineView.setText(guidelineText);
	}

	@Override
	public ArrayList<PenPoint> getArrVertex() {
		// 1: stroke objects
		return toPenPoints(mSpenPageDoc.getObjectList(1));
	}

	@Override
	public int getStrokeCount() {
		// Reports 0 when there is no page document or the SDK returns no list.
		if (mSpenPageDoc != null) {
			final ArrayList<SpenObjectBase> arrStrokes = mSpenPageDoc.getObjectList(1);
			return arrStrokes != null ? arrStrokes.size() : 0;
		}
		return 0;
	}

	@Override
	public void hideGuideLine() {
		if (guidelineView != null) {
			// Only rewrites the text when something is shown, so repeated calls leave the view
			// untouched.
			if (!TextUtils.isEmpty(guidelineView.getText().toString())) {
				guidelineView.setText("");
			}
		}
	}

	protected void initNote(final int width, final int height) {
		try {
			// When re-initialising, the old document is discarded and detached from the surface
			// before the new one is attached.
			if (null != mSpenNoteDoc) {
				mSpenNoteDoc.discard();
				mSpenSurfaceView.setPageDoc(null, false);
			}
			mSpenNoteDoc = new SpenNoteDoc(mContext, width, height);
			mSpenPageDoc = mSpenNoteDoc.appendPage();
			mSpenPageDoc.setBackgroundColor(Color.TRANSPARENT);
			mSpenPageDoc.clearHistory();
			// Adds and removes both go through the same notification path, so erasing a stroke
			// reports a change just as drawing one does; in-place object changes are ignored.
			mSpenPageDoc.setObjectListener(new SpenPageDoc.ObjectListener() {
				@Override
				public void onObjectRemoved(final SpenPageDoc pageDoc, final ArrayList<SpenObjectBase> objects, final int type) {
					if (mUseTimer) {
						addStrokeChangeNotificationTask();
					} else if (mStrokeChangeListener != null) {
						mStrokeChangeListener.onStrokeChange();
					}
				}

				@Override
				public void onObjectChanged(final SpenPageDoc pageDoc, final SpenObjectBase object, final int type) {
				}

				@Override
				public void onObjectAdded(final SpenPageDoc pageDoc, final ArrayList<SpenObjectBase> objects, final int type) {
					if (mUseTimer) {
						addStrokeChangeNotificationTask();
					} else if (mStrokeChangeListener != null) {
						mStrokeChangeListener.onStrokeChange();
					}
				}
			});
			mSpenSurfaceView.setPageDoc(mSpenPageDoc, true);
		} catch (final IOException e) {
			Log.e("SpenView", "Cannot create new NoteDoc."); // NON-NLS
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	protected void initSettingInfo() {
		final ArrayList<String> inkPenArray = new ArrayList<String>();
		final SpenPenManager sPenManager = new SpenPenManager(mContext);
		final List<SpenPenInfo> plist = sPenManager.getPenInfoList();

		// Pen info
		final SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
		// The first pen whose name contains inkPenName wins; if none matches, penInfo.name is not
		// set.
		for (final SpenPenInfo info : plist) {
			final String penName = info.name;
			if (penName.contains(inkPenName)) {
				penInfo.name = penClassName = info.className;
				break;
			}
		}
		penInfo.color = blackColor;
		penInfo.size = CommUtils.convertDpToPixel(InputMethodConstants.PEN_STROKE_WIDTH, mContext);
		mSpenSurfaceView.setPenSettingInfo(penInfo);

		// Eraser info
		final SpenSettingEraserInfo eraserInfo = new SpenSettingEraserInfo();
		// Eraser size is fixed here and not changed by setEraseMode.
		eraserInfo.size = 60f;
		mSpenSurfaceView.setEraserSettingInfo(eraserInfo);
	}

	protected void initSpen(final boolean useButtonStylus) {
		// tool type 2 when a stylus is used, else 1
		penToolType = useButtonStylus ? 2 : 1;
		mSpenSurfaceView = new SpenSurfaceView(mContext);
		mSpenSurfaceView.setScrollBarEnabled(false);
		mSpenSurfaceView.setZOrderOnTop(true);
		mSpenSurfaceView.setZoomable(false);
		mSpenSurfaceView.setToolTipEnabled(false);
		// action 2: draw strokes
		mSpenSurfaceView.setToolTypeAction(penToolType, 2);
		if (useButtonStylus) {
			// tool type 1 gets action 0: no drawing
			mSpenSurfaceView.setToolTypeAction(1, 0);
		}
		// The listener returns false so the SDK still receives every touch event and draws;
		// onTouchSpenView only does side work.
		mSpenSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				onTouchSpenView(v, event);
				return false;
			}
		});
		// Surface is sized from mWidth and mHeight, which the constructor sets before calling
		// this.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
		addView(mSpenSurfaceView, params);
	}

	@Override
	public boolean isEmpty() {
		// With no page document this reports false, not empty.
		if (mSpenPageDoc == null) {
			return false;
		}
		final ArrayList<SpenObjectBase> objects = mSpenPageDoc.getObjectList(1);
		return objects.isEmpty();
	}

	/**
	 * Any touch cancels a pending timed notification; the parent is told not to intercept touches
	 * until ACTION_UP so a stroke isn't taken over by a scrolling parent.
	 */
	protected void onTouchSpenView(final View view, final MotionEvent event) {
		if (mStrokeChangeNotificationTask != null) {
			mStrokeChangeNotificationTask.cancel();
			mStrokeChangeNotificationTask = null;
		}

		view.getParent().requestDisallowInterceptTouchEvent(true);
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			view.getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	/**
	 * Logs every stroke with its point count and each point's coordinates and pressure.
	 */
	public void printStroke() {
		final ArrayList<SpenObjectBase> arrStrokes = mSpenPageDoc
				.getObjectList(1);
		Log.e("jmgo", "jmgo @ == stroke object size : " + arrStrokes.size()); // NON-NLS

		for (final SpenObjectBase object : arrStrokes) {
			final SpenObjectStroke stroke = (SpenObjectStroke) object;
			final PointF[] points = stroke.getPoints();
			final float[] thicknesses = stroke.getPressures();
			Log.e("jmgo", "jmgo @ == points size : " + points.length); // NON-NLS
			Log.e("jmgo", "jmgo @ == thicknesses size : " + thicknesses.length); // NON-NLS

			for (int i = 0; i < points.length; i++) {
				Log.e("jmgo", "jmgo @ == " + points[i].x + ", " + points[i].y + ", " + thicknesses[i]); // NON-NLS
			}
		}

	}

	/**
	 * Does nothing in this view: stored stroke coordinates are not rescaled.
	 */
	@Override
	public void recalcVertex(final int xOffset, final int yOffset, final int width, final int height) {
	}

	@Override
	public void recalcVertex(final int xOffset, final int yOffset, final int width, final int height,
			final int noteWidth, final int noteHeight) {

	}

	@Override
	public void setAntiAlias(final boolean isAntiAlias) {

	}

	@Override
	public void setArrVertex(final ArrayList<PenPoint> vertexArray) {
		// A null list is ignored; a list that yields no strokes shows the guideline instead.
		if (vertexArray == null) {
			return;
		}
		final ArrayList<SpenObjectBase> arrStrokes = toStrokeObjects(vertexArray);
		if (arrStrokes.size() > 0) {
			if (mSpenPageDoc == null || mSpenSurfaceView == null) {
				return;
			}
			// Strokes are appended, so any strokes already on the page remain.
			mSpenPageDoc.appendObjectList(arrStrokes);
			mSpenSurfaceView.update();
			hideGuideLine();
		} else {
			displayGuideLine();
		}
	}

	@Override
	public void setEraseMode(final boolean isEraseMode, final int eraseMode) {
		if (mSpenSurfaceView != null) {
			// action 4 erases, action 2 draws strokes
			final int actionType = isEraseMode ? 4 : 2;
			mSpenSurfaceView.setToolTypeAction(penToolType, actionType);
		}
	}

	public void setGuidelineText(final String guideLineText) {
		guidelineText = guideLineText;
		// An empty text is stored but does not create or refresh the guideline view.
		if (!TextUtils.isEmpty(guideLineText)) {
			displayGuideLine();
		}
	}

	public void setGuidelineTextColor(final int color) {
		// Has no effect until displayGuideLine has created the view.
		if (guidelineView != null) {
			guidelineView.setTextColor(color);
		}
	}

	public void setGuidelineTextSize(final float textSize) {
		if (guidelineView != null) {
			guidelineView.setTextSize(textSize);
		}
	}

	@Override
	public void setPenColor(final int penColor) {
		// Writes the colour into the settings object returned by the surface and redraws; strokes
		// built by toStrokeObjects keep blackColor.
		final SpenSettingPenInfo penInfo = mSpenSurfaceView.getPenSettingInfo();
		penInfo.color = penColor;
		mSpenSurfaceView.update();
	}

	@Override
	public void setPenEnable(final boolean penEnabled) {

	}

	@Override
	public void setPenStrokeWidth(final int penWidth) {
		// Writes the width into the settings object returned by the surface and redraws; strokes
		// built by toStrokeObjects keep the size from InputMethodConstants.
		final SpenSettingPenInfo penInfo = mSpenSurfaceView.getPenSettingInfo();
		penInfo.size = penWidth;
		mSpenSurfaceView.update();
	}
}
