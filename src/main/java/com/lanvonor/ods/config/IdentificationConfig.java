/*
 * Holds a tab's identification settings: its class name, a required useApplicantType flag, and
 * optional flags for hiding identity verification and for ID card authentication. The values come
 * from XML attributes and travel as a Parcelable, with each flag written as a single byte.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class IdentificationConfig implements TabConfig {
    @Attribute
    private String className;
    /**
     * This attribute is required, unlike the two flags that follow, so XML without it fails to
     * parse.
     */
    @Attribute
    private boolean useApplicantType;// 법인 or 개인 사업자 구분 유무
    /**
     * This attribute is optional, and the field stays false when it is absent.
     */
    @Attribute(required = false)
    private boolean hideIdentityVerification;// 본인인증 버튼 숨김 유무.
    @Attribute(required = false)
    private boolean isUseIdCardAuth;//Use IdCard Auth
    public IdentificationConfig() {
    }

    @Override
    public String getClassName() {
        return className;
    }

    public boolean isHideIdentityVerification() {
        return hideIdentityVerification;
    }

    public boolean isUseApplicantType() {
        return useApplicantType;
    }

    public boolean isUseIdCardAuth() {
        return isUseIdCardAuth;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHideIdentityVerification(boolean hideIdentityVerification) {
        this.hideIdentityVerification = hideIdentityVerification;
    }

    public void setUseApplicantType(boolean useApplicantType) {
        this.useApplicantType = useApplicantType;
    }

    public void setUseIdCardAuth(boolean useIdCardAuth) {
        isUseIdCardAuth = useIdCardAuth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        dest.writeByte((byte) (this.useApplicantType ? 1 : 0));
        dest.writeByte((byte) (this.hideIdentityVerification ? 1 : 0));
        dest.writeByte((byte) (this.isUseIdCardAuth ? 1 : 0));
    }

    /**
     * Reads the class name and then the three flag bytes in the order writeToParcel writes them.
     * Any non-zero byte becomes true.
     */
    protected IdentificationConfig(Parcel in) {
        this.className = in.readString();
        this.useApplicantType = in.readByte() != 0;
        this.hideIdentityVerification = in.readByte() != 0;
        this.isUseIdCardAuth = in.readByte() != 0;

    }

    /**
     * Parcel calls createFromParcel to rebuild an instance and newArray to allocate arrays of this
     * type.
     */
    public static final Parcelable.Creator<IdentificationConfig> CREATOR = new Parcelable.Creator<IdentificationConfig>() {
        @Override
        public IdentificationConfig createFromParcel(Parcel in) {
            return new IdentificationConfig(in);
        }

        @Override
        public IdentificationConfig[] newArray(int size) {
            return new IdentificationConfig[size];
        }
    };
}
