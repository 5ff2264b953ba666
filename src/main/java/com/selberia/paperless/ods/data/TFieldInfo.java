/*
 * Keeps terminal field values in a LinkedHashMap so iteration follows first insertion. Putting an
 * id again keeps its original position.
 */
package com.selberia.paperless.ods.data;

import java.util.LinkedHashMap;

/**
 * Terminal field values by T-field id (T_...), kept in the order they were put. A value put again
 * under the same id replaces the earlier one; a null value is kept as null.
 */
public class TFieldInfo {

    private final LinkedHashMap<String, String> tFieldValues = new LinkedHashMap<>();

    public void putTFieldValue(String tFieldId, String value) {
        tFieldValues.put(tFieldId, value);
    }

    public String getTFieldValue(String tFieldId) {
        // Returns null both for an unknown id and for an id stored with a null value.
        return tFieldValues.get(tFieldId);
    }

    LinkedHashMap<String, String> getTFieldValues() {
        return tFieldValues;
    }
}
