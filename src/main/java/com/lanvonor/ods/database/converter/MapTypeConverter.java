/*
 * Stores HashMap<String, Boolean> columns as Gson JSON text, e.g. {"a":true}, and parses them back
 * into a map.
 */
package com.lanvonor.ods.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MapTypeConverter {
	@TypeConverter
	public static String fromMap(HashMap<String, Boolean> map) {
		Gson gson = new Gson();
		return gson.toJson(map);
	}

	@TypeConverter
	public static HashMap<String, Boolean> fromString(String jsonData) {
		Type type = new TypeToken<HashMap<String, Boolean>>() {
		}.getType();
		return new Gson().fromJson(jsonData, type);
	}
}
