/*
 * Declares Room access to config_info rows by configSeq: a blocking lookup, an insert that
 * replaces on conflict, and an update of the version alone.
 */
package com.lanvonor.ods.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanvonor.ods.database.entity.ConfigInfoEntity;

@Dao
public interface ConfigDao
{
    // 설정 파일 유무 확인
    @Query("SELECT * FROM config_info WHERE configSeq =:configSeq")
    ConfigInfoEntity getConfigInfoSyn(String configSeq);

    // 설정 정보 업데이트
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertConfigInfo(ConfigInfoEntity configInfo);

    /**
     * Changes only version. A configSeq with no row changes nothing, and the method reports no
     * count.
     */
    @Query("UPDATE config_info SET version=:version WHERE configSeq =:configSeq")
    void updateConfigVersion(String version, String configSeq);
}
