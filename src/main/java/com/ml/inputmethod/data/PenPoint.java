package com.ml.inputmethod.data;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Mutable point with public fields. scale and transform change this instance, so copy it with the
 * copy constructor first if the original must be kept.
 */
public class PenPoint implements Serializable {
    /** Pinned to the value the saved form has always had, so strokes in earlier temporary saves still read back. */
    private static final long serialVersionUID = -7242606630888386117L;
    public float x;
    public float y;
    public float pressure;
    public int timeStamp;
    public boolean isDraw;

    /**
     * Orders by x alone. Points with equal x compare as 0 whatever their y, and a NaN x also
     * compares as 0.
     */
    public static final Comparator<PenPoint> VERTEX_COMPARATOR_X = new Comparator<PenPoint>() {
        @Override
        public int compare(PenPoint arg0, PenPoint arg1) {
            if (arg0.x < arg1.x) {
                return -1;
            } else if (arg0.x > arg1.x) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Orders by y alone. Equal y, or NaN, compares as 0.
     */
    public static final Comparator<PenPoint> VERTEX_COMPARATOR_Y = new Comparator<PenPoint>() {
        @Override
        public int compare(PenPoint arg0, PenPoint arg1) {
            if (arg0.y < arg1.y) {
                return -1;
            } else if (arg0.y > arg1.y) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * @param aX
     * @param aY
     * @param aPressure
     * @param aTimeStamp
     * @param aIsDraw
     */
    public PenPoint(float aX, float aY, float aPressure, int aTimeStamp, boolean aIsDraw) {
        super();
        this.x = aX;
        this.y = aY;
        this.pressure = aPressure;
        this.timeStamp = aTimeStamp;
        this.isDraw = aIsDraw;
    }

    /**
     * @param aX
     * @param aY
     * @param aPressure
     * @param aIsDraw
     */
    public PenPoint(float aX, float aY, float aPressure, boolean aIsDraw) {
        // timeStamp is set to -1 when none is given.
        this(aX, aY, aPressure, -1, aIsDraw);
    }

    /**
     * @param aX
     * @param aY
     */
    public PenPoint(float aX, float aY) {
        // pressure and timeStamp are -1 and isDraw is false.
        this(aX, aY, -1, -1, false);
    }

    /**
     * @param aPenPoint
     */
    public PenPoint(PenPoint aPenPoint) {
        // Copies all five fields, so later changes to either point do not affect the other.
        this(aPenPoint.x, aPenPoint.y, aPenPoint.pressure, aPenPoint.timeStamp, aPenPoint.isDraw);
    }

    /**
     * <b>@methodName: </b> equals
     * <b>@description: </b>비교
     * @param obj
     * @return
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Only x and y are compared; pressure, timeStamp and isDraw are ignored.
        PenPoint objPoint = (PenPoint)obj;
        if (this.x == objPoint.x && this.y == objPoint.y) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Built from x and y only, matching equals; 0.0 and -0.0 hash alike.
        int hx = (this.x == 0.0f) ? 0 : Float.floatToIntBits(this.x);
        int hy = (this.y == 0.0f) ? 0 : Float.floatToIntBits(this.y);
        return 31 * hx + hy;
    }

    /**
     * <b>@methodName: </b> scale
     * <b>@description: </b> X, Y에 Factor 를 곱하여 변경한다.
     * @param fxFactor
     * @param fyFactor
     */
    public void scale(float fxFactor, float fyFactor) {

        // Multiplies in place. For example, (10, 4) scaled by (2, 0.5) becomes (20, 2).
        this.x *= fxFactor;
        this.y *= fyFactor;
    }

    /**
     * <b>@methodName: </b> transform
     * <b>@description: </b> X,Y에 dx, dy 를 더하여 변경한다.
     * @param dx
     * @param dy
     */
    public void transform(float dx, float dy) {

        // Adds in place. For example, (10, 4) moved by (-3, 1) becomes (7, 5).
        this.x += dx;

        this.y += dy;
    }
}
