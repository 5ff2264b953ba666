/*
 * Gson data holder for one entry with four plain string fields under upper-case JSON keys, with no
 * parsing of the date values. CorpAutuInfoByDate holds a list of these, and its toString reaches
 * this one through List.toString.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

public class CorpAutuInfo {
    // 업무구분
    @SerializedName("BSNSNM")
    private String BSNSNM;

    // 업무상황일자
    @SerializedName("ISSUEDDATE")
    private String ISSUEDDATE;

    // 송신일시
    @SerializedName("SENDDTTM")
    private String SENDDTTM;

    // 상태코드
    @SerializedName("STSCD")
    private String STSCD;

    public String getBSNSNM() {
        return BSNSNM;
    }

    public String getISSUEDDATE() {
        return ISSUEDDATE;
    }

    public String getSENDDTTM() {
        return SENDDTTM;
    }

    public String getSTSCD() {
        return STSCD;
    }

    public void setBSNSNM(String BSNSNM) {
        this.BSNSNM = BSNSNM;
    }

    public void setISSUEDDATE(String ISSUEDDATE) {
        this.ISSUEDDATE = ISSUEDDATE;
    }

    public void setSENDDTTM(String SENDDTTM) {
        this.SENDDTTM = SENDDTTM;
    }

    public void setSTSCD(String STSCD) {
        this.STSCD = STSCD;
    }

    public String toString()
    {
        // Fields print one per line in a different order from their declaration, with no trailing
        // newline. Inside a list's toString the entries therefore run together as "[SENDDTTM :
        // a\n...ISSUEDDATE : b, SENDDTTM : c...]", with the comma right after the last line.
        String str =
                "SENDDTTM : " + SENDDTTM + "\n" +
                        "STSCD : " + STSCD + "\n" +
                        "BSNSNM : " + BSNSNM + "\n" +
                        "ISSUEDDATE : " + ISSUEDDATE;

        return str;
    }
}
