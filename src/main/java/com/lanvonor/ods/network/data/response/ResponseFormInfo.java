/*
 * Describes one form as Gson decodes it from JSON: identifiers (frmSeq, frmCode, frmNm, version),
 * paths and sizes for the pdf, xml and biz files, plus serviceCode, vanCode and forcedUpdate.
 * Every field is a string, and each accessor simply reads or writes its field.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseFormInfo {

    @SerializedName("frmSeq")
    @NonNull
    private String frmSeq;

    @SerializedName("version")
    @NonNull
    private String version;

    @SerializedName("frmCode")
    @NonNull
    private String frmCode;

    @SerializedName("frmNm")
    @NonNull
    private String frmNm;

    /**
     * Each path pairs with the size field of the same prefix (pdfFilePath with pdfFileSize, and
     * likewise for xml and biz), so a change to one should keep its partner in step.
     */
    @SerializedName("pdfFilePath")
    @NonNull
    private String pdfFilePath;

    @SerializedName("xmlFilePath")
    @NonNull
    private String xmlFilePath;

    @SerializedName("bizFilePath")
    @NonNull
    private String bizFilePath;

    /**
     * Sizes are strings here, so comparing them with a byte count needs Long.parseLong first,
     * which throws NumberFormatException on non-digit text.
     */
    @SerializedName("pdfFileSize")
    @NonNull
    private String pdfFileSize;

    @SerializedName("xmlFileSize")
    @NonNull
    private String xmlFileSize;

    @SerializedName("bizFileSize")
    @NonNull
    private String bizFileSize;

    @SerializedName("serviceCode")
    @NonNull
    private String serviceCode;

    @SerializedName("vanCode")
    private String vanCode;

    /**
     * Arrives as raw text; this class does no conversion to a boolean.
     */
    @SerializedName("forcedUpdate")
    @NonNull
    private String forcedUpdate;

    @NonNull
    public String getBizFilePath() {
        return bizFilePath;
    }

    @NonNull
    public String getBizFileSize() {
        return bizFileSize;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    @NonNull
    public String getFrmCode() {
        return frmCode;
    }

    @NonNull
    public String getFrmNm() {
        return frmNm;
    }

    @NonNull
    public String getFrmSeq() {
        return frmSeq;
    }

    @NonNull
    public String getPdfFilePath() {
        return pdfFilePath;
    }

    @NonNull
    public String getPdfFileSize() {
        return pdfFileSize;
    }

    @NonNull
    public String getServiceCode() {
        return serviceCode;
    }

    public String getVanCode() {
        return vanCode;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    @NonNull
    public String getXmlFilePath() {
        return xmlFilePath;
    }

    @NonNull
    public String getXmlFileSize() {
        return xmlFileSize;
    }

    public void setBizFilePath(@NonNull String bizFilePath) {
        this.bizFilePath = bizFilePath;
    }

    public void setBizFileSize(@NonNull String bizFileSize) {
        this.bizFileSize = bizFileSize;
    }

    public void setForcedUpdate(@NonNull String forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setFrmCode(@NonNull String frmCode) {
        this.frmCode = frmCode;
    }

    public void setFrmNm(@NonNull String frmNm) {
        this.frmNm = frmNm;
    }

    public void setFrmSeq(@NonNull String frmSeq) {
        this.frmSeq = frmSeq;
    }

    public void setPdfFilePath(@NonNull String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
    }

    public void setPdfFileSize(@NonNull String pdfFileSize) {
        this.pdfFileSize = pdfFileSize;
    }

    public void setServiceCode(@NonNull String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVersion(@NonNull String version) {
        this.version = version;
    }

    public void setXmlFilePath(@NonNull String xmlFilePath) {
        this.xmlFilePath = xmlFilePath;
    }

    public void setXmlFileSize(@NonNull String xmlFileSize) {
        this.xmlFileSize = xmlFileSize;
    }

    /**
     * Prints eleven "name : value" lines and leaves out serviceCode and vanCode; with frmSeq "10",
     * version "2" and frmCode "F1", the output begins "frmSeq : 10\nversion : 2\nfrmCode : F1".
     */
    @Override
    public String toString() {
        return    "frmSeq : " + frmSeq
                + "\nversion : " + version
                + "\nfrmCode : " + frmCode
                + "\nfrmNm : " + frmNm
                + "\npdfFilePath : " + pdfFilePath
                + "\nxmlFilePath : " + xmlFilePath
                + "\nbizFilePath : " + bizFilePath
                + "\npdfFileSize : " + pdfFileSize
                + "\nxmlFileSize : " + xmlFileSize
                + "\nbizFileSize : " + bizFileSize
                + "\nforcedUpdate : " + forcedUpdate;
    }
}
