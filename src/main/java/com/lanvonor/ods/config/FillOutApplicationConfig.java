/*
 * Describes one application form: three required string attributes (formName, formTitle and
 * imsiFileCode), an optional inline list of AttachImageConfig entries and an optional
 * MetaFieldConfig child. FillOutApplicationConfigs holds a list of these. As a Parcelable it
 * writes the strings, the list and the nested config in one fixed order, which the Parcel
 * constructor replays.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class FillOutApplicationConfig implements Parcelable {

    @Attribute
    private String formName;
    @Attribute
    private String formTitle;
    @Attribute
    private String imsiFileCode;

    /**
     * Attachment entries appear directly under the form element. When none are present the field
     * stays null, so callers must check it before iterating.
     */
    @ElementList(entry = "AttachImageConfig", inline = true, required = false)
    private List<AttachImageConfig> attachImageConfigList;

    /**
     * This child element is optional and is null when absent. writeParcelable and readParcelable
     * carry that null across a Parcel.
     */
    @Element(name = "MetaFieldConfig", required = false)
    private MetaFieldConfig metaFieldConfig;

    public FillOutApplicationConfig() {
    }

    public List<AttachImageConfig> getAttachImageConfigList() {
        return attachImageConfigList;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public String getImsiFileCode() {
        return imsiFileCode;
    }

    public MetaFieldConfig getMetaFieldConfig() {
        return metaFieldConfig;
    }

    public void setAttachImageConfigList(
            List<AttachImageConfig> attachImageConfigList) {
        this.attachImageConfigList = attachImageConfigList;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public void setImsiFileCode(String imsiFileCode) {
        this.imsiFileCode = imsiFileCode;
    }

    public void setMetaFieldConfig(MetaFieldConfig metaFieldConfig) {
        this.metaFieldConfig = metaFieldConfig;
    }

    protected FillOutApplicationConfig(Parcel in) {
        this.formName = in.readString();
        this.formTitle = in.readString();
        this.imsiFileCode = in.readString();
        this.attachImageConfigList = in.createTypedArrayList(AttachImageConfig.CREATOR);
        // Reading the nested config needs its class loader so the Parcel can create the
        // MetaFieldConfig class it recorded at write time.
        this.metaFieldConfig = in.readParcelable(MetaFieldConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formName);
        dest.writeString(formTitle);
        dest.writeString(imsiFileCode);
        dest.writeTypedList(attachImageConfigList);
        // The incoming flags are passed on, so the nested config is written with the same flags as
        // this object.
        dest.writeParcelable(metaFieldConfig, flags);
    }

    public static final Parcelable.Creator<FillOutApplicationConfig> CREATOR = new Parcelable.Creator<FillOutApplicationConfig>() {
        public FillOutApplicationConfig createFromParcel(Parcel source) {
            return new FillOutApplicationConfig(source);
        }

        public FillOutApplicationConfig[] newArray(int size) {
            return new FillOutApplicationConfig[size];
        }
    };
}
