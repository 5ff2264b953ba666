package com.lanvonor.ods;

/**
 * Endpoints read once by VansApp.initBaseUrls during onCreate; every repository getter uses those
 * copied fields.
 */
public class VansBuildConfig {
    public static final boolean DEBUGGABLE = false;
    public static final String BUILD_TYPE = "RELEASE";
    public static final String BASE_API_URL = server("https://service.example");
    public static final String BASE_WEB_URL = server("https://service.example");
    public static final String BASE_WEB_PAGE_URL = server("https://service.example/mobile");
    public static final String BASE_APPIRON_URL = server("http://service.example:8118");
    public static final String BASE_API_URL_QVAN = server("https://www.partner.example");

    /**
     * The one setting for every base URL: the system property "svan.server" (an origin such as
     * http://127.0.0.1:8080) replaces each URL's scheme, host and port and keeps its path.
     */
    private static String server(String url) {
        String origin = System.getProperty("svan.server");
        if (origin == null || origin.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        return origin + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
