/*
 * Plain holder for one temporarily saved task that TaskTmpListAdapter lists. Unlike the done and
 * retry items, its date is a java.util.Date that the adapter formats directly. The service label
 * comes from workConfigId, and the corporate or individual label comes from bizPlaceType.
 */
package com.lanvonor.ods.ui.main.task.data;

import java.util.Date;

public class TaskTmpItem {

    private String taskId;
    private String bizNum;
    private String bizName;
    /**
     * The adapter compares this case-insensitively: "I" gives the individual label and "C" gives
     * the corporate label.
     */
    private String bizPlaceType;
    /**
     * The adapter unboxes this and compares it with 9 to choose the install label, so a null here
     * would throw NullPointerException during binding.
     */
    private Integer workConfigId;
    private String applicationType;
    private String frcBaseAddress;
    private String frcDetailAddress;
    private String frcAddressZip;
    /**
     * When this is null the adapter leaves the date view's text unchanged.
     */
    private Date date;

    public String getApplicationType() {
        return applicationType;
    }

    public String getBizName() {
        return bizName;
    }

    public String getBizNum() {
        return bizNum;
    }

    public String getBizPlaceType() {
        return bizPlaceType;
    }

    public Date getDate() {
        return date;
    }

    public String getFrcAddressZip() {
        return frcAddressZip;
    }

    public String getFrcBaseAddress() {
        return frcBaseAddress;
    }

    public String getFrcDetailAddress() {
        return frcDetailAddress;
    }

    public String getTaskId() {
        return taskId;
    }

    public Integer getWorkConfigId() {
        return workConfigId;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setBizNum(String bizNum) {
        this.bizNum = bizNum;
    }

    public void setBizPlaceType(String bizPlaceType) {
        this.bizPlaceType = bizPlaceType;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFrcAddressZip(String bizAddressZip) {
        this.frcAddressZip = bizAddressZip;
    }

    public void setFrcBaseAddress(String bizBaseAddress) {
        this.frcBaseAddress = bizBaseAddress;
    }

    public void setFrcDetailAddress(String bizDetailAddress) {
        this.frcDetailAddress = bizDetailAddress;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setWorkConfigId(Integer workConfigId) {
        this.workConfigId = workConfigId;
    }
}
