/*
 * Lets swipe paging be switched off with setPagingEnabled; while it is off, move events never
 * reach the ViewPager's own handling, but other touch events still do.
 */
package com.lanvonor.ods.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be disabled.
 */
public class PageableViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public PageableViewPager(Context context) {
        super(context);
    }

    public PageableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // When paging is off, interception always reports false so child views keep the gesture; a
        // non-move event the pager would intercept goes to its onTouchEvent instead.
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            if (super.onInterceptTouchEvent(ev)) {
                super.onTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return ev.getAction() != MotionEvent.ACTION_MOVE && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
