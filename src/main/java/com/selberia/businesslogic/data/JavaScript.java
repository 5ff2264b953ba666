/*
 * Holds one script function as a name, its source text and an argument count.
 */
package com.selberia.businesslogic.data;

public class JavaScript {

	private String javaScriptFunctionName;
	private String javaScriptFunction;
	private int javaScriptArgCount;

	public int getJavaScriptArgCount() {
		return javaScriptArgCount;
	}

	public String getJavaScriptFunction() {
		return javaScriptFunction;
	}

	public String getJavaScriptFunctionName() {
		return javaScriptFunctionName;
	}

	/**
	 * Returns true only when both the function text and its name are non-null and non-empty.
	 * javaScriptArgCount is not checked, so a count of 0 or a negative count still passes. A name
	 * of "f" with empty function text returns false, while whitespace-only text counts as
	 * non-empty.
	 */
	public boolean isValidate() {

		if (javaScriptFunction == null || javaScriptFunction.length() == 0) {
			return false;
		}

		if (javaScriptFunctionName == null || javaScriptFunctionName.length() == 0) {
			return false;
		}

		return true;

	}

	public void setJavaScriptArgCount(int javaScriptArgCount) {
		this.javaScriptArgCount = javaScriptArgCount;
	}

	public void setJavaScriptFunction(String javaScriptFunction) {
		this.javaScriptFunction = javaScriptFunction;
	}

	public void setJavaScriptFunctionName(String javaScriptFunctionName) {
		this.javaScriptFunctionName = javaScriptFunctionName;
	}

	/**
	 * Wraps both strings in single quotes, so an empty value shows as '' and a null as 'null' in
	 * logs.
	 */
	@Override
	public String toString() {
		return "JavaScript" + "{" + "javaScriptFunctionName='" + javaScriptFunctionName + '\'' + ", javaScriptFunction='" +
				javaScriptFunction + '\'' + ", javaScriptArgCount=" + javaScriptArgCount + '}';
	}
}
