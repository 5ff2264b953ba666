/*
 * Room row for biz_manager_info, keyed by bizMngSeq. It holds a file's name, path, size and
 * version, a registration time, a seal flag, a van code and a string-to-string map. Setters store
 * each value as given and getters return it unchanged.
 */
package com.lanvonor.ods.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.HashMap;

@Entity(tableName = "biz_manager_info")
public class BizManagerInfoEntity {

	@NonNull
	@PrimaryKey
	private String bizMngSeq;
	private String bizMngNm;
	private float version;
	private boolean sealYn;
	private String fileName;
	private String filePath;
	private long fileSize;
	private String vanCode;
	private String regDttm;
	/**
	 * The constructor starts this as an empty map, so getDvcModelInfoMap returns non-null until
	 * setDvcModelInfoMap stores another reference, which may be null.
	 */
	private HashMap<String, String> dvcModelInfoMap;

	public BizManagerInfoEntity() {
		this.dvcModelInfoMap = new HashMap<String, String>();
	}

	public String getBizMngNm() {
		return bizMngNm;
	}

	public String getBizMngSeq() {
		return bizMngSeq;
	}

	/**
	 * Returns the live map rather than a copy, so callers that put entries into it change this
	 * entity directly.
	 */
	public HashMap<String, String> getDvcModelInfoMap() {
		return dvcModelInfoMap;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getRegDttm() {
		return regDttm;
	}

	public String getVanCode() {
		return vanCode;
	}

	public float getVersion() {
		return version;
	}

	/**
	 * @return the sealYn
	 */
	public boolean isSealYn() {
		return sealYn;
	}

	public void setBizMngNm(String bizMngNm) {
		this.bizMngNm = bizMngNm;
	}

	public void setBizMngSeq(String bizMngSeq) {
		this.bizMngSeq = bizMngSeq;
	}

	public void setDvcModelInfoMap(HashMap<String, String> dvcModelInfoMap) {
		this.dvcModelInfoMap = dvcModelInfoMap;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setRegDttm(String regDttm) {
		this.regDttm = regDttm;
	}

	/**
	 * @param sealYn
	 *            the sealYn to set
	 */
	public void setSealYn(boolean sealYn) {
		this.sealYn = sealYn;
	}

	public void setVanCode(String vanCode) {
		this.vanCode = vanCode;
	}

	public void setVersion(float version) {
		this.version = version;
	}
}
