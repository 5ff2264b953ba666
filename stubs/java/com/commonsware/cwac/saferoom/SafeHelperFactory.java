// Stand-in for saferoom (SQLCipher for Room): opens the database with the framework's SQLite, so
// the database is NOT encrypted here; the passphrase is accepted and not used.
package com.commonsware.cwac.saferoom;

import android.text.Editable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    /**
     * The Editable stays untouched; saferoom's fromUser clears it after reading.
     */
    public static SafeHelperFactory fromUser(Editable editor, String postKeySql) {
        return new SafeHelperFactory();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
