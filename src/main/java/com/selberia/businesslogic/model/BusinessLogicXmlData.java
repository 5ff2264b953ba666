/*
 * Holds everything parsed from one business logic file: header strings, one node for each
 * single-occurrence section, and lists for the sections that may repeat. The repeating lists are
 * created in the constructor and only grow through the add methods, so their getters never return
 * null. Single sections stay null until their setter runs. Getters hand out the stored objects
 * themselves, so a caller that changes a returned list or node changes this record.
 */
package com.selberia.businesslogic.model;

import java.util.ArrayList;

/**
 * 업무 로직 파일을 파싱한 정보에 대한 데이터 클래스
 */
public class BusinessLogicXmlData {

    /**
     * Location of the parsed file; null until setXmlFilePath is called.
     */
    private String xmlFilePath;
    /**
     * Header values; each one stays null if its setter is never called.
     */
    private String id;
    private String title;
    private String version;
    /**
     * Single-occurrence section nodes. A later setter call replaces the earlier node, and passing
     * null removes it.
     */
    private TagEccPagesData eccPagesData;
    private TagEssentialFieldsData essentialFields;
    private TagSimpleFormData simpleFormData;
    private TagPlaceHolderFieldsData placeHolderFields;
    private TagReactionRulesData reactionRulesData;
    private TagSetValueToTerminalActionsData setValueToTerminalActionsData;
    /**
     * Form entries kept in the order they were added; duplicates are kept.
     */
    private ArrayList<TagFormInfoData> openFormsData;
    private TagPreviewMessageData previewMessage;
    private TagHiddenFieldsData hiddenFields;
    private TagInitializeFieldValueData initializeFieldValue;

    /**
     * Link field nodes in the order they were added, which getFieldOrders returns unchanged.
     */
    private ArrayList<TagLinkFieldData> fieldOrders;

    /**
     * Reaction nodes appended by addProcessAfterLogicLoadCompleteData, in call order.
     */
    private ArrayList<TagReactionData> processAfterLogicLoadComplete;
    private ArrayList<TagFormLoadCompleteData> processAfterFormLoadComplete;
    private ArrayList<TagSetValueToDocumentMethodData> setValueToDocumentMethods;


    /**
     * Only the list fields are created here; the scalar and section fields start as null.
     */
    public BusinessLogicXmlData(){
        openFormsData = new ArrayList<>();
        fieldOrders = new ArrayList<>();
        processAfterLogicLoadComplete = new ArrayList<>();
        processAfterFormLoadComplete = new ArrayList<>();
        setValueToDocumentMethods = new ArrayList<>();
    }

    /**
     * Appends without checking for null or duplicates.
     */
    public void addFieldOrdersData(TagLinkFieldData tagLinkFieldData) {
        this.fieldOrders.add(tagLinkFieldData);
    }

    public void addOpenFormsData(TagFormInfoData tagFormData) {
        this.openFormsData.add(tagFormData);
    }

    public void addProcessAfterFormLoadComplete(TagFormLoadCompleteData tagFormLoadCompleteData) {
        this.processAfterFormLoadComplete.add(tagFormLoadCompleteData);
    }

    public void addProcessAfterLogicLoadCompleteData(TagReactionData tagReactionData) {
        this.processAfterLogicLoadComplete.add(tagReactionData);
    }

    public void addSetValueToDocumentMethod(TagSetValueToDocumentMethodData tagSetValueToDocumentMethodData) {
        this.setValueToDocumentMethods.add(tagSetValueToDocumentMethodData);
    }

    /**
     * Null until setEccPagesData is called.
     */
    public TagEccPagesData getEccPagesData() {
        return eccPagesData;
    }

    public TagEssentialFieldsData getEssentialFields() {
        return essentialFields;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<TagLinkFieldData> getFieldOrders() {
        return fieldOrders;
    }

    public TagHiddenFieldsData getHiddenFields() {
        return hiddenFields;
    }

    public String getId() {
        return id;
    }

    public TagInitializeFieldValueData getInitializeFieldValue() {
        return initializeFieldValue;
    }

    public ArrayList<TagFormInfoData> getOpenFormsData() {
        return openFormsData;
    }

    public TagPlaceHolderFieldsData getPlaceHolderFields() {
        return placeHolderFields;
    }

    public TagPreviewMessageData getPreviewMessage() {
        return previewMessage;
    }

    public ArrayList<TagFormLoadCompleteData> getProcessAfterFormLoadComplete() {
        return processAfterFormLoadComplete;
    }

    public ArrayList<TagReactionData> getProcessAfterLogicLoadComplete() {
        return processAfterLogicLoadComplete;
    }

    public TagReactionRulesData getReactionRulesData() {
        return reactionRulesData;
    }

    public ArrayList<TagSetValueToDocumentMethodData> getSetValueToDocumentMethods() {
        return setValueToDocumentMethods;
    }

    public TagSetValueToTerminalActionsData getSetValueToTerminalActionsData() {
        return setValueToTerminalActionsData;
    }

    public TagSimpleFormData getSimpleFormData() {
        return simpleFormData;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getXmlFilePath() {
        return xmlFilePath;
    }

    /**
     * Replaces any previous node without destroying it.
     */
    public void setEccPagesData(TagEccPagesData eccPagesData) {
        this.eccPagesData = eccPagesData;
    }

    public void setEssentialFieldsData(TagEssentialFieldsData essentialFields) {
        this.essentialFields = essentialFields;
    }

    public void setHiddenFieldsData(TagHiddenFieldsData hiddenFields) {
        this.hiddenFields = hiddenFields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitializeFieldValue(TagInitializeFieldValueData initializeFieldValue) {
        this.initializeFieldValue = initializeFieldValue;
    }

    public void setPlaceHolderFieldsData(TagPlaceHolderFieldsData placeHolderFields) {
        this.placeHolderFields = placeHolderFields;
    }

    public void setPreviewMessage(TagPreviewMessageData previewMessage) {
        this.previewMessage = previewMessage;
    }

    public void setReactionRulesData(TagReactionRulesData reactionRulesData) {
        this.reactionRulesData = reactionRulesData;
    }

    public void setSetValueToTerminalActionsData(TagSetValueToTerminalActionsData setValueToTerminalActionsData) {
        this.setValueToTerminalActionsData = setValueToTerminalActionsData;
    }

    public void setSimpleFormData(TagSimpleFormData simpleFormData) {
        this.simpleFormData = simpleFormData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setXmlFilePath(String xmlFilePath) {
        this.xmlFilePath = xmlFilePath;
    }
}
