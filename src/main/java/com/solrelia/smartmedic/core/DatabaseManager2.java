/*
 * Does the same job as DatabaseManager1, but for smartmedic2.db in the app's files directory.
 * openDatabase opens that path read-write with no cursor factory. The close helpers skip null
 * arguments and discard any exception from close, and each Quietly method only calls its plain
 * counterpart.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class DatabaseManager2 {
	/**
	 * Appended straight to the files directory path, so it must keep its leading slash.
	 */
	private static final String DB_FILE_SUFFIX = "/smartmedic2.db";

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}

	public static void closeCursorQuietly(Cursor cursor) {
		closeCursor(cursor);
	}

	public static void closeDatabase(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void closeDatabaseQuietly(SQLiteDatabase db) {
		closeDatabase(db);
	}

	public static SQLiteDatabase openDatabase(Context context) {
		String packagePath = context.getFilesDir().getAbsolutePath();
		String dbPath = new StringBuilder(String.valueOf(packagePath)).append(DB_FILE_SUFFIX).toString();
		File dbFile = new File(dbPath);

		// With flags 0 the file must already exist; opening does not create it.
		return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, 0);
	}
}
