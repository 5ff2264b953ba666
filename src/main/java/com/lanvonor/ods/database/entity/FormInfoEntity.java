/*
 * Room row for form_info, keyed by frmSeq. It describes one form by its code, name, version and
 * service code, the sizes of its PDF and XML files, a forced-update value and a van code. Getters
 * and setters pass values straight through, and toString renders a chosen set of fields as lines.
 */
package com.lanvonor.ods.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import javax.annotation.Nonnull;

@Entity(tableName = "form_info")
public class FormInfoEntity {

	@NonNull
	@PrimaryKey
	private String frmSeq;
	@Nonnull
	private String version;
	@Nonnull
	private String frmCode;
	@Nonnull
	private String frmNm;
	/**
	 * Both file sizes are strings, so they compare as text unless parsed: "900" sorts after
	 * "1200".
	 */
	@Nonnull
	private String pdfFileSize;
	@Nonnull
	private String xmlFileSize;
	@Nonnull
	private String serviceCode;
	/**
	 * Kept as a string rather than a boolean, with no non-null annotation, so it can be null as
	 * well as hold whatever flag text is stored.
	 */
	private String forcedUpdate;
	private String vanCode;

	public String getForcedUpdate() {
		return forcedUpdate;
	}

	@Nonnull
	public String getFrmCode() {
		return frmCode;
	}

	@Nonnull
	public String getFrmNm() {
		return frmNm;
	}

	@Nonnull
	public String getFrmSeq() {
		return frmSeq;
	}

	@Nonnull
	public String getPdfFileSize() {
		return pdfFileSize;
	}

	@Nonnull
	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * @return the vanCode
	 */
	public String getVanCode() {
		return vanCode;
	}

	@Nonnull
	public String getVersion() {
		return version;
	}

	@Nonnull
	public String getXmlFileSize() {
		return xmlFileSize;
	}

	public void setForcedUpdate(String forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}

	public void setFrmCode(@Nonnull String frmCode) {
		this.frmCode = frmCode;
	}

	public void setFrmNm(@Nonnull String frmNm) {
		this.frmNm = frmNm;
	}

	public void setFrmSeq(@Nonnull String frmSeq) {
		this.frmSeq = frmSeq;
	}

	public void setPdfFileSize(@Nonnull String pdfFileSize) {
		this.pdfFileSize = pdfFileSize;
	}

	public void setServiceCode(@Nonnull String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * @param vanCode
	 *            the vanCode to set
	 */
	public void setVanCode(String vanCode) {
		this.vanCode = vanCode;
	}

	public void setVersion(@Nonnull String version) {
		this.version = version;
	}

	public void setXmlFileSize(@Nonnull String xmlFileSize) {
		this.xmlFileSize = xmlFileSize;
	}

	@Override
	public String toString() {
		// Puts each listed field on its own line as "name : value". Null values print as null.
		return "frmSeq : " + frmSeq + "\nversion : " + version + "\nfrmCode : " + frmCode + "\nfrmNm : " + frmNm
				+ "\npdfFileSize : " + pdfFileSize + "\nxmlFileSize : " + xmlFileSize + "\nforcedUpdate : "
				+ forcedUpdate + "\nvanCode : " + vanCode;
	}
}
