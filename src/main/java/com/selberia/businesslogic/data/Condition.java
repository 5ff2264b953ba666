/*
 * Pairs a list of script functions with a list of field values; Reaction keeps a list of these.
 * Both lists start null and are stored and returned by reference.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class Condition {

	private ArrayList<JavaScript> javaScriptList;
	private ArrayList<FieldInfo> fieldInfoList;

	public ArrayList<FieldInfo> getFieldInfoList() {
		return fieldInfoList;
	}

	public ArrayList<JavaScript> getJavaScriptList() {
		return javaScriptList;
	}

	public void setFieldInfoList(ArrayList<FieldInfo> fieldInfoList) {
		this.fieldInfoList = fieldInfoList;
	}

	public void setJavaScriptList(ArrayList<JavaScript> javaScriptList) {
		this.javaScriptList = javaScriptList;
	}
}
