/*
 * Gson result of an attachment upload: a success flag, an error message and the stored file's
 * AttachedFileInfo. The annotations do not stop Gson from leaving file or errorMessage null when
 * their keys are absent. Callers should therefore check isSuccess and null before using them.
 */
package com.lanvonor.ods.network.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class UploadAttachedFileResponse {
    @SerializedName("file")
    @NonNull
    private AttachedFileInfo file;

    @SerializedName("success")
    @NonNull
    private boolean success;

    @SerializedName("errorMessage")
    @NonNull
    private String errorMessage;

    @NonNull
    public AttachedFileInfo getFile() {
        return file;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * A missing success key deserializes as false, so an absent flag reads the same as a failure.
     */
    @NonNull public boolean isSuccess() {
        return success;
    }

    public void setFile(@NonNull AttachedFileInfo file) {
        this.file = file;
    }

    public void setErrorMessage(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(@NonNull boolean success) {
        this.success = success;
    }

    /**
     * A null file prints as "null".
     */
    public String toString() {
        return "AttachedFileInfo:" + String.valueOf(file) + ", success:" + success + ", errorMessage:" + errorMessage;
    }
}
