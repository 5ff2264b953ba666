/*
 * Maps font display names, Korean or romanized, to the names used for font files, and maps those
 * back to Korean names. It also loads Typeface objects from assets or files through one
 * synchronized cache keyed by asset name or path. A failed load is logged, returns null and is not
 * cached, so the next call tries again. isFontFileSupport limits font files by extension on one
 * SDK level.
 */
package com.ml.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class Typefaces {
    public static final String FONT_GULIM = "굴림";
    public static final String FONT_GULIMCHE = "굴림체";
    public static final String FONT_BATANG = "바탕";
    public static final String FONT_BATANGCHE = "바탕체";
    public static final String FONT_DOTUM = "돋움";
    public static final String FONT_DOTUMCHE = "돋움체";
    public static final String FONT_GUNGSUH = "궁서";
    public static final String FONT_GUNGSUHCHE = "궁서체";
    public static final String FONT_MYEONGJO = "명조";
    public static final String FONT_MYEONGJOCHE = "명조체";
    public static final String FONT_NANUMGOTHIC = "나눔고딕";
    public static final String FONT_GULIM_EN = "gulim";
    public static final String FONT_GULIMCHE_EN = "gulimChe";
    public static final String FONT_BATANG_EN = "batang";
    public static final String FONT_BATANGCHE_EN = "batangChe";
    public static final String FONT_DOTUM_EN = "dotum";
    public static final String FONT_DOTUMCHE_EN = "dotumChe";
    public static final String FONT_GUNGSUH_EN = "gungsuh";
    public static final String FONT_GUNGSUHCHE_EN = "gungsuhChe";
    public static final String FONT_MYEONGJO_EN = "myeongjo";
    public static final String FONT_MYEONGJOCHE_EN = "myeongjoChe";
    public static final String FONT_NANUMGOTHIC_EN = "nanumGothic";
    public static final String FONT_NOTOSANS = "Noto Sans KR Regular";
    /**
     * Entries stay for the life of the process; nothing here removes them.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    /**
     * Each Korean name and its romanized form map to the same value. Both Nanum Gothic keys map to
     * "NanumGothic" with a capital N, and the Noto Sans display name maps to a hyphenated name.
     */
    private static HashMap<String, String> fontNameMap = new HashMap<>();

    static {
        fontNameMap.put("굴림", "gulim");
        fontNameMap.put("굴림체", "gulimChe");
        fontNameMap.put("바탕", "batang");
        fontNameMap.put("바탕체", "batangChe");
        fontNameMap.put("돋움", "dotum");
        fontNameMap.put("돋움체", "dotumChe");
        fontNameMap.put("궁서", "gungsuh");
        fontNameMap.put("궁서체", "gungsuhChe");
        fontNameMap.put("명조", "myeongjo");
        fontNameMap.put("명조체", "myeongjoChe");
        fontNameMap.put("나눔고딕", "NanumGothic");

        fontNameMap.put("gulim", "gulim");
        fontNameMap.put("gulimChe", "gulimChe");
        fontNameMap.put("batang", "batang");
        fontNameMap.put("batangChe", "batangChe");
        fontNameMap.put("dotum", "dotum");
        fontNameMap.put("dotumChe", "dotumChe");
        fontNameMap.put("gungsuh", "gungsuh");
        fontNameMap.put("gungsuhChe", "gungsuhChe");
        fontNameMap.put("myeongjo", "myeongjo");
        fontNameMap.put("myeongjoChe", "myeongjoChe");
        fontNameMap.put("nanumGothic", "NanumGothic");
        fontNameMap.put(FONT_NOTOSANS, "NotoSansKR-Regular");
    }

    /**
     * 한글 폰트명을 영문 폰트명으로 치환해주는 메소드
     *
     * @param fontName
     * @return
     */
    public static String convertEnFontName(String fontName) {
        // Returns null for a name that is not a key, including "NanumGothic", which differs from a
        // key only in case.
        return fontNameMap.get(fontName);
    }

    /**
     * 영문 폰트명을 한글 폰트명으로 치환해주는 메소드
     *
     * @param fontName
     * @return 해당하는 폰트명, 없으면 null
     */
    public static String convertKoFontName(String fontName) {
        // Linear scan over all entries. Returns the key whose value equals fontName, skipping keys
        // equal to fontName ignoring case, or null if none matches or fontName is null.
        for (String key : fontNameMap.keySet()) {
            // For "NanumGothic", the keys "나눔고딕" and "nanumGothic" both match; the latter equals
            // it ignoring case and is skipped, so "나눔고딕" is returned. "NotoSansKR-Regular" returns
            // the Noto Sans display name.
            if (fontNameMap.get(key).equals(fontName) && !key.equalsIgnoreCase(fontName)) {
                return key;
            }
        }
        return null;
    }

    public static Typeface getTypefaceFromAssets(Context context, String filename) {
        // Both loaders share this lock and map, so an asset name and a file path that are equal
        // strings hit the same entry.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(filename)) {
                try {
                    Typeface tf = Typeface.createFromAsset(context.getAssets(), filename);
                    typefaceCache.put(filename, tf);
                } catch (Exception e) {
                    MsgLog.e("Typefaces", "can not be made Typeface." + filename + ", " + e.getLocalizedMessage());
                    return null;
                }
            }
            return typefaceCache.get(filename);
        }
    }

    /**
     * create typeface from file
     *
     * @param path
     * @return
     */
    public static Typeface getTypefaceFromFile(String path) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                try {
                    Typeface tf = Typeface.createFromFile(path);
                    typefaceCache.put(path, tf);
                } catch (Exception e) {
                    MsgLog.e("UiUtils", "Could not create typeface from file: '" + path + " (Reason : " + e.getMessage() + ")");
                    return null;
                }
            }
            return typefaceCache.get(path);
        }
    }

    /**
     * 전달 받은 폰트가 SDK 버전에 따른 지원 가능한 폰트 여부 확인<br><br>
     *
     * @param fontPath
     * @return
     */
    public static boolean isFontFileSupport(String fontPath) {
        // Any SDK level other than 19 passes. On 19, only a file whose lowercased extension from
        // FileUtils equals ".otf" passes.
        return Build.VERSION.SDK_INT != 19 || FileUtils.getFileExtension(fontPath).toLowerCase().equals(".otf");
    }

    /**
     * 사용되는 Typeface Font
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaperlessFont {
    }
}
