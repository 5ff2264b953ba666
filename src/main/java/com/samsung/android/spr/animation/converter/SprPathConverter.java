/*
 * Rewrites single path entries in place as cubic entries, so paths built from lines, quads and
 * closes can be matched cubic to cubic.
 */
package com.samsung.android.spr.animation.converter;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;

public class SprPathConverter {
    /**
     * Makes a straight cubic from prev's point back to the moveto point, with controls at one and
     * two thirds of the way: prev (0,0) and move (3,6) give (1,2) and (2,4).
     */
    public static void convertCloseToCubic(SprObjectShapePath.PathInfo dst, SprObjectShapePath.PathInfo prev, SprObjectShapePath.PathInfo move) {
        float subX = move.x - prev.x;
        float subY = move.y - prev.y;
        float divide = 3;
        float centerX = subX / divide;
        float centerY = subY / divide;
        dst.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;

        dst.x = move.x;
        dst.y = move.y;

        dst.x1 = prev.x + centerX;
        dst.y1 = prev.y + centerY;

        dst.x2 = move.x - centerX;
        dst.y2 = move.y - centerY;
    }

    /**
     * Applies the same thirds rule, ending at dst's own point.
     */
    public static void convertLineToCubic(SprObjectShapePath.PathInfo dst, SprObjectShapePath.PathInfo prev) {
        float subX = dst.x - prev.x;
        float subY = dst.y - prev.y;
        float divide = 3;
        float centerX = subX / divide;
        float centerY = subY / divide;
        dst.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
        dst.x1 = prev.x + centerX;
        dst.y1 = prev.y + centerY;
        dst.x2 = dst.x - centerX;
        dst.y2 = dst.y - centerY;
    }

    static public void convertLineToQuad(SprObjectShapePath.PathInfo dst, SprObjectShapePath.PathInfo prev) {
        // quad type
        dst.type = 3;
        dst.x1 = dst.x;
        dst.y1 = dst.y;
    }

    /**
     * Places each cubic control two thirds of the way from an end toward the quad control. x2 is
     * set before x1 is overwritten because both read the old control: prev (0,0), control (3,3),
     * end (6,0) give (2,2) and (4,2).
     */
    public static void convertQuadToCubic(SprObjectShapePath.PathInfo dst, SprObjectShapePath.PathInfo prev) {
        dst.type = SprObjectShapePath.TYPE_BEZIER_CURVETO;
        dst.x2 = dst.x + (dst.x1 - dst.x) * 2 / 3;
        dst.y2 = dst.y + (dst.y1 - dst.y) * 2 / 3;
        dst.x1 = prev.x + (dst.x1 - prev.x) * 2 / 3;
        dst.y1 = prev.y + (dst.y1 - prev.y) * 2 / 3;
    }
}
