/*
 * Factory for pen input views: each method builds a Spen-backed view when the Spen flag is on and
 * SpenUtil reports the feature enabled for the activity, and otherwise falls back to the plain
 * SignView. The guideline text is set through a cast to the concrete class, because SignInputView
 * declares no such setter, and every view is returned with a transparent background.
 */
package com.ml.inputmethod.tools;

import android.app.Activity;
import android.graphics.Color;

import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.tools.pen.SignExpandableView;
import com.ml.inputmethod.tools.pen.SignInputView;
import com.ml.inputmethod.tools.pen.SignView;
import com.ml.inputmethod.tools.pen.spen.SpenExpandableView;
import com.ml.inputmethod.tools.pen.spen.SpenRecognitionView;
import com.ml.inputmethod.tools.pen.spen.SpenUtil;
import com.ml.inputmethod.tools.pen.spen.SpenView;

import java.util.ArrayList;

public class InputToolProvider
{
    /**
     * Basic single-cell view; here the Spen choice and the Spen-only mode come from the global
     * InputMethodConstants flags rather than parameters, and only the Spen view is given the
     * stroke listener.
     */
    public static SignInputView getSignInputView(Activity activity, int cellWidth, int viewHeight, String guideLineText, SignInputView.OnStrokeChangeListener listener)
    {
        SignInputView inputView;
        if (InputMethodConstants.USE_SPEN && SpenUtil.isSpenFeatureEnabled(activity))
        {
            inputView = new SpenView(activity, cellWidth, viewHeight, InputMethodConstants.USE_SPEN_ONLY, listener);
            ((SpenView)inputView).setGuidelineText(guideLineText);
        }
        else
        {
            inputView = new SignView(activity, cellWidth, viewHeight);
            ((SignView)inputView).setGuidelineText(guideLineText);
        }
        // Done on both branches so the caller's layout behind the drawing area shows through.
        inputView.setBackgroundColor(Color.TRANSPARENT);
        return inputView;
    }

    /**
     * Scrolling view whose content spans segmentCount cells of cellWidth; leftZone and rightZone
     * are edge widths that trigger an auto-scroll of scrollStep. The Spen branch is one view
     * taking every argument, while the fallback wraps a wider SignView in SignExpandableView,
     * which installs its own stroke listener on that SignView to drive the auto-scroll.
     */
    public static SignInputView getExpendableSignInputView(Activity activity, int cellWidth, int viewHeight, String guideLineText,
                                                           boolean useSpen, boolean useSpenOnly, int segmentCount, float leftZone, float rightZone,
                                                           int scrollStep, long lastLetterDelay, SignInputView.OnScrollChangedListener scrollListener,
                                                           SignInputView.OnStrokeChangeListener mStrokeChangeListener,
                                                           ArrayList<PenPoint> arrVertex)
    {
        SignInputView inputView;
        if (useSpen && SpenUtil.isSpenFeatureEnabled(activity))
        {
            inputView = new SpenExpandableView(activity, cellWidth, viewHeight, useSpenOnly, segmentCount,
                    leftZone, rightZone, scrollStep, lastLetterDelay, scrollListener, mStrokeChangeListener, arrVertex);
            ((SpenExpandableView)inputView).setGuidelineText(guideLineText);
        }
        else
        {
            SignView signView = new SignView(activity, cellWidth, viewHeight, segmentCount);
            // Guideline goes on the inner SignView before wrapping, since the wrapper exposes no
            // guideline setter.
            signView.setGuidelineText(guideLineText);
            inputView = new SignExpandableView(activity, signView, cellWidth, viewHeight, segmentCount, leftZone, rightZone, scrollStep, scrollListener);
        }
        inputView.setBackgroundColor(Color.TRANSPARENT);
        return inputView;
    }

    /**
     * Recognition variant; its fallback is the same plain SignView as the basic method and
     * receives no stroke listener.
     */
    public static SignInputView getRecognitionSignInputView(Activity activity, int cellWidth, int viewHeight, String guideLineText,
                                                            boolean useSpen, boolean useSpenOnly,
                                                            SignInputView.OnStrokeChangeListener mStrokeChangeListener)
    {
        SignInputView inputView;
        if (useSpen && SpenUtil.isSpenFeatureEnabled(activity))
        {
            inputView = new SpenRecognitionView(activity, cellWidth, viewHeight, useSpenOnly, mStrokeChangeListener);
            ((SpenRecognitionView)inputView).setGuidelineText(guideLineText);
        }
        else
        {
            inputView = new SignView(activity, cellWidth, viewHeight);
            ((SignView)inputView).setGuidelineText(guideLineText);
        }
        inputView.setBackgroundColor(Color.TRANSPARENT);
        return inputView;
    }
}
