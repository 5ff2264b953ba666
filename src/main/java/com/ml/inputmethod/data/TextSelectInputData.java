package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

import java.util.ArrayList;

/**
 * <p><b>데이터 Class</b>
 */
public class TextSelectInputData extends TextInputData {
    
	/**
	 * <b>@description: </b> 선택형입력 기본값
	 */
	private String defaultString;
	/**
	 * <b>@description: </b> 선택형 Option List
	 */
	private ArrayList<String> optionList;
	
	/**
	 * <b>@methodName: </b> TextSelectInputData
	 * <b>@description: </b>생성자
	 * @param inputMethodType
	 * @param fieldId
	 */
	public TextSelectInputData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		// defaultString and optionList are null until their setters run.
		super(inputMethodType, fieldId);
	}

    public String getDefaultString() {
    
    	return defaultString;
    }

    public ArrayList<String> getOptionList() {
    
    	return optionList;
    }

    /**
     * The value is not checked against optionList, so it may name no option.
     */
    public void setDefaultString(String defaultString) {
    
    	this.defaultString = defaultString;
    }

    /**
     * The list is stored as given and shared with the caller.
     */
    public void setOptionList(ArrayList<String> optionList) {
    
    	this.optionList = optionList;
    }
}
