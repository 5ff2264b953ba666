/*
 * Collects the app's shared constants: intent extra and preference keys, URL paths and page
 * templates, date patterns, result and error codes, permission lists, and two enums. BizType
 * carries merge logic in compare, and DvcCode maps each device kind to a field name. The
 * source-retention annotations are erased at compile time and only guide lint and readers. Most
 * fields are static final with constant values, which javac copies into the classes that read
 * them, so changing one means rebuilding those classes. A few fields are not final and act as
 * process-wide mutable state.
 */
package com.lanvonor.ods;

import android.Manifest;
import android.app.AlarmManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VansConstants {
    public static final String TAG_ADD_LAYOUT = "add";
    public static final String TAG_DEL_LAYOUT = "del";
    public static final boolean SAVE_LOG_FILE = true;
    public static final String DEBUG_TAG = "VAN_LOG";
    public static final String LOG_FOLDER_NAME = "SVAN-Log";
    /**
     * AlarmManager.INTERVAL_DAY is 86,400,000 ms, so while SAVE_LOG_FILE is true this is 7 ×
     * 86,400,000 = 604,800,000 ms; if logging were turned off it would collapse to 0.
     */
    public static final long LOG_FILE_EXPIRE_TIME_MS = (SAVE_LOG_FILE ? 7 * AlarmManager.INTERVAL_DAY : 0);

    /**
     * The product is computed in int arithmetic and only then widened to long. 200 MB gives
     * 209,715,200, but any size of 2048 MB or more would overflow before widening.
     */
    public static final long MIN_EXTERNAL_STORAGE_BYTES = 200 * 1024 * 1024; // 200MB

    /**
     * final fixes only the array reference; any caller can still overwrite elements, and the
     * change is seen everywhere.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static final String[] OVER_TIRAMISU_PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.USE_EXACT_ALARM};

    /**
     * SAVE and USER_INPUT are the same pattern, eight digits with no separators. Text written with
     * one therefore parses with the other.
     */
    public static final String DATE_FORMAT_SAVE = "yyyyMMdd";
    /**
     * The display pattern puts Korean year, month and day markers after each field.
     */
    public static final String DATE_FORMAT_SHOW = "yyyy년 MM월 dd일";
    public static final String DATE_FORMAT_TASK_LIST = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_TASK_LIST_API = "yyyy-MM-dd";
    public static final String DATE_FORMAT_USER_INPUT = "yyyyMMdd";

    public static final String ACTION_RECEIVE_NOTIFICATION = "com.lanvonor.ods.MainActivity.NotiReceiver";
    /**
     * Most intent keys below begin with this prefix; INTENT_TERM_TYPE_URL is the exception.
     */
    public static final String INTENT_INITIAL_VALUE_PREFIX = "intent_";
    public static final String INTENT_FROM_RECOGNIZE = "intent_from_recognize";
    public static final String INTENT_RECEIVED_PUSH_VAN_CODE = "intent_received_push_van_code";
    public static final String INTENT_VAN_CODE = "intent_van_code";
    public static final String INTENT_APPLICATION_KEY = "intent_application_key";
    public static final String INTENT_SESSION_END_TYPE = "intent_session_end_type";
    public static final String INTENT_SESSION_END_TEMP_SAVE = "intent_session_end_temp_save";  // 이전 업무 데이터 업로드 하기
    public static final String INTENT_SESSION_END_CANCEL = "intent_session_end_cancel";  // 이전 업무 데이터 업로드 하지않기
    public static final String INTENT_SESSION_END_IN_SUCCESSION = "intent_session_end_in_succession"; // 연속 업무시 다음 업무 시작하기
    public static final String INTENT_IS_BIZ_INFO_DELETED = "intent_is_biz_info_deleted";
    public static final String INTENT_IS_FROM_GALLERY = "intent_is_from_gallery";
    public static final String INTENT_IS_FORM_INSTALL = "intent_is_form_install";
    public static final String INTENT_FORM_UPDATE_INFO = "intent_form_update_info";
    public static final String INTENT_FORM_UPDATE_BUNDLE = "intent_form_update_bundle";
    public static final String INTENT_CONFIG_UPDATE_INFO = "intent_config_update_info";
    public static final String INTENT_LOGOUT_IF_NOT_AUTOLOGIN = "intent_logout_if_not_autologin";
    public static final String INTENT_WEB_URL_PATH = "intent_web_url_path";
    public static final String INTENT_IS_APPLICATION_TYPE_CORRECTION = "intent_is_application_type_correction";  // true면 변경가맹신청
    public static final String INTENT_LOGINED_VANCD = "intent_logined_vancd";
    public static final String INTENT_ADDRESS_TO_SEARCH = "intent_address_to_search";
    public static final String INTENT_ADDRESS_RESULT = "intent_address_result";
    public static final String INTENT_ADDRESS_TITLE = "intent_address_title";
    public static final String INTENT_OCR_BIZ_BUNDLE = "intent_ocr_biz_bundle";
    public static final String INTENT_WORK_CONFIG_ID = "intent_selected_work_id";
    public static final String INTENT_SELECTED_BIZ_PLACE_TYPE = "intent_selected_biz_place_type";
    public static final String INTENT_SELECTED_SERVICE_CODE = "intent_selected_service_code";
    public static final String INTENT_BIZ_MANAGER_FILE_UPDATE_INFO = "intent_biz_manager_file_update_info";
    public static final String INTENT_APP_EXIT_REASON = "intent_app_exit_reason";
    public static final String INTENT_BIZ_REG_RESULT_CONFIG  = "intent_biz_reg_result_config";

    @Retention(RetentionPolicy.SOURCE)
    public @interface VANCode {
    }

    public static final String SPC = "SPC";
    public static final int DONG_BAN_INSTALL_ID = 9; // 동반설치 업무의 type값
    public static final String DONG_BAN_INSTALL_SEAL_SIGN_FILE_NAME = "biz_manager_install.png";

    public static final String NOTICE_LIST_ITEM_COUNT = "6"; // 공지사항 리스트 조회 건수

    public static final int NOTICE_TYPE_SYSTEM = 0; // 시스템 공지사항
    public static final int NOTICE_TYPE_VAN = 1; // 밴사 공지사항

    public static final String CHANNEL_CORP_CERT_ID = "channel_corp_cert";

    public static final String INTENT_TERM_TYPE_URL = "INTENT_TERM_TYPE_URL";

    public static final String TAG_FRAGMENT_APPLICANT_AUTH_CORP = "tag_fragment_applicant_auth_corp";
    public static final String TAG_FRAGMENT_APPLICANT_AUTH_INDIVIDUAL = "tag_fragment_applicant_auth_individual";
    public static final String TAG_FRAGMENT_PHONE_AUTH = "tag_fragment_phone_auth";

    public static final String PREF_USER_LOGIN_ID = "pref_user_login_id";
    public static final String PREF_SVAN_PUSH_COUNT = "PREF_SVAN_PUSH_COUNT";
    public static final String PREF_FCM_TOKEN = "pref_fcm_token";
    public static final String PREF_FIREBASE_ID = "pref_firebase_id";

    public static final String URL_ENCODING_TYPE = "UTF-8";
    public static final String URL_PATH_DAUM_SEARCH_ADDRESS = "/postcode";
    // 개인정보수집 약관 웹뷰 경로
    public static final String URL_PATH_PERSONAL_INFO_SVAN_TERMS = "/web/html/van?frmCode=00050001";
    // 서비스제공 약관 웹뷰 경로
    public static final String URL_PATH_SERVICE_SVAN_TERMS = "/web/html/van?frmCode=00050002";
    // 제3자 정보제공 활용 동의 약관 웹뷰 경로
    public static final String URL_PATH_INFO_THIRD_PARTY_OFFER_SVAN_TERMS = "/web/html/van?frmCode=00050005";
    // 시스템 공지사항 목록 웹뷰 경로
    public static final String URL_PATH_SYSTEM_NOTICE = "/user/auth/sysNotice/list";
    // 시스템 공지사항 보기 웹뷰 경로
    public static final String URL_PATH_SYSTEM_NOTICE_DETAIL = "/user/auth/sysNotice/detail?m=";
    // 밴사 공지사항 목록 웹뷰 경로
    public static final String URL_PATH_VAN_NOTICE = "/user/auth/vanNotice/list";
    // 밴사 공지사항 보기 웹뷰 경로
    public static final String URL_PATH_VAN_NOTICE_DETAIL = "/user/auth/vanNotice/detail?m=";
    // 사용전자료 약관
    public static final String URL_PATH_APPLICATION_TERMS = "/web/html/van?frmCode=";
    /**
     * Term pages are told apart only by frmCode; URL_PATH_APPLICATION_TERMS above ends at
     * "frmCode=", so a code must be appended to it before use.
     */
    public static final String URL_PATH_INFO_USE_AGREE_SVAN_TERMS = "/web/html/van?frmCode=00050003";
    /**
     * Paths that start with "/" are relative and need a host prepended, while the https entries
     * are complete addresses.
     */
    public static final String URL_PATH_FAQ = "/user/auth/faq/list";
    public static final String URL_PATH_USER_MANUAL = "https://sites.google.com/vendor.example/svan-manual";
    public static final String URL_PATH_CUSTOMER_SERVICE_CENTER = "https://portal.service.example/user/main/prepare/vancust";
    public static final String URL_PATH_UNIQUE_INFO_SVAN_TERMS = "/web/html/van?frmCode=00050004";
    // 가맹점 등록정보 확인방법
    public static final String URL_PATH_SEAL_REGI_INFO = "https://portal.service.example/user/main/cust/faq/detail?ctg=top10&m=SQ_FAQ_190930_00000001";
    //매장모집이벤트.
    public static final String URL_PATH_RECRUITER_PAGE = "/user/auth/registration/list";
    //전자서명 재등록요청.
    public static final String URL_PATH_RENO_REQUEST = "/user/auth/renoRequest/list";
    // 매장모집이벤트 url
    public static final String PARAM_URL_PATH_RECRUITER_PAGE = "?id=%1$s&url=%2$s";

    // 사업자번호 중복 확인 결과값
    public static final String BIZ_NUM_REPETITION_SUCCESS = "0000";
    /**
     * The success code is the same "0000" as AUTH_SUCCESS, so a bare code cannot show which call
     * produced it.
     */
    public static final String BIZ_NUM_REPETITION_SUCCESS_AND_REPETITION_Y_AND_NOT_ALLOW = "8888";

    // 성별
    public static final String MALE = "M";
    public static final String FEMALE = "F";

    // 인증 성공 값
    public static final String AUTH_SUCCESS = "0000";
    // 인증번호 3회 불일치 오류값
    public static final String AUTH_ERR_AUTH_NUM_DISCORD_THREE_TIMES = "9097";
    // 회원정보 불일치 오류값
    public static final String AUTH_ERR_DISCORD = "0001";
    /**
     * Codes are compared as strings, so leading zeros count: "0003" does not equal "3".
     */
    public static final String AUTH_ERR_INVALID_INPUT = "0012";
    public static final String AUTH_ERR_NETWORK_FAIL = "0003";

    /**
     * Five absolute term pages numbered 01 to 05, unlike the relative paths above.
     */
    public static final String PHONE_AUTH_TERM_URL_01 = "https://cert.vno.co.kr/app/agree/agree_m_01.jsp";
    public static final String PHONE_AUTH_TERM_URL_02 = "https://cert.vno.co.kr/app/agree/agree_m_02.jsp";
    public static final String PHONE_AUTH_TERM_URL_03 = "https://cert.vno.co.kr/app/agree/agree_m_03.jsp";
    public static final String PHONE_AUTH_TERM_URL_04 = "https://cert.vno.co.kr/app/agree/agree_m_04.jsp";
    public static final String PHONE_AUTH_TERM_URL_05 = "https://cert.vno.co.kr/app/agree/agree_m_05.jsp";

    public static final String INTENT_APK_SEQ = "intent_apk_seq";
    public static final String INTENT_APK_FILE_NAME = "intent_apk_file_name";
    public static final String INTENT_APPL_REG_INFO = "intent_appl_reg_info";
    public static final String INTENT_AFFILIATE_TYPE = "intent_affiliate_type";
    public static final String INTENT_APPLICATION_TYPE = "intent_application_type";
    public static final String INTENT_SAVABLE_TEMP = "intent_savable_temp";

    public static final String APPLICATION_TYPE_NEW = "application_new";
    public static final String APPLICATION_TYPE_CORRECTION = "application_correction";
    public static final String INSTALL_TYPE_NEW = "install_new";

    /**
     * Internal codes are negative and the network codes below are positive, so the two sets cannot
     * collide. Upload step failures run from -100 to -107, and the generic failures sit near
     * -99999.
     */
    public static final int ERR_INTERNAL_UNKNOWN = -99998;
    public static final int ERR_INTERNAL_NETWORK_FAILURE = -99999;
    public static final int ERR_INTERNAL_UPLOAD_RESULT_ZIP_UNKNOWN = -99997;
    public static final int ERR_INTERNAL_UPLOAD_GENERATE_PDF = -100;
    public static final int ERR_INTERNAL_UPLOAD_MERGE_PDF = -101;
    public static final int ERR_INTERNAL_UPLOAD_TSA = -102;
    public static final int ERR_INTERNAL_UPLOAD_PDF2JPG = -103;
    public static final int ERR_INTERNAL_UPLOAD_TIF = -104;
    public static final int ERR_INTERNAL_UPLOAD_ZIP = -105;
    public static final int ERR_INTERNAL_UPLOAD_ENCRYPT = -106;
    public static final int ERR_INTERNAL_UPLOAD_MOVE_RESULT_PDF = -107;

    /**
     * Positive codes here are compared against numeric results; the upload group covers 910 to
     * 918.
     */
    public static final int ERR_NET_FILE_NOT_FOUND = 518;
    public static final int ERR_EMAIL_AUTH_FAIL = 417;
    // access_token이 올바르지 않습니다.
    public static final int ERR_NET_UPLOAD_INVALID_ACCESS_TOKEN = 911;
    // 첨부파일(zip or pdf)이 없음
    public static final int ERR_NET_UPLOAD_MISSING_ZIP = 910;
    // zip 파일 안에 승인문서 파일 누락
    public static final int ERR_NET_UPLOAD_MISSING_FILE_IN_ZIP = 912;
    // 실시간접수시스템에 들어온 데이터가 없음
    public static final int ERR_NET_UPLOAD_MISSING_META = 913;
    // 실시간 접수 시스템을 처리하는 중 알 수 없는 오류
    public static final int ERR_NET_UPLOAD_INTERNAL_SERVER_ERR = 914;
    // 알수 없는 오류
    public static final int ERR_NET_UPLOAD_UKNOWN = 915;
    // 동일한 사업자번호의 신청이 이미 들어온 경우
    public static final int ERR_NET_UPLOAD_REJECT_REGI_EPRNO = 917;
    // 메타 정보와 첨부 파일 목록이 일치하지 않음
    public static final int ERR_NET_UPLOAD_INVALID_META = 916;
    //자동웹뷰 접수 오류코드
    public static final int ERR_NET_UPLOAD_CANT_CONN_VAN = 918;

    /**
     * Not final, so a reassignment anywhere changes the key every later reader uses.
     */
    public static String BIZ_RESULT_ITEM_CONFIG_KEY_TID = "tidNum"; // 회전율 참여 단말기일때 config에 내려오는 key

    public static final String META_CHAR_SET = "EUC-KR";
    public static final String META_MAKEUP_TYPE_JSON = "json";
    public static final String META_MAKEUP_TYPE_BYTE = "byte";
    /**
     * A Hangul syllable takes 2 bytes in EUC-KR and 3 in UTF-8, so a 10-syllable value measures 20
     * or 30 bytes depending on which length type is chosen.
     */
    public static final String META_MAX_LENGTH_TYPE_BYTE_EUC_KR = "byteEucKr";
    /**
     * Its value "byte" equals META_MAKEUP_TYPE_BYTE, so the two can only be told apart by the
     * field they are read from.
     */
    public static final String META_MAX_LENGTH_TYPE_BYTE_UTF_8 = "byte";
    public static final String META_MAX_LENGTH_TYPE_STRING = "String";

    /**
     * These three values form the set checked by the RpregType annotation below.
     */
    public static final String RPREG_TYPTE_INDIVIDUAL = "1";
    public static final String RPREG_TYPTE_CORP = "2";
    public static final String RPREG_TYPTE_FOREINER = "3";

    public static final String IDCARD_RESIDENT_REGI = "idcard_resident_regi";
    public static final String IDCARD_FOREIGN_REGI = "idcard_foreign_regi";
    public static final String IDCARD_DRIVING_LICENSE = "idcard_driving_license";
    public static final String IDCARD_UNKWON = "idcard_unkwon";

    public static final String IDCARD_AUTH_SUCCESS = "Y";  // 신분증 인증 성공
    /**
     * String.split takes a regex in which ^ is an anchor, so splitting on this separator needs
     * Pattern.quote or an escape.
     */
    public static final String COMBO_SEPARATOR = "^";

    /**
     * Each constant's letter is kept in type and returned by getType.
     */
    public enum BizType {
        I("I"),
        C("C"),
        B("B"),
        N("N"),
        E("E");

        /**
         * Package-private and not final, so code in the same package can change a constant's
         * letter.
         */
        String type;

        BizType(String type) {
            this.type = type;
        }

        public BizType compare(BizType bizType) {
            if (this == bizType) {
                return this;
            }
            if (this == B || bizType == B) {
                return B;
            }
            if (this != N && bizType != N) {
                return B;
            }
            if (this != N) {
                return this;
            }
            return bizType;
        }

        /**
         * Overloads rather than overrides Object.equals. It matches case-insensitively, so "i"
         * matches I, and a null argument returns false. Collections and switch still use identity.
         */
        public boolean equals(String type) {
            return this.type.equalsIgnoreCase(type);
        }

        public String getType() {
            return type;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {RPREG_TYPTE_INDIVIDUAL, RPREG_TYPTE_CORP, RPREG_TYPTE_FOREINER})
    public @interface RpregType {
    }

    /**
     * Each device kind maps to a field name with the "c_" prefix, returned by getFieldName.
     */
    public enum DvcCode {
        NEWPAY("c_newpay"),
        KIOSK("c_kiosk"),
        CAT("c_cat"),
        BT("c_bluetooth");

        private String fieldName;

        DvcCode(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkId {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApplicationType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TerminalRegistType {
    }

    /**
     * Lists only the driving licence value, so lint flags the other IDCARD_ constants when they
     * are passed where this annotation is required.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {IDCARD_DRIVING_LICENSE})
    public @interface IdCardType {
    }

    /**
     * Restricts annotated strings to "M" and "F".
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {MALE, FEMALE})
    public @interface Gender {
    }

    public static final int APPLICATION_TYPE_ID = 0;
    public static final String BRAND_SAMSUNG = "SAMSUNG";
    public static final String STAND_BY = "R";
    public static final String STAND_COMPLETE = "F";
    public static final String STAND_CANCEL = "C";

    public static final String TYPE_POS = "TYPE_POS";
    public static final String TYPE_TERMINAL = "TYPE_TERMINAL";
    public static final int TAG_FLASH_TYPE = 257;
    /**
     * Mutable and starting at 0. Every reader shares whatever value was last assigned.
     */
    public static int RECOGG_TRY_ALLOW_COUNT = 0;

    public static final String DONG_BAN_APPL_TYPE_CODE = "30010001";
    public static final int ADD_BIZ_TYPE_ITEM_MAX_COUNT = 3;

    /**
     * 1000 ms is one second between accepted clicks.
     */
    public static final int CLICK_LOCK_MILLISECOND = 1000;

    /**
     * As compile-time true constants, any branch on these flags is fixed when the reading class is
     * compiled.
     */
    public static final boolean TEST_ALLOW_WIFI = true;
    public static final boolean TEST_SKIP_BIZ_NUM_REPETITION = true;

    /**
     * 18,000,000 ms is 5 hours (18,000,000 / 3,600,000). Being non-final, this value, the action
     * name and the preference key below can all be reassigned at run time.
     */
    public static int SESSION_TIMEOUT_MILLIS = 18000000;
    public static String ACTION_ALARM_SESSION_TIMEOUT = "action_alarm_session_timeout";
    public static String PREF_ALARM_SESSION_TIMEOUT_MILLIS = "pref_alarm_session_timeout_millis";

    /**
     * 7 × 60 × 1000 = 420,000 ms, which is seven minutes. With the one-second tick below, a
     * countdown fires 420 times.
     */
    public static final long SMS_AUTH_TIME_LIMIT = 7 * 60 * 1000L;
    public static final long SMS_AUTH_TIME_LIMIT_COUNTDOWN_INTERVAL = 1000;

    public static final String STR_BNTP_BSTS_NO_SELECTION = "선택";

    /**
     * Results coming back for the file picker are matched by this request code, so another request
     * using 1 would be indistinguishable.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * A MIME wildcard that accepts any file type.
     */
    public static final String WEBVIEW_INPUT_FILE_TYPE = "*/*";

    // Resize Image
    public static final int MAX_DOC_WIDTH_TO_RESIZE = 800;
    /**
     * Gallery images are given a wider limit, 1000 px against 800 px for documents.
     */
    public static final int MAX_DOC_WIDTH_TO_RESIZE_FROM_GALLERY = 1000;

    // Remote App Assets Folder Name
    public static final String ASSETS_CONFIG_FOLDER = "config";
    public static final String ASSETS_LICENSES_FOLDER = "licenses";

    // WebView
    public static final String COOKIE_HEADER_NAME = "Set-Cookie";
    /**
     * Each bridge name becomes a global JavaScript object once registered with
     * addJavascriptInterface, so the page script must use the same name.
     */
    public static final String WEB_VIEW_ADDRESS_SEARCH_BRIDGE_NAME = "AddressSearchBridge";
    public static final String WEB_VIEW_CLICK_UPLOAD_BRIDGE_NAME = "ClickUploadBridge";
    public static final String WEB_VIEW_USER_AGENT_FIELD = "SVAN";
    /**
     * Arguments are placed inside single quotes, so a value containing a quote or backslash ends
     * the JavaScript string early unless it is escaped first.
     */
    public static final String JS_SEARCH_ADDRESS ="javascript:searchAddress('%1$s')";
    public static final String JS_IS_FILE_UPLOAD_AVAILABLE ="javascript:KitKat.isUploadAvailable('%1$s','%2$s','%3$s')";
    public static final String JS_ON_UPLOAD_COMPLETE ="javascript:KitKat.onComplete('%1$s','%2$s')";
    public static final String JS_ON_UPLOAD_PROGRESS ="javascript:KitKat.onProgress('%1$s','%2$s')";

    // Shortcut
    public static final String PREF_SHORTCUT_INSTALLED = "pref_shortcut_installed";
    /**
     * A suffix is appended to this prefix, which gives a separate flag per guide.
     */
    public static final String PREF_SHOW_OCR_GUIDE_PREFIX = "pref_show_ocr_guide_";

    // push
    public static final String PUSH_KEY_BSNM_NAME = "bsnsNm";
    public static final String PUSH_KEY_AUTH_DATE = "authDate";
    public static final String PUSH_KEY_STS_CD = "stsCd";
    public static final String PUSH_KEY_VAN_CODE = "vanCode";
}
