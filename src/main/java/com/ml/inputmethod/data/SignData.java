/*
 * Base field data plus a pen-scroll flag, which starts false. One constructor takes only a type
 * and id; the other copies every base property from an existing BaseInputData.
 */
package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

/**
 * <p><b>데이터 Class</b>
 */
public class SignData extends BaseInputData {
	/**
	 * <b>@description: </b>펜의 스크롤 여부
	 */
    private boolean penScroll;
    
    public SignData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		super(inputMethodType, fieldId);
	};

	/**
	 * 생성자
	 * @param base
	 */
    public SignData(BaseInputData base) {
		// The copy is shallow: fieldData, extraValue and the lists are shared with base, so edits
		// to them show in both objects.
		super(base.getInputMethodType(), base.getFieldId());
		setFieldType(base.getFieldType());
		setFieldData(base.getFieldData());
		setExtraValue(base.getExtraValue());
		setFieldDescription(base.getFieldDescription());
		setFieldDescriptionEx(base.getFieldDescriptionEx());
		setStaticHiddenText(base.getStaticHiddenText());
		setInfoFieldValue(base.getInfoFieldValue());
	}

    public boolean isPenScroll() {
    
    	return penScroll;
    }

    public void setPenScroll(boolean penScroll) {
    
    	this.penScroll = penScroll;
    }
}
