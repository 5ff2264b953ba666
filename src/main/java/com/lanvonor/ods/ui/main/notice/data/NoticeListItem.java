/*
 * Pairs a notice title with a date string in a plain mutable holder; both are set in the
 * constructor and can be changed later through the setters.
 */
package com.lanvonor.ods.ui.main.notice.data;

public class NoticeListItem {
    private String title;
    private String date;

    /**
     * Either value may be null; nothing here checks them.
     */
    public NoticeListItem(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
