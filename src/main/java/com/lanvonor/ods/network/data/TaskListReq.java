/*
 * Gson data holder for a task list query: search text, a date range, two sort orders, vanCode and
 * vanagntId filters, and a paging object. All filters are strings. Under Gson's defaults, which
 * skip null fields, an unset filter is simply absent from the serialized body.
 */
package com.lanvonor.ods.network.data;

import com.google.gson.annotations.SerializedName;

public class TaskListReq
{
    @SerializedName("bsnsNm")
    private String bsnsNm;

    @SerializedName("bsnsNmOrder")
    private String bsnsNmOrder;

    /**
     * dateOrder and bsnsNmOrder are free strings. Nothing here decides which applies first when
     * both are set.
     */
    @SerializedName("dateOrder")
    private String dateOrder;

    @SerializedName("endDate")
    private String endDate;

    /**
     * endeprNoDate is a separate key from endDate, and setting one does not set the other.
     */
    @SerializedName("endeprNoDate")
    private String endeprNoDate;

    /**
     * Typed as TaskListPageRes rather than TaskListPage, so a paging object read from a response
     * can be set here directly. When serialized, its inherited fields go out too, and unset int
     * fields are sent as 0, not left out.
     */
    @SerializedName("paging")
    private TaskListPageRes paging;

    @SerializedName("searchText")
    private String searchText;

    /**
     * Dates are plain strings and the range is not validated, so a startDate later than endDate is
     * sent as is.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("vanCode")
    private String vanCode;

    @SerializedName("vanagntId")
    private String vanagntId;

    public String getBsnsNm() {
        return bsnsNm;
    }

    public String getBsnsNmOrder() {
        return bsnsNmOrder;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndeprNoDate() {
        return endeprNoDate;
    }

    public TaskListPageRes getPaging() {
        return paging;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getVanCode() {
        return vanCode;
    }

    public String getVanagntId() {
        return vanagntId;
    }

    public void setBsnsNm(String bsnsNm) {
        this.bsnsNm = bsnsNm;
    }

    public void setBsnsNmOrder(String bsnsNmOrder) {
        this.bsnsNmOrder = bsnsNmOrder;
    }

    public void setDateOrder(String dateOrder) {
        this.dateOrder = dateOrder;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndeprNoDate(String endeprNoDate) {
        this.endeprNoDate = endeprNoDate;
    }

    public void setPaging(TaskListPageRes paging) {
        this.paging = paging;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public void setVanagntId(String vanagntId) {
        this.vanagntId = vanagntId;
    }

}
