/*
 * Opens the address page in a WebView with JavaScript enabled and this activity exposed as a
 * bridge. After each page load, any search text is injected as a JavaScript call. The page then
 * calls onAddressSelected, which returns the pick as a Parcelable result and finishes. The search
 * text comes from the plain string extra when it is present, and otherwise from the joined ODS
 * array.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Locale;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

/**
 * 주소 검색 화면. 웹 페이지(/postcode)에서 주소를 고르면 intent_address_result 로 돌려준다.
 * 검색어는 intent_address_to_search, 또는 <package>://address 의 extra_ods_address_search_value 로 받는다.
 */
public class AddressSearchDialog extends BaseActivity {

    private WebView webView;
    private String stringToSearch;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);

        Intent intent = getIntent();
        // When the caller passes no title id, address_search_title is used.
        int titleResId = intent.getIntExtra("intent_address_title", R.string.address_search_title);
        stringToSearch = intent.getStringExtra("intent_address_to_search");
        String[] odsSearch = intent.getStringArrayExtra(ODSIntentUtil.EXTRA_ODS_ADDRESS_SEARCH_VALUE);
        // The plain extra wins even when it is empty: an empty intent_address_to_search skips the
        // array, and then nothing is searched. Array parts are joined with single spaces and
        // trimmed, so {"Seoul", "Jung-gu", ""} gives "Seoul Jung-gu".
        if (stringToSearch == null && odsSearch != null) {
            stringToSearch = TextUtils.join(" ", odsSearch).trim();
        }

        ((TextView) findViewById(R.id.toolbar_tv_title)).setText(titleResId);
        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> finish());

        webView = findViewById(R.id.wv_address_search);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge name must match the name the page script calls. The page can reach only
        // methods marked @JavascriptInterface.
        webView.addJavascriptInterface(this, VansConstants.WEB_VIEW_ADDRESS_SEARCH_BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every page that finishes loading in this WebView, so the
                // search is injected again after each navigation.
                if (!TextUtils.isEmpty(stringToSearch)) {
                    // 글자, 숫자, 공백 외의 문자는 자바스크립트 문자열 안에서 \\uXXXX 로 풀어 쓴다.
                    String escaped = escapeForJsString(stringToSearch);
                    // The escaped text is inserted into JS_SEARCH_ADDRESS through String.format,
                    // and loadUrl runs the resulting script in the current page.
                    view.loadUrl(String.format(VansConstants.JS_SEARCH_ADDRESS, escaped));
                }
            }
        });
        webView.loadUrl(((VansApp) getApplication()).getBaseWebPageURL() + VansConstants.URL_PATH_DAUM_SEARCH_ADDRESS);
    }

    private static String escapeForJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 웹 페이지에서 주소를 골랐을 때 불린다.
     */
    @JavascriptInterface
    public void onAddressSelected(String zoneCode, String roadAddress, String buildingName) {
        // The three strings are stored exactly as the page passes them; setting the result
        // replaces any earlier one, and the screen closes.
        Intent result = new Intent();
        result.putExtra("intent_address_result", new AddressSearchResult(zoneCode, roadAddress, buildingName));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 검색된 주소: 우편번호, 도로명 주소, 건물명
     */
    public static class AddressSearchResult implements Parcelable {
        public final String zoneCode;
        public final String roadAddress;
        public final String buildingName;

        public AddressSearchResult(String zoneCode, String roadAddress, String buildingName) {
            this.zoneCode = zoneCode;
            this.roadAddress = roadAddress;
            this.buildingName = buildingName;
        }

        protected AddressSearchResult(Parcel in) {
            // readString gives back null for a null that was written, so null fields survive the
            // round trip.
            this(in.readString(), in.readString(), in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(zoneCode);
            dest.writeString(roadAddress);
            dest.writeString(buildingName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddressSearchResult> CREATOR = new Creator<AddressSearchResult>() {
            @Override
            public AddressSearchResult createFromParcel(Parcel in) {
                return new AddressSearchResult(in);
            }

            @Override
            public AddressSearchResult[] newArray(int size) {
                return new AddressSearchResult[size];
            }
        };
    }
}
