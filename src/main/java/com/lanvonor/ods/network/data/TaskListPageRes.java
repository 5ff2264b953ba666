/*
 * Extends TaskListPage with a page and row window, the last page and a list of page numbers. Gson
 * also reads superclass fields, so one JSON object fills the inherited and the new fields
 * together. TaskListReq carries this type as its paging field.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskListPageRes extends TaskListPage
{
    @SerializedName("endPage")
    private int endPage;

    @SerializedName("endRow")
    private int endRow;

    @SerializedName("lastPage")
    private int lastPage;

    @SerializedName("startPage")
    private int startPage;

    @SerializedName("startRow")
    private int startRow;

    /**
     * Unlike the int fields, this list is null rather than empty when the key is absent.
     * getCurrentPageList returns the stored reference itself, so changes made through it alter
     * this object.
     */
    @SerializedName("currentPageList")
    private List<Integer> currentPageList;

    public List<Integer> getCurrentPageList() {
        return currentPageList;
    }

    public int getEndPage() {
        return endPage;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getLastPage() {
        return lastPage;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setCurrentPageList(List<Integer> currentPageList) {
        this.currentPageList = currentPageList;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
