/*
 * Holds one action of the rule model: a method string, a message, field values, script functions,
 * form descriptions and nested reactions. Each nested Reaction again holds Actions, so the two
 * types can form a tree of any depth. Every setter stores the list it is given rather than a copy,
 * and every getter returns that same list, so changes made through either side are shared.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class Action {

	private String method;
	private ArrayList<FieldInfo> fieldInfoList;
	private String message;
	private ArrayList<JavaScript> javaScripts;
	private ArrayList<Reaction> reactions;
	private ArrayList<FormInfo> formInfos;

	public ArrayList<FieldInfo> getFieldInfoList() {
		return fieldInfoList;
	}

	public ArrayList<FormInfo> getFormInfos() {
		return formInfos;
	}

	public ArrayList<JavaScript> getJavaScripts() {
		return javaScripts;
	}

	public String getMessage() {
		return message;
	}

	public String getMethod() {
		return method;
	}

	public ArrayList<Reaction> getReactions() {
		return reactions;
	}

	public void setFieldInfoList(ArrayList<FieldInfo> fieldInfoList) {
		this.fieldInfoList = fieldInfoList;
	}

	public void setFormInfos(ArrayList<FormInfo> formInfos) {
		this.formInfos = formInfos;
	}

	public void setJavaScripts(ArrayList<JavaScript> javaScripts) {
		this.javaScripts = javaScripts;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setReactions(ArrayList<Reaction> reactions) {
		this.reactions = reactions;
	}
}
