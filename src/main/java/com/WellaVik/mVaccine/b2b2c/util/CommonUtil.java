/*
 * Static helpers and process-wide state for the scan screens: flags for which screen is scanning,
 * one shared lock, and helpers that write results to a file, look up installed apps by package
 * name, check the network, describe the device, open links and post the device description. Every
 * method takes the Context it needs; the flags and the lock are plain static fields.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.solrelia.smartmedic.VLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

// State shared by the scan screens and the helpers they call.
public final class CommonUtil {
    private static final String TAG = "CommonUtil";
    // Which screen is scanning now; a second one does not start while one runs.
    public static boolean isRunFromScanActivity = false;
    /**
     * Set by ScanStartThread for the whole of a background check and scanner start.
     */
    public static boolean isRunFromBackgroundScanActivity = false;
    public static boolean isRunFgOrBg = false;
    public static boolean isRun = false;
    /**
     * One lock for the whole process, with fair ordering off by default.
     */
    public static final ReentrantLock checkRootLock = new ReentrantLock();

    // Appends (or writes) the detected apps, one line each, "key=value" pairs joined by tabs.
    public static void localMapWritetoFile(Context context, ArrayList list, String path, boolean append) {
        // An empty path, a missing path or a null list writes nothing and does not touch the file.
        if (path == null || path.length() == 0 || list == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Every item must be a Map, or the cast throws ClassCastException. Pairs follow the map's
        // keySet order and each ends with a tab, so {name=A, pkg=B} gives "name=A\tpkg=B\t\n".
        for (Object item : list) {
            Map map = (Map) item;
            for (Object key : map.keySet()) {
                text.append(key).append('=').append(map.get(key)).append('\t');
            }
            text.append('\n');
        }
        // With append false the file is truncated first. An IOException is only logged, so the
        // caller cannot tell that the write failed.
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            VLog.log(TAG, e.toString());
        }
    }

    // The label of the installed app with this package name, or null when it is not installed.
    public static String findRootingAppName(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // and that exception becomes the null result, so callers can use this as an "is
            // installed" test.
            return manager.getApplicationInfo(packageName, 0).loadLabel(manager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getLibraryDir(Context context) {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    public static String getAppLable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, the result is false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // The device as the scan reports name it: model, Android release and, when asked, this app.
    public static String getString(Context context, boolean withPackage) {
        // For example "MODEL/RELEASE", or "MODEL/RELEASE/package" when withPackage is true.
        String text = Build.MODEL + "/" + Build.VERSION.RELEASE;
        return withPackage ? text + "/" + context.getPackageName() : text;
    }

    /**
     * Each extra item is added after a '/'; a null array adds nothing.
     */
    public static String getString(Context context, boolean withPackage, String[] extra) {
        StringBuilder text = new StringBuilder(getString(context, withPackage));
        if (extra != null) {
            for (String item : extra) {
                text.append('/').append(item);
            }
        }
        return text.toString();
    }

    // A banner's link names an app by its package when it points at the market.
    public static boolean isBannerUrlPkgInstalled(Context context, String linkUrl) {
        // A null link, or one without "id=", is treated as not installed.
        int at = linkUrl == null ? -1 : linkUrl.indexOf("id=");
        if (at < 0) {
            return false;
        }
        // Takes the text after the first "id=" up to the next '&';
        // "details?id=com.example.app&x=1" gives "com.example.app".
        String packageName = linkUrl.substring(at + 3).split("&")[0];
        return findRootingAppName(context, packageName) != null;
    }

    public static void launchWebpage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the context may not be an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Market links open through the same VIEW intent as web pages.
     */
    public static void launchMarket(Context context, String url) {
        launchWebpage(context, url);
    }

    // Posts the device description to the given address (the scan server's, a hidden string here).
    public static void sendDeviceInfo(Context context, String url) {
        // An empty or missing address sends nothing.
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput(true) makes HttpURLConnection send the body with POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(getString(context, true).getBytes("UTF-8"));
            // Reading the response code makes the request finish; the code itself is not checked,
            // and an IOException is only logged.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            VLog.log(TAG, e.toString());
        }
    }
}
