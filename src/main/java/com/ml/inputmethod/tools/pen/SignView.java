/*
 * Records finger strokes as lists of pen points, draws them after the children in dispatchDraw and
 * renders them into a bitmap on capture. Touch starts a stroke on down, appends timed points on
 * move and, on up, calls the base class's change notification; in erase mode every touch instead
 * removes strokes near it. A translucent guideline text view, added behind the drawing, shows
 * while there are no strokes and is emptied when drawing starts. getArrVertex flattens the strokes
 * and setArrVertex rebuilds them, using each point's isDraw flag to find where strokes begin.
 */
package com.ml.inputmethod.tools.pen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.Stroke;
import com.ml.inputmethod.util.AutoResizeTextView;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.PenPointUtils;

import java.util.ArrayList;

/**
 * Finger (or any stylus) signing view, used when the pen SDK is not there. It records strokes as
 * pen points, draws them, shows a guideline while empty and captures what was drawn.
 */
public class SignView extends SignInputView {

	/**
	 * Size used both for measuring and for the captured bitmap; the width is cellWidth times the
	 * segment count.
	 */
	private final int viewWidth;
	private final int viewHeight;
	/**
	 * One list per stroke; every stroke holds at least one point, since a point is added as the
	 * stroke is made, which drawStrokes relies on when it reads index 0.
	 */
	private final ArrayList<ArrayList<PenPoint>> strokes = new ArrayList<>();
	private final Paint paint = new Paint();
	private AutoResizeTextView guidelineView;
	/**
	 * Kept apart from the text view so hideGuideLine can empty the view and displayGuideLine can
	 * show the text again.
	 */
	private String guidelineText;
	private boolean penEnabled = true;
	private boolean eraseMode;
	/**
	 * Time of the last down event; move points store their offset from it in milliseconds.
	 */
	private long downTime;

	public SignView(Activity activity, int cellWidth, int viewHeight) {
		this(activity, cellWidth, viewHeight, 1);
	}

	/** A view segmentCount cells wide, for writing that scrolls sideways. */
	public SignView(Activity activity, int cellWidth, int viewHeight, int segmentCount) {
		super(activity.getBaseContext());
		// A segment count below 1 counts as 1, e.g. cellWidth 300 gives 300 for 0 segments and 900
		// for 3.
		this.viewWidth = cellWidth * Math.max(1, segmentCount);
		this.viewHeight = viewHeight;
		setWillNotDraw(false);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(CommUtils.convertDpToPixel(InputMethodConstants.PEN_STROKE_WIDTH, getContext()));
	}

	@Override
	public Bitmap capture() {
		if (isEmpty()) {
			return null;
		}
		// The bitmap is transparent ARGB at the view's fixed size, not its laid-out size, and
		// holds only the strokes, never the guideline.
		Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		drawStrokes(new Canvas(bitmap));
		return bitmap;
	}

	/** With crop, the drawing is cut to its strokes with a 4 dp margin; empty gives null. */
	@Override
	public Bitmap capture(boolean isCrop) {
		Bitmap bitmap = capture();
		if (!isCrop || bitmap == null) {
			return bitmap;
		}
		// The crop uses the flattened points and a 4 dp margin in pixels, e.g. 8 px at density
		// 2.0.
		return PenPointUtils.cropPenArea(bitmap, getArrVertex(), (int) CommUtils.convertDpToPixel(4, getContext()));
	}

	@Override
	public void clearPenData() {
		strokes.clear();
		invalidate();
		// The guideline comes back because the view is now empty.
		displayGuideLine();
	}

	@Override
	public void displayGuideLine() {
		// The text view is made once, lazily, at index 0, so the strokes drawn in dispatchDraw sit
		// on top of it.
		if (guidelineView == null) {
			guidelineView = new AutoResizeTextView(getContext());
			guidelineView.setSingleLine();
			// A tiny minimum lets long guideline text shrink until it fits one line.
			guidelineView.setMinTextSize(0.1f);
			guidelineView.setTextColor(0x55000000);
			guidelineView.setGravity(Gravity.CENTER);
			addView(guidelineView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		guidelineView.setText(guidelineText);
	}

	private void drawStrokes(Canvas canvas) {
		for (ArrayList<PenPoint> stroke : strokes) {
			// Each stroke is its own path, so separate strokes are never joined by a line.
			Path path = new Path();
			PenPoint first = stroke.get(0);
			path.moveTo(first.x, first.y);
			// A single tap still leaves a dot.
			path.lineTo(first.x + 0.1f, first.y + 0.1f);
			for (int i = 1; i < stroke.size(); i++) {
				path.lineTo(stroke.get(i).x, stroke.get(i).y);
			}
			canvas.drawPath(path, paint);
		}
	}

	/** All points in drawing order; each stroke starts with a point whose isDraw is false. */
	@Override
	public ArrayList<PenPoint> getArrVertex() {
		// A new list each call, but it holds the same point objects the strokes hold.
		ArrayList<PenPoint> points = new ArrayList<>();
		for (ArrayList<PenPoint> stroke : strokes) {
			points.addAll(stroke);
		}
		return points;
	}

	/** The strokes as pixel-point strings, for the expandable view's edge scrolling. */
	public ArrayList<Stroke> getPenInputData() {
		ArrayList<Stroke> result = new ArrayList<>();
		for (ArrayList<PenPoint> points : strokes) {
			Stroke stroke = new Stroke();
			for (PenPoint point : points) {
				// Coordinates are cut to whole pixels, e.g. 10.8 gives 10.
				stroke.addPixelPoint((int) point.x, (int) point.y, point.pressure);
			}
			// The pixel count is the stroke's point count.
			stroke.setPixelCount(points.size());
			result.add(stroke);
		}
		return result;
	}

	@Override
	public int getStrokeCount() {
		return strokes.size();
	}

	@Override
	public void hideGuideLine() {
		// Only the view's text is emptied; guidelineText keeps its value for the next
		// displayGuideLine.
		if (guidelineView != null && !TextUtils.isEmpty(guidelineView.getText().toString())) {
			guidelineView.setText("");
		}
	}

	@Override
	public boolean isEmpty() {
		return strokes.isEmpty();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawStrokes(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize takes the fixed size unless the parent's spec forces or caps it; the
		// children are measured with the parent's specs, not the resolved size.
		setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the pen off the event is not consumed.
		if (!penEnabled) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// Erasing runs on every action, down, move and up alike, and never starts a stroke.
		if (eraseMode) {
			eraseAt(x, y);
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downTime = event.getEventTime();
				ArrayList<PenPoint> stroke = new ArrayList<>();
				// The first point has time 0 and isDraw false, which is how setArrVertex later
				// finds stroke starts.
				stroke.add(new PenPoint(x, y, event.getPressure(), 0, false));
				strokes.add(stroke);
				hideGuideLine();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no stroke yet is dropped.
				if (!strokes.isEmpty()) {
					strokes.get(strokes.size() - 1).add(
							new PenPoint(x, y, event.getPressure(), (int) (event.getEventTime() - downTime), true));
				}
				break;
			case MotionEvent.ACTION_UP:
				// Called once per finished stroke; the task itself is the base class's.
				addStrokeChangeNotificationTask();
				break;
			default:
				break;
		}
		// Every handled action repaints.
		invalidate();
		return true;
	}

	/** Removes every stroke whose line passes within 8 dp of the point. */
	private void eraseAt(float x, float y) {
		// The hit radius in pixels, e.g. 16 at density 2.0.
		float radius = CommUtils.convertDpToPixel(8, getContext());
		// Walks backwards so removing stroke i never shifts a stroke not yet checked.
		for (int i = strokes.size() - 1; i >= 0; i--) {
			ArrayList<PenPoint> stroke = strokes.get(i);
			for (int j = 0; j < stroke.size(); j++) {
				// For j 0 the segment is the first point with itself, so a one-point dot can be
				// erased too.
				PenPoint a = stroke.get(Math.max(0, j - 1));
				if (distanceToSegment(x, y, a, stroke.get(j)) <= radius) {
					strokes.remove(i);
					break;
				}
			}
		}
		if (strokes.isEmpty()) {
			displayGuideLine();
		}
		invalidate();
	}

	/**
	 * Projects the point onto segment ab, clamps t to 0..1 so the nearest point stays on the
	 * segment, and returns the distance to it; a zero-length segment gives the distance to a.
	 * Example: a (0,0), b (10,0), point (5,3) gives t 0.5 and distance 3; point (15,4) clamps t to
	 * 1 and gives hypot(5,4), about 6.4.
	 */
	private static double distanceToSegment(float x, float y, PenPoint a, PenPoint b) {
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float lengthSquared = dx * dx + dy * dy;
		float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
		return Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
	}

	/**
	 * Both forms do nothing here, so stored points keep their coordinates.
	 */
	@Override
	public void recalcVertex(int x, int y, int width, int height) {
	}

	@Override
	public void recalcVertex(int x, int y, int width, int height, int m, int n) {
	}

	@Override
	public void setAntiAlias(boolean isAntiAlias) {
		paint.setAntiAlias(isAntiAlias);
	}

	/** Draws the given points again, as from getArrVertex; null is ignored. */
	@Override
	public void setArrVertex(ArrayList<PenPoint> arrVertex) {
		if (arrVertex == null) {
			return;
		}
		strokes.clear();
		// A point with isDraw false, or the very first point, opens a new stroke; flags false,
		// true, true, false, true give two strokes of 3 and 2 points.
		for (PenPoint point : arrVertex) {
			if (!point.isDraw || strokes.isEmpty()) {
				strokes.add(new ArrayList<PenPoint>());
			}
			// Each point is stored as new PenPoint(point), not the object passed in.
			strokes.get(strokes.size() - 1).add(new PenPoint(point));
		}
		// An empty list clears all strokes and shows the guideline.
		if (strokes.isEmpty()) {
			displayGuideLine();
		} else {
			hideGuideLine();
		}
		invalidate();
	}

	/** The second argument is not a size for every caller (the dialogs pass an icon), so the eraser keeps its own. */
	@Override
	public void setEraseMode(boolean isErase, int penSize) {
		this.eraseMode = isErase;
	}

	/** Shown while nothing is drawn; empty text is kept until the guideline shows again. */
	public void setGuidelineText(String guideLineText) {
		guidelineText = guideLineText;
		// Null or empty text never calls displayGuideLine, and text set while strokes exist waits
		// until the view is empty again.
		if (!TextUtils.isEmpty(guideLineText) && isEmpty()) {
			displayGuideLine();
		}
	}

	@Override
	public void setPenColor(int color) {
		// One paint draws every stroke, so a new colour recolours the old strokes too.
		paint.setColor(color);
		invalidate();
	}

	@Override
	public void setPenEnable(boolean isEnable) {
		this.penEnabled = isEnable;
	}

	@Override
	public void setPenStrokeWidth(int width) {
		// The width here is taken as pixels, unlike the dp value the constructor converts, and it
		// applies to every stroke.
		paint.setStrokeWidth(width);
		invalidate();
	}
}
