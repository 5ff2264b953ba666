/*
 * Stores how the principal of an application was authenticated, in the "principal_auth" table,
 * together with the phone and ID card results and a manager email. The two result objects are
 * @Embedded, so their fields are flattened into columns of this same row. A plain constructor
 * leaves every object field null and authType at 0.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;
import androidx.room.Embedded;
import androidx.room.Entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "principal_auth")
public class PrincipalAuthEntity extends ApplicationIdentifiable {
    public static PrincipalAuthEntity createEmptyInstance() {
        PrincipalAuthEntity principalAuthEntity = new PrincipalAuthEntity();
        // The empty instance defaults to a representative, an individual business and phone
        // authentication, not NO_AUTH; a plain new PrincipalAuthEntity() instead has authType 0,
        // which is NO_AUTH.
        principalAuthEntity.principalType = DataDef.REPRESENTATIVE;
        principalAuthEntity.bizPlaceType = DataDef.INDIVIDUAL;
        principalAuthEntity.authType = DataDef.PHONE_AUTH;
        principalAuthEntity.phoneAuthResult = PhoneAuthEntity.createEmptyInstance();
        principalAuthEntity.officialManagerEmail = "";
        // On the empty instance getIdCardEntity therefore returns a fresh IdCardEntity with empty
        // strings.
        principalAuthEntity.idCardEntity = IdCardEntity.createEmptyInstance();
        return principalAuthEntity;
    }

    /**
     * The constants carry their own typedef annotations; every typedef here uses source retention,
     * so the checks exist only at lint time.
     */
    public static class DataDef {
        // 대표자 구분
        @PrincipalType
        public static final String REPRESENTATIVE = "R";
        @PrincipalType
        public static final String DEPUTY = "D";
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({REPRESENTATIVE, DEPUTY})
        public @interface PrincipalType {
        }

        // 사업자 구분값
        @BusinessPlaceType
        public static final String INDIVIDUAL = "I";
        @BusinessPlaceType
        public static final String CORP = "C";
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({INDIVIDUAL, CORP})
        public @interface BusinessPlaceType {
        }

        //인증유형 구분값
        @AuthType
        public static final int NO_AUTH = 0; // 미인증
        @AuthType
        public static final int PHONE_AUTH = 1; // 휴대폰 본인확인
        @AuthType
        public static final int OFFICIAL_CERT = 2; // 공인인증서
        @AuthType
        public static final int IDCARD = 3; // 신분증스캔

        /**
         * The four values run 0 to 3; authType holds one of them as a plain int, and setAuthType
         * stores any int unchanged.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({NO_AUTH, PHONE_AUTH, OFFICIAL_CERT, IDCARD})
        public @interface AuthType {
        }
    }

    private String principalType; //대표자 구분(대표자,대리인)
    private String bizPlaceType; //사업자 구분(개인,법인)
    @DataDef.AuthType
    private int authType; //인증종류
    /**
     * Room flattens embedded fields into this table without a prefix, so the column names of
     * PhoneAuthEntity and IdCardEntity must not clash with each other or with this class's fields.
     */
    @Embedded
    private PhoneAuthEntity phoneAuthResult; //핸드폰 본인인증 결과값

    /**
     * When Room reads a row where all embedded columns are null, it leaves this field null instead
     * of creating an IdCardEntity.
     */
    @Embedded
    private IdCardEntity idCardEntity; //신분증 OCR 인증 결과값

    private String officialManagerEmail;

    public int getAuthType() {
        return authType;
    }

    public String getBizPlaceType() {
        return bizPlaceType;
    }

    public IdCardEntity getIdCardEntity() {
        return idCardEntity;
    }

    public String getOfficialManagerEmail() {
        return officialManagerEmail;
    }

    public PhoneAuthEntity getPhoneAuthResult() {
        return phoneAuthResult;
    }

    public String getPrincipalType() {
        return principalType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setBizPlaceType(String bizPlaceType) {
        this.bizPlaceType = bizPlaceType;
    }

    public void setIdCardEntity(IdCardEntity idCardEntity) {
        this.idCardEntity = idCardEntity;
    }

    public void setOfficialManagerEmail(String officialManagerEmail) {
        this.officialManagerEmail = officialManagerEmail;
    }

    public void setPhoneAuthResult(PhoneAuthEntity phoneAuthResult) {
        this.phoneAuthResult = phoneAuthResult;
    }

    public void setPrincipalType(String principalType) {
        this.principalType = principalType;
    }
}
