/*
 * Gson data holder for one notice with four unparsed string fields. Its keys and toString format
 * are identical to SystemNoticeInfo, so the same JSON object can be read into either type.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

public class VanNoticeInfo {
    // 게시판번호
    @SerializedName("boardSeq")
    private String boardSeq;

    // 제목
    @SerializedName("sbjt")
    private String sbjt;

    // 내용
    @SerializedName("ctnt")
    private String ctnt;

    // 등록일시
    @SerializedName("regDttm")
    private String regDttm;

    public String getBoardSeq() {
        return boardSeq;
    }

    public String getCtnt() {
        return ctnt;
    }

    public String getRegDttm() {
        return regDttm;
    }

    public String getSbjt() {
        return sbjt;
    }

    public void setBoardSeq(String boardSeq) {
        this.boardSeq = boardSeq;
    }

    public void setCtnt(String ctnt) {
        this.ctnt = ctnt;
    }

    public void setRegDttm(String regDttm) {
        this.regDttm = regDttm;
    }

    public void setSbjt(String sbjt) {
        this.sbjt = sbjt;
    }

    /**
     * Null fields print as "null", e.g. boardSeq:null, sbjt:x, ctnt:y, regDttm:null. ctnt is
     * printed in full however long it is.
     */
    public String toString() {
        return "boardSeq:" + boardSeq + ", sbjt:" + sbjt + ", ctnt:" + ctnt + ", regDttm:" + regDttm;
    }
}
