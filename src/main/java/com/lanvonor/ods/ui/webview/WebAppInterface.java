/*
 * Receives the phone-authentication page's result through a JavaScript bridge and passes it to the
 * fragment as a parsed JSON object. Text that is not valid JSON is logged and turned into a cancel
 * on the fragment's action.
 */
package com.lanvonor.ods.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lanvonor.ods.ui.application.identification.PhoneAuthWebViewFragment;
import com.lanvonor.ods.utils.VanLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Android" bridge of the phone authentication page: hands the page's result to its fragment.
 */
public class WebAppInterface {
    private final PhoneAuthWebViewFragment fragment;

    public WebAppInterface(Context context, PhoneAuthWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param data the result as JSON (TX_SEQ_NO, RSLT_NAME, RSLT_BIRTHDAY, TEL_NO, RSLT_SEX_CD, RSLT_NTV_FRNR_CD)
     */
    @JavascriptInterface
    public void sendPhoneAuthCompleteCallback(String data) {
        try {
            fragment.sendPhoneAuthCompleteCallback(new JSONObject(data));
        } catch (JSONException e) {
            VanLog.log("e", "phone auth result: " + e.getMessage());
            if (fragment.mAction != null) {
                // Bridge calls arrive on a WebView background thread, so the cancel is posted to
                // the activity's UI thread. When no action is set, the bad result is only logged.
                fragment.getActivity().runOnUiThread(fragment.mAction::onPhoneAuthCancel);
            }
        }
    }
}
