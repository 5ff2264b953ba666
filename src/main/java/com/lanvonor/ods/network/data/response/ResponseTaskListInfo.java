/*
 * Maps a task-list reply. Gson fills count, success, errorMessage, a TaskListReq object and the
 * list under the key "list", and plain accessors expose each of them.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.network.data.TaskInfo;
import com.lanvonor.ods.network.data.TaskListReq;

import java.util.List;

public class ResponseTaskListInfo {
    /**
     * count and success are primitives, so a reply without those keys leaves 0 and false rather
     * than null. Nothing here checks that count equals the size of taskList.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("req")
    private TaskListReq req;
    @SerializedName("success")
    private boolean success;
    /**
     * The field name differs from the JSON key "list", and only the annotation ties them together.
     * The list stays null when the key is absent, so check it before iterating.
     */
    @SerializedName("list")
    private List<TaskInfo> taskList;

    public int getCount() {
        return count;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public TaskListReq getReq() {
        return req;
    }

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReq(TaskListReq req) {
        this.req = req;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTaskList(List<TaskInfo> taskList) {
        this.taskList = taskList;
    }
}
