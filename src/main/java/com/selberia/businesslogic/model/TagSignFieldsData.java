package com.selberia.businesslogic.model;

/**
 *
 * SignFieldsタグのモデルクラス。<SimpleForm>の子タグとして出現する
 *
 */
public class TagSignFieldsData extends AbsBusinessLogicXmlData
{}
