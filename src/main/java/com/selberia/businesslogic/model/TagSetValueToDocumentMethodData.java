package com.selberia.businesslogic.model;

/**
 *
 * SetValueToDocumentMethodタグのモデルクラス。
 *
 */
public class TagSetValueToDocumentMethodData extends AbsBusinessLogicXmlData {

    /**
     * SetValueToDocumentMethodタグの method 属性を取得する
     *
     * @return method の文字列表現
     */
    public String getMethod() {
        // The attribute key is case-sensitive and must match the XML exactly.
        return getStringAttr("method");
    }

    /**
     * SetValueToDocumentMethodタグの T_FieldId 属性を取得する
     *
     * @return T_FieldId の文字列表現
     */
    public String getT_FieldId() {
        // The key keeps its capital T and underscore to match the XML attribute.
        return getStringAttr("T_FieldId");
    }
}
