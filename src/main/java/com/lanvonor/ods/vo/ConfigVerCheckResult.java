/*
 * Carries a configuration file's version-check result, with every field held as a string, and
 * moves it between Android components as a Parcelable. The Parcel constructor reads the five
 * strings in exactly the order writeToParcel writes them.
 */
package com.lanvonor.ods.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigVerCheckResult implements Parcelable {
	public String configSeq;	// 파일 형상 관리용 GUID
	public String version;		// 버전
	public String fileName;		// 환경설정 파일명
	public String fileSize;		// 환경설정 파일 사이즈

	public String vanCode;		// VAN CODE

	public ConfigVerCheckResult() {
	}

	/**
	 * Keep this read order matched to writeToParcel, or fields receive each other's values.
	 */
	protected ConfigVerCheckResult(Parcel in) {
		configSeq = in.readString();
		version = in.readString();
		fileName = in.readString();
		fileSize = in.readString();
		vanCode = in.readString();
	}

	public static final Creator<ConfigVerCheckResult> CREATOR = new Creator<ConfigVerCheckResult>() {
		@Override
		public ConfigVerCheckResult createFromParcel(Parcel in) {
			return new ConfigVerCheckResult(in);
		}

		@Override
		public ConfigVerCheckResult[] newArray(int size) {
			return new ConfigVerCheckResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(configSeq);
		dest.writeString(version);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(vanCode);
	}
}
