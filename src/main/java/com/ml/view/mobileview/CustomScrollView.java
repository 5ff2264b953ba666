/*
 * ScrollView that reports when scrolling has settled. After a finger lift or a programmatic
 * scrollTo, it samples the scroll Y every scrollCheckInterval milliseconds and calls the
 * onScrollStopped hook once two samples match. It can be locked against touch scrolling, and it
 * swallows hover events.
 */
package com.ml.view.mobileview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private int scrollCheckInterval = 100;
	private int lastScrollY;
	private boolean canScrollVertically = true;

	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newPosition = getScrollY();
			// Example: a lift at Y 300 followed by a sample of 420 re-posts the check, and a next
			// sample of 420 ends polling.
			if (lastScrollY - newPosition == 0) {
				onScrollStopped((int) getScaleY());
			} else {
				lastScrollY = getScrollY();
				postDelayed(scrollerTask, scrollCheckInterval);
			}
		}
	};

	public CustomScrollView(Context context) {
		super(context);
	}

	private boolean handleActionUp(MotionEvent ev) {
		boolean isHandled = false;
		int action = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_UP:
				startScrollerTask();
				break;
		}

		return isHandled;
	}

	@Override
	protected boolean dispatchHoverEvent(MotionEvent event) {
		// Reporting hover as handled keeps it from reaching child views.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (handleActionUp(ev))
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	protected void onScrollStopped(int y) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canScrollVertically == false) {
			// The touch is consumed, so the superclass never scrolls while locked.
			return true;
		}

		if (handleActionUp(ev))
			return false;

		try {
			// An IllegalArgumentException from the superclass is printed, and the event is
			// reported as unhandled.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y == getScrollY()) {
			onScrollStopped(y);
		} else {
			lastScrollY = y;
			startScrollerTask();
			super.scrollTo(x, y);
		}
	}

	public void setCanScrollVertically(boolean canScroll) {
		canScrollVertically = canScroll;
	}

	public void startScrollerTask() {
		lastScrollY = this.getScrollY();
		postDelayed(scrollerTask, scrollCheckInterval);
	}
}
