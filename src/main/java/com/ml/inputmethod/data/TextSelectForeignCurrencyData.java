package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

import java.util.ArrayList;

/**
 * <p><b>데이터 Class</b>
 */
public class TextSelectForeignCurrencyData extends TextInputData {
    
	/**
	 * <b>@description: </b> 선택형 외화용 통화 Option List
	 */
	private ArrayList<String> optionList;
	
	/**
	 * <b>@methodName: </b> TextSelectForeignCurrencyData
	 * <b>@description: </b> 생성자
	 * @param inputMethodType
	 * @param fieldId
	 */
	public TextSelectForeignCurrencyData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		// optionList is null until setOptionList is called.
		super(inputMethodType, fieldId);
	}

    public ArrayList<String> getOptionList() {
    
    	return optionList;
    }

    /**
     * The list is stored as given and shared with the caller.
     */
    public void setOptionList(ArrayList<String> optionList) {
    
    	this.optionList = optionList;
    }
}
