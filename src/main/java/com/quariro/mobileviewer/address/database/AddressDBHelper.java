/*
 * Opens the address database file through SQLiteOpenHelper at schema version 1; the file name is
 * AddressDBBase's name with .db appended. onCreate and onUpgrade are empty, so this helper creates
 * no tables and migrates nothing, and any tables in the file come from elsewhere.
 */
package com.quariro.mobileviewer.address.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressDBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = AddressDBBase.DATABASE_NAME + ".db";
	
	public AddressDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public AddressDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
