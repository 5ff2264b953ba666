/*
 * Action node that exposes its method, screenNo and message attributes as strings, null when
 * absent, and lists its direct form-info children.
 */
package com.selberia.businesslogic.model;

import java.util.ArrayList;

public class TagActionData extends AbsBusinessLogicXmlData {
    public ArrayList<TagFormInfoData> getFormDataList() {
        // Builds a new list of direct TagFormInfoData children in insertion order; it is empty
        // when there are none.
        ArrayList<TagFormInfoData> actionDataList = new ArrayList<>();

        for(IBusinessLogicXmlData childData : mChildTagList){
            if(childData instanceof TagFormInfoData){
                actionDataList.add((TagFormInfoData)childData);
            }
        }

        return actionDataList;
    }

    public String getMessage(){
        return getStringAttr("CUSTOM_ATTR_MESSAGE");
    }

    public String getMethod(){
        return getStringAttr("method");
    }

    public String getScreenNo() {
        return getStringAttr("screenNo");
    }
}
