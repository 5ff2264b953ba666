/*
 * Base class for Room entities: subclasses inherit the id primary-key column, which Room reads and
 * writes through the public getter and setter.
 */
package com.lanvonor.ods.database.entity;

import androidx.room.PrimaryKey;

/**
 * Integer primary key `id` of the single-row tables (login_result, logout_result).
 */
public abstract class Identifiable {
    @PrimaryKey
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
