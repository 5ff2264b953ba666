/*
 * Gson data holder for one uploaded attachment, nested in UploadAttachedFileResponse and read back
 * through its getters. The annotations check nothing, so a missing JSON key leaves a null string
 * or a size of 0.
 */
package com.lanvonor.ods.network.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AttachedFileInfo {
    @SerializedName("sequence")
    @NonNull
    private String sequence;

    // fileName
    @SerializedName("name")
    @NonNull
    private String name;

    // fileSize
    @SerializedName("size")
    @NonNull
    private long size;

    @NonNull
    public String getSequence() {
        return sequence;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public long getSize() {
        return size;
    }

    public void setSequence(@NonNull String sequence) {
        this.sequence = sequence;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setSize(@NonNull long size) {
        this.size = size;
    }

    public String toString()
    {
        // Null strings print as "null", e.g. sequence:null, fileName:a.pdf, fileSize:0.
        return "sequence:" + sequence + ", fileName:" + name + ", fileSize:" + size;
    }
}
