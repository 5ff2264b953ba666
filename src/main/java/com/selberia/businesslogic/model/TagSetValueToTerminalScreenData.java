/*
 * Models a SetValueToTerminalScreen tag by reading its screenNo attribute and listing every
 * SetValueToTerminalMethod child, so one screen number is paired with all the methods set on it.
 */
package com.selberia.businesslogic.model;

import java.util.ArrayList;

/**
 *
 * SetValueToTerminalScreenタグのモデルクラス。
 *
 */
public class TagSetValueToTerminalScreenData extends AbsBusinessLogicXmlData
{

    /**
     *
     * SetValueToTerminalScreenData配下、画面番号を取得する
     *
     * @return 画面番号の文字列表現
     *
     */
    public String getScreenNo ()
    {
        return getStringAttr( "screenNo" );
    }

    /**
     *
     * SetValueToTerminalScreenData配下、SetValueToTerminalMethodタグを列挙する
     *
     * @return SetValueToTerminalMethodタグからなるArrayList。見つからなければ要素数ゼロの
     *          ArrayListを返す
     *
     */
    public ArrayList<TagSetValueToTerminalMethodData> getSetValueToTerminalMethodDataList ()
    {
        // A new list is built on each call, children of other types are skipped, and the method
        // tags keep their document order.
        ArrayList<TagSetValueToTerminalMethodData> tempResultList = new ArrayList<>();

        for ( IBusinessLogicXmlData data : mChildTagList ) {
            if ( data instanceof TagSetValueToTerminalMethodData ) {
                tempResultList.add(( TagSetValueToTerminalMethodData) data );
            }
        }

        return tempResultList;
    }
}
