/*
 * Bundles one snapshot of an application's saved state (application, principal auth, attached
 * images, business registration, email auth, franchisee and code selection) into a single
 * "temp_backup" row keyed by application key.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.lanvonor.ods.database.converter.TempBackupConverter;

import java.util.List;

/**
 * Room cannot store these nested objects and the list as columns on its own, so the annotation
 * names TempBackupConverter to supply the conversions for this entity.
 */
@Entity(tableName = "temp_backup")
@TypeConverters(TempBackupConverter.class)
public class TempBackupEntity extends ApplicationIdentifiable {

    public TempBackupEntity() {
    }

    /**
     * The nested objects each carry their own applicationKey; nothing here makes them equal to
     * this backup's key.
     */
    private ApplicationEntity application;
    private PrincipalAuthEntity principalAuth;

    /**
     * Fields are held by reference: setters store the caller's objects and getters return them, so
     * edits after a set change what a later save writes.
     */
    private List<AttachImgFileEntity> attachImageFiles;
    private BizRegEntity bizReg;
    private EmailAuthEntity emailAuthEntity;
    private FranchiseeEntity Franchisee;
    private BntpCodeEntity rntpCode;

    public ApplicationEntity getApplication() {
        return application;
    }

    public List<AttachImgFileEntity> getAttachImageFiles() {
        return attachImageFiles;
    }

    public BizRegEntity getBizReg() {
        return bizReg;
    }

    public EmailAuthEntity getEmailAuthEntity() {
        return emailAuthEntity;
    }

    public FranchiseeEntity getFranchisee() {
        return Franchisee;
    }

    public PrincipalAuthEntity getPrincipalAuth() {
        return principalAuth;
    }

    public BntpCodeEntity getRntpCode() {
        return rntpCode;
    }

    public void setApplication(ApplicationEntity application) {
        this.application = application;
    }

    public void setAttachImageFiles(List<AttachImgFileEntity> attachImageFiles) {
        this.attachImageFiles = attachImageFiles;
    }

    public void setBizReg(BizRegEntity bizReg) {
        this.bizReg = bizReg;
    }

    public void setEmailAuthEntity(EmailAuthEntity emailAuthEntity) {
        this.emailAuthEntity = emailAuthEntity;
    }

    public void setFranchisee(FranchiseeEntity franchisee) {
        Franchisee = franchisee;
    }

    public void setPrincipalAuth(PrincipalAuthEntity principalAuth) {
        this.principalAuth = principalAuth;
    }

    public void setRntpCode(BntpCodeEntity rntpCode) {
        this.rntpCode = rntpCode;
    }
}
