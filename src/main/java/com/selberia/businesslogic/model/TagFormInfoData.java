/*
 * Form reference that gives document, form and previous document ids, plus a replace flag that is
 * false unless set to "true".
 */
package com.selberia.businesslogic.model;

public class TagFormInfoData extends AbsBusinessLogicXmlData {
    public String getDocumentId() {
        return getStringAttr("documentId");
    }

    public String getFormId(){
        return getStringAttr("formId");
    }

    public String getOldDocumentId(){
        return getStringAttr("oldDocumentId");
    }

    public boolean getReplace() {
        return getBooleanAttr("replace");
    }
}
