/*
 * Keeps an application's in-progress data, split over several tables that share an applicationKey
 * column, and lets it be read, saved, cleared, snapshotted and rolled back. Each section has a
 * blocking Sync read for background threads, a LiveData read that re-emits after writes to its
 * table, a delete that returns the removed row count and a REPLACE insert. The three transaction
 * methods combine these per key. backupAllTempInfo copies the seven data sections into one
 * temp_backup row. restoreAllTempInfo writes that row back and then drops it, so it does nothing
 * unless a backup was taken first. deleteAllTempInfo clears the key from every table used here,
 * task_temp and temp_backup included.
 */
package com.lanvonor.ods.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lanvonor.ods.database.entity.TaskTmpEntity;
import com.lanvonor.ods.database.entity.TaskTmpResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.database.entity.save.TempBackupEntity;

import java.util.Date;
import java.util.List;

/**
 * 사용자가 작업 중인 임시 데이터에 대한 DB 정보 처리를 수행하는 기능이다.
 */
@Dao
public abstract class TempDao {

    // ================================ Application Info ================================
    @Query("SELECT * FROM application WHERE applicationKey = :applicationKey")
    public abstract ApplicationEntity getApplicationInfoSync(String applicationKey);

    /**
     * Observable form of the read above: it emits null while no row has the key and emits again
     * after any write to application.
     */
    @Query("SELECT * FROM application WHERE applicationKey = :applicationKey")
    public abstract LiveData<ApplicationEntity> getApplicationInfo(String applicationKey);

    /**
     * Returns every stored application regardless of key, or an empty list when the table is
     * empty; it blocks, so it is meant for a background thread.
     */
    @Query("SELECT * FROM application")
    public abstract List<ApplicationEntity> getApplicationInfoSync();

    /**
     * Returns how many rows were removed, so 0 means nothing was stored for the key.
     */
    @Query("DELETE FROM application WHERE applicationKey = :applicationKey")
    public abstract int deleteApplicationInfo(String applicationKey);

    /**
     * REPLACE deletes any row that conflicts on a unique key before inserting, so saving a section
     * again overwrites it instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertApplicationInfo(ApplicationEntity applicationEntity);

    // ================================ BizReg Info ================================
    @Query("SELECT * FROM biz_reg WHERE applicationKey = :applicationKey")
    public abstract BizRegEntity getBizRegInfoSync(String applicationKey);

    @Query("SELECT * FROM biz_reg WHERE applicationKey = :applicationKey")
    public abstract LiveData<BizRegEntity> getBizRegInfo(String applicationKey);

    @Query("DELETE FROM biz_reg WHERE applicationKey = :applicationKey")
    public abstract int deleteBizRegInfo(String applicationKey);

    /**
     * The returned long is the SQLite rowid of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertBizRegInfo(BizRegEntity bizRegEntity);

    // ================================ Franchisee Info ================================
    @Query("SELECT * FROM franchisee WHERE applicationKey = :applicationKey")
    public abstract FranchiseeEntity getFranchiseeInfoSync(String applicationKey);

    @Query("SELECT * FROM franchisee WHERE applicationKey = :applicationKey")
    public abstract LiveData<FranchiseeEntity> getFranchiseeInfo(String applicationKey);

    @Query("DELETE FROM franchisee WHERE applicationKey = :applicationKey")
    public abstract int deleteFranchiseeInfo(String applicationKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFranchiseeInfo(FranchiseeEntity franchiseeEntity);

    // ================================ Principal Auth Info ===================
    @Query("SELECT * FROM principal_auth WHERE applicationKey = :applicationKey")
    public abstract PrincipalAuthEntity getPrincipalAuthInfoSync(String applicationKey);

    @Query("SELECT * FROM principal_auth WHERE applicationKey = :applicationKey")
    public abstract LiveData<PrincipalAuthEntity> getPrincipalAuthInfo(String applicationKey);

    @Query("DELETE FROM principal_auth WHERE applicationKey = :applicationKey")
    public abstract int deletePrincipalAuthInfo(String applicationKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPrincipalAuthInfo(PrincipalAuthEntity principalAuthEntity);

    // ================================ AttachImgFile Info ===================
    @Query("SELECT * FROM attach_img_file WHERE applicationKey = :applicationKey AND docImageType = :docImageType")
    public abstract AttachImgFileEntity getAttachImageFileInfoSync(String applicationKey, String docImageType);

    /**
     * Returns every image row of the key sorted by docImageType, or an empty list when there are
     * none; backupAllTempInfo stores this list as is.
     */
    @Query("SELECT * FROM attach_img_file WHERE applicationKey = :applicationKey ORDER BY docImageType ASC")
    public abstract List<AttachImgFileEntity> getAttachImageFileInfoSync(String applicationKey);

    @Query("SELECT * FROM attach_img_file WHERE applicationKey = :applicationKey AND docImageType = :docImageType")
    public abstract LiveData<AttachImgFileEntity> getAttachImageFileInfo(String applicationKey, String docImageType);

    @Query("SELECT * FROM attach_img_file WHERE applicationKey = :applicationKey ORDER BY docImageType ASC")
    public abstract LiveData<List<AttachImgFileEntity>> getAttachImageFileInfo(String applicationKey);

    /**
     * Removes all image types of the key at once, whereas the two-argument overload below removes
     * only one type.
     */
    @Query("DELETE FROM attach_img_file WHERE applicationKey = :applicationKey")
    public abstract int deleteAttachImageFileInfo(String applicationKey);

    @Query("DELETE FROM attach_img_file WHERE applicationKey = :applicationKey AND docImageType = :docImageType")
    public abstract int deleteAttachImageFileInfo(String applicationKey, String docImageType);

    /**
     * An image with the same conflicting key replaces the stored one, so each image type keeps a
     * single current row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertAttachImageFileInfo(AttachImgFileEntity attachImgFileEntity);

    // ================================ BNTP Code Info ================================
    @Query("SELECT * FROM rntp_code WHERE applicationKey = :applicationKey")
    public abstract BntpCodeEntity getBntpCodeInfoSync(String applicationKey);

    @Query("SELECT * FROM rntp_code WHERE applicationKey = :applicationKey")
    public abstract LiveData<BntpCodeEntity> getBntpCodeInfo(String applicationKey);

    @Query("DELETE FROM rntp_code WHERE applicationKey = :applicationKey")
    public abstract int deleteBntpCodeInfo(String applicationKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertBntpCodeInfo(BntpCodeEntity bntpCodeEntity);

    // ================================ Email Auth Info ================================
    @Query("SELECT * FROM email_auth WHERE applicationKey = :applicationKey")
    public abstract EmailAuthEntity getEmailAuthInfoSync(String applicationKey);

    @Query("SELECT * FROM email_auth WHERE applicationKey = :applicationKey")
    public abstract LiveData<EmailAuthEntity> getEmailAuthInfo(String applicationKey);

    @Query("DELETE FROM email_auth WHERE applicationKey = :applicationKey")
    public abstract int deleteEmailAuth(String applicationKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertEmailAuthInfo(EmailAuthEntity emailAuthEntity);

    // ================================ Tmp Task Info ================================
    @Query("DELETE FROM task_temp WHERE applicationKey = :applicationKey")
    public abstract int deleteTmpTaskInfo(String applicationKey);

    /**
     * Clears the backups of every application, unlike deleteBackupTempInfo, which drops only one
     * key.
     */
    @Query("DELETE FROM temp_backup")
    public abstract int deleteAllBackupTempInfo();

    /**
     * The caller builds the SQL and its arguments; observedEntities makes the LiveData re-run the
     * query whenever the table behind TaskTmpEntity changes, and the selected columns must map
     * onto TaskTmpResultEntity fields.
     */
    @RawQuery(observedEntities = TaskTmpEntity.class)
    public abstract LiveData<List<TaskTmpResultEntity>> getTmpTaskList(SupportSQLiteQuery searchQuery);

    /**
     * The query must yield one integer in its first column, for example a COUNT(*), and like the
     * list above it re-runs after task table writes.
     */
    @RawQuery(observedEntities = TaskTmpEntity.class)
    public abstract LiveData<Integer> getTmpTaskListTotalCount(SupportSQLiteQuery searchQuery);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertTmpTask(TaskTmpEntity taskTmp);

    /**
     * Returns the number of rows updated, so 0 means there is no task row yet for the key.
     */
    @Query("UPDATE task_temp SET saveDate = :date WHERE applicationKey = :applicationKey")
    public abstract int updateTmpTaskDate(String applicationKey, Date date);

    // ================================ Backup application ================================
    @Query("SELECT * FROM temp_backup WHERE applicationKey = :applicationKey")
    public abstract TempBackupEntity getBackupTempInfo(String applicationKey);

    @Query("DELETE FROM temp_backup WHERE applicationKey = :applicationKey")
    public abstract int deleteBackupTempInfo(String applicationKey);

    /**
     * REPLACE lets a new backup overwrite an earlier one for the same key, so only the latest
     * snapshot is kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertBackupTempInfo(TempBackupEntity tempBackupEntity);

    // ================================ Transactions ================================
    /**
     * 해당 신청번호와 관련된 임시 데이터들을 백업 처리 한다.
     *
     * @param applicationKey 신청번호
     */
    @Transaction
    public void backupAllTempInfo(String applicationKey) {
        // All reads and the final insert run inside one transaction, so the snapshot cannot mix
        // data from before and after a concurrent write.
        TempBackupEntity tempBackupEntity = new TempBackupEntity();
        tempBackupEntity.setApplicationKey(applicationKey);
        tempBackupEntity.setApplication(getApplicationInfoSync(applicationKey));
        // The image list is empty rather than null when none exist; each single-row section below
        // is null when its table has no row for the key.
        tempBackupEntity.setAttachImageFiles(getAttachImageFileInfoSync(applicationKey));
        tempBackupEntity.setBizReg(getBizRegInfoSync(applicationKey));
        tempBackupEntity.setFranchisee(getFranchiseeInfoSync(applicationKey));
        tempBackupEntity.setPrincipalAuth(getPrincipalAuthInfoSync(applicationKey));
        tempBackupEntity.setRntpCode(getBntpCodeInfoSync(applicationKey));
        tempBackupEntity.setEmailAuthEntity(getEmailAuthInfoSync(applicationKey));
        // Stored through REPLACE, so backing up twice keeps only the second snapshot.
        insertBackupTempInfo(tempBackupEntity);
    }

    /**
     * 해당 신청번호와 관련된 임시 데이터들을 삭제 한다.
     *
     * @param applicationKey 신청번호
     */
    @Transaction
    public void deleteAllTempInfo(String applicationKey) {
        // All nine deletes share one transaction, so an exception rolls every table back; a table
        // with no row for the key just deletes 0 rows.
        deletePrincipalAuthInfo(applicationKey);
        deleteFranchiseeInfo(applicationKey);
        deleteBizRegInfo(applicationKey);
        deleteAttachImageFileInfo(applicationKey);
        deleteApplicationInfo(applicationKey);
        deleteBntpCodeInfo(applicationKey);
        deleteTmpTaskInfo(applicationKey);
        deleteEmailAuth(applicationKey);
        // The backup is removed as well, so a later restoreAllTempInfo for this key returns at
        // once.
        deleteBackupTempInfo(applicationKey);
    }

    /**
     * 해당 신청번호와 관련된 백업된 임시 데이터들을 복원 처리 한다.
     *
     * @param applicationKey 신청번호
     */
    @Transaction
    public void restoreAllTempInfo(String applicationKey) {
        // Without a backup the method returns with the current data untouched.
        TempBackupEntity tempBackup = getBackupTempInfo(applicationKey);
        if (tempBackup == null) return;
        // A section that was null at backup time is skipped, so its current row, if any, is kept
        // rather than cleared.
        if (tempBackup.getApplication() != null) {
            insertApplicationInfo(tempBackup.getApplication());
        }
        if (tempBackup.getBizReg() != null) {
            insertBizRegInfo(tempBackup.getBizReg());
        }
        if (tempBackup.getFranchisee() != null) {
            insertFranchiseeInfo(tempBackup.getFranchisee());
        }
        if (tempBackup.getPrincipalAuth() != null) {
            insertPrincipalAuthInfo(tempBackup.getPrincipalAuth());
        }
        if (tempBackup.getRntpCode() != null) {
            insertBntpCodeInfo(tempBackup.getRntpCode());
        }
        if (tempBackup.getEmailAuthEntity() != null) {
            insertEmailAuthInfo(tempBackup.getEmailAuthEntity());
        }
        // Images are cleared before re-inserting, unlike the other sections, so images added after
        // the backup do not survive; if the stored list is null the key ends with no images at
        // all.
        deleteAttachImageFileInfo(applicationKey);
        if (tempBackup.getAttachImageFiles() != null) {
            for (AttachImgFileEntity attachImgFileEntity : tempBackup.getAttachImageFiles()) {
                insertAttachImageFileInfo(attachImgFileEntity);
            }
        }
        // The backup is consumed, so a second restore returns at the null check and leaves later
        // edits in place.
        deleteBackupTempInfo(applicationKey);
    }
}
