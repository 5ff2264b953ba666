package com.quariro.mobileviewer.address;

/**
 * Process-wide static state shared between address screens. Values persist until overwritten;
 * nothing here resets them.
 */
public class AddressBase 
{
	// 지번 선택여부
	public static boolean IS_LOAD_ADDRESS_ACTIVITY = false;
	
	// 지번 선택 - 시/도 위치 값
	public static int ADDRESS_SI_POSITION = 0;
	
	// 지번 선택 - 시/구 위치 값
	public static int ADDRESS_SIGUNGU_POSITION = 0;
	
	// 지번 선택 - 동/면 위치 값
	public static int ADDRESS_DONG_POSITION = 0;
	
	// 지번 선택 - 지번 값
	public static String ADDRESS_DETAIL_ADDR;
	
	// 지번 선택 - 도로명 값
	public static String ADDRESS_ROAD_NAME;
	
	// 지번 선택 - 건물 값
	public static String ADDRESS_BUILDING_NAME;
	
    // 전체 삭제 > 탭 다시 초기화 하기 위한 변수
    public static int ADDRESS_TAB_ID = 0;
    
    // 주소 Select 값
 	public static String ADDRESS_SELECT_ADDR;
	
	// 목록을 DB에서 불러오는 Thread Handler
	public static final int HANDLER_DB = 1;
	
	// 목록을 WEB에서 불러오는 Thread Handler
	public static final int HANDLER_ADDRESS = 2;

}
