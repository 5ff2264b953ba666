/*
 * Implements ConfigDao on a RoomDatabase for the five text columns of config_info. The constructor
 * creates the insertion adapter and the shared version-update statement once, and every call
 * reuses them. getConfigInfoSyn reads at most one row through cursorToConfigInfo and returns null
 * when nothing matches. Both writes run in their own transaction, so a failure rolls back.
 */
package com.lanvonor.ods.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvonor.ods.database.entity.ConfigInfoEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  // Its statement replaces any row that conflicts on a unique constraint instead of failing.
  private final EntityInsertionAdapter<ConfigInfoEntity> __insertionAdapterOfConfigInfoEntity;

  // One compiled UPDATE reused across calls. Each call must acquire it and release it after use,
  // or the next call compiles a fresh statement instead.
  private final SharedSQLiteStatement __preparedStmtOfUpdateConfigVersion;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigInfoEntity = new EntityInsertionAdapter<ConfigInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config_info` (`configSeq`,`version`,`fileName`,`fileSize`,`vanCode`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigInfoEntity value) {
        // Every column is bound as text, fileSize included, and a null field is written as SQL
        // NULL.
        if (value.getConfigSeq() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigSeq());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileSize());
        }
        if (value.getVanCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVanCode());
        }
      }
    };
    this.__preparedStmtOfUpdateConfigVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE config_info SET version=? WHERE configSeq =?";
        return _query;
      }
    };
  }

  // A field whose column is missing from the cursor (index -1) keeps the value the new entity was
  // constructed with.
  private ConfigInfoEntity cursorToConfigInfo(Cursor _cursor) {
    final ConfigInfoEntity _entity;
    final int _cursorIndexOfConfigSeq = _cursor.getColumnIndex("configSeq");
    final int _cursorIndexOfVersion = _cursor.getColumnIndex("version");
    final int _cursorIndexOfFileName = _cursor.getColumnIndex("fileName");
    final int _cursorIndexOfFileSize = _cursor.getColumnIndex("fileSize");
    final int _cursorIndexOfVanCode = _cursor.getColumnIndex("vanCode");
    _entity = new com.lanvonor.ods.database.entity.ConfigInfoEntity();
    if (_cursorIndexOfConfigSeq != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfConfigSeq);
      _entity.setConfigSeq(_tmp);
    }
    if (_cursorIndexOfVersion != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfVersion);
      _entity.setVersion(_tmp_1);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_cursorIndexOfFileName);
      _entity.setFileName(_tmp_2);
    }
    if (_cursorIndexOfFileSize != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_cursorIndexOfFileSize);
      _entity.setFileSize(_tmp_3);
    }
    if (_cursorIndexOfVanCode != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfVanCode);
      _entity.setVanCode(_tmp_4);
    }
    return _entity;
  }

  @Override
  public ConfigInfoEntity getConfigInfoSyn(final String configSeq) {
    final String _sql = "SELECT * FROM config_info WHERE configSeq =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null configSeq binds NULL, which no row equals, so the lookup then returns null.
    if (configSeq == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configSeq);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is mapped. If several rows share the configSeq, the rest are ignored.
      if (_cursor.moveToFirst()) {
        return cursorToConfigInfo(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertConfigInfo(final ConfigInfoEntity configInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A thrown insert skips setTransactionSuccessful, so endTransaction rolls back.
      __insertionAdapterOfConfigInfoEntity.insert(configInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConfigVersion(final String version, final String configSeq) {
    __db.assertNotSuspendingTransaction();
    // The shared statement may keep bindings from an earlier call, so both slots are bound every
    // time before it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfigVersion.acquire();
    int _argIndex = 1;
    if (version == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, version);
    }
    _argIndex = 2;
    if (configSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, configSeq);
    }
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so callers cannot learn whether configSeq existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even when the update throws, so the shared statement is
      // free for the next call.
      __preparedStmtOfUpdateConfigVersion.release(_stmt);
    }
  }
}
