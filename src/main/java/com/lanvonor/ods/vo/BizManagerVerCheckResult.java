/*
 * Holds one version-check result for a business document file and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same nine fields
 * in the same order. Both must change together whenever a field is added, or every later value
 * shifts.
 */
package com.lanvonor.ods.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class BizManagerVerCheckResult implements Parcelable {
	public String bizMngSeq;		// 파일 형상 관리용 GUID
	public float version;			// 버전
	public String bizMngNm;			// 문서명
	public String fileName;			// 파일명
	public long fileSize;			// 파일 사이즈
	public String regDttm;			// 생성일시
	public String filePath;			// 파일 다운로드 경로
	public boolean sealYn;			// 최종 신고내역 문서 날인 유무 : true 날인함 / false 날인 안함
	public String vanCode;

	public BizManagerVerCheckResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bizMngSeq);
		dest.writeFloat(version);
		dest.writeString(bizMngNm);
		dest.writeString(fileName);
		dest.writeLong(fileSize);
		dest.writeString(regDttm);
		dest.writeString(filePath);
		// sealYn travels as a single byte, 1 for true and 0 for false. On reading, any nonzero
		// byte counts as true.
		dest.writeByte((byte) (sealYn ? 1 : 0));
		dest.writeString(vanCode);
	}


	public static final Creator<BizManagerVerCheckResult> CREATOR = new Creator<BizManagerVerCheckResult>() {
		@Override
		public BizManagerVerCheckResult createFromParcel(Parcel in) {
			return new BizManagerVerCheckResult(in);
		}

		@Override
		public BizManagerVerCheckResult[] newArray(int size) {
			return new BizManagerVerCheckResult[size];
		}
	};

	protected BizManagerVerCheckResult(Parcel in) {
		bizMngSeq = in.readString();
		version = in.readFloat();
		bizMngNm = in.readString();
		fileName = in.readString();
		fileSize = in.readLong();
		regDttm = in.readString();
		filePath = in.readString();
		sealYn = in.readByte() != 0;
		vanCode = in.readString();
	}
}
