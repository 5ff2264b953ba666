/*
 * Holds the date label for a group header row. It parcels only that one string, and isHeader
 * always returns true, so the adapter uses the header layout for it.
 */
package com.lanvonor.ods.ui.main.cert;

import android.os.Parcel;
import android.os.Parcelable;

public class CertNotiItemHeader implements CertNotiItem {
    private String authDate;


    public CertNotiItemHeader(String authDate) {
        this.authDate = authDate;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    public String getAuthDate() {
        return authDate;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authDate);
    }

    protected CertNotiItemHeader(Parcel in) {
        this.authDate = in.readString();
    }

    /**
     * Lets the arguments bundle rebuild header rows alongside content rows.
     */
    public static final Parcelable.Creator<CertNotiItemHeader> CREATOR = new Parcelable.Creator<CertNotiItemHeader>() {
        @Override
        public CertNotiItemHeader createFromParcel(Parcel source) {
            return new CertNotiItemHeader(source);
        }

        @Override
        public CertNotiItemHeader[] newArray(int size) {
            return new CertNotiItemHeader[size];
        }
    };
}
