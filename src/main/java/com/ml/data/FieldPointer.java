/*
 * Immutable identity of one field, passed through control and data callbacks; the four-argument
 * constructor marks the pointer as not copied.
 */
package com.ml.data;

/**
 * Names one field: the form's UUID and id, the 1-based page number and the field name, and whether
 * the change it reports came from a copy.
 */
public class FieldPointer {
	private final String formUUID;
	private final String formId;
	private final int pageNo;
	private final String fieldName;
	private final boolean copied;

	public FieldPointer(String formUUID, String formId, int pageNo, String fieldName) {
		this(formUUID, formId, pageNo, fieldName, false);
	}

	public FieldPointer(String formUUID, String formId, int pageNo, String fieldName, boolean copied) {
		this.formUUID = formUUID;
		this.formId = formId;
		this.pageNo = pageNo;
		this.fieldName = fieldName;
		this.copied = copied;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFormId() {
		return formId;
	}

	public String getFormUUID() {
		return formUUID;
	}

	public int getPageNo() {
		return pageNo;
	}

	public boolean isCopied() {
		return copied;
	}

	@Override
	public String toString() {
		// Gives, for example, "F01/2/name" or "F01/2/name (copied)". The form UUID is left out, so
		// fields of two forms with the same id, page and name print alike.
		return formId + "/" + pageNo + "/" + fieldName + (copied ? " (copied)" : "");
	}
}
