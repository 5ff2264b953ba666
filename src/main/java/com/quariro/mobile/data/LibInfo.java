/*
 * Holds fixed identification constants for the library and writes them all as one debug-level line
 * through CommonUtils.log when printInfo is called.
 */
package com.quariro.mobile.data;

import com.quariro.mobile.util.CommonUtils;

public final class LibInfo {

    // 라이브러리 버전명
    public static final String version = "4.11.6.0";

    // Vendor명칭
    public static final String vendor = "acmevendor";

    // 모듈 명
    public static final String module = "OcrManager";

    // 빌드 일자
    public static final String build_date = "2024.04.08";

    // 라이브러리 배포 카운트/Build Number
    public static final int publish_count = 624;

    /**
     * Static, so it needs no instance; apart from the log call it has no side effects and can be
     * called at any time.
     */
    public static final void printInfo() {
        CommonUtils.log("d", "library version : " + version + ", vendor : " + vendor + ", module name : " + module + ", build_date : " + build_date + ", publish_count : " + publish_count);
    }
}
