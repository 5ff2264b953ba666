/*
 * Represents one document item with a name, a code and an essential flag, all required XML
 * attributes parsed by Simple XML. It round-trips those three values through a Parcel in the order
 * name, code, flag.
 */
package com.lanvonor.ods.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;

public class RegiDocItemConfig implements Parcelable {

    @Attribute
    private String name;

    @Attribute
    private String code;

    /**
     * Required like the other attributes, so an item without isEssential fails to parse.
     */
    @Attribute
    private boolean isEssential;

    public RegiDocItemConfig() { }

    public String getCode() { return code; }

    public String getName() { return name; }

    public boolean isEssential() { return isEssential; }

    public void setCode(String code) { this.code = code; }

    public void setEssential(boolean essential) { isEssential = essential; }

    public void setName(String name) { this.name = name; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        // The flag is stored as byte 1 or 0, and the constructor treats any non-zero byte as true.
        dest.writeByte(this.isEssential ? (byte) 1 : (byte) 0);
    }

    protected RegiDocItemConfig(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.isEssential = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RegiDocItemConfig> CREATOR = new Parcelable.Creator<RegiDocItemConfig>() {
        @Override
        public RegiDocItemConfig createFromParcel(Parcel source) { return new RegiDocItemConfig(source); }

        @Override
        public RegiDocItemConfig[] newArray(int size) { return new RegiDocItemConfig[size]; }
    };
}
