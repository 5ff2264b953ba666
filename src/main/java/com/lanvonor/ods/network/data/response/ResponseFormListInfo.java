/*
 * Maps the JSON formInfoList array onto forms, which getForms reads back; Gson leaves it null if
 * the key is absent.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseFormListInfo {

    @SerializedName("formInfoList")
    private List<ResponseFormInfo> forms;

    public List<ResponseFormInfo> getForms() {
        return forms;
    }

    public void setForms(List<ResponseFormInfo> forms) {
        this.forms = forms;
    }
}
