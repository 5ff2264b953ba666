/*
 * Plain Serializable holder for the phone identity result; being Serializable, it can travel whole
 * in an Intent extra or a Bundle.
 */
package com.lanvonor.ods.database.entity.save;

import java.io.Serializable;

/**
 * Result of the phone identity check, embedded in principal_auth (columns name, birth, mobileNo,
 * gender, isForeigner, phoneAuthSeq).
 */
public class PhoneAuthEntity implements Serializable {
    private String name;
    private String birth;
    private String mobileNo;
    private String gender;
    /**
     * createEmptyInstance leaves this flag alone, so it starts false.
     */
    private boolean isForeigner;
    private String phoneAuthSeq;

    /**
     * Sets every String field to an empty string instead of null, so a caller can read and compare
     * them without null checks before the real result arrives.
     */
    public static PhoneAuthEntity createEmptyInstance() {
        PhoneAuthEntity entity = new PhoneAuthEntity();
        entity.name = "";
        entity.birth = "";
        entity.mobileNo = "";
        entity.gender = "";
        entity.phoneAuthSeq = "";
        return entity;
    }

    public String getBirth() {
        return birth;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneAuthSeq() {
        return phoneAuthSeq;
    }

    public boolean isForeigner() {
        return isForeigner;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * The setter drops the is prefix while the getter keeps it as isForeigner, matching the bean
     * pattern for a boolean property.
     */
    public void setForeigner(boolean foreigner) {
        isForeigner = foreigner;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneAuthSeq(String phoneAuthSeq) {
        this.phoneAuthSeq = phoneAuthSeq;
    }
}
