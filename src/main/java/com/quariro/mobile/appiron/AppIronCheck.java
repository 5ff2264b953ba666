/*
 * Runs one app-integrity authentication against a server and turns the returned code into an
 * AppIronCheckResult. checkAppIntegrity appends the fixed auth path to the given host and asks the
 * AppIron singleton for a result code. An if/else chain then maps that code to a success flag and
 * a string resource id. Only the success branch reads the session id and token from the singleton,
 * right after authApp returns. Every outcome is logged through AppIronLog, with debug-level lines
 * shown only in debuggable builds.
 */
package com.quariro.mobile.appiron;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixvivia.appiron.android.AppIron;
import com.quariro.mobile.appiron.data.AppIronCheckResult;

public class AppIronCheck {

    private static final String TAG = "AppIronCheck";

    public AppIronCheck() {
    }

    public AppIronCheckResult checkAppIntegrity(Context context, String host) {
        // True only when the manifest marks the app debuggable; it gates every "d" log line below.
        boolean bDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppIron appIron = AppIron.getInstance(context);
        // The path constant begins with a slash, so a host "h" without a trailing slash gives
        // "h/appiron-inspect/authCheck.call".
        String authCode = appIron.authApp(host + AppIronConstants.APPIRON_AUTH_URL_PATH);

        AppIronLog.log("d", "authCheckResult: " + authCode, bDebug);

        AppIronCheckResult result = new AppIronCheckResult();
        result.resultCode = authCode;

        if (AppIronConstants.APPIRON_SUCCESS.equals(authCode)) {
            result.isSuccess = true;
            // Session id and token are only set here; on every failure branch they keep their
            // default null.
            result.sessionId = appIron.getSessionId();
            result.token = appIron.getToken();
            result.errorMsgResId = R.string.appIron_success;
            // Session id and token are not written to the log
            AppIronLog.log("d", context.getResources().getString(R.string.appIron_success), bDebug);

        } else if (AppIronConstants.APPIRON_FALSIFICATION.equals(authCode)) {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_err_tamper_problem_detected;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_err_tamper_problem_detected), bDebug);

        } else if (AppIronConstants.APPIRON_ROOTING.equals(authCode)) {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_err_rooted;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_err_rooted), bDebug);

        } else if (AppIronConstants.APPIRON_FALSIFICATION_LIB.equals(authCode)) {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_err_tamper_problem_detected_lib;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_err_tamper_problem_detected_lib), bDebug);

        } else if (AppIronConstants.APPIRON_BLACK_APP.equals(authCode)) {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_err_black_app;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_err_black_app), bDebug);

        } else if (authCode.startsWith(AppIronConstants.APPIRON_NETWORK_ERR_START)) {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_err_network_not_reachable;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_err_network_not_reachable), bDebug);

        } else {
            result.isSuccess = false;
            result.errorMsgResId = R.string.appIron_check_error;
            AppIronLog.log("e", context.getResources().getString(R.string.appIron_check_error) + authCode, bDebug);
        }

        return result;
    }
}
