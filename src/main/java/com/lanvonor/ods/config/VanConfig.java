/*
 * Describes one entry from the XML configuration: its name, code, customer centre phone number,
 * homepage and a list of WorkConfig entries. It can be passed through a Parcel. Callers pick a
 * WorkConfig either from the full list or by numeric id through getWorkConfigById.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class VanConfig implements Parcelable {
    @Attribute
    private String name;

    @Attribute
    private String code;

    @Attribute
    private String customerCenterTelNo;

    @Attribute
    private String homepage;

    /**
     * Required inline list: WorkConfig elements sit directly under this element.
     */
    @ElementList(entry = "WorkConfig", inline = true)
    private List<WorkConfig> workConfigList;

    public VanConfig() { }

    public String getCode() { return code; }

    public String getCustomerCenterTelNo() { return customerCenterTelNo; }

    public String getHomepage() { return homepage; }

    public String getName() { return name; }

    /**
     * Scans the list in order and returns the first entry whose id matches, or null when none
     * does. For ids 1, 2 and 3, a request for 2 returns the second entry and a request for 4
     * returns null.
     */
    public WorkConfig getWorkConfigById(int id) {
        for (WorkConfig workConfig : workConfigList) {
            if (workConfig.getId() == id) return workConfig;
        }
        return null;
    }

    public List<WorkConfig> getWorkConfigList() { return workConfigList; }

    public void setCode(String code) { this.code = code; }

    public void setCustomerCenterTelNo(String customerCenterTelNo) { this.customerCenterTelNo = customerCenterTelNo; }

    public void setHomepage(String homepage) { this.homepage = homepage; }

    public void setName(String name) { this.name = name; }

    public void setWorkConfigList(List<WorkConfig> WorkConfigList) { this.workConfigList = WorkConfigList; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.customerCenterTelNo);
        dest.writeString(this.homepage);
        // writeList records each WorkConfig with its class, which is why the constructor reads
        // them back with WorkConfig's class loader into a new ArrayList.
        dest.writeList(this.workConfigList);
    }

    protected VanConfig(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.customerCenterTelNo = in.readString();
        this.homepage = in.readString();
        this.workConfigList = new ArrayList<>();
        in.readList(this.workConfigList, WorkConfig.class.getClassLoader());
    }

    public static final Parcelable.Creator<VanConfig> CREATOR = new Parcelable.Creator<VanConfig>() {
        @Override
        public VanConfig createFromParcel(Parcel source) { return new VanConfig(source); }

        @Override
        public VanConfig[] newArray(int size) { return new VanConfig[size]; }
    };

}
