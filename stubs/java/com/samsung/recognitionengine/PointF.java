// Stand-in for the signature engine's point (com.samsung.recognitionengine.PointF).
package com.samsung.recognitionengine;

public class PointF {
    final float x;
    final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
