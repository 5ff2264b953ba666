package com.selberia.businesslogic.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 업무 로직 파싱 정보 공통 컨테이너 인터페이스
 */
public interface IBusinessLogicXmlData {

    /**
     * 현재 노드의 하부에 특정 노드 추가
     * @param childData
     */
    public void addChildTagData(IBusinessLogicXmlData childData);


    /**
     * 리소스 해제 메소드
     */
    public void destroy();

    /**
     * 현재 노드 하부의 Action 관련 Tag 를 추출한다.
     * @return
     */
    public ArrayList<TagActionData> getActionDataList();

    /**
     * 현재 노드에 정의된 모든 속성 값 리스트를 리턴한다.
     * @return
     */
    public HashMap<String, String> getAllAttribute();

    /**
     * 현재 노드 하부에 정의된 모든 자식 노드를 추출
     * @return
     */
    public ArrayList<IBusinessLogicXmlData> getAllChildTagData();

    /**
     * 특정 속성의 Boolean 값을 추출한다.
     * @param key
     * @return
     */
    public boolean getBooleanAttr(String key);

    /**
     * 현재 노드 하부에 자식 노드 중 index 번호에 해당하는 자식 노드를 리턴한다.
     * @param index
     * @return
     */
    public IBusinessLogicXmlData getChildTagData(int index);


    /**
     * ECC 관련 Tag 중 하부에 PageInfo 에 대한 값. 복수개 존재한다.
     * @return
     */
    public ArrayList<TagEccPageInfoData> getEccPageInfoDataList();

    /**
     * 현재 노드의 하부에 존재하는 fieldInfo 노드에 대한 리스트 Tag 값
     * @return
     */
    public ArrayList<TagFieldInfoData> getFieldInfoDataList();

    /**
     * 현재 노드의 특정 속성의 Float 값을 추출한다.
     * @param key
     * @return
     */
    public float getFloatAttr(String key);

    /**
     * 현재 노드의 특정 속성의 Int 값을 추출한다.
     * @param key
     * @return
     */
    public int getIntAttr(String key);


    /**
     * 현재 노드의 JavaScript Tag 를 리턴한다.
     * @return
     */
    public ArrayList<TagJavaScriptData> getJavaScriptDataList();

    /**
     * 현재 노드의 주요 식별값
     * @return
     */
    public String getKey();

    /**
     * 현재 노드 하부에 정의된 ReactionRules 하부에 속한 Reaction 노드들
     * @return
     */
    public ArrayList<TagReactionData> getReactionDataList();

    /**
     * String 형식의 속성 값 추출
     * @param key
     * @return
     */
    public String getStringAttr(String key);

    /**
     * 현재 노드에 정의된 모든 속성을 등록한다.
     * @param attr
     */
    public void putAllAttribute(HashMap<String, String> attr);

    /**
     * 현재 노드에 정의된 특정 속성을 등록한다.
     * @param key
     * @param value
     */
    public void putAttribute(String key, String value);
}
