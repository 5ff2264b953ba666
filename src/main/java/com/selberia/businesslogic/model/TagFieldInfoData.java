/*
 * Field entry whose getters return its attributes as strings, null when absent, plus a
 * reaction-rule flag.
 */
package com.selberia.businesslogic.model;

import android.text.TextUtils;

public class TagFieldInfoData extends AbsBusinessLogicXmlData {
    public String getDocumentId() {
        return getStringAttr("documentId");
    }

    public String getEssential(){
        return getStringAttr("essential");
    }

    public String getFormId(){
        return getStringAttr("formId");
    }

    public String getId() {
        return getStringAttr("id");
    }

    public boolean getRunReactionRule(){
        // The flag defaults to true. Only a non-empty value other than "true" (ignoring case),
        // such as "false" or "no", turns it off.
        boolean runReactionRule = true;
        try {
            String valueStr = getStringAttr("runReactionRule");
            if (!TextUtils.isEmpty(valueStr)) {
                runReactionRule = Boolean.valueOf(valueStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return runReactionRule;
    }

    public String getType(){
        return getStringAttr("type");
    }

    public String getUsage(){
        return getStringAttr("usage");
    }

    public String getValue(){
        return getStringAttr("value");
    }
}
