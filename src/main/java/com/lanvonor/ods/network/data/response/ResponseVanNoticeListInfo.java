/*
 * Wraps the list found under the JSON key vanNoticeList, with one VanNoticeInfo per array element,
 * plus a toString for logging.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.network.data.VanNoticeInfo;

import java.util.List;

public class ResponseVanNoticeListInfo {
    @SerializedName("vanNoticeList")
    private List<VanNoticeInfo> vanNoticeList;

    public List<VanNoticeInfo> getVanNoticeList() {
        return vanNoticeList;
    }

    public void setVanNoticeList(List<VanNoticeInfo> vanNoticeList) {
        this.vanNoticeList = vanNoticeList;
    }

    @Override
    public String toString() {
        String retvalue="";
        // A null or empty list gives "". Otherwise the list's toString follows a
        // "systemNoticeList:" label, the same label the system-notice reply uses, so a log search
        // by that label matches both.
        if (vanNoticeList!=null && vanNoticeList.size()>0){
            retvalue = "systemNoticeList:"+vanNoticeList.toString();
        }

        return retvalue;
    }
}
