/*
 * Runs phone identity verification in a WebView and turns the page's result into a PhoneAuthResult
 * for the PhoneAuthAction listener. onCreateView gets the activity-scoped IdentificationViewModel,
 * then initLayout and initWebView configure the WebView, attach a WebAppInterface bridge named
 * "Android" and load the verification page. PhoneAuthWebViewClient routes each navigation: intent
 * links launch an app or its store page, market links open the store, and other links load in
 * place, keeping the bridge only for https pages on the verification host. PhoneAuthChromeClient
 * shows script-opened windows in full-screen dialogs. WebAppInterface receives this fragment, and
 * sendPhoneAuthCompleteCallback reports either completion or cancellation on the UI thread.
 */
package com.lanvonor.ods.ui.application.identification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.webview.WebAppInterface;
import com.lanvonor.ods.utils.VanLog;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class PhoneAuthWebViewFragment extends BaseFragment {
    private static final String logTag = PhoneAuthWebViewFragment.class.getSimpleName();
    private WebView webView;                /**  PhoneAuth webView*/
    /**
     * Scoped to the host activity, so this is the same instance that other fragments of that
     * activity obtain.
     */
    private IdentificationViewModel viewModel;

    private void initViewModel() {
        Log.i(logTag, "createViewModel()");
        viewModel = ViewModelProviders.of(getActivity()).get(IdentificationViewModel.class);
    }

    /**
     * 인증 웹뷰
     *
     * @param rootView view
     */
    private void initLayout(View rootView) {
        Log.d(logTag, "initLayout()");
        webView = rootView.findViewById(R.id.wv_phone_auth_layout);
        initWebView();
    }

    /**
     * 인증 웹뷰 초기화
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        Log.d(logTag, "initWebView()");

        webView.getSettings().setJavaScriptEnabled(true); // 자바스크립트 사용
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true); // 페이지 너비에 맞춤
        webView.getSettings().setLoadWithOverviewMode(true); // 페이지 너비에 맞춤
        webView.setWebViewClient(new PhoneAuthWebViewClient());
        webView.setWebChromeClient(new PhoneAuthChromeClient());
        // The bridge is installed for the first page. Later navigations that pass through
        // shouldOverrideUrlLoading add or remove it again.
        webView.addJavascriptInterface(new WebAppInterface(requireActivity().getApplicationContext(), this), "Android");
        // The starting page is an https address on the host that isTrustedUrl accepts, so the
        // bridge installed above is consistent with the rule applied on later navigations.
        webView.loadUrl("https://phone-auth.example/phone/phone_popup2.jsp");
    }


    /**
     * Native로 본인인증 정보를 전달하기 위하여 사용.
     *
     * @param phoneAuthResult 본인인증 결과 데이터.
     */
    private void notifyPhoneAuthComplete(final PhoneAuthResult phoneAuthResult) {
        // Always reached through runOnUiThread in sendPhoneAuthCompleteCallback, so the listener
        // runs on the UI thread.
        mAction.onPhoneAuthComplete(phoneAuthResult);
    }

    /**
     * PhoneAuthWebViewClient
     */
    private class PhoneAuthWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /** 마켓 실행 */
        private boolean openMarket(Intent intent, Context context) {
            // Builds a store link from the intent's package name; shouldOverrideUrlLoading calls
            // this when the target app is neither installed nor launchable.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
            return true;
        }

        /** 해당 패키지 소유여부 확인 */
        private Boolean isPackageInstalled(Intent intent, Context context) {
            PackageInfo pi;
            try {
                // A null intent means parseIntentUrl failed; it is reported as not installed, as
                // is a package the manager cannot find.
                if (intent == null) {
                    return false;
                }
                pi = context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_ACTIVITIES);
                return pi != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        /** 패키지명 실행 */
        private Boolean hasLaunchIntent(Intent intent, Context context) {
            // Second chance after isPackageInstalled: true whenever the package has a launcher
            // entry, and false for a null intent.
            if (intent != null) {
                Intent intentLaunch = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                return intentLaunch != null;
            } else {
                return false;
            }
        }

        /** 인텐트 주소 입력 */
        private Boolean isIntentUrl(String url) {
            return url.matches("^intent:?\\w*://\\S+$");
        }

        /** 마켓 주소 입력 */
        private Boolean isMarketUrl(String url) {
            return url.matches("^market://\\S+$");
        }

        /** 인텐트 주소값 변환 */
        private Intent parseIntentUrl(String url) {
            try {
                // Addresses without intent syntax are parsed into a plain view intent for the same
                // address, so market links also yield a usable intent. Adding BROWSABLE and
                // clearing component and selector means only activities that accept browsable
                // links can receive it, rather than a component named in the address.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                return intent;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Null on a syntax error; isPackageInstalled and hasLaunchIntent both treat null as
            // "not available".
            return null;
        }

        /** 해당 앱 실행 */
        private boolean startIntent(Intent intent, Context context) {
            // Always returns true, so shouldOverrideUrlLoading reports the navigation as handled.
            context.startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorcode, String description, String fallingUrl) {
            // This older error callback shows the description to the user and logs the code and
            // failing address.
            Toast.makeText(requireActivity().getApplicationContext(), "Err: " + description, Toast.LENGTH_LONG).show();
            VanLog.log("e", "Err: " + description + "\n+ErrorCode:" + errorcode + "\n  Url" + fallingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(logTag, "shouldOverrideUrlLoading()");
            Intent intent = null;
            // Parsed before the branch, but used only by the intent and market branches; other
            // links ignore it.
            intent = parseIntentUrl(url);
            Log.d(logTag, "###  URL :: " + url);
            if (isIntentUrl(url)) {
                // An installed app is launched directly. Otherwise the store page opens, and the
                // method still returns true below so the WebView does not load the intent link
                // itself.
                if (isPackageInstalled(intent, view.getContext()) || hasLaunchIntent(intent, view.getContext())) {
                    return startIntent(intent, view.getContext());
                } else {
                    openMarket(intent, view.getContext());
                }
            } else if (isMarketUrl(url)) {
                return startIntent(intent, view.getContext());
            } else {
                // The bridge is re-added only for trusted pages and removed for all others before
                // loading. For example, an http page on the same host loses the bridge because the
                // scheme must be https.
                if (isTrustedUrl(url)) {
                    view.addJavascriptInterface(new WebAppInterface(requireActivity().getApplicationContext(), PhoneAuthWebViewFragment.this), "Android");
                } else {
                    view.removeJavascriptInterface("Android");
                }
                // The page is loaded by hand, which is why the method returns true and stops
                // WebView's own handling of this navigation.
                view.loadUrl(url);
            }
            return true;
        }

        /** 인증 페이지 주소 여부 */
        private boolean isTrustedUrl(String url) {
            Uri uri = Uri.parse(url);
            // Requires an exact host match, so a subdomain of the verification host is not
            // accepted.
            return "https".equals(uri.getScheme()) && "phone-auth.example".equals(uri.getHost());
        }
    }

    /**
     * PhoneAuthChromeClient
     */
    private class PhoneAuthChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView w) {
            super.onCloseWindow(w);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.i(logTag, cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
            // Returning true marks the message as handled once it has been written to the log.
            return true;
        }


        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            Log.d(logTag, "### onCreateWindow() ###");

            // The popup gets its own WebView with only JavaScript enabled: no WebViewClient,
            // bridge or zoom settings.
            WebView newWebView = new WebView(view.getContext());
            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            final Dialog dialog = new Dialog(view.getContext());
            dialog.setContentView(newWebView);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Stretches the dialog window to fill the screen in both dimensions.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();

            // A window.close from the popup's script dismisses the dialog that holds it.
            newWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dialog.dismiss();
                }
            });

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            // Passing the new WebView through the transport and sending the message completes the
            // opener's window request. Returning true then tells WebView that a window was
            // created.
            resultMsg.sendToTarget();

            return true;
        }
    }

    public static PhoneAuthWebViewFragment newInstance(PhoneAuthAction action) {
        PhoneAuthWebViewFragment fragment = new PhoneAuthWebViewFragment();
        // The listener is set directly rather than through arguments;
        // sendPhoneAuthCompleteCallback checks it for null before using it.
        fragment.mAction = action;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_phone_authentication, container, false);

        //viewModel 초기화
        initViewModel();

        initLayout(view);

        return view;
    }

    /**
     * 본인 인증 완료 콜백.
     *
     * @param data 본인인증 정보.
     */
    public void sendPhoneAuthCompleteCallback(JSONObject data) {
        // With no listener set, the result is dropped and nothing is reported.
        if(mAction != null) {
            try {
                // Every key is required, since getString throws when one is missing. Values are
                // trimmed, so a sex code of " M " gives isMale true, while any other code gives
                // false. Likewise only "L" sets isForeigner.
                PhoneAuthResult phoneAuthResult = new PhoneAuthResult(
                        data.getString("TX_SEQ_NO").trim(),
                        data.getString("RSLT_NAME").trim(),
                        data.getString("RSLT_BIRTHDAY").trim(),
                        data.getString("TEL_NO").trim(),
                        data.getString("RSLT_SEX_CD").trim().equals("M"),
                        data.getString("RSLT_NTV_FRNR_CD").trim().equals("L"));

                // Posted to the UI thread so the listener runs there, whichever thread delivered
                // the data.
                getActivity().runOnUiThread(() -> {
                    notifyPhoneAuthComplete(phoneAuthResult);
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                getActivity().runOnUiThread(() -> {
                    // Any failure, including a missing key, is reported to the listener as a
                    // cancellation instead of a partial result.
                    mAction.onPhoneAuthCancel();
                });
            }
        }
    }

    /**
     * Public and mutable; newInstance assigns it, and both callbacks read it.
     */
    public PhoneAuthAction mAction;

    /**
     * Description: 휴대폰 인증 Activity에서 발생하는 이벤트를 위한 Interface
     */
    public interface PhoneAuthAction {
        /**
         * 본인인증 완료.
         *
         * @param phoneAuthResult 본인인증 결과.
         */
        void onPhoneAuthComplete(PhoneAuthResult phoneAuthResult);

        /**
         * 본인인증 중단.
         */
        void onPhoneAuthCancel();
    }
}
