/*
 * Answers read-only queries about a license. General details come from a LicenseInfo, host
 * restrictions from a LicenseSchema, per-feature values from a FeatureEntry array, and the
 * response from a LicenseRequest. The constructor creates empty info and schema holders and leaves
 * features and request null, so each getter returns null or a fallback number until package code
 * fills those fields. Feature queries look entries up by exact name through findFeature. Numeric
 * text goes through parseIntOrDefault, which gives -371 for missing or bad text, and the feature
 * count getters give -372 for an unknown feature.
 */
package com.dalleria.license;

public class License {
	protected LicenseInfo info;
	protected LicenseSchema schema;
	protected FeatureEntry[] features;
	protected String licenseData;
	/**
	 * The constructor leaves this null, so it must be assigned before getResponse is called.
	 */
	LicenseRequest request;

	public License() {
		this.info = new LicenseInfo(this);
		this.schema = new LicenseSchema(this);
		this.features = null;
	}

	/**
	 * Scans linearly and returns the first entry whose name equals featureName exactly, case
	 * included. Entries with a null name are skipped, and a null name, a null array or no match
	 * all give null.
	 */
	private FeatureEntry findFeature(String featureName) {
		if ((featureName == null) || (this.features == null)) {
			return null;
		}
		for (int i = 0; i < this.features.length; i++) {
			if ((this.features[i].name != null)
					&& (this.features[i].name.equals(featureName))) {
				return this.features[i];
			}
		}
		return null;
	}

	/**
	 * Parses decimal text: "42" gives 42, while null, "" or text that is not a valid int, such as
	 * "4x2" or a number beyond int range, gives -371.
	 */
	private int parseIntOrDefault(String value) {
		try {
			if ((value == null) || (value.length() == 0)) {
				return -371;
			}
			return Integer.parseInt(value);
		} catch (Exception e) {
		}
		return -371;
	}

	public String getExpireDate() {
		return this.info.expireDate;
	}

	/**
	 * Returns names in array order, null names included; a null or empty features array gives null
	 * rather than an empty array.
	 */
	public String[] getFeatureNames() {
		if ((this.features == null) || (this.features.length == 0)) {
			return null;
		}
		String[] featureList = null;
		featureList = new String[this.features.length];
		for (int i = 0; i < this.features.length; i++) {
			featureList[i] = this.features[i].getName();
		}
		return featureList;
	}

	/**
	 * findFeature runs twice here, once for the test and once for the read, and the entry's own
	 * array is returned.
	 */
	public String[] getFeature_AppId(String featureName) {
		return findFeature(featureName) != null ? findFeature(featureName)
				.getAppIds() : null;
	}

	public String[] getFeature_Browser(String featureName) {
		return findFeature(featureName) != null ? findFeature(featureName)
				.getBrowsers() : null;
	}

	/**
	 * An unknown feature gives -372, while a known feature whose limit is missing or not a number
	 * gives -371.
	 */
	public int getFeature_DeviceCount(String featureName) {
		return findFeature(featureName) != null ? parseIntOrDefault(findFeature(
				featureName).getLimit()) : -372;
	}

	/**
	 * Repeats the findFeature scan inline, with the same null results for a null name, no features
	 * or no match.
	 */
	public String getFeature_ExpireDate(String featureName) {
		if ((featureName == null) || (this.features == null)) {
			return null;
		}
		for (int i = 0; i < this.features.length; i++) {
			if ((this.features[i].name != null)
					&& (this.features[i].name.equals(featureName))) {
				return this.features[i].getExpireDate();
			}
		}
		return null;
	}

	public String getFeature_Options(String featureName) {
		return findFeature(featureName) != null ? findFeature(featureName)
				.getOptions() : null;
	}

	public int getFeature_UserCount(String featureName) {
		return findFeature(featureName) != null ? parseIntOrDefault(findFeature(
				featureName).getLimit()) : -372;
	}

	public String getIssuedDate() {
		return this.info.issuedDate;
	}

	public String getIssuer() {
		return this.info.issuer;
	}

	public String getLicenseCode() {
		return this.info.licenseCode;
	}

	public String getLicenseData() {
		return this.licenseData;
	}

	public String getLicenseType() {
		return this.info.licenseType;
	}

	public String getProductName() {
		return this.info.productName;
	}

	public String getProductVersion() {
		return this.info.productVersion;
	}

	public String getResponse() {
		return this.request.response;
	}

	public String[] getSchema_AppId() {
		return this.schema.schemaAppIds;
	}

	public String[] getSchema_Browser() {
		return this.schema.schemaBrowsers;
	}

	/**
	 * Schema counts are stored as text and parsed on every call, so an unset count returns -371.
	 */
	public int getSchema_CpuCoreCount() {
		return parseIntOrDefault(this.schema.cpuCoreCount);
	}

	public int getSchema_DeviceCount() {
		return parseIntOrDefault(this.schema.deviceCount);
	}

	public String[] getSchema_Domain() {
		return this.schema.domains;
	}

	public String[] getSchema_HostId() {
		return this.schema.hostIds;
	}

	public String[] getSchema_Ip() {
		return this.schema.ips;
	}

	public String[] getSchema_Mac() {
		return this.schema.macs;
	}

	public String getSchema_Options() {
		return this.schema.schemaOptions;
	}

	public String[] getSchema_Os() {
		return this.schema.oses;
	}

	public int getSchema_UserCount() {
		return parseIntOrDefault(this.schema.userCount);
	}

	public int getSchema_WasInstanceCount() {
		return parseIntOrDefault(this.schema.wasInstanceCount);
	}

	public String getSiteCode() {
		return this.info.siteCode;
	}

	public String getSiteName() {
		return this.info.siteName;
	}

	public static final String LICENSE = "LICENSE";

	public static final String LICENSE_INFO = "LICENSE_INFO";

	public static final String LICENSE_SCHEMA = "LICENSE_SCHEMA";

	public static final String FEATURE = "FEATURE";

	/**
	 * Applies an alternating XOR while walking back from the last character in pairs: the later
	 * character of each pair gets 0x4E and the earlier one gets 0x40. The i-- in the body plus the
	 * loop's own i-- make a step of two, so with length 5, indexes 4, 2 and 0 use 0x4E and indexes
	 * 3 and 1 use 0x40. Null input throws NullPointerException at length().
	 */
	public static String decodeString(String encoded) {
		int len = encoded.length();
		char[] chars = new char[len];
		for (int i = len - 1; i >= 0; i--) {
			char ch = encoded.charAt(i);
			chars[i] = (char) (ch ^ 0x4E);
			// This break happens only for odd lengths, right after index 0 has taken the 0x4E key.
			if (i - 1 < 0) {
				break;
			}
			ch = encoded.charAt(i - 1);
			chars[(i - 1)] = (char) (ch ^ 0x40);
			i--;
		}
		return new String(chars);
	}
}
