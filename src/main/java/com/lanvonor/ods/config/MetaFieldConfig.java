/*
 * Maps one XML element's attributes and its inline GettersConfig children onto plain fields via
 * Simple XML, and carries them across Android processes as a Parcelable. Parsing fills the fields
 * from the annotations, and the setters allow changes afterwards. writeToParcel and the protected
 * Parcel constructor form a matched pair that must keep the same field order.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

@SuppressWarnings({"WeakerAccess", "unused"}) // Hide public access warnings for units of xml attributes
public class MetaFieldConfig implements Parcelable {

    // Required attribute: parsing fails if applTypeCode, metaMakeUpType or maxLengthType is
    // missing. applTypeNm and serviceCode may be absent and then stay null.
    @Attribute
    private String applTypeCode;
    @Attribute(required = false)
    private String applTypeNm;
    @Attribute(required = false)
    private String serviceCode;
    @Attribute
    private String metaMakeUpType;
    @Attribute
    private String maxLengthType;

    // Also required. Each GettersConfig entry is a direct child of this element rather than
    // sitting inside a wrapper list element.
    @ElementList(inline = true, entry = "GettersConfig")
    private List<GettersConfig> getterList;

    public MetaFieldConfig() {}

    public String getApplTypeCode() { return applTypeCode; }

    public String getApplTypeNm() { return applTypeNm; }

    public List<GettersConfig> getGetterList() { return getterList; }

    public String getMaxLengthType() { return maxLengthType; }

    public String getMetaMakeUpType() { return metaMakeUpType; }

    public String getServiceCode() { return serviceCode; }

    public void setApplTypeCode(String applTypeCode) { this.applTypeCode = applTypeCode;}

    public void setApplTypeNm(String applTypeNm) { this.applTypeNm = applTypeNm; }

    public void setGetterList(List<GettersConfig> getterList) { this.getterList = getterList; }

    public void setMaxLengthType(String maxLengthType) { this.maxLengthType = maxLengthType; }

    public void setMetaMakeUpType(String metaMakeUpType) { this.metaMakeUpType = metaMakeUpType; }

    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }

    public int describeContents() { return 0;}

    // Fields are read back by position, so this write order must match the Parcel constructor
    // exactly: getter list, applTypeCode, applTypeNm, serviceCode, metaMakeUpType, maxLengthType.
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.getterList);
        parcel.writeString(this.applTypeCode);
        parcel.writeString(this.applTypeNm);
        parcel.writeString(this.serviceCode);
        parcel.writeString(this.metaMakeUpType);
        parcel.writeString(this.maxLengthType);
    }

    protected MetaFieldConfig(Parcel in) {
        // The list comes first and is rebuilt through GettersConfig.CREATOR to match the
        // writeTypedList call, so each element must be a GettersConfig.
        this.getterList = in.createTypedArrayList(GettersConfig.CREATOR);
        this.applTypeCode = in.readString();
        this.applTypeNm = in.readString();
        this.serviceCode = in.readString();
        this.metaMakeUpType = in.readString();
        this.maxLengthType = in.readString();
    }

    // Android looks up this public static CREATOR by name when unmarshalling, so renaming or
    // removing it breaks reading a MetaFieldConfig from a Parcel.
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MetaFieldConfig> CREATOR = new Parcelable.Creator<MetaFieldConfig>() {
        @Override
        public MetaFieldConfig createFromParcel(Parcel parcel) { return new MetaFieldConfig(parcel); }

        @Override
        public MetaFieldConfig[] newArray(int i) { return new MetaFieldConfig[i]; }
    };
}
