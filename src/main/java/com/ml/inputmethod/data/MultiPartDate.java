package com.ml.inputmethod.data;

import java.util.HashMap;

/**
 * Holds at most one TextInputData and one maximum length per DateField.
 */
public class MultiPartDate {
	
	/** 년월일 필드 */
	public enum DateField {
		/**
		 * <b>@description: </b>년
		 */
		YEAR,

		/**
		 * <b>@description: </b>월
		 */
		MONTH,

		/**
		 * <b>@description: </b>일
		 */
		DAY
	}

	/**
	 * <b>@description: </b> 년월일 데이터
	 */
	private HashMap<DateField, TextInputData> dateFields = new HashMap<DateField, TextInputData>();
	/**
	 * <b>@description: </b> 년월일 데이터 최대 길이
	 */
	private HashMap<DateField, Integer> dateFieldLengths = new HashMap<DateField, Integer>();
	
	public TextInputData getDateField(DateField field) {
		
		return dateFields.get(field);
	}

	/**
	 * Unboxes the stored Integer, so a field never passed to setDateField throws
	 * NullPointerException instead of returning 0.
	 */
	public int getDateFieldLength(DateField field) {

		return dateFieldLengths.get(field);
	}

	/**
	 * Both maps are written together, so a field has either both values or neither. A second call
	 * for the same field replaces both.
	 */
	public void setDateField(DateField field, TextInputData textInputData, int maxLength) {

		this.dateFields.put(field, textInputData);
		this.dateFieldLengths.put(field, maxLength);

	}
}
