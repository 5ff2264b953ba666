/*
 * Gathers the filters, sort settings and paging for a task list request into one mutable object.
 * Every field is serialized under a key equal to its name, with paging held as a TaskListPage
 * object. Callers set the fields they need through setters before sending.
 */
package com.lanvonor.ods.network.data.request;

import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.network.data.TaskListPage;

public class RequestTaskListBody {
    @SerializedName("vanCode")
    private String vanCode;
    @SerializedName("vanagntId")
    private String vanagntId;
    /**
     * The start and end dates are plain strings. Nothing here parses them or checks that start
     * comes before end.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    /**
     * The status filter is an opaque string code. This class does not define its allowed values.
     */
    @SerializedName("sendStsCd")
    private String sendStsCd;
    @SerializedName("searchText")
    private String searchText;
    /**
     * dateOrder and bsnsNmOrder are separate string settings. This class does not decide which one
     * takes precedence when both are set.
     */
    @SerializedName("dateOrder")
    private String dateOrder;
    @SerializedName("bsnsNmOrder")
    private String bsnsNmOrder;
    /**
     * paging is a TaskListPage object rather than a string, so it goes out as a nested value under
     * the "paging" key.
     */
    @SerializedName("paging")
    private TaskListPage paging;

    public String getBsnsNmOrder() {
        return bsnsNmOrder;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getEndDate() {
        return endDate;
    }

    public TaskListPage getPaging() {
        return paging;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSendStsCd() {
        return sendStsCd;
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

    public void setBsnsNmOrder(String bsnsNmOrder) {
        this.bsnsNmOrder = bsnsNmOrder;
    }

    public void setDateOrder(String dateOrder) {
        this.dateOrder = dateOrder;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPaging(TaskListPage paging) {
        this.paging = paging;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSendStsCd(String sendStsCd) {
        this.sendStsCd = sendStsCd;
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
