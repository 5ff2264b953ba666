/*
 * Loads a business-logic XML definition by file name through the repository and turns its
 * simple-form section into a ResponseValue. executeUseCase asks BusinessLogicRepository for the
 * data. The load callback then trims the form text, converts the name, sign and sign-or-seal field
 * groups through toFieldInfoList, maps the set-value-to-document methods with TagDataMapper and
 * reports the result through the use case callback. Each converted field and method is tied to the
 * loaded document's id, and a failed load goes straight to onError.
 */
package com.selberia.businesslogic.usecase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.SetValueToDocumentMethod;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagNameFieldsData;
import com.selberia.businesslogic.model.TagSetValueToDocumentMethodData;
import com.selberia.businesslogic.model.TagSignFieldsData;
import com.selberia.businesslogic.model.TagSignOrSealFieldsData;
import com.selberia.businesslogic.model.TagSimpleFormData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

public class SimpleForm extends UseCase<SimpleForm.RequestValues, SimpleForm.ResponseValue> {
    private final BusinessLogicRepository repository;

    public SimpleForm(@NonNull BusinessLogicRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final RequestValues values) {
        // The name carried in RequestValues selects which XML definition the repository loads.
        String requestedXmlFileName = values.getBusinessLogicXmlFileName();
        repository.getBusinessLogic(requestedXmlFileName, new BusinessLogicDataSource.LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogicXmlData) {
                String documentId = businessLogicXmlData.getId();
                TagSimpleFormData tagSimpleFormData = businessLogicXmlData.getSimpleFormData();

                // These defaults stand when the XML has no simple-form section: form stays empty
                // and all four lists stay null, so the ResponseValue getters can return null in
                // that case.
                String form = "";
                ArrayList<FieldInfo> nameFieldList = null;
                ArrayList<FieldInfo> signFieldList = null;
                ArrayList<FieldInfo> signOrSealFieldList = null;
                ArrayList<SetValueToDocumentMethod> setValueToDocumentMethodList = null;

                if (tagSimpleFormData != null) {
                    form = tagSimpleFormData.getForm();

                    // A null or empty form becomes an empty string and any other text loses its
                    // leading and trailing whitespace, so getForm never returns null.
                    if (!TextUtils.isEmpty(form)) {
                        form = form.trim();
                    } else {
                        form = "";
                    }

                    TagNameFieldsData tagNameFieldsData = tagSimpleFormData.getNameFieldsData();
                    TagSignFieldsData tagSignFieldsData = tagSimpleFormData.getSignFieldsData();
                    TagSignOrSealFieldsData tagSignOrSealFieldsData = tagSimpleFormData.getSignOrSealFieldsData();
                    ArrayList<TagSetValueToDocumentMethodData> tagSetValueToDocumentMethodDataList = tagSimpleFormData.getSetValueToDocumentMethodDataList();
                    // A group missing from the XML still yields an empty list here rather than
                    // null, because toFieldInfoList returns a new list for a null group.
                    nameFieldList = toFieldInfoList(documentId, tagNameFieldsData);
                    signFieldList = toFieldInfoList(documentId, tagSignFieldsData);
                    signOrSealFieldList = toFieldInfoList(documentId, tagSignOrSealFieldsData);
                    setValueToDocumentMethodList = TagDataMapper.toSetValueToDocumentMethodList(documentId, tagSetValueToDocumentMethodDataList);
                }

                // Success is reported even when the simple-form section is absent; callers can
                // only tell that case apart by the null lists.
                ResponseValue responseValue = new ResponseValue(form, nameFieldList, signFieldList, signOrSealFieldList, setValueToDocumentMethodList);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception exception) {
                // The repository's exception is passed to the caller unchanged, with no retry.
                getUseCaseCallback().onError(exception);
            }
        });
    }

    /**
     * Converts the child tags of one field group into FieldInfo objects, keeping child order, each
     * tied to documentId. It always returns a new list, which is empty when the group is null or
     * has no children.
     */
    private ArrayList<FieldInfo> toFieldInfoList(String documentId, AbsBusinessLogicXmlData tagFieldInfoData) {
        ArrayList<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>();
        if (tagFieldInfoData != null) {

            // The raw double cast reinterprets the children as TagFieldInfoData without any check,
            // so a child of another type fails with ClassCastException when the loop reads it.
            ArrayList<TagFieldInfoData> tagFieldInfoDataList = (ArrayList<TagFieldInfoData>) (ArrayList) tagFieldInfoData.getAllChildTagData();

            for (TagFieldInfoData data : tagFieldInfoDataList) {
                FieldInfo fieldInfo = TagDataMapper.toFieldInfo(documentId, data);
                fieldInfoList.add(fieldInfo);
            }
        }
        return fieldInfoList;
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final String businessLogicXmlFileName;

        public RequestValues(@NonNull String businessLogicXmlFileName) {
            this.businessLogicXmlFileName = businessLogicXmlFileName;
        }

        public String getBusinessLogicXmlFileName() {
            return businessLogicXmlFileName;
        }
    }

    /**
     * Holds the use case output; the constructor stores the lists it is given as they are, and any
     * of them may be null when the XML had no simple-form section.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {
        private String form;
        private ArrayList<FieldInfo> nameFields;
        private ArrayList<FieldInfo> signFields;
        private ArrayList<FieldInfo> signOrSealFields;
        private ArrayList<SetValueToDocumentMethod> setValueToDocumentMethods;

        public ResponseValue(String form, ArrayList<FieldInfo> nameFields, ArrayList<FieldInfo> signFields, ArrayList<FieldInfo> signOrSealFields, ArrayList<SetValueToDocumentMethod> setValueToDocumentMethods) {
            this.form = form;
            this.nameFields = nameFields;
            this.signFields = signFields;
            this.signOrSealFields = signOrSealFields;
            this.setValueToDocumentMethods = setValueToDocumentMethods;
        }

        public String getForm() {
            return form;
        }

        public ArrayList<FieldInfo> getNameFields() {
            return nameFields;
        }

        public ArrayList<SetValueToDocumentMethod> getSetValueToDocumentMethods() {
            return setValueToDocumentMethods;
        }

        public ArrayList<FieldInfo> getSignFields() {
            return signFields;
        }

        public ArrayList<FieldInfo> getSignOrSealFields() {
            return signOrSealFields;
        }
    }
}
