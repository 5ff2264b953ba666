/*
 * Common contract for pen drawing surfaces: stroke data as PenPoint lists, bitmap capture, pen
 * style and erase settings, guideline display, clearing and teardown.
 */
package com.ml.inputmethod.tools.pen;

import android.graphics.Bitmap;

import com.ml.inputmethod.data.PenPoint;

import java.util.ArrayList;

public interface ISignInput
{
    void recalcVertex(int x, int y, int width, int height, int m, int n);

    void recalcVertex(int x, int y, int width, int height);

    void clearPenData();

    boolean isEmpty();

    /**
     * The flag lets an implementation trim the image; SignExpandableView crops to the pen area and
     * returns null when there are no points.
     */
    Bitmap capture(boolean isCrop);

    Bitmap capture();

    void destroyPen();

    void setPenColor(int color);

    void setPenEnable(boolean isEnable);

    void setAntiAlias(boolean isAntiAlias);

    void setEraseMode(boolean isErase, int penSize);

    void setPenStrokeWidth(int width);

    void setArrVertex(ArrayList<PenPoint> arrVertex);

    ArrayList<PenPoint> getArrVertex();

    void hideGuideLine();

    void displayGuideLine();

    int getStrokeCount();
}
