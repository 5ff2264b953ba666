/*
 * Keeps nothing but a final reference to the License passed in.
 */
package com.dalleria.license;

final class LicenseHolder {
	final License owner;

	LicenseHolder(License owner) {
		this.owner = owner;
	}
}
