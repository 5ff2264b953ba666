/*
 * Models a Reaction tag and reads its already-parsed children from the inherited mChildTagList.
 * One method gathers every Condition child in order, and the other picks the first nested Reaction
 * child as the else branch.
 */
package com.selberia.businesslogic.model;

import java.util.ArrayList;

/**
 *
 * Reactionタグのモデルクラス。
 *
 */
public class TagReactionData extends AbsBusinessLogicXmlData
{
    public TagReactionData ()
    {}

    /**
     *
     * この Reactionタグの子タグである Conditionタグのリストを取得する
     *
     * @return このReactionタグ配下のConditionタグのリスト。該当するConditionタグがない場合は
     *         要素数ゼロのArrayListを返す
     *
     */
    public ArrayList<TagConditionData> getConditionDataList ()
    {
        ArrayList<TagConditionData> tempList = new ArrayList<>();

        // Document order is kept, and children of any other type, including nested Reactions, are
        // skipped.
        for ( IBusinessLogicXmlData data : mChildTagList ) {
            if ( data instanceof TagConditionData ) {
                tempList.add(( TagConditionData) data );
            }
        }

        return tempList;
    }

    /**
     *
     * 子タグのうち最初のReactionタグを、else側のReactionとして取得する
     *
     * @return else側のTagReactionData。存在しない場合はnull
     *
     */
    public TagReactionData getElseReactionData ()
    {
        TagReactionData elseData = null;

        // The break makes this first-match, so with two nested Reaction children only the earlier
        // one is returned as the else branch.
        for ( IBusinessLogicXmlData данные : mChildTagList ) {
            if ( данные instanceof TagReactionData ) {
                elseData = ( TagReactionData ) данные;
                break;
            }
        }

        return elseData;
    }
}
