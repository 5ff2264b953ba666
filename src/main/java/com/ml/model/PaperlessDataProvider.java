/*
 * Keeps an id and a screen-space rectangle for a layout. The rectangle is measured from a view's
 * screen position and current size. It is either passed in or measured by
 * setPaperlessLayoutRect(ViewGroup), and it must be set before the width or height getters are
 * used.
 */
package com.ml.model;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.ml.util.DisplayUtils;

public class PaperlessDataProvider {
    private String paperlessId;
    private Rect paperlessLayoutRect;

    public PaperlessDataProvider(String paperlessId) {
        this.paperlessId = paperlessId;
    }

    /**
     * Reads the x and y from getViewScreenLocation. A layout at (10, 50) that is 300x200 gives
     * Rect(10, 50, 310, 250). Before layout, the view's width and height are 0, which gives an
     * empty rect. The rect is not stored.
     */
    public Rect getCheckPaperlessLayoutRect(ViewGroup layout) {
        int[] locations = DisplayUtils.getViewScreenLocation(layout);
        int widthFix = locations[0];
        int heightFix = locations[1];
        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();
        return new Rect(widthFix, heightFix, layoutWidth + widthFix, layoutHeight + heightFix);
    }

    public String getPaperlessId() {
        return paperlessId;
    }

    /**
     * Throws if no rect has been set yet.
     */
    public int getPaperlessLayoutHeight() {
        return paperlessLayoutRect.height();
    }

    public Rect getPaperlessLayoutRect() {
        return paperlessLayoutRect;
    }

    public int getPaperlessLayoutWidth() {
        return paperlessLayoutRect.width();
    }

    public void setPaperlessLayoutRect(Rect rect) {
        paperlessLayoutRect = rect;
    }

    public void setPaperlessLayoutRect(ViewGroup layout) {
        setPaperlessLayoutRect(getCheckPaperlessLayoutRect(layout));
    }
}
