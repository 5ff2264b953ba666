/*
 * Names one linked field by its id and the PDF it belongs to.
 */
package com.ml.data;

/**
 * 项目关联
 */
public class LinkFieldData {

    /**
     * Both fields start as empty strings rather than null, though the two-argument constructor and
     * the setters can still store null.
     */
    private String linkFieldId = ""; // 可编辑的关联项目
    private String linkFieldPdfName = ""; // 可编辑的关联项目所属的pdf名

    public LinkFieldData() {

    }

    /**
     * Copies the two strings from another instance; a null argument throws NullPointerException.
     */
    public LinkFieldData(LinkFieldData linkFieldData) {
        this(linkFieldData.linkFieldId, linkFieldData.linkFieldPdfName);
    }

    public LinkFieldData(String linkFieldId, String linkFieldPdfName) {
        this.linkFieldId = linkFieldId;
        this.linkFieldPdfName = linkFieldPdfName;
    }

    public String getLinkFieldId() {
        return linkFieldId;
    }

    public String getLinkFieldPdfName() {
        return linkFieldPdfName;
    }

    public void setLinkFieldId(String linkFieldId) {
        this.linkFieldId = linkFieldId;
    }

    public void setLinkFieldPdfName(String linkFieldPdfName) {
        this.linkFieldPdfName = linkFieldPdfName;
    }
}
