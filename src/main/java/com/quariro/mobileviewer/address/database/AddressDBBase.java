/*
 * Collects shared names for an SQLite address store: the database name, the RoadNameAddress and
 * JibunAddress table names, two cache tables with their cache id, URL, response, ETag and is-byte
 * flag columns, and the column names for the address fields. The only state is the public db
 * handle.
 */
package com.quariro.mobileviewer.address.database;

import android.database.sqlite.SQLiteDatabase;

public class AddressDBBase {
	public static final String DATABASE_NAME = "address";
	public static final String STREET_NAME_TABLE = "RoadNameAddress";
	public static final String STREET_NUMBER_TABLE = "JibunAddress";
	
	public static final String CACHE_DATABASE_TABLE = "cache";
	public static final String CACHE_BYTE_DATABASE_TABLE = "cache_byte";
	public static final String CACHE_ID_COLUMN = "cache_id";
	public static final String RESPONSE_IS_BYTE_COLUMN = "isByteValue";
	public static final String URL_COLUMN = "url";
	public static final String RESPONSE_COLUMN = "response";
	public static final String ETAG_COLUMN = "etag";

	/**
	 * 도로명 관련 컬럼명
	 */
	public static final String KEY_ID = "_id";
	public static final String SIDO = "SiDo";               //시도
	public static final String SIGUNGU = "SiGunGu";         //시군구
	public static final String GUNGU = "GunGu";             //군구
	public static final String STREET_NAME = "Road";        //도로명
	public static final String BUILDING_NAME = "Building";  //건물명
	public static final String DONG = "Dong";               //동명
	public static final String BUNJI = "Bunji";             //번지
	public static final String ZIP_CODE = "ZipCode";        //우편번호
	public static final String FULL_ADDRESS = "Address";    //전체 주소
	
	public static final int KEY_COLUMN = 0;
	
	/**
	 * Nothing in this class opens or assigns it, so it stays null until it is set from outside.
	 */
	public SQLiteDatabase db;
}
