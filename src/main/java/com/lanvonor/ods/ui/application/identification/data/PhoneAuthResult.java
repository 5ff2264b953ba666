/*
 * Holds one verification result in public fields. PhoneAuthWebViewFragment fills them through the
 * six-argument constructor from the parsed result JSON.
 */
package com.lanvonor.ods.ui.application.identification.data;

public class PhoneAuthResult {
    public String phoneAuthSeq;    // 휴대폰 인증 일련번호
    public String name;            // 이름
    public String birth;           // 생년월일
    public String mobileNo;        // 휴대폰 번호
    public boolean isMale;         // 성별
    public boolean isForeigner;    // 외국인여부

    /**
     * Leaves every string null and both flags false.
     */
    public PhoneAuthResult() {
    }

    /**
     * Only the strings are reset; isMale and isForeigner keep their last values.
     */
    public void clear(){
        phoneAuthSeq = null;
        name = null;
        birth = null;
        mobileNo = null;
    }
    public PhoneAuthResult(String phoneAuthSeq, String name, String birth, String mobileNo, boolean isMale, boolean isForeigner) {
        this.phoneAuthSeq = phoneAuthSeq;
        this.name = name;
        this.birth = birth;
        this.mobileNo = mobileNo;
        this.isMale = isMale;
        this.isForeigner = isForeigner;
    }
}
