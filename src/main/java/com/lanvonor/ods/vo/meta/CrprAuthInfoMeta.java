package com.lanvonor.ods.vo.meta;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CrprAuthInfoMeta {
    /**
     * 인증서에 서명되는 내용
     * 서명 대상 전표 XML
     */
    @SerializedName("cerMd")
    private String cerMd;

    /**
     * 법인 메일 주소
     */
    @SerializedName("emailAddr")
    private String emailAddr;

    /**
     * 휴대폰 번호
     */
    @SerializedName("regId")
    private String regId;



    /**
     * 인증서 비밀번호 찾기 경로
     * PHONE -> 휴대전화 인증
     * CERT -> 공인인증서 인증
     * ETC -> 기타 인증
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CertMethod {
    }
    /**
     * Code values for the CertMethod choice. No field of this class holds them.
     */
    public static final String PHONE = "1";
    public static final String CERT = "2";
    public static final String ETC = "3";


    public void setCerMd(String cerMd) {
        this.cerMd = cerMd;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }


    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. Null fields are left
     * out of the JSON.
     */
    public byte[] toJsonBytes() {
        return new Gson().toJson(this).getBytes();
    }

}
