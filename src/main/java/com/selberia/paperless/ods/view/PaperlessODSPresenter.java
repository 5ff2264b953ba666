/*
 * Bridges the paperless document view and a BusinessLogicAdapter that runs the business-logic
 * engine. Outgoing calls from the view are packed into a TransferData with a command name and
 * passed to the adapter as JSON. Incoming JSON from the adapter's onDataReceived callback is
 * parsed and sent by command to one View method. Synchronous queries arrive through getFieldInfo,
 * which asks the view for field values or placeholders and returns the filled request as JSON. The
 * adapter is created once in the constructor and released in destroy, and both directions share
 * only the view and adapter fields.
 */
package com.selberia.paperless.ods.view;

import android.content.Context;

import com.ml.util.MsgLog;
import com.selberia.businesslogic.Constants;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.comm.TransferDataParam;
import com.selberia.businesslogic.data.source.BusinessLogicRepositoryConfig;
import com.selberia.businesslogic.engine.adapter.BusinessLogicAdapter;
import com.selberia.paperless.ods.data.BusinessLogicDataHelper;
import com.selberia.paperless.ods.data.DataMapper;
import com.selberia.paperless.ods.data.OpenDocData;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperlessODSPresenter implements PaperlessODSContract.Presenter {

    private static final String logTag = PaperlessODSPresenter.class.getName();

    /**
     * Assigned once, in the constructor; every engine request and destroy go through it.
     */
    private BusinessLogicAdapter businessLogicAdapter;
    private PaperlessODSContract.View view;

    /**
     * The view is stored before the adapter is built because the callbacks created in
     * initBusinessLogicAdapter read it, and bizLocalFilePath becomes the local repository
     * directory in the adapter's config.
     */
    PaperlessODSPresenter(Context context, PaperlessODSContract.View view, String bizLocalFilePath) {
        this.view = view;

        BusinessLogicRepositoryConfig config = new BusinessLogicRepositoryConfig();
        config.localRepositoryDirPath = bizLocalFilePath;
        config.remoteRepositoryAddress = "";

        initBusinessLogicAdapter(context, config);
    }

    /**
     * 인터프리터로부터 전달된 명령에 따라, 그룹폼에 데이터 설정
     */
    private void dispatchTransferData(TransferData transferData) {
        // The command string picks one view call. An unrecognised command does nothing, and a null
        // command makes the String switch throw NullPointerException, which onDataReceived catches
        // and prints.
        final String command = transferData.getCommand();
        switch (command) {
            case "setEssentialFields":
                ArrayList<FieldInfo> essentialFields = transferData.getData().getFields();
                view.setEssentialFields(essentialFields);
                break;

            case "setValues":
                view.setFieldValuesViaBizEngine(transferData.getData().getFields());
                break;

            case "copyField":
                ArrayList<FieldInfo> fieldsArr = transferData.getData().getFields();
                // Copying needs exactly a source and a target: the first field is copied into the
                // second, and a list of any other size, for example three fields, is ignored.
                if (fieldsArr.size() == 2)
                    view.copyFieldValue(fieldsArr.get(0), fieldsArr.get(1));
                break;

            case "addForm":
                // The view's addDocuments takes a list, so the single mapped document is wrapped
                // in a one-element list.
                List<OpenDocData> lstDocuments = new ArrayList<>();
                lstDocuments.add(DataMapper.toOpenDocData(transferData));
                view.addDocuments(lstDocuments);
                break;

            case "showMessageBox":
                String message = transferData.getData().getValue();
                view.showMessageDialog(message);
                break;

            case "fieldCallUp":
                view.requestFieldCallUp(transferData.getData().getFormId(), transferData.getData().getFieldId());
                break;

            case "setShowHideFields":
                view.setShowHideFields(transferData.getData().getFields());
                break;

            case "setEnable":
                view.setEnableFields(transferData.getData().getFields());
                break;

            case "getValues":
                // The incoming field list is converted into a TFieldInfo for the document before
                // it reaches the view, the reverse of the conversion that getTFieldInfo does when
                // it sends.
                view.onResultGetValues(transferData.getData().getDocumentId(), BusinessLogicDataHelper.toTFieldInfo(transferData.getData().getFields()));
                break;

            case "openDocuments":
                // An empty mapping result is not passed on, so the view is asked to open documents
                // only when there is at least one.
                List<OpenDocData> lstDocu = DataMapper.toOpenDocDataList(transferData);
                if(lstDocu.size() > 0)
                    view.openDocuments(lstDocu);
                break;

            case "setTerminalValues":
                view.setTerminalValues(transferData.getData().getDocumentId(), BusinessLogicDataHelper.toTFieldInfo(transferData.getData().getFields()));
                break;

            case "endTransferData":
                view.endTransferData();
                break;
            case "setPlaceholder":
                final TransferDataParam data = transferData.getData();
                view.setPlaceHolder(data.getFormId(), data.getFieldId(), data.getFieldValue());
                break;
        }
    }

    /**
     * 비즈니스 로직 어댑터 초기화
     */
    private void initBusinessLogicAdapter(Context context, BusinessLogicRepositoryConfig config) {
        // Reaction-rule start and end do nothing.
        businessLogicAdapter = new BusinessLogicAdapter(context, config) {
            // Success reports the business-logic id as the message; failures reach the same view
            // method through onError with false.
            @Override
            public void loadComplete(String businessLogicId) {
                view.businessLogicLoadComplete(true, businessLogicId);
            }

            @Override
            public void onReactionRuleStart() {

            }

            @Override
            public void onReactionRuleEnd() {

            }

            @Override
            public void onDataReceived(String transferDataString) {
                // 인터프리터에서 전달받은 transferData를 처리하기 위해 파싱
                MsgLog.d(logTag, "[onDataReceived] " + transferDataString);
                // Parsing and dispatch share one try block, so malformed JSON or any exception
                // thrown inside a view handler is printed and swallowed, and the callback returns
                // normally.
                try {
                    TransferData transferData = TransferData.getObjectFromJson(transferDataString);
                    dispatchTransferData(transferData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getFieldInfo(String fieldInfoRequest) {
                MsgLog.d(logTag, "[getFieldInfo] " + fieldInfoRequest);

                try {
                    TransferData transferData = TransferData.getObjectFromJson(fieldInfoRequest);
                    TransferDataParam data = transferData.getData();

                    // Only these two commands fill in data; any other command is echoed back with
                    // its parameters unchanged.
                    switch(transferData.getCommand()) {
                        case "requestFieldValues":
                            // The view's returned list replaces the requested fields, so the reply
                            // carries the values in place of the request.
                            data.setFields(view.getFieldValues(data.getFields()));
                            break;

                        case "requestFieldPlaceholder":
                            data.setPlaceHolder(view.getPlaceHolders(data.getFields()));
                            break;
                    }

                    // The reply keeps the request's command and carries the filled-in parameters,
                    // serialized back to JSON.
                    return new TransferData(transferData.getCommand(), data).toJson();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any parsing or serialization failure the engine receives an empty string
                    // instead of an exception.
                    return "";
                }
            }

            @Override
            public void onError(Constants.ErrorCode errorCode, String msg) {
                // File-not-found and parse failures count as a failed load and reach the view as
                // businessLogicLoadComplete(false, msg); ERROR_ETC is only logged, and any other
                // code falls through with no effect.
                switch(errorCode) {
                    case ERROR_FILE_NOT_FOUND:
                    case ERROR_FILE_PARSING_FAIL:
                        view.businessLogicLoadComplete(false, msg);
                        break;

                    case ERROR_ETC:
                        MsgLog.e(logTag, "[onError] " + errorCode + ", " + msg);
                        break;
                }
            }

            @Override
            public void handleEccPages(ArrayList<EccCodeData> eccCodeDataArrayList) {
                view.transferEcc(eccCodeDataArrayList);
            }

            // Adds no cleanup of its own and only delegates to the base class; the presenter's
            // destroy reaches it.
            @Override
            public void destroy() {
                super.destroy();
            }
        };
    }

    /**
     * 인터프리터로 전송할 transferData를 json 형태로 만들어 전달
     */
    private void sendTransferData(String command, TransferDataParam data) {
        // Building the JSON and the adapter's send share one try block, so a failure is printed
        // and the caller, which gets no return value, cannot tell that the request was dropped.
        try {
            TransferData transferData = new TransferData(command, data);
            businessLogicAdapter.sendTransferData(transferData.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BusinessLogic에 폼 추가 정보 전달
     */
    @Override
    public void addForms(String docId, List<String> formIds) {
        // Each form id becomes its own FormInfo stamped with the same document id. Duplicates are
        // kept, and an empty list still sends an addForm with no forms; for docId "D1" and ids
        // ["F1","F2"] the payload holds two FormInfo entries, both for D1.
        TransferDataParam data = new TransferDataParam();
        data.setDocumentId(docId);

        ArrayList<FormInfo> formInfoList = new ArrayList<>();
        for (String formId : formIds) {
            FormInfo formInfo = new FormInfo();
            formInfo.setDocumentId(docId);
            formInfo.setFormId(formId);
            formInfoList.add(formInfo);
        }
        data.setForms(formInfoList);

        sendTransferData("addForm", data);
    }

    @Override
    public void destroy() {
        businessLogicAdapter.destroy();
    }

    @Override
    public void getTFieldInfo(String docId, TFieldInfo tFieldInfoSrc) {
        // Builds the same payload as setTFieldInfo, a field list converted from the TFieldInfo for
        // this document; only the command differs, "getValues" here and "setValues" there.
        TransferDataParam data = new TransferDataParam();
        data.setDocumentId(docId);
        data.setFields(BusinessLogicDataHelper.toFieldInfoList(docId, tFieldInfoSrc));

        sendTransferData("getValues", data);
    }

    @Override
    public void loadPaperlessBusinessLogic(String bizId, ArrayList<String> formList) {
        // For bizId "A01" the file name is "BusinessLogic_A01.xml"; the outcome is not returned
        // here but comes back through the loadComplete or onError callback.
        String bizName = String.format("BusinessLogic_%1$s.xml", bizId);
        businessLogicAdapter.loadBusinessLogic(bizName, formList);
    }

    @Override
    public void onDataSet(String docId, String formId, String fieldId, String fieldType, String strValue, int nPage) {
        // The engine expects the field value as a list, so the single value is wrapped in one.
        // nPage is sent as the current page and the command is "transfer".
        ArrayList<String> fieldData = new ArrayList<>();
        fieldData.add(strValue);

        TransferDataParam data = new TransferDataParam();
        data.setDocumentId(docId);
        data.setFormId(formId);
        data.setFieldId(fieldId);
        data.setFieldType(fieldType);
        data.setFieldValue(fieldData);
        data.setCurrentPage(nPage);

        sendTransferData("transfer", data);
    }

    @Override
    public void onOpenDocumentLoadComplete(String docId, String formId) {
        TransferDataParam data = new TransferDataParam();
        data.setDocumentId(docId);
        data.setFormId(formId);

        sendTransferData("DocumentLoadComplete", data);
    }

    @Override
    public void setTFieldInfo(String docId, TFieldInfo tFieldInfoSrc) {
        TransferDataParam data = new TransferDataParam();
        data.setDocumentId(docId);
        data.setFields(BusinessLogicDataHelper.toFieldInfoList(docId, tFieldInfoSrc));

        sendTransferData("setValues", data);
    }

    @Override
    public void setEccCodeData(String bizId, HashMap<String, String> eccCodeMap) {
        // Passed straight to the adapter; no TransferData is built and the view is not involved.
        businessLogicAdapter.setEccCodeData(bizId, eccCodeMap);
    }

    @Override
    public void setFieldInfoDirect(String docId, ArrayList<FieldInfo> fields) {
        // Unlike the other presenter calls, this never reaches the engine: the fields go straight
        // to the view with the flag set to true.
        view.setFieldValues(fields, true);
    }
}
