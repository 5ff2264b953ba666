/*
 * Routes each business-logic request to a use case run by the shared UseCaseHandler against one
 * BusinessLogicRepository, then turns the result into TransferData for the host. Each public
 * method builds RequestValues, creates a fresh use case over the repository and passes an
 * anonymous callback. Where a use case returns rules or methods, that callback hands them to
 * ReactionHandler, SetValueToDocumentMethodHandler or SetValueToTerminalMethodHandler with this
 * engine and getAdapter(). Every outcome, success or error, goes out through getCallback(), so
 * setCallback and usually setAdapter must be called before any request. loadBusinessLogic
 * refreshes the repository and creates the script WebView, so it normally comes before the form
 * and rule calls.
 */
package com.selberia.businesslogic.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selberia.businesslogic.LocalPath;
import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.UseCaseHandler;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.SetValueToDocumentMethod;
import com.selberia.businesslogic.data.SetValueToTerminalMethod;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.comm.TransferDataParam;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.data.source.BusinessLogicRepositoryConfig;
import com.selberia.businesslogic.data.source.local.BusinessLogicLocalDataSource;
import com.selberia.businesslogic.data.source.remote.BusinessLogicRemoteDataSource;
import com.selberia.businesslogic.usecase.EccPages;
import com.selberia.businesslogic.usecase.LoadBusinessLogic;
import com.selberia.businesslogic.usecase.LoadForms;
import com.selberia.businesslogic.usecase.OpenForms;
import com.selberia.businesslogic.usecase.ProcessAfterFormLoadComplete;
import com.selberia.businesslogic.usecase.ReactionRules;
import com.selberia.businesslogic.usecase.SetValueToDocumentMethods;
import com.selberia.businesslogic.usecase.SetValueToTerminalActions;
import com.selberia.businesslogic.usecase.SimpleForm;
import com.selberia.businesslogic.utility.JavaScriptManager2;
import com.selberia.businesslogic.utility.ReactionHandler;
import com.selberia.businesslogic.utility.SetValueToDocumentMethodHandler;
import com.selberia.businesslogic.utility.SetValueToTerminalMethodHandler;
import com.selberia.businesslogic.utility.TransferDataHelper;
import com.selberia.businesslogic.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Concrete engine that owns the repository, the use-case runner and the JavaScript manager.
 * Callback and adapter state is inherited from BusinessLogicEngineInterface.
 */
public class BusinessLogicEngine extends BusinessLogicEngineInterface {

    private static final String logTag = BusinessLogicEngine.class.getName();
    /**
     * Obtained from UseCaseHandler.getInstance(), so every engine shares the same runner instance.
     */
    private final UseCaseHandler useCaseHandler;
    /**
     * Kept as given to the constructor, or as the default built there when none was passed.
     */
    private BusinessLogicRepositoryConfig repositoryConfig;
    /**
     * Created once per engine in the constructor; every use case built by this class reads from
     * this one instance.
     */
    private BusinessLogicRepository repository;
    /**
     * Built in the constructor and released only by destroy(); loadBusinessLogic asks it to create
     * its WebView.
     */
    private final JavaScriptManager2 javaScriptManager;

    /**
     * Builds an engine with the default repository configuration described in the two-argument
     * constructor.
     */
    public BusinessLogicEngine(Context applicationContext) {
        this(applicationContext, null);
    }

    /**
     * Sets up the data sources from the given configuration, or from a default one when it is
     * null.
     */
    public BusinessLogicEngine(Context applicationContext, BusinessLogicRepositoryConfig businessLogicRepositoryConfig) {

        // Without a configuration, the local repository is the default business-logic directory
        // for this context and the remote address is an empty string.
        if(businessLogicRepositoryConfig == null){

            businessLogicRepositoryConfig = new BusinessLogicRepositoryConfig();
            businessLogicRepositoryConfig.localRepositoryDirPath = LocalPath.getDefaultBusinessLogicDir(applicationContext);
            businessLogicRepositoryConfig.remoteRepositoryAddress = "";
        }
        this.repositoryConfig = businessLogicRepositoryConfig;

        // The local source is obtained with getInstance for the directory path, and the remote
        // source likewise for the address.
        BusinessLogicLocalDataSource localDataSource = BusinessLogicLocalDataSource
                .getInstance(businessLogicRepositoryConfig.localRepositoryDirPath);

        this.useCaseHandler = UseCaseHandler.getInstance();
        this.repository = new BusinessLogicRepository(
                BusinessLogicRemoteDataSource.getInstance(businessLogicRepositoryConfig.remoteRepositoryAddress), localDataSource);

        this.javaScriptManager = new JavaScriptManager2(applicationContext);
    }

    /**
     * Loads the document-setting methods for the business logic, applies them to the fields in
     * transferData through SetValueToDocumentMethodHandler, and reports the resulting list.
     */
    @Override
    public void SetValueToDocumentMethods(final String businessLogicId, final TransferData transferData) {

        final SetValueToDocumentMethods.RequestValues requestValues
                = new SetValueToDocumentMethods.RequestValues(businessLogicId);

        SetValueToDocumentMethods setValueToDocumentMethods = new SetValueToDocumentMethods(repository);

        useCaseHandler.execute(setValueToDocumentMethods, requestValues, new UseCase.UseCaseCallback<SetValueToDocumentMethods.ResponseValue>() {

            @Override
            public void onSuccess(SetValueToDocumentMethods.ResponseValue response) {

                // The document id and the fields are read from the request's transferData, not
                // from the use-case response.
                String documentId = transferData.getData().getDocumentId();
                ArrayList<FieldInfo> fieldInfoList = transferData.getData().getFields();
                ArrayList<SetValueToDocumentMethod> setValueToDocumentMethodList = response.getSetValueToDocumentMethods();

                SetValueToDocumentMethodHandler setValueToDocumentMethodHandler
                        = new SetValueToDocumentMethodHandler(BusinessLogicEngine.this);

                SetValueToDocumentMethodHandler.Callback callback = new SetValueToDocumentMethodHandler.Callback() {
                    @Override
                    public void onResult(ArrayList<TransferData> transferDataList) {

                        // A null result from the handler is replaced by an empty list, so an end
                        // marker is still delivered.
                        if (transferDataList == null) {
                            transferDataList = new ArrayList<>();
                        }

                        // Appends a TransferData with command "endTransferData" as the last
                        // element, so the receiver can see where the batch ends. If the handler
                        // returns two items, for example, the host receives three, and the third
                        // is the marker.
                        TransferData endTransferData = new TransferData();
                        endTransferData.setCommand("endTransferData");
                        transferDataList.add(endTransferData);

                        getCallback().onReceiveTransferDataList(transferDataList);
                    }

                    @Override
                    public void onError(Exception e) {
                        getCallback().onBusinessLogicError(e);
                    }
                };

                setValueToDocumentMethodHandler.handleSetValueToDocumentMethod(
                        businessLogicId, documentId, fieldInfoList, setValueToDocumentMethodList, getAdapter(), callback);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! SetValueToDocumentMethods failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Releases the JavaScript manager. Call it when the engine is no longer used.
     */
    public void destroy() {
        if(javaScriptManager != null) {
            javaScriptManager.destroy();
        }
    }

    /**
     * Keeps only those ECC code entries whose page id is a key in applyPagesMap, and stores that
     * key's value in each kept entry.
     */
    @Override
    public void eccPages(String businessLogicId, HashMap<String, String> applyPagesMap) {
        EccPages.RequestValues requestValues
                = new EccPages.RequestValues(businessLogicId);

        EccPages eccPages = new EccPages(repository);

        // The map is copied when this method is called, so later changes to the caller's map do
        // not affect the filtering done in the asynchronous callback.
        final HashMap<String,String> arg = new HashMap<>(applyPagesMap);

        useCaseHandler.execute(eccPages, requestValues, new UseCase.UseCaseCallback<EccPages.ResponseValue>() {
            @Override
            public void onSuccess(EccPages.ResponseValue response) {
                ArrayList<EccCodeData> allValues
                        = response.getEccCodeDataList();

                ArrayList<EccCodeData> selectedValues = new ArrayList<>();

                // Example: entries with page ids A, B and C and a map {A:"x", C:"y"} give [A with
                // eccData "x", C with eccData "y"]. Entries keep the order of the use-case result,
                // and the response objects themselves are modified.
                for(EccCodeData eccCodeData : allValues){
                    String key = eccCodeData.getT_PageId();

                    if(arg.containsKey(key)) {
                        eccCodeData.setEccData(arg.get(key));
                        selectedValues.add(eccCodeData);
                    }
                }

                getCallback().onEccPages(selectedValues);

            }
            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! eccPages failed");
                getCallback().onBusinessLogicError(e);
            }

        });
    }

    public JavaScriptManager2 getJavaScriptManager() {
        return javaScriptManager;
    }

    /**
     * Refreshes the repository and loads the business-logic XML. On success it reports the
     * business-logic id together with the file name and form list the caller passed in.
     */
    @Override
    public void loadBusinessLogic(String businessLogicXmlFileName, ArrayList<String> forms) {

        // refresh() runs before the use case is built, so the load sees refreshed repository data.
        repository.refresh();

        LoadBusinessLogic.RequestValues requestValues = new LoadBusinessLogic.RequestValues(businessLogicXmlFileName);

        LoadBusinessLogic loadBusinessLogic = new LoadBusinessLogic(repository);

        useCaseHandler.execute(loadBusinessLogic, requestValues, new UseCase.UseCaseCallback<LoadBusinessLogic.ResponseValue>() {

            @Override
            public void onSuccess(LoadBusinessLogic.ResponseValue response) {

                String businessLogicId = response.getBusinessLogicId();

                ArrayList<String> javaScripts = response.getJavaScriptFunctions();

                // A WebView is created only when the business logic defines at least one
                // JavaScript function. A null or empty list skips creating it.
                if(javaScripts != null && javaScripts.size() > 0){

                    javaScriptManager.makeWebView();
                }

                getCallback().onBusinessLogicLoadSuccess(businessLogicId, businessLogicXmlFileName, forms);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! OpenForms failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Takes the forms from transferData and loads them through the three-argument overload. It
     * converts the loaded forms into an open-document TransferData for the host.
     */
    @Override
    public void loadForms(String businessLogicXmlFileName, TransferData transferData) {

        TransferDataParam param = transferData.getData();

        ArrayList<FormInfo> formInfoList = param.getForms();

        loadForms(businessLogicXmlFileName, formInfoList, new UseCase.UseCaseCallback<LoadForms.ResponseValue>() {

            @Override
            public void onSuccess(LoadForms.ResponseValue response) {
                ArrayList<FormInfo> formList = response.getForms();
                TransferData openDocData = TransferDataHelper.toOpenDocument(formList);
                getCallback().onReceiveTransferData(openDocData);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! OpenForms failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Runs the LoadForms use case and hands the caller's callback straight to the handler, with no
     * conversion or error reporting added here.
     */
    @Override
    public void loadForms(String businessLogicXmlFileName, ArrayList<FormInfo> formInfoList, UseCase.UseCaseCallback<LoadForms.ResponseValue> callback) {

        LoadForms.RequestValues requestValues = new LoadForms.RequestValues(businessLogicXmlFileName, formInfoList);

        LoadForms loadForms = new LoadForms(repository);

        useCaseHandler.execute(loadForms, requestValues, callback);
    }

    /**
     * Opens the forms with the given ids and reports them as one open-document TransferData.
     * Failures are logged as a warning rather than an error.
     */
    @Override
    public void openForms(String businessLogicXmlFileName, ArrayList<String> formIds) {

        OpenForms.RequestValues requestValues = new OpenForms.RequestValues(businessLogicXmlFileName);

        OpenForms openForms = new OpenForms(repository, formIds);

        useCaseHandler.execute(openForms, requestValues, new UseCase.UseCaseCallback<OpenForms.ResponseValue>() {

            @Override
            public void onSuccess(OpenForms.ResponseValue response) {
                ArrayList<FormInfo> formList = response.getForms();
                TransferData openDocData = TransferDataHelper.toOpenDocument(formList);
                getCallback().onReceiveTransferData(openDocData);
            }

            @Override
            public void onError(Exception e) {
                Log.w(logTag, "Error! OpenForms failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Runs the reactions defined for a freshly loaded form of the document. Unlike reactionRules,
     * it sends no reaction start or end notifications.
     */
    @Override
    public void processAfterFormLoadComplete(String businessLogicXmlFileName, TransferData transferData) {

        TransferDataParam param = transferData.getData();

        ProcessAfterFormLoadComplete.RequestValues requestValues
                = new ProcessAfterFormLoadComplete.RequestValues(businessLogicXmlFileName, param.getDocumentId(), param.getFormId());

        ProcessAfterFormLoadComplete processAfterFormLoadComplete = new ProcessAfterFormLoadComplete(repository);

        useCaseHandler.execute(processAfterFormLoadComplete, requestValues, new UseCase.UseCaseCallback<ProcessAfterFormLoadComplete.ResponseValue>() {
            @Override
            public void onSuccess(ProcessAfterFormLoadComplete.ResponseValue response) {

                String documentId = transferData.getData().getDocumentId();
                ArrayList reactionRules = response.getReactions();

                Log.d(logTag, "processAfterFormLoadComplete success -> " + reactionRules.size());

                ReactionHandler reactionHandler
                        = new ReactionHandler(BusinessLogicEngine.this);

                // The triggering field value is passed as an empty string, because this run
                // follows a form load rather than a field change.
                reactionHandler.handleReactions(businessLogicXmlFileName, documentId, "",
                        reactionRules, getAdapter(), new ReactionHandler.Callback() {

                            @Override
                            public void onResult(boolean finished, boolean isSatisfied, ArrayList<TransferData> transferDataList) {

                                // Results that are not satisfied are dropped without telling the
                                // host. Satisfied results are forwarded only when the list is
                                // non-empty.
                                if (!isSatisfied) {
                                    return;
                                }

                                if (transferDataList != null && transferDataList.size() > 0) {
                                    getCallback().onReceiveTransferDataList(transferDataList);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                getCallback().onBusinessLogicError(e);
                            }
                        }, null);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! processAfterFormLoadComplete failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Finds the reaction rules for the changed field named in transferData and runs them with that
     * field's normalized value. Progress is framed by onReactionRuleStart and onReactionRuleEnd.
     */
    @Override
    public void reactionRules(final String businessLogicXmlFileName, final TransferData transferData) {

        TransferDataParam param = transferData.getData();

        ReactionRules.RequestValues requestValues
                = new ReactionRules.RequestValues(businessLogicXmlFileName, param.getDocumentId(), param.getFormId(), param.getFieldId());

        ReactionRules reactionRules = new ReactionRules(repository);

        useCaseHandler.execute(reactionRules, requestValues, new UseCase.UseCaseCallback<ReactionRules.ResponseValue>() {

            // Only the first value counts. An empty or missing list gives "", and an empty first
            // value gives "". For "image" or "pen" fields (case-insensitive), any non-empty value
            // becomes "true"; for example, fieldType "PEN" with values ["data"] yields "true",
            // while fieldType "text" with ["abc"] yields "abc".
            private String getFieldValue(){

                String fieldType = transferData.getData().getFieldType();
                ArrayList<String> fieldValues = transferData.getData().getFieldValue();

                String fieldValue = "";

                if(Utils.isEmpty(fieldValues)){
                    return "";
                }

                if(TextUtils.isEmpty(fieldValues.get(0)) == false) {

                    if ("image".equalsIgnoreCase(fieldType)
                            || "pen".equalsIgnoreCase(fieldType)) {

                        fieldValue = "true";

                    } else {

                        fieldValue = fieldValues.get(0);
                    }
                }
                return fieldValue;
            }

            @Override
            public void onSuccess(ReactionRules.ResponseValue response) {

                // The document id comes from the use-case response here, whereas the other methods
                // read it from transferData.
                String documentId = response.getDocumentId();
                ArrayList reactions = response.getReactions();

                Log.d(logTag, "ReactionRules success -> " + transferData.getData().getFieldId() + ", size : " + reactions.size());
                String fieldValue = getFieldValue();

                // When no reactions match, neither onReactionRuleStart nor onReactionRuleEnd is
                // called.
                if(reactions.size() > 0) {

                    getCallback().onReactionRuleStart();

                    ReactionHandler reactionHandler
                            = new ReactionHandler(BusinessLogicEngine.this);

                    reactionHandler.handleReactions(businessLogicXmlFileName, documentId, fieldValue,
                            reactions, getAdapter(), new ReactionHandler.Callback() {

                                @Override
                                public void onResult(boolean finished, boolean isSatisfied, ArrayList<TransferData> transferDataList) {

                                    Log.d(logTag, "ReactionRules onResult -> isSatisfied: " + isSatisfied);
                                    // An unsatisfied result forwards no data, but it still closes
                                    // the run when finished is true, so onReactionRuleEnd fires
                                    // once on the final result.
                                    if (!isSatisfied) {
                                        if (finished) {
                                            getCallback().onReactionRuleEnd();
                                        }
                                        return;
                                    }

                                    if (transferDataList != null && transferDataList.size() > 0) {
                                        getCallback().onReceiveTransferDataList(transferDataList);
                                    }

                                    if (finished) {
                                        getCallback().onReactionRuleEnd();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // A handler error reports the error and then ends the run, so
                                    // the host's reaction state is always closed.
                                    getCallback().onBusinessLogicError(e);
                                    getCallback().onReactionRuleEnd();
                                }
                            }, null);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! ReactionRules failed");
                getCallback().onBusinessLogicError(e);
                // onReactionRuleEnd is also sent when the use case itself fails, even though
                // onReactionRuleStart was never sent on that path.
                getCallback().onReactionRuleEnd();
            }
        });
    }

    /**
     * Runs SetValueToTerminalActions and passes the raw response to the caller's callback, without
     * applying any methods.
     */
    @Override
    public void setValueToTerminalActions(String businessLogicId, UseCase.UseCaseCallback<SetValueToTerminalActions.ResponseValue> callback) {

        SetValueToTerminalActions.RequestValues requestValues
                = new SetValueToTerminalActions.RequestValues(businessLogicId);

        SetValueToTerminalActions setValueToTerminalActions = new SetValueToTerminalActions(repository);

        useCaseHandler.execute(setValueToTerminalActions, requestValues, callback);
    }

    /**
     * Loads the terminal-setting methods, applies them to the fields in transferData through
     * SetValueToTerminalMethodHandler, and sends the resulting field values to the host as a
     * get-values TransferData.
     */
    @Override
    public void setValueToTerminalActions(String businessLogicId, final TransferData transferData) {

        SetValueToTerminalActions.RequestValues requestValues
                = new SetValueToTerminalActions.RequestValues(businessLogicId);

        SetValueToTerminalActions setValueToTerminalActions = new SetValueToTerminalActions(repository);

        useCaseHandler.execute(setValueToTerminalActions, requestValues, new UseCase.UseCaseCallback<SetValueToTerminalActions.ResponseValue>() {
            @Override
            public void onSuccess(SetValueToTerminalActions.ResponseValue response) {

                String documentId = transferData.getData().getDocumentId();
                ArrayList<FieldInfo> fields = transferData.getData().getFields();
                ArrayList<SetValueToTerminalMethod> methods = response.getSetValueToTerminalMethodList();

                SetValueToTerminalMethodHandler.Callback callback = new SetValueToTerminalMethodHandler.Callback() {

                    @Override
                    public void onResult(String documentId, ArrayList<FieldInfo> fields) {

                        // This local variable hides the method's transferData parameter. It is
                        // built from the documentId and fields passed by the handler.
                        TransferData transferData = TransferDataHelper.toGetValues(documentId, fields);

                        getCallback().onReceiveTransferData(transferData);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.w(logTag, "Error! setValueToTerminalActions fail");
                        getCallback().onBusinessLogicError(e);
                    }
                };

                SetValueToTerminalMethodHandler handler = new SetValueToTerminalMethodHandler(BusinessLogicEngine.this);
                handler.handleSetValueToTerminalMethod(documentId, fields, methods, getAdapter(), callback);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! setValueToTerminalActions failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Loads the simple-form definition and sends the host an open-simple-form TransferData. That
     * message includes fields prefilled from values the adapter returns.
     */
    @Override
    public void simpleForm(String businessLogicXmlFileName, TransferData transferData) {

        SimpleForm.RequestValues requestValues = new SimpleForm.RequestValues(businessLogicXmlFileName);

        SimpleForm simpleForm = new SimpleForm(repository);

        useCaseHandler.execute(simpleForm, requestValues, new UseCase.UseCaseCallback<SimpleForm.ResponseValue>() {

            // For each set-value method, asks the adapter for the current value of the method's
            // first target field only, and relabels it with the method's T_fieldId. Example: a
            // method targeting [F1, F2] with T_fieldId "S1" sends a request for F1; the first
            // returned field has its id set to "S1" and is added. A method with no targets, or one
            // whose lookup returns null or no fields, is skipped, so the result can be shorter
            // than the input or empty.
            private ArrayList<FieldInfo> convertToFieldInfoList(String documentId, ArrayList<SetValueToDocumentMethod> setValueToDocumentMethods) {

                ArrayList<FieldInfo> result = new ArrayList<>();

                if (Utils.isEmpty(setValueToDocumentMethods) == false) {

                    ArrayList<FieldInfo> inputFieldInfoList = new ArrayList<>();

                    for (SetValueToDocumentMethod method : setValueToDocumentMethods) {
                        ArrayList<FieldInfo> targetFieldInfoList = method.getFieldInfoList();

                        if (Utils.isEmpty(targetFieldInfoList)) {
                            Log.d(logTag, "[toInputFieldInfoList] targetFieldInfoList is empty.");
                            continue;
                        }

                        // The one-element request list is cleared and refilled for every method,
                        // so each adapter request carries exactly one field.
                        inputFieldInfoList.clear();
                        inputFieldInfoList.add(targetFieldInfoList.get(0));

                        TransferData getValuesTransferData = TransferDataHelper.toRequestValue(documentId, inputFieldInfoList);

                        // This adapter call is synchronous, and it runs inside the use-case
                        // callback, so the adapter must be set before simpleForm is called.
                        TransferData receivedGetFieldsData = getAdapter().getFieldInfos(getValuesTransferData);

                        ArrayList<FieldInfo> receivedFieldList = receivedGetFieldsData == null ? null : receivedGetFieldsData.getData().getFields();
                        if (Utils.isEmpty(receivedFieldList)) {
                            Log.d(logTag, "[toInputFieldInfoList] receivedFieldList is empty.");
                            continue;
                        }

                        FieldInfo fieldInfo = receivedFieldList.get(0);
                        fieldInfo.setFieldId(method.getT_fieldId());

                        result.add(fieldInfo);
                    }
                }

                return result;
            }

            @Override
            public void onSuccess(SimpleForm.ResponseValue response) {
                String documentId = transferData.getData().getDocumentId();
                ArrayList<FieldInfo> prefilledFields = convertToFieldInfoList(documentId, response.getSetValueToDocumentMethods());

                TransferData openSimpleFormData = TransferDataHelper.toOpenSimpleForm(
                        documentId,
                        response.getForm(),
                        response.getNameFields(),
                        response.getSignFields(),
                        response.getSignOrSealFields(),
                        prefilledFields);

                getCallback().onReceiveTransferData(openSimpleFormData);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! SimpleForm failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }

    /**
     * Writes the fields the host collected on the simple form back into the document using the
     * business logic's set-value methods, then confirms the simple form.
     */
    @Override
    public void simpleFormComplete(final String businessLogicXmlFileName, final TransferData transferData) {

        SimpleForm.RequestValues requestValues
                = new SimpleForm.RequestValues(businessLogicXmlFileName);

        SimpleForm simpleForm = new SimpleForm(repository);

        useCaseHandler.execute(simpleForm, requestValues, new UseCase.UseCaseCallback<SimpleForm.ResponseValue>() {

            private void confirmSimpleForm(String documentId) {
                TransferData simpleFormComplete = TransferDataHelper.toConfirmSimpleForm(documentId);

                getCallback().onReceiveTransferData(simpleFormComplete);
            }

            @Override
            public void onSuccess(SimpleForm.ResponseValue response) {

                String documentId = transferData.getData().getDocumentId();
                ArrayList<FieldInfo> fieldList = transferData.getData().getFields();

                ArrayList<SetValueToDocumentMethod> setValueToDocumentMethods = response.getSetValueToDocumentMethods();

                // When no set-value methods are defined, a warning naming the file is logged and
                // the form is confirmed at once.
                if (Utils.isEmpty(setValueToDocumentMethods)) {
                    Log.w(logTag, "BusinessLogic 에 간편화면 데이터 설정에 대한 정의가 없습니다.(" + businessLogicXmlFileName + ")");
                    confirmSimpleForm(documentId);
                    return;
                }

                SetValueToDocumentMethodHandler setValueToDocumentMethodHandler
                        = new SetValueToDocumentMethodHandler(BusinessLogicEngine.this);

                SetValueToDocumentMethodHandler.Callback callback = new SetValueToDocumentMethodHandler.Callback() {
                    @Override
                    public void onResult(ArrayList<TransferData> transferDataList) {

                        // Any produced data is sent before the confirmation, so the host applies
                        // the values first. An empty or null list sends only the confirmation.
                        if (transferDataList != null && transferDataList.size() > 0) {
                            getCallback().onReceiveTransferDataList(transferDataList);
                        }

                        confirmSimpleForm(documentId);
                    }

                    @Override
                    public void onError(Exception e) {

                        getCallback().onBusinessLogicError(e);
                    }
                };

                setValueToDocumentMethodHandler.handleSetValueToDocumentMethod(
                        businessLogicXmlFileName, documentId, fieldList, setValueToDocumentMethods, getAdapter(), callback);
            }

            @Override
            public void onError(Exception e) {
                Log.e(logTag, "Error! SimpleForm failed");
                getCallback().onBusinessLogicError(e);
            }
        });
    }
}
