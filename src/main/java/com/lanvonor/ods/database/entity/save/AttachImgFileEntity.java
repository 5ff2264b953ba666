/*
 * Describes one attached document image of an application, stored in "attach_img_file" with one
 * row per document type and application key, plus string constants for registration types and
 * document image codes.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With this composite key, a second image of the same type for the same application key has the
 * same key as the existing row instead of adding a new one.
 */
@Entity(tableName = "attach_img_file", primaryKeys = {"docImageType", "applicationKey"})
public class AttachImgFileEntity {
    public AttachImgFileEntity() {
    }

    // Groups the allowed string values; the @StringDef annotations have source retention, so they
    // only guide lint checks at compile time and are gone at runtime.
    public static class DataDef {
        //가입유형 : 이미지인식, 직접입력
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({REGISTER_USING_RECOG, REGISTER_DIRECT_INPUT})
        public @interface RegisterType {
        }

        /**
         * Also used as the allowed values of FranchiseeEntity's registerType field.
         */
        public static final String REGISTER_USING_RECOG = "REGISTER_USING_RECOG";
        public static final String REGISTER_DIRECT_INPUT = "REGISTER_DIRECT_INPUT";

        // DoC 이미지 구분값
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({BIZ_REG, BIZ_LICENSE, BANK_BOOK, ID_CARD, ATTORNEY, SEAL, ODS_IMAGE_FIELD})
        public @interface DocImageType {
        }

        /**
         * These codes are stored as-is in docImageType; the DocImageType annotation limits
         * lint-checked values to the listed codes.
         */
        public static final String BIZ_REG = "00010001";    // 사업자등록증
        public static final String BIZ_LICENSE = "00010002";
        public static final String BANK_BOOK = "00020001";  // 통장사본
        public static final String ID_CARD = "00030004";  // 신분증
        public static final String ATTORNEY = "00030001";   // 위임장
        public static final String SEAL = "00030003";   // 도장이미지
        public static final String ODS_IMAGE_FIELD = "10030001";   // 진열전경사진
        public static final String EQUIPMENT_SALE_CONTRACT = "10061001";   // 장비판매계약서
    }

    // Static and marked @Ignore, so it is not a column of the table.
    @Ignore
    public static final String DIVIDER = ",";

    private boolean isDummyImg;
    private String docImageFilePath;
    @NonNull
    private String applicationKey;
    // Forms the composite key together with applicationKey, so it must be non-null when the row is
    // written.
    @NonNull
    @DataDef.DocImageType
    private String docImageType;
    private String docModifiedImageFilePath;

    public @NonNull
    String getApplicationKey() {
        return applicationKey;
    }

    public String getDocImageFilePath() {
        return docImageFilePath;
    }

    public @DataDef.DocImageType
    String getDocImageType() {
        return docImageType;
    }

    public String getDocModifiedImageFilePath() {
        return docModifiedImageFilePath;
    }

    public boolean isDummyImg() {
        return isDummyImg;
    }

    public void setApplicationKey(@NonNull String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public void setDocImageFilePath(String docImageFilePath) {
        this.docImageFilePath = docImageFilePath;
    }

    public void setDocImageType(String docImageType) {
        this.docImageType = docImageType;
    }

    public void setDocModifiedImageFilePath(String docModifiedImageFilePath) {
        this.docModifiedImageFilePath = docModifiedImageFilePath;
    }

    public void setDummyImg(boolean dummyImg) {
        isDummyImg = dummyImg;
    }
}
