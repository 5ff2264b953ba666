/*
 * Hosts a WebView for one server page. onCreate builds the upload helper and view model, then
 * initWebView sets up JavaScript, the session cookie, page progress, file choosing and downloads
 * before the URL is loaded. File choosing has two entry points, the page's own file input and the
 * ClickUploadBridge call. The uploadByBridge flag records which one started, so onActivityResult
 * hands the chosen file to the matching helper method. Each download goes to a service with its
 * own notification ID.
 */
package com.lanvonor.ods.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.ui.base.SessionActivity;

/**
 * Shows a page of the web server (intent_web_url_path, joined to the web base unless it is a whole
 * address) with the session cookie; file choosing and upload (ClickUploadBridge) and downloads.
 */
public class WebViewActivity extends SessionActivity {
    private WebView webView;
    private WebViewFileUploadHelper fileUploadHelper;
    private WebViewUploadViewModel uploadViewModel;
    /**
     * True when the last picker was opened by the bridge. The chooser callback and the bridge each
     * set it before the picker opens.
     */
    private boolean uploadByBridge;
    /**
     * Added to the notification ID so that downloads started in the same second get different IDs.
     */
    private int downloadCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> finish());
        webView = findViewById(R.id.webView);
        uploadViewModel = ViewModelProviders.of(this, new WebViewUploadViewModel.Factory(getApplication())).get(WebViewUploadViewModel.class);
        fileUploadHelper = new WebViewFileUploadHelper(this, webView);
        initWebView();
        // The page loads only after initWebView, so the cookie, clients and bridge are in place
        // for the first request.
        webView.loadUrl(getUrl());
    }

    private String getUrl() {
        String path = getIntent().getStringExtra(VansConstants.INTENT_WEB_URL_PATH);
        // A full http or https address is used as given; anything else is treated as a path under
        // the web base.
        if (URLUtil.isNetworkUrl(path)) {
            return path;
        }
        return ((VansApp) getApplication()).getBaseWebURL() + path;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps the default agent string and appends the app's field after a space.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + VansConstants.WEB_VIEW_USER_AGENT_FIELD);

        String cookies = AuthManager.getInstance(this).getCookies();
        // The cookie is set for the web base only, before the first load; with no stored cookies
        // the page opens without one.
        if (cookies != null) {
            CookieManager.getInstance().setCookie(((VansApp) getApplication()).getBaseWebURL(), cookies);
        }

        webView.addJavascriptInterface(new ClickUploadBridge(), VansConstants.WEB_VIEW_CLICK_UPLOAD_BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog();
                // Persists any cookies the page set.
                CookieManager.getInstance().flush();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A page file input takes the WebView callback path, not the bridge upload.
                uploadByBridge = false;
                return fileUploadHelper.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(this, WebViewDownloadService.class);
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_URL, url);
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_USERAGNET, userAgent);
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_MIMETYPE, mimetype);
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_FILE_NAME, URLUtil.guessFileName(url, contentDisposition, mimetype));
            // Seconds since the epoch plus a running count: two downloads in the same second get N
            // and N+1.
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_NOTI_ID, (int) (System.currentTimeMillis() / 1000) + downloadCount++);
            // All of this app's download notifications share one group key.
            intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_NOTI_GROUP_KEY, getPackageName() + ".download");
            startService(intent);
        });
    }

    /**
     * Bridge a page calls to pick a file that the app uploads itself (/api/etc/temp/attach).
     */
    private class ClickUploadBridge {
        @JavascriptInterface
        public void clickUpload() {
            // Bridge methods run on a WebView background thread, so the flag is set and the picker
            // opened on the UI thread.
            runOnUiThread(() -> {
                uploadByBridge = true;
                fileUploadHelper.imageChooser();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The variant that takes the view model serves the bridge upload; the other serves the
        // page's file input.
        if (uploadByBridge) {
            fileUploadHelper.processAfterFileChoose(requestCode, resultCode, data, uploadViewModel);
        } else {
            fileUploadHelper.processAfterFileChoose(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSessionTimeout() {
    }
}
