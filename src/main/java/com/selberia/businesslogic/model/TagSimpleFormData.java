/*
 * Models a SimpleForm tag: it reads the Form attribute and pulls typed children out of the
 * inherited mChildTagList. The single-child getters return the first child of the wanted type, or
 * null when none is present. The SetValueToDocumentMethod getter instead collects every such
 * child, in document order, into a new list.
 */
package com.selberia.businesslogic.model;

import java.util.ArrayList;

/**
 *
 * <SimpleForm>タグのモデルクラス。
 *
 */
public class TagSimpleFormData extends AbsBusinessLogicXmlData {

    /**
     * Form 属性を取得する
     *
     * @return Form 属性の文字列表現
     */
    public String getForm() {
        return getStringAttr("Form");
    }

    /**
     * <NameFields>タグからなるTagNameFieldsDataを取得する
     *
     * @return TagNameFieldsData。指定がない場合はnull
     */
    public TagNameFieldsData getNameFieldsData() {
        TagNameFieldsData tempData = null;
        // The break makes this first-match: if two NameFields children exist, the second is never
        // returned.
        for (IBusinessLogicXmlData data : mChildTagList) {
            if (data instanceof TagNameFieldsData) {
                tempData = (TagNameFieldsData) data;
                break;
            }
        }
        return tempData;
    }

    /**
     * SetValueToDocumentMethodタグを列挙する
     *
     * @return SetValueToDocumentMethodタグからなるArrayList。見つからなければ要素数ゼロの
     * ArrayListを返す
     */
    public ArrayList<TagSetValueToDocumentMethodData> getSetValueToDocumentMethodDataList() {
        ArrayList<TagSetValueToDocumentMethodData> tempResultList = new ArrayList<>();

        // Unlike the single-child getters, this loop does not stop early, and a freshly created
        // list is returned, so no match yields an empty list rather than null.
        for (IBusinessLogicXmlData data : mChildTagList) {
            if (data instanceof TagSetValueToDocumentMethodData) {
                tempResultList.add((TagSetValueToDocumentMethodData) data);
            }
        }

        return tempResultList;
    }

    /**
     * SignFieldsタグを取得する
     *
     * @return SignFieldsタグ、指定がない場合はnull
     */
    public TagSignFieldsData getSignFieldsData() {
        TagSignFieldsData tempData = null;
        for (IBusinessLogicXmlData iBusinessLogicxmlData : mChildTagList) {
            if (iBusinessLogicxmlData instanceof TagSignFieldsData) {
                tempData = (TagSignFieldsData) iBusinessLogicxmlData;
                break;
            }
        }
        return tempData;
    }

    /**
     * SignOrSealFieldsタグを取得する
     *
     * @return SignOrSealFieldsタグ、指定がない場合はnull
     */
    public TagSignOrSealFieldsData getSignOrSealFieldsData() {
        TagSignOrSealFieldsData tempData = null;
        // TagSignFieldsData and TagSignOrSealFieldsData both extend AbsBusinessLogicXmlData
        // directly and not each other, so this instanceof never matches a SignFields child, and
        // the reverse holds in getSignFieldsData.
        for (IBusinessLogicXmlData iBusinessLogicxmlData : mChildTagList) {
            if (iBusinessLogicxmlData instanceof TagSignOrSealFieldsData) {
                tempData = (TagSignOrSealFieldsData) iBusinessLogicxmlData;
                break;
            }
        }
        return tempData;
    }
}
