/*
 * Collects everything parsed for one PDF form: page entries, tag data keyed by string, and radio
 * field ids grouped by group name. addData routes each parsed XML item into a list or map by its
 * runtime type, and setPdfPageInfo appends one page entry per rendered page image. Page-keyed
 * lookups take a zero-based page index and turn it into the one-based string key the maps use.
 * destroy empties and nulls every collection, so it must be the last call made on an instance.
 */
package com.ml.model;

import androidx.annotation.NonNull;

import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagGatherGroupsPageData;
import com.ml.data.xml.TagInfoFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPdfData;
import com.ml.data.xml.TagPenSignEtcGatherGroupData;
import com.ml.data.xml.TagPenSignEtcGatherGroupsPageData;
import com.ml.data.xml.TagRankGroupData;
import com.ml.data.xml.TagSyncFieldData;
import com.ml.data.xml.TagSyncFieldsPageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class FormData {
    private final String formUUID;
    private String xmlFilePath;
    private String pdfFilePath;
    private String formName;
    private String formId; // 양식지 고유 식별자(key)
    private String version; // 양식지(xml) 버전
    private int pdfPageCount;
    private ArrayList<TagPageData> pageDataList;
    private TagPdfData pdfData;
    private HashMap<String, TagRankGroupData> rankGroupDataMap;
    private HashMap<String, TagGatherGroupsPageData> gatherGroupsPageMap;
    private HashMap<String, TagSyncFieldsPageData> syncFieldsPageMap;
    private HashMap<String, TagPenSignEtcGatherGroupsPageData> penSignEtcGatherGroupsPageMap;
    private HashMap<String, TagInfoFieldData> infoFieldDataMap;
    private HashMap<String, ArrayList<String>> radioFieldIdMap;

    public int mFormIndex;

    public FormData() {
        // A form built without an id gets a random UUID string, so two such forms never share an
        // id.
        this.formUUID = UUID.randomUUID().toString();
        this.pageDataList = new ArrayList<>();
        this.rankGroupDataMap = new HashMap<>();
        this.gatherGroupsPageMap = new HashMap<>();
        this.syncFieldsPageMap = new HashMap<>();
        this.penSignEtcGatherGroupsPageMap = new HashMap<>();
        this.infoFieldDataMap = new HashMap<>();
        this.radioFieldIdMap = new HashMap<>();
    }

    /**
     * Uses the given id as is, so a form can be rebuilt under an id it had before.
     */
    public FormData(@NonNull String formUUID) {
        this.formUUID = formUUID;
        this.pageDataList = new ArrayList<>();
        this.rankGroupDataMap = new HashMap<>();
        this.gatherGroupsPageMap = new HashMap<>();
        this.syncFieldsPageMap = new HashMap<>();
        this.penSignEtcGatherGroupsPageMap = new HashMap<>();
        this.infoFieldDataMap = new HashMap<>();
        this.radioFieldIdMap = new HashMap<>();
    }

    /**
     * Items are matched by exact type, in this order. Keyed items replace any earlier item with
     * the same getKey(). Page data is appended, and a later TagPdfData replaces the earlier one.
     * An item of any other type is ignored.
     */
    public void addData(IXmlData xmlData) {
        if (xmlData instanceof TagPdfData) {
            pdfData = (TagPdfData) xmlData;
        } else if (xmlData instanceof TagPageData) {
            pageDataList.add((TagPageData) xmlData);
        } else if (xmlData instanceof TagRankGroupData) {
            rankGroupDataMap.put(xmlData.getKey(), (TagRankGroupData) xmlData);
        } else if (xmlData instanceof TagGatherGroupsPageData) {
            gatherGroupsPageMap.put(xmlData.getKey(), (TagGatherGroupsPageData) xmlData);
        } else if (xmlData instanceof TagSyncFieldsPageData) {
            syncFieldsPageMap.put(xmlData.getKey(), (TagSyncFieldsPageData) xmlData);
        } else if (xmlData instanceof TagPenSignEtcGatherGroupsPageData) {
            penSignEtcGatherGroupsPageMap.put(xmlData.getKey(), (TagPenSignEtcGatherGroupsPageData) xmlData);
        } else if (xmlData instanceof TagInfoFieldData) {
            infoFieldDataMap.put(xmlData.getKey(), (TagInfoFieldData) xmlData);
        }
    }

    /**
     * Builds the list for a group on first use. Ids are appended in call order and duplicates are
     * kept, so adding ("g1","r1") twice gives ["r1","r1"].
     */
    public void addRadioGroup(String radioGroupName, String radioFieldId) {
        ArrayList<String> radioFieldIdList = radioFieldIdMap.get(radioGroupName);
        if (radioFieldIdList == null) {
            radioFieldIdList = new ArrayList<>();
            radioFieldIdMap.put(radioGroupName, radioFieldIdList);
        }
        radioFieldIdList.add(radioFieldId);
    }

    /**
     * Each page is destroyed before the list is cleared. The null checks let a second call pass
     * without error.
     */
    public void destroy() {
        if (rankGroupDataMap != null) rankGroupDataMap.clear();
        if (gatherGroupsPageMap != null) gatherGroupsPageMap.clear();
        if (syncFieldsPageMap != null) syncFieldsPageMap.clear();
        if (penSignEtcGatherGroupsPageMap != null) penSignEtcGatherGroupsPageMap.clear();
        if (infoFieldDataMap != null) infoFieldDataMap.clear();
        if (radioFieldIdMap != null) radioFieldIdMap.clear();
        if (pageDataList != null) {
            for (TagPageData pageData : pageDataList) {
                pageData.destroy();
            }
            pageDataList.clear();
        }
        // From here on every collection is null, so lookups such as getRankGroupData or
        // getPageData would throw.
        rankGroupDataMap = null;
        gatherGroupsPageMap = null;
        syncFieldsPageMap = null;
        penSignEtcGatherGroupsPageMap = null;
        infoFieldDataMap = null;
        radioFieldIdMap = null;
        pageDataList = null;
    }

    public String getFormId() {
        return formId;
    }

    public int getFormIndex() {
        return mFormIndex;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormUUID() {
        return formUUID;
    }

    /**
     * Returns the map this form holds, so changes made through it change the form.
     */
    public HashMap<String, TagGatherGroupsPageData> getGatherGroupsPageMap() {
        return gatherGroupsPageMap;
    }

    public HashMap<String, TagInfoFieldData> getInfoFieldDataMap() {
        return infoFieldDataMap;
    }

    /**
     * Returns null when no info field has this id.
     */
    public TagInfoFieldData getInfoFieldStrings(String infoFieldId) {
        return infoFieldDataMap.get(infoFieldId);
    }

    /**
     * The index is zero-based and must be below the page count, or ArrayList.get throws.
     */
    public TagPageData getPageData(int index) {
        return pageDataList.get(index);
    }

    public ArrayList<TagPageData> getPageDataList() {
        return pageDataList;
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    public int getPdfPageCount() {
        return pdfPageCount;
    }

    public TagPenSignEtcGatherGroupData getPenSignEtcGatherGroupData(int pageIndex, String signFieldId) {
        String pageKey = String.valueOf(pageIndex + 1); // pageKey는 1부터 시작
        TagPenSignEtcGatherGroupsPageData gatherGroupsPageData = penSignEtcGatherGroupsPageMap.get(pageKey);
        // Assumes every child of the page entry is a TagPenSignEtcGatherGroupData, since each one
        // is cast without a check.
        HashMap<String, IXmlData> allChildTagData = gatherGroupsPageData.getAllChildTagData();
        // Returns the first group that names the field in field1, field2 or field3. HashMap order
        // is not fixed, so when two groups name the same field, which one comes back is not
        // defined.
        for (String groupKey : allChildTagData.keySet()) {
            TagPenSignEtcGatherGroupData groupData = (TagPenSignEtcGatherGroupData) allChildTagData.get(groupKey);
            if (groupData.getField1().equals(signFieldId) || groupData.getField2().equals(signFieldId) || groupData.getField3().equals(signFieldId)) {
                return groupData;
            }
        }
        return null;
    }

    public ArrayList<String> getRadioFieldIdList(String radioGroupName) {
        return radioFieldIdMap.get(radioGroupName);
    }

    public TagRankGroupData getRankGroupData(String rankGroupKey) {
        return rankGroupDataMap.get(rankGroupKey);
    }

    public TagSyncFieldData getSyncFieldData(int pageIndex, int fieldIndex) {
        String pageKey = String.valueOf(pageIndex + 1); // pageKey는 1부터 시작
        TagSyncFieldsPageData syncFieldsPageData = syncFieldsPageMap.get(pageKey);
        if (syncFieldsPageData == null) return null;

        // Only the page index is shifted to a one-based key. The field index is used unchanged, so
        // fieldIndex 3 looks up key "3".
        return (TagSyncFieldData) syncFieldsPageData.getAllChildTagData().get(String.valueOf(fieldIndex));
    }

    public String getVersion() {
        return version;
    }

    public String getXmlFilePath() {
        return xmlFilePath;
    }

    public void setFormIndex(int formIndex) {
        this.mFormIndex = formIndex;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Takes the form id and XML path from the PDF path. For "/a/forms/F01.pdf" it gives formId
     * "F01" and xmlFilePath "/a/forms/F01.xml". When the last '/' is at index 0 or missing, or the
     * file name has no '.' after its first character, formId and xmlFilePath keep their old
     * values.
     */
    public void setPdfFilePath(String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
        if (this.pdfFilePath != null) {
            int index1 = this.pdfFilePath.lastIndexOf("/");
            if (index1 > 0) {
                String pdfFolderPath = this.pdfFilePath.substring(0, index1);
                String pdfFileName = this.pdfFilePath.substring(index1 + 1);
                int index2 = pdfFileName.lastIndexOf(".");
                if (index2 > 0) {
                    formId = pdfFileName.substring(0, index2);
                    xmlFilePath = pdfFolderPath + "/" + formId + ".xml"; // pdf 폴더 경로와 양식지 아이디로 xml 파일 경로를 만든다
                }
            }
        }
    }

    /**
     * pageSizes needs at least one row for each image path. Pages are appended to any that already
     * exist, so a second call adds a second set.
     */
    public void setPdfPageInfo(ArrayList<String> pageImagePaths, int[][] pageSizes) {
        this.pdfPageCount = pageImagePaths.size();
        for (int i = 0; i < pdfPageCount; i++) {
            TagPageData pageData = new TagPageData();
            pageData.setPdfImagePath(pageImagePaths.get(i));
            pageData.setPdfPageSize(pageSizes[i]);
            pageDataList.add(pageData);
        }
    }

    public void setVersion(String formVersion) {
        this.version = formVersion;
    }
}
