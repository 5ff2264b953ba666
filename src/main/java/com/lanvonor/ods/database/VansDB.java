/*
 * Declares the app's Room database of fifteen entity tables at schema version 6, opened through a
 * SafeRoom (SQLCipher) helper whose key comes from VansSafeHelperFactory. getsInstance lazily
 * builds one shared instance from the application context, registering a migration chain that
 * upgrades older files step by step. After building, it posts true to a LiveData when the database
 * file is already on disk, so observers can react to an existing store. Date and map type
 * converters are registered for entity fields stored as text or numbers.
 */
package com.lanvonor.ods.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.lanvonor.ods.database.converter.DateConverter;
import com.lanvonor.ods.database.converter.MapTypeConverter;
import com.lanvonor.ods.database.dao.BizManagerDao;
import com.lanvonor.ods.database.dao.ConfigDao;
import com.lanvonor.ods.database.dao.FormDao;
import com.lanvonor.ods.database.dao.TempDao;
import com.lanvonor.ods.database.dao.UserDao;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.ConfigInfoEntity;
import com.lanvonor.ods.database.entity.FormInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.LogoutResultEntity;
import com.lanvonor.ods.database.entity.TaskTmpEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.database.entity.save.TempBackupEntity;
import com.lanvonor.ods.utils.CommonPreference;

/**
 * exportSchema is off, so no schema JSON is written; raising version without adding a matching
 * Migration in buildDatabase makes Room fail to open an older file.
 */
@Database(entities = {LoginResultEntity.class
		, LogoutResultEntity.class
		, TaskTmpEntity.class
		, FormInfoEntity.class
		, PrincipalAuthEntity.class
		, FranchiseeEntity.class
		, BizRegEntity.class
		, AttachImgFileEntity.class
		, ApplicationEntity.class
		, BntpCodeEntity.class
		, TempBackupEntity.class
		, AgentSealEntity.class
		, ConfigInfoEntity.class
		, BizManagerInfoEntity.class
		, EmailAuthEntity.class
}, version = 6, exportSchema = false)
@TypeConverters({DateConverter.class, MapTypeConverter.class})
public abstract class VansDB extends RoomDatabase {

	// The same name is used by Room, by the on-disk existence check and by the encryption helpers,
	// so all of them address one file.
	public static final String DATABASE_NAME = "vans-db";
	private static final String className = "com.lanvonor.ods.database.VansDB";
	// Set once inside the synchronized block of getsInstance and reused afterwards.
	private static VansDB instance;

	// Each migration only adds columns or a table; Room chains them in order, so a version-3 file
	// runs 3→4, then 4→5, then 5→6.
	private final static Migration MIGRATION_1_2 = new Migration(1, 2) {
		@Override
		public void migrate(@NonNull final SupportSQLiteDatabase database) {
			//기본 적으로 업무 구분이 있어야함으로 default가 있어야함.
			database.execSQL("ALTER TABLE task_temp ADD COLUMN applicationType TEXT DEFAULT 'application_type_new'");
			// No default here, so existing biz_reg rows get NULL for taxId.
			database.execSQL("ALTER TABLE biz_reg ADD COLUMN "
					+ " taxId TEXT");
		}
	};

	private final static Migration MIGRATION_2_3 = new Migration(2, 3) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE biz_reg ADD COLUMN "
					+ " termId TEXT");
		}
	};

	private final static Migration MIGRATION_3_4 = new Migration(3, 4) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE email_auth ADD COLUMN "
					+ " emailFront TEXT");

			database.execSQL("ALTER TABLE email_auth ADD COLUMN "
					+ " emailBack TEXT");
		}
	};

	private final static Migration MIGRATION_4_5 = new Migration(4, 5) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			// Room validates the migrated schema against BizManagerInfoEntity, so the column
			// types, NOT NULL flags and the sealYn default must match the entity exactly. IF NOT
			// EXISTS keeps a repeated run from failing.
			database.execSQL("CREATE TABLE IF NOT EXISTS `biz_manager_info` (`bizMngSeq` TEXT NOT NULL, `version` REAL NOT NULL, `bizMngNm` TEXT, `filePath` TEXT, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `vanCode` TEXT, `regDttm` TEXT " +
					", `sealYn` INTEGER NOT NULL DEFAULT 0" +
					",  `dvcModelInfoMap` TEXT, PRIMARY KEY(`bizMngSeq`))");
		}
	};

	private final static Migration MIGRATION_5_6 = new Migration(5, 6) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase database) {
			// Snake_case column name; the entity field must map to foreign_serial_number or
			// post-migration validation fails.
			database.execSQL("ALTER TABLE principal_auth ADD COLUMN "
					+ " foreign_serial_number TEXT");
		}
	};

	public abstract UserDao userDao();

	public abstract TempDao tempDao();

	public abstract ConfigDao configDao();

	public abstract BizManagerDao bizManagerDao();

	public abstract FormDao formDao();

	// Double-checked locking builds the database at most once. Only the application context is
	// passed on, so the singleton keeps no Activity alive.
	public static VansDB getsInstance(final Context context) {
		if (instance == null) {
			synchronized (VansDB.class) {
				if (instance == null) {
					VansSafeHelperFactory factory = new VansSafeHelperFactory();
					// The factory derives the cipher key here, before Room is handed the open
					// helper.
					instance = buildDatabase(context.getApplicationContext(), factory.create(context.getApplicationContext()));
					// Building does not open the file, so on a first install the path is absent
					// and databaseCreated stays without a value.
					instance.notifyIfDatabaseExists(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private static VansDB buildDatabase(final Context appContext, SafeHelperFactory factory) {
		return Room.databaseBuilder(appContext, VansDB.class, DATABASE_NAME)
				.openHelperFactory(factory)
				.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
				.build();
	}

	private static boolean decryptDatabase(final Context context, VansSafeHelperFactory factory) {
		return factory.decryptDB(context, DATABASE_NAME);
	}

	private static void checkEncryptionOnce(final Context context, VansSafeHelperFactory factory) {
		if (!CommonPreference.getPreferenceBoolean(context, "pref_db_check_encryption", false)) {
			factory.checkDBEncryption(context, DATABASE_NAME);
			CommonPreference.setPreferenceBoolean(context, "pref_db_check_encryption", true);
		}
	}

	// postValue lets the flag be set from any thread; observers receive it on the main thread.
	private final MutableLiveData<Boolean> databaseCreated = new MutableLiveData<>();

	private void notifyDatabaseCreated() {
		databaseCreated.postValue(true);
	}

	private void notifyIfDatabaseExists(final Context applicationContext) {
		final boolean databaseExists = applicationContext.getDatabasePath(DATABASE_NAME).exists();
		if (databaseExists) {
			notifyDatabaseCreated();
		}
	}

	// Exposed as read-only LiveData so callers cannot post values themselves.
	public LiveData<Boolean> getDatabaseCreated() {
		return databaseCreated;
	}

}
