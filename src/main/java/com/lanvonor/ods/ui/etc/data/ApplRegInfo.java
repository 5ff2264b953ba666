/*
 * Carries 26 string fields through setters and getters and moves them through a Parcel. The Parcel
 * constructor and writeToParcel must handle the fields in the same order. CREATOR rebuilds
 * instances on the receiving side. No field is checked, formatted or required, so the receiver
 * sees exactly what the sender set, including nulls.
 */
package com.lanvonor.ods.ui.etc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Registered-application details of a terminal, handed from the OCR result screen to the
 * application wizard (intent extra "intent_appl_reg_info").
 */
public class ApplRegInfo implements Parcelable {
    /**
     * Every field is a plain String that stays null until its setter is called. Values such as
     * openDate, birth, the zip codes and the phone numbers are kept as whatever text was given,
     * with no parsing.
     */
    private String rpregType;
    private String rpreIdNo;
    private String vanagntId;
    private String sex;
    private String eprNo;
    private String bsnsNm;
    private String frcZipcode;
    private String frcAddr;
    private String frcAddrDetail;
    private String headZipcode;
    private String headAddr;
    private String headAddrDetail;
    private String rprvNm;
    private String openDate;
    private String bstsNm;
    private String bntpNm;
    private String taxYn;
    private String signBoardNm;
    private String rprvEmadr;
    private String rprvMpno;
    private String onhmTlno;
    private String handleItem;
    private String phoneNo;
    private String birth;
    private String termId;
    private String taxIdx;

    /**
     * Used to build an instance empty and then fill it through the setters before it is parcelled.
     */
    public ApplRegInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. The Parcel has no field
     * names, so the nth string read goes into the nth field. A field added or moved must change in
     * the same position in both methods.
     */
    protected ApplRegInfo(Parcel in) {
        // A null written by writeString comes back as null here, so unset fields stay null after
        // the round trip.
        rpregType = in.readString();
        rpreIdNo = in.readString();
        vanagntId = in.readString();
        sex = in.readString();
        eprNo = in.readString();
        bsnsNm = in.readString();
        frcZipcode = in.readString();
        frcAddr = in.readString();
        frcAddrDetail = in.readString();
        headZipcode = in.readString();
        headAddr = in.readString();
        headAddrDetail = in.readString();
        rprvNm = in.readString();
        openDate = in.readString();
        bstsNm = in.readString();
        bntpNm = in.readString();
        taxYn = in.readString();
        signBoardNm = in.readString();
        rprvEmadr = in.readString();
        rprvMpno = in.readString();
        onhmTlno = in.readString();
        handleItem = in.readString();
        phoneNo = in.readString();
        birth = in.readString();
        termId = in.readString();
        // taxIdx is last on both sides; a new field placed after it must also be last in
        // writeToParcel.
        taxIdx = in.readString();
    }

    /**
     * The getters return the stored reference unchanged, or null when the field was never set.
     */
    public String getRpregType() {
        return rpregType;
    }

    public String getRpreIdNo() {
        return rpreIdNo;
    }

    public String getVanagntId() {
        return vanagntId;
    }

    public String getSex() {
        return sex;
    }

    public String getEprNo() {
        return eprNo;
    }

    public String getBsnsNm() {
        return bsnsNm;
    }

    public String getFrcZipcode() {
        return frcZipcode;
    }

    public String getFrcAddr() {
        return frcAddr;
    }

    public String getFrcAddrDetail() {
        return frcAddrDetail;
    }

    public String getHeadZipcode() {
        return headZipcode;
    }

    public String getHeadAddr() {
        return headAddr;
    }

    public String getHeadAddrDetail() {
        return headAddrDetail;
    }

    public String getRprvNm() {
        return rprvNm;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getBstsNm() {
        return bstsNm;
    }

    public String getBntpNm() {
        return bntpNm;
    }

    public String getTaxYn() {
        return taxYn;
    }

    public String getSignBoardNm() {
        return signBoardNm;
    }

    public String getRprvEmadr() {
        return rprvEmadr;
    }

    public String getRprvMpno() {
        return rprvMpno;
    }

    public String getOnhmTlno() {
        return onhmTlno;
    }

    public String getHandleItem() {
        return handleItem;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getBirth() {
        return birth;
    }

    public String getTermId() {
        return termId;
    }

    public String getTaxIdx() {
        return taxIdx;
    }

    /**
     * The setters accept anything, including null or an empty string, and it is parcelled
     * unchanged.
     */
    public void setRpregType(String rpregType) {
        this.rpregType = rpregType;
    }

    public void setRpreIdNo(String rpreIdNo) {
        this.rpreIdNo = rpreIdNo;
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = vanagntId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEprNo(String eprNo) {
        this.eprNo = eprNo;
    }

    public void setBsnsNm(String bsnsNm) {
        this.bsnsNm = bsnsNm;
    }

    public void setFrcZipcode(String frcZipcode) {
        this.frcZipcode = frcZipcode;
    }

    public void setFrcAddr(String frcAddr) {
        this.frcAddr = frcAddr;
    }

    public void setFrcAddrDetail(String frcAddrDetail) {
        this.frcAddrDetail = frcAddrDetail;
    }

    public void setHeadZipcode(String headZipcode) {
        this.headZipcode = headZipcode;
    }

    public void setHeadAddr(String headAddr) {
        this.headAddr = headAddr;
    }

    public void setHeadAddrDetail(String headAddrDetail) {
        this.headAddrDetail = headAddrDetail;
    }

    public void setRprvNm(String rprvNm) {
        this.rprvNm = rprvNm;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public void setBstsNm(String bstsNm) {
        this.bstsNm = bstsNm;
    }

    public void setBntpNm(String bntpNm) {
        this.bntpNm = bntpNm;
    }

    public void setTaxYn(String taxYn) {
        this.taxYn = taxYn;
    }

    public void setSignBoardNm(String signBoardNm) {
        this.signBoardNm = signBoardNm;
    }

    public void setRprvEmadr(String rprvEmadr) {
        this.rprvEmadr = rprvEmadr;
    }

    public void setRprvMpno(String rprvMpno) {
        this.rprvMpno = rprvMpno;
    }

    public void setOnhmTlno(String onhmTlno) {
        this.onhmTlno = onhmTlno;
    }

    public void setHandleItem(String handleItem) {
        this.handleItem = handleItem;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTaxIdx(String taxIdx) {
        this.taxIdx = taxIdx;
    }

    /**
     * 0 tells the platform that no file descriptors are inside the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor. For example, if rpreIdNo were
     * written before rpregType, the reader would put the ID value into rpregType and the type into
     * rpreIdNo, with no error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rpregType);
        dest.writeString(rpreIdNo);
        dest.writeString(vanagntId);
        dest.writeString(sex);
        dest.writeString(eprNo);
        dest.writeString(bsnsNm);
        dest.writeString(frcZipcode);
        dest.writeString(frcAddr);
        dest.writeString(frcAddrDetail);
        dest.writeString(headZipcode);
        dest.writeString(headAddr);
        dest.writeString(headAddrDetail);
        dest.writeString(rprvNm);
        dest.writeString(openDate);
        dest.writeString(bstsNm);
        dest.writeString(bntpNm);
        dest.writeString(taxYn);
        dest.writeString(signBoardNm);
        dest.writeString(rprvEmadr);
        dest.writeString(rprvMpno);
        dest.writeString(onhmTlno);
        dest.writeString(handleItem);
        dest.writeString(phoneNo);
        dest.writeString(birth);
        dest.writeString(termId);
        // flags is not used because only strings are written.
        dest.writeString(taxIdx);
    }

    /**
     * The platform finds this field by the name CREATOR when it unparcels the class. newArray only
     * sizes an empty array for typed array reads.
     */
    public static final Creator<ApplRegInfo> CREATOR = new Creator<ApplRegInfo>() {
        @Override
        public ApplRegInfo createFromParcel(Parcel in) {
            return new ApplRegInfo(in);
        }

        @Override
        public ApplRegInfo[] newArray(int size) {
            return new ApplRegInfo[size];
        }
    };
}
