/*
 * Declares Room access to form_info rows by frmSeq: a blocking lookup, an insert that replaces on
 * conflict, and an update that changes only version.
 */
package com.lanvonor.ods.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanvonor.ods.database.entity.FormInfoEntity;

@Dao
public interface FormDao
{
    // 전문 정보 유무 확인
    @Query("SELECT * FROM form_info WHERE frmSeq =:frmSeq")
    FormInfoEntity getFormInfoSyn(String frmSeq);

    // 전문 정보 업데이트
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFormInfo(FormInfoEntity formInfo);

    /**
     * A frmSeq with no row changes nothing, and no count is returned.
     */
    @Query("UPDATE form_info SET version=:version WHERE frmSeq =:frmSeq")
    void updateFormVersion(String version, String frmSeq);
}
