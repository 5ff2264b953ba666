/*
 * Shows a phone authentication page in a WebView with JavaScript and popup windows enabled.
 * PhoneAuthChromeClient opens each popup in a full-screen dialog holding a child WebView, and it
 * finishes the activity when the page closes its own window. PhoneAuthWebViewClient sends intent:
 * and market: links to other apps or the store and loads every other URL in the same WebView. It
 * also shows a progress dialog while each page loads. Cookies are synced through CookieSyncManager
 * below API 21 and flushed through CookieManager after each page from API 21 on. The back action
 * walks the WebView history before it leaves the activity.
 */
package com.lanvonor.ods.ui.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.ui.base.SessionActivity;
import com.lanvonor.ods.utils.VanLog;

import java.net.URISyntaxException;

public class WebViewPhoneAuthActivity extends SessionActivity {
    private WebView webView;
    private String url;

    // 현재 액티비티의 tag
    private final String tag = this.getClass().getSimpleName();
    public PhoneAuthAction mAction;

    /**
     * Contract for reporting a finished authentication with its PhoneAuthResult, or a
     * cancellation.
     */
    public interface PhoneAuthAction {
        void onPhoneAuthComplete(PhoneAuthResult phoneAuthResult);
        void onPhoneAuthCancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(tag, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initUrl();
        initViews();
        // CookieSyncManager must be created here before onPause, onResume and onPageFinished call
        // getInstance on releases below 21.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
    }

    /**
     * URL 설정
     */
    private void initUrl() {
        url = "https://auth.example/phone/test.jsp";
    }

    /**
     * view UI 그리기
     */
    private void initViews() {

        // 상단 toolbar
        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> onBackClicked(view));

        // 웹뷰
        webView = findViewById(R.id.webView);
        initWebView();
    }

    /**
     * 웹뷰 설정
     */
    private void initWebView() {
        Log.d(tag, "initWebView()");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows supported and automatic window opening allowed, window.open
        // reaches onCreateWindow instead of loading in this view.
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebViewClient(new PhoneAuthWebViewClient());
        webView.setWebChromeClient(new PhoneAuthChromeClient());
        webView.loadUrl(url);
    }

    /**
     * 상단 back 버튼 클릭
     */
    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // At the first page of the history the activity is left instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the history the same way, and the event is consumed by
        // returning true.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore the fixed URL is loaded again, so authentication starts over rather than
        // resuming.
        initUrl();
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    /**
     * Left empty, so a session timeout takes no action on this screen.
     */
    @Override
    protected void onSessionTimeout() {
    }

    private class PhoneAuthChromeClient extends WebChromeClient {


        /**
         * 윈도우 닫기 요청 시 액티비티 종료
         */
        @Override
        public void onCloseWindow(WebView window) {
            // Runs when the main page calls window.close(), which ends the whole activity.
            super.onCloseWindow(window);
            finish();
        }

        /**
         * 콘솔 메시지 로그 출력
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(tag,
                    consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId());
            // Returning true marks the message as handled, so the WebView does not log it again.
            return true;
        }

        /**
         * 새 윈도우를 다이얼로그 안의 웹뷰로 만들기
         */
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup's WebView sits in a dialog sized MATCH_PARENT both ways. It must be handed
            // to the opener through WebViewTransport and sendToTarget, and returning true reports
            // that a window was created.
            Log.d(tag, "### onCreateWindow() ###");

            WebView newWebView = new WebView(view.getContext());
            newWebView.getSettings().setJavaScriptEnabled(true);

            Dialog dialog = new Dialog(view.getContext());
            dialog.setContentView(newWebView);

            //dialog 높이, 너비 조절 소스
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);

            dialog.show();
            newWebView.setWebChromeClient(new WebChromeClient() {
                // 자식 webview가 닫히면 dialog를 닫는다
                @Override
                public void onCloseWindow(WebView window) {
                    // A window.close() in the popup dismisses only its dialog; the main page stays
                    // open.
                    dialog.dismiss();
                }
            });

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    private class PhoneAuthWebViewClient extends WebViewClient {
        private boolean openMarket(final Intent intent, Context context) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage()));
            return startIntentActivity(marketIntent, context);
        }

        private Boolean isPackageInstalled(final Intent intent, Context context) {
            try {
                // A missing package throws NameNotFoundException, which yields false; a null
                // intent also yields false.
                return intent != null && context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_ACTIVITIES) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        private Boolean canLaunchPackage(final Intent intent, Context context) {
            return intent != null && context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null;
        }

        private Boolean isIntentUrl(final String url) {
            return url.matches("^intent:?\\w*://\\S+$");
        }

        private Boolean isMarketUrl(final String url) {
            return url.matches("^market://\\S+$");
        }

        private Intent parseIntentUrl(final String url) {
            Intent intent = null;

            try {
                // URI_INTENT_SCHEME parses the intent: form. BROWSABLE is added and component and
                // selector are cleared, so only activities whose intent filters accept browsable
                // links can receive the intent. A syntax error returns null.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return intent;
        }

        private boolean startIntentActivity(Intent intent, Context context) {
            try {
                // ActivityNotFoundException is only logged, and true is returned regardless, so
                // the WebView never loads a link that was handed to another app.
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * 이동할 Url을 받아 intent, market 링크는 앱으로 열고 나머지는 웹뷰에서 연다.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(tag, "shouldOverrideUrlLoading()");

            Boolean overriding;
            Intent intent = parseIntentUrl(url);
            Log.d(tag, "###  URL :: " + url);

            // A null intent only blocks intent: and market: links, which are swallowed by
            // returning true; other URLs reach the last branch either way.
            if (intent == null && (isIntentUrl(url) || isMarketUrl(url))) {
                return true;
            }

            if (isIntentUrl(url)) {
                // If the target package is neither installed nor launchable, its store page is
                // opened instead.
                if (isPackageInstalled(intent, view.getContext()) || canLaunchPackage(intent, view.getContext())) {
                    overriding = startIntentActivity(intent, view.getContext());
                } else {
                    overriding = openMarket(intent, view.getContext());
                }
            } else if (isMarketUrl(url)) {
                overriding = startIntentActivity(intent, view.getContext());
            } else {
                // Other URLs are loaded explicitly in this WebView and true is returned, so
                // navigation stays inside this screen.
                view.loadUrl(url);
                overriding = true;
            }

            return overriding;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Err: " + description, Toast.LENGTH_LONG).show();
            VanLog.log("e", "Err: " + description + "\n+ErrorCode:" + errorCode + "\n  Url" + failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            if (Build.VERSION.SDK_INT < 21) {
                // Cookies are persisted after every finished page: sync() for the legacy manager,
                // flush() from API 21 on.
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }

        }

    }


}
