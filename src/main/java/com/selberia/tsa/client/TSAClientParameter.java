/*
 * Holds the settings a TSA client needs: server URL, socket timeouts, nonce length, signing key
 * and certificate locations, policy and login credentials. Fields can be set one by one through
 * the setters or filled in bulk from a PropertiesConfig. In the config constructor, blank key and
 * certificate paths get fixed defaults under tsa, a blank key password falls back to a built-in
 * value, and the configured tsaPassword is decrypted before it is stored.
 */
package com.selberia.tsa.client;

import com.selberia.tsa.common.PasswordCipher;
import com.selberia.tsa.common.PasswordCipherImpl;
import com.selberia.tsa.common.PropertiesConfig;
import com.selberia.tsa.common.TSACommonException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TSA 클라이언트 설정 파라미터
 * [ 규칙 ]
 * - [key] signrequest    // 서명된 요청 사용 여부
 * - [key] tsaurl         // target TSA(Server) location
 * - [key] connectTimeout // socket 연결 timeout
 * - [key] readTimeout    // socket 연결 후 단계 timeout
 * - [key] nonceByteLen
 * - [key] keypath => 키 파일 위치 (없으면 tsa/signPri.key)
 * - [key] keypassword=> 키 비밀번호 (없으면 기본값)
 * - [key] certpath=> 인증서 위치 (없으면 tsa/signCert.der)
 * - [key] policy
 * - [key] tsaUserName
 * - [key] tsaPassword => 암호화된 비밀번호 (복호화하여 사용)
 *
 */
public class TSAClientParameter {

	//default 값 설정.
	private final Logger logger = LoggerFactory.getLogger(TSAClientParameter.class);
	/**
	 * These initial values last only when the no-argument constructor is used; the config
	 * constructor assigns all four from the properties.
	 */
	private boolean useSignedReq = false;
	private int connectTimeout = 10000;
	private int readTimeout = 15000;
	private int nonceByteLen = 16;
	
    //TSA SERVER INFORMATION
	private String tsaUrl;
    private String keyFilePath;
    private String keyPwd;
    private String certPath;
    private String policyOid;
    private String tsaUserName;
    private String tsaPassword;
    
	public TSAClientParameter() {
	}
	/**
	 * Maps a null or empty path to "tsa" plus the given file name, so a missing keypath becomes
	 * tsa/signPri.key, and prints the substitution to standard output.
	 */
	private String defaultIfEmpty(String s,String fileName)
	{
		String out = s;
		if(s == null || s.isEmpty()) {
			out = "tsa" + fileName;
			System.out.println("using Replace : " + out);
		}
		return out;
	}
	public String getCertPath() {
		return certPath;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getKeyFilePath() {
		return keyFilePath;
	}

	public String getKeyPwd() {
		return keyPwd;
	}

	public int getNonceByteLen() {
		return nonceByteLen;
	}

	public String getPolicyOid() {
		return policyOid;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getTsaPassword() {
		return tsaPassword;
	}

	public String getTsaUrl() {
		return tsaUrl;
	}

	public String getTsaUserName() {
		return tsaUserName;
	}

	public boolean isUseSignedReq() {
		return useSignedReq;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setKeyFilePath(String keyFilePath) {
		this.keyFilePath = keyFilePath;
	}

	public void setKeyPwd(String keyPwd) {
		this.keyPwd = keyPwd;
	}

	public void setNonceByteLen(int nonceByteLen) {
		this.nonceByteLen = nonceByteLen;
	}

	public void setPolicyOid(String policyOid) {
		this.policyOid = policyOid;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setTsaPassword(String tsaPassword) {
		this.tsaPassword = tsaPassword;
	}

	public void setTsaUrl(String tsaUrl) {
		this.tsaUrl = tsaUrl;
	}

	public void setTsaUserName(String tsaUserName) {
		this.tsaUserName = tsaUserName;
	}

	public void setUseSignedReq(boolean useSignedReq) {
		this.useSignedReq = useSignedReq;
	}
	public TSAClientParameter(PropertiesConfig config) {
		this.useSignedReq = config.getBoolean("signrequest");
		this.tsaUrl = config.get("tsaurl");
		this.connectTimeout = config.getInt("connectTimeout");
		this.readTimeout = config.getInt("readTimeout");
		this.keyFilePath = defaultIfEmpty(config.get("keypath"),"/signPri.key");

		// The key password is read with an explicit null default, and both null and empty values
		// are replaced by the built-in one below.
		String pwd = config.get("keypassword", null);
		this.keyPwd = pwd;
		if(this.keyPwd == null || this.keyPwd.isEmpty())
			this.keyPwd = "1O4h5qnfLFeEFNOQF63lYQ==";

		this.certPath= defaultIfEmpty(config.get("certpath"),"/signCert.der");
		// The value from the config replaces the 16-byte default unconditionally.
		this.nonceByteLen = config.getInt("nonceByteLen");
		this.policyOid = config.get("policy");

		this.tsaUserName = config.get("tsaUserName");
		String encryptedTsaPassword = config.get("tsaPassword");
		// No decryption is attempted for an absent or empty tsaPassword, so the field stays null.
		if (encryptedTsaPassword != null && !encryptedTsaPassword.isEmpty()) {
			PasswordCipher passwordCipher = new PasswordCipherImpl();
			try {
				this.tsaPassword = passwordCipher.decrypt(encryptedTsaPassword);
			} catch (TSACommonException e) {
				e.printStackTrace();
				logger.error("tsaPassword decrypt failed: " + e.getMessage());
			}
		}
	}
}
