package com.ml.inputmethod.data;

public class Bezier {
	public PenPoint startPoint;
	public PenPoint control1;
	public PenPoint control2;
	public PenPoint endPoint;

	public Bezier(PenPoint startPoint, PenPoint control1, PenPoint control2, PenPoint endPoint) {
		this.startPoint = startPoint;
		this.control1 = control1;
		this.control2 = control2;
		this.endPoint = endPoint;
	}

	/**
	 * @methodName: length
	 * @description: 곡선을 10구간으로 나누어 근사한 길이 (최소 1)
	 *
	 * @return
	 */
	public float length() {
		// prevX and prevY are read only from the second sample on, so their zero start never adds
		// to the length.
		double  prevX = 0, prevY = 0;
		float length = 0;

		// Samples t = 0, 0.1, ... 1.0, giving 11 points and 10 summed chords. For a straight curve
		// from (0,0) to (3,4), the result is 5.
		for (int i=0; i<=10; i++) {
			float t = (float) i / 10;
			double x = point(t, startPoint.x, control1.x, control2.x, endPoint.x);
			double y = point(t, startPoint.y, control1.y, control2.y, endPoint.y);

			if (i > 0) {
				double xd = x - prevX;
				double yd = y - prevY;

				length = (float) (length + Math.sqrt(xd*xd + yd*yd));
			}

			prevX = x;
			prevY = y;
		}

		// A curve whose four points all coincide gives 1, not 0.
		return Math.max(1, length);
	}

	/**
	 * @methodName: point
	 * @description: 3차 베지어 곡선의 t 위치 좌표
	 *
	 * @param t
	 * @param startPos
	 * @param control1Pos
	 * @param control2Pos
	 * @param endPos
	 * @return
	 */
	public double point(float t, float startPos, float control1Pos, float control2Pos, float endPos) {

		// Cubic Bernstein form: t = 0 yields startPos and t = 1 yields endPos.
		return   (startPos )         * (1.0-t) * (1.0-t) * (1.0-t)
				+ 3.0 * control1Pos * (1.0-t) * (1.0-t) * t
				+ 3.0 * control2Pos * (1.0-t) * t * t
				+ (endPos )         * t * t * t;
	}
}
