/*
 * Models the tag that groups terminal-screen value settings and exposes two of its parsed
 * children. Each getter scans the inherited mChildTagList and returns the first child of the
 * wanted type, or null when there is none.
 */
package com.selberia.businesslogic.model;

/**
 *
 * 端末画面への値設定アクションをまとめるタグのモデルクラス。
 *
 */
public class TagSetValueToTerminalActionsData extends AbsBusinessLogicXmlData
{
    /**
     *
     * 子タグからMainTerminalScreenNo要素を探し出す。
     *
     * @return MainTerminalScreenNo要素。存在しない場合は null
     *
     */
    public TagMainTerminalScreenNoData getMainTerminalScreenNoData ()
    {
        TagMainTerminalScreenNoData mainData = null;

        // Only the first MainTerminalScreenNo child counts; any later ones are ignored because of
        // the break.
        for ( IBusinessLogicXmlData data : mChildTagList ) {
            if ( data instanceof TagMainTerminalScreenNoData ) {
                mainData = ( TagMainTerminalScreenNoData ) data;
                break;
            }
        }

        return mainData;
    }

    /**
     *
     * SetValueToTerminalScreen要素を取得する。
     *
     * @return SetValueToTerminalScreen要素。存在しない場合はnull
     *
     */
    public TagSetValueToTerminalScreenData getSetValueToTerminalScreenData ()
    {
        TagSetValueToTerminalScreenData screenData = null;

        // The same first-match rule applies here: with several SetValueToTerminalScreen children,
        // only the earliest one is returned.
        for ( IBusinessLogicXmlData data : mChildTagList ) {
            if ( data instanceof TagSetValueToTerminalScreenData ) {
                screenData = ( TagSetValueToTerminalScreenData) data;
                break;
            }
        }

        return screenData;
    }
}
