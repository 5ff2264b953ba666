/*
 * Keeps, per application key, an email address held as two strings and a completion flag for its
 * authentication, in the "email_auth" table.
 */
package com.lanvonor.ods.database.entity.save;

import androidx.room.Entity;

@Entity(tableName = "email_auth")
public class EmailAuthEntity extends ApplicationIdentifiable {
    private boolean isEmailAuthComplete;
    /**
     * The two parts are stored separately; nothing here joins or validates them, and both start
     * null.
     */
    private String emailFront;
    private String emailBack;

    public String getEmailBack() {
        return emailBack;
    }

    public String getEmailFront() {
        return emailFront;
    }

    public boolean getIsEmailAuthComplete() {
        return isEmailAuthComplete;
    }

    public void setEmailBack(String emailBack) {
        this.emailBack = emailBack;
    }

    public void setEmailFront(String emailFront) {
        this.emailFront = emailFront;
    }

    public void setIsEmailAuthComplete(boolean emailAuthComplete) {
        isEmailAuthComplete = emailAuthComplete;
    }
}
