/*
 * A generic node of the parsed logic tree that holds its attributes in a string map and its direct
 * children in a list, in insertion order. The typed accessors read attributes as boolean, int or
 * float and fall back to defaults instead of throwing. The list getters filter direct children
 * with instanceof, so subclass instances also match. destroy tears the subtree down recursively
 * and nulls both collections, so no other method may be called on the node afterwards.
 */
package com.selberia.businesslogic.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 업무 로직 파싱 정보 공통 컨테이너 인터페이스 구현 클래스
 */
public class AbsBusinessLogicXmlData implements IBusinessLogicXmlData{

    /**
     * Maps attribute name to raw string value; putting the same name twice keeps the last value.
     */
    protected HashMap<String, String> mAttrMap;
    /**
     * Holds direct children only; grandchildren are reached through each child's own list.
     */
    protected ArrayList<IBusinessLogicXmlData> mChildTagList;

    public AbsBusinessLogicXmlData() {
        mChildTagList = new ArrayList<>();
        mAttrMap = new HashMap<>();
    }

    @Override
    public void addChildTagData(IBusinessLogicXmlData childData) {
        mChildTagList.add(childData);
    }

    @Override
    public void destroy() {
        if(mAttrMap != null){
            mAttrMap.clear();
        }

        if(mChildTagList != null){
            for(IBusinessLogicXmlData childData : mChildTagList) {
                // Children are destroyed depth-first before this node's list is cleared.
                childData.destroy();
            }
            mChildTagList.clear();
        }

        mAttrMap = null;
        mChildTagList = null;
    }

    @Override
    public ArrayList<TagActionData> getActionDataList() {
        // A fresh list is built on each call, so callers can change it without touching the tree.
        ArrayList<TagActionData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagActionData){
                actionDataList.add((TagActionData)childData);
            }
        }

        return actionDataList;
    }

    @Override
    public HashMap<String, String> getAllAttribute() {
        // The live map is returned, so changes made by the caller alter this node's attributes.
        return this.mAttrMap;
    }

    @Override
    public ArrayList<IBusinessLogicXmlData> getAllChildTagData() {
        // Also the live list, not a copy.
        return this.mChildTagList;
    }

    @Override
    public boolean getBooleanAttr(String key) {
        // A missing or empty value gives false. Otherwise Boolean.valueOf is true only for "true"
        // in any case, so "yes" or "1" give false.
        boolean isTrue = false;
        try {
            String valueStr = getStringAttr(key);
            if (!TextUtils.isEmpty(valueStr)) {
                isTrue = Boolean.valueOf(valueStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isTrue;
    }

    @Override
    public IBusinessLogicXmlData getChildTagData(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return mChildTagList.get(index);
    }

    @Override
    public ArrayList<TagEccPageInfoData> getEccPageInfoDataList() {
        ArrayList<TagEccPageInfoData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagEccPageInfoData){
                actionDataList.add((TagEccPageInfoData)childData);
            }
        }

        return actionDataList;
    }

    @Override
    public ArrayList<TagFieldInfoData> getFieldInfoDataList() {
        ArrayList<TagFieldInfoData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagFieldInfoData){
                actionDataList.add((TagFieldInfoData)childData);
            }
        }

        return actionDataList;
    }

    @Override
    public float getFloatAttr(String key) {
        // A missing, empty or unparsable value gives 0f; a parse failure is printed and swallowed.
        float value = 0f;
        try {
            String valueStr = getStringAttr(key);
            if (!TextUtils.isEmpty(valueStr)) {
                value = Float.valueOf(valueStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public int getIntAttr(String key) {
        // Follows the same rules as getFloatAttr: "12" gives 12, while "12.5" or "abc" fail to
        // parse and give 0.
        int value = 0;
        try {
            String valueStr = getStringAttr(key);
            if (!TextUtils.isEmpty(valueStr)) {
                value = Integer.valueOf(valueStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public ArrayList<TagJavaScriptData> getJavaScriptDataList() {
        ArrayList<TagJavaScriptData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagJavaScriptData){
                actionDataList.add((TagJavaScriptData)childData);
            }
        }

        return actionDataList;
    }

    @Override
    public String getKey() {
        // The base node has no key and always returns null.
        return null;
    }

    @Override
    public ArrayList<TagReactionData> getReactionDataList() {
        ArrayList<TagReactionData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagReactionData){
                actionDataList.add((TagReactionData)childData);
            }
        }

        return actionDataList;
    }

    @Override
    public String getStringAttr(String key) {
        // Null when the attribute was never set.
        return this.mAttrMap.get(key);
    }

    @Override
    public void putAllAttribute(HashMap<String, String> attr) {
        // Entries in attr overwrite existing ones that have the same name.
        this.mAttrMap.putAll(attr);
    }

    @Override
    public void putAttribute(String key, String value) {
        this.mAttrMap.put(key, value);
    }
}
