/*
 * Links one required metaFieldId to an optional T_FieldId and carries per-field options read from
 * XML: maxLength, isInfoFromDB, the onlyNumber and formatted strings, and a default value. When an
 * optional attribute is absent, its field keeps its Java default or initializer. As a Parcelable
 * it writes metaFieldId before T_FieldId, which differs from the declaration order, so the Parcel
 * constructor must follow the write order rather than the field order.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class GettersConfig implements Parcelable {
    @Attribute(required = false)
    private String T_FieldId;
    @Attribute
    private String metaFieldId;
    /**
     * This field is 0 when the attribute is missing, because int fields default to zero.
     */
    @Attribute(required = false)
    private int maxLength;
    @Attribute(required = false)
    private boolean isInfoFromDB;
    /**
     * This value is kept as a raw string rather than a boolean, so callers interpret its text.
     */
    @Attribute(required = false)
    private String onlyNumber;
    @Attribute(required = false)
    private String formatted;
    /**
     * The initializer keeps this field non-null when the attribute is missing. A null passed to
     * the setter still goes through the Parcel as null.
     */
    @Attribute(required = false)
    private String defaultValue = "";

    public GettersConfig() {
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFormatted() {
        return formatted;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getMetaFieldId() {
        return metaFieldId;
    }

    public String getOnlyNumber() {
        return onlyNumber;
    }

    public String getT_FieldId() {
        return T_FieldId;
    }

    public boolean isInfoFromDB() {
        return isInfoFromDB;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public void setInfoFromDB(boolean infoFromDB) {
        isInfoFromDB = infoFromDB;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMetaFieldId(String metaFieldId) {
        this.metaFieldId = metaFieldId;
    }

    public void setOnlyNumber(String onlyNumber) {
        this.onlyNumber = onlyNumber;
    }

    public void setT_FieldId(String t_FieldId) {
        T_FieldId = t_FieldId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.metaFieldId);
        dest.writeString(this.T_FieldId);
        dest.writeInt(this.maxLength);
        dest.writeByte((byte) (this.isInfoFromDB ? 1 : 0));
        dest.writeString(this.onlyNumber);
        dest.writeString(this.formatted);
        dest.writeString(this.defaultValue);
    }

    /**
     * Reads metaFieldId before T_FieldId, as writeToParcel does. Reading them in declaration order
     * instead would swap the two ids.
     */
    protected GettersConfig(Parcel in) {
        this.metaFieldId = in.readString();
        this.T_FieldId = in.readString();
        this.maxLength = in.readInt();
        this.isInfoFromDB = in.readByte() != 0;
        this.onlyNumber = in.readString();
        this.formatted = in.readString();
        this.defaultValue = in.readString();
    }

    public static final Parcelable.Creator<GettersConfig> CREATOR = new Parcelable.Creator<GettersConfig>() {
        public GettersConfig createFromParcel(Parcel source) {
            return new GettersConfig(source);
        }

        public GettersConfig[] newArray(int size) {
            return new GettersConfig[size];
        }
    };
}
