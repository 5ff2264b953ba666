/*
 * Describes one field of one form in one document: its ids, a type, a usage string, a single value
 * and a list of values. TransferDataParam, FormInfo and LinkField carry it, so when those are
 * bound to and from JSON, this class is built through its no-arg constructor and filled through
 * its bean accessors.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class FieldInfo {

	private String documentId;
	private String formId;
	private String fieldId;
	private String value;
	private ArrayList<String> valueArray;
	private String fieldType;
	private String usage;

	/**
	 * Not a constructor parameter, so it is false until setRunReactionRule is called.
	 */
	private boolean runReactionRule;

	public FieldInfo() {}

	public FieldInfo(String documentId, String formId, String fieldId, String value, ArrayList<String> valueArray,
			String fieldType, String usage) {
		this.documentId = documentId;
		this.formId = formId;
		this.fieldId = fieldId;
		// value and valueArray are independent; the constructor stores both as given and neither
		// is derived from the other.
		this.value = value;
		this.valueArray = valueArray;
		this.fieldType = fieldType;
		this.usage = usage;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getFormId() {
		return formId;
	}

	public String getUsage() {
		return usage;
	}

	public String getValue() {
		return value;
	}

	public ArrayList<String> getValueArray() {
		return valueArray;
	}

	public boolean isRunReactionRule() {
		return runReactionRule;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setRunReactionRule(boolean runReactionRule) {
		this.runReactionRule = runReactionRule;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueArray(ArrayList<String> valueArray) {
		this.valueArray = valueArray;
	}

	/**
	 * Lists every field on one line for logging; null fields print as null, and valueArray prints
	 * in list form, so a two-item list gives [a, b].
	 */
	@Override
	public String toString() {
		StringBuilder sf = new StringBuilder();
		sf.append(
				"[FieldInfo]" + " documentId : " + documentId + " formId : " + formId + " fieldId : " + fieldId + " value : " + value);
		sf.append(" valueArray : " + valueArray + " fieldType : " + fieldType + " usage :" + usage + " runReactionRule :" +
				runReactionRule);
		return sf.toString();
	}
}
