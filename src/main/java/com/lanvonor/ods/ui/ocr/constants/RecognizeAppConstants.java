/*
 * Gathers shared recognition constants: two integer offsets, string keys, request and result codes
 * and two orientation flags, with no behavior of its own.
 */
package com.lanvonor.ods.ui.ocr.constants;

public class RecognizeAppConstants {
    /**
     * This offset and the next are not final, unlike the rest, so any caller can reassign them at
     * runtime and later reads see the new value.
     */
    public static int BI_THRESHOLD_OFFSET = 150;

    public static int FIRST_CROP_OFFSET = 50;

    public static final String CARD_POINT_LAND_ID_TYPE = "card_point_land_id";
    public static final String CARD_POINT_PORT_ID_TYPE = "card_point_port_id";

    /**
     * Every key below has a distinct string value, so none can shadow another.
     */
    public static final String INTENT_RECOG_TYPE = "recog_type";
    public static final String INTENT_ID_CARD_INFO = "intent_id_card_info";
    public static final String INTENT_KEY_AUTO_SHOOTING = "intent_key_auto_shooting";
    public static final String INTENT_PICTURE_RESOLUTION = "intent_picture_resolution";
    public static final String INTENT_CAMERA_PREVIEW_RESOLUTION = "intent_camera_preview_resolution";
    public static final String INTENT_RECT_PICTURE = "picture_roi";
    public static final String INTENT_OVERLAY_RESOLUTION = "intent_overlay_resolution";
    public static final String INTENT_OVERLAY_GUIDE_RECT = "intent_overlay_guide_rect";
    public static final String INTENT_KEY_SEAL_SAVED_PATH = "intent_key_seal_saved_path";
    public static final String INTENT_KEY_TAG = "intent_key_tag";
    public static final String INTENT_BIZ_REGI_RECOG_FAIL_COUNT = "intent_biz_regi_recog_fail_count";

    /**
     * Request codes 100 to 103 and result codes 16 and 17 never overlap.
     */
    public static final int REQUEST_PICTURE_RECOG = 100;
    public static final int REQUEST_SHOW_RECOG_RESULT = 101;
    public static final int REQUEST_SHOW_BIZ_RESULT = 102;
    public static final int REQUEST_SHOW_BIZ_RESULT_DIRECT = 103;
    public static final int RESULT_RETRY = 16;
    public static final int RESULT_ENFORCED_RESULT = 17;

    /**
     * Only 0 and 1 are defined.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
}
