/*
 * Carries the identity card results (card type, name, birth and issue dates, gender, license
 * number parts and foreign registration parts) and is embedded into PrincipalAuthEntity, so its
 * fields become columns of that table rather than a table of its own, with the underscore field
 * names as column names.
 */
package com.lanvonor.ods.database.entity.save;

import java.io.Serializable;
import java.util.Date;

/**
 * Not a Room entity itself; Serializable lets instances pass through Java object serialization.
 */
public class IdCardEntity implements Serializable {
    public static IdCardEntity createEmptyInstance() {
        // Strings become "" and the two dates stay null, so a caller can compare or trim any of
        // these strings without a null check but must still check the dates.
        IdCardEntity idCardEntity = new IdCardEntity();
        idCardEntity.name_id = "";
        idCardEntity.birthDate_id = null;
        idCardEntity.gender_id = "";
        idCardEntity.rrn_front6_id = "";
        idCardEntity.issueDate_id = null;
        idCardEntity.license_num_front2_01_id = "";
        idCardEntity.license_num_front2_02_id = "";
        idCardEntity.license_num_back2_id = "";
        idCardEntity.idCardType = "";
        // foreignerIdNum_back7 is not assigned here, so even the empty instance returns null from
        // getForeignerIdNum_back7.
        idCardEntity.foreign_serial_number = "";
        return idCardEntity;
    }

    //신분증 종류
    private String idCardType;

    //이름
    private String name_id;

    //생년월일
    private Date birthDate_id;

    //성별
    private String gender_id;

    //RRN_FRONT 6
    private String rrn_front6_id;

    //최초발급일
    private Date issueDate_id;

    //운전면허증 지역코드
    private String license_num_front2_01_id;

    //운전면허증 Nation 번호
    private String license_num_front2_02_id;

    //운전면허증 checksum
    private String license_num_back2_id;

    //외국인등록증번호 Serial
    private String foreign_serial_number;

    /**
     * Set only through setForeignerIdNum_back7; no factory default applies.
     */
    private String foreignerIdNum_back7;

    /**
     * Returns null on an empty instance; the Date returned is the stored object, so changing it
     * changes this entity.
     */
    public Date getBirthDate_id() {
        return birthDate_id;
    }

    public String getForeign_serial_number() {
        return foreign_serial_number;
    }

    public String getForeignerIdNum_back7() {
        return foreignerIdNum_back7;
    }

    public String getGender_id() {
        return gender_id;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public Date getIssueDate_id() {
        return issueDate_id;
    }

    public String getLicense_num_back2_id() {
        return license_num_back2_id;
    }

    public String getLicense_num_front2_01_id() {
        return license_num_front2_01_id;
    }

    public String getLicense_num_front2_02_id() {
        return license_num_front2_02_id;
    }

    public String getName_id() {
        return name_id;
    }

    public String getRrn_front6_id() {
        return rrn_front6_id;
    }

    public void setBirthDate_id(Date birthDate_id) {
        this.birthDate_id = birthDate_id;
    }

    public void setForeign_serial_number(String foreign_serial_number) {
        this.foreign_serial_number = foreign_serial_number;
    }

    public void setForeignerIdNum_back7(String foreignerIdNum_back7) {
        this.foreignerIdNum_back7 = foreignerIdNum_back7;
    }

    /**
     * String setters store any value, including null, which replaces the empty-instance default of
     * "".
     */
    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    /**
     * Accepts null, the empty-instance value.
     */
    public void setIssueDate_id(Date issueDate_id) {
        this.issueDate_id = issueDate_id;
    }

    public void setLicense_num_back2_id(String license_num_back2_id) {
        this.license_num_back2_id = license_num_back2_id;
    }

    public void setLicense_num_front2_01_id(String license_num_front2_01_id) {
        this.license_num_front2_01_id = license_num_front2_01_id;
    }

    public void setLicense_num_front2_02_id(String license_num_front2_02_id) {
        this.license_num_front2_02_id = license_num_front2_02_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public void setRrn_front6_id(String rrn_front6_id) {
        this.rrn_front6_id = rrn_front6_id;
    }
}
