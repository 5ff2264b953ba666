/*
 * Holds one decoded JSON reply to a registration-info request. Gson fills each private String
 * field from the key named in its @SerializedName. Callers read the values through getters that
 * turn a missing value into an empty string. Setters let code build or change an instance by hand,
 * and toString dumps every field for logging. The @NonNull marks only inform lint and Kotlin
 * callers; they do not stop Gson from leaving a field null when its key is absent or null in the
 * JSON.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson creates instances through the implicit no-argument
 * constructor and then writes each field reflectively. All 28 fields stay null until that happens
 * or a setter is called.
 */
public class ResponseGetApplRegInfo {
    /**
     * errorCode and errorMsg arrive in the same flat object as the data fields, so one instance
     * holds both the status pair and the payload. Every field is a String, so numbers and dates
     * come in as text and are not parsed here.
     */
    @SerializedName("errorCode")
    @NonNull
    private String errorCode ;

    @SerializedName("errorMsg")
    @NonNull
    private String errorMsg ;

    @SerializedName("eprNo")
    @NonNull
    private String eprNo ;

    @SerializedName("rpregType")
    @NonNull
    private String rpregType ;

    @SerializedName("rpreIdNo")
    @NonNull
    private String rpreIdNo ;

    @SerializedName("vanagntId")
    @NonNull
    private String vanagntId ;

    @SerializedName("bsnsNm")
    @NonNull
    private String bsnsNm ;

    @SerializedName("signBoardNm")
    @NonNull
    private String signBoardNm ;

    @SerializedName("frcZipcode")
    @NonNull
    private String frcZipcode ;

    @SerializedName("frcAddr")
    @NonNull
    private String frcAddr ;

    @SerializedName("frcAddrDetail")
    @NonNull
    private String frcAddrDetail ;

    @SerializedName("headZipcode")
    @NonNull
    private String headZipcode ;

    @SerializedName("headAddr")
    @NonNull
    private String headAddr ;

    @SerializedName("headAddrDetail")
    @NonNull
    private String headAddrDetail ;

    @SerializedName("rprvNm")
    @NonNull
    private String rprvNm ;

    @SerializedName("rprvEmadr")
    @NonNull
    private String rprvEmadr ;

    @SerializedName("rprvMpno")
    @NonNull
    private String rprvMpno ;

    @SerializedName("onhmTlno")
    @NonNull
    private String onhmTlno ;

    @SerializedName("bstsNm")
    @NonNull
    private String bstsNm ;

    @SerializedName("bntpNm")
    @NonNull
    private String bntpNm ;

    @SerializedName("handleItem")
    @NonNull
    private String handleItem ;

    @SerializedName("taxYn")
    @NonNull
    private String taxYn ;

    /**
     * Kept as raw text like every other field; no date format is checked or parsed, so getOpenDate
     * returns whatever string the JSON held.
     */
    @SerializedName("openDate")
    @NonNull
    private String openDate ;

    @SerializedName("phoneNo")
    @NonNull
    private String phoneNo ;

    @SerializedName("birth")
    @NonNull
    private String birth ;

    @SerializedName("sex")
    @NonNull
    private String sex ;

    @SerializedName("termId")
    @NonNull
    private String termId ;

    @SerializedName("taxIdx")
    @NonNull
    private String taxIdx ;

    @NonNull
    public String getErrorCode() {
        // Falls back to "" when the field is null. For example, a reply without an errorCode key
        // yields "" here rather than null, so callers can use equals or isEmpty without a null
        // check. Every getter in this class repeats the same fallback.
        return errorCode == null ? "" : errorCode;
    }

    public void setErrorCode(@NonNull String errorCode) {
        this.errorCode = errorCode;
    }

    @NonNull
    public String getErrorMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public void setErrorMsg(@NonNull String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @NonNull
    public String getEprNo() {
        return eprNo == null ? "" : eprNo;
    }

    public void setEprNo(@NonNull String eprNo) {
        this.eprNo = eprNo;
    }

    @NonNull
    public String getRpregType() {
        return rpregType == null ? "" : rpregType;
    }

    public void setRpregType(@NonNull String rpregType) {
        this.rpregType = rpregType;
    }

    @NonNull
    public String getRpreIdNo() {
        return rpreIdNo == null ? "" : rpreIdNo;
    }

    public void setRpreIdNo(@NonNull String rpreIdNo) {
        this.rpreIdNo = rpreIdNo;
    }

    @NonNull
    public String getVanagntId() {
        return vanagntId == null ? "" : vanagntId;
    }

    public void setVanagntId(@NonNull String vanagntId) {
        this.vanagntId = vanagntId;
    }

    @NonNull
    public String getBsnsNm() {
        return bsnsNm == null ? "" : bsnsNm;
    }

    public void setBsnsNm(@NonNull String bsnsNm) {
        this.bsnsNm = bsnsNm;
    }

    @NonNull
    public String getSignBoardNm() {
        return signBoardNm == null ? "" : signBoardNm;
    }

    public void setSignBoardNm(@NonNull String signBoardNm) {
        this.signBoardNm = signBoardNm;
    }

    @NonNull
    public String getFrcZipcode() {
        return frcZipcode == null ? "" : frcZipcode;
    }

    public void setFrcZipcode(@NonNull String frcZipcode) {
        this.frcZipcode = frcZipcode;
    }

    @NonNull
    public String getFrcAddr() {
        return frcAddr == null ? "" : frcAddr;
    }

    public void setFrcAddr(@NonNull String frcAddr) {
        this.frcAddr = frcAddr;
    }

    @NonNull
    public String getFrcAddrDetail() {
        return frcAddrDetail == null ? "" : frcAddrDetail;
    }

    public void setFrcAddrDetail(@NonNull String frcAddrDetail) {
        this.frcAddrDetail = frcAddrDetail;
    }

    @NonNull
    public String getHeadZipcode() {
        return headZipcode == null ? "" : headZipcode;
    }

    public void setHeadZipcode(@NonNull String headZipcode) {
        this.headZipcode = headZipcode;
    }

    @NonNull
    public String getHeadAddr() {
        return headAddr == null ? "" : headAddr;
    }

    public void setHeadAddr(@NonNull String headAddr) {
        this.headAddr = headAddr;
    }

    @NonNull
    public String getHeadAddrDetail() {
        return headAddrDetail == null ? "" : headAddrDetail;
    }

    public void setHeadAddrDetail(@NonNull String headAddrDetail) {
        this.headAddrDetail = headAddrDetail;
    }

    @NonNull
    public String getRprvNm() {
        return rprvNm == null ? "" : rprvNm;
    }

    public void setRprvNm(@NonNull String rprvNm) {
        this.rprvNm = rprvNm;
    }

    @NonNull
    public String getRprvEmadr() {
        return rprvEmadr == null ? "" : rprvEmadr;
    }

    public void setRprvEmadr(@NonNull String rprvEmadr) {
        this.rprvEmadr = rprvEmadr;
    }

    @NonNull
    public String getRprvMpno() {
        return rprvMpno == null ? "" : rprvMpno;
    }

    public void setRprvMpno(@NonNull String rprvMpno) {
        this.rprvMpno = rprvMpno;
    }

    @NonNull
    public String getOnhmTlno() {
        return onhmTlno == null ? "" : onhmTlno;
    }

    public void setOnhmTlno(@NonNull String onhmTlno) {
        this.onhmTlno = onhmTlno;
    }

    @NonNull
    public String getBstsNm() {
        return bstsNm == null ? "" : bstsNm;
    }

    public void setBstsNm(@NonNull String bstsNm) {
        this.bstsNm = bstsNm;
    }

    @NonNull
    public String getBntpNm() {
        return bntpNm == null ? "" : bntpNm;
    }

    public void setBntpNm(@NonNull String bntpNm) {
        this.bntpNm = bntpNm;
    }

    @NonNull
    public String getHandleItem() {
        return handleItem == null ? "" : handleItem;
    }

    public void setHandleItem(@NonNull String handleItem) {
        this.handleItem = handleItem;
    }

    @NonNull
    public String getTaxYn() {
        return taxYn == null ? "" : taxYn;
    }

    public void setTaxYn(@NonNull String taxYn) {
        this.taxYn = taxYn;
    }

    @NonNull
    public String getOpenDate() {
        return openDate == null ? "" : openDate;
    }

    public void setOpenDate(@NonNull String openDate) {
        this.openDate = openDate;
    }

    @NonNull
    public String getPhoneNo() {
        return phoneNo == null ? "" : phoneNo;
    }

    public void setPhoneNo(@NonNull String phoneNo) {
        this.phoneNo = phoneNo;
    }

    @NonNull
    public String getBirth() {
        return birth == null ? "" : birth;
    }

    public void setBirth(@NonNull String birth) {
        this.birth = birth;
    }

    @NonNull
    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(@NonNull String sex) {
        this.sex = sex;
    }

    @NonNull
    public String getTermId() { return termId == null ? "" : termId;}

    public void setTermId(@NonNull String termId) {this.termId = termId;}

    @NonNull
    public String getTaxIdx() { return taxIdx == null ? "" : taxIdx;}

    public void setTaxIdx(@NonNull String taxIdx) {this.taxIdx = taxIdx;}
    @Override
    public String toString() {
        // Concatenates the raw fields, not the getters, so an absent value prints as "null" where
        // the getter would give "". For example, a missing sex key appears as "sex : null".
        // Entries are separated by a blank line, except that taxIdx follows termId after a single
        // newline.
        return "\nerrorCode : " + errorCode +
                "\n\nerrorMsg : " + errorMsg +
                "\n\neprNo : " + eprNo +
                "\n\nrpregType : " + rpregType +
                "\n\nrpreIdNo : " + rpreIdNo +
                "\n\nvanagntId : " + vanagntId +
                "\n\nbsnsNm : " + bsnsNm +
                "\n\nsignBoardNm : " + signBoardNm +
                "\n\nfrcZipcode : " + frcZipcode +
                "\n\nfrcAddr : " + frcAddr +
                "\n\nfrcAddrDetail : " + frcAddrDetail +
                "\n\nheadZipcode : " + headZipcode +
                "\n\nheadAddr : " + headAddr +
                "\n\nheadAddrDetail : " + headAddrDetail +
                "\n\nrprvNm : " + rprvNm +
                "\n\nrprvEmadr : " + rprvEmadr +
                "\n\nrprvMpno : " + rprvMpno +
                "\n\nonhmTlno : " + onhmTlno +
                "\n\nbstsNm : " + bstsNm +
                "\n\nbntpNm : " + bntpNm +
                "\n\nhandleItem : " + handleItem +
                "\n\ntaxYn : " + taxYn +
                "\n\nopenDate : " + openDate +
                "\n\nphoneNo : " + phoneNo +
                "\n\nbirth : " + birth +
                "\n\nsex : " + sex +
                "\n\ntermId : " + termId +
                "\ntaxIdx : " + taxIdx;
    }
}
