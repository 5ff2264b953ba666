/*
 * Default palette, opacity steps and thickness limits for the support pen.
 */
package com.selberia.paperless.supportpen;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SupportPenConstants {

    /**
     * Ten hex color strings; DEFAULT_PEN_ESSEN_COLOR and DEFAULT_PEN_COLOR are both entries in
     * this list.
     */
    public static final String[] DEFAULT_PEN_COLOR_LIST = new String[] { "#ffff00", "#ff6600", "#ff00ff", "#ff0000", "#00ff00", "#00ffff", "#0000ff", "#999999", "#000000", "#ffffff"};
    public static final String DEFAULT_PEN_ESSEN_COLOR = "#ff0000";
    public static final String DEFAULT_PEN_COLOR = "#00ff00";
    /**
     * Equals the 40 percent step in DEFAULT_OPACITY_MAP, since 255 * 0.4 = 102.
     */
    public static final int DEFAULT_OPACITY = 102;
    /**
     * Declared as a HashMap but backed by a LinkedHashMap, so iteration follows insertion order
     * from 100 down to 20 percent.
     */
    public static final HashMap<Integer, Integer> DEFAULT_OPACITY_MAP = new LinkedHashMap<>();
    public static final int DEFAULT_SELECTED_DRAWABLE_ID = R.drawable.img_tooltip_select_option;
    public static final int DEFAULT_ESSEN_DRAWABLE_ID = R.drawable.paperless_supportpen_essen_01;
    /**
     * Matches the lowest opacity step, 255 * 0.2 = 51.
     */
    public static final int DEFAULT_OPACITY_MIN = 51;
    public static final int DEFAULT_THICKNESS_MIN = 8;
    public static final int DEFAULT_THICKNESS_MAX = 50;
    /**
     * The default width of 18 lies inside the 8 to 50 range.
     */
    public static final int DEFAULT_THICKNESS_WIDTH = 18;
    public static final int DEFAULT_SPAN_COUNT = 5;

    static {
        DEFAULT_OPACITY_MAP.put(R.drawable.img_pen_opacity_100, 255);
        DEFAULT_OPACITY_MAP.put(R.drawable.img_pen_opacity_80, 204);
        DEFAULT_OPACITY_MAP.put(R.drawable.img_pen_opacity_60, 153);
        DEFAULT_OPACITY_MAP.put(R.drawable.img_pen_opacity_40, 102);
        DEFAULT_OPACITY_MAP.put(R.drawable.img_pen_opacity_20, 51);
    }
}
