// Stand-in for the signature engine's stroke (com.samsung.recognitionengine.Stroke): touch samples in order.
package com.samsung.recognitionengine;

import java.util.ArrayList;

public class Stroke {
    final ArrayList<TouchPoint> points = new ArrayList<>();

    public void add(TouchPoint point) {
        points.add(point);
    }
}
