/*
 * Holds one app-version record that Gson decodes from a JSON response: a downloadable file's name,
 * size and version, a forcedUpdate flag and a regDttm value, each with a plain getter and setter.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseAppVersion {

    private String apkSeq;

    @SerializedName("fileName")
    @NonNull
    private String fileName;

    /**
     * A primitive long, so a response without this key leaves it at 0 rather than null; regDttm
     * behaves the same.
     */
    @SerializedName("fileSize")
    private long fileSize;

    /**
     * Kept as the raw string from the response; nothing here turns it into a boolean.
     */
    @SerializedName("forcedUpdate")
    private String forcedUpdate;

    @SerializedName("regDttm")
    private long regDttm;

    @SerializedName("version")
    @NonNull
    private String version;

    public String getApkSeq() {
        return apkSeq;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    public long getRegDttm() {
        return regDttm;
    }

    public String getVersion() {
        return version;
    }

    public void setApkSeq(String apkSeq) {
        this.apkSeq = apkSeq;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setForcedUpdate(String forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setRegDttm(long regDttm) {
        this.regDttm = regDttm;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
