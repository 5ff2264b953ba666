/*
 * Gson data holder for one row of a task list, with seventeen String fields and a getter and
 * setter for each. Every value, including the flag and the numeric-looking identifiers, stays in
 * the text form it was sent in, because nothing is parsed on read. A missing key leaves its field
 * null.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * There is no toString, so logging an instance prints only the class name and hash code, unlike
 * most other data types here.
 */
public class TaskInfo
{
    // 신청일련번호
    @SerializedName("applSeq")
    private String applSeq;

    // 업무구분명
    @SerializedName("bsnsNm")
    private String bsnsNm;

    // 법인등록번호
    @SerializedName("crprRegNo")
    private String crprRegNo;

    // 법인여부
    @SerializedName("crprYn")
    private String crprYn;

    // 사업자번호
    @SerializedName("eprNo")
    private String eprNo;
    // 가맹점주소
    @SerializedName("frcAddr")
    private String frcAddr;

    // 본사주소
    @SerializedName("headAddr")
    private String headAddr;

    // 송신일시
    @SerializedName("sendDttm")
    private String sendDttm;

    // 송신상태코드
    @SerializedName("sendStsCd")
    private String sendStsCd;

    // 송신상태명
    @SerializedName("sendStsNm")
    private String sendStsNm;

    // 서비스코드
    @SerializedName("serviceCode")
    private String serviceCode;

    // 서비스명
    @SerializedName("serviceNm")
    private String serviceNm;

    // 가맹점상호
    @SerializedName("signBoardNm")
    private String signBoardNm;

    // VAN사코드
    @SerializedName("vanCode")
    private String vanCode;

    // VAN사명
    @SerializedName("vanNm")
    private String vanNm;

    // VAN대리점아이디
    @SerializedName("vanagntId")
    private String vanagntId;

    // VAN대리점명
    @SerializedName("vanagntNm")
    private String vanagntNm;

    public String getApplSeq() {
        return applSeq;
    }

    public String getBsnsNm() {
        return bsnsNm;
    }

    public String getCrprRegNo() {
        return crprRegNo;
    }

    public String getCrprYn() {
        return crprYn;
    }

    public String getEprNo() {
        return eprNo;
    }

    public String getFrcAddr() {
        return frcAddr;
    }

    public String getHeadAddr() {
        return headAddr;
    }

    public String getSendDttm() {
        return sendDttm;
    }

    public String getSendStsCd() {
        return sendStsCd;
    }

    public String getSendStsNm() {
        return sendStsNm;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceNm() {
        return serviceNm;
    }

    public String getSignBoardNm() {
        return signBoardNm;
    }

    public String getVanCode() {
        return vanCode;
    }

    public String getVanNm() {
        return vanNm;
    }

    public String getVanagntId() {
        return vanagntId;
    }

    public String getVanagntNm() {
        return vanagntNm;
    }

    /**
     * Setters do no checks. Null or empty values are stored exactly as given.
     */
    public void setApplSeq(String applSeq) {
        this.applSeq = applSeq;
    }

    public void setBsnsNm(String bsnsNm) {
        this.bsnsNm = bsnsNm;
    }

    public void setCrprRegNo(String crprRegNo) {
        this.crprRegNo = crprRegNo;
    }

    public void setCrprYn(String crprYn) {
        this.crprYn = crprYn;
    }

    public void setEprNo(String eprNo) {
        this.eprNo = eprNo;
    }

    public void setFrcAddr(String frcAddr) {
        this.frcAddr = frcAddr;
    }

    public void setHeadAddr(String headAddr) {
        this.headAddr = headAddr;
    }

    public void setSendDttm(String sendDttm) {
        this.sendDttm = sendDttm;
    }

    public void setSendStsCd(String sendStsCd) {
        this.sendStsCd = sendStsCd;
    }

    public void setSendStsNm(String sendStsNm) {
        this.sendStsNm = sendStsNm;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceNm(String serviceNm) {
        this.serviceNm = serviceNm;
    }

    public void setSignBoardNm(String signBoardNm) {
        this.signBoardNm = signBoardNm;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVanNm(String vanNm) {
        this.vanNm = vanNm;
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = vanagntId;
    }

    public void setVanagntNm(String vanagntNm) {
        this.vanagntNm = vanagntNm;
    }

}
