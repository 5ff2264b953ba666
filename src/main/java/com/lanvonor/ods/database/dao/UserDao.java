/*
 * Room access to the signed-in user's records: the login result, the logout result and agent seals
 * keyed by van code and user id. The login and logout reads have no filter, so with several stored
 * rows the single-row reads return just one of them; deleteLoginReseult clears the whole table.
 */
package com.lanvonor.ods.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.LogoutResultEntity;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLoginResult(LoginResultEntity loginResult);

    @Query("SELECT * FROM login_result")
    LoginResultEntity getLoginResultSync();

    @Query("SELECT * FROM login_result")
    LiveData<LoginResultEntity> getLoginResult();

    @Query("DELETE FROM login_result")
    int deleteLoginReseult();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLogoutResult(LogoutResultEntity logoutResult);

    @Query("SELECT * FROM logout_result")
    LiveData<LogoutResultEntity> getLogoutResult();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAgentSignInfo(AgentSealEntity agentSeal);

    /**
     * Only the stored userId is trimmed: a stored "u01 " matches the argument "u01", but an
     * argument with its own spaces matches nothing, so callers must pass it trimmed.
     */
    @Query("SELECT * FROM agent_seal WHERE vanCode = :vanCode AND TRIM(userId) = :userId")
    AgentSealEntity getAgentSealInfoSync(String vanCode, String userId);

    @Query("SELECT * FROM agent_seal WHERE vanCode = :vanCode AND TRIM(userId) = :userId")
    LiveData<AgentSealEntity> getAgentSealInfo(String vanCode, String userId);
}
