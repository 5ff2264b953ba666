/*
 * Animates a color attribute of a parent shape, cross-fading between solid colors and gradients in
 * two halves. Up to fraction 0.5 the parent's attribute is swapped for a clone of the start value,
 * and its colors move toward one stop color taken from whichever side has a gradient. After that
 * it is swapped for a clone of the end value, and the colors move from that stop color to the
 * target's own colors. Each change is written into the shared attribute object, and then preDraw
 * prepares the parent for redrawing.
 */
package com.samsung.android.spr.animation.animator;

import com.samsung.android.spr.drawable.document.attribute.SprAttributeColor;
import com.samsung.android.spr.drawable.document.shape.SprObjectBase;

public class SprAnimationColorEvaluator extends SprAnimationAbsEvaluator {
    /**
     * The source last cloned by checkType; comparing against it by reference makes the
     * clone-and-swap happen once per half rather than every frame.
     */
    private Object mClonedObject;

    public SprAnimationColorEvaluator(SprAttributeColor value, SprObjectBase parent) {
        super(value, parent);
    }

    // Replaces the animated attribute in the parent's list with a clone of the given source.
    private SprAttributeColor checkType(SprAttributeColor from, SprAttributeColor current) {
        // The new clone takes the old attribute's list index, so drawing order is kept. If cloning
        // fails the stack trace is printed, current is kept and mClonedObject stays unchanged, so
        // the next frame tries again.
        if(mClonedObject != from) {
            try {
                int index = mParent.mAttributeList.indexOf(mObject);
                mParent.mAttributeList.remove(mObject);
                current = from.clone();
                mObject = current;
                mParent.mAttributeList.add(index, (SprAttributeColor)mObject);
                mClonedObject = from;
            } catch(CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        mObject = current;
        return current;
    }

    private void evaluateFill(float fraction, SprAttributeColor fromColor, SprAttributeColor toColor) {
        ((SprAttributeColor)mObject).color = colorEvaluate(fraction, fromColor.color, toColor.color);
    }

    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        // Fractions outside 0 to 1 leave the attribute as it is and skip preDraw.
        if (fraction > 1) {
            return mObject;
        }
        if (fraction < 0) {
            return mObject;
        }

        SprAttributeColor fromColor = (SprAttributeColor)from;
        SprAttributeColor toColor = (SprAttributeColor)to;
        SprAttributeColor result = (SprAttributeColor)mObject;

        // Each half doubles its local progress, e.g. fraction 0.25 blends at 0.5 in the first
        // half, and 0.75 gives (0.75 - 0.5) * 2 = 0.5 in the second.
        if (fraction <= 0.5) {
            result = checkType(fromColor, result);

            if (fromColor.gradient != null || toColor.gradient != null) {
                if (fromColor.gradient == null && toColor.gradient != null) {
                    result.color = colorEvaluate(fraction * 2, fromColor.color, toColor.gradient.colors[toColor.gradient.colors.length - 1]);
                } else if (fromColor.gradient != null && toColor.gradient == null) {
                    // The result is a clone of the start gradient, so its stops line up with
                    // fromColor's and each one fades toward that gradient's last stop.
                    for (int i = 0; i < result.gradient.colors.length; i++) {
                        result.gradient.colors[i] = colorEvaluate(fraction * 2, fromColor.gradient.colors[i], fromColor.gradient.colors[fromColor.gradient.colors.length - 1]);
                    }
                    result.gradient.updateGradient();
                } else if (fromColor.gradient != null && toColor.gradient != null) {
                    for (int i = 0; i < result.gradient.colors.length; i++) {
                        result.gradient.colors[i] = colorEvaluate(fraction * 2, fromColor.gradient.colors[i], toColor.gradient.colors[toColor.gradient.colors.length - 1]);
                    }
                    result.gradient.updateGradient();
                }
            } else {
                // Both sides are solid: the fraction is used undoubled, and the method returns
                // here after preDraw.
                evaluateFill(fraction, fromColor, toColor);
                preDraw();

                return mObject;
            }
        } else {
            // From here the result is a clone of the end value, so the loops below walk toColor's
            // gradient stops.
            result = checkType(toColor, result);

            if (fromColor.gradient != null || toColor.gradient != null) {
                if (fromColor.gradient == null && toColor.gradient != null) {
                    for (int i = 0; i < result.gradient.colors.length; i++) {
                        result.gradient.colors[i] = colorEvaluate((fraction - 0.5f) * 2, toColor.gradient.colors[toColor.gradient.colors.length - 1], toColor.gradient.colors[i]);
                    }
                    result.gradient.updateGradient();
                } else if (fromColor.gradient != null && toColor.gradient == null) {
                    result.color = colorEvaluate((fraction - 0.5f) * 2, fromColor.gradient.colors[fromColor.gradient.colors.length - 1], toColor.color);
                } else if (fromColor.gradient != null && toColor.gradient != null) {
                    for (int i = 0; i < result.gradient.colors.length; i++) {
                        result.gradient.colors[i] = colorEvaluate((fraction-0.5f)*2, toColor.gradient.colors[toColor.gradient.colors.length - 1], toColor.gradient.colors[i]);
                    }
                    result.gradient.updateGradient();
                }
            } else {
                evaluateFill(fraction, fromColor, toColor);
                preDraw();

                return mObject;
            }
        }

        preDraw();

        return mObject;
    }
}
