/*
 * Holds one field's settings and value: control type, value, guideline texts, link and the
 * display, entry and read-only flags. Fields are filled through setters, and cleanImsiFieldData
 * releases the heavier parts.
 */
package com.ml.model.imsi;

import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.List;

public class ImsiFieldData {
    private String name;
    private boolean display;
    private boolean entry;
    private ControlViewType type;
    private ControlViewValue value;
    private List<String> extraGuidelines;
    private Object extraValue;
    private String guideline;
    private String link;
    private boolean readOnly;

    /**
     * Only the list, the value's content and extraValue are released. The name, type, flags,
     * guideline and link remain. The list came from setExtraGuidelines without a copy, so clearing
     * it also empties the caller's list.
     */
    public void cleanImsiFieldData() {
        if (extraGuidelines != null) {
            extraGuidelines.clear();
            extraGuidelines = null;
        }
        if (value != null) {
            value.cleanControlViewValue();
        }
        extraValue = null;
    }

    public List<String> getExtraGuidelines() {
        return extraGuidelines;
    }

    public Object getExtraValue() {
        return extraValue;
    }

    public String getGuideline() {
        return guideline;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public ControlViewType getType() {
        return type;
    }

    public ControlViewValue getValue() {
        return value;
    }

    public boolean isDisplay() {
        return display;
    }

    public boolean isEntry() {
        return entry;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setEntry(boolean entry) {
        this.entry = entry;
    }

    public void setExtraGuidelines(List<String> extraGuidelines) {
        this.extraGuidelines = extraGuidelines;
    }

    public void setExtraValue(Object extraValue) {
        this.extraValue = extraValue;
    }

    public void setGuideline(String guideline) {
        this.guideline = guideline;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setType(ControlViewType type) {
        this.type = type;
    }

    public void setValue(ControlViewValue value) {
        this.value = value;
    }

}
