/*
 * Plain record of one gather-write entry: a title and content, two field ids, a type from
 * Constants.GatherWriteItemType, a page number and a PDF name. Setters store values unchecked and
 * getters return them as stored; the page number starts at 0 and every other field starts null.
 */
package com.ml.data;

import com.ml.Constants;

public class GatherWriteItem {
    // ==============================================================================
    // instance fields
    // ==============================================================================
    private String title;
    private String content;
    private String fieldIdOne;      // 项目1
    private String fieldIdTwo;      // 项目2
    /**
     * Kind of entry; null until setType is called, so readers of getType must handle null.
     */
    private Constants.GatherWriteItemType type;
    /**
     * No range check is made, so 0 can mean either unset or a value the caller stored.
     */
    private int pageNo;             // 页
    private String pdfName;         // pdf名称

    public String getContent() {
        return content;
    }

    public String getFieldIdOne() {
        return fieldIdOne;
    }

    public String getFieldIdTwo() {
        return fieldIdTwo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getPdfName() {
        return pdfName;
    }

    public String getTitle() {
        return title;
    }

    public Constants.GatherWriteItemType getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFieldIdOne(String fieldIdOne) {
        this.fieldIdOne = fieldIdOne;
    }

    public void setFieldIdTwo(String fieldIdTwo) {
        this.fieldIdTwo = fieldIdTwo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Constants.GatherWriteItemType type) {
        this.type = type;
    }
}
