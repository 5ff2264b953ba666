/*
 * Holds the state of one input field: an input method type and field id that only the constructor
 * assigns, plus descriptive values and an untyped data slot that are changed through setters.
 * Subclasses reuse the fieldData slot for their own payloads; NameSignData keeps a PenPoint list
 * there and casts it back. Getters hand out the stored references, not copies, so changing a
 * returned list changes this object.
 */
package com.ml.inputmethod.data;

import com.ml.inputmethod.InputMethodConstants;

import java.util.ArrayList;

public class BaseInputData {
	
	/**
	 * inputMethodType and fieldId have no setters, so they stay as the constructor received them.
	 */
	private InputMethodConstants.InputMethodType inputMethodType;
	private String fieldId;
	private String fieldType;
	/**
	 * Typed as Object; the stored type is up to each subclass, and readers such as
	 * NameSignData.getNameVertexList cast it back.
	 */
	private Object fieldData;
	/**
	 * <b>@description: </b> 현재 정보 입력 필드 값
	 */
	private ArrayList<String> infoFieldValue;
	/**
	 * <b>@description: </b> 여백 용 Extra Value값
	 */
	private Object extraValue;
	/**
	 * <b>@description: </b> 운영자가 설정한 정보 값
	 */
	private String fieldDescription;
	/**
	 * <b>@description: </b> 운영자가 설정한 정보값 : 다중 주소 , 선택형 주소 등 
	 */
    private ArrayList<String> fieldDescriptionEx;
    
	/**
	 * <b>@description: </b> static text
	 */
	private String staticHiddenText;
	
	/**
	 * <b>@methodName: </b> BaseInputData
	 * <b>@description: </b> 생성자
	 * @param inputMethodType
	 * @param fieldId
	 */
    public BaseInputData(InputMethodConstants.InputMethodType inputMethodType, String fieldId) {
		super();
		this.inputMethodType = inputMethodType;
		this.fieldId = fieldId;
	}

    public Object getExtraValue() {
    
		return extraValue;
	}

    public Object getFieldData() {
    
		return fieldData;
	}

    public String getFieldDescription() {
    
		return fieldDescription;
	}
	
	/**
	 * Returns the held list itself, so edits by the caller show up in this object.
	 */
	public ArrayList<String> getFieldDescriptionEx() {
		
		return fieldDescriptionEx;
	}

    public String getFieldId() {
    
    	return fieldId;
    }

    public String getFieldType() {
    
		return fieldType;
	}
	
    public ArrayList<String> getInfoFieldValue() {
    
		return infoFieldValue;
	}
    
    public InputMethodConstants.InputMethodType getInputMethodType() {
    
    	return inputMethodType;
    }

	public String getStaticHiddenText() {
	
		return staticHiddenText;
	}

    public void setExtraValue(Object obj) {
    
		this.extraValue = obj;
	}

    public void setFieldData(Object data) {
    
		this.fieldData = data;
	}

    public void setFieldDescription(String fieldDescription) {
    
		this.fieldDescription = fieldDescription;
	}
	 
	 public void setFieldDescriptionEx(ArrayList<String> fieldDescriptionEx) {
	        
			this.fieldDescriptionEx = fieldDescriptionEx;
	} 

    public void setFieldType(String fieldType) {
    
		this.fieldType = fieldType;
	}

    /**
     * Keeps the reference as given, null included; later changes to the caller's list are seen
     * here.
     */
    public void setInfoFieldValue(ArrayList<String> strInfoFieldValue) {
    
    	this.infoFieldValue = strInfoFieldValue;
	}
    
	public void setStaticHiddenText(String staticHiddenText) {
	
		this.staticHiddenText = staticHiddenText;
	}
}
