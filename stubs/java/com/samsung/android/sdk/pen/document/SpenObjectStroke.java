/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.document;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenObjectStroke extends SpenObjectBase {
	private PointF[] points = new PointF[0];
	private float[] pressures = new float[0];
	private int[] timeStamps = new int[0];
	private float[] orientations = new float[0];
	private float[] tilts = new float[0];

	public SpenObjectStroke() {
	}

	public SpenObjectStroke(String penName) {
		setPenName(penName);
	}

	public void addPoint(PointF point, float pressure, int timeStamp) {
		int n = points.length;
		points = java.util.Arrays.copyOf(points, n + 1);
		pressures = java.util.Arrays.copyOf(pressures, n + 1);
		timeStamps = java.util.Arrays.copyOf(timeStamps, n + 1);
		points[n] = point;
		pressures[n] = pressure;
		timeStamps[n] = timeStamp;
		orientations = java.util.Arrays.copyOf(orientations, n + 1);
		tilts = java.util.Arrays.copyOf(tilts, n + 1);
	}

	public RectF getDrawnRect() {
		return getRect();
	}

	public PointF[] getPoints() {
		return points;
	}

	public float[] getPressures() {
		return pressures;
	}

	public int[] getTimeStamps() {
		return timeStamps;
	}

	/** A point added without orientation or tilt has 0 for both. */
	public float[] getOrientations() {
		return orientations;
	}

	public float[] getTilts() {
		return tilts;
	}

	@Override
	public int getType() {
		return TYPE_STROKE;
	}

	/**
	 * Colour, pen name and pen size are dropped here, while the pen SDK stores them on the stroke.
	 */
	public void setColor(int color) {
	}

	public void setPenName(String name) {
	}

	public void setPenSize(float size) {
	}
}
