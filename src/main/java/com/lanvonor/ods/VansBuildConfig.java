package com.lanvonor.ods;

/**
 * Endpoints read once by VansApp.initBaseUrls during onCreate; every repository getter uses those
 * copied fields.
 */
public class VansBuildConfig {
    public static final boolean DEBUGGABLE = false;
    public static final String BUILD_TYPE = "RELEASE";
    public static final String BASE_API_URL = "https://service.example";
    public static final String BASE_WEB_URL = "https://service.example";
    public static final String BASE_WEB_PAGE_URL = "https://service.example/mobile";
    public static final String BASE_APPIRON_URL = "http://service.example:8118";
    public static final String BASE_API_URL_QVAN = "https://www.partner.example";
}
