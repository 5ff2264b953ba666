/*
 * Holds up to three BntpCodeItem levels in public fields, set directly or through the
 * three-argument constructor. It parcels each level as a nested Parcelable, in depth order, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.lanvonor.ods.ui.etc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business code chosen in up to three levels (the third may be absent), returned by the code
 * search as the intent extra "intent_code_selection".
 */
public class BntpCodeInfo implements Parcelable {
    public BntpCodeItem depth1Code;
    public BntpCodeItem depth2Code;
    public BntpCodeItem depth3Code;

    public BntpCodeInfo() {
    }

    public BntpCodeInfo(BntpCodeItem depth1Code, BntpCodeItem depth2Code, BntpCodeItem depth3Code) {
        this.depth1Code = depth1Code;
        this.depth2Code = depth2Code;
        this.depth3Code = depth3Code;
    }

    /**
     * The levels are read in the order writeToParcel writes them. BntpCodeItem's class loader lets
     * the nested items be created. A level written as null comes back null, so a missing third
     * level survives the trip.
     */
    protected BntpCodeInfo(Parcel in) {
        depth1Code = in.readParcelable(BntpCodeItem.class.getClassLoader());
        depth2Code = in.readParcelable(BntpCodeItem.class.getClassLoader());
        depth3Code = in.readParcelable(BntpCodeItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on to each nested item.
        dest.writeParcelable(depth1Code, flags);
        dest.writeParcelable(depth2Code, flags);
        dest.writeParcelable(depth3Code, flags);
    }

    public static final Creator<BntpCodeInfo> CREATOR = new Creator<BntpCodeInfo>() {
        @Override
        public BntpCodeInfo createFromParcel(Parcel in) {
            return new BntpCodeInfo(in);
        }

        @Override
        public BntpCodeInfo[] newArray(int size) {
            return new BntpCodeInfo[size];
        }
    };
}
