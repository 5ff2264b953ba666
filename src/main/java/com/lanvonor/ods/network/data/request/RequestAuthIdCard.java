/*
 * Holds the inputs for an ID-card authentication request: an issue date, a juminNo split into two
 * parts, and an owner name, each kept as a mutable string.
 */
package com.lanvonor.ods.network.data.request;

public class RequestAuthIdCard {
    private String issueDt;
    /**
     * The two juminNo halves are stored independently. Nothing here checks or concatenates them.
     */
    private String juminNo1;
    private String juminNo2;
    private String ownerNm;

    public String getIssueDt() {
        return issueDt;
    }

    public String getJuminNo1() {
        return juminNo1;
    }

    public String getJuminNo2() {
        return juminNo2;
    }

    public String getOwnerNm() {
        return ownerNm;
    }

    public void setIssueDt(String issueDt) {
        this.issueDt = issueDt;
    }

    public void setJuminNo1(String juminNo1) {
        this.juminNo1 = juminNo1;
    }

    public void setJuminNo2(String juminNo2) {
        this.juminNo2 = juminNo2;
    }

    public void setOwnerNm(String ownerNm) {
        this.ownerNm = ownerNm;
    }
}
