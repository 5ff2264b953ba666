/*
 * Plain holder for one finished task row, which TaskDoneListAdapter displays. The date is kept as
 * a string of epoch milliseconds that the adapter parses with Long.parseLong, and the corp flag
 * chooses between the corporate and individual labels.
 */
package com.lanvonor.ods.ui.main.task.data;

public class TaskDoneItem {

    private String bizName;
    private String bizNum;
    private String serviceCode;
    private String serviceNm;
    /**
     * Epoch milliseconds as text, for example "1700000000000". An empty value makes the adapter
     * show a blank date, and non-numeric text would make Long.parseLong throw.
     */
    private String date;
    private boolean corp;
    private String taskId;
    private String bizAddress;

    public String getBizAddress() {
        return bizAddress;
    }

    public void setBizAddress(String bizAddress) {
        this.bizAddress = bizAddress;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizNum() {
        return bizNum;
    }

    public void setBizNum(String bizNum) {
        this.bizNum = bizNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceNm() {
        return serviceNm;
    }

    public void setServiceNm(String serviceNm) {
        this.serviceNm = serviceNm;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isCorp() {
        return corp;
    }

    public void setCorp(boolean corp) {
        this.corp = corp;
    }
}
