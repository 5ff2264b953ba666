/*
 * Holds a license's host restrictions. List restrictions such as MACs, IPs, domains and host IDs
 * are string arrays. Counts are kept as text, and License parses them with parseIntOrDefault on
 * every call. The constructor sets only the owner, so until package code fills the fields, the
 * matching License getters return null for the lists and -371 for the counts.
 */
package com.dalleria.license;

final class LicenseSchema {
	final License owner;
	protected String[] domains;
	protected String[] hostIds;
	protected String[] schemaAppIds;
	protected String[] ips;
	protected String[] macs;
	protected String[] oses;
	protected String[] schemaBrowsers;
	protected String userCount;
	protected String deviceCount;
	protected String wasInstanceCount;
	protected String schemaOptions;
	protected String cpuCoreCount;

	LicenseSchema(License owner) {
		this.owner = owner;
	}

	public static final String EMPTY_KEY_A = "";
	public static final String MAC_KEY = "MAC";
	public static final String HOST_ID_KEY = "HOST_ID";
	public static final String DOMAIN_KEY = "DOMAIN";
	public static final String CPU_CORE_COUNT_KEY = "CPU_CORE_COUNT";
	public static final String WAS_INSTANCE_COUNT_KEY = "WAS_INSTANCE_COUNT";
	public static final String APP_ID_KEY = "APP_ID";
	public static final String BROWSER_KEY = "BROWSER";
	public static final String USER_COUNT_KEY = "USER_COUNT";
	public static final String DEVICE_COUNT_KEY = "DEVICE_COUNT";
	public static final String NODE_LOCKED_KEY = "NODE_LOCKED";
	public static final String FLOATING_KEY = "FLOATING";
	public static final String OPTIONS_KEY = "OPTIONS";
	public static final String EMPTY_KEY_B = "";
}
