package com.selberia.businesslogic.model;

/**
 *
 * ReactionRulesタグのモデルクラス。このタグはXMLにて<BusinessLogic>の子タグとして
 * 出現することを期待する
 *
 * モデルクラスなので特にデータの取得を担うメソッドは定義しない
 *
 */
public class TagReactionRulesData extends AbsBusinessLogicXmlData
{}
