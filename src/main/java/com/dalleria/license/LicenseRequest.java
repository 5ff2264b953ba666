/*
 * Carries request values as strings. Of these, License exposes only response, through getResponse.
 * Every field except owner starts null until package code assigns it. The *_KEY constants are
 * camel-case names, unlike the upper-case keys in the other license classes.
 */
package com.dalleria.license;

final class LicenseRequest {
	final License owner;
	protected String appId;
	protected String licenseCode;
	protected String osType;
	protected String productName;
	protected String productVersion;
	protected String response;
	protected String siteCode;

	LicenseRequest(License owner) {
		this.owner = owner;
	}

	public static final String PRODUCT_NAME_KEY = "productName";
	public static final String PRODUCT_VERSION_KEY = "productVersion";
	public static final String SITE_CODE_KEY = "siteCode";
	public static final String APP_ID_KEY = "appId";
	public static final String OS_TYPE_KEY = "osType";
	public static final String LICENSE_CODE_KEY = "licenseCode";
	public static final String LOG_TYPE_KEY = "logType";
}
