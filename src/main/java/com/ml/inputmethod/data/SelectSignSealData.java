package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

/**
 * <p><b>데이터 Class</b>
 */
public class SelectSignSealData extends BaseInputData {

	/**
	 * NONE is the starting selection until setSelectType is called.
	 */
	public enum SelectType {
		SIGN,
		SEAL,
		NONE
	}
	/**
	 * <b>@description: </b> 선택
	 */
	private SelectType selectType = SelectType.NONE;

	/**
	 * <b>@methodName: </b> SelectSignSealData
	 * <b>@description: </b>생성자
	 * @param inputMethodType
	 * @param fieldId
	 */
	public SelectSignSealData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		// Only the type and id are set; selectType stays NONE.
		super(inputMethodType, fieldId);
	};

    public SelectType getSelectType() {
    
		return selectType;
	}

    public void setSelectType(SelectType selectType) {
    
		this.selectType = selectType;
	}
}
