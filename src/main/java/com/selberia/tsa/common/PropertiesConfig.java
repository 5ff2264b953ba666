/*
 * Wraps java.util.Properties and reads it as UTF-8 text. Loading again adds to what is already
 * loaded, and later values replace earlier ones for the same key.
 */
package com.selberia.tsa.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Settings read from a UTF-8 properties file. Values are trimmed; a missing key reads as null,
 * 0 or false.
 */
public class PropertiesConfig {
	private final Properties properties = new Properties();

	public void load(String path) throws TSACommonException {
		try (InputStream is = new FileInputStream(path)) {
			// The file stream is closed by the try block; the stream overload leaves closing to
			// its caller.
			load(is);
		} catch (IOException e) {
			throw new TSACommonException("cannot load " + path, e);
		}
	}

	public void load(InputStream is) throws TSACommonException {
		try {
			properties.load(new InputStreamReader(is, "UTF-8"));
		} catch (IOException e) {
			throw new TSACommonException(e);
		}
	}

	public String get(String key) {
		return get(key, null);
	}

	public String get(String key, String defaultValue) {
		String value = properties.getProperty(key);
		return value == null ? defaultValue : value.trim();
	}

	public int getInt(String key) {
		String value = get(key);
		// " 8 " reads as 8 and an empty value as 0. Other non-numeric text throws
		// NumberFormatException.
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	public boolean getBoolean(String key) {
		// Only "true", in any letter case, gives true.
		return Boolean.parseBoolean(get(key));
	}
}
