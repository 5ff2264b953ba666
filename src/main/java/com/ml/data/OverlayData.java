/*
 * Describes one block of text to overlay on a PDF page: form id, text, page, position, box size,
 * font and spacing, plus a per-character point width. getRect estimates the rendered extent of the
 * text from those settings, counting wide characters double.
 */
package com.ml.data;

import android.graphics.Point;
import android.text.TextUtils;

import com.ml.util.StringUtils;

/**
 * 文本复显在PDF上的信息类
 */
public class OverlayData {

    private String formId;

    private String txtData;

    private int page;

    private float posX;

    private float posY;

    private int width;

    private int height;

    private int spacing;

    private int fontSize;

    private String fontName;

    private int width_pt;

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFormId() {
        return formId;
    }

    public int getHeight() {
        return height;
    }

    public int getPage() {
        return page;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /**
     * Returns the width in x and the height in y, where the height is always fontSize; null or
     * empty text gives a fixed width of 10.
     */
    public android.graphics.Point getRect() {

        // 如果未设置文本,默认返回文字高度
        if(TextUtils.isEmpty(this.txtData)) {
            return new android.graphics.Point(10, this.fontSize);
        }

        int textLength = this.txtData.length();
        float totalWidth = 0.0F;
        // Base advance per character is width_pt plus fontSize / 2.5 in float; for example
        // width_pt 0 and fontSize 10 give 4.0.
        float charWidth = this.width_pt + this.fontSize / 2.5F;

        for(int i = 0; i < textLength; i++){
            char tempc = this.txtData.charAt(i);

            // 全角字符占两个字符宽度
            if(tempc != ' ' && StringUtils.isWideChar(tempc)){
                totalWidth = totalWidth + 2.0F * charWidth + this.spacing * 2;
            }
            else{
                totalWidth = totalWidth + charWidth + this.spacing;
            }

        }

        // Rounds the float total up, so 9.6 becomes 10.
        return new android.graphics.Point((int)Math.ceil(totalWidth), this.fontSize);
    }

    public int getSpacing() {
        return spacing;
    }

    public String getTxtData() {
        return txtData;
    }

    public int getWidth() {
        return width;
    }

    public int getWidth_pt() {
        return width_pt;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setTxtData(String txtData) {
        this.txtData = txtData;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWidth_pt(int width_pt) {
        this.width_pt = width_pt;
    }
}
