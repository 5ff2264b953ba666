/*
 * Carries the metadata of one document file as Gson decodes it from a JSON response, with a getter
 * and setter for every field and a single-line toString for logging.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

public class ResponseBizManagerInfo {
    @SerializedName("bizMngSeq")
    private String bizMngSeq;   // 신청서 파일 관리용 일련번호
    /**
     * Stored as a float, so a JSON number such as 1.5 arrives as 1.5f, and a missing key leaves
     * 0.0.
     */
    @SerializedName("version")
    private float version;      // 버전
    @SerializedName("bizMngNm")
    private String bizMngNm;    // 신청서 문서명
    @SerializedName("fileName")
    private String fileName;    // 파일명
    /**
     * A primitive long, so an absent key yields 0 instead of null.
     */
    @SerializedName("fileSize")
    private long fileSize;      // 파일크기
    @SerializedName("vanCode")
    private String vanCode;     // VAN_CODE
    @SerializedName("sealYn")
    private String sealYn;      // 직인사용여부
    /**
     * A string here, unlike the long regDttm in ResponseAppVersion, so callers get the server's
     * text unchanged and must parse it themselves.
     */
    @SerializedName("regDttm")
    private String regDttm;     // 등록일시

    public String getBizMngNm() {
        return bizMngNm;
    }

    public String getBizMngSeq() {
        return bizMngSeq;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getSealYn() {
        return sealYn;
    }

    public String getVanCode() {
        return vanCode;
    }

    public float getVersion() {
        return version;
    }

    public void setBizMngNm(String bizMngNm) {
        this.bizMngNm = bizMngNm;
    }

    public void setBizMngSeq(String bizMngSeq) {
        this.bizMngSeq = bizMngSeq;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    public void setSealYn(String sealYn) {
        this.sealYn = sealYn;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    /**
     * Quotes the string fields but not the numeric version and fileSize; for example, version 1.5
     * and fileSize 2048 appear as ", version=1.5" and ", fileSize=2048". A null string field shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "ResponseBizManagerInfo{" +
                "bizMngSeq='" + bizMngSeq + '\'' +
                ", version=" + version +
                ", bizMngNm='" + bizMngNm + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", vanCode='" + vanCode + '\'' +
                ", sealYn='" + sealYn + '\'' +
                ", regDttm='" + regDttm + '\'' +
                '}';
    }
}
