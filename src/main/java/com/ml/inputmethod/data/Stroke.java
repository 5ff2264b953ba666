package com.ml.inputmethod.data;

import android.graphics.RectF;

/**
 * <p><b>데이터 Class</b>
 *
 *	획 ::= "픽셀점들"
 *	픽셀점들 ::= (픽셀점 "," 픽셀점)*
 * 	픽셀점 ::= "x좌표" " " "y좌표" " " "필압"
 * 	x좌표, y좌표 ::= integer
 */
public class Stroke {
	/**
	 * <b>@description: </b>전체 글자에서 현 획의 글자 픽셀 수
	 */
	public int pixelCount = 0;
	/**
	 * <b>@description: </b> 픽셀 점 좌표목록
	 */
	public String pixelPoints = null;

	/**
	 * @methodName: Stroke
	 * @description: 생성자
	 */
	public Stroke() {
		super();
		this.pixelCount = 0;
		this.pixelPoints = null;
	}

	/**
	 * @methodName: Stroke
	 * @description: 생성자
	 * @param pixelCount
	 * @param pixelPoints
	 */
	public Stroke(int pixelCount, String pixelPoints) {
		super();
		this.pixelCount = pixelCount;
		this.pixelPoints = pixelPoints;
	}

	/**
	 * @methodName: addPixelPoint
	 * @description: 픽셀포인트를 추가
	 * @param x
	 * @param y
	 * @param pressure
	 */
	public void addPixelPoint(int x, int y, float pressure) {
		// The first point gets no leading comma and each later point is prefixed with ",". Adding
		// (3,4,0.5) then (5,6,1.0) gives "3 4 0.5,5 6 1.0".
		pixelPoints = (pixelPoints == null ? "" : pixelPoints + ",") + x + " " + y + " " + pressure;
	}

	/**
	 * @methodName: getDrawRectF
	 * @description: 펜의 그림 Rect 좌표 Return
	 * @return
	 */
	public RectF getDrawRectF() {

		// pixelPoints must be non-null and each point must start with integer x and y separated by
		// a space. Otherwise parseInt throws, and an empty string fails the same way.
		String[] points = pixelPoints.split(",");

		//RECT 좌표정보
		int left = -1;
		int top = -1;
		int right = -1;
		int bottom = -1;

		int size = points.length;
		for (int i = 0; i < size; i++) {
			String[] strPointXY = points[i].split(" ");
			int x = Integer.parseInt(strPointXY[0]);
			int y = Integer.parseInt(strPointXY[1]);

			// -1 marks a side not yet set, so the first point sets all four sides. For "3 4 0.5,5
			// 1 1.0" the result is RectF(3, 1, 5, 4).
			if ((x < left) || (left == -1)) {
				left = x;
			}
			if ((x > right) || (right == -1)) {
				right = x;
			}
			if ((y < top) || (top == -1)) {
				top = y;
			}
			if ((y > bottom) || (bottom == -1)) {
				bottom = y;
			}
		}

		// Only x and y are used; pressure is skipped. pixelCount plays no part in the rectangle.
		RectF rectf = new RectF(left, top, right, bottom);
		return rectf;
	}

	/**
	 * @methodName: getPixelCount
	 * @description: 픽셀수 retun
	 * @return
	 */
	public int getPixelCount() {

		return pixelCount;
	}

	/**
	 * @methodName: getPixelPoints
	 * @description: 픽셀포인트 Return
	 * @return
	 */
	public String getPixelPoints() {

		return pixelPoints;
	}

	/**
	 * @methodName: setPixelCount
	 * @description: 픽셀수 세팅
	 * @param pixelCount
	 */
	public void setPixelCount(int pixelCount) {

		this.pixelCount = pixelCount;
	}

	/**
	 * @methodName: setPixelPoints
	 * @description: 픽셀포인트 세팅
	 * @param pixelPoints
	 */
	public void setPixelPoints(String pixelPoints) {

		this.pixelPoints = pixelPoints;
	}

	/**
	 * @methodName: toString
	 * @description: 포인트 문자열리턴
	 * @return
	 */
	@Override
	public String toString() {
		// Returns null while no point has been added.
		return pixelPoints;
	}
}
