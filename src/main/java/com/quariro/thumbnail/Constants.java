package com.quariro.thumbnail;

/**
 * @description 섬네일 관련 기본 상수 클래스
 */
public class Constants {

	/** 썸네일 뷰 디렉토리 명 */
	public static final String DEFAULT_IMAGE_CACHE_DIR = ".Cache";
	/** 썸네일 뷰 폭 */
	public static final int DEFAULT_THUMB_CACHE_WIDTH = 200;
	/** 썸네일 뷰 높이 */
	public static final int DEFAULT_THUMB_CACHE_HEIGHT = 150;
}
