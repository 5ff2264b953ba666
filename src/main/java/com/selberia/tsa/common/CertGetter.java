package com.selberia.tsa.common;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

/**
 * Builds certificate chains from files or key stores; every failure is reported as
 * TSACommonException.
 */
public interface CertGetter {
	/** 주어진 경로 화일들로 부터 인증서 체인 생성
	 * @param orderedCertFileList 인증서 체인 화일, 여기서는 순서화된 리스트
	 * @param typeStr 입력 인증서의 타입 (ex : X.509 ...)
	 * @return 인증서 체인
	 * @throws TSACommonException 
	 */
	Certificate[] getCerts(String[] orderedCertFileList, String typeStr) throws TSACommonException;
	
	/**
	 * 
	 * @param xstoreType KeyStore 의 타입 PKCS12, .. 등
	 * @param xstoreFile KeyStore 화일 위치
	 * @param xstorePin KeyStore 사용을 위한 PIN 번호
	 * @param keyPins KeyStore 안의 키 사용을 위한 PIN 목록
	 * @return mapOfAliasAndKeyPair : key = alias_name(keyentry or certentry), value =PrivateKey, Certificate[]
	 * @throws TSACommonException 
	 */
	public Map<String, CertKeyPair> getCertAndKeysFromKeyStore(String xstoreType, String xstoreFile, String xstorePin, List<String> keyPins) throws TSACommonException;

	/**
	 * Holds the private key and certificate chain for one alias. In CertGetterImpl the key is null
	 * when no PIN opened the entry.
	 */
	public class CertKeyPair {
		private PrivateKey key;
		private Certificate[] chain;

		public CertKeyPair(PrivateKey key, Certificate[] chain){
			this.key = key;
			this.chain =chain;
		}

		public Certificate[] getChain() {
			return chain;
		}
		public PrivateKey getKey() {
			return key;
		}
		public void setChain(Certificate[] chain) {
			this.chain = chain;
		}
		public void setKey(PrivateKey key) {
			this.key = key;
		}
		
	}
}
