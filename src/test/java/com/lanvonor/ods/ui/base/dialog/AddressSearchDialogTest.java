/*
 * Checks the address-search link from end to end. The package manager must route the link to
 * AddressSearchDialog. The dialog's WebView loads the /postcode page of LocalApiServer, and that
 * page must contain the bridge call. When the page finishes loading, the dialog searches for the
 * form's words, which it has joined with a space. A call on the registered JavaScript interface
 * then becomes RESULT_OK with a parcelable result. The server is started first, because the page
 * URL and the page content both come from it.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Address search as the e-form opens it (<package>://address): the stand-in's /postcode page is
 * searched for the form's address and the chosen address comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchDialogTest {

    @Test
    public void link_searchesThePageAndReturnsTheChosenAddress() throws Exception {
        LocalApiServer.start();
        String pageUrl = ((VansApp) RuntimeEnvironment.getApplication()).getBaseWebPageURL() + "/postcode";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanvonor.ods://address"))
                .putExtra(ODSIntentUtil.EXTRA_ODS_ADDRESS_SEARCH_VALUE, new String[]{"세종대로", "110"});
        // Resolving through the manifest proves the link's scheme and host reach this activity,
        // not merely that the class can be built directly.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(AddressSearchDialog.class.getName(), target.activityInfo.name);

        AddressSearchDialog activity = Robolectric.buildActivity(AddressSearchDialog.class, link).setup().get();
        WebView page = activity.findViewById(R.id.wv_address_search);
        ShadowWebView shadowPage = shadowOf(page);
        // The page is loaded as soon as the activity is set up, before any search has happened.
        assertEquals(pageUrl, shadowPage.getLastLoadedUrl());
        // the stand-in serves the page, which hands the picked address to the bridge
        try (Scanner html = new Scanner(new URL(pageUrl).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(html.next().contains("AddressSearchBridge.onAddressSelected("));
        }

        // Robolectric's WebView runs no page, so the dialog's onPageFinished is called by hand.
        // The two search values are then sent as one space-joined string: "세종대로" and "110" become
        // '세종대로 110'.
        shadowPage.getWebViewClient().onPageFinished(page, pageUrl);
        assertEquals("javascript:searchAddress('세종대로 110')", shadowPage.getLastLoadedUrl());

        // the page calls the bridge with the address the user picks
        ((AddressSearchDialog) shadowPage.getJavascriptInterface("AddressSearchBridge"))
                .onAddressSelected("04524", "서울특별시 중구 세종대로 110", "서울특별시청");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The three strings passed to the bridge come back unchanged in the parcel under
        // intent_address_result.
        AddressSearchDialog.AddressSearchResult result = shadow.getResultIntent().getParcelableExtra("intent_address_result");
        assertEquals("04524", result.zoneCode);
        assertEquals("서울특별시 중구 세종대로 110", result.roadAddress);
        assertEquals("서울특별시청", result.buildingName);
    }
}
