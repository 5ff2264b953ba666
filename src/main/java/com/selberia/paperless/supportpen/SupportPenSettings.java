/*
 * Plain mutable holder for the pen popup's sizes, choices and current selection, filled and
 * updated by SupportPenPopupWindow.
 */
package com.selberia.paperless.supportpen;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;

/** This is stored essential settings. */
public class SupportPenSettings {
    public int mWidth;
    public int mHeight;

    public List<String> mColorList;
    public Pair<Integer, Integer> mThicknessRange;
    /**
     * Maps each opacity cell key to the alpha value stored when that cell is chosen.
     */
    public HashMap<Integer,Integer> mOpacityMap;

    public int mCellSpanCount;
    public int mSelectedBorderResId;
    public int mEssenImgResId;

    public String mEssenColor;
    public String mSelectedColor;
    public int mSelectedOpacity;
    public int mSelectedThickness;
}
