package com.lanvonor.ods.ui.webview;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.login.LoginFlow;
import com.lanvonor.ods.utils.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page of the server opened for a logged-in agent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Test
    public void noticePage_loadsFromTheWebServerWithTheSessionCookie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = LocalApiServer.start();
        LoginFlow.loginToMain(app);
        CommonUtils.goToWebViewActivity(app, "/user/auth/sysNotice/list");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        WebView webView = page.findViewById(R.id.webView);
        assertEquals(server + "/user/auth/sysNotice/list", shadowOf(webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server).contains("SVANSESSION="));
    }
}
