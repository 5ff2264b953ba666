/*
 * Holds a className attribute and an inline list of RegiDocItemConfig entries parsed by Simple
 * XML. It is one of the TabConfig sections a WorkConfig can expose. It travels through a Parcel
 * with the class name first and the item list second.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class RegiDocConfig implements TabConfig {
    @Attribute
    private String className;

    @ElementList(entry = "RegiDocItemConfig", inline = true)
    private List<RegiDocItemConfig> regiDocItemConfigList;

    public RegiDocConfig() { }

    @Override
    public String getClassName() { return className; }

    public List<RegiDocItemConfig> getRegiDocItemConfigList() { return regiDocItemConfigList; }

    public void setClassName(String className) { this.className = className; }

    public void setRegiDocItemConfigList(List<RegiDocItemConfig> regiDocItemConfigList) { this.regiDocItemConfigList = regiDocItemConfigList; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.className);
        // writeList stores each item together with its class, so the matching readList needs
        // RegiDocItemConfig's class loader to rebuild the items.
        dest.writeList(this.regiDocItemConfigList);
    }

    protected RegiDocConfig(Parcel in) {
        this.className = in.readString();
        // The list is recreated here as a fresh ArrayList before readList fills it, because
        // readList appends into an existing list.
        this.regiDocItemConfigList = new ArrayList<>();
        in.readList(this.regiDocItemConfigList, RegiDocItemConfig.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegiDocConfig> CREATOR = new Parcelable.Creator<RegiDocConfig>() {
        @Override
        public RegiDocConfig createFromParcel(Parcel source) { return new RegiDocConfig(source); }

        @Override
        public RegiDocConfig[] newArray(int size) { return new RegiDocConfig[size]; }
    };
}
