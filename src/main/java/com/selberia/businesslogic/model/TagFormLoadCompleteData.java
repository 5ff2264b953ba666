/*
 * Entry naming a document and a form by attribute; each is null when unset.
 */
package com.selberia.businesslogic.model;

public class TagFormLoadCompleteData extends AbsBusinessLogicXmlData {

    public String getDocumentId(){
        return getStringAttr("documentId");
    }

    public String getFormId() {
        return (getStringAttr("formId"));
    }
}
