/*
 * Groups a forCd key with its list of ResponseForInst options; both fields rely on Gson's default
 * name matching, and list stays null when its key is absent.
 */
package com.lanvonor.ods.network.data.response;

import java.util.List;

public class ResponseForInstList {
    /* 할부리스트 */
    private String forCd; // 장프용키
    private List<ResponseForInst> list; // 할부리스트

    public String getForCd() {
        return forCd;
    }

    public List<ResponseForInst> getList() {
        return list;
    }

    public void setForCd(String forCd) {
        this.forCd = forCd;
    }

    public void setList(List<ResponseForInst> list) {
        this.list = list;
    }
}
