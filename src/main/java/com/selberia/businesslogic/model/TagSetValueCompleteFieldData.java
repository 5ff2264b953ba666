package com.selberia.businesslogic.model;

/**
 *
 * SetValueCompleteFieldタグのモデルクラス。
 *
 */
public class TagSetValueCompleteFieldData extends AbsBusinessLogicXmlData
{
    /**
     *
     * SetValueCompleteFieldタグの documentId 属性を取得する
     *
     * @return documentId の文字列表現
     *
     */
    public String getDocumentId ()
    {
        // The attribute key must match the XML spelling and case exactly, here and for fieldId and
        // formId.
        return getStringAttr( "documentId" );
    }

    /**
     *
     * SetValueCompleteFieldタグの fieldId 属性を取得する
     *
     * @return fieldId の文字列表現
     *
     */
    public String getFieldId ()
    {
        return getStringAttr( "fieldId" );
    }

    /**
     *
     * SetValueCompleteFieldタグの formId 属性を取得する
     *
     * @return formId の文字列表現
     *
     */
    public String getFormId ()
    {
        return getStringAttr( "formId" );
    }
}
