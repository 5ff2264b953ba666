/*
 * Describes one downloadable config file as Gson reads it from JSON: configSeq, version, file name
 * and size, and vanCode, all as strings, with accessors and a multi-line toString.
 */
package com.lanvonor.ods.network.data.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ResponseConfigInfo {

    @SerializedName("configSeq")
    @NonNull
    private String configSeq;

    @SerializedName("version")
    @NonNull
    private String version;

    @SerializedName("fileName")
    @NonNull
    private String fileName;

    /**
     * Unlike the long fileSize in ResponseAppVersion, this size arrives as a string, so any
     * arithmetic or comparison needs an explicit parse such as Long.parseLong, which throws on
     * non-numeric text.
     */
    @SerializedName("fileSize")
    @NonNull
    private String fileSize;

    @SerializedName("vanCode")
    @NonNull
    private String vanCode;

    @NonNull
    public String getConfigSeq() {
        return configSeq;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    @NonNull
    public String getFileSize() {
        return fileSize;
    }

    public String getVanCode() {
        return vanCode;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    public void setConfigSeq(@NonNull String configSeq) {
        this.configSeq = configSeq;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(@NonNull String fileSize) {
        this.fileSize = fileSize;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVersion(@NonNull String version) {
        this.version = version;
    }

    /**
     * Prints the five fields in declaration order, one "name : value" per line; when the vanCode
     * key was absent, the output ends with "\nvanCode : null".
     */
    @Override
    public String toString() {
        return    "configSeq : " + configSeq
                + "\nversion : " + version
                + "\nfileName : " + fileName
                + "\nfileSize : " +fileSize
                + "\nvanCode : " +vanCode;
    }
}
