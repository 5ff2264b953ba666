/*
 * Carries a form's version-check result: its identifiers, the paths and sizes of its pdf, xml and
 * business files, and a forced-update value, all held as strings. It moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the thirteen fields
 * in one shared order.
 */
package com.lanvonor.ods.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class FormVerCheckResult implements Parcelable {
	public String frmSeq;		// 서식 파일 형상 관리용 GUID
	public String version;		// 버전
	public String serviceCode;	// 서비스 코드
	public String frmCode;		// 서식 코드
	public String frmNm;		// 서식 이름
	public String pdfFilePath;	// pdf 파일 경로
	public String xmlFilePath;	// xml 파일 경로
	public String bizFilePath;	// 파일 경로
	public String pdfFileSize;	// pdf 파일 사이즈
	public String xmlFileSize;	// xml 파일 사이즈
	public String bizFileSize;	// 파일 사이즈
	public String forcedUpdate; // 강제 업데이트 유무
	public String vanCode;


	public FormVerCheckResult() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. Changing one order without
	 * the other shifts every later value into the wrong field.
	 */
	protected FormVerCheckResult(Parcel in) {
		frmSeq = in.readString();
		version = in.readString();
		serviceCode = in.readString();
		frmCode = in.readString();
		frmNm = in.readString();
		pdfFilePath = in.readString();
		xmlFilePath = in.readString();
		bizFilePath = in.readString();
		pdfFileSize = in.readString();
		xmlFileSize = in.readString();
		bizFileSize = in.readString();
		forcedUpdate = in.readString();
		vanCode = in.readString();
	}

	public static final Creator<FormVerCheckResult> CREATOR = new Creator<FormVerCheckResult>() {
		@Override
		public FormVerCheckResult createFromParcel(Parcel in) {
			return new FormVerCheckResult(in);
		}

		@Override
		public FormVerCheckResult[] newArray(int size) {
			return new FormVerCheckResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(frmSeq);
		dest.writeString(version);
		dest.writeString(serviceCode);
		dest.writeString(frmCode);
		dest.writeString(frmNm);
		dest.writeString(pdfFilePath);
		dest.writeString(xmlFilePath);
		dest.writeString(bizFilePath);
		dest.writeString(pdfFileSize);
		dest.writeString(xmlFileSize);
		dest.writeString(bizFileSize);
		dest.writeString(forcedUpdate);
		dest.writeString(vanCode);
	}
}
