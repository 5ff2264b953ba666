/*
 * Defines the Room database behind the app's local store: fifteen tables, the checks that their
 * on-disk shape matches what the code expects, and five lazily created DAOs. createOpenHelper
 * gives Room a RoomOpenHelper delegate that creates, drops and validates the tables. It then asks
 * the configured factory for the SQLite helper, and Room calls the delegate's callbacks as the
 * database is created, migrated and opened. createAllTables, dropAllTables, onValidateSchema, the
 * invalidation tracker list and clearAllTables all name the same fifteen tables, so a table added
 * or removed in one place must be changed in all five. The DAO getters share this object as their
 * lock and each caches one instance.
 */
package com.lanvonor.ods.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanvonor.ods.database.dao.BizManagerDao;
import com.lanvonor.ods.database.dao.BizManagerDao_Impl;
import com.lanvonor.ods.database.dao.ConfigDao;
import com.lanvonor.ods.database.dao.ConfigDao_Impl;
import com.lanvonor.ods.database.dao.FormDao;
import com.lanvonor.ods.database.dao.FormDao_Impl;
import com.lanvonor.ods.database.dao.TempDao;
import com.lanvonor.ods.database.dao.TempDao_Impl;
import com.lanvonor.ods.database.dao.UserDao;
import com.lanvonor.ods.database.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VansDB_Impl extends VansDB {
  /**
   * Each DAO field starts null and is set once by its getter below. volatile lets the getter's
   * unlocked first read see a fully constructed DAO written by another thread, and the
   * double-checked pattern relies on that.
   */
  private volatile UserDao _userDao;

  private volatile FormDao _formDao;

  private volatile TempDao _tempDao;

  private volatile ConfigDao _configDao;

  /**
   * Like the other four DAO fields, this one is only written inside the synchronized block of its
   * getter.
   */
  private volatile BizManagerDao _bizManagerDao;

  /**
   * Builds the SQLite helper Room uses for every connection. The RoomOpenHelper callback decides
   * whether to create, migrate or only validate, and the factory from the configuration supplies
   * the concrete helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 is the schema version, which Room compares with the version stored in the database to
    // choose between creating, migrating or opening as is. The two strings after the delegate are
    // the identity hashes Room checks against room_master_table. The first must equal the value
    // inserted at the end of createAllTables, or opening throws instead of proceeding.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs on a fresh database and again after dropAllTables during a destructive migration.
      // Every statement uses IF NOT EXISTS, so a table that already exists is left as it is rather
      // than replaced or altered.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // login_result is keyed by a single NOT NULL INTEGER id and every other column is nullable
        // TEXT. onValidateSchema expects exactly these affinities and null rules, so a changed
        // column type must be changed in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login_result` (`id` INTEGER NOT NULL, `vanId` TEXT, `userId` TEXT, `sessionKey` TEXT, `timestamp` TEXT, `strSalrNm` TEXT, `strMbrId` TEXT, `strAgnCd` TEXT, `strAgnNm` TEXT, `strAgnTel` TEXT, `strAgnAddr` TEXT, `strAgnAddr2` TEXT, `strAgnBizNum` TEXT, `strDlrCd` TEXT, `strSalrCd` TEXT, `rprvNm` TEXT, `vanagntTel` TEXT, `strPAgnCd` TEXT, `cuYn` TEXT, `errorCode` TEXT, `errorMsg` TEXT, PRIMARY KEY(`id`))");
        // logout_result has the same single INTEGER id key as login_result, plus one nullable TEXT
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logout_result` (`id` INTEGER NOT NULL, `isLogout` TEXT, PRIMARY KEY(`id`))");
        // task_temp, principal_auth, franchisee, biz_reg, application, rntp_code, temp_backup and
        // email_auth each use applicationKey as their sole primary key, so each holds at most one
        // row per key. No table here declares a foreign key, so removing a row in one table leaves
        // the rows with that key in the others.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task_temp` (`userId` TEXT, `vanCode` TEXT, `saveDate` INTEGER, `savedByUser` INTEGER NOT NULL, `workConfigId` INTEGER, `applicationType` TEXT, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        // form_info and config_info are keyed by frmSeq and configSeq and store their version and
        // size values as TEXT. Sorting or comparing those columns in SQL therefore compares
        // strings, so '10' sorts before '9'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `form_info` (`frmSeq` TEXT NOT NULL, `version` TEXT, `serviceCode` TEXT, `frmCode` TEXT, `frmNm` TEXT, `pdfFileSize` TEXT, `xmlFileSize` TEXT, `forcedUpdate` TEXT, `vanCode` TEXT, PRIMARY KEY(`frmSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `principal_auth` (`principalType` TEXT, `bizPlaceType` TEXT, `authType` INTEGER NOT NULL, `officialManagerEmail` TEXT, `applicationKey` TEXT NOT NULL, `name` TEXT, `birth` TEXT, `mobileNo` TEXT, `gender` TEXT, `isForeigner` INTEGER, `phoneAuthSeq` TEXT, `name_id` TEXT, `birthDate_id` INTEGER, `gender_id` TEXT, `rrn_front6_id` TEXT, `issueDate_id` INTEGER, `license_num_front2_01_id` TEXT, `license_num_front2_02_id` TEXT, `license_num_back2_id` TEXT, `idCardType` TEXT, `foreignerIdNum_back7` TEXT, `foreign_serial_number` TEXT, PRIMARY KEY(`applicationKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `franchisee` (`frcExist` TEXT, `registeredAffiliateExist` TEXT, `registerType` TEXT, `tid` TEXT, `tidResult` TEXT, `isTIDChecked` INTEGER NOT NULL, `isUpdateFrcInfo` INTEGER NOT NULL, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `biz_reg` (`bizKind` INTEGER NOT NULL, `bizRegNo` TEXT, `coRegNo` TEXT, `isNonProfitCorp` INTEGER NOT NULL, `bizNm` TEXT, `rprvName` TEXT, `commencementDate` INTEGER, `frcAddressPostNo` TEXT, `frcAddressBase` TEXT, `frcAddressDetail` TEXT, `headAddressPostNo` TEXT, `headAddressBase` TEXT, `headAddressDetail` TEXT, `businessAddressPostNo` TEXT, `businessAddressBase` TEXT, `businessAddressDetail` TEXT, `bstsNmList` TEXT, `bntpNmList` TEXT, `bstsCodeList` TEXT, `bntpCodeList` TEXT, `isTax` INTEGER NOT NULL, `isMajorFrc` INTEGER NOT NULL, `termId` TEXT, `taxId` TEXT, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        // The composite key (docImageType, applicationKey) allows several image rows per
        // application, one per docImageType, and a second insert of the same pair collides with
        // the first. The order inside PRIMARY KEY gives docImageType position 1 and applicationKey
        // position 2, which onValidateSchema checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attach_img_file` (`applicationKey` TEXT NOT NULL, `docImageType` TEXT NOT NULL, `docImageFilePath` TEXT, `docModifiedImageFilePath` TEXT, `isDummyImg` INTEGER NOT NULL, PRIMARY KEY(`docImageType`, `applicationKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `application` (`isAgreeTerms` INTEGER NOT NULL, `termsCode` TEXT, `termsVersion` TEXT, `applicationTempFileMap` TEXT, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rntp_code` (`depth1Code` TEXT, `depth1CodeName` TEXT, `depth2Code` TEXT, `depth2CodeName` TEXT, `depth3Code` TEXT, `depth3CodeName` TEXT, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        // Apart from applicationKey, every column here is nullable TEXT. The column Franchisee is
        // capitalized unlike its neighbours, and the validation map below must use that exact
        // spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp_backup` (`application` TEXT, `attachImageFiles` TEXT, `bizReg` TEXT, `Franchisee` TEXT, `principalAuth` TEXT, `rntpCode` TEXT, `emailAuthEntity` TEXT, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        // agent_seal is keyed by the pair (vanCode, userId), so one userId holds at most one row
        // per vanCode, and both parts must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `agent_seal` (`vanCode` TEXT NOT NULL, `userId` TEXT NOT NULL, `sealImgFilePath` TEXT, PRIMARY KEY(`vanCode`, `userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config_info` (`configSeq` TEXT NOT NULL, `version` TEXT, `fileName` TEXT, `fileSize` TEXT, `vanCode` TEXT, PRIMARY KEY(`configSeq`))");
        // In form_info and config_info the version and size columns are TEXT, but here version is
        // REAL and fileSize is INTEGER, both NOT NULL. onValidateSchema expects these exact
        // affinities, so changing the entity's field types means changing both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `biz_manager_info` (`bizMngSeq` TEXT NOT NULL, `version` REAL NOT NULL, `bizMngNm` TEXT, `filePath` TEXT, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `vanCode` TEXT, `regDttm` TEXT, `sealYn` INTEGER NOT NULL, `dvcModelInfoMap` TEXT, PRIMARY KEY(`bizMngSeq`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `email_auth` (`emailFront` TEXT, `emailBack` TEXT, `isEmailAuthComplete` INTEGER NOT NULL, `applicationKey` TEXT NOT NULL, PRIMARY KEY(`applicationKey`))");
        // room_master_table holds Room's identity hash. It is absent from dropAllTables,
        // clearAllTables and the invalidation tracker list, so the stored hash survives both a
        // destructive migration and a data wipe.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the one hash row instead of adding another, so re-running
        // createAllTables leaves exactly one current value. That value must match the first hash
        // string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '711264200bf4ecb2f86f828695ef6278')");
      }

      // Used when Room rebuilds the schema instead of migrating it. All fifteen entity tables and
      // their rows are dropped, then registered callbacks are told through onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter because no table references another through a foreign key.
        _db.execSQL("DROP TABLE IF EXISTS `login_result`");
        _db.execSQL("DROP TABLE IF EXISTS `logout_result`");
        _db.execSQL("DROP TABLE IF EXISTS `task_temp`");
        _db.execSQL("DROP TABLE IF EXISTS `form_info`");
        _db.execSQL("DROP TABLE IF EXISTS `principal_auth`");
        _db.execSQL("DROP TABLE IF EXISTS `franchisee`");
        _db.execSQL("DROP TABLE IF EXISTS `biz_reg`");
        _db.execSQL("DROP TABLE IF EXISTS `attach_img_file`");
        _db.execSQL("DROP TABLE IF EXISTS `application`");
        _db.execSQL("DROP TABLE IF EXISTS `rntp_code`");
        _db.execSQL("DROP TABLE IF EXISTS `temp_backup`");
        _db.execSQL("DROP TABLE IF EXISTS `agent_seal`");
        _db.execSQL("DROP TABLE IF EXISTS `config_info`");
        _db.execSQL("DROP TABLE IF EXISTS `biz_manager_info`");
        _db.execSQL("DROP TABLE IF EXISTS `email_auth`");
        // mCallbacks can be null when no callbacks were registered, hence the check. The loop
        // reads the size once and calls each callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Room calls this after createAllTables on a new database, so registered callbacks see the
      // full schema and can insert starting rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here. mDatabase is stored and the invalidation tracker is set up on this
      // connection before any callback runs, so a callback that queries or observes tables finds
      // the tracker already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS content-sync triggers before migrations alter tables. This schema
      // declares no FTS table, which matches the empty shadow-table map in
      // createInvalidationTracker.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: with no FTS tables or views there are no triggers or view definitions to recreate
      // after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table, reads the live shape with TableInfo.read and
      // returns at the first table that differs. Only that table is reported, even if later ones
      // also differ. A false result makes Room throw with the Expected/Found text instead of
      // opening; true is returned only when all fifteen tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLoginResult = new HashMap<String, TableInfo.Column>(21);
        // TableInfo.Column takes name, type affinity, not-null flag, primary-key position
        // (1-based, 0 for columns outside the key), default value and origin. For id that is
        // INTEGER, not null, position 1, matching PRIMARY KEY(`id`). The 21 other login_result
        // columns are all nullable TEXT at position 0.
        _columnsLoginResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("vanId", new TableInfo.Column("vanId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("sessionKey", new TableInfo.Column("sessionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strSalrNm", new TableInfo.Column("strSalrNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strMbrId", new TableInfo.Column("strMbrId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnCd", new TableInfo.Column("strAgnCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnNm", new TableInfo.Column("strAgnNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnTel", new TableInfo.Column("strAgnTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnAddr", new TableInfo.Column("strAgnAddr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnAddr2", new TableInfo.Column("strAgnAddr2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strAgnBizNum", new TableInfo.Column("strAgnBizNum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strDlrCd", new TableInfo.Column("strDlrCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strSalrCd", new TableInfo.Column("strSalrCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("rprvNm", new TableInfo.Column("rprvNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("vanagntTel", new TableInfo.Column("vanagntTel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("strPAgnCd", new TableInfo.Column("strPAgnCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("cuYn", new TableInfo.Column("cuYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("errorCode", new TableInfo.Column("errorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginResult.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the CREATE statement declares no foreign keys or indices.
        // TableInfo.equals also compares these sets, so an index added to the SQL must be added
        // here as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginResult = new TableInfo("login_result", _columnsLoginResult, _foreignKeysLoginResult, _indicesLoginResult);
        // Reads the table's current columns, keys and indices from the open database; a table that
        // is missing or shaped differently fails the comparison below.
        final TableInfo _existingLoginResult = TableInfo.read(_db, "login_result");
        // TableInfo.equals compares the table name, the column map (affinity, not-null flag, key
        // position), foreign keys and indices. For example, a column stored as TEXT where INTEGER
        // is expected fails validation.
        if (!_infoLoginResult.equals(_existingLoginResult)) {
          // The message names the table and the entity class it maps to, then prints both
          // TableInfo values so the differing column can be found.
          return new RoomOpenHelper.ValidationResult(false, "login_result(com.lanvonor.ods.database.entity.LoginResultEntity).\n"
                  + " Expected:\n" + _infoLoginResult + "\n"
                  + " Found:\n" + _existingLoginResult);
        }
        // logout_result has two columns: the INTEGER key id at position 1 and nullable TEXT
        // isLogout.
        final HashMap<String, TableInfo.Column> _columnsLogoutResult = new HashMap<String, TableInfo.Column>(2);
        _columnsLogoutResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogoutResult.put("isLogout", new TableInfo.Column("isLogout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogoutResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogoutResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogoutResult = new TableInfo("logout_result", _columnsLogoutResult, _foreignKeysLogoutResult, _indicesLogoutResult);
        final TableInfo _existingLogoutResult = TableInfo.read(_db, "logout_result");
        if (!_infoLogoutResult.equals(_existingLogoutResult)) {
          return new RoomOpenHelper.ValidationResult(false, "logout_result(com.lanvonor.ods.database.entity.LogoutResultEntity).\n"
                  + " Expected:\n" + _infoLogoutResult + "\n"
                  + " Found:\n" + _existingLogoutResult);
        }
        // In task_temp, savedByUser is the only NOT NULL column outside the key, applicationKey is
        // the key at position 1, and saveDate and workConfigId are nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsTaskTemp = new HashMap<String, TableInfo.Column>(7);
        _columnsTaskTemp.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("vanCode", new TableInfo.Column("vanCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("saveDate", new TableInfo.Column("saveDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("savedByUser", new TableInfo.Column("savedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("workConfigId", new TableInfo.Column("workConfigId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("applicationType", new TableInfo.Column("applicationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaskTemp.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTemp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTemp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTemp = new TableInfo("task_temp", _columnsTaskTemp, _foreignKeysTaskTemp, _indicesTaskTemp);
        final TableInfo _existingTaskTemp = TableInfo.read(_db, "task_temp");
        if (!_infoTaskTemp.equals(_existingTaskTemp)) {
          return new RoomOpenHelper.ValidationResult(false, "task_temp(com.lanvonor.ods.database.entity.TaskTmpEntity).\n"
                  + " Expected:\n" + _infoTaskTemp + "\n"
                  + " Found:\n" + _existingTaskTemp);
        }
        // form_info is keyed on frmSeq, and all nine of its columns are TEXT, including both file
        // sizes and forcedUpdate.
        final HashMap<String, TableInfo.Column> _columnsFormInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsFormInfo.put("frmSeq", new TableInfo.Column("frmSeq", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("serviceCode", new TableInfo.Column("serviceCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("frmCode", new TableInfo.Column("frmCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("frmNm", new TableInfo.Column("frmNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("pdfFileSize", new TableInfo.Column("pdfFileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("xmlFileSize", new TableInfo.Column("xmlFileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("forcedUpdate", new TableInfo.Column("forcedUpdate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormInfo.put("vanCode", new TableInfo.Column("vanCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormInfo = new TableInfo("form_info", _columnsFormInfo, _foreignKeysFormInfo, _indicesFormInfo);
        final TableInfo _existingFormInfo = TableInfo.read(_db, "form_info");
        if (!_infoFormInfo.equals(_existingFormInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "form_info(com.lanvonor.ods.database.entity.FormInfoEntity).\n"
                  + " Expected:\n" + _infoFormInfo + "\n"
                  + " Found:\n" + _existingFormInfo);
        }
        // principal_auth has 22 columns. authType is its only NOT NULL column outside the key,
        // while isForeigner, birthDate_id and issueDate_id are nullable INTEGER and the rest are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPrincipalAuth = new HashMap<String, TableInfo.Column>(22);
        _columnsPrincipalAuth.put("principalType", new TableInfo.Column("principalType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("bizPlaceType", new TableInfo.Column("bizPlaceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("authType", new TableInfo.Column("authType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("officialManagerEmail", new TableInfo.Column("officialManagerEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("birth", new TableInfo.Column("birth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("mobileNo", new TableInfo.Column("mobileNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("isForeigner", new TableInfo.Column("isForeigner", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("phoneAuthSeq", new TableInfo.Column("phoneAuthSeq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("name_id", new TableInfo.Column("name_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("birthDate_id", new TableInfo.Column("birthDate_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("gender_id", new TableInfo.Column("gender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("rrn_front6_id", new TableInfo.Column("rrn_front6_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("issueDate_id", new TableInfo.Column("issueDate_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("license_num_front2_01_id", new TableInfo.Column("license_num_front2_01_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("license_num_front2_02_id", new TableInfo.Column("license_num_front2_02_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("license_num_back2_id", new TableInfo.Column("license_num_back2_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("idCardType", new TableInfo.Column("idCardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("foreignerIdNum_back7", new TableInfo.Column("foreignerIdNum_back7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrincipalAuth.put("foreign_serial_number", new TableInfo.Column("foreign_serial_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrincipalAuth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrincipalAuth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrincipalAuth = new TableInfo("principal_auth", _columnsPrincipalAuth, _foreignKeysPrincipalAuth, _indicesPrincipalAuth);
        final TableInfo _existingPrincipalAuth = TableInfo.read(_db, "principal_auth");
        if (!_infoPrincipalAuth.equals(_existingPrincipalAuth)) {
          return new RoomOpenHelper.ValidationResult(false, "principal_auth(com.lanvonor.ods.database.entity.save.PrincipalAuthEntity).\n"
                  + " Expected:\n" + _infoPrincipalAuth + "\n"
                  + " Found:\n" + _existingPrincipalAuth);
        }
        // In franchisee, isTIDChecked and isUpdateFrcInfo are NOT NULL INTEGER, so every row must
        // carry values for them; the other non-key columns are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsFranchisee = new HashMap<String, TableInfo.Column>(8);
        _columnsFranchisee.put("frcExist", new TableInfo.Column("frcExist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("registeredAffiliateExist", new TableInfo.Column("registeredAffiliateExist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("registerType", new TableInfo.Column("registerType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("tidResult", new TableInfo.Column("tidResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("isTIDChecked", new TableInfo.Column("isTIDChecked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("isUpdateFrcInfo", new TableInfo.Column("isUpdateFrcInfo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFranchisee.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFranchisee = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFranchisee = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFranchisee = new TableInfo("franchisee", _columnsFranchisee, _foreignKeysFranchisee, _indicesFranchisee);
        final TableInfo _existingFranchisee = TableInfo.read(_db, "franchisee");
        if (!_infoFranchisee.equals(_existingFranchisee)) {
          return new RoomOpenHelper.ValidationResult(false, "franchisee(com.lanvonor.ods.database.entity.save.FranchiseeEntity).\n"
                  + " Expected:\n" + _infoFranchisee + "\n"
                  + " Found:\n" + _existingFranchisee);
        }
        // biz_reg has 25 columns. bizKind, isNonProfitCorp, isTax and isMajorFrc are NOT NULL
        // INTEGER, commencementDate is nullable INTEGER, and the rest besides applicationKey are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsBizReg = new HashMap<String, TableInfo.Column>(25);
        _columnsBizReg.put("bizKind", new TableInfo.Column("bizKind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bizRegNo", new TableInfo.Column("bizRegNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("coRegNo", new TableInfo.Column("coRegNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("isNonProfitCorp", new TableInfo.Column("isNonProfitCorp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bizNm", new TableInfo.Column("bizNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("rprvName", new TableInfo.Column("rprvName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("commencementDate", new TableInfo.Column("commencementDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("frcAddressPostNo", new TableInfo.Column("frcAddressPostNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("frcAddressBase", new TableInfo.Column("frcAddressBase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("frcAddressDetail", new TableInfo.Column("frcAddressDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("headAddressPostNo", new TableInfo.Column("headAddressPostNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("headAddressBase", new TableInfo.Column("headAddressBase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("headAddressDetail", new TableInfo.Column("headAddressDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("businessAddressPostNo", new TableInfo.Column("businessAddressPostNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("businessAddressBase", new TableInfo.Column("businessAddressBase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("businessAddressDetail", new TableInfo.Column("businessAddressDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bstsNmList", new TableInfo.Column("bstsNmList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bntpNmList", new TableInfo.Column("bntpNmList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bstsCodeList", new TableInfo.Column("bstsCodeList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("bntpCodeList", new TableInfo.Column("bntpCodeList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("isTax", new TableInfo.Column("isTax", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("isMajorFrc", new TableInfo.Column("isMajorFrc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("termId", new TableInfo.Column("termId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("taxId", new TableInfo.Column("taxId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizReg.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBizReg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBizReg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBizReg = new TableInfo("biz_reg", _columnsBizReg, _foreignKeysBizReg, _indicesBizReg);
        final TableInfo _existingBizReg = TableInfo.read(_db, "biz_reg");
        if (!_infoBizReg.equals(_existingBizReg)) {
          return new RoomOpenHelper.ValidationResult(false, "biz_reg(com.lanvonor.ods.database.entity.save.BizRegEntity).\n"
                  + " Expected:\n" + _infoBizReg + "\n"
                  + " Found:\n" + _existingBizReg);
        }
        // Key positions follow the PRIMARY KEY clause, not the column order. docImageType is 1 and
        // applicationKey is 2 even though applicationKey is declared first, so swapping them in
        // either place fails validation.
        final HashMap<String, TableInfo.Column> _columnsAttachImgFile = new HashMap<String, TableInfo.Column>(5);
        _columnsAttachImgFile.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachImgFile.put("docImageType", new TableInfo.Column("docImageType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachImgFile.put("docImageFilePath", new TableInfo.Column("docImageFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachImgFile.put("docModifiedImageFilePath", new TableInfo.Column("docModifiedImageFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachImgFile.put("isDummyImg", new TableInfo.Column("isDummyImg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachImgFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachImgFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachImgFile = new TableInfo("attach_img_file", _columnsAttachImgFile, _foreignKeysAttachImgFile, _indicesAttachImgFile);
        final TableInfo _existingAttachImgFile = TableInfo.read(_db, "attach_img_file");
        if (!_infoAttachImgFile.equals(_existingAttachImgFile)) {
          return new RoomOpenHelper.ValidationResult(false, "attach_img_file(com.lanvonor.ods.database.entity.save.AttachImgFileEntity).\n"
                  + " Expected:\n" + _infoAttachImgFile + "\n"
                  + " Found:\n" + _existingAttachImgFile);
        }
        // In application, isAgreeTerms is the only NOT NULL column besides the key; the terms
        // fields and applicationTempFileMap are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsApplication = new HashMap<String, TableInfo.Column>(5);
        _columnsApplication.put("isAgreeTerms", new TableInfo.Column("isAgreeTerms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplication.put("termsCode", new TableInfo.Column("termsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplication.put("termsVersion", new TableInfo.Column("termsVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplication.put("applicationTempFileMap", new TableInfo.Column("applicationTempFileMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApplication.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplication = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplication = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApplication = new TableInfo("application", _columnsApplication, _foreignKeysApplication, _indicesApplication);
        final TableInfo _existingApplication = TableInfo.read(_db, "application");
        if (!_infoApplication.equals(_existingApplication)) {
          return new RoomOpenHelper.ValidationResult(false, "application(com.lanvonor.ods.database.entity.save.ApplicationEntity).\n"
                  + " Expected:\n" + _infoApplication + "\n"
                  + " Found:\n" + _existingApplication);
        }
        // rntp_code holds three code and name pairs, all nullable TEXT, keyed by applicationKey at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsRntpCode = new HashMap<String, TableInfo.Column>(7);
        _columnsRntpCode.put("depth1Code", new TableInfo.Column("depth1Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("depth1CodeName", new TableInfo.Column("depth1CodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("depth2Code", new TableInfo.Column("depth2Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("depth2CodeName", new TableInfo.Column("depth2CodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("depth3Code", new TableInfo.Column("depth3Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("depth3CodeName", new TableInfo.Column("depth3CodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRntpCode.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRntpCode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRntpCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRntpCode = new TableInfo("rntp_code", _columnsRntpCode, _foreignKeysRntpCode, _indicesRntpCode);
        final TableInfo _existingRntpCode = TableInfo.read(_db, "rntp_code");
        if (!_infoRntpCode.equals(_existingRntpCode)) {
          return new RoomOpenHelper.ValidationResult(false, "rntp_code(com.lanvonor.ods.database.entity.save.BntpCodeEntity).\n"
                  + " Expected:\n" + _infoRntpCode + "\n"
                  + " Found:\n" + _existingRntpCode);
        }
        // The key Franchisee keeps its capital letter. TableInfo compares the column maps by exact
        // key, so it must be spelled as in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTempBackup = new HashMap<String, TableInfo.Column>(8);
        _columnsTempBackup.put("application", new TableInfo.Column("application", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("attachImageFiles", new TableInfo.Column("attachImageFiles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("bizReg", new TableInfo.Column("bizReg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("Franchisee", new TableInfo.Column("Franchisee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("principalAuth", new TableInfo.Column("principalAuth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("rntpCode", new TableInfo.Column("rntpCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("emailAuthEntity", new TableInfo.Column("emailAuthEntity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempBackup.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempBackup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTempBackup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTempBackup = new TableInfo("temp_backup", _columnsTempBackup, _foreignKeysTempBackup, _indicesTempBackup);
        final TableInfo _existingTempBackup = TableInfo.read(_db, "temp_backup");
        if (!_infoTempBackup.equals(_existingTempBackup)) {
          return new RoomOpenHelper.ValidationResult(false, "temp_backup(com.lanvonor.ods.database.entity.save.TempBackupEntity).\n"
                  + " Expected:\n" + _infoTempBackup + "\n"
                  + " Found:\n" + _existingTempBackup);
        }
        // In agent_seal, vanCode is key position 1 and userId is position 2, both NOT NULL,
        // matching PRIMARY KEY(`vanCode`, `userId`).
        final HashMap<String, TableInfo.Column> _columnsAgentSeal = new HashMap<String, TableInfo.Column>(3);
        _columnsAgentSeal.put("vanCode", new TableInfo.Column("vanCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSeal.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAgentSeal.put("sealImgFilePath", new TableInfo.Column("sealImgFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAgentSeal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAgentSeal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAgentSeal = new TableInfo("agent_seal", _columnsAgentSeal, _foreignKeysAgentSeal, _indicesAgentSeal);
        final TableInfo _existingAgentSeal = TableInfo.read(_db, "agent_seal");
        if (!_infoAgentSeal.equals(_existingAgentSeal)) {
          return new RoomOpenHelper.ValidationResult(false, "agent_seal(com.lanvonor.ods.database.entity.AgentSealEntity).\n"
                  + " Expected:\n" + _infoAgentSeal + "\n"
                  + " Found:\n" + _existingAgentSeal);
        }
        // config_info is keyed on configSeq, and version and fileSize are TEXT here, unlike the
        // REAL and INTEGER columns of the same names in biz_manager_info.
        final HashMap<String, TableInfo.Column> _columnsConfigInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsConfigInfo.put("configSeq", new TableInfo.Column("configSeq", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigInfo.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigInfo.put("vanCode", new TableInfo.Column("vanCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigInfo = new TableInfo("config_info", _columnsConfigInfo, _foreignKeysConfigInfo, _indicesConfigInfo);
        final TableInfo _existingConfigInfo = TableInfo.read(_db, "config_info");
        if (!_infoConfigInfo.equals(_existingConfigInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "config_info(com.lanvonor.ods.database.entity.ConfigInfoEntity).\n"
                  + " Expected:\n" + _infoConfigInfo + "\n"
                  + " Found:\n" + _existingConfigInfo);
        }
        // biz_manager_info expects version as REAL and fileSize and sealYn as INTEGER, all NOT
        // NULL, so a database created with other affinities fails here.
        final HashMap<String, TableInfo.Column> _columnsBizManagerInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsBizManagerInfo.put("bizMngSeq", new TableInfo.Column("bizMngSeq", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("version", new TableInfo.Column("version", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("bizMngNm", new TableInfo.Column("bizMngNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("vanCode", new TableInfo.Column("vanCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("regDttm", new TableInfo.Column("regDttm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("sealYn", new TableInfo.Column("sealYn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBizManagerInfo.put("dvcModelInfoMap", new TableInfo.Column("dvcModelInfoMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBizManagerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBizManagerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBizManagerInfo = new TableInfo("biz_manager_info", _columnsBizManagerInfo, _foreignKeysBizManagerInfo, _indicesBizManagerInfo);
        final TableInfo _existingBizManagerInfo = TableInfo.read(_db, "biz_manager_info");
        if (!_infoBizManagerInfo.equals(_existingBizManagerInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "biz_manager_info(com.lanvonor.ods.database.entity.BizManagerInfoEntity).\n"
                  + " Expected:\n" + _infoBizManagerInfo + "\n"
                  + " Found:\n" + _existingBizManagerInfo);
        }
        // In email_auth, isEmailAuthComplete is the NOT NULL INTEGER column, and the two email
        // parts are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmailAuth = new HashMap<String, TableInfo.Column>(4);
        _columnsEmailAuth.put("emailFront", new TableInfo.Column("emailFront", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailAuth.put("emailBack", new TableInfo.Column("emailBack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailAuth.put("isEmailAuthComplete", new TableInfo.Column("isEmailAuthComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailAuth.put("applicationKey", new TableInfo.Column("applicationKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailAuth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmailAuth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmailAuth = new TableInfo("email_auth", _columnsEmailAuth, _foreignKeysEmailAuth, _indicesEmailAuth);
        final TableInfo _existingEmailAuth = TableInfo.read(_db, "email_auth");
        if (!_infoEmailAuth.equals(_existingEmailAuth)) {
          return new RoomOpenHelper.ValidationResult(false, "email_auth(com.lanvonor.ods.database.entity.save.EmailAuthEntity).\n"
                  + " Expected:\n" + _infoEmailAuth + "\n"
                  + " Found:\n" + _existingEmailAuth);
        }
        // Reached only after every one of the fifteen tables matched; the null means there is no
        // message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "711264200bf4ecb2f86f828695ef6278", "9fdacd940b36bd7ef487771ba11a8307");
    // The helper configuration takes the context and database name from Room's
    // DatabaseConfiguration and installs the RoomOpenHelper above as its callback, which is how
    // create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whatever SQLite implementation the builder
    // chose decides the concrete helper returned.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose writes should notify observers; a table left out would still be
   * written, but queries observing it would not be refreshed. Both maps are empty because there
   * are no FTS shadow tables or views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are SQL table names, not entity class names, and must match the names in
    // createAllTables exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "login_result","logout_result","task_temp","form_info","principal_auth","franchisee","biz_reg","attach_img_file","application","rntp_code","temp_backup","agent_seal","config_info","biz_manager_info","email_auth");
  }

  /**
   * Deletes every row from the fifteen tables but keeps the tables themselves and
   * room_master_table, then compacts the database.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database may itself run creation or migration through the callback set
    // up in createOpenHelper.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction. setTransactionSuccessful is reached only if every
      // DELETE succeeds; otherwise endTransaction rolls them all back and the tables keep their
      // rows.
      super.beginTransaction();
      // DELETE order does not matter, since no foreign key links these tables.
      _db.execSQL("DELETE FROM `login_result`");
      _db.execSQL("DELETE FROM `logout_result`");
      _db.execSQL("DELETE FROM `task_temp`");
      _db.execSQL("DELETE FROM `form_info`");
      _db.execSQL("DELETE FROM `principal_auth`");
      _db.execSQL("DELETE FROM `franchisee`");
      _db.execSQL("DELETE FROM `biz_reg`");
      _db.execSQL("DELETE FROM `attach_img_file`");
      _db.execSQL("DELETE FROM `application`");
      _db.execSQL("DELETE FROM `rntp_code`");
      _db.execSQL("DELETE FROM `temp_backup`");
      _db.execSQL("DELETE FROM `agent_seal`");
      _db.execSQL("DELETE FROM `config_info`");
      _db.execSQL("DELETE FROM `biz_manager_info`");
      _db.execSQL("DELETE FROM `email_auth`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success and on failure, so the checkpoint and VACUUM below also
      // run after a rollback.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main database so VACUUM can reclaim
      // the freed pages. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had a transaction open, the
      // nested begin above leaves it open after endTransaction, and the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database so that pages freed by the deletes are released and the file
        // shrinks on disk.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one cached UserDao and creates it on first call; the unlocked check serves later
   * calls without taking the lock.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database object, the same lock the other four getters use, and re-checks the
      // field because another thread may have created the DAO between the first check and getting
      // the lock.
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Reading the field inside the lock means every caller, including one that lost the race,
        // gets the same instance.
        return _userDao;
      }
    }
  }

  /**
   * Same double-checked creation as userDao, for FormDao; the instance is built with this database
   * and reused for its lifetime.
   */
  @Override
  public FormDao formDao() {
    if (_formDao != null) {
      return _formDao;
    } else {
      synchronized(this) {
        if(_formDao == null) {
          _formDao = new FormDao_Impl(this);
        }
        return _formDao;
      }
    }
  }

  /**
   * Same double-checked creation for TempDao, using the shared lock on this object.
   */
  @Override
  public TempDao tempDao() {
    if (_tempDao != null) {
      return _tempDao;
    } else {
      synchronized(this) {
        if(_tempDao == null) {
          _tempDao = new TempDao_Impl(this);
        }
        return _tempDao;
      }
    }
  }

  /**
   * Same double-checked creation for ConfigDao, using the shared lock on this object.
   */
  @Override
  public ConfigDao configDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  /**
   * Same double-checked creation for BizManagerDao, using the shared lock on this object.
   */
  @Override
  public BizManagerDao bizManagerDao() {
    if (_bizManagerDao != null) {
      return _bizManagerDao;
    } else {
      synchronized(this) {
        if(_bizManagerDao == null) {
          _bizManagerDao = new BizManagerDao_Impl(this);
        }
        return _bizManagerDao;
      }
    }
  }
}
