/*
 * Gives extending Room entities a shared string primary key, applicationKey.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

public abstract class ApplicationIdentifiable {
    @NonNull
    @PrimaryKey
    private String applicationKey;

    public ApplicationIdentifiable() {
    }

    public @NonNull String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        // Null and empty input both store the empty string, so this setter never writes null into
        // the non-null key column.
        if (applicationKey == null || applicationKey.isEmpty()) {
            this.applicationKey = "";
        }
        else {
            this.applicationKey = applicationKey;
        }
    }
}
