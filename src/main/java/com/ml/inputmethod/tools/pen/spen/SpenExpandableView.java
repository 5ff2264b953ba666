/*
 * Shows pen strokes on a canvas that is pageCount view-widths wide and pans it sideways as the
 * writer goes. Each stroke added to or removed from the page document reaches objectListener,
 * which passes it to autoScrollForStroke. If that stroke, shifted into view coordinates by
 * panOffset, touches a configured edge band, the canvas pans one scrollStep toward that side,
 * either at once or after scrollDelay on the main thread. scrollLeft and scrollRight keep the pan
 * inside the canvas, and scrollTo moves the surface, notifies the scroll listener and moves the
 * bar together. Any new touch cancels a pending delayed scroll.
 */
package com.ml.inputmethod.tools.pen.spen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Spen 笔迹展示模块 自滚动视图
 */
public class SpenExpandableView extends SpenView {

	/**
	 * Height in pixels of the scroll bar drawn along the bottom of the view.
	 */
	private static final int scrollBarHeight = 14;

	private int pageCount;
	private int scrollStep;
	private long scrollDelay;
	private SignInputView.OnScrollChangedListener scrollListener;
	/**
	 * Horizontal pan kept alongside the surface's own pan. scrollLeft and scrollRight change it,
	 * and it is reset to 0 when the last stroke is removed. It is used to map stroke rects from
	 * canvas to view coordinates.
	 */
	private float panOffset;
	/**
	 * Delayed scroll scheduled by autoScrollForStroke, cleared when a touch cancels it.
	 */
	private TimerTask pendingScrollTask;
	private View scrollBarView;
	/**
	 * Edge bands in view coordinates. Each is null when its edge width is zero or less, which
	 * turns off auto-scroll toward that side.
	 */
	private RectF leftEdgeRect;
	private RectF rightEdgeRect;

    public SpenExpandableView(Context context, int width, int height, boolean penEnabled, final int pageCount,
			final float leftEdge, final float rightEdge, final int scrollStep, final long scrollDelay,
			final SignInputView.OnScrollChangedListener onScrollChangedListener, final SignInputView.OnStrokeChangeListener onStrokeChangeListener,
			ArrayList<PenPoint> arrVertex) {
        super(context);

		mWidth = width;
		mHeight = height;
		// pageCount is assigned before initNote runs, because the initNote override multiplies the
		// note width by it.
		this.pageCount = pageCount;
		this.scrollStep = scrollStep;
		this.scrollDelay = scrollDelay;
		scrollListener = onScrollChangedListener;
		mStrokeChangeListener = onStrokeChangeListener;

        initSpen(penEnabled);
		initNote(mWidth, mHeight);
		initSettingInfo();

		if (leftEdge > 0) {
			leftEdgeRect = new RectF(0, 0, leftEdge, mHeight);
		}

		if (rightEdge > 0) {
			rightEdgeRect = new RectF(mWidth - rightEdge, 0, mWidth, mHeight);
		}

		// Starts with the left end of the wide canvas in view.
		mSpenSurfaceView.setPan(new PointF(0, 0));
		mSpenSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch drops any pending delayed scroll so the canvas does not move under the
				// pen. Returning false leaves the event to the surface.
				if (pendingScrollTask != null) {
					pendingScrollTask.cancel();
					pendingScrollTask = null;
				}
				onTouchSpenView(v, event);

				return false;
			}
		});

		// The bar is the view width divided by pageCount, so a 400 px view over 3 pages gives a
		// 133 px bar.
		if (this.pageCount > 1) {
			scrollBarView = new View(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width / pageCount, scrollBarHeight);
			scrollBarView.setLayoutParams(lp);
			scrollBarView.setX(0);
			scrollBarView.setY(mHeight - scrollBarHeight);

			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.LTGRAY);
			shape.setCornerRadius(10);
			shape.setStroke(2, Color.LTGRAY);
			scrollBarView.setBackground(shape);

			addView(scrollBarView);
		}

		if (null != arrVertex && arrVertex.size() > 0) {
			setArrVertex(arrVertex);
		}

		// From here on, strokes added or removed drive auto-scroll and stroke-change notices.
		mSpenPageDoc.setObjectListener(objectListener);
	}

	/**
	 * The bar moves by posX divided by pageCount, so it stays in proportion. With a 400 px view
	 * and 3 pages, a pan of 800 puts the bar at about 267, with its right edge at the view's right
	 * edge.
	 */
	private void scrollTo(float posX) {
		if (mSpenSurfaceView != null) {
			mSpenSurfaceView.setPan(new PointF(posX, 0));
		}

		if (scrollListener != null) {
			scrollListener.onScrollChanged((int) posX);
		}

		if (scrollBarView != null) {
			scrollBarView.setTranslationX(posX / pageCount);
		}
	}

	private void scrollLeft(int dx) {
		if (mSpenSurfaceView == null) {
			return;
		}

		PointF panPoint = mSpenSurfaceView.getPan();
		float panX = panPoint.x;
		// Moves by dx unless that would pass 0, in which case it moves by the remaining pan. For
		// example, panX 30 and dx 50 give a delta of 30 and a pan of 0.
		float delta = (panX - dx > 0) ? (float) dx : panX;
		panX -= delta;
		panOffset -= delta;
		scrollTo(panX);
	}

    @Override
    protected void initNote(int width, int height) {
        // Makes the note pageCount view widths wide.
        width = width * pageCount;
        super.initNote(width, height);
    }

	private void scrollRight(int dx) {
		if (mSpenSurfaceView == null) {
			return;
		}

		PointF panPoint = mSpenSurfaceView.getPan();
		float panX = panPoint.x;
		float panR = panX + mWidth;
		// Keeps the visible right edge within the canvas. With mWidth 400, 3 pages, panX 750 and
		// dx 100, panR is 1150. Since 1250 is not below 1200, delta is 50 and the pan ends at 800.
		float delta = (panR + dx < mWidth * pageCount) ? (float) dx : (mWidth * pageCount - panR);
		panX += delta;
		panOffset += delta;
		scrollTo(panX);
	}

	private void autoScrollForStroke(final SpenObjectStroke stroke) {
		// With a positive delay, the edge check is scheduled on mTouchTimer and then posted to the
		// main looper. Otherwise it runs at once on the calling thread.
		if (scrollDelay > 0) {
			pendingScrollTask = new TimerTask() {
				@Override
				public void run() {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The drawn rect is in canvas coordinates, and subtracting panOffset
							// puts it in view coordinates for the edge bands. The right band is
							// tested first, so a stroke touching both bands scrolls right.
							RectF r = new RectF(stroke.getDrawnRect());
							r.left -= panOffset;
							r.right -= panOffset;
							if ((rightEdgeRect != null) && r.intersect(rightEdgeRect)) {
								scrollRight(scrollStep);
							} else if ((leftEdgeRect != null) && r.intersect(leftEdgeRect)) {
								scrollLeft(scrollStep);
							}
						}
					});
				}
			};

			mTouchTimer.schedule(pendingScrollTask, scrollDelay);
		} else {
			RectF r = new RectF(stroke.getDrawnRect());
			r.left -= panOffset;
			r.right -= panOffset;
			if ((rightEdgeRect != null) && r.intersect(rightEdgeRect)) {
				scrollRight(scrollStep);
			} else if ((leftEdgeRect != null) && r.intersect(leftEdgeRect)) {
				scrollLeft(scrollStep);
			}
		}
	}

	@Override
	public void clearPenData() {
		super.clearPenData();
	}

	private SpenPageDoc.ObjectListener objectListener = new SpenPageDoc.ObjectListener() {
		@Override
		public void onObjectChanged(SpenPageDoc spenPageDoc, SpenObjectBase spenObjectBase, int i) {

		}

		@Override
		public void onObjectAdded(SpenPageDoc spenPageDoc, ArrayList<SpenObjectBase> arrayList, int i) {
			// Only the first added object is checked, and it is cast to a stroke.
			SpenObjectStroke newStroke = (SpenObjectStroke) arrayList.get(0);
			autoScrollForStroke(newStroke);
			addStrokeChangeNotificationTask();
		}

		@Override
		public void onObjectRemoved(SpenPageDoc spenPageDoc, ArrayList<SpenObjectBase> arrayList, int i) {
			ArrayList<SpenObjectBase> list = mSpenPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE);
			// If strokes remain, the removed stroke is checked against the edges. If none remain,
			// the canvas returns to the start and panOffset is reset.
			if (null != list && list.size() > 0) {
				autoScrollForStroke((SpenObjectStroke) arrayList.get(0));
			} else {
				scrollTo(0);
				panOffset = 0;
			}

			addStrokeChangeNotificationTask();
		}
	};

	/**
	 * 获取截图
	 */
	@Override
	public Bitmap capture() {
		Bitmap result;
		if (!isEmpty() && mSpenSurfaceView != null) {
			// Returns null when there are no strokes or no surface.
			result = mSpenSurfaceView.capturePage(1, 1);
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * 从左侧触碰边界滚动画布
	 */
	@Override
	public void moveScrollToLeft(int interval) {
		scrollLeft(interval);
	}

	/**
	 * 从右侧触碰边界滚动画布
	 */
	@Override
	public void moveScrollToRight(int interval) {
		scrollRight(interval);
	}
}
