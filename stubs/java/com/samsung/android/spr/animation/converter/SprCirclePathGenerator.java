// Stand-in for the vector-drawable SDK's circle path maker (com.samsung.android.spr.animation.converter.
// SprCirclePathGenerator): a closed circle of cubic segments, laid out like a degenerate morph path
// (a move, 4 cubics for type 1 or else 8, a close) so that the two can be morphed into each other.
package com.samsung.android.spr.animation.converter;

import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath;
import com.samsung.android.spr.drawable.document.shape.SprObjectShapePath.PathInfo;

import java.util.ArrayList;

class SprCirclePathGenerator {
    /**
     * Starts at the top point; direction 1 runs through the left side first, as
     * SprShapeConverter's circles do, any other direction through the right side.
     */
    static ArrayList<PathInfo> makePath(float cx, float cy, float radius, int type, int direction) {
        SprObjectShapePath circle = new SprObjectShapePath();
        int count = type == 1 ? 4 : 8;
        double step = (direction == 1 ? -2 : 2) * Math.PI / count;
        float k = (float) (4.0 / 3.0 * Math.tan(Math.abs(step) / 4) * radius * Math.signum(step));
        double a = -Math.PI / 2;
        circle.moveTo(cx, cy - radius);
        for (int i = 0; i < count; i++) {
            double b = a + step;
            float ax = (float) (cx + radius * Math.cos(a));
            float ay = (float) (cy + radius * Math.sin(a));
            float bx = (float) (cx + radius * Math.cos(b));
            float by = (float) (cy + radius * Math.sin(b));
            circle.cubicTo(ax - k * (float) Math.sin(a), ay + k * (float) Math.cos(a),
                    bx + k * (float) Math.sin(b), by - k * (float) Math.cos(b), bx, by);
            a = b;
        }
        circle.close();
        return circle.mPathInfoList;
    }
}
