/*
 * Holds the settings for one PDF signing run and can load all of them from a PropertiesConfig in a
 * single constructor pass. The outer constructor reads the top-level keys, builds a
 * GWTransportParameter and a PKCS7VisualSignatureParameter from the same config, and fills a
 * SignatureImage from comma-separated coordinate pairs. It then swaps empty certificate, key and
 * certificate-store paths for default names under "tsa". The three helper types are inner
 * (non-static) classes, so each instance is tied to an enclosing PdfSignerParameter, and the
 * constructor creates them through its own this. The no-argument constructors keep the field
 * initializers, while the config constructors replace them with values read from the keys.
 */
package com.selberia.tsa.pdfsign;

import com.selberia.tsa.common.PropertiesConfig;
import com.selberia.tsa.pdfsign.gwcom.GWTransport;

import java.io.Serializable;

/**
 * 
 * pdf 전자서명을 수행하는데 필요한 매개변수를 정의한 class로 
 * 설정(PropertiesConfig)의 key값으로부터 값이 설정되도록 작성되었다.
 */
public class PdfSignerParameter implements Serializable{

	/**
	 * Fixed stream version for this class. Each inner class declares its own as well, because Java
	 * serializes each class separately.
	 */
	private static final long serialVersionUID = 1L;
			
	/**
	 * 전자서명 처리과정에서 사용하는 난수(nonce)의 바이트 길이
	 */
	private int nonceByteLen = 16;
	/**
	 * 전자서명 문서에 서명된 전자서명 값에 대한 저장형식
	 */
	private SigDicContType sigDicContType = SigDicContType.TSTOKEN;
	/**
	 * PDF 원문 imprint 해시 알고리즘 
	 */
	private String hashAlgo = "SHA-256";
	/**
	 * PKCS#7서명값 생성시 사용되는 해시 알고리즘 
	 */
	private String pkcs7_hashAlgo = "SHA256";
	/**
	 * 전자서명 인증레벨 
	 */
	private int certificationLevel = 1;
	/** 정책 식별자 */
	private String policyOid;
	
	/**
	 * Read from the "pdf.signature_verify_filter" key. It is stored as given, with no default or
	 * checking.
	 */
	private String sigdicFilter;
	
	/**
	 * Paths to the signing certificate and private key, plus the key password. After the config
	 * constructor runs, a null or empty value has been replaced by a default (see the end of that
	 * constructor).
	 */
	private String signCert;
	private String signKey;
	private String keypassword;
	
	/**
	 * Trust-root and parent certificate stores with their passwords. The config constructor gives
	 * defaults to both file paths and to the trust-root password, but leaves the parent store
	 * password exactly as read.
	 */
	private String trustRootCACertStoreFile;
	private String trustRootCACertStorePwd;
	private String parentCertStoreFile;
	private String parentCertStorePwd;
	/**
	 * CRL flags, copied as booleans from the "checkCRL" and "useCRLlocalCache" keys.
	 */
	private boolean checkCRL;
	private boolean useCRLlocalCache;
	
	private String name;
	private String reason;
	private String location;
	
	/**
	 * Boolean read from "pdf.addDocMDP". It is kept separate from certificationLevel, and the code
	 * does not tie the two together.
	 */
	private boolean addDocMDP;
	
	/**
	 * 게이트웨이를 통해 전자서명서버와 인터페이스 하기 위한 소켓통신 관련 정의 
	 */
	private GWTransportParameter gwTransportParm;

	/**
	 * pdf signature dic에 추가되는 이미지파일에 대한 정보를 정의
	 */
	private SignatureImage sigImage;
	
	/**
	 * Position and size of the image placed in the signature dictionary. The config constructor
	 * sets the four numbers from "pdf.signature_image_pos" and "pdf.signature_image_size", but
	 * never sets sigImageFile, so it stays null unless a caller sets it.
	 */
	public class SignatureImage implements Serializable{
		private static final long serialVersionUID = 1L;
		private int sigImagePosX = 30;
		private int sigImagePosY = 30;
		private int sigImageWidth = 60;
		private int sigImageHeight = 60;
		private String sigImageFile;
		
		public String getSigImageFile() {
			return sigImageFile;
		}
		public int getSigImageHeight() {
			return sigImageHeight;
		}
		public int getSigImagePosX() {
			return sigImagePosX;
		}
		public int getSigImagePosY() {
			return sigImagePosY;
		}
		public int getSigImageWidth() {
			return sigImageWidth;
		}
		public void setSigImageFile(String sigImageFile) {
			this.sigImageFile = sigImageFile;
		}
		public void setSigImageHeight(int sigImageHeight) {
			this.sigImageHeight = sigImageHeight;
		}
		public void setSigImagePosX(int sigImagePosX) {
			this.sigImagePosX = sigImagePosX;
		}
		public void setSigImagePosY(int sigImagePosY) {
			this.sigImagePosY = sigImagePosY;
		}
		public void setSigImageWidth(int sigImageWidth) {
			this.sigImageWidth = sigImageWidth;
		}
	}
	
	/**
	 * 게이트웨이 통신(전송방식, 주소, 타임아웃) 설정
	 */
	public class GWTransportParameter implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * These initializers matter only for the no-argument constructor. The config constructor
		 * overwrites all six fields.
		 */
		private boolean useGateway = true;
		private GWTransport.Type transportType = GWTransport.Type.GW_TCP;
		private String host = "127.0.0.1";
		private int port = 9090;
		private int connectTimeout = 10000;
		private int readTimeout = 15000;
		
		public GWTransportParameter() {}
		
		public int getConnectTimeout() {
			return connectTimeout;
		}
		public String getHost() {
			return host;
		}
		public int getPort() {
			return port;
		}
		public int getReadTimeout() {
			return readTimeout;
		}
		public GWTransport.Type getTransportType() {
			return transportType;
		}
		public boolean isUseGateway() {
			return useGateway;
		}
		public void setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
		}
		public void setHost(String host) {
			this.host = host;
		}
		public void setPort(int port) {
			this.port = port;
		}
		public void setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
		}
		public void setTransportType(GWTransport.Type transportType) {
			this.transportType = transportType;
		}
		public void setUseGateway(boolean useGateway) {
			this.useGateway = useGateway;
		}
		
		/**
		 * Copies six "transport.*" keys into the fields. The numeric transport type goes through
		 * GWTransport.Type.fromValue, and the timeouts are stored as plain ints with no unit
		 * conversion or range check.
		 */
		public GWTransportParameter(PropertiesConfig config) {
			setUseGateway(config.getBoolean("transport.useGateway"));
			setTransportType(GWTransport.Type.fromValue(config.getInt("transport.type")));
			setHost(config.get("transport.ip"));
			setPort(config.getInt("transport.port"));
			setConnectTimeout(config.getInt("transport.connectTimeout"));
			setReadTimeout(config.getInt("transport.readTimeout"));
		}//End ctor
	}
	
	/**
	 * Settings for the visible signature box and its layers. A null value means no config
	 * constructor or setter has filled it in yet.
	 */
	private PKCS7VisualSignatureParameter pkcs7VisSigParm;
	
	/**
	 * Groups the visible-signature box, background image, text, signature image and the two layer
	 * rectangles. Its config constructor reads every key whether or not visual signatures are
	 * turned on.
	 */
	public class PKCS7VisualSignatureParameter implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Both flags start false, and only the config constructor or a setter turns them on.
		 */
		private boolean isVisualSignature = false;
		private boolean isAcrobat6_layer_mode = false;
		
		/**
		 * Box, background and signature-image coordinates are whole numbers, while the layer
		 * values and the background scale are floats. Which parse is used depends on each field's
		 * type.
		 */
		private int box_posX;
		private int box_posY;
		private int box_width;
		private int box_height;
		
		private String bgimgFile;
		private int bgimg_posX;
		private int bgimg_posY;
		private float bgimage_scaleWidth;
		private float bgimage_scaleHeight;

		private int txt_posX;
		private int txt_posY;
		private float txt_fontSize;
		private String txt_fontType;
		
		private String signimgFilePath;
		private int signimg_posX;
		private int signimg_posY;
		private int signimg_scaleWidth;
		private int signimg_scaleHeight;
		
		/**
		 * Offsets and scales for the n1 and n3 layers. They are read from config whatever value
		 * acoustic isAcrobat6_layer_mode has.
		 */
		private float layerN1_posX;
		private float layerN1_posY;
		private float layerN1_scaleWidth;
		private float layerN1_scaleHeight;
		
		private float layerN3_posX;
		private float layerN3_posY;
		private float layerN3_scaleWidth;
		private float layerN3_scaleHeight;

		public PKCS7VisualSignatureParameter() {}
		
		public float getBgimage_scaleHeight() {
			return bgimage_scaleHeight;
		}

		public float getBgimage_scaleWidth() {
			return bgimage_scaleWidth;
		}

		public String getBgimgFile() {
			return bgimgFile;
		}

		public int getBgimg_posX() {
			return bgimg_posX;
		}

		public int getBgimg_posY() {
			return bgimg_posY;
		}

		public int getBox_height() {
			return box_height;
		}

		public int getBox_posX() {
			return box_posX;
		}

		public int getBox_posY() {
			return box_posY;
		}

		public int getBox_width() {
			return box_width;
		}

		public float getLayerN1_posX() {
			return layerN1_posX;
		}

		public float getLayerN1_posY() {
			return layerN1_posY;
		}

		public float getLayerN1_scaleHeight() {
			return layerN1_scaleHeight;
		}

		public float getLayerN1_scaleWidth() {
			return layerN1_scaleWidth;
		}

		public float getLayerN3_posX() {
			return layerN3_posX;
		}

		public float getLayerN3_posY() {
			return layerN3_posY;
		}

		public float getLayerN3_scaleHeight() {
			return layerN3_scaleHeight;
		}

		public float getLayerN3_scaleWidth() {
			return layerN3_scaleWidth;
		}

		public String getSignimgFilePath() {
			return signimgFilePath;
		}

		public int getSignimg_posX() {
			return signimg_posX;
		}

		public int getSignimg_posY() {
			return signimg_posY;
		}

		public int getSignimg_scaleHeight() {
			return signimg_scaleHeight;
		}

		public int getSignimg_scaleWidth() {
			return signimg_scaleWidth;
		}

		public String getTxt_FontType() {
			return txt_fontType;
		}

		public float getTxt_fontSize() {
			return txt_fontSize;
		}

		public int getTxt_posX() {
			return txt_posX;
		}

		public int getTxt_posY() {
			return txt_posY;
		}

		public boolean isAcrobat6_layer_mode() {
			return isAcrobat6_layer_mode;
		}

		public boolean isVisualSignature() {
			return isVisualSignature;
		}

		public void setAcrobat6_layer_mode(boolean isAcrobat6_layer_mode) {
			this.isAcrobat6_layer_mode = isAcrobat6_layer_mode;
		}

		public void setBgimage_scaleHeight(float bgimage_scaleHeight) {
			this.bgimage_scaleHeight = bgimage_scaleHeight;
		}

		public void setBgimage_scaleWidth(float bgimage_scaleWidth) {
			this.bgimage_scaleWidth = bgimage_scaleWidth;
		}

		public void setBgimgFile(String bgimgFile) {
			this.bgimgFile = bgimgFile;
		}

		public void setBgimg_posX(int bgimg_posX) {
			this.bgimg_posX = bgimg_posX;
		}

		public void setBgimg_posY(int bgimg_posY) {
			this.bgimg_posY = bgimg_posY;
		}

		public void setBox_height(int box_height) {
			this.box_height = box_height;
		}

		public void setBox_posX(int box_posX) {
			this.box_posX = box_posX;
		}

		public void setBox_posY(int box_posY) {
			this.box_posY = box_posY;
		}

		public void setBox_width(int box_width) {
			this.box_width = box_width;
		}

		public void setLayerN1_posX(float layerN1_posX) {
			this.layerN1_posX = layerN1_posX;
		}

		public void setLayerN1_posY(float layerN1_posY) {
			this.layerN1_posY = layerN1_posY;
		}

		public void setLayerN1_scaleHeight(float layerN1_scaleHeight) {
			this.layerN1_scaleHeight = layerN1_scaleHeight;
		}

		public void setLayerN1_scaleWidth(float layerN1_scaleWidth) {
			this.layerN1_scaleWidth = layerN1_scaleWidth;
		}

		public void setLayerN3_posX(float layerN3_posX) {
			this.layerN3_posX = layerN3_posX;
		}

		public void setLayerN3_posY(float layerN3_posY) {
			this.layerN3_posY = layerN3_posY;
		}

		public void setLayerN3_scaleHeight(float layerN3_scaleHeight) {
			this.layerN3_scaleHeight = layerN3_scaleHeight;
		}

		public void setLayerN3_scaleWidth(float layerN3_scaleWidth) {
			this.layerN3_scaleWidth = layerN3_scaleWidth;
		}

		public void setSignimgFilePath(String signimgFilePath) {
			this.signimgFilePath = signimgFilePath;
		}

		public void setSignimg_posX(int signimg_posX) {
			this.signimg_posX = signimg_posX;
		}

		public void setSignimg_posY(int signimg_posY) {
			this.signimg_posY = signimg_posY;
		}

		public void setSignimg_scaleHeight(int signimg_scaleHeight) {
			this.signimg_scaleHeight = signimg_scaleHeight;
		}

		public void setSignimg_scaleWidth(int signimg_scaleWidth) {
			this.signimg_scaleWidth = signimg_scaleWidth;
		}

		public void setTxt_FontType(String txt_fontType) {
			this.txt_fontType = txt_fontType;
		}

		public void setTxt_fontSize(float txt_fontSize) {
			this.txt_fontSize = txt_fontSize;
		}

		public void setTxt_posX(int txt_posX) {
			this.txt_posX = txt_posX;
		}

		public void setTxt_posY(int txt_posY) {
			this.txt_posY = txt_posY;
		}

		public void setVisualSignature(boolean isVisualSignature) {
			this.isVisualSignature = isVisualSignature;
		}
		
		/**
		 * Parses every visual-signature key unconditionally, so all of them must be present and
		 * well formed even when "pdf.visualSignature" is false. Any parse failure stops
		 * construction with a runtime exception.
		 */
		public PKCS7VisualSignatureParameter(PropertiesConfig config) {
			setVisualSignature(config.getBoolean("pdf.visualSignature"));
			
			String[] arr = null;

			// Each pair is written as "x,y". For example, "100,200" splits into ["100","200"],
			// giving box_posX 100 and box_posY 200. A value without a comma gives a one-element
			// array, and arr[1] then throws ArrayIndexOutOfBoundsException.
			arr = config.get("pdf.signature_box_pos").split(",");
			// Integer.valueOf does not trim whitespace, so "100, 200" throws NumberFormatException
			// on " 200". The Float.valueOf pairs further down do accept surrounding spaces.
			setBox_posX(Integer.valueOf(arr[0]));
			setBox_posY(Integer.valueOf(arr[1]));
			arr = config.get("pdf.signature_box_size").split(",");
			setBox_width(Integer.valueOf(arr[0]));
			setBox_height(Integer.valueOf(arr[1]));
			
			// The key spelling "signautre" is used exactly as written for every background, text
			// and signature-image key. The config file must spell the keys the same way.
			setBgimgFile(config.get("pdf.signautre_bgimage"));
			arr = config.get("pdf.signautre_bgimage_pos").split(",");
			setBgimg_posX(Integer.valueOf(arr[0]));
			setBgimg_posY(Integer.valueOf(arr[1]));
			arr = config.get("pdf.signautre_bgimage_scale").split(",");
			// The scale fields are float and are parsed with Float.valueOf, so both whole and
			// fractional numbers are accepted here, e.g. "2,3" gives 2.0 and 3.0, and "1.5,1.5"
			// gives 1.5 and 1.5.
			setBgimage_scaleWidth(Float.valueOf(arr[0]));
			setBgimage_scaleHeight(Float.valueOf(arr[1]));

			arr = config.get("pdf.signautre_txt_pos").split(",");
			setTxt_posX(Integer.valueOf(arr[0]));
			setTxt_posY(Integer.valueOf(arr[1]));
			// The font size is a single float, not a pair. The font type is stored as raw text.
			setTxt_fontSize(Float.valueOf(config.get("pdf.signautre_txt_fontSize")));
			setTxt_FontType(config.get("pdf.signautre_txt_fontType"));
			
			setSignimgFilePath(config.get("pdf.signautre_signimage"));
			arr = config.get("pdf.signautre_signimage_pos").split(",");
			setSignimg_posX(Integer.valueOf(arr[0]));
			setSignimg_posY(Integer.valueOf(arr[1]));
			arr = config.get("pdf.signautre_signimage_scale").split(",");
			// Unlike the background scale, the signature image scale is parsed as integers, so
			// "1.5,1.5" throws NumberFormatException here.
			setSignimg_scaleWidth(Integer.valueOf(arr[0]));
			setSignimg_scaleHeight(Integer.valueOf(arr[1]));
			
			// The four layer pairs below are parsed as floats. For example, "10.5,20" gives
			// layerN1_posX 10.5 and layerN1_posY 20.0.
			setAcrobat6_layer_mode(config.getBoolean("pdf.acrobat6_layer_mode"));
			arr = config.get("pdf.layer_n1_pos").split(",");
			setLayerN1_posX(Float.valueOf(arr[0]));
			setLayerN1_posY(Float.valueOf(arr[1]));
			arr = config.get("pdf.layer_n1_scale").split(",");
			setLayerN1_scaleWidth(Float.valueOf(arr[0]));
			setLayerN1_scaleHeight(Float.valueOf(arr[1]));
			arr = config.get("pdf.layer_n3_pos").split(",");
			setLayerN3_posX(Float.valueOf(arr[0]));
			setLayerN3_posY(Float.valueOf(arr[1]));
			arr = config.get("pdf.layer_n3_scale").split(",");
			setLayerN3_scaleWidth(Float.valueOf(arr[0]));
			setLayerN3_scaleHeight(Float.valueOf(arr[1]));		
		}//End ctor
	} 
	
	
	/**
	 * PDF 전자서명값 저장형식 정의 enum type
	 */
	public enum SigDicContType{
		/**
		 * The int codes 1 to 3 are what the "pdf.signature_dic_type" key holds. The description
		 * text repeats the constant name.
		 */
		PKCS7_DETACHED(1, "PKCS7_DETACHED"),
		PKCS7_DETACHED_WITH_TSTOKEN(2, "PKCS7_DETACHED_WITH_TSTOKEN") ,
		TSTOKEN(3, "TSTOKEN");
		
		private int value;
		private String desc;
		
		private SigDicContType(int value, String desc){
			this.value = value;
			this.desc = desc;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose code matches.
		 * For example, 2 returns PKCS7_DETACHED_WITH_TSTOKEN.
		 */
		public static SigDicContType fromValue(int value){
			SigDicContType[] arr = SigDicContType.values();
			for(SigDicContType e: arr){
				if(e.getValue() == value) return e;
			}//End foreach			
			// Any code outside 1 to 3, such as 0 or 4, ends up here, so a bad
			// "pdf.signature_dic_type" makes the whole outer constructor fail.
			throw new RuntimeException("no matching value");
		}//End fromValue
			
		public String getDescription() {
			return desc;
		}
		public int getValue(){
			return value;
		}
	}//End of enum
	
	/**
	 * Returns org unchanged unless it is null or empty. In that case it returns "tsa" + repstr and
	 * prints the new value to standard output. For example, a null certificate path becomes
	 * "tsa/pdfSigner.crt".
	 */
	private String defaultPathIfEmpty(String org, String repstr){
		String tmpStr = org;
		if(tmpStr == null || tmpStr.isEmpty()){
			tmpStr = "tsa" + repstr;
			System.out.println("using Replace : " + tmpStr);
		}//End if
		
		return tmpStr;
	}//End defaultPathIfEmpty
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public PdfSignerParameter() {}
	
	/**
	 * Reads the config in a fixed order, then applies defaults at the end. The defaults must come
	 * after the reads, because they test the values just loaded.
	 */
	public PdfSignerParameter(PropertiesConfig config) {
		
		// This replaces the initializer value of 16 with whatever the "nonceByteLen" key holds.
		setNonceByteLen(config.getInt("nonceByteLen")); 
		setPolicyOid(config.get("policy"));
		// Passing config here builds the inner object bound to this instance. The "transport.*"
		// keys are read at this point.
		setGwTransportParm(new GWTransportParameter(config));
		
		setHashAlgo(config.get("pdf.imprint_hashAlgo"));
		setPkcs7_hashAlgo(config.get("pdf.pkcs7_hashAlg"));
		// The stored format comes from the integer key through fromValue, so an unknown code
		// throws before any later key is read.
		setSigDicContType(SigDicContType.fromValue(config.getInt("pdf.signature_dic_type")));

		setSigdicFilter(config.get("pdf.signature_verify_filter"));
		String arr[] = config.get("pdf.signature_image_pos").split(",");
		setSignCert(config.get("pdf.signCert"));
		setSignKey(config.get("pdf.signKey"));
		setKeypassword(config.get("pdf.keypassword"));
		
		setTrustRootCACertStoreFile(config.get("trustRootCACertStoreFile"));
		setTrustRootCACertStorePwd(config.get("trustRootCACertStorePwd"));
		setParentCertStoreFile(config.get("parentCertStoreFile"));
		setParentCertStorePwd(config.get("parentCertStorePwd"));
		setCheckCRL(config.getBoolean("checkCRL"));
		setUseCRLlocalCache(config.getBoolean("useCRLlocalCache"));
		
		// A fresh SignatureImage is created before its setters are called. Its defaults of 30,30
		// and 60x60 are then replaced by the parsed values.
		setSigImage(new SignatureImage());
		getSigImage().setSigImagePosX(Integer.valueOf(arr[0]));
		getSigImage().setSigImagePosY(Integer.valueOf(arr[1]));
		// arr is reused for the size pair. For example, "80,40" gives width 80 and height 40.
		arr = config.get("pdf.signature_image_size").split(",");
		getSigImage().setSigImageWidth(Integer.valueOf(arr[0]));
		getSigImage().setSigImageHeight(Integer.valueOf(arr[1]));

		setName(config.get("pdf.name"));
		setReason(config.get("pdf.reason"));
		setLocation(config.get("pdf.location"));
		setAddDocMDP(config.getBoolean("pdf.addDocMDP"));
		// Overwrites the initializer value of 1 with the configured level.
		setCertificationLevel(config.getInt("pdf.certificationLevel"));

		// The visual-signature object must be stored before the lines below call
		// getPkcs7VisSigParm(), or those calls would hit a null.
		setPkcs7VisSigParameter(new PKCS7VisualSignatureParameter(config));
		// The background image default applies only when visual signing is on. With it off, an
		// empty "pdf.signautre_bgimage" stays empty.
		if(getPkcs7VisSigParm().isVisualSignature()){
			String bgimgFile = getPkcs7VisSigParm().getBgimgFile();
			bgimgFile = defaultPathIfEmpty(bgimgFile, "/default_bg.png");
			getPkcs7VisSigParm().setBgimgFile(bgimgFile);
		}
		
		// Each path default runs through defaultPathIfEmpty, so a missing certificate becomes
		// "tsa/pdfSigner.crt" and a missing key becomes "tsa/pdfSigner.key".
		String tmpStr = getSignCert();
		tmpStr = defaultPathIfEmpty(tmpStr, "/pdfSigner.crt");
		setSignCert(tmpStr);
		
		tmpStr = getSignKey();
		tmpStr = defaultPathIfEmpty(tmpStr, "/pdfSigner.key");
		setSignKey(tmpStr);
		
		// A null or empty key password is replaced by a fixed built-in string. Unlike the paths,
		// it gets no "tsa" prefix and no console message.
		tmpStr = getKeypassword();
		if(tmpStr == null || tmpStr.isEmpty()){
			tmpStr = "1O4h5qnfLFeEFNOQF63lYQ==";
		}//End if
		setKeypassword(tmpStr);
		
		tmpStr = getTrustRootCACertStoreFile();
		tmpStr = defaultPathIfEmpty(tmpStr, "/trustRootCACerts.bks");
		setTrustRootCACertStoreFile(tmpStr);
		
		// The trust-root store password uses the same fallback string as the key password.
		tmpStr = getTrustRootCACertStorePwd();
		if(tmpStr == null || tmpStr.isEmpty()){
			tmpStr = "1O4h5qnfLFeEFNOQF63lYQ==";
		}//End if
		setTrustRootCACertStorePwd(tmpStr);
		
		// A missing parent store path becomes "tsa/parentCerts.bks". This is the last default
		// applied.
		tmpStr = getParentCertStoreFile();
		tmpStr = defaultPathIfEmpty(tmpStr, "/parentCerts.bks");
		setParentCertStoreFile(tmpStr);
		
	}//End ctor
	
	public int getCertificationLevel() {
		return certificationLevel;
	}

	public GWTransportParameter getGwTransportParm() {
		return gwTransportParm;
	}

	public String getHashAlgo() {
		return hashAlgo;
	}

	public String getKeypassword() {
		return keypassword;
	}

	public String getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	public int getNonceByteLen() {
		return nonceByteLen;
	}

	public String getParentCertStoreFile() {
		return parentCertStoreFile;
	}

	public String getParentCertStorePwd() {
		return parentCertStorePwd;
	}

	public PKCS7VisualSignatureParameter getPkcs7VisSigParm() {
		return pkcs7VisSigParm;
	}

	public String getPkcs7_hashAlgo() {
		return pkcs7_hashAlgo;
	}

	public String getPolicyOid() {
		return policyOid;
	}

	public String getReason() {
		return reason;
	}

	public SigDicContType getSigDicContType() {
		return sigDicContType;
	}

	public SignatureImage getSigImage() {
		return sigImage;
	}

	public String getSigdicFilter() {
		return sigdicFilter;
	}

	public String getSignCert() {
		return signCert;
	}

	public String getSignKey() {
		return signKey;
	}

	public String getTrustRootCACertStoreFile() {
		return trustRootCACertStoreFile;
	}

	public String getTrustRootCACertStorePwd() {
		return trustRootCACertStorePwd;
	}
	public boolean isAddDocMDP() {
		return addDocMDP;
	}
	public boolean isCheckCRL() {
		return checkCRL;
	}
	public boolean isUseCRLlocalCache() {
		return useCRLlocalCache;
	}
	
	public void setAddDocMDP(boolean addDocMDP) {
		this.addDocMDP = addDocMDP;
	}
	public void setCertificationLevel(int certificationLevel) {
		this.certificationLevel = certificationLevel;
	}
	public void setCheckCRL(boolean checkCRL) {
		this.checkCRL = checkCRL;
	}
	public void setGwTransportParm(GWTransportParameter gwTransportParm) {
		this.gwTransportParm = gwTransportParm;
	}
	public void setHashAlgo(String hashAlgo) {
		this.hashAlgo = hashAlgo;
	}
	public void setKeypassword(String keypassword) {
		this.keypassword = keypassword;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNonceByteLen(int nonceByteLen) {
		this.nonceByteLen = nonceByteLen;
	}
	public void setParentCertStoreFile(String parentCertStoreFile) {
		this.parentCertStoreFile = parentCertStoreFile;
	}
	public void setParentCertStorePwd(String parentCertStorePwd) {
		this.parentCertStorePwd = parentCertStorePwd;
	}
	/**
	 * The setter name differs from its getter, getPkcs7VisSigParm. Both read and write the same
	 * pkcs7VisSigParm field.
	 */
	public void setPkcs7VisSigParameter(PKCS7VisualSignatureParameter pkcs7VisSigParm) {
		this.pkcs7VisSigParm = pkcs7VisSigParm;
	}
	public void setPkcs7_hashAlgo(String pkcs7_hashAlgo) {
		this.pkcs7_hashAlgo = pkcs7_hashAlgo;
	}
	public void setPolicyOid(String policyOid) {
		this.policyOid = policyOid;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setSigDicContType(SigDicContType sigDicContType) {
		this.sigDicContType = sigDicContType;
	}
	
	/**
	 * Stores the reference as given. Later getSigImage().setX calls therefore change the object
	 * that was passed in.
	 */
	public void setSigImage(SignatureImage sigImage) {
		this.sigImage = sigImage;
	}	
	public void setSigdicFilter(String sigdicFilter) {
		this.sigdicFilter = sigdicFilter;
	}
	public void setSignCert(String signCert) {
		this.signCert = signCert;
	}
	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	public void setTrustRootCACertStoreFile(String trustRootCACertStoreFile) {
		this.trustRootCACertStoreFile = trustRootCACertStoreFile;
	}
	public void setTrustRootCACertStorePwd(String trustRootCACertStorePwd) {
		this.trustRootCACertStorePwd = trustRootCACertStorePwd;
	}
	public void setUseCRLlocalCache(boolean useCRLlocalCache) {
		this.useCRLlocalCache = useCRLlocalCache;
	}
}
