/*
 * Carries a saved task's application type, work config ID and save date together with business
 * details: registration number, name, place type and a three-part site address. Unlike the other
 * classes beside it, it has no @Entity annotation, so Room creates no table for it. Its identity
 * fields come from ApplicationIdentifiable.
 */
package com.lanvonor.ods.database.entity;

import com.lanvonor.ods.database.entity.save.ApplicationIdentifiable;

import java.util.Date;

public class TaskTmpResultEntity extends ApplicationIdentifiable {
	private String applicationType;
	/**
	 * A boxed Integer, so it can be null, which a primitive int cannot.
	 */
	private Integer workConfigId;
	private String bizRegNo;                    // 사업자등록번호
	private String bizNm;                       // 사업자명(기업명, 단체명, 성명)
	private String bizPlaceType;				// 사업장구분
	/**
	 * The site address is kept as three separate strings (postal code, base address and detail),
	 * and this class offers no combined form, so callers must join them themselves.
	 */
	private String frcAddressPostNo;            // 사업장소재지 우편번호
	private String frcAddressBase;              // 사업장소재지 기본주소
	private String frcAddressDetail;            // 사업장소재지 상세주소
	/**
	 * A plain, mutable java.util.Date. The getter returns the same object, so changing that object
	 * changes this result.
	 */
	private Date saveDate;
	public String getApplicationType() {
		return applicationType;
	}
	public String getBizNm() {
		return bizNm;
	}
	public String getBizPlaceType() {
		return bizPlaceType;
	}
	public String getBizRegNo() {
		return bizRegNo;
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
	public Date getSaveDate() {
		return saveDate;
	}
	public Integer getWorkConfigId() {
		return workConfigId;
	}
	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}
	public void setBizNm(String bizNm) {
		this.bizNm = bizNm;
	}
	public void setBizPlaceType(String bizPlaceType) {
		this.bizPlaceType = bizPlaceType;
	}
	public void setBizRegNo(String bizRegNo) {
		this.bizRegNo = bizRegNo;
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
	public void setSaveDate(Date saveDate) {
		this.saveDate = saveDate;
	}
	public void setWorkConfigId(Integer workConfigId) {
		this.workConfigId = workConfigId;
	}
	
	
	
}
