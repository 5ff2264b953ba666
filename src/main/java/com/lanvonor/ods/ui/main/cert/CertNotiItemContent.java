/*
 * Holds one notification row: business name, auth state, auth date and a new flag. It is parceled
 * as three strings followed by one byte. The Parcel constructor reads them back in the same order,
 * so it must stay in step with writeToParcel.
 */
package com.lanvonor.ods.ui.main.cert;

import android.os.Parcel;
import android.os.Parcelable;

public class CertNotiItemContent implements CertNotiItem {
    private String bizName;
    private String authState;
    private String authDate;
    private boolean newItem;

    public CertNotiItemContent(String bizName, String authState, String authDate, boolean newItem) {
        this.bizName = bizName;
        this.authState = authState;
        this.authDate = authDate;
        this.newItem = newItem;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    public String getAuthDate() {
        return authDate;
    }

    public String getAuthState() {
        return authState;
    }

    public String getBizName() {
        return bizName;
    }

    public boolean isNew() {
        return newItem;
    }

    public void setAuthDate(String authDate) {
        this.authDate = authDate;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setNew(boolean aNew) {
        newItem = aNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bizName);
        dest.writeString(this.authState);
        dest.writeString(this.authDate);
        // The flag is stored as 1 or 0, and on reading any non-zero byte counts as true.
        dest.writeByte(this.newItem ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; reordering either side would mix
     * up the strings.
     */
    protected CertNotiItemContent(Parcel in) {
        this.bizName = in.readString();
        this.authState = in.readString();
        this.authDate = in.readString();
        this.newItem = in.readByte() != 0;
    }

    /**
     * Lets Bundle.getParcelableArrayList rebuild content rows from the dialog's arguments.
     */
    public static final Parcelable.Creator<CertNotiItemContent> CREATOR = new Parcelable.Creator<CertNotiItemContent>() {
        @Override
        public CertNotiItemContent createFromParcel(Parcel source) {
            return new CertNotiItemContent(source);
        }

        @Override
        public CertNotiItemContent[] newArray(int size) {
            return new CertNotiItemContent[size];
        }
    };
}
