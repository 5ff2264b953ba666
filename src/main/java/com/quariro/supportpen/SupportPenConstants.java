package com.quariro.supportpen;

/**
 * Defaults for the pen popup. Sizes are in dp and converted to pixels on load. The default color
 * and width should appear in their lists, or the grids highlight index 0.
 */
public class SupportPenConstants {
	// 포인트 선택 기본 굵기
	public static final int[] DEFAULT_STROKE_WIDTH_LIST = { 8, 13, 18, 23 };
	// 서명 기본 색상 리스트
	public static final String[] DEFAULT_PEN_COLOR_LIST = { "#ffff00", "#ff6600", "#ff00ff", "#ff0000", "#00ff00", "#00ffff", "#0000ff", "#999999" };
	
	// 기본 서명 굵기
	public static final int DEFAULT_STROKE_WIDTH = 18;
	// 기본 서명 색상
	public static final String DEFAULT_PEN_COLOR = "#00ff00";
	// 서명 최소 알파값
	public static final int MINIMUM_ALPHA_VALUE = 30;
	
	// 기본 서명 팝업 윈도우 너비
	public static final int DEFAULT_WIDTH = 220;
	// 기본 서명 팝업 윈도우 높이
	public static final int DEFAULT_HEIGHT = 390;
	// 기본 셀 너비
	public static final int DEFAULT_CELL_WIDTH = 40;
	// 기본 셀 높이
	public static final int DEFAULT_CELL_HEIGHT = 40;
	
	// 기본 필수서명 컬러
	public static final String DEFAULT_PEN_ESSEN_COLOR = "#ff0000";
	
	// 기본 포인트 컬러
	public static final String DEFAULT_POINT_COLOR = "#cc888888";
}
