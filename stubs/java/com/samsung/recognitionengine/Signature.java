// Stand-in for the signature engine's signature (com.samsung.recognitionengine.Signature): strokes in
// order. shape() gives the form this stand-in compares: every point of every stroke, centred on the
// bounding box, scaled by its larger side and resampled to SIZE points evenly spaced along the ink.
package com.samsung.recognitionengine;

import java.util.ArrayList;

public class Signature {
    static final int SIZE = 64;
    final ArrayList<Stroke> strokes = new ArrayList<>();

    public void add(Stroke stroke) {
        strokes.add(stroke);
    }

    int pointCount() {
        int count = 0;
        for (Stroke stroke : strokes) {
            count += stroke.points.size();
        }
        return count;
    }

    /** x0, y0, x1, y1, ... of SIZE points, or null with fewer than two points. */
    float[] shape() {
        ArrayList<PointF> all = new ArrayList<>();
        for (Stroke stroke : strokes) {
            for (TouchPoint point : stroke.points) {
                all.add(point.point);
            }
        }
        if (all.size() < 2) {
            return null;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : all) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        float scale = Math.max(Math.max(maxX - minX, maxY - minY), 1e-6f);
        float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
        float[] lengths = new float[all.size()];
        for (int i = 1; i < all.size(); i++) {
            lengths[i] = lengths[i - 1] + (float) Math.hypot(all.get(i).x - all.get(i - 1).x, all.get(i).y - all.get(i - 1).y);
        }
        float total = lengths[all.size() - 1];
        float[] shape = new float[SIZE * 2];
        int j = 1;
        for (int k = 0; k < SIZE; k++) {
            float at = total * k / (SIZE - 1);
            while (j < all.size() - 1 && lengths[j] < at) {
                j++;
            }
            float span = lengths[j] - lengths[j - 1];
            float t = span > 0 ? Math.min(1, Math.max(0, (at - lengths[j - 1]) / span)) : 1;
            PointF a = all.get(j - 1), b = all.get(j);
            shape[2 * k] = (a.x + (b.x - a.x) * t - cx) / scale;
            shape[2 * k + 1] = (a.y + (b.y - a.y) * t - cy) / scale;
        }
        return shape;
    }

    /** Mean distance between corresponding points of two shapes. */
    static float distance(float[] a, float[] b) {
        float sum = 0;
        for (int k = 0; k < SIZE; k++) {
            sum += (float) Math.hypot(a[2 * k] - b[2 * k], a[2 * k + 1] - b[2 * k + 1]);
        }
        return sum / SIZE;
    }
}
