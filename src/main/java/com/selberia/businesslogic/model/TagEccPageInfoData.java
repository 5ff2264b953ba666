/*
 * Page entry read from attributes: ids as strings and layout numbers as ints that default to 0,
 * plus defaults for font size and the print flag.
 */
package com.selberia.businesslogic.model;

import android.text.TextUtils;

public class TagEccPageInfoData extends AbsBusinessLogicXmlData{
    public String getDocumentId(){
        return getStringAttr("documentId");
    }

    public int getFontSize(){
        int value = getIntAttr("fontSize");
        // An unset, unparsable or explicit 0 font size becomes 10.
        if(value == 0){
            value = 10;
        }
        return value;
    }

    public String getFormId(){
        return getStringAttr("formId");
    }

    public String getId() {
        return getStringAttr("T_PageId");
    }

    public int getPadX() {
        return getIntAttr("padX");
    }

    public int getPadY() {
        return getIntAttr("padY");
    }

    public int getPage() {
        return getIntAttr("page");
    }

    public boolean getPrint() {
        // Printing stays on while the attribute is absent; "false" or any value other than "true"
        // turns it off.
        boolean isPrint = true;
        String value = getStringAttr("print");
        if(!TextUtils.isEmpty(value)) {
            isPrint = getBooleanAttr("print");
        }
        return isPrint;
    }
}
