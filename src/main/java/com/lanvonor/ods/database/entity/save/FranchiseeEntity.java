/*
 * Records the franchisee registration choices of one application in the "franchisee" table:
 * whether the franchisee is existing or new, the registration type, the tid strings and a
 * tid-checked flag, and a flag for updating franchisee info.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.annotation.StringDef;
import androidx.room.Entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "franchisee")
public class FranchiseeEntity extends ApplicationIdentifiable {

    /**
     * The annotation has source retention, so only lint checks assignments of EXIST and NEW; at
     * runtime frcExist is an ordinary string.
     */
    public static class DataDef{
        //기존인/신규인
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({EXIST, NEW})
        public @interface FranchiseeExist {
        }

        public static final String EXIST = "E";
        public static final String NEW = "N";
    }

    /**
     * No value is set on construction; like every String field here it stays null until its setter
     * runs.
     */
    private String tidResult;
    /**
     * 신규인/기존인
     */
    @DataDef.FranchiseeExist
    private String frcExist;
    /**
     * 기존 Affiliate 이미 가입되어있는지 구분위한 String
     */
    private String registeredAffiliateExist;
    /**
     * 신규인 일 경우 tid 번호 띄워주는 부분
     */
    private String tid;
    /**
     * Both booleans start false on a new instance.
     */
    private boolean isTIDChecked;
    /**
     * 기계 교체 여부
     */
    private boolean isUpdateFrcInfo;
    /**
     * 가입유형 : 이미지인식, 직접입력
     */
    @AttachImgFileEntity.DataDef.RegisterType
    private String registerType;

    public String getFrcExist() {
        return frcExist;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getRegisteredAffiliateExist() {
        return registeredAffiliateExist;
    }

    public String getTid() {
        return tid;
    }

    public String getTidResult() {
        return tidResult;
    }

    public boolean isTIDChecked() {
        return isTIDChecked;
    }

    public boolean isUpdateFrcInfo() {
        return isUpdateFrcInfo;
    }

    public void setFrcExist(String frcExist) {
        this.frcExist = frcExist;
    }

    /**
     * Expected values are AttachImgFileEntity's REGISTER_USING_RECOG or REGISTER_DIRECT_INPUT, per
     * the field's annotation; the value is stored as given.
     */
    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setRegisteredAffiliateExist(String registeredAffiliateExist) {
        this.registeredAffiliateExist = registeredAffiliateExist;
    }

    public void setTIDChecked(boolean TIDChecked) {
        isTIDChecked = TIDChecked;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTidResult(String tidResult) {
        this.tidResult = tidResult;
    }

    public void setUpdateFrcInfo(boolean updateFrcInfo) {
        isUpdateFrcInfo = updateFrcInfo;
    }
}
