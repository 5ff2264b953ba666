package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

/**
 * <p><b>데이터 Class</b>
 */
public class TextInputData extends BaseInputData {
    
	/**
	 * <b>@description: </b> 최대길이
	 */
	private int maxLength;
	/**
	 * <b>@description: </b> 마스크 타입
	 */
	private String maskType;
	/**
	 * <b>@description: </b> 마스크 글자 ★
	 */
	private String maskChar;
	/**
	 * <b>@description: </b> 암호화여부
	 */
	private boolean encrypt;
	/**
	 * <b>@description: </b> 다중일자여부
	 */
	private boolean multipartDateEnabled;
	/**
	 * <b>@description: </b> 다중일자데이터
	 */
	private MultiPartDate multipartDateData;
	/**
	 * <b>@description: </b> 주소분할여부
	 */
	private boolean multipartAddress;
	/**
	 * <b>@description: </b> 주소분할
	 */
	private String[] address;
	/**
	 * <b>@description: </b> 유효성 체크 여부
	 */
	private boolean needValidCheck;
	
	/**
	 * <b>@methodName: </b> TextInputData
	 * <b>@description: </b>생성자
	 * @param inputMethodType
	 * @param fieldId
	 */
	public TextInputData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		// Only the type and id are set. maxLength is 0, the flags are false and the references are
		// null until set.
		super(inputMethodType, fieldId);
	}

    public String[] getAddress() {
    
    	return address;
    }

    public String getMaskChar() {
    
		return maskChar;
	}

    public String getMaskType() {
    
		return maskType;
	}
    
    public int getMaxLength() {
    
		return maxLength;
	}
    
    /**
     * Returns the date data; whether date splitting is on is a separate flag read by
     * isMultipartDate.
     */
    public MultiPartDate getMultipartDate() {
    
    	return multipartDateData;
    }
    
    public boolean isEncrypt() {
    
		return encrypt;
	}

    public boolean isMultipartAddress() {
    
    	return multipartAddress;
    }
    
	/**
	 * <b>@methodName: </b> isMultipartDate
	 * <b>@description: </b>년월일 분할 여부
	 * @return boolean 년월일 분할 여부
	 */
	public boolean isMultipartDate() {
		
		return multipartDateEnabled;
	}
	
	public boolean isNeedValidCheck() {
		
		return needValidCheck;
	}

    /**
     * The array is stored as given, so the caller and this object share it.
     */
    public void setAddress(String[] address) {
    
		this.address = address;
	}

    public void setEncrypt(boolean encrypt) {
    
		this.encrypt = encrypt;
	}
    
    public void setMaskChar(String maskChar) {
    
		this.maskChar = maskChar;
	}

    public void setMaskType(String maskType) {
    
		this.maskType = maskType;
	}
    
    public void setMaxLength(int maxLength) {
    
		this.maxLength = maxLength;
	}
    
    public void setMultipartAddress(boolean multipartAddress) {
    
    	this.multipartAddress = multipartAddress;
    }

    /**
     * Stores the data only; it does not turn on the flag read by isMultipartDate.
     */
    public void setMultipartDate(MultiPartDate dateField) {
    
    	this.multipartDateData = dateField;
    }
    
    /**
     * Sets only the flag; the MultiPartDate data is left as it was.
     */
    public void setMultipartDate(boolean multipartDateEnabled) {
    
    	this.multipartDateEnabled = multipartDateEnabled;
    }
   
	public void setNeedValidCheck(boolean needValidCheck) {
		
		this.needValidCheck = needValidCheck;
	}
}
