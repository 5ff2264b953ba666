/*
 * Holds the inputs for a driver-license authentication request as plain mutable strings: a
 * juminNo, an owner name, a serial number and a license number split across licence01 to
 * licence04. Nothing is validated, trimmed or combined here; callers fill each field through its
 * setter and read it back through its getter.
 */
package com.lanvonor.ods.network.data.request;

public class RequestAuthDriverLicense {
    private String juminNo;
    /**
     * The four licence parts are stored separately and never joined, so their order and lengths
     * depend entirely on the caller.
     */
    private String licence01;
    private String licence02;
    private String licence03;
    private String licence04;
    private String ownerNm;
    private String serialNo;

    public String getJuminNo() {
        return juminNo;
    }

    public String getLicence01() {
        return licence01;
    }

    public String getLicence02() {
        return licence02;
    }

    public String getLicence03() {
        return licence03;
    }

    public String getLicence04() {
        return licence04;
    }

    public String getOwnerNm() {
        return ownerNm;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setJuminNo(String juminNo) {
        this.juminNo = juminNo;
    }

    public void setLicence01(String licence01) {
        this.licence01 = licence01;
    }

    public void setLicence02(String licence02) {
        this.licence02 = licence02;
    }

    public void setLicence03(String licence03) {
        this.licence03 = licence03;
    }

    public void setLicence04(String licence04) {
        this.licence04 = licence04;
    }

    public void setOwnerNm(String ownerNm) {
        this.ownerNm = ownerNm;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
