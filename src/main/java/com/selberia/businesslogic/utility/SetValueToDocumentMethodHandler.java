/*
 * Runs a list of SetValueToDocumentMethod steps one at a time, collects the TransferData they
 * produce and hands the whole list to a Callback. handleSetValueToDocumentMethod stores its inputs
 * in instance fields and posts the first message. The main-looper Handler then picks the next
 * method by currentIndex and calls processMethod. processMethod dispatches on the method type and
 * posts the next message once its own work, or its JavaScript or reaction callback, is done. The
 * run ends in notifyResult or reportError, and both call reset. Calling
 * handleSetValueToDocumentMethod again while a run is pending overwrites the shared fields, so the
 * pending steps continue with the new inputs.
 */
package com.selberia.businesslogic.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.JavaScript;
import com.selberia.businesslogic.data.SetValueToDocumentMethod;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.engine.BusinessLogicEngine;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;

import java.util.ArrayList;

/**
 * <h1>SetValueToDocumentMethodHandler.java</h1>
 */
public class SetValueToDocumentMethodHandler {
    private static final String TAG = SetValueToDocumentMethodHandler.class
            .getName();

    /**
     * Receives the outcome of one run: onResult with the collected TransferData, or onError, which
     * is called only when no adapter is given.
     */
    public interface Callback {
        void onResult(ArrayList<TransferData> transferDataList);
        void onError(Exception e);
    }

    /**
     * The only message code the Handler reacts to; each one means the previous step has finished
     * and the next may start.
     */
    private static final int MSG_NEXT_METHOD = 1;

    /**
     * Runs a step's JavaScript with a field value and answers through a callback; taken from the
     * engine in the constructor.
     */
    private JavaScriptManager2 javaScriptManager;

    /**
     * Evaluates the reaction list of "Reaction" steps against the source field value.
     */
    private ReactionHandler reactionHandler;

    private BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter;

    private Callback callback;
    private ArrayList<SetValueToDocumentMethod> methods;
    /**
     * Created fresh for each run; every step appends its TransferData here, and this same list is
     * passed to onResult.
     */
    private ArrayList<TransferData> transferDataList;

    private String formId;

    private String documentId;

    /**
     * Index of the method being processed; it starts at -1 so that the first message advances it
     * to 0.
     */
    private int currentIndex;
    /**
     * Fields of the document, searched by target field id to get each step's source value.
     */
    private ArrayList<FieldInfo> fieldInfos;

    /**
     * Bound to the main looper, so every step starts on the main thread even when a JavaScript or
     * reaction callback posts from elsewhere. A step that finishes at once also posts instead of
     * recursing, which keeps the stack flat across long method lists.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT_METHOD:
                    // With 3 methods, the first message checks -1 >= 2, which is false, so
                    // methods[0] runs. After methods[2] finishes, 2 >= 2 is true and the result is
                    // sent.
                    if (currentIndex >= methods.size() - 1) {
                        // 処理を行う対象が無い場合
                        notifyResult(transferDataList);
                    } else {
                        // 処理を行う対象有る場合は処理を続ける
                        SetValueToDocumentMethod nextMethod = methods
                                .get(++currentIndex);
                        processMethod(formId, nextMethod, transferDataList);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * SetValueToDocumentMethod を順に処理し、結果の TransferData を通知する<br/>
     */
    public void handleSetValueToDocumentMethod(String documentId, String formId,
                                               ArrayList<FieldInfo> fieldInfos, ArrayList<SetValueToDocumentMethod> methods,
                                               BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter, Callback callback) {

        this.callback = callback;
        this.adapter = adapter;
        this.fieldInfos= fieldInfos;
        this.methods = methods;
        this.documentId = documentId;
        this.formId = formId;
        // Resetting the index and creating a new result list here lets one instance serve
        // consecutive runs.
        currentIndex = -1;
        transferDataList = new ArrayList<>();

        // パラメータチェック
        if (adapter == null) {
            // The fields are already assigned at this point. With no adapter, the run ends here
            // and onError is called. With a null or empty method list, onResult gets an empty list.
            Log.w(TAG, "IBusinessLogicEngineAdapter is not set.");
            reportError(new IllegalArgumentException("IBusinessLogicEngineAdapter is not set."));
            return;
        }
        if (this.methods == null || this.methods.size() == 0) {
            Log.d(TAG, "SetValueToDocumentMethods is empty");
            notifyResult(transferDataList);
            return;
        }

        // Processing is asynchronous: this method returns before the first step runs, and the
        // result arrives later through the callback.
        messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
    }

    /**
     * The engine must be a BusinessLogicEngine, as the cast needs its JavaScriptManager2; the same
     * engine backs the ReactionHandler.
     */
    public SetValueToDocumentMethodHandler(BusinessLogicEngineInterface blei) {
        javaScriptManager = ((BusinessLogicEngine)blei).getJavaScriptManager();
        reactionHandler = new ReactionHandler(blei);
    }

    /**
     * Returns the first field whose id equals fieldId ignoring case, or null when the list is null
     * or empty or nothing matches.
     */
    private FieldInfo findFieldInfo(final String fieldId) {
        if (Utils.isEmpty(fieldInfos)){
            return null;
        }
        for (FieldInfo field: fieldInfos) {
            if(fieldId.equalsIgnoreCase(field.getFieldId())){
                return field;
            }
        }
        return null;
    }

    /**
     * State is cleared after the callback, so a run that ends here leaves nothing behind for a
     * later one.
     */
    private void reportError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
        reset();
    }

    /**
     * Each branch must end by posting MSG_NEXT_METHOD, directly or from its callback; a branch
     * that does not post stops the run with no result.
     */
    private void processMethod(final String formId, final SetValueToDocumentMethod method, final ArrayList<TransferData> transferDataList)
    {
        String methodType = method.getMethod();
        String t_fieldId = method.getT_fieldId();

        // The field named by t_fieldId supplies the source value; if it is missing, the step is
        // skipped without output.
        if ("SetValueToDocument".equals(methodType)) {
            FieldInfo field = findFieldInfo(t_fieldId);
            if (field == null) {
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                return;
            }
            JavaScript js = method.getJavaScript();
            if (js != null) {

                // The script receives the source value, and its parsed values are assigned to the
                // step's target fields by position.
                javaScriptManager.execute(js, field.getValue(),
                        new JavaScriptManager2.JavaScriptResultCallback() {
                        @Override
                            public void onResult(JavaScriptManager2.JavaScriptResult result) {
                            String[] jsResultValues = result.parsedMessage;
                            ArrayList<FieldInfo> fields = method.getFieldInfoList();
                            int loopSize = 0;
                            // Both branches give the smaller of the two counts; a mismatch only
                            // adds a warning. For example, 3 script values and 2 target fields set
                            // the 2 fields and drop the third value.
                            if(jsResultValues.length == fields.size()){
                                loopSize = jsResultValues.length;
                            } else {
                                loopSize = Math.min(jsResultValues.length, fields.size());
                                Log.w(TAG, "Warning! Not match jsResultValues and target field size." );
                            }
                            for(int i=0; i<loopSize; i++){
                                fields.get(i).setValue(jsResultValues[i]);
                            }
                            // All target fields of one step go into a single TransferData.
                            TransferData data = TransferDataHelper.toSetValues(formId, fields);
                            transferDataList.add(data);
                            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                        }
                    });
            } else {
                // Without a script, every target field copies the source field's value unchanged.
                ArrayList<FieldInfo> fields = method.getFieldInfoList();
                for(FieldInfo toField: fields){
                    toField.setValue(field.getValue());
                }
                TransferData data = TransferDataHelper.toSetValues(formId, fields);
                transferDataList.add(data);
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
            }
        } else if ("Reaction".equals(methodType)) {
            // The source value is checked against the step's reactions; a missing source field
            // skips the step.
            FieldInfo f = findFieldInfo(t_fieldId);
            if (f != null) {
                reactionHandler.handleReactions(documentId, formId, f.getValue(), method.getReactionList(), adapter, new ReactionHandler.Callback() {
                    @Override
                    public void onResult(boolean isComplete,
                                         boolean isTransferData,
                                         ArrayList<TransferData> resultList) {
                        // Results are added only when flagged as transfer data, and the run moves
                        // on only once isComplete is true, so several callbacks may add data
                        // before the step ends.
                        if (isTransferData) {
                            transferDataList.addAll(resultList);
                        }
                        if (isComplete) {
                            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                        }
                    }

                    // An error from the reactions is not passed to the caller; the run continues
                    // with the next step.
                    @Override
                    public void onError(Exception e){
                        messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                    }
                },null);
            } else {
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
            }
        } else if ("SetPlaceHolder".equals(methodType)) {
            // Mirrors SetValueToDocument, but writes each value as a one-element value array and
            // emits one TransferData per target field rather than one per step.
            FieldInfo field = findFieldInfo(t_fieldId);
            if (field == null) {
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                return;
            }
            JavaScript js = method.getJavaScript();
            if (js != null) {
                // JavaScript実行 (結果コールバック)
                javaScriptManager.execute(js, field.getValue(),
                        new JavaScriptManager2.JavaScriptResultCallback() {
                            @Override
                            public void onResult(JavaScriptManager2.JavaScriptResult result) {
                                String[] jsResultValues = result.parsedMessage;
                                ArrayList<FieldInfo> fields = method.getFieldInfoList();

                                int loopSize;
                                if (jsResultValues.length == fields.size()) {
                                    loopSize = jsResultValues.length;
                                } else {
                                    loopSize = Math.min(jsResultValues.length,
                                            fields.size());
                                    Log.w(TAG,
                                            "Warning! Not match jsResultValues and target field size.");
                                }
                                for (int i = 0; i < loopSize; i++) {
                                    FieldInfo field = fields.get(i);
                                    ArrayList<String> values = new ArrayList<>();
                                    values.add(jsResultValues[i]);
                                    field.setValueArray(values);
                                    TransferData data = TransferDataHelper.toSetPlaceHolder(formId, field);
                                    transferDataList.add(data);
                                }
                                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                            }
                        });
            } else {
                ArrayList<FieldInfo> fields = method.getFieldInfoList();
                for (FieldInfo toField : fields) {
                    ArrayList<String> values = new ArrayList<>();
                    values.add(field.getValue());
                    toField.setValueArray(values);
                    TransferData data = TransferDataHelper.toSetPlaceHolder(
                            formId, toField);
                    transferDataList.add(data);
                }
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
            }
        } else if ("Set_EDS_INFO_DATA".equals(methodType)) {
            // 処理なしで次へ進む
            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);

        } else {
            // Unknown method types are skipped, so one unexpected entry does not stop the
            // sequence.
            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
        }
    }

    /**
     * 本クラス及びメインスレッドで処理をした結果をクライアントが実装した {@link Callback#onResult(ArrayList)}
     * を呼び出して通知する
     */
    private void notifyResult(final ArrayList<TransferData> dataList) {
        // reset runs right after onResult returns and clears the very list that was passed in, so
        // a callback that keeps the data must copy it before returning.
        if (callback != null) {
            callback.onResult(dataList);
        }
        reset();
    }

    /**
     * Clears methods and transferDataList in place, so the caller's method list is emptied too.
     * fieldInfos, formId, documentId and currentIndex keep their values until the next run
     * overwrites them.
     */
    private void reset() {
        callback = null;
        adapter = null;
        if (methods != null) {
            methods.clear();
            methods = null;
        }
        if (transferDataList != null) {
            transferDataList.clear();
            transferDataList = null;
        }
    }
}
