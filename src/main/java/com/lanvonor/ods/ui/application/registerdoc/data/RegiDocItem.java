/*
 * Holds one registration document entry (a type string, an image file path and a required flag)
 * and lets Android pass it between components as a Parcelable. Every create overload funnels into
 * the (type, path, flag) version. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, with the boolean carried as one byte.
 */
package com.lanvonor.ods.ui.application.registerdoc.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RegiDocItem implements Parcelable {

    public String docType;
    public String docImageFilePath;
    public boolean isEssential;

    public static RegiDocItem create(String docType, boolean isEssential) {
        // The path defaults to an empty string rather than null, so an item made without an image
        // still has a non-null path.
        return create(docType, isEssential, "");
    }

    public static RegiDocItem create(String docType, boolean isEssential, String docImageFilePath) {
        // This overload differs from the next only in where the path sits among the arguments, so
        // it just reorders them.
        return create(docType, docImageFilePath, isEssential);
    }

    public static RegiDocItem create(String docType, String docImageFilePath, boolean isEssential) {
        RegiDocItem item = new RegiDocItem();
        item.docType = docType;
        item.docImageFilePath = docImageFilePath;
        item.isEssential = isEssential;
        return item;
    }

    public RegiDocItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping one
        // side alone would shift every later read.
        dest.writeString(this.docType);
        dest.writeString(this.docImageFilePath);
        dest.writeByte(this.isEssential ? (byte) 1 : (byte) 0);
    }

    protected RegiDocItem(Parcel in) {
        this.docType = in.readString();
        this.docImageFilePath = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written above.
        this.isEssential = in.readByte() != 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild items, and it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RegiDocItem> CREATOR = new Parcelable.Creator<RegiDocItem>() {
        @Override
        public RegiDocItem createFromParcel(Parcel source) {
            return new RegiDocItem(source);
        }

        @Override
        public RegiDocItem[] newArray(int size) {
            return new RegiDocItem[size];
        }
    };
}
