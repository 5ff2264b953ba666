/*
 * Holds one licensed feature's values as strings, linked back to the License that owns it.
 * License.findFeature matches entries by exact name, and the License getFeature_ methods read the
 * values through these getters. The constructor sets only the owner, so every other field stays
 * null until code in this package assigns it. The *_KEY constants hold key names that correspond
 * to these fields.
 */
package com.dalleria.license;

final class FeatureEntry {
	final License owner;
	protected String[] appIds;
	protected String[] browsers;
	protected String expireDate;
	protected String floating;
	protected String limit;
	protected String name;
	protected String options;

	FeatureEntry(License owner) {
		this.owner = owner;
	}

	/**
	 * Returns the entry's own array, not a copy, so a caller that changes it changes the entry.
	 */
	public String[] getAppIds() {
		return this.appIds;
	}

	public String[] getBrowsers() {
		return this.browsers;
	}

	public String getExpireDate() {
		return this.expireDate;
	}

	public String getFloating() {
		return this.floating;
	}

	/**
	 * This one field feeds both License.getFeature_UserCount and License.getFeature_DeviceCount,
	 * which parse it as an int.
	 */
	public String getLimit() {
		return this.limit;
	}

	public String getName() {
		return this.name;
	}

	public String getOptions() {
		return this.options;
	}

	public static final String FEATURE_NAME_KEY = "FEATURE_NAME";
	public static final String USER_COUNT_KEY = "USER_COUNT";
	public static final String DEVICE_COUNT_KEY = "DEVICE_COUNT";
	public static final String EXPIRE_DATE_KEY = "EXPIRE_DATE";
	public static final String FLOATING_KEY = "FLOATING";
	public static final String OPTIONS_KEY = "OPTIONS";
	public static final String BROWSER_KEY = "BROWSER";
	public static final String APP_ID_KEY = "APP_ID";
}
