/*
 * Holds a decoded reply with four String values keyed vanCode, frmCode, vsn and htmlSeq. Gson
 * fills them, and the getters and setters pass the raw values through with no null handling or
 * parsing, so an absent key reads back as null.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseHtmlVersion {

    @SerializedName("vanCode")
    private String vanCode;

    @SerializedName("frmCode")
    private String frmCode;

    @SerializedName("vsn")
    private String vsn;

    @SerializedName("htmlSeq")
    private String htmlSeq;

    public String getFrmCode() {
        return frmCode;
    }

    public String getHtmlSeq() {
        return htmlSeq;
    }

    public String getVanCode() {
        return vanCode;
    }

    public String getVsn() {
        return vsn;
    }

    public void setFrmCode(String frmCode) {
        this.frmCode = frmCode;
    }

    public void setHtmlSeq(String htmlSeq) {
        this.htmlSeq = htmlSeq;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVsn(String vsn) {
        this.vsn = vsn;
    }
}
