/*
 * Records one pen stroke as text, each point written as "x y acc" and points joined by commas,
 * plus a separate point count. getDrawRectF parses that text back into the stroke's bounding box.
 */
package com.ml.data;

import android.graphics.RectF;

/**
 * 联机的笔迹点
 */
public class Stroke {
	/**
	 * 点数
	 */
	public int pixelCount = 0;

	/**
	 *点串,一次为X Y A，以空格分开(1 2 3表示此点为横坐标1,纵坐标2,加速度3),每个点以","分开
	 */
	public String pixelPoints = null;
	
	public Stroke() {
		this.pixelCount = 0;
		this.pixelPoints = null;
	}

	public Stroke(int pixelCount, String pixelPoints) {
		this.pixelCount = pixelCount;
		this.pixelPoints = pixelPoints;
	}

	/**
	 * Appends one point, adding a comma only when text already exists; pixelCount is not changed.
	 */
	public void addPixelPoint(int x, int y, float acc) {
		pixelPoints = (pixelPoints == null ? new StringBuilder() : new StringBuilder().append(pixelPoints).append(",")).
				append(x).append(" ").
				append(y).append(" ").
				append(acc).toString();
	}

	/**
	 * 按字符串得到笔迹的Rect
	 */
	public RectF getDrawRectF() {
		// Needs non-null text whose items each start with two integers; the acc value is ignored.
		// Example: "1 2 0.5,4 0 0.1" gives RectF(1, 0, 4, 2).
		String[] strokeItems = pixelPoints.split(",");
		
		int minX = -1, minY = -1, maxX = -1, maxY = -1;
		
		for (int i = 0; i < strokeItems.length; i++) {
			
			String[] pointArr = strokeItems[i].split(" ");
			
			int x = Integer.parseInt(pointArr[0]);
			int y = Integer.parseInt(pointArr[1]);
			
			if (x < minX || minX == -1) {
				minX = x;
			}
			if (x > maxX || maxX == -1) {
				maxX = x;
			}
			
			if (y < minY || minY == -1) {
				minY = y;
			}
			if (y > maxY || maxY == -1) {
				maxY = y;
			}
		
		}

		return new RectF(minX, minY, maxX, maxY);
	}

	public int getPixelCount() {
		return pixelCount;
	}

	public String getPixelPoints() {
		return pixelPoints;
	}

	public void setPixelCount(int pixelCount) {
		this.pixelCount = pixelCount;
	}

	public void setPixelPoints(String pixelPoints) {
		this.pixelPoints = pixelPoints;
	}

	@Override
	public String toString() {
		return pixelPoints;
	}
	
}
