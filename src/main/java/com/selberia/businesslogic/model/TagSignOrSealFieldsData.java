package com.selberia.businesslogic.model;

/**
 *
 * SignOrSealタグのモデルクラス。<SimpleForm>の子タグとして出現する
 *
 */
public class TagSignOrSealFieldsData extends AbsBusinessLogicXmlData {
}
