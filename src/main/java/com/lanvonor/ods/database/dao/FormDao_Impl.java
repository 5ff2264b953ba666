/*
 * Implements FormDao on a RoomDatabase for the nine text columns of form_info. The constructor
 * builds an insertion adapter and a shared version-update statement, and both are reused on every
 * call. getFormInfoSyn binds frmSeq into a pooled query, maps at most the first row with
 * cursorToFormInfo, and returns null otherwise. insertFormInfo and updateFormVersion each wrap
 * their statement in a transaction. A thrown error therefore rolls back instead of leaving a
 * partial write.
 */
package com.lanvonor.ods.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvonor.ods.database.entity.FormInfoEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FormDao_Impl implements FormDao {
  private final RoomDatabase __db;

  // Its statement replaces any row that clashes on a unique constraint, so writing the same frmSeq
  // again overwrites that row rather than failing.
  private final EntityInsertionAdapter<FormInfoEntity> __insertionAdapterOfFormInfoEntity;

  // One compiled UPDATE shared by every call. It has to be released after each use so the next
  // acquire gets it back instead of compiling a new one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFormVersion;

  public FormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormInfoEntity = new EntityInsertionAdapter<FormInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders map one to one to the bind indexes 1 to 9 below, in this column
        // order.
        return "INSERT OR REPLACE INTO `form_info` (`frmSeq`,`version`,`serviceCode`,`frmCode`,`frmNm`,`pdfFileSize`,`xmlFileSize`,`forcedUpdate`,`vanCode`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormInfoEntity value) {
        // Each field is bound as text, and null becomes SQL NULL. The sizes and forcedUpdate are
        // strings too, so no number or boolean conversion happens here.
        if (value.getFrmSeq() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFrmSeq());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
        if (value.getServiceCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServiceCode());
        }
        if (value.getFrmCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFrmCode());
        }
        if (value.getFrmNm() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrmNm());
        }
        if (value.getPdfFileSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPdfFileSize());
        }
        if (value.getXmlFileSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getXmlFileSize());
        }
        if (value.getForcedUpdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getForcedUpdate());
        }
        if (value.getVanCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVanCode());
        }
      }
    };
    this.__preparedStmtOfUpdateFormVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE form_info SET version=? WHERE frmSeq =?";
        return _query;
      }
    };
  }

  // Maps the current row to a new FormInfoEntity. A column the query did not return has index -1,
  // and its field keeps the value the entity was constructed with.
  private FormInfoEntity cursorToFormInfo(Cursor _cursor) {
    final FormInfoEntity _entity;
    final int _cursorIndexOfFrmSeq = _cursor.getColumnIndex("frmSeq");
    final int _cursorIndexOfVersion = _cursor.getColumnIndex("version");
    final int _cursorIndexOfServiceCode = _cursor.getColumnIndex("serviceCode");
    final int _cursorIndexOfFrmCode = _cursor.getColumnIndex("frmCode");
    final int _cursorIndexOfFrmNm = _cursor.getColumnIndex("frmNm");
    final int _cursorIndexOfPdfFileSize = _cursor.getColumnIndex("pdfFileSize");
    final int _cursorIndexOfXmlFileSize = _cursor.getColumnIndex("xmlFileSize");
    final int _cursorIndexOfForcedUpdate = _cursor.getColumnIndex("forcedUpdate");
    final int _cursorIndexOfVanCode = _cursor.getColumnIndex("vanCode");
    _entity = new com.lanvonor.ods.database.entity.FormInfoEntity();
    if (_cursorIndexOfFrmSeq != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfFrmSeq);
      _entity.setFrmSeq(_tmp);
    }
    if (_cursorIndexOfVersion != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfVersion);
      _entity.setVersion(_tmp_1);
    }
    if (_cursorIndexOfServiceCode != -1) {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_cursorIndexOfServiceCode);
      _entity.setServiceCode(_tmp_2);
    }
    if (_cursorIndexOfFrmCode != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_cursorIndexOfFrmCode);
      _entity.setFrmCode(_tmp_3);
    }
    if (_cursorIndexOfFrmNm != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfFrmNm);
      _entity.setFrmNm(_tmp_4);
    }
    if (_cursorIndexOfPdfFileSize != -1) {
      final String _tmp_5;
      _tmp_5 = _cursor.getString(_cursorIndexOfPdfFileSize);
      _entity.setPdfFileSize(_tmp_5);
    }
    if (_cursorIndexOfXmlFileSize != -1) {
      final String _tmp_6;
      _tmp_6 = _cursor.getString(_cursorIndexOfXmlFileSize);
      _entity.setXmlFileSize(_tmp_6);
    }
    if (_cursorIndexOfForcedUpdate != -1) {
      final String _tmp_7;
      _tmp_7 = _cursor.getString(_cursorIndexOfForcedUpdate);
      _entity.setForcedUpdate(_tmp_7);
    }
    if (_cursorIndexOfVanCode != -1) {
      final String _tmp_8;
      _tmp_8 = _cursor.getString(_cursorIndexOfVanCode);
      _entity.setVanCode(_tmp_8);
    }
    return _entity;
  }

  @Override
  public FormInfoEntity getFormInfoSyn(final String frmSeq) {
    final String _sql = "SELECT * FROM form_info WHERE frmSeq =?";
    // One argument slot. The query goes back to the shared pool in the finally block and must not
    // be touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null frmSeq binds NULL, and frmSeq = NULL matches nothing in SQL, so the result is null.
    if (frmSeq == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, frmSeq);
    }
    __db.assertNotSuspendingTransaction();
    // Runs directly on the calling thread without copying rows into memory or taking a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is used. Zero rows give null.
      if (_cursor.moveToFirst()) {
        return cursorToFormInfo(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertFormInfo(final FormInfoEntity formInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If binding or inserting throws, the transaction is never marked successful and is rolled
      // back in finally.
      __insertionAdapterOfFormInfoEntity.insert(formInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFormVersion(final String version, final String frmSeq) {
    __db.assertNotSuspendingTransaction();
    // Bindings on the shared statement may still hold values from the last call, so both slots are
    // set every time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFormVersion.acquire();
    int _argIndex = 1;
    if (version == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, version);
    }
    // Slot 2 is the WHERE clause. A null frmSeq here updates no row.
    _argIndex = 2;
    if (frmSeq == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frmSeq);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a missing frmSeq passes unnoticed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, even when the update fails, so the shared
      // statement stays available.
      __preparedStmtOfUpdateFormVersion.release(_stmt);
    }
  }
}
