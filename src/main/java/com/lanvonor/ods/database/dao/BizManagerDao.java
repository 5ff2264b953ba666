/*
 * Declares the Room queries for the biz_manager_info table: find the bizMngSeq of the row with the
 * greatest regDttm for a VAN code, load a whole row by bizMngSeq, and write a row by insert or
 * update. getBizManagerSeq yields the key that getBizManagerInfo takes.
 */
package com.lanvonor.ods.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanvonor.ods.database.entity.BizManagerInfoEntity;

/**
 * Both read methods return null when no row matches, and also when their argument is null.
 */
@Dao
public interface BizManagerDao {
    // 사업자 관리파일 유무 확인
    @Query("SELECT bizMngSeq FROM biz_manager_info WHERE vanCode = :vanCode ORDER BY regDttm DESC LIMIT 1")
    String getBizManagerSeq(String vanCode);

    // 사업자 관리파일 정보 가져오기
    @Query("SELECT * FROM biz_manager_info WHERE bizMngSeq = :bizMngSeq")
    BizManagerInfoEntity getBizManagerInfo(String bizMngSeq);

    // 사업자 관리파일 정보 업데이트
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBizManagerFileInfo(BizManagerInfoEntity bizManagerInfo);

    // 사업자 관리파일 업데이트
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(BizManagerInfoEntity bizManagerInfo);
}
