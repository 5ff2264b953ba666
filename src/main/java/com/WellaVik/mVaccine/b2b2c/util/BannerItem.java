/*
 * An immutable banner record, built from one tab-separated line of the banner list, plus the
 * screens' pass-through string hook.
 */
package com.WellaVik.mVaccine.b2b2c.util;

// One banner of the scan screen's bottom strip, as MainBannerAsyncTask reads it.
public final class BannerItem {
    private final String imageUrl;
    private final String title;
    private final String description;
    private final String linkUrl;

    /**
     * Arguments come in the order of the line's tab-separated fields: image, title, description,
     * link.
     */
    public BannerItem(String imageUrl, String title, String description, String linkUrl) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    // The scan screens' hidden strings are given as "" here: nothing is decoded, the text is handed on.
    public static String decode(String text) {
        return text;
    }
}
