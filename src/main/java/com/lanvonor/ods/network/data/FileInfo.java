/*
 * Gson data holder for one file entry, set by Gson or the setters and read back through getters.
 * fileSize is a primitive long, so a missing key gives 0, while the three strings stay null.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

public class FileInfo {
    // 파일아이디
    @SerializedName("ecmId")
    private String ecmId;

    // 파일명
    @SerializedName("fileName")
    private String fileName;

    // 파일 사이즈
    @SerializedName("fileSize")
    private long fileSize;

    // 파일첨부구분코드
    @SerializedName("fileCode")
    private String fileCode;

    public String getEcmId() {
        return ecmId;
    }

    public String getFileCode() {
        return fileCode;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setEcmId(String ecmId) {
        this.ecmId = ecmId;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * One line with all four fields. Null strings print as "null", e.g. ecmId:null, fileName:x,
     * fileSize:0, fileCode:null.
     */
    public String toString() {
        return "ecmId:" + ecmId + ", fileName:" + fileName + ", fileSize:" + fileSize + ", fileCode:" + fileCode;
    }
}
