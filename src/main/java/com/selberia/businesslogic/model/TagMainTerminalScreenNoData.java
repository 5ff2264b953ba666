/*
 * Node that exposes its screenNo attribute, which is null when absent.
 */
package com.selberia.businesslogic.model;

public class TagMainTerminalScreenNoData extends AbsBusinessLogicXmlData {
    public String getScreenNo() {
        return getStringAttr("screenNo");
    }
}
