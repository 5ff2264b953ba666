/*
 * Base for the animators' TypeEvaluators, which change the object held in mObject in place rather
 * than building new values. It offers per-channel ARGB interpolation and linear coordinate
 * interpolation, and preDraw hands the parent shape to the renderer singleton when one was given.
 */
package com.samsung.android.spr.animation.animator;

import android.animation.TypeEvaluator;

import com.samsung.android.spr.drawable.document.shape.SprObjectBase;
import com.samsung.android.spr.drawable.engine.SprRendererFactory;

public abstract class SprAnimationAbsEvaluator implements TypeEvaluator<Object> {
    protected Object mObject;
    protected SprObjectBase mParent;

    public SprAnimationAbsEvaluator(Object value, SprObjectBase parent) {
        mObject = value;
        mParent= parent;
    }

    /**
     * Splits both colors into 8-bit A, R, G and B channels, blends each linearly and truncates
     * toward zero; e.g. 0xFF000000 to 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
     */
    protected int colorEvaluate(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        return (int) (startA + (int) (fraction * (endA - startA))) << 24 |
                (int) (startR + (int) (fraction * (endR - startR))) << 16 |
                (int) (startG + (int) (fraction * (endG - startG))) << 8 |
                (int) (startB + (int) (fraction * (endB - startB)));
    }

    protected float coordinateXEvaluate(float fraction, float x, float x1) {
        return x + fraction * (x1 - x);
    }

    protected float coordinateYEvaluate(float fraction, float y, float y1) {
        return y + fraction * (y1 - y);
    }

    /**
     * Does nothing without a parent; the color evaluator is the only subclass here that supplies
     * one.
     */
    protected void preDraw() {
        if(mParent != null) {
            SprRendererFactory.getInstance().preDraw(mParent);
        }
    }
}
