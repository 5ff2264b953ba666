/*
 * Holds the result of a login as a Room row in login_result, with its identity inherited from
 * Identifiable. Besides session data (session key, timestamp, user ID, van ID), it keeps a set of
 * str-prefixed agency, dealer, member and sales fields plus an error code and message. The Gson
 * @SerializedName on errorMsg means the class is also read from JSON. Callers fill it through
 * setters and read it through getters; no method validates or derives any value.
 */
package com.lanvonor.ods.database.entity;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nonnull;

@Entity(tableName = "login_result")
public class LoginResultEntity extends Identifiable{

	private String vanagntTel;
	@Nonnull
	private String timestamp;	
	private String rprvNm;
	private String strDlrCd;
	private String strSalrCd;
	private String strSalrNm;
	
	@Nonnull
	private String userId;
	private String strAgnCd;
	private String strPAgnCd;
	private String strAgnNm;
	@Nonnull
	private String vanId;
	private String strAgnAddr2;
	private String strAgnTel;
	private String cuYn;
	private String strAgnAddr;
	private String strMbrId;
	@Nonnull
	private String sessionKey;
	private String strAgnBizNum;
	
	/**
	 * Gson maps the JSON key errorMsg to this field; the given name matches the field name.
	 */
	@SerializedName("errorMsg")
	private String errorMsg; 

	/**
	 * Holds the error code as a string next to errorMsg. This class attaches no meaning to any
	 * particular code.
	 */
	private String errorCode;

	public String getCuYn() {
		return cuYn;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getRprvNm() {
		return rprvNm;
	}

	/**
	 * Returns the stored key unchanged; this entity neither expires nor refreshes it.
	 */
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

	@Nonnull
	public String getUserId() {
		return userId;
	}

	@Nonnull
	public String getVanId() {
		return vanId;
	}

	public String getVanagntTel() {
		return vanagntTel;
	}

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

	public void setStrSalrNm(String strSalrNm) {
		this.strSalrNm = strSalrNm;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserId(@Nonnull String userId) {
		this.userId = userId;
	}

	public void setVanId(@Nonnull String vanId) {
		this.vanId = vanId;
	}

	public void setVanagntTel(String vanagntTel) {
		this.vanagntTel = vanagntTel;
	}

	@Override
	public String toString() {
		// Builds "name : value" lines separated by newlines, starting with vanId, userId and
		// sessionKey. Null fields print as null through string concatenation.
		return "vanId : " + vanId + "\nuserId : " + userId + "\nsessionKey : " + sessionKey + "\ntimestamp : "
				+ timestamp + "\nstrMbrId : " + strMbrId + "\nstrMbrId : " + strMbrId + "\nstrAgnCd : " + strAgnCd
				+ "\nstrAgnNm : " + strAgnNm + "\nstrAgnTel : " + strAgnTel + "\nstrAgnAddr : " + strAgnAddr
				+ "\nstrAgnBizNum : " + strAgnBizNum + "\nstrDlrCd : " + strDlrCd + "\nstrSalrCd : " + strSalrCd
				+ "\nrprvNm : " + rprvNm + "\nvanagntTel : " + vanagntTel + "\nerrorCode : " + errorCode
				+ "\nerrorMsg : " + errorMsg;
	}
}
