/*
 * Parses a code, a name, a class name and an optional version-check flag from XML attributes. It
 * implements TabConfig so a WorkConfig can list it among its tabs. The four values pass through a
 * Parcel in a fixed order shared by the write method and the Parcel constructor.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class TermsConfig implements TabConfig {
    @Attribute
    private String code;

    @Attribute
    private String name;

    @Attribute
    private String className;

    /**
     * Optional: when the attribute is absent, the field keeps its Java default of false.
     */
    @Attribute(required = false)
    private boolean versionCheck;

    public TermsConfig() { }

    @Override
    public String getClassName() { return className; }

    public String getCode() { return code; }

    public String getName() { return name; }

    public boolean isVersionCheck() { return versionCheck; }

    public void setClassName(String className) { this.className = className; }

    public void setCode(String code) { this.code = code; }

    public void setName(String name) { this.name = name; }

    public void setVersionCheck(boolean versionCheck) { this.versionCheck = versionCheck; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.className);
        // The flag is encoded as byte 1 or 0 and decoded as true for any non-zero byte. It must
        // stay last to match the constructor's reads.
        dest.writeByte(this.versionCheck ? (byte) 1 : (byte) 0);
    }

    protected TermsConfig(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.className = in.readString();
        this.versionCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TermsConfig> CREATOR = new Parcelable.Creator<TermsConfig>() {
        @Override
        public TermsConfig createFromParcel(Parcel source) { return new TermsConfig(source); }

        @Override
        public TermsConfig[] newArray(int size) { return new TermsConfig[size]; }
    };
}
