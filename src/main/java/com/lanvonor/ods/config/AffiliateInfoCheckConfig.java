/*
 * Holds one tab's settings, read from XML by the Simple framework: the tab's class name, an
 * optional flag, an optional service code, an optional list of RegiDocItemConfig entries and a
 * BizResultConfig child. The object can also be passed between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, so any
 * change to one side must be made to the other.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class AffiliateInfoCheckConfig implements TabConfig {

    @Attribute
    private String className;

    /**
     * This attribute is optional. When the XML leaves it out, the field keeps Java's default of
     * false.
     */
    @Attribute(required = false)
    private boolean isUseComparisonRegisteredBizNum;

    @Attribute(required = false)
    private String serviceCode;

    /**
     * The list is inline, so each RegiDocItemConfig element sits directly under this config's
     * element with no wrapper. The field stays null when no entries appear.
     */
    @ElementList(entry = "RegiDocItemConfig", inline = true, required = false)
    private List<RegiDocItemConfig> regiDocItemConfigList;

    /**
     * The element is required by default, so parsing fails if the XML has no BizResultConfig
     * child.
     */
    @Element(name = "BizResultConfig")
    private BizResultConfig bizResultConfig;

    public AffiliateInfoCheckConfig() {
    }

    public BizResultConfig getBizResultConfig() {
        return bizResultConfig;
    }

    @Override
    public String getClassName() {
        return className;
    }

    public List<RegiDocItemConfig> getRegiDocItemConfigList() {
        return regiDocItemConfigList;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public boolean isUseComparisonRegisteredBizNum() {
        return isUseComparisonRegisteredBizNum;
    }

    public void setBizResultConfig(BizResultConfig bizResultConfig) {
        this.bizResultConfig = bizResultConfig;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setRegiDocItemConfigList(List<RegiDocItemConfig> regiDocItemConfigList) {
        this.regiDocItemConfigList = regiDocItemConfigList;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setUseComparisonRegisteredBizNum(
            boolean useComparisonRegisteredBizNum) {
        isUseComparisonRegisteredBizNum = useComparisonRegisteredBizNum;
    }


    /**
     * This constructor mirrors writeToParcel field for field. A null list written by
     * writeTypedList comes back as null, and the nested config is rebuilt with its own class
     * loader.
     */
    protected AffiliateInfoCheckConfig(Parcel in) {
        className = in.readString();
        isUseComparisonRegisteredBizNum = in.readByte() != 0;
        serviceCode = in.readString();
        regiDocItemConfigList = in.createTypedArrayList(RegiDocItemConfig.CREATOR);
        bizResultConfig = in.readParcelable(BizResultConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte((byte) (isUseComparisonRegisteredBizNum ? 1 : 0));
        dest.writeString(serviceCode);
        dest.writeTypedList(regiDocItemConfigList);
        dest.writeParcelable(bizResultConfig, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AffiliateInfoCheckConfig> CREATOR = new Parcelable.Creator<AffiliateInfoCheckConfig>() {
        public AffiliateInfoCheckConfig createFromParcel(Parcel source) {
            return new AffiliateInfoCheckConfig(source);
        }

        public AffiliateInfoCheckConfig[] newArray(int size) {
            return new AffiliateInfoCheckConfig[size];
        }
    };
}
