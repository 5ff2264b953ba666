/*
 * Holds the business registration data of one application in the "biz_reg" table: registration
 * numbers, names, three sets of address fields, tax receipt fields, business category names and
 * codes, and an opening date. A plain constructor leaves every object field null, while
 * createEmptyInstance gives callers an instance whose strings are empty and whose lists are ready
 * to add to. Getters and setters hand over the stored objects themselves, so lists are shared with
 * callers, not copied.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "biz_reg")
public class BizRegEntity extends ApplicationIdentifiable {
    /***
     *
     * 모든 멤버변수를 empty instance 로 생성시켜주는 함수.
     */
    public static BizRegEntity createEmptyInstance() {
        // Fills every field with a non-null empty value so callers can use string and list methods
        // right away without null checks; the exceptions are commencementDate, which is kept null,
        // and the inherited applicationKey, which this method never sets.
        BizRegEntity bizRegEntity = new BizRegEntity();
        // The 0 and false assignments below equal the Java defaults, so they leave a fresh
        // instance unchanged.
        bizRegEntity.bizKind = 0;
        bizRegEntity.bizRegNo = "";
        bizRegEntity.coRegNo = "";
        bizRegEntity.isNonProfitCorp = false;
        bizRegEntity.bizNm = "";
        bizRegEntity.rprvName = "";
        bizRegEntity.frcAddressPostNo = "";
        bizRegEntity.frcAddressBase = "";
        bizRegEntity.frcAddressDetail = "";
        bizRegEntity.headAddressPostNo = "";
        bizRegEntity.headAddressBase = "";
        bizRegEntity.headAddressDetail = "";
        bizRegEntity.businessAddressPostNo = "";
        bizRegEntity.businessAddressBase = "";
        bizRegEntity.businessAddressDetail = "";
        bizRegEntity.termId = "";
        bizRegEntity.taxId = "";
        // Each list is a new ArrayList, so two empty instances never share a list and an add on
        // one does not show up in another.
        bizRegEntity.bstsNmList = new ArrayList<>();
        bizRegEntity.bntpNmList = new ArrayList<>();
        bizRegEntity.bstsCodeList = new ArrayList<>();
        bizRegEntity.bntpCodeList = new ArrayList<>();
        bizRegEntity.isTax = false;
        bizRegEntity.isMajorFrc = false;
        // Stays null even in the empty instance, so callers must check it before formatting or
        // comparing the date.
        bizRegEntity.commencementDate = null;
        return bizRegEntity;
    }

    /*
     *  사업자 구분
     */
    private int bizKind;
    /**
     * 사업자등록번호
     */
    private String bizRegNo;
    /**
     * 법인번호
     */
    private String coRegNo;
    /**
     *  비영리 법인 여부
     */
    private boolean isNonProfitCorp;
    /**
     * 사업자명/법인명
     */
    private String bizNm;
    /**
     *  대표자명
     */
    private String rprvName;
    /**
     *  사업장 우편번호
     */
    private String frcAddressPostNo;
    /**
     *  사업장 기본주소
     */
    private String frcAddressBase;
    /**
     *  사업장 상세주소
     */
    private String frcAddressDetail;
    /**
     *  본점 우편번호
     */
    private String headAddressPostNo;
    /**
     *  본점 기본주소
     */
    private String headAddressBase;
    /**
     *  본점 상세주소
     */
    private String headAddressDetail;
    /**
     *  사업장 우편번호
     */
    private String businessAddressPostNo;
    /**
     *  사업장 기본주소
     */
    private String businessAddressBase;
    /**
     *  사업장 상세주소
     */
    private String businessAddressDetail;
    private String termId;
    /**
     *  증빙 세금 계산서 수신 ID
     */
    private String taxId;
    /**
     *  사업장 업태명 리스트
     */
    private List<String> bstsNmList;
    /**
     *  사업장 종목명 리스트
     */
    private List<String> bntpNmList;
    /**
     *  사업장 업태코드 리스트
     */
    private List<String> bstsCodeList;
    /**
     *  사업장 종목코드 리스트
     */
    private List<String> bntpCodeList;
    /**
     *  전자(세금)계산서 수신여부
     */
    private boolean isTax;
    /**
     *  주요 가맹점 여부
     */
    private boolean isMajorFrc;
    /**
     *  개업일
     */
    private Date commencementDate;

    /**
     * Returns 0 on both a plain and an empty instance until setBizKind stores another value.
     */
    public int getBizKind() {
        return bizKind;
    }

    public String getBizNm() {
        return bizNm;
    }

    public String getBizRegNo() {
        return bizRegNo;
    }

    /**
     * Returns the stored list itself, so an add or remove by the caller changes this entity
     * directly; on a plainly constructed instance it is null.
     */
    public List<String> getBntpCodeList() {
        return bntpCodeList;
    }

    public List<String> getBntpNmList() {
        return bntpNmList;
    }

    /**
     * The code lists are independent of the name lists; nothing here keeps their lengths or orders
     * in step.
     */
    public List<String> getBstsCodeList() {
        return bstsCodeList;
    }

    public List<String> getBstsNmList() {
        return bstsNmList;
    }

    public String getBusinessAddressBase() {
        return businessAddressBase;
    }

    public String getBusinessAddressDetail() {
        return businessAddressDetail;
    }

    public String getBusinessAddressPostNo() {
        return businessAddressPostNo;
    }

    public String getCoRegNo() {
        return coRegNo;
    }

    /**
     * Null on any instance until setCommencementDate stores a date; the returned Date is the
     * stored object, so mutating it changes this entity.
     */
    public Date getCommencementDate() {
        return commencementDate;
    }

    public String getFrcAddressBase() {
        return frcAddressBase;
    }

    public String getFrcAddressDetail() {
        return frcAddressDetail;
    }

    public String getFrcAddressPostNo() {
        return frcAddressPostNo;
    }

    public String getHeadAddressBase() {
        return headAddressBase;
    }

    public String getHeadAddressDetail() {
        return headAddressDetail;
    }

    public String getHeadAddressPostNo() {
        return headAddressPostNo;
    }

    public String getRprvName() {
        return rprvName;
    }

    public String getTaxId() {
        return taxId;
    }

    public String getTermId() {
        return termId;
    }

    public boolean isMajorFrc() {
        return isMajorFrc;
    }

    public boolean isNonProfitCorp() {
        return isNonProfitCorp;
    }

    /**
     * isTax and isMajorFrc are false on both plain and empty instances until their setters run.
     */
    public boolean isTax() {
        return isTax;
    }

    public void setBizKind(int bizKind) {
        this.bizKind = bizKind;
    }

    public void setBizNm(String bizNm) {
        this.bizNm = bizNm;
    }

    public void setBizRegNo(String bizRegNo) {
        this.bizRegNo = bizRegNo;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list by the caller appear here
     * too; null is accepted and brings back the unset state.
     */
    public void setBntpCodeList(List<String> bntpCodeList) {
        this.bntpCodeList = bntpCodeList;
    }

    public void setBntpNmList(List<String> bntpNmList) {
        this.bntpNmList = bntpNmList;
    }

    public void setBstsCodeList(List<String> bstsCodeList) {
        this.bstsCodeList = bstsCodeList;
    }

    public void setBstsNmList(List<String> bstsNmList) {
        this.bstsNmList = bstsNmList;
    }

    public void setBusinessAddressBase(String businessAddressBase) {
        this.businessAddressBase = businessAddressBase;
    }

    public void setBusinessAddressDetail(String businessAddressDetail) {
        this.businessAddressDetail = businessAddressDetail;
    }

    public void setBusinessAddressPostNo(String businessAddressPostNo) {
        this.businessAddressPostNo = businessAddressPostNo;
    }

    public void setCoRegNo(String coRegNo) {
        this.coRegNo = coRegNo;
    }

    /**
     * Accepts null, which is also the empty instance's value.
     */
    public void setCommencementDate(Date commencementDate) {
        this.commencementDate = commencementDate;
    }

    public void setFrcAddressBase(String frcAddressBase) {
        this.frcAddressBase = frcAddressBase;
    }

    public void setFrcAddressDetail(String frcAddressDetail) {
        this.frcAddressDetail = frcAddressDetail;
    }

    public void setFrcAddressPostNo(String frcAddressPostNo) {
        this.frcAddressPostNo = frcAddressPostNo;
    }

    public void setHeadAddressBase(String headAddressBase) {
        this.headAddressBase = headAddressBase;
    }

    public void setHeadAddressDetail(String headAddressDetail) {
        this.headAddressDetail = headAddressDetail;
    }

    public void setHeadAddressPostNo(String headAddressPostNo) {
        this.headAddressPostNo = headAddressPostNo;
    }

    public void setMajorFrc(boolean majorFrc) {
        isMajorFrc = majorFrc;
    }

    public void setNonProfitCorp(boolean nonProfitCorp) {
        isNonProfitCorp = nonProfitCorp;
    }

    public void setRprvName(String rprvName) {
        this.rprvName = rprvName;
    }

    public void setTax(boolean tax) {
        isTax = tax;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    /**
     * Like the other string setters, stores any value as given, including null, which undoes the
     * empty-instance default of "".
     */
    public void setTermId(String termId) {
        this.termId = termId;
    }
}
