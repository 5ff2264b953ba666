/*
 * Loads key bytes through AssetManagerWrapper and converts them to a JCA PrivateKey. Whether a
 * password is supplied decides how the bytes are parsed. Every failure, from reading through
 * decryption to conversion, is rethrown as TSACommonException naming the file.
 */
package com.selberia.tsa.common;

import com.selberia.tsa.common.util.AssetManagerWrapper;

import java.security.PrivateKey;

import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.spongycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * Reads a DER private key file: PKCS#8 EncryptedPrivateKeyInfo when a password is given, plain
 * PKCS#8 PrivateKeyInfo when it is null.
 */
public class PrivateKeyGetterImpl {
	public PrivateKey getPrivateKey(String keyFilePath, char[] password) throws TSACommonException {
		try {
			byte[] der = AssetManagerWrapper.openToByteArray(keyFilePath);
			PrivateKeyInfo keyInfo;
			if (password != null) {
				// Decryption asks for the security provider registered under the name "SC". That
				// provider has to be installed for this branch to succeed.
				keyInfo = new PKCS8EncryptedPrivateKeyInfo(der).decryptPrivateKeyInfo(
						new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider("SC").build(password));
			} else {
				keyInfo = PrivateKeyInfo.getInstance(der);
			}
			return new JcaPEMKeyConverter().getPrivateKey(keyInfo);
		} catch (Exception e) {
			throw new TSACommonException("cannot read private key " + keyFilePath, e);
		}
	}
}
