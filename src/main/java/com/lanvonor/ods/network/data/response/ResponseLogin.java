/*
 * Maps a login reply onto String fields that Gson fills by their @SerializedName keys: the session
 * key and time, user and agency details, and a status pair. Getters and setters pass values
 * through unchanged, with no null fallback, so any key the reply leaves out reads back as null.
 * toString joins most fields into a newline-separated dump for logging.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and assigns fields reflectively. Callers may also create one and fill it through the
 * setters.
 */
public class ResponseLogin {
    /**
     * 세션키
     */
    @SerializedName("sessionKey")
    private String sessionKey;

    /**
     * 세션타임
     */
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * 사용자명
     */
    @SerializedName("strSalrNm")
    private String strSalrNm;

    /**
     * 사용자아이디
     */
    @SerializedName("strMbrId")
    private String strMbrId;

    /**
     * 대리점코드
     */
    @SerializedName("strAgnCd")
    private String strAgnCd;

    /**
     * 대리점명
     */
    @SerializedName("strAgnNm")
    private String strAgnNm;

    /**
     * 대리점전화번호
     */
    @SerializedName("strAgnTel")
    private String strAgnTel;

    /**
     * 대리점주소
     */
    @SerializedName("strAgnAddr")
    private String strAgnAddr;

    /**
     * 대리점상세주소
     */
    @SerializedName("strAgnAddr2")
    private String strAgnAddr2;

    /**
     * 대리점사업자번호
     */
    @SerializedName("strAgnBizNum")
    private String strAgnBizNum;

    /**
     * 딜러코드
     */
    @SerializedName("strDlrCd")
    private String strDlrCd;

    /**
     * 판매원코드
     */
    @SerializedName("strSalrCd")
    private String strSalrCd;

    /**
     * 대표자명
     */
    @SerializedName("rprvNm")
    private String rprvNm;

    /**
     * 대리점VAN전화번호
     */
    @SerializedName("vanagntTel")
    private String vanagntTel;

    /**
     * 상위VAN대리점CD
     * 상위대리점코드
     */
    @SerializedName("strPAgnCd")
    private String strPAgnCd;

    /**
     * 사용자여부
     */
    @SerializedName("cuYn")
    private String cuYn;

    /**
     * 에러코드
     */
    @SerializedName("errorCode")
    private String errorCode;

    /**
     * 출력메시지
     */
    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Getters return the stored reference as is. A field whose key was missing or null in the JSON
     * yields null, so callers comparing a value such as cuYn must guard against null or call
     * equals on a constant string.
     */
    public String getCuYn() {
        return cuYn;
    }

    /**
     * errorCode is not part of the toString dump, so a logged instance will not show it; read this
     * getter directly when inspecting the status.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRprvNm() {
        return rprvNm;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getStrAgnAddr() {
        return strAgnAddr;
    }

    public String getStrAgnAddr2() {
        return strAgnAddr2;
    }

    public String getStrAgnBizNum() {
        return strAgnBizNum;
    }

    public String getStrAgnCd() {
        return strAgnCd;
    }

    public String getStrAgnNm() {
        return strAgnNm;
    }

    public String getStrAgnTel() {
        return strAgnTel;
    }

    public String getStrDlrCd() {
        return strDlrCd;
    }

    public String getStrMbrId() {
        return strMbrId;
    }

    public String getStrPAgnCd() {
        return strPAgnCd;
    }

    public String getStrSalrCd() {
        return strSalrCd;
    }

    public String getStrSalrNm() {
        return strSalrNm;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVanagntTel() {
        return vanagntTel;
    }

    /**
     * Setters store their argument without checks, so null or empty strings are accepted and later
     * returned unchanged by the matching getter.
     */
    public void setCuYn(String cuYn) {
        this.cuYn = cuYn;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRprvNm(String rprvNm) {
        this.rprvNm = rprvNm;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStrAgnAddr(String strAgnAddr) {
        this.strAgnAddr = strAgnAddr;
    }

    public void setStrAgnAddr2(String strAgnAddr2) {
        this.strAgnAddr2 = strAgnAddr2;
    }

    public void setStrAgnBizNum(String strAgnBizNum) {
        this.strAgnBizNum = strAgnBizNum;
    }

    public void setStrAgnCd(String strAgnCd) {
        this.strAgnCd = strAgnCd;
    }

    public void setStrAgnNm(String strAgnNm) {
        this.strAgnNm = strAgnNm;
    }

    public void setStrAgnTel(String strAgnTel) {
        this.strAgnTel = strAgnTel;
    }

    public void setStrDlrCd(String strDlrCd) {
        this.strDlrCd = strDlrCd;
    }

    public void setStrMbrId(String strMbrId) {
        this.strMbrId = strMbrId;
    }

    public void setStrPAgnCd(String strPAgnCd) {
        this.strPAgnCd = strPAgnCd;
    }

    public void setStrSalrCd(String strSalrCd) {
        this.strSalrCd = strSalrCd;
    }

    /**
     * The parameter is named userName but is written to strSalrNm, the value read by getStrSalrNm.
     */
    public void setStrSalrNm(String userName) {
        this.strSalrNm = userName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVanagntTel(String vanagntTel) {
        this.vanagntTel = vanagntTel;
    }

    @Override
    public String toString() {
        // Builds one "name : value" line per field in declaration order. Because it uses string
        // concatenation, null fields print as "null". errorCode is left out, and errorMsg closes
        // the list without a trailing newline.
        return "sessionKey : " + sessionKey + "\n" +
                "timestamp : " + timestamp + "\n" +
                "strSalrNm : " + strSalrNm + "\n" +
                "strMbrId : " + strMbrId + "\n" +
                "strAgnCd : " + strAgnCd + "\n" +
                "strAgnNm : " + strAgnNm + "\n" +
                "strAgnTel : " + strAgnTel + "\n" +
                "strAgnAddr : " + strAgnAddr + "\n" +
                "strAgnAddr2 : " + strAgnAddr2 + "\n" +
                "strAgnBizNum : " + strAgnBizNum + "\n" +
                "strDlrCd : " + strDlrCd + "\n" +
                "strSalrCd : " + strSalrCd + "\n" +
                "rprvNm : " + rprvNm + "\n" +
                "vanagntTel : " + vanagntTel + "\n" +
                "strPAgnCd : " + strPAgnCd + "\n" +
                "cuYn : " + cuYn + "\n" +
                "errorMsg : " + errorMsg;
    }
}
