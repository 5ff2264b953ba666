/*
 * Maps one row of the agent_seal table, linking a seal image file path to the pair of van code and
 * user ID that together form its composite primary key.
 */
package com.lanvonor.ods.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "agent_seal", primaryKeys = { "vanCode", "userId" })
public class AgentSealEntity {
    private String sealImgFilePath;

    // Room rejects nullable primary key columns, so both key fields carry androidx @NonNull. The
    // image path has no such mark and may stay null.
    @NonNull
    private String vanCode;
    @NonNull
    private String userId;

    public String getSealImgFilePath() {
        return sealImgFilePath;
    }

    public String getUserId() {
        return userId;
    }

    public String getVanCode() {
        return vanCode;
    }

    public void setSealImgFilePath(String sealImgFilePath) {
        this.sealImgFilePath = sealImgFilePath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }
}
