/*
 * Turns the terminal's id-to-value map into business-logic FieldInfo records that all carry one
 * document id, and turns such records back into a map. Both directions treat a null input as empty
 * and do not fail, and toTFieldInfo ignores each record's document id.
 */
package com.selberia.paperless.ods.data;

import com.selberia.businesslogic.data.FieldInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Converts between the terminal's TFieldInfo and the business logic's FieldInfo list: each T-field
 * id is a field id, its value the field's value.
 */
public class BusinessLogicDataHelper {

    public static ArrayList<FieldInfo> toFieldInfoList(String documentId, TFieldInfo tFieldInfo) {
        ArrayList<FieldInfo> fieldInfoList = new ArrayList<>();
        if (tFieldInfo == null) {
            return fieldInfoList;
        }
        // Records come out in the map's insertion order, so T_A put before T_B gives the T_A
        // record first.
        for (Map.Entry<String, String> entry : tFieldInfo.getTFieldValues().entrySet()) {
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setDocumentId(documentId);
            fieldInfo.setFieldId(entry.getKey());
            fieldInfo.setValue(entry.getValue());
            fieldInfoList.add(fieldInfo);
        }
        return fieldInfoList;
    }

    public static TFieldInfo toTFieldInfo(ArrayList<FieldInfo> fieldInfoList) {
        TFieldInfo tFieldInfo = new TFieldInfo();
        if (fieldInfoList == null) {
            return tFieldInfo;
        }
        // A field id that appears twice keeps only its last value, because putTFieldValue replaces
        // the earlier entry.
        for (FieldInfo fieldInfo : fieldInfoList) {
            tFieldInfo.putTFieldValue(fieldInfo.getFieldId(), fieldInfo.getValue());
        }
        return tFieldInfo;
    }
}
