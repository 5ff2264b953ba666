package com.selberia.businesslogic.model;

/**
 *
 * PlaceHolderFieldsタグのモデルクラス。
 *
 */
public class TagPlaceHolderFieldsData extends AbsBusinessLogicXmlData
{

}
