/*
 * Holds a t_fieldId, a list of field values and one script function, the same shape as
 * SetValueToDocumentMethod without the method string and the reaction list. Every field starts
 * null.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class SetValueToTerminalMethod {

	private String t_fieldId;
	private ArrayList<FieldInfo> fieldInfoList;
	private JavaScript javaScript;

	public ArrayList<FieldInfo> getFieldInfoList() {
		return fieldInfoList;
	}

	public JavaScript getJavaScript() {
		return javaScript;
	}

	public String getT_fieldId() {
		return t_fieldId;
	}

	public void setFieldInfoList(ArrayList<FieldInfo> fieldInfoList) {
		this.fieldInfoList = fieldInfoList;
	}

	public void setJavaScript(JavaScript javaScript) {
		this.javaScript = javaScript;
	}

	public void setT_fieldId(String t_fieldId) {
		this.t_fieldId = t_fieldId;
	}
}
