package com.dalleria.mvaccine.crypto;

public interface NpkiPaths {
	public static final String CROSS_CERT_NAME = "CrossCert";
	public static final String SIGN_KOREA_PATH = "NPKI/SignKorea";
	public static final String KISA_NAME = "KISA";
	public static final String CROSS_CERT_PATH = "NPKI/CrossCert";
	public static final String EMPTY_1 = "";
	public static final String YESSIGN_DIR = "/sdcard/NPKI/yessign";
	public static final String EMPTY_2 = "";
	public static final String KISA_DIR = "/sdcard/NPKI/KISA";
	public static final String EMPTY_3 = "";
	public static final String CROSS_CERT_USER_DIR = "/sdcard/NPKI/CrossCert/USER";
	public static final String EMPTY_4 = "";
	public static final String TRADE_SIGN = "TradeSign";
	public static final String NPKI_DIR = "/sdcard/NPKI";
	public static final String TRADE_SIGN_USER_DIR = "/sdcard/NPKI/TradeSign/USER";
	public static final String KICA_USER_DIR = "/sdcard/NPKI/KICA/USER";
	public static final String USER_DIR_NAME = "USER";
	public static final String YESSIGN_USER_DIR = "/sdcard/NPKI/yessign/USER";
	public static final String SIGN_KOREA_DIR = "/sdcard/NPKI/SignKorea";
	public static final String TRADE_SIGN_PATH = "NPKI/TradeSign";
	public static final String YESSIGN_PATH = "NPKI/yessign";
	public static final String KICA_DIR = "/sdcard/NPKI/KICA";
	public static final String EMPTY_5 = "";
	public static final String TRADE_SIGN_DIR = "/sdcard/NPKI/TradeSign";
	public static final String EMPTY_6 = "";
	public static final String SIGN_KOREA = "SignKorea";
	public static final String CROSS_CERT_DIR = "/sdcard/NPKI/CrossCert";
	public static final String NCA_SIGN_USER_DIR = "/sdcard/NPKI/NCASign/USER";
	public static final String SIGN_KOREA_USER_DIR = "/sdcard/NPKI/SignKorea/USER";
	public static final String YESSIGN = "yessign";
	public static final String KICA = "KICA";
}
