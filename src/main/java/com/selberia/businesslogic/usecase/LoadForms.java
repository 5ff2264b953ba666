/*
 * Loads a business logic XML file and writes its per-form field settings into the FormInfo objects
 * supplied in the request. For each FormInfo, helper methods filter the essential, hidden,
 * initial-value, placeholder and field-order sections down to entries whose formId matches that
 * form. The matching entries are mapped with TagDataMapper and stored through the FormInfo
 * setters. The same list passed in the request is mutated in place and then returned in the
 * ResponseValue, so callers holding the request list see the filled values too. A load failure
 * goes to onError without any FormInfo being changed.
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
import com.selberia.businesslogic.model.TagHiddenFieldsData;
import com.selberia.businesslogic.model.TagInitializeFieldValueData;
import com.selberia.businesslogic.model.TagLinkFieldData;
import com.selberia.businesslogic.model.TagPlaceHolderFieldsData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 帳票ごとのフィールドオーダー、必須項目、プレースホルダ、非表示項目、初期値を
 * ビジネスロジックから取得して帳票情報に反映するためのユースケース
 *
 */
public class LoadForms extends
        UseCase
                <LoadForms.RequestValues,
                        LoadForms.ResponseValue>
{
    /**
     * Set once in the constructor and used on every execution.
     */
    private final BusinessLogicRepository repository;

    public LoadForms (
            @NonNull BusinessLogicRepository repository )
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues)
    {
        // This value is used directly as the repository key; no check is made on it here.
        String businessLogicXmlFileName = requestValues.getBusinessLogicXmlFileName();

        repository.getBusinessLogic(
                businessLogicXmlFileName,
                new BusinessLogicDataSource.LoadBusinessLogicCallback() {

                    // Returns only ids, not FieldInfo objects, for the EssentialFields children
                    // whose formId equals the given one; a null section yields an empty list.
                    private ArrayList<String> collectEssentialFieldIds (
                            String formId,
                            TagEssentialFieldsData essentialFieldsData )
                    {
                        ArrayList<String> essentialFieldIdList = new ArrayList<>();

                        if ( essentialFieldsData != null ) {
                            // The double cast treats every child as TagFieldInfoData; no check
                            // happens until the loop assigns each element, and at that point any
                            // other child type throws ClassCastException.
                            ArrayList<TagFieldInfoData> essentialFieldIds =
                                    ( ArrayList<TagFieldInfoData> ) ( ArrayList ) essentialFieldsData.getAllChildTagData();
                            for ( TagFieldInfoData data : essentialFieldIds ) {
                                // The ids keep the document order of the children.
                                if ( data.getFormId().equals( formId ) ) {
                                    essentialFieldIdList.add( data.getId() );
                                }
                            }
                        }

                        return essentialFieldIdList;
                    }

                    // Serves both the hidden and the initial-value sections, which are lists of
                    // TagFieldInfoData children filtered by formId and mapped one-to-one to
                    // FieldInfo in document order; a null section yields an empty list.
                    private ArrayList<FieldInfo> collectFieldInfos (
                            String businessLogicId,
                            String formId,
                            AbsBusinessLogicXmlData xmlData )
                    {
                        ArrayList<FieldInfo> fieldInfoList = new ArrayList<>();

                        if ( xmlData != null ) {
                            ArrayList<TagFieldInfoData> fieldInfoDataList =
                                    ( ArrayList<TagFieldInfoData> ) ( ArrayList ) xmlData.getAllChildTagData();

                            // This uses the same double cast as collectEssentialFieldIds, so a
                            // child that is not TagFieldInfoData throws ClassCastException when
                            // the loop reaches it.
                            for ( TagFieldInfoData data : fieldInfoDataList ) {
                                if ( data.getFormId().equals( formId ) ) {
                                    // Each match is mapped with the logic id read from the loaded
                                    // XML.
                                    fieldInfoList.add( TagDataMapper.toFieldInfo( businessLogicId, data ) );
                                }
                            }
                        }

                        return fieldInfoList;
                    }

                    // Makes two passes over the same children: the first groups values by field
                    // id, and the second emits one FieldInfo per matching child with the grouped
                    // values attached.
                    private ArrayList<FieldInfo> collectPlaceholderFields (
                            String businessLogicId,
                            String formId,
                            TagPlaceHolderFieldsData placeHolderFieldsData )
                    {
                        ArrayList<FieldInfo> fieldInfoList = new ArrayList<>();

                        if ( placeHolderFieldsData == null ) {
                            return fieldInfoList;
                        }

                        // 同一項目IDに対する値をまとめる
                        HashMap<String, ArrayList<String>> hashMap = new HashMap<>();
                        // Children are cast to TagFieldInfoData one at a time in both loops, so
                        // any other child type throws ClassCastException.
                        ArrayList<IBusinessLogicXmlData> placeHolderFieldsDataList =
                                placeHolderFieldsData.getAllChildTagData();

                        for ( IBusinessLogicXmlData data : placeHolderFieldsDataList ) {
                            TagFieldInfoData fieldInfoData = ( TagFieldInfoData ) data;

                            // Entries of other forms never enter the map, so values from different
                            // forms never mix under one id.
                            if ( !fieldInfoData.getFormId().equals( formId ) ) {
                                continue;
                            }

                            String placeHolderFieldName = fieldInfoData.getId();
                            String placeHolderFieldValue = fieldInfoData.getValue();

                            // The first occurrence of an id starts a new list, and later
                            // occurrences append to it, so values keep their document order.
                            if ( !hashMap.containsKey(placeHolderFieldName ) ) {
                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.add(placeHolderFieldValue);
                                hashMap.put(placeHolderFieldName, arrayList );
                            } else {
                                hashMap.get(placeHolderFieldName).add(placeHolderFieldValue);
                            }
                        }

                        // A second pass is needed because an id's full value list is known only
                        // after the first pass has seen every child.
                        for ( IBusinessLogicXmlData data : placeHolderFieldsDataList ) {
                            TagFieldInfoData fieldInfoData = ( TagFieldInfoData ) data;

                            if ( !fieldInfoData.getFormId().equals( formId ) ) {
                                continue;
                            }

                            String placeHolderFieldName = fieldInfoData.getId();

                            FieldInfo fieldInfo = TagDataMapper.toFieldInfo(businessLogicId, fieldInfoData );
                            // Example: children (A, this form, x), (A, this form, y) and (B, other
                            // form, z) give the map {A: [x, y]} and two FieldInfo entries for A,
                            // each given the list mapped to A; B is skipped.
                            fieldInfo.setValueArray( hashMap.get( placeHolderFieldName ) );

                            fieldInfoList.add(fieldInfo);
                        }

                        return fieldInfoList;
                    }

                    // Turns each LinkField tag into a LinkField built from its first two children,
                    // both of which must be TagFieldInfoData.
                    private ArrayList<LinkField> collectLinkFields (
                            String businessLogicId,
                            String formId,
                            ArrayList<TagLinkFieldData> linkFieldDataList )
                    {
                        ArrayList<LinkField> linkFieldList = new ArrayList<>();

                        for ( TagLinkFieldData linkFieldData : linkFieldDataList ) {
                            ArrayList<IBusinessLogicXmlData> linkFieldPair =
                                    linkFieldData.getAllChildTagData();

                            // A LinkField with fewer than two children is skipped, and any
                            // children past the second are ignored.
                            if ( linkFieldPair.size() < 2 ) {
                                continue;
                            }

                            TagFieldInfoData firstFieldInfoData =
                                    ( TagFieldInfoData ) linkFieldPair.get( 0 );

                            TagFieldInfoData secondFieldInfoData =
                                    ( TagFieldInfoData ) linkFieldPair.get( 1 );

                            // Only the first field's formId decides whether the pair belongs to
                            // this form; the second field's formId is not checked.
                            if ( !firstFieldInfoData.getFormId().equals( formId ) ) {
                                continue;
                            }

                            FieldInfo firstFieldInfo =
                                    TagDataMapper.toFieldInfo( businessLogicId, firstFieldInfoData );

                            FieldInfo secondFieldInfo =
                                    TagDataMapper.toFieldInfo( businessLogicId, secondFieldInfoData );

                            // The pair keeps its order, with the first child first and the second
                            // child second.
                            LinkField linkField = new LinkField(firstFieldInfo, secondFieldInfo );
                            linkFieldList.add(linkField);
                        }

                        return linkFieldList;
                    }

                    /**
                     *
                     * 送信された帳票リストに、データ解析結果を反映する
                     *
                     */
                    private void fillFormInfo (
                            String businessLogicId,
                            ArrayList<FormInfo> fromInfoArrayList,
                            BusinessLogicXmlData data )
                    {
                        // Each section is read once here and reused for every form in the loop.
                        TagEssentialFieldsData essentialFieldsData = data.getEssentialFields();
                        ArrayList<TagLinkFieldData> linkFieldDataArrayList = data.getFieldOrders();
                        TagPlaceHolderFieldsData placeHolderFieldsData = data.getPlaceHolderFields();
                        TagHiddenFieldsData hiddenFieldsData = data.getHiddenFields();
                        TagInitializeFieldValueData initialFieldsData = data.getInitializeFieldValue();

                        // Every FormInfo gets all five setters called; since each collector
                        // returns a freshly built list, a form with no matching entries is given
                        // empty lists rather than null.
                        for ( FormInfo fi : fromInfoArrayList ) {
                            // The work grows with the number of forms times the number of entries,
                            // because each collector rescans its whole section for every form.
                            String formId = fi.getFormId();

                            ArrayList<FieldInfo> hiddenFieldInfos = collectFieldInfos(businessLogicId, formId, hiddenFieldsData );
                            ArrayList<FieldInfo> initialValues = collectFieldInfos(businessLogicId, formId, initialFieldsData );
                            // Field order comes from getFieldOrders, whose entries are LinkField
                            // tags, so the order is expressed as pairs of fields.
                            ArrayList<LinkField> linkFieldList = collectLinkFields(businessLogicId, formId, linkFieldDataArrayList );
                            ArrayList<FieldInfo> placeHolderFiles = collectPlaceholderFields(businessLogicId, formId, placeHolderFieldsData );
                            ArrayList<String> essentialFieldIdList = collectEssentialFieldIds(formId, essentialFieldsData );

                            fi.setEssentialField(essentialFieldIdList);
                            fi.setPlaceholder(placeHolderFiles );
                            fi.setHiddenFields( hiddenFieldInfos );
                            fi.setInitialValues( initialValues );
                            fi.setFieldOrder( linkFieldList );
                        }
                    }

                    @Override
                    public void onBusinessLogicLoaded( BusinessLogicXmlData data)
                    {
                        // This id comes from the parsed XML and is handed to every mapper call for
                        // these forms.
                        String businessLogicId = data.getId();

                        // RequestValuesで渡された帳票情報に解析結果を埋める
                        ArrayList<FormInfo> fromInfoArrayList = requestValues.getLoadFormInfoList();

                        fillFormInfo(businessLogicId, fromInfoArrayList, data );

                        ResponseValue rv = new ResponseValue( fromInfoArrayList );
                        getUseCaseCallback().onSuccess(rv);
                    }

                    @Override
                    public void onBusinessLogicNotAvailable(Exception e)
                    {
                        getUseCaseCallback().onError( e );
                    }
                }
        );
    }

    public final static class RequestValues implements UseCase.RequestValues
    {
        private final String businessLogicXmlFileName;
        /**
         * Holds the forms to fill; this use case changes these objects in place.
         */
        private final ArrayList<FormInfo> loadFormInfoList;

        public RequestValues (
                @NonNull String businessLogicXmlFileName,
                @NonNull ArrayList<FormInfo> loadFormInfoList )
        {
            this.businessLogicXmlFileName = businessLogicXmlFileName;
            this.loadFormInfoList = loadFormInfoList;
        }

        public String getBusinessLogicXmlFileName ()
        {
            return businessLogicXmlFileName;
        }

        public ArrayList<FormInfo> getLoadFormInfoList ()
        {
            return loadFormInfoList;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue
    {
        /**
         * After a successful load, this is the same list instance as
         * RequestValues.loadFormInfoList.
         */
        private ArrayList<FormInfo> forms;

        public ResponseValue (
                @NonNull ArrayList<FormInfo> formInfos )
        {
            this.forms = formInfos;
        }

        public ArrayList<FormInfo> getForms ()
        {
            return forms;
        }
    }
}
