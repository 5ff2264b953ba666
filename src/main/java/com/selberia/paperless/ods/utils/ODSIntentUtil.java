/*
 * Opens the app's own screens for address search, code search, barcode capture, image OCR and seal
 * scan. Each method fires an ACTION_VIEW intent whose URI scheme is the package name and launches
 * it with its own request code. The caller's onActivityResult matches the returned code against
 * these constants, and the two extra keys carry the search input.
 */
package com.selberia.paperless.ods.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ODSIntentUtil {

    /**
     * The values are distinct, so a single onActivityResult can tell which launcher produced a
     * result.
     */
    public static final int ODS_REQUEST_CODE_SEAL_SCAN = 0x1101;
    public static final int ODS_REQUEST_CODE_CODE_SEARCH = 0x1102;
    public static final int ODS_REQUEST_CODE_ADDRESS_SEARCH = 0x1103;
    public static final int ODS_REQUEST_CODE_IMAGE_FIELD = 0x1104;
    public static final int ODS_REQUEST_CODE_BARCODE_FIELD = 0x1105;

    public static final String EXTRA_ODS_CODE_SEARCH_VALUE = "extra_ods_code_search_value";
    public static final String EXTRA_ODS_ADDRESS_SEARCH_VALUE = "extra_ods_address_search_value";


    public static void startAddressSearchActivity(Activity activity, String[] addressSearch) {
        // The intent resolves only if an activity declares an intent filter for this package-name
        // scheme and host.
        Uri addressUri = Uri.parse(activity.getPackageName() + "://address");
        Intent addressIntent = new Intent(Intent.ACTION_VIEW, addressUri);
        // The whole array is passed under one extra key.
        addressIntent.putExtra(EXTRA_ODS_ADDRESS_SEARCH_VALUE, addressSearch);
        activity.startActivityForResult(addressIntent, ODS_REQUEST_CODE_ADDRESS_SEARCH);
    }

    public static void startCodeSearchActivity(Activity activity, String codeFildCode) {
        Uri codeSearchUri = Uri.parse(activity.getPackageName() + "://code-search");
        Intent codeSearchIntent = new Intent(Intent.ACTION_VIEW, codeSearchUri);
        codeSearchIntent.putExtra(EXTRA_ODS_CODE_SEARCH_VALUE, codeFildCode);
        activity.startActivityForResult(codeSearchIntent, ODS_REQUEST_CODE_CODE_SEARCH);
    }

    public static void startOcrBarcodeFieldActivity(Activity activity, String id) {
        // The id is concatenated into the query as the intent_key_tag value.
        String uri = activity.getPackageName() + "://barcode?intent_key_tag=" + id;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are cleared instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, ODS_REQUEST_CODE_BARCODE_FIELD);
    }

    public static void startOcrImageFieldActivity(Activity activity, String id) {
        // Besides the tag, this query also carries a recog_type and a recognition name.
        String uri = activity.getPackageName() + "://ocr?recog_type=10030001&intent_key_recog_name=사진&intent_key_tag=" + id;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, ODS_REQUEST_CODE_IMAGE_FIELD);
    }

    public static void startOcrSealScanActivity(Activity activity) {
        // This launch takes no field id, and its query asks for auto shooting.
        String uri = activity.getPackageName() + "://ocr?recog_type=00030003&intent_key_auto_shooting=true";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, ODS_REQUEST_CODE_SEAL_SCAN);
    }


}
