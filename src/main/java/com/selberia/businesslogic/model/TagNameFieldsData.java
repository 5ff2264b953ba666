package com.selberia.businesslogic.model;

/**
 *
 * NameFieldsタグのモデルクラス。このタグは<SimpleForm>の子タグとして用いられる。
 *
 */
public class TagNameFieldsData extends AbsBusinessLogicXmlData
{}
