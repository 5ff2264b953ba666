// Stand-in for the pen SDK's shape object (com.samsung.android.sdk.pen.document.SpenObjectShape, type 7):
// its outline is its rect.
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

public class SpenObjectShape extends SpenObjectShapeBase {
    public SpenObjectShape() {
        super(7);
    }

    /** Fills path with the outline: a move and four lines round the rect, then a close. */
    public void getPath(SpenPath path) {
        RectF r = getRect();
        float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}, {r.left, r.top}};
        for (int i = 0; i < corners.length; i++) {
            SpenPath.Segment segment = new SpenPath.Segment();
            segment.type = i == 0 ? 1 : 2;
            segment.x = corners[i][0];
            segment.y = corners[i][1];
            path.segments.add(segment);
        }
        SpenPath.Segment close = new SpenPath.Segment();
        close.type = 6;
        path.segments.add(close);
    }
}
