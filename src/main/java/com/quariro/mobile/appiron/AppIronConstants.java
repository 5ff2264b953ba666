package com.quariro.mobile.appiron;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppIronConstants {
    /**
     * Appended directly to the host passed to checkAppIntegrity.
     */
    public static final String APPIRON_AUTH_URL_PATH = "/appiron-inspect/authCheck.call";

    public static final String DEBUG_TAG = "APPIRON";

    /**
     * Only this code yields isSuccess true.
     */
    public static final String APPIRON_SUCCESS = "0000";

    public static final String APPIRON_FALSIFICATION = "9001";              // 위변조 감지

    public static final String APPIRON_ROOTING = "9002";                    // 디바이스 루팅 단말 감지

    public static final String APPIRON_FALSIFICATION_LIB = "9003";          // 라이브러리 수정 감지

    public static final String APPIRON_BLACK_APP = "9004";                  // 블랙리스트 앱 감지

    /**
     * A prefix, not a full code. It is matched with startsWith.
     */
    public static final String APPIRON_NETWORK_ERR_START = "11";            // 네트워크 관련 에러 시작 문자

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppIronResult {}
}
