/*
 * Models a SetValueToTerminalMethod tag, whose only accessor reads the T_FieldId attribute as a
 * string.
 */
package com.selberia.businesslogic.model;

/**
 *
 * SetValueToTerminalMethodタグのモデルクラス。
 *
 */
public class TagSetValueToTerminalMethodData extends AbsBusinessLogicXmlData
{
    /**
     *
     * T_FieldIdの情報を取得する。
     *
     * @return 端末側項目のfieldIdの文字列表現
     *
     */
    public String getT_FieldId ()
    {
        return getStringAttr( "T_FieldId" );
    }
}
