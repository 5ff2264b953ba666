/*
 * Room converters: Date to epoch milliseconds, and String maps and lists to Gson JSON text.
 */
package com.lanvonor.ods.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DateConverter {
	@TypeConverter
	public static Date toDate(Long timestamp) {
		// Null passes through both ways, so nullable columns stay NULL.
		return timestamp == null ? null : new Date(timestamp);
	}

	@TypeConverter
	public static Long toTimestamp(Date date) {
		return date == null ? null : date.getTime();
	}

	@TypeConverter
	public static HashMap<String, String> toHashMap(String jsonData) {
		// The anonymous TypeToken subclass keeps the generic type that erasure would drop; null
		// text yields null.
		Type type = new TypeToken<HashMap<String, String>>() {
		}.getType();
		return new Gson().fromJson(jsonData, type);
	}

	@TypeConverter
	public static String toJson (HashMap<String, String> myMap) {
		Gson gson = new Gson();
		return gson.toJson(myMap);
	}

	@TypeConverter
	public static List<String> toList(String jsonData) {
		Type type = new TypeToken<List<String>>() {
		}.getType();
		return new Gson().fromJson(jsonData, type);
	}

	@TypeConverter
	public static String toJson (List<String> myMap) {
		Gson gson = new Gson();
		return gson.toJson(myMap);
	}

}
