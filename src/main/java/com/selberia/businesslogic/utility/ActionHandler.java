/*
 * Runs a list of form actions one after another, collects the TransferData each one produces, and
 * hands the whole list to Callback.onResult at the end. handleActions stores one run's state in
 * fields and posts MSG_PROCESS_NEXT. The main-looper handler then advances actionIndex and calls
 * processAction, and the action branches post the same message once their work is done, either
 * directly or from a JavaScript, engine or terminal callback. Many branches read or write current
 * field values through the adapter before building their TransferData. After the last action,
 * finish delivers the list and reset clears the run state.
 */
package com.selberia.businesslogic.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.Action;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.JavaScript;
import com.selberia.businesslogic.data.SetValueToTerminalMethod;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.engine.BusinessLogicEngine;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;
import com.selberia.businesslogic.usecase.LoadForms;
import com.selberia.businesslogic.usecase.SetValueToTerminalActions;

import java.util.ArrayList;

public class ActionHandler {
    private static final String TAG = ActionHandler.class.getName();
    private String formId;
    private String documentId;

    /**
     * This is the only message the handler acts on; each post moves the run forward by one action.
     */
    private static final int MSG_PROCESS_NEXT = 1;

    /**
     * Because the handler is bound to the main looper, each step starts from a new main-thread
     * message instead of running nested inside the previous action's callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROCESS_NEXT) {
                // With three actions, actionIndex goes from -1 to 0, then 0 to 1, then 1 to 2. The
                // fourth message sees 2 >= 2 and calls finish.
                if (actionIndex >= actions.size() - 1) {
                    finish(transferDataList);
                } else {
                    Action nextAction = actions.get(++actionIndex);
                    processAction(formId, nextAction, transferDataList);
                }
            }
        }
    };

    private Callback callback;
    private BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter;

    private ArrayList<Action> actions;
    /**
     * Holds the index of the action being processed, or -1 before the first message.
     */
    private int actionIndex;
    private ArrayList<TransferData> transferDataList;
    /**
     * The SetValueEx branch passes this as script argument 0.
     */
    private String firstArgument;
    /**
     * The SetValueWithJavaScript branch writes this value into every field it lists.
     */
    private String fieldValue;
    private BusinessLogicEngineInterface engine;
    private JavaScriptManager2 javaScriptManager;

    /**
     * Receives the outcome of a run: onResult gets the TransferData collected after the last
     * action.
     */
    public interface Callback {
        public void onResult(ArrayList<TransferData> transferDataList);

        public void onError(Exception exception);
    }

    /**
     * The engine must be a BusinessLogicEngine, since the cast throws otherwise; its
     * JavaScriptManager2 runs all action scripts.
     */
    public ActionHandler(BusinessLogicEngineInterface engine) {
        this.engine = engine;
        BusinessLogicEngine businessLogicEngine = (BusinessLogicEngine) engine;
        javaScriptManager = businessLogicEngine.getJavaScriptManager();
    }

    /**
     * Reports a failure and clears the run state; it is the error counterpart of finish.
     */
    private void notifyError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
        reset();
    }

    /**
     * Handles one action according to its method name. Each case either appends one TransferData
     * or skips the action with a warning, then posts MSG_PROCESS_NEXT. Synchronous cases post it
     * at once; JavaScript and engine cases post it from their callbacks.
     */
    private void processAction(final String formId, final Action action, final ArrayList<TransferData> transferDataList) {
        String method = action.getMethod();

        if ("SetPlaceHolderWithMessage".equals(method)) {
            ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
            if (fieldInfoList.size() > 0) {
                // Field 0 receives the placeholder messages and the remaining fields supply the
                // script arguments. With a single field the argument list is empty.
                ArrayList<FieldInfo> usageMessageField = new ArrayList<FieldInfo>(fieldInfoList.subList(1, fieldInfoList.size()));
                ArrayList<JavaScript> javaScripts = action.getJavaScripts();
                executeJavaScript(usageMessageField, javaScripts, new JavaScriptManager2.JavaScriptResultCallback() {
                    @Override
                    public void onResult(JavaScriptManager2.JavaScriptResult javaScriptResult) {
                        ArrayList<FieldInfo> usagePlaceHolder = action.getFieldInfoList();
                        FieldInfo setMessageField = usagePlaceHolder.get(0);
                        ArrayList<String> messages = new ArrayList<String>();
                        String[] parsedMessage = javaScriptResult.parsedMessage;
                        // Each element of the parsed script result becomes one placeholder entry
                        // of field 0, in order.
                        for (String message : parsedMessage) {
                            messages.add(message);
                        }

                        setMessageField.setValueArray(messages);
                        TransferData transferData = TransferDataHelper.toSetPlaceHolder(formId, setMessageField);
                        transferDataList.add(transferData);

                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    }
                });
            } else {
                Log.w(TAG, "Waring! Form info not found.(method:" + method + ")");
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }
        } else if ("ChangeValueWithJavaScript".equals(method)) {
            ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
            // This needs at least two fields, because field 0 is the target and fields 1 to n feed
            // the script. A single field is skipped.
            if (fieldInfoList.size() > 1) {
                ArrayList<FieldInfo> usageMessageField = new ArrayList<FieldInfo>(fieldInfoList.subList(1, fieldInfoList.size()));
                ArrayList<JavaScript> javaScripts = action.getJavaScripts();
                executeJavaScript(usageMessageField, javaScripts, new JavaScriptManager2.JavaScriptResultCallback() {
                    @Override
                    public void onResult(JavaScriptManager2.JavaScriptResult javaScriptResult) {
                        ArrayList<FieldInfo> usageValueField = action.getFieldInfoList();
                        ArrayList<FieldInfo> usageValueFieldOnly = new ArrayList<FieldInfo>(usageValueField.subList(0, 1));
                        FieldInfo fieldInfo = usageValueFieldOnly.get(0);
                        // The target gets the script's raw result string, not the parsed array
                        // used by the placeholder case.
                        fieldInfo.setValue(javaScriptResult.rawResultMessage);
                        TransferData td = TransferDataHelper.toSetValues(formId, usageValueFieldOnly);
                        transferDataList.add(td);

                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    }
                });
            } else {
                Log.w(TAG, "Waring! Form info not found.(method:" + method + ")");
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }
        } else if ("LoadForm".equals(method)) {
            ArrayList<FormInfo> formInfoList = action.getFormInfos();
            if (formInfoList == null || formInfoList.size() == 0) {
                Log.w(TAG, "Waring! Form info not found.(method:" + method + ")");
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                return;
            }

            // This step completes in loadForms' engine callback, which posts the next message.
            loadForms(formId, formInfoList, transferDataList);
        } else if ("CallSetValueToTerminal".equals(method)) {
            processSetValueToTerminal(formId, transferDataList);
        } else if ("SetValueEx".equals(method)) {

            // Fields are sorted by their usage attribute, and fields with any other usage are
            // ignored.
            final ArrayList<FieldInfo> usageParameterFieldList = new ArrayList<FieldInfo>();
            final ArrayList<FieldInfo> usageReturnFieldList = new ArrayList<FieldInfo>();
            final ArrayList<FieldInfo> usageSetValueFieldList = new ArrayList<FieldInfo>();

            for (FieldInfo field : action.getFieldInfoList()) {
                if ("parameter".equals(field.getUsage())) {
                    usageParameterFieldList.add(field);
                } else if ("return".equals(field.getUsage())) {
                    usageReturnFieldList.add(field);
                } else if ("setValue".equals(field.getUsage())) {
                    usageSetValueFieldList.add(field);
                }
            }

            if (action.getJavaScripts().size() > 0) {
                // The stored firstArgument fills script argument 0, and the parameter fields'
                // current values fill the slots after it.
                executeJavaScriptWithFields(firstArgument, usageParameterFieldList, action.getJavaScripts(), new JavaScriptManager2.JavaScriptResultCallback() {
                    @Override
                    public void onResult(JavaScriptManager2.JavaScriptResult javaScriptResult) {
                        String[] results = javaScriptResult.parsedMessage;
                        if (results != null && results.length > 0) {
                            // Return values are assigned by position only when the counts match.
                            // For example, two return fields and results a and b set field 0 to a
                            // and field 1 to b, and both are then sent together with the setValue
                            // fields. A count mismatch drops every return value.
                            if (results.length == usageReturnFieldList.size()) {
                                for (int i = 0; i < usageReturnFieldList.size(); i++) {
                                    usageReturnFieldList.get(i).setValue(results[i]);
                                }
                                usageSetValueFieldList.addAll(usageReturnFieldList);
                            } else {
                                Log.e(TAG, "usageReturnField Size != JavaScript Result Value Count");
                            }
                        }

                        // Nothing is sent when there are neither setValue fields nor matched
                        // return values.
                        if (usageSetValueFieldList.size() > 0) {
                            TransferData transferData = TransferDataHelper.toSetValues(formId, usageSetValueFieldList);
                            transferDataList.add(transferData);
                        }
                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    }
                });
            } else {
                Log.e(TAG, "No JavaScript");
                // Without a script, the setValue fields are sent with the values they already
                // carry in the action.
                if (usageSetValueFieldList.size() > 0) {
                    TransferData transferData = TransferDataHelper.toSetValues(formId, usageSetValueFieldList);
                    transferDataList.add(transferData);
                }
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }
        } else {
            // In the synchronous cases below, each branch sets transferData, and the shared lines
            // at the end append it and advance the run.
            TransferData transferData = null;
            if ("SetEssential".equals(method)) {
                transferData = TransferDataHelper.toSetEssentialFields(formId, action.getFieldInfoList());
            } else if ("ShowHideField".equals(method)) {
                transferData = TransferDataHelper.toShowHideFields(formId, action.getFieldInfoList());
            } else if ("SetEnable".equals(method)) {
                transferData = TransferDataHelper.toSetEnable(formId, action.getFieldInfoList());
            } else if ("SetFieldBorderColor".equals(method)) {
                transferData = TransferDataHelper.toSetFieldBorderColor(formId, action.getFieldInfoList());
            } else if ("SetValue".equals(method)) {
                ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
                transferData = TransferDataHelper.toSetValues(formId, fieldInfoList);
            } else if ("SetValueWithJavaScript".equals(method)) {
                ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
                for (FieldInfo fieldInfo : fieldInfoList) {
                    // Every listed field is overwritten with the fieldValue stored by
                    // handleActions.
                    fieldInfo.setValue(fieldValue);
                }
                transferData = TransferDataHelper.toSetValues(formId, fieldInfoList);
            } else if ("CopyFieldValue".equals(method)) {
                transferData = TransferDataHelper.toCopyField(formId, action.getFieldInfoList());
            } else if ("ChangeTab".equals(method)) {
                transferData = TransferDataHelper.toMoveTab(formId);
            } else if ("ShowMessageBoxTablet".equals(method)) {
                String message = action.getMessage();
                transferData = TransferDataHelper.toShowMessageBox(message);
            } else if ("DeleteForm".equals(method)) {
                ArrayList<FormInfo> formInfoList = action.getFormInfos();
                if (formInfoList == null || formInfoList.size() <= 0) {
                    Log.w(TAG, "Waring! Form info not found.(method:" + method + ")");
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                } else {
                    // Only the first FormInfo is used.
                    transferData = TransferDataHelper.toDeleteForm(formId, formInfoList.get(0));
                }
            } else if ("FieldCallUp".equals(method)) {
                ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
                if (fieldInfoList == null || fieldInfoList.size() <= 0) {
                    Log.w(TAG, "Waring! Field info not found.(method:" + method + ")");
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                } else {
                    transferData = TransferDataHelper.toFieldCallUp(formId, fieldInfoList.get(0));
                }
            } else if ("CopyPlaceHoldToValue".equals(method)) {
                ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
                // Field 0 is the source whose placeholder is read back through the adapter, and
                // field 1 is the target whose value is set, so fewer than two fields skip the
                // action.
                if (fieldInfoList == null || fieldInfoList.size() <= 1) {
                    Log.w(TAG, "Waring! Field info not found.(method:" + method + ")");
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                } else {
                    ArrayList<FieldInfo> requestFieldList = new ArrayList<FieldInfo>(action.getFieldInfoList().subList(0, 1));

                    TransferData fromPlaceHolderTransferData = TransferDataHelper.toRequestPlaceholder(formId, requestFieldList);
                    // This is a synchronous query of the fields' current state; a null result
                    // means the source could not be read, and the action is skipped.
                    TransferData res = adapter.getFieldInfos(fromPlaceHolderTransferData);
                    if (res == null) {
                        Log.w(TAG, "Waring! Field info not found.(method:" + method + ")");
                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                        return;
                    }

                    // Only this target field is sent, carrying the first placeholder's single
                    // value.
                    FieldInfo fieldInfo = action.getFieldInfoList().get(1);
                    //PlaceHolder is one.
                    fieldInfo.setValue(res.getData().getPlaceHolder().get(0).getValue());

                    ArrayList<FieldInfo> targetFieldList = new ArrayList<FieldInfo>();
                    targetFieldList.add(fieldInfo);

                    transferData = TransferDataHelper.toSetValues(formId, targetFieldList);
                }
            } else if ("CopyPlaceHold".equals(method)) {
                ArrayList<FieldInfo> fieldInfoList = action.getFieldInfoList();
                if (fieldInfoList == null || fieldInfoList.size() <= 1) {
                    Log.w(TAG, "Waring! Field info not found.(method:" + method + ")");
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                } else {
                    // Same source and target layout as CopyPlaceHoldToValue, but the source's
                    // placeholder entries become the target's placeholder entries.
                    ArrayList<FieldInfo> requestFieldList = new ArrayList<FieldInfo>(action.getFieldInfoList().subList(0, 1));

                    TransferData fromPlaceHolderTransferData = TransferDataHelper.toRequestPlaceholder(formId, requestFieldList);
                    TransferData res = adapter.getFieldInfos(fromPlaceHolderTransferData);
                    if (res == null) {
                        Log.w(TAG, "Waring! Field info not found.(method:" + method + ")");
                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                        return;
                    }

                    FieldInfo fieldInfo = action.getFieldInfoList().get(1);
                    fieldInfo.setValueArray(res.getData().getPlaceHolder().get(0).getValueArray());

                    transferData = TransferDataHelper.toSetPlaceHolder(formId, fieldInfo);
                }
            } else {
                // Unknown method names are skipped so that the rest of the run continues.
                Log.w(TAG, "Waring! Not supported action method:" + method);
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                return;
            }

            // Only the synchronous cases that set transferData reach this point; the early returns
            // above have already posted their own message.
            transferDataList.add(transferData);
            handler.sendEmptyMessage(MSG_PROCESS_NEXT);
        }
    }

    /**
     * Asks the engine for the document's set-value-to-terminal methods and turns them into
     * empty-valued fields. SetValueToTerminalMethodHandler then fills those fields through the
     * adapter. A failure at either stage is logged and the run moves on, so this step never stops
     * the sequence.
     */
    private void processSetValueToTerminal(final String formId, final ArrayList<TransferData> transferDataList) {
        engine.setValueToTerminalActions(documentId, new UseCase.UseCaseCallback<SetValueToTerminalActions.ResponseValue>() {
            @Override
            public void onSuccess(SetValueToTerminalActions.ResponseValue response) {
                ArrayList<SetValueToTerminalMethod> tagSetValueToTerminalDataList = response.getSetValueToTerminalMethodList();
                ArrayList<FieldInfo> fieldInfoList = toFieldInfoList(formId, tagSetValueToTerminalDataList);

                SetValueToTerminalMethodHandler setValueToTerminalMethodHandler = new SetValueToTerminalMethodHandler(engine);
                setValueToTerminalMethodHandler.handleSetValueToTerminalMethod(formId, fieldInfoList, tagSetValueToTerminalDataList, adapter, new SetValueToTerminalMethodHandler.Callback() {
                    @Override
                    public void onResult(String screenId, ArrayList<FieldInfo> fieldInfoList) {
                        // The TransferData is addressed to the screenId reported by the terminal
                        // handler, not to formId.
                        TransferData transferData = TransferDataHelper.toSetTerminalValues(screenId, fieldInfoList);
                        transferDataList.add(transferData);

                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.w(TAG, "Waring! callSetValueToTerminal error!");
                        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                Log.w(TAG, "Waring! callSetValueToTerminal error!");
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }

            // Builds one FieldInfo per method from its terminal field id, with an empty value, and
            // sets the id passed in as each field's document id. A null list gives an empty
            // result.
            private ArrayList<FieldInfo> toFieldInfoList(String documentId, ArrayList<SetValueToTerminalMethod> tagSetValueToTerminalDataList) {
                ArrayList<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>();
                if (tagSetValueToTerminalDataList != null) {
                    for (SetValueToTerminalMethod data : tagSetValueToTerminalDataList) {
                        FieldInfo fieldInfo = new FieldInfo();
                        fieldInfo.setDocumentId(documentId);
                        fieldInfo.setFieldId(data.getT_fieldId());
                        fieldInfo.setValue("");
                        fieldInfoList.add(fieldInfo);
                    }
                }
                return fieldInfoList;
            }
        });
    }

    /**
     * Loads the forms through the engine under documentId. On success only the first FormInfo is
     * announced as an added form; on failure the stack trace is printed and the run continues
     * without a TransferData.
     */
    private void loadForms(final String formId, final ArrayList<FormInfo> formInfos, final ArrayList<TransferData> transferDataList) {
        engine.loadForms(documentId, formInfos, new UseCase.UseCaseCallback<LoadForms.ResponseValue>() {
            @Override
            public void onSuccess(LoadForms.ResponseValue response) {
                transferDataList.add(TransferDataHelper.toAddForm(formId, formInfos.get(0)));
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }

            @Override
            public void onError(Exception exception) {
                Log.e(TAG, "Waring! loadforms error!");
                exception.printStackTrace();
                handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            }
        });
    }

    /**
     * Builds the argument array with args[0] set to firstArgument and the parameter fields'
     * current values after it, then runs the first script.
     */
    private void executeJavaScriptWithFields(String firstArgument, final ArrayList<FieldInfo> fieldInfoList,
                                             final ArrayList<JavaScript> javaScripts, final JavaScriptManager2.JavaScriptResultCallback callback) {

        if (!isJavaScriptAvailable(javaScripts)) {
            Log.e(TAG, "javascripts is not available");
            return;
        }

        String functionName = getFunctionName(javaScripts);
        int argCount = getJavaScriptArgCount(javaScripts);
        // The array length comes from the script's declared argument count, not from the number of
        // fields.
        String[] args = new String[argCount];
        args[0] = firstArgument;

        // When the field values cannot be read, the script is skipped and the run advances.
        if (fillJavaScriptArgs(fieldInfoList, fieldInfoList.size(), args, 1)) {
            javaScriptManager.execute(javaScripts.get(0), args, callback);
        } else {
            handler.sendEmptyMessage(MSG_PROCESS_NEXT);
        }
    }

    /**
     * Runs the first script, taking argument i from field i's current value for each i below the
     * script's declared argument count. When the script is missing or the values cannot be read,
     * the script is skipped, the run advances and the callback is not called.
     */
    private void executeJavaScript(final ArrayList<FieldInfo> fieldInfoList,
                                   final ArrayList<JavaScript> javaScripts, final JavaScriptManager2.JavaScriptResultCallback callback) {

        if (!isJavaScriptAvailable(javaScripts)) {
            Log.e(TAG, "javascripts is not available");
            handler.sendEmptyMessage(MSG_PROCESS_NEXT);
            return;
        }

        String functionName = getFunctionName(javaScripts);
        int argCount = getJavaScriptArgCount(javaScripts);
        String[] args = new String[argCount];

        if (fillJavaScriptArgs(fieldInfoList, argCount, args, 0)) {
            javaScriptManager.execute(javaScripts.get(0), args, callback);
        } else {
            handler.sendEmptyMessage(MSG_PROCESS_NEXT);
        }
    }

    private boolean isJavaScriptAvailable(ArrayList<JavaScript> javaScripts) {
        // A null or empty list counts as having no script.
        if (javaScripts == null || javaScripts.size() == 0) {
            Log.w(TAG, "JavaScript is not defined in Condition tag. return false.");
            return false;
        }
        return true;
    }

    /**
     * Reads the fields' current values through the adapter and writes them into args starting at
     * argOffset; with argOffset 1 and values x and y, args becomes [first, x, y]. It returns false
     * only when the adapter returns nothing. A missing field is logged and leaves its slot null,
     * and true is still returned.
     */
    private boolean fillJavaScriptArgs(ArrayList<FieldInfo> fieldInfos, int argCount, String[] args, int argOffset) {
        TransferData requestData = TransferDataHelper.toRequestValue(formId, fieldInfos);
        TransferData valuesData = adapter.getFieldInfos(requestData);
        if (valuesData == null) {
            Log.w(TAG, "Can't get field Infos needed for Javascript function arguments. return false.");
            return false;
        }

        ArrayList<FieldInfo> fieldList = valuesData.getData().getFields();
        for (int i = 0; i < argCount; i++) {
            try {
                args[i + argOffset] = fieldList.get(i).getValue();
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                Log.w(TAG, "Not match Javascript function argument. return false.");
            }
        }
        return true;
    }

    private String getFunctionName(ArrayList<JavaScript> javaScripts) {
        return javaScripts.get(0).getJavaScriptFunctionName();
    }

    /**
     * Drops the callback, the adapter and both run lists. The actions list is the caller's own
     * object and is emptied too, and the list given to onResult is emptied afterwards, so a
     * Callback that keeps it must copy it inside onResult.
     */
    private void reset() {
        callback = null;
        adapter = null;
        if (actions != null) {
            actions.clear();
            actions = null;
        }
        if (transferDataList != null) {
            transferDataList.clear();
            transferDataList = null;
        }
    }

    private int getJavaScriptArgCount(ArrayList<JavaScript> javaScripts) {
        return javaScripts.get(0).getJavaScriptArgCount();
    }

    /**
     * Delivers the results before resetting; the order matters because reset empties the very list
     * being delivered.
     */
    private void finish(ArrayList<TransferData> transferDataList) {
        if (callback != null) {
            callback.onResult(transferDataList);
        }
        reset();
    }

    /**
     * Starts a run. All state is stored before the checks, and with no adapter or no actions the
     * method returns without posting, so neither Callback method is called. An instance runs one
     * sequence at a time, and a second call before finish replaces the stored state.
     */
    public void handleActions(final String documentId, final String formId, final ArrayList<Action> actions,
                              final String firstArgument, final String fieldValue,
                              final BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter, final Callback callback) {
        this.callback = callback;
        this.adapter = adapter;
        this.actions = actions;
        this.formId = formId;
        this.documentId = documentId;
        // Starting at -1 makes the first MSG_PROCESS_NEXT move to action 0.
        this.actionIndex = -1;
        // Each run collects its results into a new list.
        this.transferDataList = new ArrayList<TransferData>();
        this.fieldValue = fieldValue;
        this.firstArgument = firstArgument;

        if (adapter == null) {
            Log.w(TAG, "IBusinessLogicEngineAdapter is not set.");
            return;
        }

        if (actions == null || actions.size() == 0) {
            Log.w(TAG, "Action is empty");
            return;
        }

        handler.sendEmptyMessage(MSG_PROCESS_NEXT);
    }

}
