/*
 * A display name paired with a code, both public Strings that can be set directly, by the
 * constructor, or from a Parcel. toString returns only the name, so any widget that draws items
 * through toString shows the name and never the code.
 */
package com.lanvonor.ods.ui.etc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One business type or item code with its display name.
 */
public class BntpCodeItem implements Parcelable {
    public String codeName;
    public String code;

    public BntpCodeItem() {
    }

    public BntpCodeItem(String codeName, String code) {
        this.codeName = codeName;
        this.code = code;
    }

    /**
     * codeName is read first and code second, matching writeToParcel; swapping either side would
     * swap the two values.
     */
    protected BntpCodeItem(Parcel in) {
        codeName = in.readString();
        code = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    /**
     * Returns null for an item built with the empty constructor whose name was never set.
     */
    @Override
    public String toString() {
        return codeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeName);
        dest.writeString(code);
    }

    public static final Creator<BntpCodeItem> CREATOR = new Creator<BntpCodeItem>() {
        @Override
        public BntpCodeItem createFromParcel(Parcel in) {
            return new BntpCodeItem(in);
        }

        @Override
        public BntpCodeItem[] newArray(int size) {
            return new BntpCodeItem[size];
        }
    };
}
