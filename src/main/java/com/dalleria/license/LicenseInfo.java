/*
 * Holds a license's general details as strings, and License returns each one unchanged through a
 * getter such as getIssuer or getSiteCode. The constructor sets only the owner, so the other
 * fields stay null until package code assigns them. The *_KEY constants give the key names that
 * correspond to these fields.
 */
package com.dalleria.license;

final class LicenseInfo {
	final License owner;
	protected String expireDate;
	protected String issuedDate;
	protected String issuer;
	protected String licenseCode;
	protected String licenseType;
	protected String productName;
	protected String productVersion;
	protected String siteCode;
	protected String siteName;

	LicenseInfo(License owner) {
		this.owner = owner;
	}

	public static final String SITE_NAME_KEY = "SITE_NAME";
	public static final String SITE_CODE_KEY = "SITE_CODE";
	public static final String ISSUER_KEY = "ISSUER";
	public static final String ISSUED_DATE_KEY = "ISSUED_DATE";
	public static final String EXPIRE_DATE_KEY = "EXPIRE_DATE";
	public static final String LICENSE_CODE_KEY = "LICENSE_CODE";
	public static final String LICENSE_TYPE_KEY = "LICENSE_TYPE";
	public static final String PRODUCT_NAME_KEY = "PRODUCT_NAME";
	public static final String PRODUCT_VERSION_KEY = "PRODUCT_VERSION";
}
