/*
 * Implements BizManagerDao on a RoomDatabase, mapping BizManagerInfoEntity fields to the ten
 * biz_manager_info columns and back. The constructor builds two statement adapters once, and each
 * later insert and update reuses them to bind an entity's fields in column order.
 * cursorToBizManagerInfo does the reverse for both reads. Each read acquires a pooled query, binds
 * its one argument, reads at most the first row, and releases the cursor and the query in finally.
 * Each write runs in its own transaction, so a failed bind or statement rolls back instead of
 * leaving a partial change.
 */
package com.lanvonor.ods.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvonor.ods.database.converter.DateConverter;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BizManagerDao_Impl implements BizManagerDao {
  // Shared by every method: it opens transactions, runs queries and compiles the adapters'
  // statements.
  private final RoomDatabase __db;

  // Reused for every insert. Its statement replaces any row that clashes on a unique constraint
  // instead of failing.
  private final EntityInsertionAdapter<BizManagerInfoEntity> __insertionAdapterOfBizManagerInfoEntity;

  // Reused for every update. It binds eleven values: the ten new column values, then the key for
  // the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<BizManagerInfoEntity> __updateAdapterOfBizManagerInfoEntity;

  public BizManagerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBizManagerInfoEntity = new EntityInsertionAdapter<BizManagerInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here must match the bind indexes below, so adding a column means
        // changing both.
        return "INSERT OR REPLACE INTO `biz_manager_info` (`bizMngSeq`,`version`,`bizMngNm`,`filePath`,`fileName`,`fileSize`,`vanCode`,`regDttm`,`sealYn`,`dvcModelInfoMap`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BizManagerInfoEntity value) {
        if (value.getBizMngSeq() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBizMngSeq());
        }
        // version is widened to double for binding and read back with getFloat, so a float such as
        // 1.5f comes back unchanged.
        stmt.bindDouble(2, value.getVersion());
        if (value.getBizMngNm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBizMngNm());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getFileSize());
        if (value.getVanCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVanCode());
        }
        if (value.getRegDttm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegDttm());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The reader treats any nonzero value as true.
        _tmp = value.isSealYn() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        // The map is stored as text through DateConverter.toJson, and a null result is written as
        // SQL NULL. cursorToBizManagerInfo turns it back with DateConverter.toHashMap.
        _tmp_1 = DateConverter.toJson(value.getDvcModelInfoMap());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfBizManagerInfoEntity = new EntityDeletionOrUpdateAdapter<BizManagerInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE: if the new values clash with another row's unique constraint, that
        // other row is deleted so that this update succeeds.
        return "UPDATE OR REPLACE `biz_manager_info` SET `bizMngSeq` = ?,`version` = ?,`bizMngNm` = ?,`filePath` = ?,`fileName` = ?,`fileSize` = ?,`vanCode` = ?,`regDttm` = ?,`sealYn` = ?,`dvcModelInfoMap` = ? WHERE `bizMngSeq` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BizManagerInfoEntity value) {
        if (value.getBizMngSeq() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBizMngSeq());
        }
        stmt.bindDouble(2, value.getVersion());
        if (value.getBizMngNm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBizMngNm());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilePath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getFileSize());
        if (value.getVanCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVanCode());
        }
        if (value.getRegDttm() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegDttm());
        }
        final int _tmp;
        _tmp = value.isSealYn() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final String _tmp_1;
        _tmp_1 = DateConverter.toJson(value.getDvcModelInfoMap());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Index 11 fills the WHERE clause with the same bizMngSeq as index 1, so the key is
        // matched, not changed. A null key matches no row, and the update then counts 0.
        if (value.getBizMngSeq() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBizMngSeq());
        }
      }
    };
  }

  // Builds an entity from the cursor's current row. getColumnIndex returns -1 for a column absent
  // from the result, and the field then keeps whatever the no-argument constructor set. This lets
  // the method serve a query that selects only some columns.
  private BizManagerInfoEntity cursorToBizManagerInfo(Cursor _cursor) {
    final BizManagerInfoEntity _entity;
    final int _cursorIndexOfBizMngSeq = _cursor.getColumnIndex("bizMngSeq");
    final int _cursorIndexOfVersion = _cursor.getColumnIndex("version");
    final int _cursorIndexOfBizMngNm = _cursor.getColumnIndex("bizMngNm");
    final int _cursorIndexOfFilePath = _cursor.getColumnIndex("filePath");
    final int _cursorIndexOfFileName = _cursor.getColumnIndex("fileName");
    final int _cursorIndexOfFileSize = _cursor.getColumnIndex("fileSize");
    final int _cursorIndexOfVanCode = _cursor.getColumnIndex("vanCode");
    final int _cursorIndexOfRegDttm = _cursor.getColumnIndex("regDttm");
    final int _cursorIndexOfSealYn = _cursor.getColumnIndex("sealYn");
    final int _cursorIndexOfDvcModelInfoMap = _cursor.getColumnIndex("dvcModelInfoMap");
    _entity = new com.lanvonor.ods.database.entity.BizManagerInfoEntity();
    if (_cursorIndexOfBizMngSeq != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfBizMngSeq);
      _entity.setBizMngSeq(_tmp);
    }
    if (_cursorIndexOfVersion != -1) {
      final float _tmp_1;
      _tmp_1 = _cursor.getFloat(_cursorIndexOfVersion);
      _entity.setVersion(_tmp_1);
    }
    if (_cursorIndexOfBizMngNm != -1) {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_cursorIndexOfBizMngNm);
      _entity.setBizMngNm(_tmp_2);
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_cursorIndexOfFilePath);
      _entity.setFilePath(_tmp_3);
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfFileName);
      _entity.setFileName(_tmp_4);
    }
    if (_cursorIndexOfFileSize != -1) {
      final long _tmp_5;
      _tmp_5 = _cursor.getLong(_cursorIndexOfFileSize);
      _entity.setFileSize(_tmp_5);
    }
    if (_cursorIndexOfVanCode != -1) {
      final String _tmp_6;
      _tmp_6 = _cursor.getString(_cursorIndexOfVanCode);
      _entity.setVanCode(_tmp_6);
    }
    if (_cursorIndexOfRegDttm != -1) {
      final String _tmp_7;
      _tmp_7 = _cursor.getString(_cursorIndexOfRegDttm);
      _entity.setRegDttm(_tmp_7);
    }
    if (_cursorIndexOfSealYn != -1) {
      final boolean _tmp_8;
      final int _tmp_9;
      _tmp_9 = _cursor.getInt(_cursorIndexOfSealYn);
      _tmp_8 = _tmp_9 != 0;
      _entity.setSealYn(_tmp_8);
    }
    if (_cursorIndexOfDvcModelInfoMap != -1) {
      final String _tmp_11;
      _tmp_11 = _cursor.getString(_cursorIndexOfDvcModelInfoMap);
      _entity.setDvcModelInfoMap(DateConverter.toHashMap(_tmp_11));
    }
    return _entity;
  }

  @Override
  public BizManagerInfoEntity getBizManagerInfo(final String bizMngSeq) {
    final String _sql = "SELECT * FROM biz_manager_info WHERE bizMngSeq = ?";
    // Takes a pooled query with one argument slot. release in the finally block returns it to the
    // pool, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and bizMngSeq = NULL is never true in SQL, so the method then returns
    // null.
    if (bizMngSeq == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bizMngSeq);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read. Any further rows with the same bizMngSeq are ignored.
      if (_cursor.moveToFirst()) {
        return cursorToBizManagerInfo(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getBizManagerSeq(final String vanCode) {
    // The row with the greatest regDttm wins. regDttm is written with bindString, so if stored as
    // text it compares character by character, where '9' sorts after '10'. Values therefore need a
    // fixed width to sort as intended.
    final String _sql = "SELECT bizMngSeq FROM biz_manager_info WHERE vanCode = ? ORDER BY regDttm DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vanCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        final String _tmp;
        // Column 0 is the only selected column. A NULL bizMngSeq in the chosen row also yields
        // null, which the caller cannot tell apart from no row at all.
        _tmp = _cursor.getString(0);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertBizManagerFileInfo(final BizManagerInfoEntity bizManagerInfo) {
    // Fails fast if called inside a suspending transaction, before a blocking transaction is
    // opened on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
      // back.
      __insertionAdapterOfBizManagerInfoEntity.insert(bizManagerInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BizManagerInfoEntity bizManagerInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has this bizMngSeq. With
      // one entity, _total is just that count.
      _total +=__updateAdapterOfBizManagerInfoEntity.handle(bizManagerInfo);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, and endTransaction commits because the
      // transaction is already marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
