/*
 * One option with a code, a display name and a Y/N default flag; with no @SerializedName, the JSON
 * keys must match the field names.
 */
package com.lanvonor.ods.network.data.response;

public class ResponseForInst {
    /* 할부정보 */

    private String instCode; // 할부값
    private String instName; // 할부명
    private String isDef;    // 기본값

    public String getInstCode() {
        return instCode;
    }

    public String getInstName() {
        return instName;
    }

    public String getIsDef() {
        return isDef;
    }

    /**
     * Compares case-insensitively with the literal first, so "y" and "Y" give true while "N",
     * other text or null give false.
     */
    public boolean isDef(){
        return "Y".equalsIgnoreCase(isDef);
    }

    public void setInstCode(String instCode) {
        this.instCode = instCode;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }

    public void setIsDef(String isDef) {
        this.isDef = isDef;
    }
}
