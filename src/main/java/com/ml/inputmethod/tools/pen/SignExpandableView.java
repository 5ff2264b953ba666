/*
 * Wraps a SignInputView that is segmentCount cells wide inside a horizontal scroll container,
 * treating cellWidth as the visible width, and delegates all pen operations to it. Each
 * stroke-change notice from the inner view checks the last stroke; if it reaches the right or left
 * edge zone of the visible area, the container scrolls by scrollStep, clamped to the content, and
 * the inner view is told the new scroll X. scrollOffset mirrors the scroll so stroke bounds can be
 * turned into visible coordinates, and clearPenData resets both.
 */
package com.ml.inputmethod.tools.pen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.Stroke;
import com.ml.inputmethod.util.CommUtils;
import com.ml.inputmethod.util.PenPointUtils;

import java.util.ArrayList;

public class SignExpandableView extends SignInputView
{
    private int segmentCount;
    private int viewHeight;
    private int cellWidth;
    private SignInputView inputView;
    private int contentWidth;
    private ScrollContainer scrollContainer;
    /**
     * Running sum of applied scroll deltas, kept equal to the container's scroll X by
     * scrollRightBy, scrollLeftBy and clearPenData.
     */
    private float scrollOffset;

    /**
     * Edge zones in visible coordinates; a zone stays null when its width is zero or less, which
     * disables scrolling that way.
     */
    private RectF leftZone;
    private RectF rightZone;

    private int scrollStep;

    private OnScrollChangedListener scrollListener;

    public SignExpandableView(Activity activity, SignInputView inputView, int cellWidth, int viewHeight,
                              int segmentCount, float leftZone, float rightZone,
                              int scrollStep, OnScrollChangedListener scrollChangedListener)
    {
        super(activity.getBaseContext());

        this.segmentCount = segmentCount;
        this.inputView = inputView;
        // With 3 segments of 300 px the inner view is 900 px wide.
        this.contentWidth = segmentCount * cellWidth;
        this.viewHeight = viewHeight;
        this.cellWidth = cellWidth;
        this.scrollStep = scrollStep;

        scrollContainer = new ScrollContainer(activity.getBaseContext());
        scrollContainer.setScrollbarFadingEnabled(false);
        scrollListener = scrollChangedListener;
        scrollContainer.addView(inputView, contentWidth, viewHeight);
        addView(scrollContainer, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        if (leftZone > 0)
        {
            this.leftZone = new RectF(0, 0, leftZone,viewHeight);
        }
        if (rightZone > 0)
        {
            // Covers the last rightZone pixels of the visible width: cellWidth 300 and rightZone
            // 40 give x from 260 to 300.
            this.rightZone = new RectF(cellWidth - rightZone, 0, cellWidth, viewHeight);
        }
        // Replaces any listener on the inner view with the auto-scroll handler; the one-argument
        // overload also turns on the delayed timer notice.
        inputView.setStrokeChangeListener(strokeListener);

        scrollContainer.scrollTo(0, 0);
    }

    /**
     * Posted on the main looper after a stroke change; only the most recent stroke decides whether
     * to scroll, and nothing happens without stroke data.
     */
    private SignInputView.OnStrokeChangeListener strokeListener = new SignInputView.OnStrokeChangeListener()
    {
        @Override
        public void onStrokeChange()
        {
            ArrayList<Stroke> arrStroke = getPenInputData();
            if(arrStroke != null && arrStroke.size() > 0)
            {
                Stroke lastStroke = arrStroke.get(arrStroke.size()- 1);
                RectF drawRectF = lastStroke.getDrawRectF();
                autoScrollToStroke(drawRectF);
            }
        }
    };

    // Scrolls when the last stroke, in visible coordinates, touches the left or right edge zone
    private void autoScrollToStroke(RectF drawRectF)
    {
        RectF checkRectF = new RectF(drawRectF);
        checkRectF.left -= scrollOffset;
        checkRectF.right -= scrollOffset;
        // RectF.intersect alters checkRectF only when it returns true, so the left test still sees
        // the unmodified rectangle; the right zone wins when a stroke touches both.
        if (rightZone != null && checkRectF.intersect(rightZone))
            moveScrollToRight(scrollStep);
        else if (leftZone != null && checkRectF.intersect(leftZone))
            moveScrollToLeft(scrollStep);
    }

    /**
     * Keeps the visible window inside the content: with cellWidth 300, 3 segments, scroll 500 and
     * step 200 the end would be 1000, past 900, so the step shrinks to 100 and the scroll lands at
     * 600.
     */
    private void scrollRightBy(int step)
    {
        float currentScroll = scrollContainer.getScrollX();
        float deltaWidth = step;
        if (currentScroll + cellWidth + deltaWidth >= cellWidth * segmentCount)
        {
            deltaWidth = (cellWidth * segmentCount - (currentScroll + cellWidth));
        }
        float nextScroll = currentScroll + deltaWidth;
        scrollOffset += deltaWidth;
        scrollContainer.scrollTo((int)nextScroll, 0);
    }

    /**
     * Clamps at zero: from scroll 50 a step of 100 is cut to 50, ending at 0.
     */
    private void scrollLeftBy(int step)
    {
        float currentScroll = scrollContainer.getScrollX();
        float deltaWidth = step;

        if (currentScroll - deltaWidth <= 0)
            deltaWidth = currentScroll;

        float nextScroll = currentScroll - deltaWidth;
        scrollOffset -= deltaWidth;
        scrollContainer.scrollTo((int)nextScroll, 0);
    }

    /**
     * Only SignView exposes stroke data; any other inner view yields null, so auto-scroll never
     * fires for it.
     */
    private ArrayList<Stroke> getPenInputData() {
        if (inputView instanceof SignView) {
            return ((SignView) inputView).getPenInputData();
        }
        return null;
    }

    @Override
    public Bitmap capture(boolean isCrop)
    {
        // Trims the bitmap to the pen point area with a 4 dp margin converted to pixels, returning
        // null when there is no bitmap or no points.
        if (isCrop) {
            Bitmap bitmap = capture();
            ArrayList<PenPoint> arrPen = getArrVertex();
            if (bitmap != null && arrPen != null && arrPen.size() > 0)
                return PenPointUtils.cropPenArea(bitmap, arrPen, (int)(CommUtils.convertDpToPixel(4, getContext())));
            return null;
        }
        return capture();
    }

    @Override
    public Bitmap capture()
    {
        return inputView.capture();
    }

    @Override
    public void clearPenData()
    {
        inputView.clearPenData();
        // Scroll position and scrollOffset are reset together so later edge checks start from the
        // first cell again.
        scrollContainer.scrollTo(0, 0);
        scrollOffset = 0;
    }

    @Override
    public void destroyPen()
    {
        inputView.destroyPen();
    }

    @Override
    public void displayGuideLine() {
        inputView.displayGuideLine();
    }

    @Override
    public ArrayList<PenPoint> getArrVertex()
    {
        return inputView.getArrVertex();
    }

    @Override
    public int getStrokeCount() {
        return inputView.getStrokeCount();
    }

    @Override
    public void hideGuideLine() {
        inputView.hideGuideLine();
    }

    @Override
    public boolean isEmpty()
    {
        return inputView.isEmpty();
    }

    @Override
    public void moveScrollToLeft(int distance)
    {
        // The inner view receives the absolute scroll X after clamping, not the requested
        // distance.
        scrollLeftBy(distance);
        int scrollX = scrollContainer.getScrollX();
        inputView.moveScrollToLeft(scrollX);
    }

    @Override
    public void moveScrollToRight(int distance)
    {
        scrollRightBy(distance);
        int scrollX = scrollContainer.getScrollX();
        inputView.moveScrollToRight(scrollX);
    }

    @Override
    public void recalcVertex(int parentW, int parentH, int limitRight, int limitBottom)
    {
        inputView.recalcVertex(parentW, parentH, limitRight, limitBottom);
    }

    @Override
    public void recalcVertex(int parentW, int parentH, int limitRight, int limitBottom, int parentRight, int parentBottom)
    {
        inputView.recalcVertex(parentW, parentH, limitRight, limitBottom, parentRight, parentBottom);
    }

    @Override
    public void setAntiAlias(boolean isAntiAlias)
    {
        inputView.setAntiAlias(isAntiAlias);
    }

    @Override
    public void setArrVertex(ArrayList<PenPoint> arrVertex)
    {
        inputView.setArrVertex(arrVertex);
    }

    @Override
    public void setEraseMode(boolean isErase, int eraseSize)
    {
        inputView.setEraseMode(isErase, eraseSize);
    }

    @Override
    public void setPenColor(int color)
    {
        inputView.setPenColor(color);
    }

    @Override
    public void setPenEnable(boolean isEnable)
    {
        inputView.setPenEnable(isEnable);
    }

    @Override
    public void setPenStrokeWidth(int width)
    {
        inputView.setPenStrokeWidth(width);
    }

    /**
     * Container the user cannot drag; it moves only through scrollTo calls from this class, and
     * never intercepting leaves every touch to the drawing child.
     */
    private class ScrollContainer extends HorizontalScrollView {
        public ScrollContainer(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
            // do not scroll by slide
        }

        @Override
        protected boolean dispatchHoverEvent(MotionEvent event) {
            // Returns true without calling the base method, so hover events are consumed here and
            // never reach the drawing child.
            return true;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Reports the new left position before normal handling, which includes the
            // programmatic scrolls made by this class.
            if(scrollListener != null)
                scrollListener.onScrollChanged(l);
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
