/*
 * Pairs a required from attribute with a required id attribute, both strings read from XML, and
 * carries them between components as a Parcelable.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class InitialTFieldConfig implements Parcelable {
    @Attribute
    private String from;
    @Attribute
    private String id;

    public InitialTFieldConfig() {
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // from is written before id, and the Parcel constructor reads them in the same order.
        // Changing the order on only one side would swap the two values.
        dest.writeString(this.from);
        dest.writeString(this.id);
    }

    protected InitialTFieldConfig(Parcel in) {
        this.from = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<InitialTFieldConfig> CREATOR = new Parcelable.Creator<InitialTFieldConfig>() {
        public InitialTFieldConfig createFromParcel(Parcel in) {
            return new InitialTFieldConfig(in);
        }

        public InitialTFieldConfig[] newArray(int size) {
            return new InitialTFieldConfig[size];
        }
    };
}
