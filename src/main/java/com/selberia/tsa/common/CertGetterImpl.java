/*
 * Loads certificates and private keys with the standard JCA classes. getCerts parses one
 * certificate per listed file, reading the bytes through AssetManagerWrapper, and returns them in
 * list order. getCertAndKeysFromKeyStore opens a keystore file, tries a list of PINs against every
 * alias and returns each alias with its key and certificate chain. Both methods wrap any failure
 * in TSACommonException.
 */
package com.selberia.tsa.common;

import com.selberia.tsa.common.util.AssetManagerWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertGetterImpl implements CertGetter {
	private final Logger logger = LoggerFactory.getLogger(CertGetterImpl.class);
	
	/**
	 * Manual test entry point that runs both methods against fixed local sample files.
	 */
	public static void main(String[] args) throws TSACommonException {
		CertGetter cg = new CertGetterImpl();
		cg.getCerts(new String[] {"C:\\Project\\TSA\\Sources\\Test\\yessign_TSA_Test인증서\\signCert.der"}, "X.509");
		List<String> keyPins = new ArrayList<>();keyPins.add("qwer1234");
		cg.getCertAndKeysFromKeyStore("JKS", "C:\\Project\\TSA\\Sources\\Test\\Test인증서\\clientkeystore(qwer1234).jks", "qwer1234", keyPins);
		
	}
	
	@Override
	public Map<String, CertKeyPair> getCertAndKeysFromKeyStore(
			String xstoreType, String xstoreFile,
			String xstorePin, List<String> keyPins) throws TSACommonException {
		
		// Works on a copy so PINs can be crossed off without touching the caller's list; with PINs
		// [a, b], an alias unlocked by b leaves only [a] for the aliases after it.
		List<String> keyPin_remaining = new ArrayList<>();
		keyPin_remaining.addAll(keyPins);
		
		Map<String, CertKeyPair> mapOfAliasAndKeyPair = new HashMap<String, CertKeyPair>();
		File keyFile = new File(xstoreFile);
		if (!keyFile.exists())
			throw new TSACommonException(String.format("keystore File %s not exist", xstoreFile));
		
		FileInputStream fis = null;
		try {
			KeyStore keyStore = KeyStore.getInstance(xstoreType);
			fis = new FileInputStream(keyFile);
			keyStore.load(fis, xstorePin.toCharArray());
			Enumeration<String> eset = keyStore.aliases();
			while (eset.hasMoreElements()) {
				String alias = eset.nextElement();
                PrivateKey key = null;
				for (String pin : keyPin_remaining) {
					try {
						// A wrong PIN makes getKey throw and the loop moves on; an alias with no
						// key, such as a certificate entry, gives null, so key is still null after
						// all PINs are tried.
						key = (PrivateKey) keyStore.getKey(alias, pin.toCharArray());
						if (key != null) {
							//pin number 일치됨. 사용된 pin number 는 remaining 에서 제거함.
							keyPin_remaining.remove(pin);
							// Breaking right after the removal stops the for-each from continuing
							// over the list it just modified.
							break;
						}
					} catch (Exception e) {
						//pin number 일치되지 않으면 다음 pin 시도.
					}
				}
				// The chain can be null for entries that hold no key, so a stored pair may have a
				// null key, a null chain or both.
				Certificate[] chain = keyStore.getCertificateChain(alias);
				CertKeyPair cpair = new CertKeyPair(key, chain);
				mapOfAliasAndKeyPair.put(alias, cpair);
			}
		}catch (Exception e) {
			throw new TSACommonException(e);
		}finally {
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		return mapOfAliasAndKeyPair;
	}
	
	@Override
	public Certificate[] getCerts(String[] orderedCertFileList, String typeStr) throws TSACommonException {
		InputStream is = null;
		List<Certificate> certList = new ArrayList<Certificate>();
		try {
			CertificateFactory cferdercert = CertificateFactory.getInstance(typeStr);
			for (String abcname : orderedCertFileList){
				byte[] buf = AssetManagerWrapper.openToByteArray(abcname);
				is = new ByteArrayInputStream(buf);
				Certificate cert = cferdercert.generateCertificate(is);
				certList.add(cert);
				is.close();
			}
		} catch (Exception e) {
			throw new TSACommonException(e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return certList.toArray(new Certificate[certList.size()]);
	}

}
