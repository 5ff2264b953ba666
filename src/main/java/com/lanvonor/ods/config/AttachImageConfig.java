/*
 * Describes one image attachment: a required name and code plus an optional attachBizType, all
 * parsed from XML attributes. It is carried between components as a Parcelable whose write order
 * and read order must stay identical.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class AttachImageConfig implements Parcelable {
    @Attribute
    private String name;
    @Attribute
    private String code;
    /**
     * This field is left null when the XML omits the attribute.
     */
    @Attribute(required = false)
    private String attachBizType;

    public AttachImageConfig() {
    }

    public String getAttachBizType() {
        return attachBizType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setAttachBizType(String attachBizType) {
        this.attachBizType = attachBizType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.attachBizType);
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: name, code, then
     * attachBizType. Changing the order on only one side would put each value into the wrong
     * field.
     */
    protected AttachImageConfig(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.attachBizType = in.readString();
    }

    public static final Parcelable.Creator<AttachImageConfig> CREATOR = new Parcelable.Creator<AttachImageConfig>() {
        public AttachImageConfig createFromParcel(Parcel source) {
            return new AttachImageConfig(source);
        }

        public AttachImageConfig[] newArray(int size) {
            return new AttachImageConfig[size];
        }
    };
}
