package com.ml.inputmethod;

import android.os.Build;

/**
 * The non-final static fields are process-wide defaults that setInputMethodSettings overwrites, so
 * they affect every dialog opened afterwards. EXPANSION_RATIO is final and fixed when the class
 * initialises: 4 when the device model contains "sm-p585", otherwise 2.
 */
public class InputMethodConstants {

    /**
     * openKeyboard accepts only the KEYBOARD_* types plus DATE, DATE_YYMM and STATIC_HIDDEN_TEXT.
     * Passing any other value there returns null.
     */
    public enum InputMethodType {
        SEAL_SIGN_SELECT,         // 도장/서명 선택 입력
        SEAL_SCAN,                // 도장 스캔 입력
        SIGN,                     // 서명 입력
        GATHERWRITE_NAME_SIGN,    // 모아쓰기-성명/서명 입력
        GATHERWRITE_NAME_SIGN_ETC,// 모아쓰기-성명/서명(기타정보) 입력
        ADDRESS,                  // 주소검색
        DATE,                     // 날짜 입력
        DATE_YYMM,                // 날짜 입력(YYMM)
        KEYBOARD_ACCOUNT,         // 키보드 입력-계좌번호 타입
        KEYBOARD_MONEY,           // 키보드 입력-금액 타입
        KEYBOARD_NUMBER,          // 키보드 입력-숫자 타입
        KEYBOARD_NUMBER_TEN,      // 키보드 입력-숫자(10) 타입
        KEYBOARD_WITHDRAWAL,      // 키보드 입력-출금계좌 입력 타입
        KEYBOARD_PERIOD,          // 키보드 입력-기간 입력 타입
        KEYBOARD_KR,              // 키보드 입력-한글 타입
        KEYBOARD_EN,              // 키보드 입력-영문 타입
        KEYBOARD_NATIVE,          // 키보드 입력-안드로이드 키보드(Native)
        STATIC_HIDDEN_TEXT,       // 고정값 입력
        SELECT_CAMERA_GALLERY,    // 카메라/갤러리 선택
        SELECT_TEXT_ITEM,         // TEXT 선택 입력
        TEXT_RECOGNITION,         // 텍스트 인식 입력
        CARD_SCAN,                // 카드 스캔 입력
        BARCODE_SCAN,             // 바코드 스캔 입력
        SELECT_FOREIGN_CURRENCY,  // 외국화폐 선택 입력
    }

    // 한 획의 점 개수가 몇 개 이상일때 서명 간주할것이냐 판단하는 기준값
    public static int STROKE_COUNT_MIN_LIMIT = 3;

    // 디바이스별 입력 다이얼로그 확장비율
    public static final int EXPANSION_RATIO = Build.MODEL.toLowerCase().contains("sm-p585") ? 4 : 2;

    // 펜글씨 굵기
    public static float PEN_STROKE_WIDTH = 1.0f;
    //  입력 화면에서 SPEN, FINGER 이벤트 활성화에 대한 부분.
    // -S-pen 사용 유무
    public static boolean USE_SPEN = true;
    // -S-pen 전용 사용 유무
    public static boolean USE_SPEN_ONLY = true;

    // 다이얼로그 외부 터치 리스너 설정
    public static boolean CANCELED_ON_TOUCH_OUTSIDE = false;

}
