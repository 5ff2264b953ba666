/*
 * Wraps the list found under the JSON key sysNoticeList. Gson builds one SystemNoticeInfo per
 * array element, and toString gives a short form for logging.
 */
package com.lanvonor.ods.network.data.response;

import com.google.gson.annotations.SerializedName;
import com.lanvonor.ods.network.data.SystemNoticeInfo;

import java.util.List;

public class ResponseSystemNoticeListInfo {
    @SerializedName("sysNoticeList")
    private List<SystemNoticeInfo> systemNoticeList;

    public List<SystemNoticeInfo> getSystemNoticeList() {
        return systemNoticeList;
    }

    public void setSystemNoticeList(List<SystemNoticeInfo> systemNoticeList) {
        this.systemNoticeList = systemNoticeList;
    }

    @Override
    public String toString() {
        String retvalue="";
        // A null or empty list yields "". Otherwise the text is the label followed by
        // List.toString, which prints each element's own toString inside brackets.
        if (systemNoticeList!=null && systemNoticeList.size()>0){
            retvalue = "systemNoticeList:"+systemNoticeList.toString();
        }

        return retvalue;
    }
}
