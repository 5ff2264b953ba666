/*
 * Describes one form of a document: its ids, a replaceDocId string, essential field ids, the field
 * order as base/link pairs, and field lists for placeholders, hidden fields and initial values. It
 * travels inside TransferDataParam.forms, so JSON binding relies on its implicit no-arg
 * constructor and bean accessors.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class FormInfo {

	private String documentId;
	private String formId;
	private String replaceDocId;

	/**
	 * essentialField holds plain id strings, while the other lists hold full FieldInfo or
	 * LinkField objects.
	 */
	private ArrayList<String> essentialField;
	private ArrayList<LinkField> fieldOrder;
	/**
	 * Named placeholder here, while TransferDataParam spells its matching list placeHolder, so the
	 * JSON keys for the two differ.
	 */
	private ArrayList<FieldInfo> placeholder;
	private ArrayList<FieldInfo> hiddenFields;
	private ArrayList<FieldInfo> initialValues;

	public String getDocumentId() {
		return documentId;
	}

	public ArrayList<String> getEssentialField() {
		return essentialField;
	}

	public ArrayList<LinkField> getFieldOrder() {
		return fieldOrder;
	}

	public String getFormId() {
		return formId;
	}

	public ArrayList<FieldInfo> getHiddenFields() {
		return hiddenFields;
	}

	public ArrayList<FieldInfo> getInitialValues() {
		return initialValues;
	}

	public ArrayList<FieldInfo> getPlaceholder() {
		return placeholder;
	}

	public String getReplaceDocId() {
		return replaceDocId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setEssentialField(ArrayList<String> essentialField) {
		this.essentialField = essentialField;
	}

	public void setFieldOrder(ArrayList<LinkField> fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setHiddenFields(ArrayList<FieldInfo> hiddenFields) {
		this.hiddenFields = hiddenFields;
	}

	public void setInitialValues(ArrayList<FieldInfo> initialValues) {
		this.initialValues = initialValues;
	}

	public void setPlaceholder(ArrayList<FieldInfo> placeholder) {
		this.placeholder = placeholder;
	}

	public void setReplaceDocId(String replaceDocId) {
		this.replaceDocId = replaceDocId;
	}
}
