/*
 * Holds business, address, service and VAN agent fields and serializes them to JSON bytes with
 * Gson, under the SerializedName keys. Every setter passes its value through
 * CommonUtils.clipStringChars with a field-specific limit before storing it. There are no getters,
 * so the values leave the object only through toJsonBytes.
 */
package com.lanvonor.ods.vo.meta;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.utils.CommonUtils;

public class FrcInfoMeta {
    @SerializedName("bsnsNm")
    private String bsnsNm;

    @SerializedName("crprRegNo")
    private String crprRegNo;

    @SerializedName("crprYn")
    private String crprYn;

    @SerializedName("eprNo")
    private String eprNo;

    @SerializedName("frcAddr")
    private String frcAddr;

    @SerializedName("headAddr")
    private String headAddr;

    @SerializedName("serviceCode")
    private String serviceCode;

    @SerializedName("signBoardNm")
    private String signBoardNm;

    @SerializedName("vanCode")
    private String vanCode;

    @SerializedName("vanNm")
    private String vanNm;

    @SerializedName("vanagntId")
    private String vanagntId;

    @SerializedName("vanagntNm")
    private String vanagntNm;

    public void setBsnsNm(String bsnsNm) {
        this.bsnsNm = CommonUtils.clipStringChars(100, bsnsNm);
    }

    public void setCrprRegNo(String crprRegNo) {
        this.crprRegNo = CommonUtils.clipStringChars(100, crprRegNo);
    }

    /**
     * crprYn takes a limit of 1, the only single-character field here. The addresses take 1000,
     * serviceCode and vanCode take 20, and eprNo takes 30. The remaining names and identifiers
     * take 100.
     */
    public void setCrprYn(String crprYn) {
        this.crprYn = CommonUtils.clipStringChars(1, crprYn);
    }

    public void setEprNo(String eprNo) {
        this.eprNo = CommonUtils.clipStringChars(30, eprNo);
    }

    public void setFrcAddr(String frcAddr) {
        this.frcAddr = CommonUtils.clipStringChars(1000, frcAddr);
    }

    public void setHeadAddr(String headAddr) {
        this.headAddr = CommonUtils.clipStringChars(1000, headAddr);
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = CommonUtils.clipStringChars(20, serviceCode);
    }

    public void setSignBoardNm(String signBoardNm) {
        this.signBoardNm = CommonUtils.clipStringChars(100, signBoardNm);
    }

    public void setVanCode(String vanCode) {
        this.vanCode = CommonUtils.clipStringChars(20, vanCode);
    }

    public void setVanNm(String vanNm) {
        this.vanNm = CommonUtils.clipStringChars(100, vanNm);
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = CommonUtils.clipStringChars(100, vanagntId);
    }

    public void setVanagntNm(String vanagntNm) {
        this.vanagntNm = CommonUtils.clipStringChars(100, vanagntNm);
    }

    /**
     * Fields never set stay null and Gson leaves them out by default. The JSON text becomes bytes
     * in the platform default charset.
     */
    public byte[] toJsonBytes() {
        return new Gson().toJson(this).getBytes();
    }
}
