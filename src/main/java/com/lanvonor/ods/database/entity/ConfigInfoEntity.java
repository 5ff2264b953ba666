/*
 * Room row for config_info, keyed by configSeq. It carries a version, file name, file size and van
 * code as text, and toString gives a readable multi-line dump.
 */
package com.lanvonor.ods.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import javax.annotation.Nonnull;

@Entity(tableName = "config_info")
public class ConfigInfoEntity {

	@NonNull
	@PrimaryKey
	private String configSeq;
	@Nonnull
	private String version;
	@Nonnull
	private String fileName;
	/**
	 * The size is held as text rather than a number, so any size arithmetic must parse it first.
	 */
	@Nonnull
	private String fileSize;
	/**
	 * This is the only field with no non-null annotation, so it may stay null.
	 */
	private String vanCode;

	@Nonnull
	public String getConfigSeq() {
		return configSeq;
	}

	@Nonnull
	public String getFileName() {
		return fileName;
	}

	@Nonnull
	public String getFileSize() {
		return fileSize;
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

	public void setConfigSeq(@Nonnull String configSeq) {
		this.configSeq = configSeq;
	}

	public void setFileName(@Nonnull String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(@Nonnull String fileSize) {
		this.fileSize = fileSize;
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

	@Override
	public String toString() {
		// Joins "name : value" pairs with newlines. A null field prints as the word null, because
		// string concatenation converts it that way.
		return "configSeq : " + configSeq + "\nversion : " + version + "\nfileName : " + fileName + "\nfileSize : "
				+ fileSize + "\nvanCode : " + vanCode;
	}
}
