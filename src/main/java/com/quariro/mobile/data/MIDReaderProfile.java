package com.quariro.mobile.data;

import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * MIDReaderProfile is a class that stores engine environment options.
 */
public class MIDReaderProfile {

    /**
     * Seed 기반 암호화
     */
    public static int ENC_MODE_SEED = 3;
    /**
     * AES128 기반 암호화
     */
    public static int ENC_MODE_OPEN_AES128 = 4;
    /**
     * AES256 기반 암호화
     */
    public static int ENC_MODE_AES256 = 2;
    /**
     * Encryption mode codes. ENCRYPT_MODE_TYPE starts from ENC_MODE_BASE64.
     */
    public static int ENC_MODE_BASE64 = 1;

    /**
     * volatile is needed for the double-checked locking below. Without it, another thread could
     * see a non-null reference to a partly built profile.
     */
    private static volatile MIDReaderProfile instance = null;

    public static MIDReaderProfile getInstance() {
        // The first check skips locking once the profile exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating a profile.
        if (instance == null) {
            synchronized (MIDReaderProfile.class) {
                if (instance == null) {
                    instance = new MIDReaderProfile();
                }
            }
        }
        return instance;
    }

    // 암호화 파라미터
    public CryptoParameter ENC_PARAM = null;

    public DisplayMetrics DISPLAY_SIZE;

    // 전체 크롭을 사용할 경우 Threshold
    public int ORIGIN_IMAGE_CROP_THRESHOLD = 0;

    public boolean CAPTURE_GUIDE_ONLY = false;

    public String SAVE_IMAGE_FOLDER;
    public boolean SAVE_IMAGE_ALL;
    // TESTMODE
    public boolean ENGINE_TEST_MODE = false;
    public String ENC_KEY_EXTERNAL = null;
    public String ENC_KEY_RANDOM = null;
    public boolean USE_FIT_PICTURE_IN_DISPLAY_IN_PAPER;
    // LOG기록 여부
    public boolean DEBUGABLE = false;
    // 이미지 파일 저장 여부
    public boolean SAVE_IMAGE = false;
    // 이미지 캡쳐만 진행하는 모드
    public boolean ONLY_CAPTURE_IMAGE_MODE = false;
    public String ENC_KEY_INTERNAL = null;
    public String ENC_FILE_NAME;
    // 인식시 사용할 CRM 파일 지정 입력 값
    public String CRM_FILE_NAME = "InzMrMLHHELt_Bc.crm";
    // 인식시 사용할 LEX 파일 지정 입력 값
    public String LEX_FILE_NAME = "InzBrKr.lex";
    // 인식시 사용할 DB 파일 지정 입력 값
    public String DB_FILE_NAME = "izbizregi.db";
    // 마스킹 관련 값
    public boolean SERIAL_NUMBER_MASKING;
    // 수동 크롭 사용 여부
    public boolean SET_USE_MANUAL_CROP = true;
    // 사용자 화면 세로 고정 여부
    public boolean SET_USER_SCREEN_PORTRAIT = false;
    // 카메라 Size를 전체 화면에 맞출지 여부
    public boolean SET_FORCE_FIT_CAMERA_FULL_SCREEN = false;
    public boolean NEED_ENC_TEXT_DATA = false;
    public boolean NEED_ENC_IMAGE_DATA = false;
    public boolean NO_RRN = false;
    // '-'가 빠져있는 주민등록번호 자릿수
    public int SET_OCR_RRN_LENGTH = 13;
    // TOAST 사용 가능 여부
    public boolean ENABLE_TOAST = false;
    // 저장모드
    public boolean SAVE_IMAGE_MODE = false;
    // 유효성 검사 여부
    public boolean CHECK_VALIDATION = false;
    // 지정된 Vendor 명
    public String VENDOR = "";
    /**
     * Copied from ENC_MODE_BASE64 when the profile is built. These codes are mutable statics, so
     * changing ENC_MODE_BASE64 later does not update this field.
     */
    public int ENCRYPT_MODE_TYPE = ENC_MODE_BASE64;
    // 인식된 이미지 파일에 대한 회전 각도(default 값은 0)
    public int IMAGE_ROTATE_DEGREE = 0;
    //Beep 사운드 사용 유무
    public boolean SET_USE_BEEP_SOUND = false;
    //Beep 사운드 리소스 아이디
    public int BEEP_SOUND_RES_ID = 0;
    public boolean HAS_LICENSE_NUMBER_KR = false;
    public boolean SET_USE_LICENSE_REGION_CORRECTION = true;
    public boolean LOAD_DATA_FROM_RAW_FOLDER = false;
    public boolean SET_USE_FLEXIBLE_RESOLUTION = false;

    // 사용자가 지정한 화면 회전율
    public int USER_SCREEN_ORIENTATION = 0;
    // 인식하려는 여권 유형에 따른 Max 비율 적용
    public float MAX_ASPECT_RATIO = 0.7f;
    // 인식하려는 여권 유형에 따른 Min 비율 적용
    public float MIN_ASPECT_RATIO = 0.41f;
    // 해상도 비율 에러시 강제로 진행 여부
    public boolean ALLOW_TO_RECOG_DIFFER_ORIENTATION = true;
    // 신분증첨부사진 FACEPRINT 사용 여부
    public boolean IS_USE_FACEPRINT = false;
    public int COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE = 100;
    /**
     * Starts as an empty Rect rather than null.
     */
    public Rect CROP_POINT_RECT = new Rect();

    public boolean USE_DEEP_LEARNING = true;

    public boolean USE_PREVIEW_IN_PASSPORT;

    /**
     * OCR 마스킹 영역 확대 사용여부
     */
    public boolean ENLARGE_MASKING = false;

    /**
     * Preview를 사용하여 인식하고자 할때 한번 사용 후 사용하지 않을 Frame의 수
     */
    public int PASS_FRAMES_PER_USE = 1;

    public int OCR_SUITABLE_SENSITIVITY = 0;

    /**
     * OCR PageUtil의 최대 후보영역 값
     */
    public int OCR_PAGEUTIL_MAX_CAND_REGION = 10000;

    /**
     * Preview image의 edge 검출 사용여부
     */
    public boolean FIND_EDGE_ON_PREVIEW = false;

    public boolean FIND_EDGE_WITH_GUIDE_RECT;

    public int ISGRAY_CHECK_PIXEL_SPACING = 20;

    public int ISGRAY_DETERMINE_RATIO = 90;

    /**
     * Preview 에서 인식에 실패하는 default count
     */
    public int PREVIEW_RECOG_FAIL_CNT_LIMIT = 50;

    public boolean CHECK_PASSPORT_CHECKSUM = true;

    public boolean USE_DEEP_LEARNING_AUTO_CROP;

    public float THRESHOLDSRATIO_INNER;

    // Native 상에서 사용할 Form List xml
    public String USE_FORM_LIST = "IzFormInc_05_shinhan_bank.xml";

    public boolean USE_MOTION_DETECTION;

    public boolean IS_USER_PRESSED_CAPTURE_BUTTON_IN_PAPER;

    /**
     * Constructor.<br>
     * 생성자에서 기본 값 설정.
     */
    public MIDReaderProfile() {
        // ENC_KEY has no initializer, so for a new profile this finds null and does nothing.
        clearKey();
        // TESTMODE
        ENGINE_TEST_MODE = false;
        ISGRAY_CHECK_PIXEL_SPACING = 20;
        ISGRAY_DETERMINE_RATIO = 90;

        PREVIEW_RECOG_FAIL_CNT_LIMIT = 50;
        FIND_EDGE_WITH_GUIDE_RECT = false;
        // 카드 인식시, deep learning 기반으로 auto crop 사용여부
        USE_DEEP_LEARNING_AUTO_CROP = false;
        THRESHOLDSRATIO_INNER = 0.1f;

        USE_PREVIEW_IN_PASSPORT = false;

        USE_MOTION_DETECTION = false;

        IS_USER_PRESSED_CAPTURE_BUTTON_IN_PAPER = false;
    }

    /**
     * 저장된 key 값을 0으로 지우고 해제한다.
     */
    public void clearKey() {
        // 저장된 key 값을 clear 한다.
        if (ENC_KEY != null) {
            // Every byte is overwritten before the reference is dropped, so any other reference to
            // the same array sees zeros, not the key.
            for (int i = 0; i < ENC_KEY.length; i++) {
                ENC_KEY[i] = 0;
            }
            // Once the reference is null, calling clearKey() again does nothing.
            ENC_KEY = null;
        }
    }

    /**
     * Function that returns encryption type.
     *
     * @return encryption type
     */
    public int getEncryptType() {
        // Reads the instance field, so the value belongs to this profile object.
        return this.ENCRYPT_MODE_TYPE;
    }

    /**
     * inner 저장 key 값
     */
    public byte[] ENC_KEY;
}
