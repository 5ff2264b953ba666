/*
 * Stores key/value settings in the database from DatabaseManager1 and mirrors them in a static
 * Properties cache shared by every instance. saveConfig binds value then key to a statement and
 * updates the cache only after execSQL returns. loadConfig clears the cache and refills it from
 * every row of a query. Both methods print and rethrow failures, and close what they opened in
 * finally.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalleria.mvaccine.crypto.Z;

import java.util.Properties;

public final class ConfigDao {
	public static Properties properties = new Properties();

	public void saveConfig(Context context, String key, String value) throws Exception {
		SQLiteDatabase db = null;

		try {
			String sql = Z.anyValidIdentifierName("");
			db = DatabaseManager1.openDatabase(context);
			// Bind order is value first, then key, so the statement's placeholders must appear in
			// that order.
			db.execSQL(sql, new Object[] { value, key });
			properties.setProperty(key, value);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			DatabaseManager1.closeDatabaseQuietly(db);
		}
	}

	public Properties loadConfig(Context context) throws Exception {
		// Clearing comes before the query, so a failed load leaves the cache empty or partly
		// filled.
		properties.clear();

		String sql = Z.anyValidIdentifierName("");

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = DatabaseManager1.openDatabase(context);
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				String value = cursor.getString(cursor.getColumnIndex(Z.anyValidIdentifierName("")));
				// A null column becomes an empty string because Properties, as a Hashtable,
				// rejects null values.
				if (value == null) {
					value = "";
				}
				properties.setProperty(cursor.getString(cursor.getColumnIndex(Z.anyValidIdentifierName(""))), value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			DatabaseManager1.closeCursorQuietly(cursor);
			DatabaseManager1.closeDatabaseQuietly(db);
		}

		return properties;
	}
}
