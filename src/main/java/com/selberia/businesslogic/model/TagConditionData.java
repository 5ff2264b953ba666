/*
 * Node type with no members of its own; it keeps attributes and children exactly as the base node
 * does.
 */
package com.selberia.businesslogic.model;

public class TagConditionData extends AbsBusinessLogicXmlData{
}
