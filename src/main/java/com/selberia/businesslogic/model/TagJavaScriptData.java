/*
 * Script node that keeps a function's source and its derived signature as attributes, so they
 * share the base node's storage and lifecycle. putJavaScriptAttr fills three entries from raw code
 * in one pass, the setters overwrite single entries, and equals compares only the stored function
 * names.
 */
package com.selberia.businesslogic.model;

import android.text.TextUtils;

/**
 * <JavaScript> 태그에 대한 데이터 Class
 */
public class TagJavaScriptData extends AbsBusinessLogicXmlData {

    @Override
    public boolean equals(Object o) {
        // Two nodes are equal when their function names are equal; all other attributes are
        // ignored.
        if(o == null){
            return false;
        }else if(o instanceof TagJavaScriptData){
            return getJavaScriptFunctionName().equals(((TagJavaScriptData) o).getJavaScriptFunctionName());
        }
        return false;
    }

    public int getJavaScriptArgCount(){
        return getIntAttr("custom_args_cnt");
    }

    public String getJavaScriptFunction(){
        return getStringAttr("custom_function");
    }

    public String getJavaScriptFunctionName() {
        return getStringAttr("custom_functionName");
    }

    public void putJavaScriptAttr(String javaScriptCode){
        if(TextUtils.isEmpty(javaScriptCode)){
            return;
        }

        final String JAVASCRIPT_FUNCTION_STR = "function";

        // Only the first non-blank chunk after a "function" keyword is read, because the loop
        // breaks after it.
        String[] jsFunctions = javaScriptCode.split(JAVASCRIPT_FUNCTION_STR);

        int argsLength = 0;
        String jsFunctionName = "";
        for(int i = 0 ; i < jsFunctions.length ; i++ ){
            if(TextUtils.isEmpty(jsFunctions[i].trim())){
                continue;
            }

            // For "function add(a, b){...}" this chunk becomes " add(a, b)". A chunk without '{'
            // makes substring throw.
            String jsFunctionFirstText = jsFunctions[i].substring(0, jsFunctions[i].indexOf('{'));

            String s1 = jsFunctionFirstText.substring(jsFunctionFirstText.indexOf("(")+1, jsFunctionFirstText.indexOf(")"));
            String jsArgs[];

            if(s1.contains(",")) {
                jsArgs = s1.split(",");
            }else{
                jsArgs = new String[] {s1};
            }

            // Parameters are renamed by position: "a, b" gives "(arg0,arg1)" with a count of 2,
            // and an empty list still counts as one, giving "(arg0)".
            String sTmp = "(";
            for(int x = 0 ; x < jsArgs.length ; x++) {
                sTmp += "arg"+x;
                if(x+1 < jsArgs.length){
                    sTmp += ",";
                }
            }
            sTmp += ")";

            jsFunctionName += jsFunctionFirstText.substring(0, jsFunctionFirstText.indexOf("(")) + sTmp;
            argsLength = jsArgs.length;
            break;
        }

        if(!TextUtils.isEmpty(jsFunctionName)){
            jsFunctionName = jsFunctionName.trim();

            String[] jsCodes = javaScriptCode.split("\\{");
            String jsCodeReplaceTarget = jsFunctionName.substring(0, jsFunctionName.indexOf("("));
            String jsCodeReplaceTo = jsFunctionName.substring(0, jsFunctionName.indexOf("("));
            jsCodes[0] = jsCodes[0].replace(jsCodeReplaceTarget, jsCodeReplaceTo);

            String jsCode = "";
            for(int i = 0 ; i < jsCodes.length ; i++){
                jsCode += jsCodes[i];
                if(i+1 < jsCodes.length){
                    jsCode += "{";
                }
            }
            // Stores the trimmed name, such as "add(arg0,arg1)", the whole code and the count "2".
            // Nothing is written when no name was found.
            mAttrMap.put("custom_functionName", jsFunctionName.trim());
            mAttrMap.put("custom_function", jsCode.trim());
            mAttrMap.put("custom_args_cnt", String.valueOf(argsLength));
        }
    }

    public void setJavaScriptFunction(String custom_function) {
        mAttrMap.put("custom_function", custom_function);
    }

    public void setJavaScriptFunctionName(String customJsFunctionName) {
        mAttrMap.put("custom_functionName", customJsFunctionName);
    }
}
