/*
 * Holds the inputs for a foreigner-card authentication request as four mutable strings: a card
 * serial, a foreigner number split into two parts, and an issue date.
 */
package com.lanvonor.ods.network.data.request;

public class RequestAuthForignerCard {
    private String cardSn;
    /**
     * The number is kept as two separate halves with no joined form. Callers must set both parts
     * themselves.
     */
    private String foreignerNo1;
    private String foreignerNo2;
    private String issueDt;

    public String getCardSn() {
        return cardSn;
    }

    public String getForeignerNo1() {
        return foreignerNo1;
    }

    public String getForeignerNo2() {
        return foreignerNo2;
    }

    public String getIssueDt() {
        return issueDt;
    }

    public void setCardSn(String cardSn) {
        this.cardSn = cardSn;
    }

    public void setForeignerNo1(String foreignerNo1) {
        this.foreignerNo1 = foreignerNo1;
    }

    public void setForeignerNo2(String foreignerNo2) {
        this.foreignerNo2 = foreignerNo2;
    }

    public void setIssueDt(String issueDt) {
        this.issueDt = issueDt;
    }
}
