/*
 * Holds a cubic Bezier curve as its start, two control and end points and estimates its length.
 * length evaluates the curve through point at evenly spaced t values and sums the straight chords
 * between the samples.
 */
package com.ml.data;

public class Bezier {
	public Vertex startPoint;
	public Vertex control1;
	public Vertex control2;
	public Vertex endPoint;

	public Bezier(Vertex start, Vertex c1, Vertex c2, Vertex end) {
		this.startPoint = start;
		this.control1 = c1;
		this.control2 = c2;
		this.endPoint = end;
	}

    /**
     * Takes 11 samples, t = 0 to 1 in steps of 0.1, so 10 chords are summed; a total below 1, such
     * as for a curve whose four points coincide, is returned as 1.
     */
    public float length() {
        double lastx = 0;
        double lasty = 0;
        int steps = 10;
        float length = 0;
        for (int i = 0; i <= steps; i++) {
            float t = ((float) i / steps);
            double x = point(t, startPoint.x, control1.x, control2.x, endPoint.x);
            double y = point(t, startPoint.y, control1.y, control2.y, endPoint.y);
            if (i > 0) {
                double d = (x - lastx) * (x - lastx) + (y - lasty) * (y - lasty);
                double sqrt = Math.sqrt(d);
                length += sqrt;
            }
            lastx = x;
            lasty = y;
        }
        return Math.max(1, length);
    }

    /**
     * Cubic Bernstein form for one axis; t = 0 gives start and t = 1 gives end.
     */
    public double point(float t, float start, float c1, float c2, float end) {
        return (start * (1.0 - t) * (1.0 - t) * (1.0 - t)) + (3.0 * c1 * (1.0 - t) * (1.0 - t) * t) + (3.0 * c2 * (1.0 - t) * t * t) + (end * t * t * t);
    }

}
