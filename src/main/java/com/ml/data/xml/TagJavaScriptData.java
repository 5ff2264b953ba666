/*
 * Turns a field's script text into three attributes: the whole script, a call string built from
 * its first function, and the field name. getJavaScriptFunction and getJavaScriptFunctionName read
 * two of them back.
 */
package com.ml.data.xml;

import android.text.TextUtils;

/**
 * JavaScript tag of a field: the script text and the call made for it. The call names the
 * function with its parameters renamed by position, as "check(arg0)"; arg0 is later replaced by
 * the field's text.
 */
public class TagJavaScriptData extends AbsFormXmlData {

	@Override
	public String getKey() {
		return "JavaScript";
	}

	public String getJavaScriptFunction() {
		return getStringAttr("custom_function");
	}

	public String getJavaScriptFunctionName() {
		return getStringAttr("custom_functionName");
	}

	/**
	 * Reads the first function of the script. Text with no function, or a function without a
	 * parameter list before its body, leaves the tag without a call.
	 */
	public void putJavaScriptAttr(String fieldName, String javaScriptCode) {
		if (TextUtils.isEmpty(javaScriptCode)) {
			return;
		}
		// Splitting on "function" leaves each function's header and body in one piece. Pieces with
		// no brace, such as blank text before the first function, are skipped.
		for (String piece : javaScriptCode.split("function")) {
			int brace = piece.indexOf('{');
			if (piece.trim().isEmpty() || brace < 0) {
				continue;
			}
			String head = piece.substring(0, brace);
			int open = head.indexOf('(');
			int close = head.indexOf(')');
			// A header without a proper parameter list ends the search instead of trying the next
			// function.
			if (open < 0 || close < open) {
				return;
			}
			// Arguments are only counted, not kept: "function check(a, b) {" gives
			// "check(arg0,arg1)". An empty list still splits into one element, so "f() {" gives
			// "f(arg0)".
			String[] args = head.substring(open + 1, close).split(",");
			StringBuilder call = new StringBuilder(head.substring(0, open).trim()).append('(');
			for (int i = 0; i < args.length; i++) {
				call.append(i > 0 ? "," : "").append("arg").append(i);
			}
			putAttribute("custom_functionName", call.append(')').toString());
			putAttribute("custom_function", javaScriptCode.trim());
			putAttribute("custom_fieldName", fieldName);
			return;
		}
	}
}
