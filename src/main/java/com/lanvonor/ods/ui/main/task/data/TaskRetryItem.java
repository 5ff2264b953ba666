/*
 * Plain holder for one failed task that can be retried, which TaskRetryListAdapter displays.
 * Besides the business and service fields it carries an error message and a checked flag. The flag
 * holds the row's selection on the item itself, so the selection survives when RecyclerView
 * recycles the row's view.
 */
package com.lanvonor.ods.ui.main.task.data;

public class TaskRetryItem {
    private String bizName;
    private String bizNum;
    private String serviceCode;
    private String serviceNm;
    /**
     * Epoch milliseconds as text, which the adapter parses with Long.parseLong before it formats
     * the date.
     */
    private String date;
    private String errorMsg;
    private boolean corp;
    private String taskId;
    /**
     * Written by the adapter whenever the row's checkbox changes and by setAllChecked.
     * getCheckedTaskRetryItemList and the checked count read it back.
     */
    private boolean checked;
    private String bizAddress;

    public String getBizAddress() {
        return bizAddress;
    }

    public void setBizAddress(String bizAddress) {
        this.bizAddress = bizAddress;
    }

    public boolean isChecked() {
        return checked;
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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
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

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCorp() {
        return corp;
    }

    public void setCorp(boolean corp) {
        this.corp = corp;
    }
}
