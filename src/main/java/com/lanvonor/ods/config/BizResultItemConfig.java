/*
 * Defines one result item for BizResultConfig: a required type string and a required essential
 * flag, both parsed from XML attributes. The string constants are the known type keys. They are
 * grouped by the BizResultItemType annotation, which lint can check wherever that annotation is
 * applied. The type field itself carries no such annotation, so any string the XML holds is
 * accepted. Items are Parcelable and write the type before the flag.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Attribute;

public class BizResultItemConfig implements Parcelable {

    public static final String BNTP = "bntp";// Business Nature Type - 업태
    public static final String BSTS = "bsts";// Business Status - 업종
    public static final String RPRV_NM = "rprvNM";// 대표자
    public static final String COMMENCEMENT_DATE = "commDate";// 개업 년월일
    public static final String TID_NUM = "tidNum";// 단말기 번호
    public static final String CORP_REG_NO = "corpRegNo";// 법인등록번호
    public static final String BIZ_NM = "bizNM";// 업체명(상호)
    public static final String BIZ_REG_NO = "bizRegNo";// 사업자/주민 등록번호
    public static final String TAX = "tax"; // 과세정보
    public static final String HEAD_ADDRESS = "headAddr";// 본점 주소
    public static final String BIZ_ADDRESS = "bizAddr";// 사업장(판매장소) 주소
    public static final String FRC_ADDRESS = "frcAddr";// 프랜차이즈 가맹 본점 주소

    public static final String MAJOR_FRC = "majorFrc";

    /**
     * SOURCE retention means the annotation exists only for compile-time checks and leaves nothing
     * at runtime.
     */
    @StringDef({
            BNTP, BSTS, RPRV_NM, COMMENCEMENT_DATE, TID_NUM,
            CORP_REG_NO, BIZ_NM, BIZ_REG_NO, TAX, HEAD_ADDRESS,
            BIZ_ADDRESS, FRC_ADDRESS, MAJOR_FRC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizResultItemType {
    }

    /**
     * BizResultConfig.getBizResultConfigMap uses this value as the map key, so two items with the
     * same type collapse into one entry.
     */
    @Attribute
    private String type;
    /**
     * This attribute is required, so the parser rejects an item element that lacks it.
     */
    @Attribute
    private boolean isEssential;

    public BizResultItemConfig() {
    }

    public String getType() {
        return type;
    }

    public boolean isEssential() {
        return isEssential;
    }

    public void setEssential(boolean essential) {
        isEssential = essential;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeByte((byte) (this.isEssential ? 1 : 0));
    }

    /**
     * Reads the type and then the flag byte, matching writeToParcel. Any non-zero byte becomes
     * true.
     */
    protected BizResultItemConfig(Parcel in) {
        this.type = in.readString();
        this.isEssential = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BizResultItemConfig> CREATOR = new Parcelable.Creator<BizResultItemConfig>() {
        @Override
        public BizResultItemConfig createFromParcel(Parcel source) {
            return new BizResultItemConfig(source);
        }

        @Override
        public BizResultItemConfig[] newArray(int size) {
            return new BizResultItemConfig[size];
        }
    };
}
