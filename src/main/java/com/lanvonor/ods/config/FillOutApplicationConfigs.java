/*
 * Ties a tab to a list of application forms, together with its class name, a VanCode, a business
 * logic id, signature and certificate flags and a meta configuration flag.
 * getFirstFillOutApplicationConfig returns the head of that list. As a Parcelable it sends vanCode
 * through Java serialization and the rest as strings, bytes and a typed list, all read back in the
 * order they were written.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvonor.ods.constants.VanCode;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class FillOutApplicationConfigs implements TabConfig {

    @Attribute
    private String className;
    /**
     * This attribute is required, so XML without a vanCode fails to parse.
     */
    @Attribute
    private VanCode vanCode;
    @Attribute
    private String businessLogicId;
    @Attribute
    private boolean useNameSign;// 서명
    @Attribute
    private boolean useSignCorpCert;// 인증서 검증
    @Attribute(required = false)
    private boolean useMetaConfig;
    /**
     * required=true makes the parser demand this list, and its entries sit directly under this
     * element.
     */
    @ElementList(entry = "FillOutApplicationConfig", inline = true, required = true)
    private List<FillOutApplicationConfig> fillOutApplicationConfigList;

    public FillOutApplicationConfigs() {
    }

    public String getBusinessLogicId() {
        return businessLogicId;
    }

    @Override
    public String getClassName() {
        return className;
    }

    public List<FillOutApplicationConfig> getFillOutApplicationConfigList() {
        return fillOutApplicationConfigList;
    }

    /**
     * Assumes a non-empty list. An empty list throws IndexOutOfBoundsException, and a null list
     * throws NullPointerException.
     */
    public FillOutApplicationConfig getFirstFillOutApplicationConfig() {
        return fillOutApplicationConfigList.get(0);
    }

    public VanCode getVanCode() {
        return vanCode;
    }

    public boolean isUseMetaConfig() {
        return useMetaConfig;
    }

    public boolean isUseNameSign() {
        return useNameSign;
    }

    public boolean isUseSignCorpCert() {
        return useSignCorpCert;
    }

    public void setBusinessLogicId(String businessLogicId) {
        this.businessLogicId = businessLogicId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFillOutApplicationConfigList(List<FillOutApplicationConfig> fillOutApplicationConfigList) {
        this.fillOutApplicationConfigList = fillOutApplicationConfigList;
    }

    public void setUseMetaConfig(boolean useMetaConfig) {
        this.useMetaConfig = useMetaConfig;
    }

    public void setUseNameSign(boolean useNameSign) {
        this.useNameSign = useNameSign;
    }

    public void setUseSignCorpCert(boolean useSignCorpCert) {
        this.useSignCorpCert = useSignCorpCert;
    }

    public void setVanCode(VanCode vanCode) {
        this.vanCode = vanCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        // writeSerializable only compiles because VanCode is Serializable. The matching read must
        // cast the result back to VanCode.
        dest.writeSerializable(this.vanCode);
        dest.writeString(this.businessLogicId);
        dest.writeByte((byte) (this.useNameSign ? 1 : 0));
        dest.writeByte((byte) (this.useSignCorpCert ? 1 : 0));
        dest.writeByte((byte) (this.useMetaConfig ? 1 : 0));
        dest.writeTypedList(this.fillOutApplicationConfigList);
    }

    /**
     * Reads in the same order as writeToParcel: class name, vanCode, logic id, three flag bytes,
     * then the forms list.
     */
    protected FillOutApplicationConfigs(Parcel in) {
        this.className = in.readString();
        this.vanCode = (VanCode) in.readSerializable();
        this.businessLogicId = in.readString();
        this.useNameSign = in.readByte() != 0;
        this.useSignCorpCert = in.readByte() != 0;
        this.useMetaConfig = in.readByte() != 0;
        this.fillOutApplicationConfigList = in.createTypedArrayList(FillOutApplicationConfig.CREATOR);
    }

    public static final Parcelable.Creator<FillOutApplicationConfigs> CREATOR = new Parcelable.Creator<FillOutApplicationConfigs>() {
        @Override
        public FillOutApplicationConfigs createFromParcel(Parcel in) {
            return new FillOutApplicationConfigs(in);
        }

        @Override
        public FillOutApplicationConfigs[] newArray(int size) {
            return new FillOutApplicationConfigs[size];
        }
    };
}
