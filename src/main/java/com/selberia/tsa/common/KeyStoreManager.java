/*
 * Manages a file-backed store of trusted certificates by alias: listing, adding, deleting and
 * clearing them, and reporting the store's path.
 */
package com.selberia.tsa.common;

import java.security.cert.Certificate;
import java.util.List;

public interface KeyStoreManager {
	public void clear() throws TSACommonException;
	public void deleteCertificate(String alias) throws TSACommonException;
	public List<String> getCertificateAliases() throws TSACommonException;
	public List<Certificate> getCertificates() throws TSACommonException;
	
	/** 저장소 경로, 없으면 빈 문자열.
	 */
	public String getStoreName();
	public void setCertificate(String alias, Certificate xcert) throws TSACommonException;
}
