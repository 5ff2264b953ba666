/*
 * Stores one three-level code selection, each level a code and its code name, as a row in the
 * "rntp_code" table keyed by application key.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.room.Entity;

@Entity(tableName = "rntp_code")
public class BntpCodeEntity extends ApplicationIdentifiable{
    /**
     * All six fields start null; nothing checks that a deeper level's parent level is filled.
     */
    private String depth1Code;
    private String depth1CodeName;
    private String depth2Code;
    private String depth2CodeName;
    private String depth3Code;
    private String depth3CodeName;

    public String getDepth1Code() { return depth1Code; }

    public String getDepth1CodeName() { return depth1CodeName; }

    public String getDepth2Code() { return depth2Code; }

    public String getDepth2CodeName() { return depth2CodeName; }

    public String getDepth3Code() { return depth3Code; }

    public String getDepth3CodeName() { return depth3CodeName; }

    /**
     * Setting a level does not clear or update the deeper levels, so a caller changing depth1 must
     * reset depth2 and depth3 itself if they no longer fit.
     */
    public void setDepth1Code(String depth1Code) { this.depth1Code = depth1Code; }

    public void setDepth1CodeName(String depth1CodeName) { this.depth1CodeName = depth1CodeName; }

    public void setDepth2Code(String depth2Code) { this.depth2Code = depth2Code; }

    public void setDepth2CodeName(String depth2CodeName) { this.depth2CodeName = depth2CodeName; }

    public void setDepth3Code(String depth3Code) { this.depth3Code = depth3Code; }

    public void setDepth3CodeName(String depth3CodeName) { this.depth3CodeName = depth3CodeName; }
}
