/*
 * Collects a form's detail metadata, such as tax office names, filer contact details and address.
 * It serializes that data to JSON bytes with Gson, using the keys named in the SerializedName
 * annotations. Every setter except setFormNm passes its input through a CommonUtils clip helper
 * with a per-field limit before storing it; setFormNm stores its value as given. Only the tax-type
 * code and name and the form name have getters. The other fields leave the object only through
 * toJsonBytes.
 */
package com.lanvonor.ods.vo.meta;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.utils.CommonUtils;

public class FormDtlInfoMeta {
    /**
     * 관할세무서명
     */
    @SerializedName("bntpNm")
    private String bntpNm;

    /**
     * 관리세무서명
     */
    @SerializedName("bstsNm")
    private String bstsNm;

    /**
     * 업무 서식 명
     */
    @SerializedName("formNm")
    private String formNm;

    /**
     * 신고
     */
    @SerializedName("handleItem")
    private String handleItem;

    /**
     * 종사업장전화번호
     */
    @SerializedName("frcTlno")
    private String frcTlno;

    /**
     * 보정신고일때 보정신고서/기한 후 신고서 구분
     */
    @SerializedName("refineType")
    private String refineType;

    /**
     * 보정신고일때 보정신고서/기한 후 신고서 구분 명
     */
    @SerializedName("refineNm")
    private String refineNm;

    /**
     * 서식_과세_구분_코드
     */
    @SerializedName("applTypeCode")
    private String applTypeCode;

    /**
     * 서식_과세_구분_명
     */
    @SerializedName("applTypeNm")
    private String applTypeNm;

    /**
     * 접수시 이메일주소
     */
    @SerializedName("rprvEmadr")
    private String rprvEmadr;

    /**
     * 신고자명
     */
    @SerializedName("rprvNm")
    private String rprvNm;

    /**
     * 생년월일
     */
    @SerializedName("rprvBirth")
    private String rprvBirth;

    /**
     * 성별코드
     */
    @SerializedName("rprvSex")
    private String rprvSex;

    /**
     * 접수시 핸드폰번호
     */
    @SerializedName("rprvMpno")
    private String rprvMpno;

    /**
     * 신고인 주소
     */
    @SerializedName("onhmAddr1")
    private String onhmAddr1;

    /**
     * 신고인 전화번호
     */
    @SerializedName("onhmTlno")
    private String onhmTlno;

    /**
     * 신고인 우편번호
     */
    @SerializedName("onhmZipCd")
    private String onhmZipCd;

    /**
     * 국세청 전송 대상 업체 유무 Y/N
     */
    @SerializedName("taxYn")
    private String taxYn;

    public String getApplTypeCode() {
        return applTypeCode;
    }

    public String getApplTypeNm() {
        return applTypeNm;
    }



    public void setApplTypeCode(String applTypeCode) {
        // The limit is 20 for the code and 30 for the name, passed as the first argument to
        // clipStringChars.
        this.applTypeCode = CommonUtils.clipStringChars(20, applTypeCode);
    }

    public void setApplTypeNm(String applTypeNm) {
        this.applTypeNm = CommonUtils.clipStringChars(30, applTypeNm);
    }

    public void setBntpNm(String bntpNm) {
        this.bntpNm = CommonUtils.clipStringChars(100, bntpNm);
    }

    public void setBstsNm(String bstsNm) {
        this.bstsNm = CommonUtils.clipStringChars(100, bstsNm);
    }

    /**
     * Unlike the other setters, the form name goes in without any clip helper, so no limit is
     * applied here.
     */
    public void setFormNm(String formNm) {
        this.formNm = formNm;
    }

    /**
     * Both telephone fields go through clipStringBytes with a limit of 30. Every other clipped
     * field uses clipStringChars.
     */
    public void setFrcTlno(String frcTlno) {
        this.frcTlno = CommonUtils.clipStringBytes(30, frcTlno);
    }

    public void setHandleItem(String handleItem) {
        this.handleItem = CommonUtils.clipStringChars(1000, handleItem);
    }

    public void setOnhmAddr1(String onhmAddr1) {
        this.onhmAddr1 = CommonUtils.clipStringChars(1000, onhmAddr1);
    }

    public void setOnhmTlno(String onhmTlno) {
        this.onhmTlno = CommonUtils.clipStringBytes(30, onhmTlno);
    }

    /**
     * The zip code shares the limit of 1000 used for the address and handleItem fields.
     */
    public void setOnhmZipCd(String onhmZipCd) {
        this.onhmZipCd = CommonUtils.clipStringChars(1000, onhmZipCd);
    }

    public void setRefineNm(String refineNm) {
        this.refineNm = CommonUtils.clipStringChars(100, refineNm);
    }

    public void setRefineType(String refineType) {
        this.refineType = CommonUtils.clipStringChars(100, refineType);
    }

    /**
     * Birth date gets 12, mobile number 15, and name 30 as their clip limits.
     */
    public void setRprvBirth(String rprvBirth) {
        this.rprvBirth = CommonUtils.clipStringChars(12, rprvBirth);
    }

    public void setRprvEmadr(String rprvEmadr) {
        this.rprvEmadr = CommonUtils.clipStringChars(100, rprvEmadr);
    }

    public void setRprvMpno(String rprvMpno) {
        this.rprvMpno = CommonUtils.clipStringChars(15, rprvMpno);
    }

    public void setRprvNm(String rprvNm) {
        this.rprvNm = CommonUtils.clipStringChars(30, rprvNm);
    }

    /**
     * Sex code and taxYn both take a limit of 1, matching single-letter values such as the Y or N
     * noted for taxYn.
     */
    public void setRprvSex(String rprvSex) {
        this.rprvSex = CommonUtils.clipStringChars(1, rprvSex);
    }

    public void setTaxYn(String taxYn) {
        this.taxYn = CommonUtils.clipStringChars(1, taxYn);
    }

    /**
     * Gson reads the private fields directly, so each value appears under its SerializedName key.
     * Fields never set stay null and are left out of the output, since Gson skips nulls by
     * default. The JSON text becomes bytes in the platform default charset.
     */
    public byte[] toJsonBytes() {
        return new Gson().toJson(this).getBytes();
    }

    public String getFormNm() {
        return formNm;
    }

}
