/*
 * Carries the pen choice handed to completeSupportPen, which the popup fills with an alpha-bearing
 * hex color and the chosen stroke width.
 */
package com.quariro.supportpen;

public class SupportPenData {
	//서명 색상
	private String color;
	//포인트 굵기
	private int thickness;

	public String getColor() {
		return color;
	}
	
	public int getThickness() {
		return thickness;
	}
	
	public void setColor(String _color) {
		color = _color;
	}
	
	public void setThickness(int _thickness) {
		thickness = _thickness;
	}
}
