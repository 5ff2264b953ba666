package com.selberia.tsa.client;

import com.selberia.tsa.common.CertGetterImpl;
import com.selberia.tsa.common.PasswordCipherImpl;
import com.selberia.tsa.common.PrivateKeyGetterImpl;
import com.selberia.tsa.common.TSACommonException;
import com.selberia.tsa.common.tsp.TimeStampReqGenerator;
import com.selberia.tsa.common.util.InputStreamIO;
import com.selberia.tsa.common.util.PrintUtil;
import com.selberia.tsa.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.asn1.ASN1BitString;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.BERTaggedObject;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.cmp.PKIStatus;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSException;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.spongycastle.tsp.TSPException;
import org.spongycastle.tsp.TimeStampRequest;
import org.spongycastle.tsp.TimeStampResponse;
import org.spongycastle.tsp.TimeStampToken;

public class TSAClientImpl implements TSAClient {
	private final Logger logger = LoggerFactory.getLogger(TSAClientImpl.class);
	private TSAClientParameter parameter;
	
	static {
		// Registers BouncyCastle once, when the class is loaded. Every setProvider("SC") lookup
		// below depends on this registration. Adding a provider that is already installed has no
		// effect.
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * The parameter object is read on every request and is not validated here.
	 */
	public TSAClientImpl(TSAClientParameter parameter) {
		this.parameter = parameter;
	}
	
	/**
	 * 임의의 Content(data)를 이용하여 생성한 SignedData를 생성한다. SignedData는 RFC 5652에 정의된 CMS SignedData (PKCS7 SignedData)를 의미한다.
	 * @param signingCert Signer의 인증서 
	 */
	private byte[] createSignedData(X509Certificate signingCert, PrivateKey signingKey, byte[] data) throws CertificateEncodingException, OperatorCreationException, CMSException, IOException {
		
		CMSProcessableByteArray content = new CMSProcessableByteArray(data);
		List certList = new ArrayList();
		certList.add(signingCert);
		JcaCertStore certs = new JcaCertStore(certList);
		
		CMSSignedDataGenerator signedDataGen = new CMSSignedDataGenerator();
		// Only RSA keys are accepted. The signature algorithm name is built from the key
		// algorithm, e.g. "SHA256with" + "RSA" gives "SHA256withRSA".
		if(!signingKey.getAlgorithm().equalsIgnoreCase("RSA")) {
			String err = "PrivateKey Algorithm must be RSA (alg:"+signingKey.getAlgorithm()+")";
			logger.error(err);
			throw new UnsupportedOperationException(err);
		} else {
			ContentSigner signer = new JcaContentSignerBuilder("SHA256with"+signingKey.getAlgorithm()).setProvider("SC").build(signingKey);
			signedDataGen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("SC").build()).build(
				                  signer,  // 서명시 사용할 signer
				                  signingCert));  // 서명시 사용할 인증서
		}
		
		signedDataGen.addCertificates(certs);
		// true encapsulates the content, so the SignedData carries the request bytes themselves
		// and not just a signature over them.
		CMSSignedData signedData = signedDataGen.generate(content, true);
		// DER encoding gives one fixed byte form for the signed request that is posted to the TSA.
		return signedData.toASN1Structure().getEncoded("DER");
	}
	
	private void validateResponse(TimeStampRequest request, TimeStampResponse response) throws TSAClientException {
		try {
			// Checks the response against the request it answers. A mismatch is reported as
			// GETTOKEN_ERR_RESPINVALID before the status is looked at.
			response.validate(request);
		} catch (TSPException e) {
			throw new TSAClientException(e, ErrorCode.GETTOKEN_ERR_RESPINVALID);
		}
		
		int status = response.getStatus();
		logger.info(String.format("PKIStatus : %s", describeStatus(status)));
		// Only GRANTED (0) and GRANTED_WITH_MODS (1) carry a token. Any other status is an error,
		// and the error code depends on whether the TSA sent a failInfo.
		if(status != 0 && status != 1) {
			StringBuilder errMsg = new StringBuilder();
			
			Integer failValue = logFailInfo(response);
			
			if(failValue != null) {
				errMsg.append(", Response failInfo value : "+failValue);
				throw new TSAClientException(errMsg.toString(), ErrorCode.GETTOKEN_ERR_PKIFAILUREINFO);
			} else {
				throw new TSAClientException(errMsg.toString(), ErrorCode.GETTOKEN_ERR_PKISTATUS);
			}
		}
	}
	
	/**
	 * 설정된 Signer의 Private Key와 인증서로 data를 서명한다.
	 * @param data Content
	 * @return CMS SignedData
	 */
	private byte[] createSignedRequest(byte[] data) throws TSACommonException, CertificateEncodingException, OperatorCreationException, CMSException, IOException {
		String keyFilePath = parameter.getKeyFilePath();
		String keyPwd = parameter.getKeyPwd();
		
		// The configured key password is held encrypted and is decrypted only here. A null
		// password is passed on as null, not as an empty char array.
		if(keyPwd != null) {
			PasswordCipherImpl cipher = new PasswordCipherImpl();
			keyPwd = cipher.decrypt(keyPwd);
		}
		
		PrivateKeyGetterImpl pkGetter = new PrivateKeyGetterImpl();
		PrivateKey signingKey = pkGetter.getPrivateKey(keyFilePath, keyPwd!= null? keyPwd.toCharArray() : null);
		
		String certPath = parameter.getCertPath();
		CertGetterImpl certGetter = new CertGetterImpl();
		// Only the first certificate read from certPath is used as the signer certificate.
		return createSignedData((X509Certificate)certGetter.getCerts(new String[] {certPath}, "X.509")[0], signingKey, data);
	}
	
	/**
	 * Returns null when the response has no failInfo. validateResponse uses null to choose
	 * GETTOKEN_ERR_PKISTATUS over GETTOKEN_ERR_PKIFAILUREINFO.
	 */
	private Integer logFailInfo(TimeStampResponse response) {
		ASN1BitString failValue = response.getFailInfo();
		if(failValue != null) {
			int intValue = failValue.intValue();
			/*
			 * 참고 : 
				[rfc3161]
				이름	   					길이(bit)
				pkiFailureInfo ::= BIT STRING {
					badAlg				   		(0), --unrecognized or unsupported Algorithm Identifier
					badRequest			   		(2), --transaction not permitted or supported
					badDataFormat		   		(5), --the data submitted has the wrong format
					timeNotAvailable	   		(14), --the TSA’s time source is not available
					unacceptedPolicy	   		(15) --the requested TSA policy is not supported by the TSA
					unacceptedExtension    		(16), --the requested extension is not supported by the TSA
					addInfoNotAvailable    		(17) --the additional information requested could not be understood or is not available
					systemFailure          		(25) --the request cannot be handled due to system failure	}				   		
			 */
			switch(intValue) {
				case 0:
					logger.warn("unrecognized or unsupported Algorithm Identifier");
				case 2:
					logger.warn("transaction not permitted or supported");
				case 4:
					logger.warn("no certificate could be found matching the provided criteria");
				case 5:
					logger.warn("the data submitted has the wrong format");
				case 14:
					logger.warn("the TSA’s time source is not available");
				case 15:
					logger.warn("the requested TSA policy is not supported by the TSA");
				case 16:
					logger.warn("the requested extension is not supported by the TSA");
				case 17:
					logger.warn("the additional information requested could not be understood or is not available");
				case 25:
					logger.warn("the request cannot be handled due to system failure");
				default:
					logger.warn("unknown failValue");
					break;
					
			}
			return intValue;
		} else {
			return null;
		}
	}
	
	/*
	 * RFC 3280, 4.1
	 * Certificate  ::=  SEQUENCE  {
        tbsCertificate       TBSCertificate,
        signatureAlgorithm   AlgorithmIdentifier,
        signatureValue       BIT STRING  }

      TBSCertificate  ::=  SEQUENCE  {
        version         [0]  EXPLICIT Version DEFAULT v1,
        serialNumber         CertificateSerialNumber,
        signature            AlgorithmIdentifier,
        issuer               Name,
        validity             Validity,
        subject              Name,
        subjectPublicKeyInfo SubjectPublicKeyInfo,
        issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
                                -- If present, version MUST be v2 or v3
        subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
                                -- If present, version MUST be v2 or v3
        extensions      [3]  EXPLICIT Extensions OPTIONAL
                                -- If present, version MUST be v3
        }

      Version  ::=  INTEGER  {  v1(0), v2(1), v3(2)  }

      CertificateSerialNumber  ::=  INTEGER

      Validity ::= SEQUENCE {
        notBefore      Time,
        notAfter       Time }

      Time ::= CHOICE {
        utcTime        UTCTime,
        generalTime    GeneralizedTime }

      UniqueIdentifier  ::=  BIT STRING

      SubjectPublicKeyInfo  ::=  SEQUENCE  {
        algorithm            AlgorithmIdentifier,
        subjectPublicKey     BIT STRING  }

      Extensions  ::=  SEQUENCE SIZE (1..MAX) OF Extension

      Extension  ::=  SEQUENCE  {
        extnId               OBJECT IDENTIFIER,
        critical             BOOLEAN DEFAULT FALSE,
        extnValue            OCTET STRING  }
	 */
	private void logCertificate(byte[] certData) {
		logger.debug("Certificate =>");
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(certData);
			X509Certificate cert;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate)cf.generateCertificate(bais);
			
			logger.debug(cert.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ASN1InputStream asn1is  = new ASN1InputStream(certData);
		try {
			ASN1Sequence topStruc = (ASN1Sequence) asn1is.readObject();
			
			// Element 0 of Certificate is TBSCertificate. The fields below are read by position in
			// the order given above.
			ASN1Sequence tbsCertificate = (ASN1Sequence) topStruc.getObjectAt(0);
			int tbsCertificateSeqNum = 0;
			{
				/*
				 *       TBSCertificate  ::=  SEQUENCE  {
				        version         [0]  EXPLICIT Version DEFAULT v1,
				        serialNumber         CertificateSerialNumber,
				        signature            AlgorithmIdentifier,
				 */
				
				int tag;
				ASN1Primitive version = null;
				ASN1Encodable obj = (ASN1Encodable) tbsCertificate.getObjectAt(tbsCertificateSeqNum);
				// version is the optional [0] EXPLICIT element. It is logged only if tag 0 is
				// found.
				if(obj instanceof DERTaggedObject) {
					DERTaggedObject dto = (DERTaggedObject) obj;
					if(dto.getTagNo() == 0) {
						version = dto.getObject();
					}
				} else if(obj instanceof BERTaggedObject) {
					BERTaggedObject dto = (BERTaggedObject) obj;
					if(dto.getTagNo() == 0) {
						version = dto.getObject();
					}
				}
				if(version != null) {
					logger.debug("version :"+ version);
				}
				tbsCertificateSeqNum++;
				
				ASN1Primitive serialNumber = (ASN1Primitive) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				logger.debug("serialNumber :"+ serialNumber);
				
				ASN1Sequence signature = (ASN1Sequence) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				ASN1ObjectIdentifier algId = (ASN1ObjectIdentifier) signature.getObjectAt(0);
				logger.debug("signature algId :"+ algId);
				
				ASN1Sequence issuer = (ASN1Sequence) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				ASN1Sequence validity = (ASN1Sequence) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				ASN1Sequence subject = (ASN1Sequence) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				ASN1Sequence subjectPublicKeyInfo = (ASN1Sequence) tbsCertificate.getObjectAt(tbsCertificateSeqNum++);
				
				tag = 1;
				ASN1Sequence ext;
				// The fields after subjectPublicKeyInfo are the optional [1], [2] and [3] tagged
				// elements. At most three are read, and reading stops once extensions (tag 3) has
				// been seen.
				for(int i=0;i<3 && tag != 3;i++,tbsCertificateSeqNum++){
					obj = (ASN1Encodable) tbsCertificate.getObjectAt(tbsCertificateSeqNum);
					if(obj == null) {
						break;
					}
					
					if(obj instanceof DERTaggedObject) {
						DERTaggedObject dto = (DERTaggedObject) obj;
						tag = dto.getTagNo();
						switch(tag) {
						case 1:
							ASN1OctetString issuerUniqueID = (ASN1OctetString) dto.getObject();
							break;
						case 2:
							ASN1OctetString subjectUniqueID = (ASN1OctetString) dto.getObject();
							break;
						case 3:
							ext = (ASN1Sequence) dto.getObject();
							break;
						}
					} else if(obj instanceof BERTaggedObject) {
						BERTaggedObject dto = (BERTaggedObject) obj;
						int berTag = dto.getTagNo();
						switch(berTag) {
						case 1:
							ASN1OctetString issuerUniqueID = (ASN1OctetString) dto.getObject();
							break;
						case 2:
							ASN1OctetString subjectUniqueID = (ASN1OctetString) dto.getObject();
							break;
						case 3:
							ext = (ASN1Sequence) dto.getObject();
							break;
						}
					}
				}
			}
			asn1is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private TimeStampResponse sendRequest(byte[] request) throws TSAClientException {
		
		try {
			byte[] data = request;
			// With signed requests on, the HTTP body is a CMS SignedData that wraps the
			// TimeStampReq, not the bare request.
			if(parameter.isUseSignedReq()) {
				data = createSignedRequest(request);
				logger.debug("TSA request (signedData): ");
				PrintUtil.printSignedData(data);
			}
			
			// The guard skips building the hex string when INFO logging is off.
			if(logger.isInfoEnabled()) {
				logger.info("TSA request : "+Utils.toHexString(data));
			}
			
			String tsaUrl = parameter.getTsaUrl();
			URL urlt = new URL(tsaUrl);
			HttpURLConnection con;
			
			// HTTPS connections use the platform's default certificate and host name validation
			con = (HttpURLConnection) urlt.openConnection();
			
			con.setDoOutput(true);
			con.setDoInput(true);
			// HttpURLConnection timeouts are in milliseconds, and 0 means wait indefinitely.
			con.setConnectTimeout(parameter.getConnectTimeout());
			con.setReadTimeout(parameter.getReadTimeout());
			String tsaUserName = parameter.getTsaUserName();
			String tsaPassword = parameter.getTsaPassword();
			
			con.setRequestMethod("POST");
			// application/timestamp-query is the media type RFC 3161 defines for time-stamp
			// requests sent over HTTP.
			con.setRequestProperty("Content-type", "application/timestamp-query");
			con.setRequestProperty("Content-length", String.valueOf(data.length));
			// The Authorization header is sent only when both user name and password are
			// non-empty. If either is missing, the request is sent without credentials.
			if(tsaUserName != null && !tsaUserName.isEmpty() &&
				tsaPassword != null && !tsaPassword.isEmpty()) {
				// getBytes() uses the platform default charset for the user name and password
				// before Base64 encoding; the encoder's line break may not go into a header.
				con.setRequestProperty("Authorization", "Basic "+ Utils.encodeBase64String((tsaUserName+":"+tsaPassword).getBytes()).trim());
			}
			
			logger.info(String.format("try to connect to TSA (%s)", tsaUrl));
			con.connect();
			logger.info("connected OK");
			
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.flush();
			
			if(con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				String errMsg = "HTTP Resp code :" + con.getResponseCode() + " ("+con.getResponseMessage()+")";
				logger.error(errMsg);
				
				// A non-200 reply is turned into an IOException so that it is reported with the
				// send/receive error code instead of being parsed as a response.
				throw new IOException(errMsg);
			}
			
			byte[] response = InputStreamIO.read(con.getInputStream());
			if(logger.isInfoEnabled()) {
				logger.info("TSA response: "+Utils.toHexString(response));
			}
			
			return new TimeStampResponse(response);
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (OperatorCreationException e) {
			e.printStackTrace();
		} catch (TSACommonException e) {
			e.printStackTrace();
		} catch (CMSException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
			throw new TSAClientException(e2, ErrorCode.GETTOEKN_ERR_SENDRECV);
		} catch (TSPException e3) {
			e3.printStackTrace();
		}
		
		// Reached only after a signing, key-loading or TSP parsing exception was caught above. A
		// successful exchange returns earlier.
		throw new TSAClientException("SendAndRecv error", ErrorCode.GETTOKEN_ERR_INTERNAL);
	}
	
	@Override
	public byte[] getTimeStampToken(byte[] data, String hashAlgo) throws TSAClientException {
		try {
			logger.info("imprint hash: "+Utils.toHexString(data));
			// The policy OID and nonce length come from the client parameters. The generated
			// request is then sent the same way as a caller-built one.
			byte[] tsreq = TimeStampReqGenerator.generateTimeStampReq(data, hashAlgo, parameter.getPolicyOid(), parameter.getNonceByteLen());
			return getTimeStampTokenWithReq(tsreq);
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new TSAClientException(ex);
		}
	}

	@Override
	public byte[] getTimeStampTokenWithReq(byte[] reqData) throws TSAClientException {
		try {
			TimeStampResponse tsResp = sendRequest(reqData);
			int status = tsResp.getStatus();
			// getTimeStampToken has nothing to print unless the status is granted, so the token is
			// printed only in that case. Failing statuses are then rejected by validateResponse.
			if(status == 0 || status == 1) {
				logger.info("TimeStampToken (signedData): ");
				PrintUtil.printSignedData(tsResp.getTimeStampToken().toCMSSignedData());
			}
			
			validateResponse(new TimeStampRequest(reqData), tsResp);
			TimeStampToken tstoken = tsResp.getTimeStampToken();
			PrintUtil.printTokenTstInfo(tstoken);
			return tstoken.toCMSSignedData().toASN1Structure().getEncoded("DER");
		} catch(Exception ex) {
			ex.printStackTrace();
			// TSAClientException is rethrown unchanged so that the specific ErrorCode from
			// sendRequest or validateResponse reaches the caller. Every other exception becomes
			// GETTOKEN_ERR_INTERNAL.
			if(ex instanceof TSAClientException) {
				throw ((TSAClientException) ex);
			} else {
				throw new TSAClientException(ex, ErrorCode.GETTOKEN_ERR_INTERNAL);
			}
		}
	}
	
	/*
	 * RFC 5652
		5.1.  SignedData Type
		
		   The following object identifier identifies the SignedData content type.
		
		        id-signedData OBJECT IDENTIFIER ::= { iso(1) member-body(2)
		            us(840) rsadsi(113549) pkcs(1) pkcs7(7) 2 }
		
		   The SignedData type is defined as follows:
		
		   SignedData{DEFAULT-ATTRIB : IOSet} ::= SEQUENCE {
		        version CMSVersion,
		        digestAlgorithms DigestAlgorithmIdentifiers,
		        encapContentInfo EncapsulatedContentInfo,
		        certificates [0] IMPLICIT CertificateSet OPTIONAL,
		        crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
		        signerInfos SignerInfos }

		   DigestAlgorithmIdentifiers ::= SET OF DigestAlgorithmIdentifier
		
		   SignerInfos ::= SET OF SignerInfo
		
		   The fields of type SignedData have the following meanings:
		
		   o  version is the syntax version number.  If certificates from
		      [PROFILE] are present, then version shall be 3.  Otherwise, if
		      certificates with type other than [PROFILE] are present or if
		      there are attribute certificates present, then version shall be
		      4.  Otherwise, if there is one or more version 1 attribute
		      certificate, then version shall be 3.  Otherwise, if any
		      certificates with a version other than 3 are present, version
		      shall be 3.  In all other cases, version shall be 1.
		
		   o  digestAlgorithms is a collection of message digest algorithm
		      identifiers.  There may be any number of elements in the
		      collection, including zero.  Each element identifies the message
		      digest algorithm, along with any associated parameters, for one
		      or more signers.  For example, signedData could be used by two
		      parallel signers, one using SHA-512 and one using SHA-256.  The
		      message digest calculations are performed on the message
		      content. When countersignatures are present, digestAlgorithms
		      also includes message digest algorithm identifiers necessary to
		      verify any encapsulated countersignatures.
		
		   o  encapContentInfo is the signed content, consisting of a content
		      type identifier and a content.  See Section 5.2.
		
		   o  certificates is a collection of certificates.  It is intended
		      that the set of certificates be sufficient to contain chains
		      from a recognized "root" or "top-level certification authority"
		      to all of the signers in the signerInfos field.  There may be
		      more certificates than necessary, and there may be certificates
		      sufficient to contain chains from two or more independent top-
		      level certification authorities.  There may also be fewer
		      certificates than necessary, if it is expected that those
		      verifying the signatures have an alternate means of obtaining
		      necessary certificates (e.g., from a previous set of
		      certificates).  See [PROFILE] for additional information.
		
		   o  crls is a collection of revocation status information for the
		      certificates in the SignedData certificates field.  See
		      Section 10.2 for the format of a revocation status information
		      collection.  See [PROFILE] for additional information.
		
		   o  signerInfos is a collection of per-signer information.  There
		      may be any number of elements in the collection, including zero.
		
		   The version of the SignedData structure can be 1, 3, 4 and 5.

		   The value of version is 1 only if all of the following conditions
		   are true:
		   +    no elements of type RevocationInfoChoice other than crl are
		      present,
		   +    no crls are present with version greater than v1,
		   +    certificates contains no version 2 attribute certificates,
		   +    certificates contains no other certificate formats,
		   All other values of certificates entries are ignored. 
		*/
	public void parseSignedData(byte[] signedData) {
		logger.debug("request Signed data =>");
		ASN1InputStream asn1is = new ASN1InputStream(signedData);
		try {
			
			ASN1Sequence contentInfo = (ASN1Sequence) asn1is.readObject();
			
			ASN1ObjectIdentifier contentType = (ASN1ObjectIdentifier) contentInfo.getObjectAt(0);
			logger.debug("contentType:"+contentType);
			// 1.2.840.113549.1.7.2 is id-signedData, as quoted above. Any other content type is
			// only logged.
			if(contentType.getId().equalsIgnoreCase("1.2.840.113549.1.7.2")) {//SignedData Tag
				
				ASN1Sequence contentSeq;
				// The ContentInfo content is an [0] EXPLICIT tagged element. It may be DER or BER
				// encoded depending on how the producer wrote it.
				if(contentInfo.getObjectAt(1) instanceof DERTaggedObject) {
					contentSeq = (ASN1Sequence) ((DERTaggedObject) contentInfo.getObjectAt(1)).getObject();
				} else if(contentInfo.getObjectAt(1) instanceof BERTaggedObject) {
					contentSeq = (ASN1Sequence) ((BERTaggedObject) contentInfo.getObjectAt(1)).getObject();
				} else {
					contentSeq = null;
				}
				
				ASN1Primitive version = (ASN1Primitive) contentSeq.getObjectAt(0);
				logger.debug("version:"+version);
				
				ASN1Set digestAlgorithms = (ASN1Set) contentSeq.getObjectAt(1);
				Enumeration<ASN1Encodable> der = (Enumeration<ASN1Encodable>) digestAlgorithms.getObjects();
				while(der.hasMoreElements()) {
					ASN1Sequence dage = (ASN1Sequence) der.nextElement();
					ASN1ObjectIdentifier dage_alg = (ASN1ObjectIdentifier) dage.getObjectAt(0);
					logger.debug("digestAlgorithm:"+dage_alg);
				}
				
				
				ASN1Sequence encapContentInfo = (ASN1Sequence) contentSeq.getObjectAt(2);
				der = (Enumeration<ASN1Encodable>) encapContentInfo.getObjects();
				ASN1ObjectIdentifier eContentType = (ASN1ObjectIdentifier) der.nextElement();
				logger.debug("eContentType:"+eContentType);
				ASN1OctetString eContent;
				// eContent is optional in EncapsulatedContentInfo, so it is read only when
				// present.
				if(der.hasMoreElements()) {
					ASN1Encodable ce = der.nextElement();
					if(ce instanceof DERTaggedObject) {
						eContent = (ASN1OctetString) ((DERTaggedObject)ce).getObject();
					} else if(ce instanceof BERTaggedObject) {
						eContent = (ASN1OctetString) ((BERTaggedObject)ce).getObject();
					} else {
						eContent = null;
					}
					logger.debug("eContent:"+eContent);
				}
				
				//[0] IMPLICIT ExtendedCertificatesAndCertificates  OPTIONAL,
				//[1] IMPLICIT CertificateRevocationLists OPTIONAL,
				int type = 0;
				ASN1Sequence derCert = null;
				ASN1Sequence cr = null;
				// Elements 3 and 4 may hold the optional [0] certificates and [1] crls. The loop
				// stops after crls, because nothing tagged can follow them.
				for(int i=0;i<2 && type != 1;i++) {
					ASN1Encodable enc = contentSeq.getObjectAt(i + 3);
					if(enc instanceof DERTaggedObject) {
						type = ((DERTaggedObject)enc).getTagNo();
						derCert = (ASN1Sequence) (((DERTaggedObject) enc).getObject());
						
						if(type == 0) {
							
						} else if (type == 1) {
							cr = (ASN1Sequence) ((DERTaggedObject)enc).getObject();
						}
					} else if(enc instanceof BERTaggedObject) {
						type = ((BERTaggedObject)enc).getTagNo();
						if(type == 0) {
							derCert = (ASN1Sequence) ((BERTaggedObject) enc).getObject();
						} else if (type == 1) {
							cr = (ASN1Sequence) ((BERTaggedObject) enc).getObject();
						}
					}
				}
				
				int numOfCert = 0;
				if(derCert != null) {
					Enumeration<ASN1Encodable> e = (Enumeration<ASN1Encodable>) derCert.getObjects();
					
					while(e.hasMoreElements()) {
						ASN1Sequence topStruc = (ASN1Sequence) e.nextElement();
						byte[] certData = topStruc.getEncoded();
						logCertificate(certData);
					}
					numOfCert++;
				}
				
				// signerInfos is the last SignedData field, so its index depends on which optional
				// fields come before it: index 3 with neither certificates nor crls, 4 with
				// certificates, 5 with certificates and crls. numOfCert is only ever 0 or 1 here;
				// it records whether a certificate set exists, not how many certificates it holds.
				int derSignerDataIdx = (numOfCert == 1)? 4 : 3;
				
				if(cr != null) {
					derSignerDataIdx++;
				}
				
				ASN1Set derSignerInfo = (ASN1Set) contentSeq.getObjectAt(derSignerDataIdx);
				Enumeration<ASN1Encodable> derSignerInfoEnum = (Enumeration<ASN1Encodable>) derSignerInfo.getObjects();
				while(derSignerInfoEnum.hasMoreElements()) {
					
					ASN1Sequence signerInfo =(ASN1Sequence) derSignerInfoEnum.nextElement();
					
					ASN1Primitive cmsVer = (ASN1Primitive) signerInfo.getObjectAt(0);
					
					ASN1Sequence sid = (ASN1Sequence) signerInfo.getObjectAt(1);
					ASN1Sequence digAlgId = (ASN1Sequence) signerInfo.getObjectAt(2);
					/*
					 * Class [0] IMPLICIT ::= attributes
					 *  Sequence
					 *  	Attrib1
					 *  	Attrib2
					 *  	...
					 */
					ASN1Encodable signedAttrs = signerInfo.getObjectAt(3);
					ASN1Sequence sigAlg = (ASN1Sequence) signerInfo.getObjectAt(4);
					
					ASN1OctetString signature = (ASN1OctetString) signerInfo.getObjectAt(5);
					
					logger.debug("signerInfo : ");
					logger.debug("\tcmsVer : "+cmsVer);
					logger.debug("\tsid : "+sid);
					logger.debug("\tsignedAttrs : "+signedAttrs);
					logger.debug("\tsignatureAlg : "+sigAlg);
					logger.debug("\tsignature : "+signature);
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				asn1is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps a PKIStatus value to its name for logging. Values outside 0 to 6 give "Unknown".
	 */
	private String describeStatus(int status) {
		String statusDesc;
		switch(status) {
		case PKIStatus.GRANTED:// 0 : 요청 성공 (granted)
			statusDesc = "GRANTED";
			break;
		case PKIStatus.GRANTED_WITH_MODS:// 1 : 요청 성공(with modifications)
			statusDesc = "GRANTED_WITH_MODS";
			break;
		case PKIStatus.REJECTION:// 2 : 요청 반려
			statusDesc = "REJECTION";
			break;
		case PKIStatus.WAITING:// 3 : 보류 (waiting)
			statusDesc = "WAITING";
			break;
		case PKIStatus.REVOCATION_WARNING:// 4 : 인증서가 곧 취소됨 (revocation warning)
			statusDesc = "REVOCATION_WARNING";
			break;
		case PKIStatus.REVOCATION_NOTIFICATION:// 5 : 인증서 취소됨 (revocation notification)
			statusDesc = "REVOCATION_NOTIFICATION";
			break;
		case PKIStatus.KEY_UPDATE_WARNING:// 6 : 인증서가 곧 갱신될 예정임 (key update warning)
			statusDesc = "KEY_UPDATE_WARNING";
			break;
		default:
			statusDesc = "Unknown";
		}
		return statusDesc;
	}
	
}
