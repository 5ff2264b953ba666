/*
 * ViewPager that decides, for each gesture, whether a drag is a page swipe or a vertical scroll. A
 * down records the start point and clears both axis locks. The first move beyond the touch slop
 * locks the gesture to one axis, and later moves follow that lock. A MobileView child that can
 * still pan horizontally keeps the drag, swiping can be turned off entirely, and exceptions from
 * ViewPager's own handling are printed and treated as not handled.
 */
package com.ml.view.preview.viewPager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.ml.view.mobileview.MobileView;

public class PreviewViewPager extends ViewPager {
    private int downX;
    private int downY;
    private boolean horizontalLocked;
    private boolean verticalLocked;
    private boolean swipeEnabled = true;
    private int touchSlop;

    public PreviewViewPager(Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Distance in pixels, scaled for screen density, that a touch must travel before it counts
        // as a drag.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    private int getDeltaX(MotionEvent motionEvent) {
        return (int) Math.abs(downX - motionEvent.getX());
    }

    private int getDeltaY(MotionEvent motionEvent) {
        return (int) Math.abs(downY - motionEvent.getY());
    }

    @Override protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof MobileView) {
            // A MobileView is asked whether it can still pan against the drag direction; while a
            // zoomed page can pan, the pager leaves the drag to that page.
            return ((MobileView) v).canScrollHorizontallyFroyo(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch(MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) motionEvent.getX();
                downY = (int) motionEvent.getY();
                horizontalLocked = false;
                verticalLocked = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                horizontalLocked = false;
                verticalLocked = false;
                // Up or cancel clears the start point and both locks, and is never intercepted.
                return false;

            case MotionEvent.ACTION_MOVE:
                // A vertical lock defers to ViewPager's own handling; a horizontal lock intercepts
                // whenever swiping is enabled.
                if (verticalLocked) {
                    break;
                } else if (horizontalLocked) {
                    return swipeEnabled;
                } else {
                    int dx = getDeltaX(motionEvent);
                    int dy = getDeltaY(motionEvent);
                    // Horizontal needs dx beyond the slop and more than twice dy, e.g. slop 16
                    // with dx 40 and dy 15 locks horizontally, while dx 40 and dy 25 locks
                    // vertically because 20 is not more than 25.
                    if (dx > touchSlop && dx * 0.5f > dy) {
                        horizontalLocked = true;
                        return swipeEnabled;
                    } else if (dy > touchSlop) {
                        verticalLocked = true;
                    }
                }
                break;
        }

        if (swipeEnabled) {
            try {
                // An IllegalArgumentException from ViewPager is printed and the event is not
                // intercepted.
                return super.onInterceptTouchEvent(motionEvent);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    @Override public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // With swiping disabled, or after an exception, the event is reported as not consumed.
            if (swipeEnabled) return super.onTouchEvent(motionEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        swipeEnabled = swipeEnable;
    }
}
