/*
 * Holds one notice row for the adapters: its title, the registration date text, the board sequence
 * used in the detail URL, and a type. NoticeRvAdater reads a type of 0 as a system notice and any
 * other type as a van notice.
 */
package com.lanvonor.ods.ui.main.notice.data;

public class NoticeItem {
    /**
     * Defaults to 0, so an item whose type is never set opens the system detail page.
     */
    private int noticeType;
    private String title;
    private String regDate;
    private String boardSeq;

    public String getBoardSeq() {
        return boardSeq;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getTitle() {
        return title;
    }

    public void setBoardSeq(String boardSeq) {
        this.boardSeq = boardSeq;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
