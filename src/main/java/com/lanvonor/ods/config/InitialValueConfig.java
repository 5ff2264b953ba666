/*
 * Holds a list of InitialTFieldConfig entries read from XML by Simple XML, and lets the object
 * pass between Android components as a Parcelable. The list is the only state, written to and
 * rebuilt from a Parcel as a typed list.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.ElementList;

@SuppressWarnings({"WeakerAccess", "unused"}) // Hide public access warnings for units of xml attributes
public class InitialValueConfig implements Parcelable {
    // Entries appear directly as InitialTFieldConfig children with no wrapper element. Because the
    // list is optional, it stays null when no entries are present.
    @ElementList(entry = "InitialTFieldConfig", inline = true, required = false)

    private List<InitialTFieldConfig> initialTFieldConfigList;

    public InitialValueConfig() { }

    public List<InitialTFieldConfig> getInitialTFieldConfigList() { return initialTFieldConfigList; }

    public void setInitialTFieldConfigList(List<InitialTFieldConfig> initialTFieldConfigList) { this.initialTFieldConfigList = initialTFieldConfigList; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) { parcel.writeTypedList(initialTFieldConfigList); }

    protected InitialValueConfig(Parcel in) { this.initialTFieldConfigList = in.createTypedArrayList(InitialTFieldConfig.CREATOR); }

    public static final Creator<InitialValueConfig> CREATOR = new Creator<InitialValueConfig>() {
        @Override
        public InitialValueConfig createFromParcel(Parcel parcel) { return new InitialValueConfig(parcel); }

        @Override
        public InitialValueConfig[] newArray(int i) { return new InitialValueConfig[i]; }
    };
}
