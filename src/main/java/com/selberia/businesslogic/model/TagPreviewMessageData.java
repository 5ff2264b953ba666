package com.selberia.businesslogic.model;

/**
 *
 * PreviewMessageタグのモデルクラス。
 *
 * モデルクラスなので特にデータの取得を担うメソッドは定義しない
 *
 */
public class TagPreviewMessageData extends AbsBusinessLogicXmlData
{
}
