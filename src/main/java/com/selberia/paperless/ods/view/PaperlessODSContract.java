/*
 * Defines the two sides of the paperless document screen. View is driven by commands that
 * PaperlessODSPresenter decodes from the business-logic engine: it shows documents, messages and
 * placeholders, changes field values, visibility and enablement, and answers queries for field
 * values and placeholders. Presenter is called by the screen with document, form and field events,
 * and turns each one into a request to the engine.
 */
package com.selberia.paperless.ods.view;

import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.paperless.ods.data.OpenDocData;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface PaperlessODSContract {
    /**
     * The presenter calls each of these methods, and all of them except the two getters are
     * one-way notifications with no result.
     */
    interface View {
        void businessLogicLoadComplete(boolean isSuccess, String msg);
        void addDocuments(List<OpenDocData> docList);
        void showMessageDialog(String message);
        void setShowHideFields(ArrayList<FieldInfo> fields);
        void setEnableFields(ArrayList<FieldInfo> fields);
        void requestFieldCallUp(String formId, String fieldId);
        /**
         * Both getters receive the fields the engine asked about and return the list that the
         * presenter writes into its JSON reply, so the returned list is exactly what the engine
         * gets back.
         */
        ArrayList<FieldInfo> getPlaceHolders(ArrayList<FieldInfo> placeHolders);
        ArrayList<FieldInfo> getFieldValues(ArrayList<FieldInfo> fieldValues);
        void setFieldValues(ArrayList<FieldInfo> fields, boolean bSetValuePilot);
        void setFieldValuesViaBizEngine(ArrayList<FieldInfo> fields);
        void copyFieldValue(FieldInfo fieldInfoSrc, FieldInfo fieldInfoTarget);
        void setEssentialFields(ArrayList<FieldInfo> fields);
        void openDocuments(List<OpenDocData> docList);
        void onResultGetValues(String documentId, TFieldInfo tFieldInfo);
        void setTerminalValues(String documentId, TFieldInfo fieldInfo);
        void endTransferData();
        void setPlaceHolder(String formId, String fieldId, ArrayList<String> fieldValue);
        void transferEcc(ArrayList<EccCodeData> eccCodeDataArrayList);
    }

    /**
     * In PaperlessODSPresenter every method except setFieldInfoDirect goes to the business-logic
     * adapter, while setFieldInfoDirect writes straight back to the view.
     */
    interface Presenter {
        void addForms(String documentId, List<String> formIds);
        /**
         * The values are not returned here; a later "getValues" command from the engine is routed
         * to View.onResultGetValues.
         */
        void getTFieldInfo(String documentId, TFieldInfo tFieldInfoSrc);
        void loadPaperlessBusinessLogic(String bizId, ArrayList<String> formList);
        void onDataSet(String documentId, String formId, String fieldId, String fieldType, String applicationValue, int index);
        void onOpenDocumentLoadComplete(String documentId, String formId);
        void setFieldInfoDirect(String documentId, ArrayList<FieldInfo> fields);
        void setTFieldInfo(String documentId, TFieldInfo tFieldInfoSrc);
        void destroy();
        void setEccCodeData(String bizId, HashMap<String, String> eccCodeMap);
    }
}
