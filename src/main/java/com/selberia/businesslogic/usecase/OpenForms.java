/*
 * Loads the parsed business-logic XML through the repository and turns its OpenForms entries into
 * FormInfo objects for form display. executeUseCase asks the repository for the file named in the
 * request. The anonymous callback then builds the list and reports it through the use-case
 * callback's onSuccess, or forwards the load exception to onError. Form IDs given to the
 * constructor are appended as extra entries that reuse the first entry's documentId. For each
 * entry, the hidden, initial-value, field-order, placeholder and essential field tags are filtered
 * to that entry's form ID and attached to its FormInfo.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.LinkField;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagEssentialFieldsData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagFormInfoData;
import com.selberia.businesslogic.model.TagHiddenFieldsData;
import com.selberia.businesslogic.model.TagInitializeFieldValueData;
import com.selberia.businesslogic.model.TagLinkFieldData;
import com.selberia.businesslogic.model.TagPlaceHolderFieldsData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BusinessLogic.xmlファイルから
 * OpenFormタグの設定を読み込み
 * BusinessLogicXmlDataとして取得し
 * Formに関わる各情報を切り分け＆整理
 * フォーム表示に必要な情報をResponseValueとして返す
 */
public class OpenForms extends UseCase<OpenForms.RequestValues, OpenForms.ResponseValue> {

    private final BusinessLogicRepository repository;

    /**
     * Extra form IDs to open besides those declared in the XML. May be null, in which case only
     * the declared entries are built.
     */
    private final ArrayList<String> formIds;

    public OpenForms(@NonNull BusinessLogicRepository businessLogicRepository, ArrayList<String> ids) {
        repository = businessLogicRepository;
        formIds = ids;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        String fileName = requestValues.getBusinessLogicXmlFileName();
        // executeUseCase returns nothing itself; both success and failure are reported only from
        // inside the callback methods below.
        repository.getBusinessLogic(fileName, new BusinessLogicDataSource.LoadBusinessLogicCallback() {

            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {

                ArrayList<FormInfo> formInfos = buildFormInfos(businessLogic,formIds);
                ResponseValue rs = new ResponseValue(formInfos);
                getUseCaseCallback().onSuccess(rs);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception e) {

                getUseCaseCallback().onError(e);
            }

            // Fetches each tag group once, then filters those groups by form ID for every
            // OpenForms entry. The result keeps the order of openFormsData: declared entries
            // first, appended IDs after them.
            private ArrayList<FormInfo> buildFormInfos(BusinessLogicXmlData businessLogic, ArrayList<String> ids) {

                String bId = businessLogic.getId();
                ArrayList<TagFormInfoData> openFormsData = businessLogic.getOpenFormsData();
                TagEssentialFieldsData essentialFields = businessLogic.getEssentialFields();
                ArrayList<TagLinkFieldData> linkFields = businessLogic.getFieldOrders();
                TagPlaceHolderFieldsData placeholders = businessLogic.getPlaceHolderFields();
                TagHiddenFieldsData hiddenFields = businessLogic.getHiddenFields();
                TagInitializeFieldValueData initializeValues = businessLogic.getInitializeFieldValue();

                ArrayList<FormInfo> forms = new ArrayList<>();

                // Requires at least one declared OpenForms entry. On an empty list,
                // ArrayList.get(0) throws IndexOutOfBoundsException and onSuccess is never
                // reached.
                TagFormInfoData fData = openFormsData.get(0);
                String docId = fData.getDocumentId();

                // 追加のフォームIDが指定されていれば、先頭のdocumentIdでOpenFormsに追加する
                if (ids != null) {
                    for (String id :
                            ids) {

                        TagFormInfoData d = createOpenFormData(docId, id);
                        // The entry is appended to the list returned by getOpenFormsData, so the
                        // loop below treats it like a declared one. Example: declared [F1 in
                        // document D] with ids [F2, F3] yields entries F1, F2 and F3, all in
                        // document D.
                        openFormsData.add(d);
                    }
                }

                // OpenFormsごとに、必要な情報を加工して収集する。
                for (TagFormInfoData data :
                        openFormsData) {

                    // Each filter below compares against this form ID exactly (case-sensitive), so
                    // an appended ID only picks up field tags whose formId is spelled the same
                    // way.
                    String formId = data.getFormId();
                    ArrayList<FieldInfo> hiddenFieldInfos = getFieldInfos(bId, formId, hiddenFields);
                    ArrayList<FieldInfo> initialFieldValues = getFieldInfos(bId, formId, initializeValues);
                    ArrayList<LinkField> linkFieldList = getLinkFields(bId, formId, linkFields);
                    ArrayList<FieldInfo> placeholderList = getPlaceholderFields(bId, formId, placeholders);
                    ArrayList<String> essentials = getEssentialFieldIds(formId, essentialFields);

                    // The five lists are attached after mapping. Each helper always returns a new
                    // list, so a form with no matching tags gets empty lists rather than null.
                    FormInfo formInfo = TagDataMapper.toFormInfo(bId, data);
                    formInfo.setEssentialField(essentials);
                    formInfo.setPlaceholder(placeholderList);
                    formInfo.setHiddenFields(hiddenFieldInfos);
                    formInfo.setInitialValues(initialFieldValues);
                    formInfo.setFieldOrder(linkFieldList);

                    forms.add(formInfo);

                }

                return forms;
            }

            // Builds an entry from the first declared entry's documentId and the given form ID.
            // replace and oldDocumentId get fixed values instead of values read from the XML.
            private TagFormInfoData createOpenFormData(String documentId, String Id) {

                TagFormInfoData data = new TagFormInfoData();
                data.putAttribute("documentId", documentId);
                data.putAttribute("formId", Id);
                data.putAttribute("replace", "false");
                data.putAttribute("oldDocumentId", "");

                return data;
            }

            // Collects the IDs of essential-field children whose form ID equals formId exactly.
            // Null tag data yields an empty list.
            private ArrayList<String> getEssentialFieldIds(String formId, TagEssentialFieldsData essentialFieldsData) {

                ArrayList<String> ids = new ArrayList<>();
                if (essentialFieldsData != null) {

                    // The double cast is unchecked. Each child is type-checked as TagFieldInfoData
                    // only when the loop reads it, and a child of another type throws
                    // ClassCastException there.
                    ArrayList<TagFieldInfoData> dataList = (ArrayList<TagFieldInfoData>) (ArrayList) essentialFieldsData.getAllChildTagData();

                    for (TagFieldInfoData f :
                            dataList) {

                        if (f.getFormId().equals(formId)) {
                            ids.add(f.getId());
                        }
                    }
                }
                return ids;
            }

            // Shared by hidden fields and initial values. Maps every child whose form ID matches
            // into a FieldInfo carrying bId and keeps XML order; null data yields an empty list.
            private ArrayList<FieldInfo> getFieldInfos(String bId, String formId, AbsBusinessLogicXmlData data) {

                ArrayList<FieldInfo> fieldInfos = new ArrayList<>();

                if (data != null) {
                    ArrayList<TagFieldInfoData> dataList = (ArrayList<TagFieldInfoData>) (ArrayList) data.getAllChildTagData();
                    for (TagFieldInfoData fData : dataList) {

                        if (fData.getFormId().equals(formId)) {
                            fieldInfos.add(TagDataMapper.toFieldInfo(bId, fData));
                        }
                    }
                }

                return fieldInfos;
            }

            // Works in two passes. The first groups placeholder values by field ID; the second
            // emits FieldInfos carrying those grouped values.
            private ArrayList<FieldInfo> getPlaceholderFields(String bId, String formId, TagPlaceHolderFieldsData data) {

                ArrayList<FieldInfo> fieldInfos = new ArrayList<>();

                if (data == null)
                    return fieldInfos;

                // Keyed by field ID. Each value list keeps the XML order of that ID's values
                // across all children for this form.
                HashMap<String, ArrayList<String>> pholderMap = new HashMap<>();

                ArrayList<IBusinessLogicXmlData> dataList = (ArrayList<IBusinessLogicXmlData>) data.getAllChildTagData();
                for (IBusinessLogicXmlData d : dataList) {

                    TagFieldInfoData fData = (TagFieldInfoData) d; // 子タグはTagFieldInfoDataとして扱う

                    // FormIdが違うものは処理しない
                    if (!fData.getFormId().equals(formId))
                        continue;

                    String key = fData.getId();
                    String value = fData.getValue();
                    if (pholderMap.containsKey(key)) {
                        ArrayList<String> valueList = pholderMap.get(key);
                        valueList.add(value);
                    } else {
                        ArrayList<String> valueList = new ArrayList<>();
                        valueList.add(value);
                        pholderMap.put(key, valueList);
                    }
                }

                // Emits one FieldInfo per matching child, not one per ID, and each gets the full
                // value list for its ID. Example: children (A,x), (A,y), (B,z) yield A→[x,y],
                // A→[x,y], B→[z].
                for (IBusinessLogicXmlData d : dataList) {

                    TagFieldInfoData fData = (TagFieldInfoData) d;

                    if (fData.getFormId().equals(formId)) {

                        String key = fData.getId();
                        FieldInfo field = TagDataMapper.toFieldInfo(bId, fData);
                        field.setValueArray(pholderMap.get(key));

                        fieldInfos.add(field);
                    }
                }

                return fieldInfos;
            }

            // Pairs the first two children of each field-order entry into a LinkField. Entries
            // with fewer than two children are skipped, and children after the second are ignored.
            private ArrayList<LinkField> getLinkFields(String bId, String formId, ArrayList<TagLinkFieldData> linkFieldDataList) {

                ArrayList<LinkField> links = new ArrayList<>();

                for (TagLinkFieldData linkFieldData : linkFieldDataList) {

                    // LinkFieldの子タグ（FieldInfo）を取得し、
                    ArrayList<IBusinessLogicXmlData> fieldDataList = linkFieldData.getAllChildTagData();

                    if (fieldDataList.size() < 2)
                        continue;

                    TagFieldInfoData f1 = (TagFieldInfoData) fieldDataList.get(0);
                    TagFieldInfoData f2 = (TagFieldInfoData) fieldDataList.get(1);

                    // 必ず同一のフォームになるので、どちらか一方のフォームIDが見つかれば問題なく動作する
                    if (!f1.getFormId().equals(formId))
                        continue;

                    // Only f1's form ID was checked; f2 is mapped without its own check.
                    FieldInfo field1 = TagDataMapper.toFieldInfo(bId, f1);
                    FieldInfo field2 = TagDataMapper.toFieldInfo(bId, f2);

                    LinkField link = new LinkField(field1, field2);
                    links.add(link);
                }

                return links;
            }
        });
    }

    /**
     * フォーム情報が含まれるRequestValues
     */
    public final static class RequestValues implements UseCase.RequestValues {

        private final String businessLogicXmlFileName;

        public RequestValues(@NonNull String xmlFileName) {

            businessLogicXmlFileName = xmlFileName;
        }

        public String getBusinessLogicXmlFileName() {
            return businessLogicXmlFileName;
        }
    }

    /**
     * 各種フォーム情報が入ったResponseValue
     */
    public final static class ResponseValue implements UseCase.ResponseValue {

        private ArrayList<FormInfo> forms;

        /**
         * Stores the list as given; getForms returns that same list.
         */
        public ResponseValue(@NonNull ArrayList<FormInfo> list) {

            forms = list;
        }

        public ArrayList<FormInfo> getForms() {
            return forms;
        }
    }
}
