/*
 * Holds a t_fieldId, a method string, one script function, a list of reactions and a list of field
 * values. It has the same shape as SetValueToTerminalMethod plus method and reactionList.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class SetValueToDocumentMethod {

	private String t_fieldId;
	private String method;
	/**
	 * A single JavaScript, not a list; it starts null, and its isValidate method reports whether
	 * its name and text are both filled.
	 */
	private JavaScript javaScript;
	private ArrayList<Reaction> reactionList;
	private ArrayList<FieldInfo> fieldInfoList;

	public ArrayList<FieldInfo> getFieldInfoList() {
		return fieldInfoList;
	}

	public JavaScript getJavaScript() {
		return javaScript;
	}

	public String getMethod() {
		return method;
	}

	public ArrayList<Reaction> getReactionList() {
		return reactionList;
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

	public void setMethod(String method) {
		this.method = method;
	}

	public void setReactionList(ArrayList<Reaction> reactionList) {
		this.reactionList = reactionList;
	}

	public void setT_fieldId(String t_fieldId) {
		this.t_fieldId = t_fieldId;
	}
}
