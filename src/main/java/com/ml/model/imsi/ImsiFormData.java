/*
 * Holds one form's id, name and PDF path along with its field list. cleanImsiFormData cleans each
 * field and then empties the list.
 */
package com.ml.model.imsi;

import java.util.List;

public class ImsiFormData {
    private String formId;
    private String formName;
    private String pdfFilePath;
    private List<ImsiFieldData> imsiFieldDataList;

    /**
     * The list stays set, so it is empty afterwards, not null. Because the setter stores the
     * caller's list, that list is emptied as well.
     */
    public void cleanImsiFormData() {
        if (imsiFieldDataList != null) {
            for (ImsiFieldData fieldData : imsiFieldDataList) {
                fieldData.cleanImsiFieldData();
            }
            imsiFieldDataList.clear();
        }
    }

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public List<ImsiFieldData> getImsiFieldDataList() {
        return imsiFieldDataList;
    }

    public String getPdfFilePath() {
        return pdfFilePath;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setImsiFieldDataList(List<ImsiFieldData> imsiFieldDataList) {
        this.imsiFieldDataList = imsiFieldDataList;
    }

    public void setPdfFilePath(String pdfFilePath) {
        this.pdfFilePath = pdfFilePath;
    }

}
