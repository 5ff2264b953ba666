/*
 * Stores and reads three small tables through a RoomDatabase: login results, logout results and
 * agent seal records. Each insert method passes one entity to its insertion adapter inside a
 * transaction of its own. The delete method empties login_result through a shared prepared
 * statement that is acquired and released on each call. Reads come in two forms: LiveData versions
 * hand a Callable to the invalidation tracker, so the query runs again when the named table
 * changes, and Sync versions run the query once on the calling thread. Both forms map only the
 * first cursor row through a private reader and return null when no row matches.
 */
package com.lanvonor.ods.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.LogoutResultEntity;

import java.util.concurrent.Callable;

public final class UserDao_Impl implements UserDao {
  /**
   * Every statement, transaction and invalidation tracker call in this class goes through this one
   * database, including the anonymous adapters and callables built from it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a LoginResultEntity into one row of login_result; built once in the constructor and
   * reused by every insertLoginResult call.
   */
  private final EntityInsertionAdapter<LoginResultEntity> __insertionAdapterOfLoginResultEntity;

  private final EntityInsertionAdapter<LogoutResultEntity> __insertionAdapterOfLogoutResultEntity;

  private final EntityInsertionAdapter<AgentSealEntity> __insertionAdapterOfAgentSealEntity;

  /**
   * Reusable DELETE statement: deleteLoginReseult acquires it before use and releases it
   * afterwards, so later calls can share the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLoginReseult;

  /**
   * Builds the three adapters and the delete statement once and ties them to __db; none of them
   * touches the database until an insert or delete method runs.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginResultEntity = new EntityInsertionAdapter<LoginResultEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a key or unique column replace the stored
        // row instead of failing. The 21 placeholders are filled by position in bind below, so the
        // column list and the bind indexes must change together; binding one field under the wrong
        // index would store it in another column.
        return "INSERT OR REPLACE INTO `login_result` (`id`,`vanId`,`userId`,`sessionKey`,`timestamp`,`strSalrNm`,`strMbrId`,`strAgnCd`,`strAgnNm`,`strAgnTel`,`strAgnAddr`,`strAgnAddr2`,`strAgnBizNum`,`strDlrCd`,`strSalrCd`,`rprvNm`,`vanagntTel`,`strPAgnCd`,`cuYn`,`errorCode`,`errorMsg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginResultEntity value) {
        // The id is a primitive long and is always bound. Each string field after it that is null
        // is stored as SQL NULL through bindNull, so a field left unset reads back as null.
        stmt.bindLong(1, value.getId());
        if (value.getVanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVanId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getSessionKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionKey());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
        if (value.getStrSalrNm() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStrSalrNm());
        }
        if (value.getStrMbrId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStrMbrId());
        }
        if (value.getStrAgnCd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStrAgnCd());
        }
        if (value.getStrAgnNm() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStrAgnNm());
        }
        if (value.getStrAgnTel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStrAgnTel());
        }
        if (value.getStrAgnAddr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStrAgnAddr());
        }
        if (value.getStrAgnAddr2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStrAgnAddr2());
        }
        if (value.getStrAgnBizNum() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStrAgnBizNum());
        }
        if (value.getStrDlrCd() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStrDlrCd());
        }
        if (value.getStrSalrCd() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStrSalrCd());
        }
        if (value.getRprvNm() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRprvNm());
        }
        if (value.getVanagntTel() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVanagntTel());
        }
        if (value.getStrPAgnCd() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStrPAgnCd());
        }
        if (value.getCuYn() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCuYn());
        }
        if (value.getErrorCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getErrorCode());
        }
        if (value.getErrorMsg() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getErrorMsg());
        }
      }
    };
    this.__insertionAdapterOfLogoutResultEntity = new EntityInsertionAdapter<LogoutResultEntity>(__db) {
      @Override
      public String createQuery() {
        // logout_result holds just id and isLogout, and isLogout is stored as a string, not as a
        // number or boolean.
        return "INSERT OR REPLACE INTO `logout_result` (`id`,`isLogout`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogoutResultEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getIsLogout() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIsLogout());
        }
      }
    };
    this.__insertionAdapterOfAgentSealEntity = new EntityInsertionAdapter<AgentSealEntity>(__db) {
      @Override
      public String createQuery() {
        // agent_seal has no id column; vanCode, userId and sealImgFilePath are bound in that
        // order, and any of them may be null.
        return "INSERT OR REPLACE INTO `agent_seal` (`vanCode`,`userId`,`sealImgFilePath`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AgentSealEntity value) {
        if (value.getVanCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVanCode());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getSealImgFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSealImgFilePath());
        }
      }
    };
    this.__preparedStmtOfDeleteLoginReseult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of login_result is removed, whatever its id.
        final String _query = "DELETE FROM login_result";
        return _query;
      }
    };
  }

  @Override
  public void insertLoginResult(final LoginResultEntity loginResultEntity) {
    // Fails fast when a suspending transaction is open, instead of blocking inside it.
    __db.assertNotSuspendingTransaction();
    // The insert runs between begin and end; setTransactionSuccessful is reached only after insert
    // returns, so if insert throws, endTransaction in the finally block rolls the write back and
    // the table stays unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginResultEntity.insert(loginResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLogoutResult(final LogoutResultEntity loginoutResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogoutResultEntity.insert(loginoutResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAgentSignInfo(final AgentSealEntity agentSealEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAgentSealEntity.insert(agentSealEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteLoginReseult() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoginReseult.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the shared statement goes back for reuse once the
      // transaction is closed, whether the delete succeeded or threw.
      __preparedStmtOfDeleteLoginReseult.release(_stmt);
    }
  }

  @Override
  public LiveData<LoginResultEntity> getLoginResult() {
    // The query has no placeholders, hence an argument count of 0 in acquire.
    final String _sql = "SELECT * FROM login_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only login_result: any write to that table, including the inserts and
    // delete above, makes the callable run again and publish a fresh value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"login_result"}, false, new Callable<LoginResultEntity>() {
      @Override
      public LoginResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is mapped; if login_result holds several rows the rest are ignored,
          // and an empty table makes the LiveData emit null.
          if(_cursor.moveToFirst()) {
            return __readLoginResult(_cursor);
          } else {
            return null;
          }
        } finally {
          // The cursor is closed on each run, but the statement is kept, because the callable may
          // run many more times.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, since every rerun of the
        // query needs it to stay valid.
        _statement.release();
      }
    });
  }

  @Override
  public LoginResultEntity getLoginResultSync() {
    // Same query as getLoginResult, run once on the caller's thread; it must not run on a thread
    // that forbids database access.
    final String _sql = "SELECT * FROM login_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst()) {
        return __readLoginResult(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      // Here the statement is released right after the cursor closes, since this query runs only
      // once.
      _statement.release();
    }
  }

  @Override
  public LiveData<LogoutResultEntity> getLogoutResult() {
    // Mirror of getLoginResult for logout_result, watching only that table.
    final String _sql = "SELECT * FROM logout_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"logout_result"}, false, new Callable<LogoutResultEntity>() {
      @Override
      public LogoutResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if(_cursor.moveToFirst()) {
            // Returns the first row, or null when logout_result is empty.
            return __readLogoutResult(_cursor);
          } else {
            return null;
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<AgentSealEntity> getAgentSealInfo(final String vanCode, final String userId) {
    // TRIM applies only to the stored userId, not to the argument: a stored " A1 " matches
    // argument "A1", but an argument with its own spaces matches no trimmed value. A null argument
    // binds NULL, and "= NULL" is never true in SQL, so a null vanCode or userId always yields no
    // row.
    final String _sql = "SELECT * FROM agent_seal WHERE vanCode = ? AND TRIM(userId) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder indexes are 1-based and follow the order of the ? marks: vanCode first, userId
    // second.
    int _argIndex = 1;
    if (vanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vanCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Rows are filtered by the bound arguments, but any change to agent_seal reruns the query,
    // even one touching another vanCode or userId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"agent_seal"}, false, new Callable<AgentSealEntity>() {
      @Override
      public AgentSealEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first matching row is returned; more than one row can match, for example when
          // stored userIds differ only by surrounding spaces.
          if(_cursor.moveToFirst()) {
            return __readAgentSeal(_cursor);
          } else {
            return null;
          }
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AgentSealEntity getAgentSealInfoSync(final String vanCode, final String userId) {
    // Same filter and null rules as getAgentSealInfo, run once instead of observed.
    final String _sql = "SELECT * FROM agent_seal WHERE vanCode = ? AND TRIM(userId) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vanCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The assertion comes after binding because binding only fills the statement and does not
    // touch the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst()) {
        return __readAgentSeal(_cursor);
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      // Statement released with the cursor, as in the other one-shot reads.
      _statement.release();
    }
  }

  /**
   * Maps the row the cursor currently points at; callers move to the first row before calling.
   * Columns are looked up by name, and getColumnIndex returns -1 for a missing column, so that
   * field keeps whatever LoginResultEntity's constructor set. For example, a query without
   * errorMsg still fills the other 20 fields.
   */
  private LoginResultEntity __readLoginResult(final Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfVanId = _cursor.getColumnIndex("vanId");
    final int _cursorIndexOfUserId = _cursor.getColumnIndex("userId");
    final int _cursorIndexOfSessionKey = _cursor.getColumnIndex("sessionKey");
    final int _cursorIndexOfTimestamp = _cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfStrSalrNm = _cursor.getColumnIndex("strSalrNm");
    final int _cursorIndexOfStrMbrId = _cursor.getColumnIndex("strMbrId");
    final int _cursorIndexOfStrAgnCd = _cursor.getColumnIndex("strAgnCd");
    final int _cursorIndexOfStrAgnNm = _cursor.getColumnIndex("strAgnNm");
    final int _cursorIndexOfStrAgnTel = _cursor.getColumnIndex("strAgnTel");
    final int _cursorIndexOfStrAgnAddr = _cursor.getColumnIndex("strAgnAddr");
    final int _cursorIndexOfStrAgnAddr2 = _cursor.getColumnIndex("strAgnAddr2");
    final int _cursorIndexOfStrAgnBizNum = _cursor.getColumnIndex("strAgnBizNum");
    final int _cursorIndexOfStrDlrCd = _cursor.getColumnIndex("strDlrCd");
    final int _cursorIndexOfStrSalrCd = _cursor.getColumnIndex("strSalrCd");
    final int _cursorIndexOfRprvNm = _cursor.getColumnIndex("rprvNm");
    final int _cursorIndexOfVanagntTel = _cursor.getColumnIndex("vanagntTel");
    final int _cursorIndexOfStrPAgnCd = _cursor.getColumnIndex("strPAgnCd");
    final int _cursorIndexOfCuYn = _cursor.getColumnIndex("cuYn");
    final int _cursorIndexOfErrorCode = _cursor.getColumnIndex("errorCode");
    final int _cursorIndexOfErrorMsg = _cursor.getColumnIndex("errorMsg");
    final LoginResultEntity _item;
    _item = new LoginResultEntity();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    final String _tmpVanId;
    if (_cursorIndexOfVanId != -1) {
      // getString returns null for a NULL column, so values stored through bindNull come back as
      // null.
      _tmpVanId = _cursor.getString(_cursorIndexOfVanId);
      _item.setVanId(_tmpVanId);
    }
    final String _tmpUserId;
    if (_cursorIndexOfUserId != -1) {
      _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      _item.setUserId(_tmpUserId);
    }
    final String _tmpSessionKey;
    if (_cursorIndexOfSessionKey != -1) {
      _tmpSessionKey = _cursor.getString(_cursorIndexOfSessionKey);
      _item.setSessionKey(_tmpSessionKey);
    }
    final String _tmpTimestamp;
    if (_cursorIndexOfTimestamp != -1) {
      _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
      _item.setTimestamp(_tmpTimestamp);
    }
    final String _tmpStrSalrNm;
    if (_cursorIndexOfStrSalrNm != -1) {
      _tmpStrSalrNm = _cursor.getString(_cursorIndexOfStrSalrNm);
      _item.setStrSalrNm(_tmpStrSalrNm);
    }
    final String _tmpStrMbrId;
    if (_cursorIndexOfStrMbrId != -1) {
      _tmpStrMbrId = _cursor.getString(_cursorIndexOfStrMbrId);
      _item.setStrMbrId(_tmpStrMbrId);
    }
    final String _tmpStrAgnCd;
    if (_cursorIndexOfStrAgnCd != -1) {
      _tmpStrAgnCd = _cursor.getString(_cursorIndexOfStrAgnCd);
      _item.setStrAgnCd(_tmpStrAgnCd);
    }
    final String _tmpStrAgnNm;
    if (_cursorIndexOfStrAgnNm != -1) {
      _tmpStrAgnNm = _cursor.getString(_cursorIndexOfStrAgnNm);
      _item.setStrAgnNm(_tmpStrAgnNm);
    }
    final String _tmpStrAgnTel;
    if (_cursorIndexOfStrAgnTel != -1) {
      _tmpStrAgnTel = _cursor.getString(_cursorIndexOfStrAgnTel);
      _item.setStrAgnTel(_tmpStrAgnTel);
    }
    final String _tmpStrAgnAddr;
    if (_cursorIndexOfStrAgnAddr != -1) {
      _tmpStrAgnAddr = _cursor.getString(_cursorIndexOfStrAgnAddr);
      _item.setStrAgnAddr(_tmpStrAgnAddr);
    }
    final String _tmpStrAgnAddr2;
    if (_cursorIndexOfStrAgnAddr2 != -1) {
      _tmpStrAgnAddr2 = _cursor.getString(_cursorIndexOfStrAgnAddr2);
      _item.setStrAgnAddr2(_tmpStrAgnAddr2);
    }
    final String _tmpStrAgnBizNum;
    if (_cursorIndexOfStrAgnBizNum != -1) {
      _tmpStrAgnBizNum = _cursor.getString(_cursorIndexOfStrAgnBizNum);
      _item.setStrAgnBizNum(_tmpStrAgnBizNum);
    }
    final String _tmpStrDlrCd;
    if (_cursorIndexOfStrDlrCd != -1) {
      _tmpStrDlrCd = _cursor.getString(_cursorIndexOfStrDlrCd);
      _item.setStrDlrCd(_tmpStrDlrCd);
    }
    final String _tmpStrSalrCd;
    if (_cursorIndexOfStrSalrCd != -1) {
      _tmpStrSalrCd = _cursor.getString(_cursorIndexOfStrSalrCd);
      _item.setStrSalrCd(_tmpStrSalrCd);
    }
    final String _tmpRprvNm;
    if (_cursorIndexOfRprvNm != -1) {
      _tmpRprvNm = _cursor.getString(_cursorIndexOfRprvNm);
      _item.setRprvNm(_tmpRprvNm);
    }
    final String _tmpVanagntTel;
    if (_cursorIndexOfVanagntTel != -1) {
      _tmpVanagntTel = _cursor.getString(_cursorIndexOfVanagntTel);
      _item.setVanagntTel(_tmpVanagntTel);
    }
    final String _tmpStrPAgnCd;
    if (_cursorIndexOfStrPAgnCd != -1) {
      _tmpStrPAgnCd = _cursor.getString(_cursorIndexOfStrPAgnCd);
      _item.setStrPAgnCd(_tmpStrPAgnCd);
    }
    final String _tmpCuYn;
    if (_cursorIndexOfCuYn != -1) {
      _tmpCuYn = _cursor.getString(_cursorIndexOfCuYn);
      _item.setCuYn(_tmpCuYn);
    }
    final String _tmpErrorCode;
    if (_cursorIndexOfErrorCode != -1) {
      _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
      _item.setErrorCode(_tmpErrorCode);
    }
    final String _tmpErrorMsg;
    if (_cursorIndexOfErrorMsg != -1) {
      _tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
      _item.setErrorMsg(_tmpErrorMsg);
    }
    return _item;
  }

  /**
   * Same name-based mapping as __readLoginResult for the two logout_result columns; a missing
   * column leaves its field untouched.
   */
  private LogoutResultEntity __readLogoutResult(final Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfIsLogout = _cursor.getColumnIndex("isLogout");
    final LogoutResultEntity _item;
    _item = new LogoutResultEntity();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    final String _tmpIsLogout;
    if (_cursorIndexOfIsLogout != -1) {
      _tmpIsLogout = _cursor.getString(_cursorIndexOfIsLogout);
      _item.setIsLogout(_tmpIsLogout);
    }
    return _item;
  }

  /**
   * Maps the current agent_seal row; userId is returned as stored, with any spaces the query's
   * TRIM ignored when matching.
   */
  private AgentSealEntity __readAgentSeal(final Cursor _cursor) {
    final int _cursorIndexOfVanCode = _cursor.getColumnIndex("vanCode");
    final int _cursorIndexOfUserId = _cursor.getColumnIndex("userId");
    final int _cursorIndexOfSealImgFilePath = _cursor.getColumnIndex("sealImgFilePath");
    final AgentSealEntity _item;
    _item = new AgentSealEntity();
    final String _tmpVanCode;
    if (_cursorIndexOfVanCode != -1) {
      _tmpVanCode = _cursor.getString(_cursorIndexOfVanCode);
      _item.setVanCode(_tmpVanCode);
    }
    final String _tmpUserId;
    if (_cursorIndexOfUserId != -1) {
      _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
      _item.setUserId(_tmpUserId);
    }
    final String _tmpSealImgFilePath;
    if (_cursorIndexOfSealImgFilePath != -1) {
      _tmpSealImgFilePath = _cursor.getString(_cursorIndexOfSealImgFilePath);
      _item.setSealImgFilePath(_tmpSealImgFilePath);
    }
    return _item;
  }
}
