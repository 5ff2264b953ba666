/*
 * Stores, reads and removes rows of nine SQLite tables, each with an applicationKey column:
 * task_temp, principal_auth, email_auth, franchisee, biz_reg, attach_img_file, application,
 * rntp_code and temp_backup. Writes use insertion adapters running INSERT OR REPLACE, or shared
 * UPDATE and DELETE statements, and each write runs in its own transaction on the RoomDatabase
 * given to the constructor. Reads come in two forms: blocking methods that query once and free
 * their pooled query, and LiveData methods that keep one bound query and re-run it whenever the
 * table they name changes. Private converters turn the current cursor row back into an entity by
 * looking up columns by name. The three AllTempInfo methods run superclass logic inside one shared
 * transaction.
 */
package com.lanvonor.ods.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvonor.ods.database.converter.DateConverter;
import com.lanvonor.ods.database.converter.TempBackupConverter;
import com.lanvonor.ods.database.entity.TaskTmpEntity;
import com.lanvonor.ods.database.entity.TaskTmpResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.database.entity.save.PhoneAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.database.entity.save.TempBackupEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete implementation of the abstract TempDao. Each overridden method works through __db and
 * the adapters and shared statements built once in the constructor, so one instance can serve many
 * calls without compiling its SQL again.
 */
public final class TempDao_Impl extends TempDao {
  /**
   * The one database that every adapter, shared statement and query in this class runs against.
   * Adapters and statements are tied to it at construction, so they cannot be pointed at a
   * different database later.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter pairs one INSERT OR REPLACE statement with a bind method that copies an
   * entity's getters into numbered parameters. The adapter compiles that statement on first use
   * and reuses it on later inserts.
   */
  private final EntityInsertionAdapter<TaskTmpEntity> __insertionAdapterOfTaskTmpEntity;

  private final EntityInsertionAdapter<PrincipalAuthEntity> __insertionAdapterOfPrincipalAuthEntity;

  private final EntityInsertionAdapter<EmailAuthEntity> __insertionAdapterOfEmailAuthEntity;

  private final EntityInsertionAdapter<FranchiseeEntity> __insertionAdapterOfFranchiseeEntity;

  private final EntityInsertionAdapter<BizRegEntity> __insertionAdapterOfBizRegEntity;

  private final EntityInsertionAdapter<AttachImgFileEntity> __insertionAdapterOfAttachImgFileEntity;

  private final EntityInsertionAdapter<ApplicationEntity> __insertionAdapterOfApplicationEntity;

  private final EntityInsertionAdapter<BntpCodeEntity> __insertionAdapterOfBntpCodeEntity;

  private final EntityInsertionAdapter<TempBackupEntity> __insertionAdapterOfTempBackupEntity;

  /**
   * Shared statements hold fixed UPDATE or DELETE SQL. A caller acquires one, binds its ?
   * parameters, executes it and releases it. While one caller holds the compiled statement, a
   * concurrent caller gets a freshly compiled one instead of waiting.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTmpTaskDate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTmpTask;

  private final SharedSQLiteStatement __preparedStmtOfDeletePrincipalAuth;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEmailAuth;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFranchisee;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBizReg;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachImageFile;

  /**
   * Unlike the plain attach image delete, this statement also filters on docImageType, so other
   * image rows under the same key stay in place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachImageFileByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteApplication;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBntpCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBackupTemp;

  /**
   * The only statement here with no key filter. It empties the whole temp_backup table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBackupTemp;

  /**
   * Only builds the adapter and statement holders. No SQL is compiled or run here, so construction
   * does not touch the database file. The SQL strings are compiled lazily when a method first
   * acquires them.
   */
  public TempDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskTmpEntity = new EntityInsertionAdapter<TaskTmpEntity>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes the parameter positions used by bind below: 1 userId, 2 vanCode,
        // 3 saveDate, 4 savedByUser, 5 workConfigId, 6 applicationType, 7 applicationKey. Adding
        // or moving a column means renumbering every later bind index. OR REPLACE first deletes
        // any existing row that clashes with the table's unique constraint, so saving the same
        // task again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `task_temp` (`userId`,`vanCode`,`saveDate`,`savedByUser`,`workConfigId`,`applicationType`,`applicationKey`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskTmpEntity value) {
        // Each reference-typed field needs this null branch. Android's statement binding rejects a
        // null passed to bindString, so SQL NULL has to be bound explicitly.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getVanCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVanCode());
        }
        // The Date is stored as the Long returned by DateConverter.toTimestamp. A null result
        // becomes a NULL column, which the reader can turn back into a null date.
        final Long _tmp = DateConverter.toTimestamp(value.getSaveDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Booleans are stored as 1 or 0, so savedByUser is never bound as NULL in rows this
        // adapter writes.
        final int _tmp_1 = value.isSavedByUser() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // workConfigId is a boxed number, so a missing value stays NULL instead of being written
        // as 0.
        if (value.getWorkConfigId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getWorkConfigId());
        }
        if (value.getApplicationType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApplicationType());
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfPrincipalAuthEntity = new EntityInsertionAdapter<PrincipalAuthEntity>(__db) {
      @Override
      public String createQuery() {
        // The statement has twenty-two parameters. Positions 1 to 5 are the entity's own fields, 6
        // to 11 the flattened phone auth result, and 12 to 22 the flattened ID card fields, all in
        // exactly this column order.
        return "INSERT OR REPLACE INTO `principal_auth` (`principalType`,`bizPlaceType`,`authType`,`officialManagerEmail`,`applicationKey`,`name`,`birth`,`mobileNo`,`gender`,`isForeigner`,`phoneAuthSeq`,`name_id`,`birthDate_id`,`gender_id`,`rrn_front6_id`,`issueDate_id`,`license_num_front2_01_id`,`license_num_front2_02_id`,`license_num_back2_id`,`idCardType`,`foreignerIdNum_back7`,`foreign_serial_number`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrincipalAuthEntity value) {
        if (value.getPrincipalType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrincipalType());
        }
        if (value.getBizPlaceType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBizPlaceType());
        }
        // authType is bound as a number with no null branch, so it is never bound as NULL.
        stmt.bindLong(3, value.getAuthType());
        if (value.getOfficialManagerEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOfficialManagerEmail());
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApplicationKey());
        }
        // The phone auth result has no table of its own. Its fields are flattened into columns 6
        // to 11 of the same principal_auth row.
        final PhoneAuthEntity _tmpPhoneAuthResult = value.getPhoneAuthResult();
        if (_tmpPhoneAuthResult != null) {
          if (_tmpPhoneAuthResult.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpPhoneAuthResult.getName());
          }
          if (_tmpPhoneAuthResult.getBirth() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpPhoneAuthResult.getBirth());
          }
          if (_tmpPhoneAuthResult.getMobileNo() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpPhoneAuthResult.getMobileNo());
          }
          if (_tmpPhoneAuthResult.getGender() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpPhoneAuthResult.getGender());
          }
          // isForeigner is written as 0 or 1 whenever a phone auth result exists. This is what
          // later makes the reader rebuild a non-null PhoneAuthEntity for this row, even when
          // every string field of the result was null.
          final int _tmp = _tmpPhoneAuthResult.isForeigner() ? 1 : 0;
          stmt.bindLong(10, _tmp);
          if (_tmpPhoneAuthResult.getPhoneAuthSeq() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpPhoneAuthResult.getPhoneAuthSeq());
          }
        } else {
          // With no phone auth result, all six of its columns are still bound, here to NULL. The
          // compiled statement is reused between inserts and keeps earlier bindings, so leaving
          // any slot unbound could write a previous entity's value into this row.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        // The ID card object is flattened the same way into columns 12 to 22. Its two Date fields,
        // birthDate_id and issueDate_id, go through DateConverter.toTimestamp like the other
        // dates.
        final IdCardEntity _tmpIdCardEntity = value.getIdCardEntity();
        if (_tmpIdCardEntity != null) {
          if (_tmpIdCardEntity.getName_id() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpIdCardEntity.getName_id());
          }
          final Long _tmp_1 = DateConverter.toTimestamp(_tmpIdCardEntity.getBirthDate_id());
          if (_tmp_1 == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmp_1);
          }
          if (_tmpIdCardEntity.getGender_id() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpIdCardEntity.getGender_id());
          }
          if (_tmpIdCardEntity.getRrn_front6_id() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpIdCardEntity.getRrn_front6_id());
          }
          final Long _tmp_2 = DateConverter.toTimestamp(_tmpIdCardEntity.getIssueDate_id());
          if (_tmp_2 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindLong(16, _tmp_2);
          }
          if (_tmpIdCardEntity.getLicense_num_front2_01_id() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpIdCardEntity.getLicense_num_front2_01_id());
          }
          if (_tmpIdCardEntity.getLicense_num_front2_02_id() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpIdCardEntity.getLicense_num_front2_02_id());
          }
          if (_tmpIdCardEntity.getLicense_num_back2_id() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpIdCardEntity.getLicense_num_back2_id());
          }
          if (_tmpIdCardEntity.getIdCardType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpIdCardEntity.getIdCardType());
          }
          if (_tmpIdCardEntity.getForeignerIdNum_back7() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpIdCardEntity.getForeignerIdNum_back7());
          }
          if (_tmpIdCardEntity.getForeign_serial_number() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpIdCardEntity.getForeign_serial_number());
          }
        } else {
          // All eleven ID card columns become NULL when the entity has no ID card. The reader maps
          // exactly this all-NULL state back to a null IdCardEntity.
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    this.__insertionAdapterOfEmailAuthEntity = new EntityInsertionAdapter<EmailAuthEntity>(__db) {
      @Override
      public String createQuery() {
        // Four parameters in this order: emailFront, emailBack, the completion flag as 1 or 0,
        // then applicationKey.
        return "INSERT OR REPLACE INTO `email_auth` (`emailFront`,`emailBack`,`isEmailAuthComplete`,`applicationKey`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmailAuthEntity value) {
        if (value.getEmailFront() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmailFront());
        }
        if (value.getEmailBack() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmailBack());
        }
        // The completion flag is converted to 1 or 0 here, so rows written by this adapter never
        // hold NULL in isEmailAuthComplete.
        final int _tmp = value.getIsEmailAuthComplete() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getApplicationKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfFranchiseeEntity = new EntityInsertionAdapter<FranchiseeEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight parameters. Positions 6 and 7 are the two flags stored as 1 or 0, and the rest are
        // strings or NULL, with applicationKey last.
        return "INSERT OR REPLACE INTO `franchisee` (`frcExist`,`registeredAffiliateExist`,`registerType`,`tid`,`tidResult`,`isTIDChecked`,`isUpdateFrcInfo`,`applicationKey`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FranchiseeEntity value) {
        if (value.getFrcExist() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFrcExist());
        }
        if (value.getRegisteredAffiliateExist() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegisteredAffiliateExist());
        }
        if (value.getRegisterType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegisterType());
        }
        if (value.getTid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTid());
        }
        if (value.getTidResult() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTidResult());
        }
        final int _tmp = value.isTIDChecked() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.isUpdateFrcInfo() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getApplicationKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfBizRegEntity = new EntityInsertionAdapter<BizRegEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-five parameters in this column order. bizKind (1) is bound as a plain number,
        // commencementDate (7) is a converted Date, the four lists (17 to 20) are single strings,
        // the two flags (21 and 22) are 1 or 0, and applicationKey is last (25).
        return "INSERT OR REPLACE INTO `biz_reg` (`bizKind`,`bizRegNo`,`coRegNo`,`isNonProfitCorp`,`bizNm`,`rprvName`,`commencementDate`,`frcAddressPostNo`,`frcAddressBase`,`frcAddressDetail`,`headAddressPostNo`,`headAddressBase`,`headAddressDetail`,`businessAddressPostNo`,`businessAddressBase`,`businessAddressDetail`,`bstsNmList`,`bntpNmList`,`bstsCodeList`,`bntpCodeList`,`isTax`,`isMajorFrc`,`termId`,`taxId`,`applicationKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BizRegEntity value) {
        // bizKind has no null branch and is always written as a number.
        stmt.bindLong(1, value.getBizKind());
        if (value.getBizRegNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBizRegNo());
        }
        if (value.getCoRegNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoRegNo());
        }
        final int _tmp = value.isNonProfitCorp() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getBizNm() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBizNm());
        }
        if (value.getRprvName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRprvName());
        }
        final Long _tmp_1 = DateConverter.toTimestamp(value.getCommencementDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getFrcAddressPostNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFrcAddressPostNo());
        }
        if (value.getFrcAddressBase() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrcAddressBase());
        }
        if (value.getFrcAddressDetail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFrcAddressDetail());
        }
        if (value.getHeadAddressPostNo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHeadAddressPostNo());
        }
        if (value.getHeadAddressBase() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHeadAddressBase());
        }
        if (value.getHeadAddressDetail() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHeadAddressDetail());
        }
        if (value.getBusinessAddressPostNo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBusinessAddressPostNo());
        }
        if (value.getBusinessAddressBase() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBusinessAddressBase());
        }
        if (value.getBusinessAddressDetail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBusinessAddressDetail());
        }
        // Each of the four lists goes into one text column using DateConverter.toJson and comes
        // back with DateConverter.toList in the reader. The two conversions must remain inverses
        // of each other for the lists to survive a save and load. A null string is stored as NULL.
        final String _tmp_2 = DateConverter.toJson(value.getBstsNmList());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        final String _tmp_3 = DateConverter.toJson(value.getBntpNmList());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = DateConverter.toJson(value.getBstsCodeList());
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = DateConverter.toJson(value.getBntpCodeList());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final int _tmp_6 = value.isTax() ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final int _tmp_7 = value.isMajorFrc() ? 1 : 0;
        stmt.bindLong(22, _tmp_7);
        if (value.getTermId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTermId());
        }
        if (value.getTaxId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTaxId());
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfAttachImgFileEntity = new EntityInsertionAdapter<AttachImgFileEntity>(__db) {
      @Override
      public String createQuery() {
        // In this table applicationKey is parameter 1, not the last parameter as in the other
        // tables. The bind indices below follow this order.
        return "INSERT OR REPLACE INTO `attach_img_file` (`applicationKey`,`docImageType`,`docImageFilePath`,`docModifiedImageFilePath`,`isDummyImg`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttachImgFileEntity value) {
        if (value.getApplicationKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getApplicationKey());
        }
        if (value.getDocImageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocImageType());
        }
        if (value.getDocImageFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDocImageFilePath());
        }
        if (value.getDocModifiedImageFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocModifiedImageFilePath());
        }
        // The dummy-image flag is always written as 1 or 0.
        final int _tmp = value.isDummyImg() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfApplicationEntity = new EntityInsertionAdapter<ApplicationEntity>(__db) {
      @Override
      public String createQuery() {
        // The file map is stored as the string DateConverter.toJson produces from
        // applicationTempFileMap. The application reader rebuilds it with DateConverter.toHashMap,
        // so those two methods must stay compatible.
        return "INSERT OR REPLACE INTO `application` (`isAgreeTerms`,`termsCode`,`termsVersion`,`applicationTempFileMap`,`applicationKey`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationEntity value) {
        final int _tmp = value.isAgreeTerms() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getTermsCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTermsCode());
        }
        if (value.getTermsVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTermsVersion());
        }
        final String _tmp_1 = DateConverter.toJson(value.getApplicationTempFileMap());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfBntpCodeEntity = new EntityInsertionAdapter<BntpCodeEntity>(__db) {
      @Override
      public String createQuery() {
        // BntpCodeEntity rows go to the rntp_code table. Every read and delete for this entity in
        // this class names rntp_code as well, so a table rename must change all of those SQL
        // strings together.
        return "INSERT OR REPLACE INTO `rntp_code` (`depth1Code`,`depth1CodeName`,`depth2Code`,`depth2CodeName`,`depth3Code`,`depth3CodeName`,`applicationKey`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BntpCodeEntity value) {
        if (value.getDepth1Code() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDepth1Code());
        }
        if (value.getDepth1CodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDepth1CodeName());
        }
        if (value.getDepth2Code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDepth2Code());
        }
        if (value.getDepth2CodeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDepth2CodeName());
        }
        if (value.getDepth3Code() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDepth3Code());
        }
        if (value.getDepth3CodeName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDepth3CodeName());
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getApplicationKey());
        }
      }
    };
    this.__insertionAdapterOfTempBackupEntity = new EntityInsertionAdapter<TempBackupEntity>(__db) {
      @Override
      public String createQuery() {
        // Each of the first seven parameters holds a whole entity, or the list of image entities,
        // turned into one string by TempBackupConverter.toJson. One temp_backup row therefore
        // holds copies from the other entity types for a single applicationKey. The column name
        // Franchisee starts with a capital letter, and the reader looks it up with that same
        // spelling.
        return "INSERT OR REPLACE INTO `temp_backup` (`application`,`attachImageFiles`,`bizReg`,`Franchisee`,`principalAuth`,`rntpCode`,`emailAuthEntity`,`applicationKey`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempBackupEntity value) {
        // A null sub-entity, or a null from the converter, is stored as NULL. On read, the
        // matching TempBackupConverter method receives that null string, and its result is set on
        // the entity unchanged.
        final String _tmp = TempBackupConverter.toJson(value.getApplication());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = TempBackupConverter.toJson(value.getAttachImageFiles());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = TempBackupConverter.toJson(value.getBizReg());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = TempBackupConverter.toJson(value.getFranchisee());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = TempBackupConverter.toJson(value.getPrincipalAuth());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5 = TempBackupConverter.toJson(value.getRntpCode());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        final String _tmp_6 = TempBackupConverter.toJson(value.getEmailAuthEntity());
        if (_tmp_6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_6);
        }
        if (value.getApplicationKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getApplicationKey());
        }
      }
    };
    this.__preparedStmtOfUpdateTmpTaskDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only saveDate on task_temp rows whose key matches. Parameter 1 is the date and
        // parameter 2 the key, matching the order bound in updateTmpTaskDate.
        final String _query = "UPDATE task_temp SET saveDate = ? WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTmpTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Each per-table delete removes every row with the given key. If a table ever holds
        // several rows for one key, all of them go, and the returned count shows how many.
        final String _query = "DELETE FROM task_temp WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePrincipalAuth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM principal_auth WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmailAuth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM email_auth WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFranchisee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM franchisee WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBizReg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM biz_reg WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachImageFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attach_img_file WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachImageFileByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is applicationKey and parameter 2 is docImageType, the order the
        // two-argument deleteAttachImageFileInfo binds them.
        final String _query = "DELETE FROM attach_img_file WHERE applicationKey = ? AND docImageType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteApplication = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM application WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBntpCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rntp_code WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBackupTemp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM temp_backup WHERE applicationKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBackupTemp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no parameters, so deleteAllBackupTempInfo binds nothing before it executes.
        final String _query = "DELETE FROM temp_backup";
        return _query;
      }
    };
  }

  /**
   * Inserts one task row in its own transaction and returns the SQLite row id of the written row.
   * Under OR REPLACE a clashing old row is deleted first, so the returned id belongs to the new
   * row. If binding or inserting throws, setTransactionSuccessful is skipped and endTransaction
   * rolls the write back.
   */
  @Override
  public long insertTmpTask(final TaskTmpEntity tmpTaskInfo) {
    // Room's check that rejects this blocking call when it comes from a coroutine context tied to
    // a suspending transaction that the current thread is not running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTaskTmpEntity.insertAndReturnId(tmpTaskInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insertTmpTask but calls insert, which discards the row
   * id, so nothing is returned. The embedded phone auth and ID card objects are written into the
   * same row in this single statement.
   */
  @Override
  public void insertPrincipalAuthInfo(final PrincipalAuthEntity principalAuhInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrincipalAuthEntity.insert(principalAuhInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the new email_auth row. The transaction's only purpose is to make the
   * single insert commit or roll back as a unit.
   */
  @Override
  public long insertEmailAuthInfo(final EmailAuthEntity emailAuthInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEmailAuthEntity.insertAndReturnId(emailAuthInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes or replaces the franchisee row in its own transaction and returns nothing. A failure
   * inside insert propagates to the caller after the rollback.
   */
  @Override
  public void insertFranchiseeInfo(final FranchiseeEntity franchiseeInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFranchiseeEntity.insert(franchiseeInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the business registration row. All four list fields are converted to
   * strings inside bind, within the same transaction.
   */
  @Override
  public long insertBizRegInfo(final BizRegEntity bizRegInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBizRegEntity.insertAndReturnId(bizRegInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one image row and returns its row id. Whether a second image of the same type for the
   * same key replaces the first depends on the table's unique constraint, which OR REPLACE
   * applies.
   */
  @Override
  public long insertAttachImageFileInfo(final AttachImgFileEntity attachImgFileInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAttachImgFileEntity.insertAndReturnId(attachImgFileInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes or replaces the application row, including its file map converted to a string, and
   * returns nothing.
   */
  @Override
  public void insertApplicationInfo(final ApplicationEntity applicationEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApplicationEntity.insert(applicationEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the code entity to the rntp_code table and returns nothing. The parameter name differs
   * from the entity type, but both refer to the same object.
   */
  @Override
  public void insertBntpCodeInfo(final BntpCodeEntity rntpCodeInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBntpCodeEntity.insert(rntpCodeInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the backup snapshot row. Each serialized sub-entity is produced inside bind, so a
   * converter that throws makes the transaction roll back with no partial row written.
   */
  @Override
  public void insertBackupTempInfo(final TempBackupEntity tempBackupInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempBackupEntity.insert(tempBackupInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds both parameters before opening the transaction, then returns the number of rows changed.
   * A null appKey binds NULL, and because applicationKey = NULL is never true in SQL, that changes
   * nothing and returns 0. The statement is released in finally after endTransaction, so it is
   * handed back whether or not the update failed.
   */
  @Override
  public int updateTmpTaskDate(final String appKey, final Date saveDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTmpTaskDate.acquire();
    int _argIndex = 1;
    final Long _tmp = DateConverter.toTimestamp(saveDate);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The index is set to the fixed position of the second ? rather than incremented, so it stays
    // tied to the SQL's parameter order.
    _argIndex = 2;
    if (appKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTmpTaskDate.release(_stmt);
    }
  }

  /**
   * Returns how many task_temp rows with this key were removed. A result of 0 means no row
   * matched, which also happens for a null key.
   */
  @Override
  public int deleteTmpTaskInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    // acquire must be paired with the release in finally. The statement is held from here until
    // the delete finishes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTmpTask.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTmpTask.release(_stmt);
    }
  }

  /**
   * Removes the principal_auth rows for the key. Because the phone auth and ID card data are
   * stored in the same row, both go with it, and the count covers whole rows.
   */
  @Override
  public int deletePrincipalAuthInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrincipalAuth.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePrincipalAuth.release(_stmt);
    }
  }

  /**
   * Deletes the email_auth rows for the key and returns how many were removed. It follows the same
   * acquire, bind, transaction and release order as the other deletes.
   */
  @Override
  public int deleteEmailAuth(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmailAuth.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmailAuth.release(_stmt);
    }
  }

  /**
   * Deletes the franchisee rows for the key. Binding happens before beginTransaction, so a binding
   * failure never opens a transaction.
   */
  @Override
  public int deleteFranchiseeInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFranchisee.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFranchisee.release(_stmt);
    }
  }

  /**
   * Deletes the biz_reg rows for the key and returns the count. Observers of getBizRegInfo for
   * that key then receive null on their next re-run.
   */
  @Override
  public int deleteBizRegInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBizReg.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBizReg.release(_stmt);
    }
  }

  /**
   * Deletes every image row for the key, whatever its docImageType, and returns how many went. A
   * key with three images returns 3.
   */
  @Override
  public int deleteAttachImageFileInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachImageFile.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAttachImageFile.release(_stmt);
    }
  }

  /**
   * Removes only rows that match both the key and the image type, and a null for either argument
   * matches nothing. For example, with image rows of types A, B and C under one key, passing B
   * leaves A and C and returns 1.
   */
  @Override
  public int deleteAttachImageFileInfo(final String selectedAppKey, final String docImageType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachImageFileByType.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    _argIndex = 2;
    if (docImageType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, docImageType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAttachImageFileByType.release(_stmt);
    }
  }

  /**
   * Deletes the application rows for the key. getApplicationInfoSync() with no argument will no
   * longer list them afterwards.
   */
  @Override
  public int deleteApplicationInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApplication.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteApplication.release(_stmt);
    }
  }

  /**
   * Deletes from rntp_code, the table BntpCodeEntity is stored in, and returns the number of rows
   * removed.
   */
  @Override
  public int deleteBntpCodeInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBntpCode.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBntpCode.release(_stmt);
    }
  }

  /**
   * Deletes only the backup row for this key. Backups for other keys stay, unlike
   * deleteAllBackupTempInfo.
   */
  @Override
  public int deleteBackupTempInfo(final String selectedAppKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBackupTemp.acquire();
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, selectedAppKey);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBackupTemp.release(_stmt);
    }
  }

  /**
   * Returns the number of backup rows removed across all keys. On an empty table it returns 0.
   */
  @Override
  public int deleteAllBackupTempInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBackupTemp.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBackupTemp.release(_stmt);
    }
  }

  /**
   * Runs a query built by the caller, so which columns exist depends on that SQL. The LiveData
   * re-runs it while it is observed and task_temp is invalidated. Only task_temp is registered, so
   * writes to other tables that the query might read do not cause a refresh on their own.
   */
  @Override
  public LiveData<List<TaskTmpResultEntity>> getTmpTaskList(final SupportSQLiteQuery sql) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"task_temp"}, false, new Callable<List<TaskTmpResultEntity>>() {
      @Override
      public List<TaskTmpResultEntity> call() throws Exception {
        // The caller's query object is used directly, and this code acquires no pooled statement,
        // so only the cursor is closed afterwards.
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
          // CursorUtil.getColumnIndex returns -1 for a column the query did not select. Each field
          // whose column is missing is skipped below and keeps the default TaskTmpResultEntity
          // gives it.
          final int _cursorIndexOfBizRegNo = CursorUtil.getColumnIndex(_cursor, "bizRegNo");
          final int _cursorIndexOfBizNm = CursorUtil.getColumnIndex(_cursor, "bizNm");
          final int _cursorIndexOfFrcAddressPostNo = CursorUtil.getColumnIndex(_cursor, "frcAddressPostNo");
          final int _cursorIndexOfFrcAddressBase = CursorUtil.getColumnIndex(_cursor, "frcAddressBase");
          final int _cursorIndexOfFrcAddressDetail = CursorUtil.getColumnIndex(_cursor, "frcAddressDetail");
          final int _cursorIndexOfBizPlaceType = CursorUtil.getColumnIndex(_cursor, "bizPlaceType");
          final int _cursorIndexOfApplicationType = CursorUtil.getColumnIndex(_cursor, "applicationType");
          final int _cursorIndexOfSaveDate = CursorUtil.getColumnIndex(_cursor, "saveDate");
          final int _cursorIndexOfWorkConfigId = CursorUtil.getColumnIndex(_cursor, "workConfigId");
          final int _cursorIndexOfApplicationKey = CursorUtil.getColumnIndex(_cursor, "applicationKey");
          // The list is sized from the row count, so adding items does not grow it. An empty
          // result gives an empty list, never null.
          final List<TaskTmpResultEntity> _result = new ArrayList<TaskTmpResultEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TaskTmpResultEntity _item;
            _item = new TaskTmpResultEntity();
            final String _tmpBizRegNo;
            if (_cursorIndexOfBizRegNo != -1) {
              _tmpBizRegNo = _cursor.getString(_cursorIndexOfBizRegNo);
              _item.setBizRegNo(_tmpBizRegNo);
            }
            final String _tmpBizNm;
            if (_cursorIndexOfBizNm != -1) {
              _tmpBizNm = _cursor.getString(_cursorIndexOfBizNm);
              _item.setBizNm(_tmpBizNm);
            }
            final String _tmpFrcAddressPostNo;
            if (_cursorIndexOfFrcAddressPostNo != -1) {
              _tmpFrcAddressPostNo = _cursor.getString(_cursorIndexOfFrcAddressPostNo);
              _item.setFrcAddressPostNo(_tmpFrcAddressPostNo);
            }
            final String _tmpFrcAddressBase;
            if (_cursorIndexOfFrcAddressBase != -1) {
              _tmpFrcAddressBase = _cursor.getString(_cursorIndexOfFrcAddressBase);
              _item.setFrcAddressBase(_tmpFrcAddressBase);
            }
            final String _tmpFrcAddressDetail;
            if (_cursorIndexOfFrcAddressDetail != -1) {
              _tmpFrcAddressDetail = _cursor.getString(_cursorIndexOfFrcAddressDetail);
              _item.setFrcAddressDetail(_tmpFrcAddressDetail);
            }
            final String _tmpBizPlaceType;
            if (_cursorIndexOfBizPlaceType != -1) {
              _tmpBizPlaceType = _cursor.getString(_cursorIndexOfBizPlaceType);
              _item.setBizPlaceType(_tmpBizPlaceType);
            }
            final String _tmpApplicationType;
            if (_cursorIndexOfApplicationType != -1) {
              _tmpApplicationType = _cursor.getString(_cursorIndexOfApplicationType);
              _item.setApplicationType(_tmpApplicationType);
            }
            final Date _tmpSaveDate;
            final Long _tmp;
            // saveDate keeps NULL as a null Long before DateConverter.toDate. Without this check,
            // getLong would return 0 for a NULL column and pass 0 to the converter in place of a
            // missing date.
            if (_cursorIndexOfSaveDate != -1) {
              if (_cursor.isNull(_cursorIndexOfSaveDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSaveDate);
              }
              _tmpSaveDate = DateConverter.toDate(_tmp);
              _item.setSaveDate(_tmpSaveDate);
            }
            final Integer _tmpWorkConfigId;
            // workConfigId is read as a boxed Integer, so a NULL column stays null instead of
            // becoming 0.
            if (_cursorIndexOfWorkConfigId != -1) {
              if (_cursor.isNull(_cursorIndexOfWorkConfigId)) {
                _tmpWorkConfigId = null;
              } else {
                _tmpWorkConfigId = _cursor.getInt(_cursorIndexOfWorkConfigId);
              }
              _item.setWorkConfigId(_tmpWorkConfigId);
            }
            final String _tmpApplicationKey;
            if (_cursorIndexOfApplicationKey != -1) {
              _tmpApplicationKey = _cursor.getString(_cursorIndexOfApplicationKey);
              _item.setApplicationKey(_tmpApplicationKey);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads only the first column of the first row of the caller's query: a row holding 12 emits 12.
   * An empty result and a NULL value both emit null, so observers must handle null rather than
   * assume 0. Like the list query, it re-runs on task_temp changes only.
   */
  @Override
  public LiveData<Integer> getTmpTaskListTotalCount(final SupportSQLiteQuery sql) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"task_temp"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sql, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * The pooled query is acquired and bound once, then reused each time the LiveData re-runs
   * because principal_auth changed. That is why it is not released after each call. Any write to
   * principal_auth, even for another key, triggers a re-run.
   */
  @Override
  public LiveData<PrincipalAuthEntity> getPrincipalAuthInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM principal_auth WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"principal_auth"}, false, new Callable<PrincipalAuthEntity>() {
      @Override
      public PrincipalAuthEntity call() throws Exception {
        // Only the first matching row is converted. Further rows for the same key, if present, are
        // ignored.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PrincipalAuthEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySavePrincipalAuthEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when the callable is garbage collected,
      // because until then the LiveData may run the query again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking single read. It returns the first principal_auth row for the key with its embedded
   * objects rebuilt, or null when no row matches or the key is null. Room rejects such queries on
   * the main thread unless the database allows it, so callers run this on a background thread.
   */
  @Override
  public PrincipalAuthEntity getPrincipalAuthInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM principal_auth WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    // The guard runs after binding and before the query reaches the database, so a misplaced call
    // fails without opening a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final PrincipalAuthEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySavePrincipalAuthEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in finally, so an exception while
      // converting the row leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the email_auth row for the key. It emits null until such a row exists, and emits
   * again after any write to email_auth.
   */
  @Override
  public LiveData<EmailAuthEntity> getEmailAuthInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM email_auth WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"email_auth"}, false, new Callable<EmailAuthEntity>() {
      @Override
      public EmailAuthEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final EmailAuthEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveEmailAuthEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of the email_auth row. It returns null when none matches, and the completion
   * flag is false when the column holds 0 or NULL.
   */
  @Override
  public EmailAuthEntity getEmailAuthInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM email_auth WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final EmailAuthEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveEmailAuthEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the franchisee row for the key. The bound query is kept for every re-run and released
   * in finalize, as in the other LiveData getters.
   */
  @Override
  public LiveData<FranchiseeEntity> getFranchiseeInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM franchisee WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"franchisee"}, false, new Callable<FranchiseeEntity>() {
      @Override
      public FranchiseeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FranchiseeEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveFranchiseeEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of the first franchisee row for the key, or null. The cursor and the pooled
   * query are freed before returning.
   */
  @Override
  public FranchiseeEntity getFranchiseeInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM franchisee WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FranchiseeEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveFranchiseeEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the biz_reg row for the key. The four list fields are rebuilt by DateConverter.toList
   * on every emission.
   */
  @Override
  public LiveData<BizRegEntity> getBizRegInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM biz_reg WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"biz_reg"}, false, new Callable<BizRegEntity>() {
      @Override
      public BizRegEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BizRegEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveBizRegEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of the first biz_reg row for the key, or null when none exists. The conversion
   * happens before the cursor closes in finally.
   */
  @Override
  public BizRegEntity getBizRegInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM biz_reg WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BizRegEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveBizRegEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes one image row identified by both key and image type. It emits null until such a row
   * exists, and it re-runs on any write to attach_img_file, including writes for other keys.
   */
  @Override
  public LiveData<AttachImgFileEntity> getAttachImageFileInfo(final String selectedAppKey,
      final String docImageType) {
    final String _sql = "SELECT * FROM attach_img_file WHERE applicationKey = ? AND docImageType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    _argIndex = 2;
    if (docImageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docImageType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"attach_img_file"}, false, new Callable<AttachImgFileEntity>() {
      @Override
      public AttachImgFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AttachImgFileEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveAttachImgFileEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of every image row for the key, sorted by docImageType ascending so callers get
   * a stable order. It returns an empty list, not null, when the key has no images.
   */
  @Override
  public List<AttachImgFileEntity> getAttachImageFileInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM attach_img_file WHERE applicationKey = ? ORDER BY docImageType ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AttachImgFileEntity> _result = new ArrayList<AttachImgFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AttachImgFileEntity _item;
        _item = __entityCursorConverter_comVansOdsDatabaseEntitySaveAttachImgFileEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of the image list read, with the same ascending docImageType order. Each
   * emission is a newly built list.
   */
  @Override
  public LiveData<List<AttachImgFileEntity>> getAttachImageFileInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM attach_img_file WHERE applicationKey = ? ORDER BY docImageType ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"attach_img_file"}, false, new Callable<List<AttachImgFileEntity>>() {
      @Override
      public List<AttachImgFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AttachImgFileEntity> _result = new ArrayList<AttachImgFileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AttachImgFileEntity _item;
            _item = __entityCursorConverter_comVansOdsDatabaseEntitySaveAttachImgFileEntity(_cursor);
            _result.add(_item);
          }
          return _result;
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

  /**
   * Blocking read of the first rntp_code row for the key, converted to a BntpCodeEntity, or null
   * when none exists.
   */
  @Override
  public BntpCodeEntity getBntpCodeInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM rntp_code WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BntpCodeEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveBntpCodeEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the rntp_code row for the key, which is the only table it registers for change
   * tracking.
   */
  @Override
  public LiveData<BntpCodeEntity> getBntpCodeInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM rntp_code WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"rntp_code"}, false, new Callable<BntpCodeEntity>() {
      @Override
      public BntpCodeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BntpCodeEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveBntpCodeEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of the temp_backup snapshot for the key, or null when none exists. Despite the
   * missing Sync suffix, it runs the query immediately on the calling thread.
   */
  @Override
  public TempBackupEntity getBackupTempInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM temp_backup WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TempBackupEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveTempBackupEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of the one image row with this key and image type. A null for either argument
   * binds NULL, matches nothing and returns null.
   */
  @Override
  public AttachImgFileEntity getAttachImageFileInfoSync(final String selectedAppKey,
      final String docImageType) {
    final String _sql = "SELECT * FROM attach_img_file WHERE applicationKey = ? AND docImageType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    _argIndex = 2;
    if (docImageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docImageType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final AttachImgFileEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveAttachImgFileEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the application row for the key. The file map is rebuilt through
   * DateConverter.toHashMap on every emission.
   */
  @Override
  public LiveData<ApplicationEntity> getApplicationInfo(final String selectedAppKey) {
    final String _sql = "SELECT * FROM application WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"application"}, false, new Callable<ApplicationEntity>() {
      @Override
      public ApplicationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ApplicationEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveApplicationEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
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

  /**
   * Blocking read of the application row for the key, or null when none exists.
   */
  @Override
  public ApplicationEntity getApplicationInfoSync(final String selectedAppKey) {
    final String _sql = "SELECT * FROM application WHERE applicationKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (selectedAppKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selectedAppKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ApplicationEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comVansOdsDatabaseEntitySaveApplicationEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every application row regardless of key. The SQL has no ORDER BY, so the order is
   * whatever SQLite produces, and an empty table gives an empty list.
   */
  @Override
  public List<ApplicationEntity> getApplicationInfoSync() {
    final String _sql = "SELECT * FROM application";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ApplicationEntity> _result = new ArrayList<ApplicationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ApplicationEntity _item;
        _item = __entityCursorConverter_comVansOdsDatabaseEntitySaveApplicationEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the superclass backupAllTempInfo inside one transaction. Transactions opened from the
   * same thread by this class's insert and delete methods nest inside it and commit only when this
   * outer one ends successfully. If the superclass throws, setTransactionSuccessful is skipped and
   * everything done in between rolls back.
   */
  @Override
  public void backupAllTempInfo(final String applicationKey) {
    __db.beginTransaction();
    try {
      super.backupAllTempInfo(applicationKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives superclass restoreAllTempInfo the same all-or-nothing transaction. Either every write it
   * makes for the key commits, or none does.
   */
  @Override
  public void restoreAllTempInfo(final String applicationKey) {
    __db.beginTransaction();
    try {
      super.restoreAllTempInfo(applicationKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps superclass deleteAllTempInfo in one transaction. A failure partway through leaves every
   * table as it was before the call.
   */
  @Override
  public void deleteAllTempInfo(final String applicationKey) {
    __db.beginTransaction();
    try {
      super.deleteAllTempInfo(applicationKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds a PrincipalAuthEntity from the cursor's current row without moving the cursor. Column
   * indexes are looked up by name on each call, so SELECT * works regardless of column order, and
   * a missing column (index -1) leaves that field at the entity's default.
   */
  private PrincipalAuthEntity __entityCursorConverter_comVansOdsDatabaseEntitySavePrincipalAuthEntity(
      final Cursor cursor) {
    final int _cursorIndexOfPrincipalType = cursor.getColumnIndex("principalType");
    final int _cursorIndexOfBizPlaceType = cursor.getColumnIndex("bizPlaceType");
    final int _cursorIndexOfAuthType = cursor.getColumnIndex("authType");
    final int _cursorIndexOfOfficialManagerEmail = cursor.getColumnIndex("officialManagerEmail");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfBirth = cursor.getColumnIndex("birth");
    final int _cursorIndexOfMobileNo = cursor.getColumnIndex("mobileNo");
    final int _cursorIndexOfGender = cursor.getColumnIndex("gender");
    final int _cursorIndexOfIsForeigner = cursor.getColumnIndex("isForeigner");
    final int _cursorIndexOfPhoneAuthSeq = cursor.getColumnIndex("phoneAuthSeq");
    final int _cursorIndexOfNameId = cursor.getColumnIndex("name_id");
    final int _cursorIndexOfBirthDateId = cursor.getColumnIndex("birthDate_id");
    final int _cursorIndexOfGenderId = cursor.getColumnIndex("gender_id");
    final int _cursorIndexOfRrnFront6Id = cursor.getColumnIndex("rrn_front6_id");
    final int _cursorIndexOfIssueDateId = cursor.getColumnIndex("issueDate_id");
    final int _cursorIndexOfLicenseNumFront2012Id = cursor.getColumnIndex("license_num_front2_01_id");
    final int _cursorIndexOfLicenseNumFront2022Id = cursor.getColumnIndex("license_num_front2_02_id");
    final int _cursorIndexOfLicenseNumBack2Id = cursor.getColumnIndex("license_num_back2_id");
    final int _cursorIndexOfIdCardType = cursor.getColumnIndex("idCardType");
    final int _cursorIndexOfForeignerIdNumBack7 = cursor.getColumnIndex("foreignerIdNum_back7");
    final int _cursorIndexOfForeignSerialNumber = cursor.getColumnIndex("foreign_serial_number");
    final PrincipalAuthEntity _entity = new PrincipalAuthEntity();
    final String _tmpPrincipalType;
    if (_cursorIndexOfPrincipalType != -1) {
      _tmpPrincipalType = cursor.getString(_cursorIndexOfPrincipalType);
      _entity.setPrincipalType(_tmpPrincipalType);
    }
    final String _tmpBizPlaceType;
    if (_cursorIndexOfBizPlaceType != -1) {
      _tmpBizPlaceType = cursor.getString(_cursorIndexOfBizPlaceType);
      _entity.setBizPlaceType(_tmpBizPlaceType);
    }
    final int _tmpAuthType;
    // authType is read with getInt, which gives 0 for a NULL column.
    if (_cursorIndexOfAuthType != -1) {
      _tmpAuthType = cursor.getInt(_cursorIndexOfAuthType);
      _entity.setAuthType(_tmpAuthType);
    }
    final String _tmpOfficialManagerEmail;
    if (_cursorIndexOfOfficialManagerEmail != -1) {
      _tmpOfficialManagerEmail = cursor.getString(_cursorIndexOfOfficialManagerEmail);
      _entity.setOfficialManagerEmail(_tmpOfficialManagerEmail);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    // The embedded object stays null when each of its columns is missing or NULL
    final PhoneAuthEntity _tmpPhoneAuthResult;
    // For rows written by this class, a non-null phone auth result always stores isForeigner as 0
    // or 1, so this test fails and the object is rebuilt even when its five string columns are
    // NULL. Only rows saved with a null result come back null here.
    if ((_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfBirth == -1 || cursor.isNull(_cursorIndexOfBirth)) && (_cursorIndexOfMobileNo == -1 || cursor.isNull(_cursorIndexOfMobileNo)) && (_cursorIndexOfGender == -1 || cursor.isNull(_cursorIndexOfGender)) && (_cursorIndexOfIsForeigner == -1 || cursor.isNull(_cursorIndexOfIsForeigner)) && (_cursorIndexOfPhoneAuthSeq == -1 || cursor.isNull(_cursorIndexOfPhoneAuthSeq))) {
      _tmpPhoneAuthResult = null;
    } else {
      _tmpPhoneAuthResult = new PhoneAuthEntity();
      final String _tmpName;
      if (_cursorIndexOfName != -1) {
        _tmpName = cursor.getString(_cursorIndexOfName);
        _tmpPhoneAuthResult.setName(_tmpName);
      }
      final String _tmpBirth;
      if (_cursorIndexOfBirth != -1) {
        _tmpBirth = cursor.getString(_cursorIndexOfBirth);
        _tmpPhoneAuthResult.setBirth(_tmpBirth);
      }
      final String _tmpMobileNo;
      if (_cursorIndexOfMobileNo != -1) {
        _tmpMobileNo = cursor.getString(_cursorIndexOfMobileNo);
        _tmpPhoneAuthResult.setMobileNo(_tmpMobileNo);
      }
      final String _tmpGender;
      if (_cursorIndexOfGender != -1) {
        _tmpGender = cursor.getString(_cursorIndexOfGender);
        _tmpPhoneAuthResult.setGender(_tmpGender);
      }
      final boolean _tmpIsForeigner;
      final int _tmp;
      if (_cursorIndexOfIsForeigner != -1) {
        // Any non-zero stored value reads as true. For example, 1 gives true, while 0 gives false.
        _tmp = cursor.getInt(_cursorIndexOfIsForeigner);
        _tmpIsForeigner = _tmp != 0;
        _tmpPhoneAuthResult.setForeigner(_tmpIsForeigner);
      }
      final String _tmpPhoneAuthSeq;
      if (_cursorIndexOfPhoneAuthSeq != -1) {
        _tmpPhoneAuthSeq = cursor.getString(_cursorIndexOfPhoneAuthSeq);
        _tmpPhoneAuthResult.setPhoneAuthSeq(_tmpPhoneAuthSeq);
      }
    }
    _entity.setPhoneAuthResult(_tmpPhoneAuthResult);
    final IdCardEntity _tmpIdCardEntity;
    // An ID card whose fields were all null when saved leaves all eleven columns NULL. It
    // therefore reads back as a null IdCardEntity, not as an empty object.
    if ((_cursorIndexOfNameId == -1 || cursor.isNull(_cursorIndexOfNameId)) && (_cursorIndexOfBirthDateId == -1 || cursor.isNull(_cursorIndexOfBirthDateId)) && (_cursorIndexOfGenderId == -1 || cursor.isNull(_cursorIndexOfGenderId)) && (_cursorIndexOfRrnFront6Id == -1 || cursor.isNull(_cursorIndexOfRrnFront6Id)) && (_cursorIndexOfIssueDateId == -1 || cursor.isNull(_cursorIndexOfIssueDateId)) && (_cursorIndexOfLicenseNumFront2012Id == -1 || cursor.isNull(_cursorIndexOfLicenseNumFront2012Id)) && (_cursorIndexOfLicenseNumFront2022Id == -1 || cursor.isNull(_cursorIndexOfLicenseNumFront2022Id)) && (_cursorIndexOfLicenseNumBack2Id == -1 || cursor.isNull(_cursorIndexOfLicenseNumBack2Id)) && (_cursorIndexOfIdCardType == -1 || cursor.isNull(_cursorIndexOfIdCardType)) && (_cursorIndexOfForeignerIdNumBack7 == -1 || cursor.isNull(_cursorIndexOfForeignerIdNumBack7)) && (_cursorIndexOfForeignSerialNumber == -1 || cursor.isNull(_cursorIndexOfForeignSerialNumber))) {
      _tmpIdCardEntity = null;
    } else {
      _tmpIdCardEntity = new IdCardEntity();
      final String _tmpName_id;
      if (_cursorIndexOfNameId != -1) {
        _tmpName_id = cursor.getString(_cursorIndexOfNameId);
        _tmpIdCardEntity.setName_id(_tmpName_id);
      }
      final Date _tmpBirthDate_id;
      final Long _tmp_1;
      if (_cursorIndexOfBirthDateId != -1) {
        // The date columns check isNull first, so NULL reaches DateConverter.toDate as null
        // instead of as 0 from getLong.
        if (cursor.isNull(_cursorIndexOfBirthDateId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = cursor.getLong(_cursorIndexOfBirthDateId);
        }
        _tmpBirthDate_id = DateConverter.toDate(_tmp_1);
        _tmpIdCardEntity.setBirthDate_id(_tmpBirthDate_id);
      }
      final String _tmpGender_id;
      if (_cursorIndexOfGenderId != -1) {
        _tmpGender_id = cursor.getString(_cursorIndexOfGenderId);
        _tmpIdCardEntity.setGender_id(_tmpGender_id);
      }
      final String _tmpRrn_front6_id;
      if (_cursorIndexOfRrnFront6Id != -1) {
        _tmpRrn_front6_id = cursor.getString(_cursorIndexOfRrnFront6Id);
        _tmpIdCardEntity.setRrn_front6_id(_tmpRrn_front6_id);
      }
      final Date _tmpIssueDate_id;
      final Long _tmp_2;
      if (_cursorIndexOfIssueDateId != -1) {
        if (cursor.isNull(_cursorIndexOfIssueDateId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getLong(_cursorIndexOfIssueDateId);
        }
        _tmpIssueDate_id = DateConverter.toDate(_tmp_2);
        _tmpIdCardEntity.setIssueDate_id(_tmpIssueDate_id);
      }
      final String _tmpLicense_num_front2_01_id;
      if (_cursorIndexOfLicenseNumFront2012Id != -1) {
        _tmpLicense_num_front2_01_id = cursor.getString(_cursorIndexOfLicenseNumFront2012Id);
        _tmpIdCardEntity.setLicense_num_front2_01_id(_tmpLicense_num_front2_01_id);
      }
      final String _tmpLicense_num_front2_02_id;
      if (_cursorIndexOfLicenseNumFront2022Id != -1) {
        _tmpLicense_num_front2_02_id = cursor.getString(_cursorIndexOfLicenseNumFront2022Id);
        _tmpIdCardEntity.setLicense_num_front2_02_id(_tmpLicense_num_front2_02_id);
      }
      final String _tmpLicense_num_back2_id;
      if (_cursorIndexOfLicenseNumBack2Id != -1) {
        _tmpLicense_num_back2_id = cursor.getString(_cursorIndexOfLicenseNumBack2Id);
        _tmpIdCardEntity.setLicense_num_back2_id(_tmpLicense_num_back2_id);
      }
      final String _tmpIdCardType;
      if (_cursorIndexOfIdCardType != -1) {
        _tmpIdCardType = cursor.getString(_cursorIndexOfIdCardType);
        _tmpIdCardEntity.setIdCardType(_tmpIdCardType);
      }
      final String _tmpForeignerIdNum_back7;
      if (_cursorIndexOfForeignerIdNumBack7 != -1) {
        _tmpForeignerIdNum_back7 = cursor.getString(_cursorIndexOfForeignerIdNumBack7);
        _tmpIdCardEntity.setForeignerIdNum_back7(_tmpForeignerIdNum_back7);
      }
      final String _tmpForeign_serial_number;
      if (_cursorIndexOfForeignSerialNumber != -1) {
        _tmpForeign_serial_number = cursor.getString(_cursorIndexOfForeignSerialNumber);
        _tmpIdCardEntity.setForeign_serial_number(_tmpForeign_serial_number);
      }
    }
    _entity.setIdCardEntity(_tmpIdCardEntity);
    return _entity;
  }

  /**
   * Rebuilds an EmailAuthEntity from the current row by column name. Missing columns leave their
   * fields untouched.
   */
  private EmailAuthEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveEmailAuthEntity(
      final Cursor cursor) {
    final int _cursorIndexOfEmailFront = cursor.getColumnIndex("emailFront");
    final int _cursorIndexOfEmailBack = cursor.getColumnIndex("emailBack");
    final int _cursorIndexOfIsEmailAuthComplete = cursor.getColumnIndex("isEmailAuthComplete");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final EmailAuthEntity _entity = new EmailAuthEntity();
    final String _tmpEmailFront;
    if (_cursorIndexOfEmailFront != -1) {
      _tmpEmailFront = cursor.getString(_cursorIndexOfEmailFront);
      _entity.setEmailFront(_tmpEmailFront);
    }
    final String _tmpEmailBack;
    if (_cursorIndexOfEmailBack != -1) {
      _tmpEmailBack = cursor.getString(_cursorIndexOfEmailBack);
      _entity.setEmailBack(_tmpEmailBack);
    }
    final boolean _tmpIsEmailAuthComplete;
    final int _tmp;
    // A NULL in this column reads as 0 and therefore as false.
    if (_cursorIndexOfIsEmailAuthComplete != -1) {
      _tmp = cursor.getInt(_cursorIndexOfIsEmailAuthComplete);
      _tmpIsEmailAuthComplete = _tmp != 0;
      _entity.setIsEmailAuthComplete(_tmpIsEmailAuthComplete);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }

  /**
   * Rebuilds a FranchiseeEntity from the current row. The two flags map to true for any non-zero
   * value and to false for 0 or NULL.
   */
  private FranchiseeEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveFranchiseeEntity(
      final Cursor cursor) {
    final int _cursorIndexOfFrcExist = cursor.getColumnIndex("frcExist");
    final int _cursorIndexOfRegisteredAffiliateExist = cursor.getColumnIndex("registeredAffiliateExist");
    final int _cursorIndexOfRegisterType = cursor.getColumnIndex("registerType");
    final int _cursorIndexOfTid = cursor.getColumnIndex("tid");
    final int _cursorIndexOfTidResult = cursor.getColumnIndex("tidResult");
    final int _cursorIndexOfIsTIDChecked = cursor.getColumnIndex("isTIDChecked");
    final int _cursorIndexOfIsUpdateFrcInfo = cursor.getColumnIndex("isUpdateFrcInfo");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final FranchiseeEntity _entity = new FranchiseeEntity();
    final String _tmpFrcExist;
    if (_cursorIndexOfFrcExist != -1) {
      _tmpFrcExist = cursor.getString(_cursorIndexOfFrcExist);
      _entity.setFrcExist(_tmpFrcExist);
    }
    final String _tmpRegisteredAffiliateExist;
    if (_cursorIndexOfRegisteredAffiliateExist != -1) {
      _tmpRegisteredAffiliateExist = cursor.getString(_cursorIndexOfRegisteredAffiliateExist);
      _entity.setRegisteredAffiliateExist(_tmpRegisteredAffiliateExist);
    }
    final String _tmpRegisterType;
    if (_cursorIndexOfRegisterType != -1) {
      _tmpRegisterType = cursor.getString(_cursorIndexOfRegisterType);
      _entity.setRegisterType(_tmpRegisterType);
    }
    final String _tmpTid;
    if (_cursorIndexOfTid != -1) {
      _tmpTid = cursor.getString(_cursorIndexOfTid);
      _entity.setTid(_tmpTid);
    }
    final String _tmpTidResult;
    if (_cursorIndexOfTidResult != -1) {
      _tmpTidResult = cursor.getString(_cursorIndexOfTidResult);
      _entity.setTidResult(_tmpTidResult);
    }
    final boolean _tmpIsTIDChecked;
    final int _tmp;
    if (_cursorIndexOfIsTIDChecked != -1) {
      _tmp = cursor.getInt(_cursorIndexOfIsTIDChecked);
      _tmpIsTIDChecked = _tmp != 0;
      _entity.setTIDChecked(_tmpIsTIDChecked);
    }
    final boolean _tmpIsUpdateFrcInfo;
    final int _tmp_1;
    if (_cursorIndexOfIsUpdateFrcInfo != -1) {
      _tmp_1 = cursor.getInt(_cursorIndexOfIsUpdateFrcInfo);
      _tmpIsUpdateFrcInfo = _tmp_1 != 0;
      _entity.setUpdateFrcInfo(_tmpIsUpdateFrcInfo);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }

  /**
   * Rebuilds a BizRegEntity from the current row, reversing every conversion the biz_reg adapter
   * applies. It is used by both the LiveData and the blocking biz_reg reads.
   */
  private BizRegEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveBizRegEntity(
      final Cursor cursor) {
    final int _cursorIndexOfBizKind = cursor.getColumnIndex("bizKind");
    final int _cursorIndexOfBizRegNo = cursor.getColumnIndex("bizRegNo");
    final int _cursorIndexOfCoRegNo = cursor.getColumnIndex("coRegNo");
    final int _cursorIndexOfIsNonProfitCorp = cursor.getColumnIndex("isNonProfitCorp");
    final int _cursorIndexOfBizNm = cursor.getColumnIndex("bizNm");
    final int _cursorIndexOfRprvName = cursor.getColumnIndex("rprvName");
    final int _cursorIndexOfCommencementDate = cursor.getColumnIndex("commencementDate");
    final int _cursorIndexOfFrcAddressPostNo = cursor.getColumnIndex("frcAddressPostNo");
    final int _cursorIndexOfFrcAddressBase = cursor.getColumnIndex("frcAddressBase");
    final int _cursorIndexOfFrcAddressDetail = cursor.getColumnIndex("frcAddressDetail");
    final int _cursorIndexOfHeadAddressPostNo = cursor.getColumnIndex("headAddressPostNo");
    final int _cursorIndexOfHeadAddressBase = cursor.getColumnIndex("headAddressBase");
    final int _cursorIndexOfHeadAddressDetail = cursor.getColumnIndex("headAddressDetail");
    final int _cursorIndexOfBusinessAddressPostNo = cursor.getColumnIndex("businessAddressPostNo");
    final int _cursorIndexOfBusinessAddressBase = cursor.getColumnIndex("businessAddressBase");
    final int _cursorIndexOfBusinessAddressDetail = cursor.getColumnIndex("businessAddressDetail");
    final int _cursorIndexOfBstsNmList = cursor.getColumnIndex("bstsNmList");
    final int _cursorIndexOfBntpNmList = cursor.getColumnIndex("bntpNmList");
    final int _cursorIndexOfBstsCodeList = cursor.getColumnIndex("bstsCodeList");
    final int _cursorIndexOfBntpCodeList = cursor.getColumnIndex("bntpCodeList");
    final int _cursorIndexOfIsTax = cursor.getColumnIndex("isTax");
    final int _cursorIndexOfIsMajorFrc = cursor.getColumnIndex("isMajorFrc");
    final int _cursorIndexOfTermId = cursor.getColumnIndex("termId");
    final int _cursorIndexOfTaxId = cursor.getColumnIndex("taxId");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final BizRegEntity _entity = new BizRegEntity();
    final int _tmpBizKind;
    if (_cursorIndexOfBizKind != -1) {
      // bizKind is read with getInt, so a NULL column becomes 0.
      _tmpBizKind = cursor.getInt(_cursorIndexOfBizKind);
      _entity.setBizKind(_tmpBizKind);
    }
    final String _tmpBizRegNo;
    if (_cursorIndexOfBizRegNo != -1) {
      _tmpBizRegNo = cursor.getString(_cursorIndexOfBizRegNo);
      _entity.setBizRegNo(_tmpBizRegNo);
    }
    final String _tmpCoRegNo;
    if (_cursorIndexOfCoRegNo != -1) {
      _tmpCoRegNo = cursor.getString(_cursorIndexOfCoRegNo);
      _entity.setCoRegNo(_tmpCoRegNo);
    }
    final boolean _tmpIsNonProfitCorp;
    final int _tmp;
    if (_cursorIndexOfIsNonProfitCorp != -1) {
      _tmp = cursor.getInt(_cursorIndexOfIsNonProfitCorp);
      _tmpIsNonProfitCorp = _tmp != 0;
      _entity.setNonProfitCorp(_tmpIsNonProfitCorp);
    }
    final String _tmpBizNm;
    if (_cursorIndexOfBizNm != -1) {
      _tmpBizNm = cursor.getString(_cursorIndexOfBizNm);
      _entity.setBizNm(_tmpBizNm);
    }
    final String _tmpRprvName;
    if (_cursorIndexOfRprvName != -1) {
      _tmpRprvName = cursor.getString(_cursorIndexOfRprvName);
      _entity.setRprvName(_tmpRprvName);
    }
    final Date _tmpCommencementDate;
    final Long _tmp_1;
    // A NULL commencement date reaches DateConverter.toDate as null rather than as 0.
    if (_cursorIndexOfCommencementDate != -1) {
      if (cursor.isNull(_cursorIndexOfCommencementDate)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfCommencementDate);
      }
      _tmpCommencementDate = DateConverter.toDate(_tmp_1);
      _entity.setCommencementDate(_tmpCommencementDate);
    }
    final String _tmpFrcAddressPostNo;
    if (_cursorIndexOfFrcAddressPostNo != -1) {
      _tmpFrcAddressPostNo = cursor.getString(_cursorIndexOfFrcAddressPostNo);
      _entity.setFrcAddressPostNo(_tmpFrcAddressPostNo);
    }
    final String _tmpFrcAddressBase;
    if (_cursorIndexOfFrcAddressBase != -1) {
      _tmpFrcAddressBase = cursor.getString(_cursorIndexOfFrcAddressBase);
      _entity.setFrcAddressBase(_tmpFrcAddressBase);
    }
    final String _tmpFrcAddressDetail;
    if (_cursorIndexOfFrcAddressDetail != -1) {
      _tmpFrcAddressDetail = cursor.getString(_cursorIndexOfFrcAddressDetail);
      _entity.setFrcAddressDetail(_tmpFrcAddressDetail);
    }
    final String _tmpHeadAddressPostNo;
    if (_cursorIndexOfHeadAddressPostNo != -1) {
      _tmpHeadAddressPostNo = cursor.getString(_cursorIndexOfHeadAddressPostNo);
      _entity.setHeadAddressPostNo(_tmpHeadAddressPostNo);
    }
    final String _tmpHeadAddressBase;
    if (_cursorIndexOfHeadAddressBase != -1) {
      _tmpHeadAddressBase = cursor.getString(_cursorIndexOfHeadAddressBase);
      _entity.setHeadAddressBase(_tmpHeadAddressBase);
    }
    final String _tmpHeadAddressDetail;
    if (_cursorIndexOfHeadAddressDetail != -1) {
      _tmpHeadAddressDetail = cursor.getString(_cursorIndexOfHeadAddressDetail);
      _entity.setHeadAddressDetail(_tmpHeadAddressDetail);
    }
    final String _tmpBusinessAddressPostNo;
    if (_cursorIndexOfBusinessAddressPostNo != -1) {
      _tmpBusinessAddressPostNo = cursor.getString(_cursorIndexOfBusinessAddressPostNo);
      _entity.setBusinessAddressPostNo(_tmpBusinessAddressPostNo);
    }
    final String _tmpBusinessAddressBase;
    if (_cursorIndexOfBusinessAddressBase != -1) {
      _tmpBusinessAddressBase = cursor.getString(_cursorIndexOfBusinessAddressBase);
      _entity.setBusinessAddressBase(_tmpBusinessAddressBase);
    }
    final String _tmpBusinessAddressDetail;
    if (_cursorIndexOfBusinessAddressDetail != -1) {
      _tmpBusinessAddressDetail = cursor.getString(_cursorIndexOfBusinessAddressDetail);
      _entity.setBusinessAddressDetail(_tmpBusinessAddressDetail);
    }
    final List<String> _tmpBstsNmList;
    final String _tmp_2;
    // The list columns pass the raw string, null included, straight to DateConverter.toList and
    // set whatever it returns. There is no isNull check, so handling NULL is left to that
    // converter.
    if (_cursorIndexOfBstsNmList != -1) {
      _tmp_2 = cursor.getString(_cursorIndexOfBstsNmList);
      _tmpBstsNmList = DateConverter.toList(_tmp_2);
      _entity.setBstsNmList(_tmpBstsNmList);
    }
    final List<String> _tmpBntpNmList;
    final String _tmp_3;
    if (_cursorIndexOfBntpNmList != -1) {
      _tmp_3 = cursor.getString(_cursorIndexOfBntpNmList);
      _tmpBntpNmList = DateConverter.toList(_tmp_3);
      _entity.setBntpNmList(_tmpBntpNmList);
    }
    final List<String> _tmpBstsCodeList;
    final String _tmp_4;
    if (_cursorIndexOfBstsCodeList != -1) {
      _tmp_4 = cursor.getString(_cursorIndexOfBstsCodeList);
      _tmpBstsCodeList = DateConverter.toList(_tmp_4);
      _entity.setBstsCodeList(_tmpBstsCodeList);
    }
    final List<String> _tmpBntpCodeList;
    final String _tmp_5;
    if (_cursorIndexOfBntpCodeList != -1) {
      _tmp_5 = cursor.getString(_cursorIndexOfBntpCodeList);
      _tmpBntpCodeList = DateConverter.toList(_tmp_5);
      _entity.setBntpCodeList(_tmpBntpCodeList);
    }
    final boolean _tmpIsTax;
    final int _tmp_6;
    if (_cursorIndexOfIsTax != -1) {
      _tmp_6 = cursor.getInt(_cursorIndexOfIsTax);
      _tmpIsTax = _tmp_6 != 0;
      _entity.setTax(_tmpIsTax);
    }
    final boolean _tmpIsMajorFrc;
    final int _tmp_7;
    if (_cursorIndexOfIsMajorFrc != -1) {
      _tmp_7 = cursor.getInt(_cursorIndexOfIsMajorFrc);
      _tmpIsMajorFrc = _tmp_7 != 0;
      _entity.setMajorFrc(_tmpIsMajorFrc);
    }
    final String _tmpTermId;
    if (_cursorIndexOfTermId != -1) {
      _tmpTermId = cursor.getString(_cursorIndexOfTermId);
      _entity.setTermId(_tmpTermId);
    }
    final String _tmpTaxId;
    if (_cursorIndexOfTaxId != -1) {
      _tmpTaxId = cursor.getString(_cursorIndexOfTaxId);
      _entity.setTaxId(_tmpTaxId);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }

  /**
   * Rebuilds an AttachImgFileEntity from the current row. It serves the single-row image reads and
   * the per-row step of both list reads.
   */
  private AttachImgFileEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveAttachImgFileEntity(
      final Cursor cursor) {
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final int _cursorIndexOfDocImageType = cursor.getColumnIndex("docImageType");
    final int _cursorIndexOfDocImageFilePath = cursor.getColumnIndex("docImageFilePath");
    final int _cursorIndexOfDocModifiedImageFilePath = cursor.getColumnIndex("docModifiedImageFilePath");
    final int _cursorIndexOfIsDummyImg = cursor.getColumnIndex("isDummyImg");
    final AttachImgFileEntity _entity = new AttachImgFileEntity();
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    final String _tmpDocImageType;
    if (_cursorIndexOfDocImageType != -1) {
      _tmpDocImageType = cursor.getString(_cursorIndexOfDocImageType);
      _entity.setDocImageType(_tmpDocImageType);
    }
    final String _tmpDocImageFilePath;
    if (_cursorIndexOfDocImageFilePath != -1) {
      _tmpDocImageFilePath = cursor.getString(_cursorIndexOfDocImageFilePath);
      _entity.setDocImageFilePath(_tmpDocImageFilePath);
    }
    final String _tmpDocModifiedImageFilePath;
    if (_cursorIndexOfDocModifiedImageFilePath != -1) {
      _tmpDocModifiedImageFilePath = cursor.getString(_cursorIndexOfDocModifiedImageFilePath);
      _entity.setDocModifiedImageFilePath(_tmpDocModifiedImageFilePath);
    }
    final boolean _tmpIsDummyImg;
    final int _tmp;
    if (_cursorIndexOfIsDummyImg != -1) {
      _tmp = cursor.getInt(_cursorIndexOfIsDummyImg);
      _tmpIsDummyImg = _tmp != 0;
      _entity.setDummyImg(_tmpIsDummyImg);
    }
    return _entity;
  }

  /**
   * Rebuilds an ApplicationEntity from the current row. It is shared by the keyed reads and by the
   * read of all applications.
   */
  private ApplicationEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveApplicationEntity(
      final Cursor cursor) {
    final int _cursorIndexOfIsAgreeTerms = cursor.getColumnIndex("isAgreeTerms");
    final int _cursorIndexOfTermsCode = cursor.getColumnIndex("termsCode");
    final int _cursorIndexOfTermsVersion = cursor.getColumnIndex("termsVersion");
    final int _cursorIndexOfApplicationTempFileMap = cursor.getColumnIndex("applicationTempFileMap");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final ApplicationEntity _entity = new ApplicationEntity();
    final boolean _tmpIsAgreeTerms;
    final int _tmp;
    if (_cursorIndexOfIsAgreeTerms != -1) {
      _tmp = cursor.getInt(_cursorIndexOfIsAgreeTerms);
      _tmpIsAgreeTerms = _tmp != 0;
      _entity.setAgreeTerms(_tmpIsAgreeTerms);
    }
    final String _tmpTermsCode;
    if (_cursorIndexOfTermsCode != -1) {
      _tmpTermsCode = cursor.getString(_cursorIndexOfTermsCode);
      _entity.setTermsCode(_tmpTermsCode);
    }
    final String _tmpTermsVersion;
    if (_cursorIndexOfTermsVersion != -1) {
      _tmpTermsVersion = cursor.getString(_cursorIndexOfTermsVersion);
      _entity.setTermsVersion(_tmpTermsVersion);
    }
    final HashMap<String, String> _tmpApplicationTempFileMap;
    final String _tmp_1;
    // The stored string, null included, goes straight to DateConverter.toHashMap, so handling NULL
    // is left to that converter.
    if (_cursorIndexOfApplicationTempFileMap != -1) {
      _tmp_1 = cursor.getString(_cursorIndexOfApplicationTempFileMap);
      _tmpApplicationTempFileMap = DateConverter.toHashMap(_tmp_1);
      _entity.setApplicationTempFileMap(_tmpApplicationTempFileMap);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }

  /**
   * Rebuilds a BntpCodeEntity from a row of rntp_code. All six code fields are strings, and a NULL
   * column gives null.
   */
  private BntpCodeEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveBntpCodeEntity(
      final Cursor cursor) {
    final int _cursorIndexOfDepth1Code = cursor.getColumnIndex("depth1Code");
    final int _cursorIndexOfDepth1CodeName = cursor.getColumnIndex("depth1CodeName");
    final int _cursorIndexOfDepth2Code = cursor.getColumnIndex("depth2Code");
    final int _cursorIndexOfDepth2CodeName = cursor.getColumnIndex("depth2CodeName");
    final int _cursorIndexOfDepth3Code = cursor.getColumnIndex("depth3Code");
    final int _cursorIndexOfDepth3CodeName = cursor.getColumnIndex("depth3CodeName");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final BntpCodeEntity _entity = new BntpCodeEntity();
    final String _tmpDepth1Code;
    if (_cursorIndexOfDepth1Code != -1) {
      _tmpDepth1Code = cursor.getString(_cursorIndexOfDepth1Code);
      _entity.setDepth1Code(_tmpDepth1Code);
    }
    final String _tmpDepth1CodeName;
    if (_cursorIndexOfDepth1CodeName != -1) {
      _tmpDepth1CodeName = cursor.getString(_cursorIndexOfDepth1CodeName);
      _entity.setDepth1CodeName(_tmpDepth1CodeName);
    }
    final String _tmpDepth2Code;
    if (_cursorIndexOfDepth2Code != -1) {
      _tmpDepth2Code = cursor.getString(_cursorIndexOfDepth2Code);
      _entity.setDepth2Code(_tmpDepth2Code);
    }
    final String _tmpDepth2CodeName;
    if (_cursorIndexOfDepth2CodeName != -1) {
      _tmpDepth2CodeName = cursor.getString(_cursorIndexOfDepth2CodeName);
      _entity.setDepth2CodeName(_tmpDepth2CodeName);
    }
    final String _tmpDepth3Code;
    if (_cursorIndexOfDepth3Code != -1) {
      _tmpDepth3Code = cursor.getString(_cursorIndexOfDepth3Code);
      _entity.setDepth3Code(_tmpDepth3Code);
    }
    final String _tmpDepth3CodeName;
    if (_cursorIndexOfDepth3CodeName != -1) {
      _tmpDepth3CodeName = cursor.getString(_cursorIndexOfDepth3CodeName);
      _entity.setDepth3CodeName(_tmpDepth3CodeName);
    }
    final String _tmpApplicationKey;
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }

  /**
   * Rebuilds a TempBackupEntity by passing each stored string to its own TempBackupConverter
   * method: application, the image list, biz reg, franchisee, principal auth, code entity and
   * email auth. A missing column leaves that part unset.
   */
  private TempBackupEntity __entityCursorConverter_comVansOdsDatabaseEntitySaveTempBackupEntity(
      final Cursor cursor) {
    final int _cursorIndexOfApplication = cursor.getColumnIndex("application");
    final int _cursorIndexOfAttachImageFiles = cursor.getColumnIndex("attachImageFiles");
    final int _cursorIndexOfBizReg = cursor.getColumnIndex("bizReg");
    // Looked up as Franchisee with a capital F, the same spelling the backup adapter uses when it
    // writes the column.
    final int _cursorIndexOfFranchisee = cursor.getColumnIndex("Franchisee");
    final int _cursorIndexOfPrincipalAuth = cursor.getColumnIndex("principalAuth");
    final int _cursorIndexOfRntpCode = cursor.getColumnIndex("rntpCode");
    final int _cursorIndexOfEmailAuthEntity = cursor.getColumnIndex("emailAuthEntity");
    final int _cursorIndexOfApplicationKey = cursor.getColumnIndex("applicationKey");
    final TempBackupEntity _entity = new TempBackupEntity();
    final ApplicationEntity _tmpApplication;
    final String _tmp;
    if (_cursorIndexOfApplication != -1) {
      _tmp = cursor.getString(_cursorIndexOfApplication);
      _tmpApplication = TempBackupConverter.toApplicationEntity(_tmp);
      _entity.setApplication(_tmpApplication);
    }
    final List<AttachImgFileEntity> _tmpAttachImageFiles;
    final String _tmp_1;
    if (_cursorIndexOfAttachImageFiles != -1) {
      _tmp_1 = cursor.getString(_cursorIndexOfAttachImageFiles);
      // The image list comes back from a single string, so every image in the backup is restored
      // together or not at all.
      _tmpAttachImageFiles = TempBackupConverter.toAttachImgFileEntityList(_tmp_1);
      _entity.setAttachImageFiles(_tmpAttachImageFiles);
    }
    final BizRegEntity _tmpBizReg;
    final String _tmp_2;
    if (_cursorIndexOfBizReg != -1) {
      _tmp_2 = cursor.getString(_cursorIndexOfBizReg);
      _tmpBizReg = TempBackupConverter.toBizRegEntity(_tmp_2);
      _entity.setBizReg(_tmpBizReg);
    }
    final FranchiseeEntity _tmpFranchisee;
    final String _tmp_3;
    if (_cursorIndexOfFranchisee != -1) {
      _tmp_3 = cursor.getString(_cursorIndexOfFranchisee);
      _tmpFranchisee = TempBackupConverter.toFranchiseeEntity(_tmp_3);
      _entity.setFranchisee(_tmpFranchisee);
    }
    final PrincipalAuthEntity _tmpPrincipalAuth;
    final String _tmp_4;
    if (_cursorIndexOfPrincipalAuth != -1) {
      _tmp_4 = cursor.getString(_cursorIndexOfPrincipalAuth);
      _tmpPrincipalAuth = TempBackupConverter.toPrincipalAuthEntity(_tmp_4);
      _entity.setPrincipalAuth(_tmpPrincipalAuth);
    }
    final BntpCodeEntity _tmpRntpCode;
    final String _tmp_5;
    if (_cursorIndexOfRntpCode != -1) {
      _tmp_5 = cursor.getString(_cursorIndexOfRntpCode);
      _tmpRntpCode = TempBackupConverter.toBntpCodeEntity(_tmp_5);
      _entity.setRntpCode(_tmpRntpCode);
    }
    final EmailAuthEntity _tmpEmailAuthEntity;
    final String _tmp_6;
    if (_cursorIndexOfEmailAuthEntity != -1) {
      _tmp_6 = cursor.getString(_cursorIndexOfEmailAuthEntity);
      _tmpEmailAuthEntity = TempBackupConverter.toEmailAuthEntity(_tmp_6);
      _entity.setEmailAuthEntity(_tmpEmailAuthEntity);
    }
    final String _tmpApplicationKey;
    // applicationKey is the only plain string column in the backup row. Every other column holds
    // serialized data.
    if (_cursorIndexOfApplicationKey != -1) {
      _tmpApplicationKey = cursor.getString(_cursorIndexOfApplicationKey);
      _entity.setApplicationKey(_tmpApplicationKey);
    }
    return _entity;
  }
}
