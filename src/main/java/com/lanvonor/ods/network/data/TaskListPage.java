/*
 * Paging settings held in three int fields that Gson reads and writes, and TaskListPageRes extends
 * it with range fields. Because the fields are primitives, a missing key deserializes as 0, so a
 * currentPage of 0 cannot be told apart from an absent one.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

public class TaskListPage {
    @SerializedName("currentPage")
    private int currentPage;

    @SerializedName("pageCntPerPageGroup")
    private int pageCntPerPageGroup;

    @SerializedName("recordsCntPerPage")
    private int recordsCntPerPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCntPerPageGroup() {
        return pageCntPerPageGroup;
    }

    public int getRecordsCntPerPage() {
        return recordsCntPerPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCntPerPageGroup(int pageCntPerPageGroup) {
        this.pageCntPerPageGroup = pageCntPerPageGroup;
    }

    public void setRecordsCntPerPage(int recordsCntPerPage) {
        this.recordsCntPerPage = recordsCntPerPage;
    }
}
