/*
 * Fills terminal-side field values one field at a time and reports the updated list, with the
 * screen id, to a Callback. handleSetValueToTerminalMethod stores its inputs, builds one
 * placeholder FieldInfo per method when the field list is empty, and posts the first message. The
 * main-looper Handler then walks fieldInfos by currentIndex and calls processField. processField
 * finds the method for the field's id, asks the adapter for values synchronously and optionally
 * runs the method's JavaScript. It then writes the value into that FieldInfo and posts the next
 * message. notifyResult or reportError ends the run and calls reset.
 */
package com.selberia.businesslogic.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.JavaScript;
import com.selberia.businesslogic.data.SetValueToTerminalMethod;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.engine.BusinessLogicEngine;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;

import java.util.ArrayList;

/**
 * <h1>SetValueToTerminalMethodHandler.java</h1>
 */
public class SetValueToTerminalMethodHandler {
    private static final String TAG = SetValueToDocumentMethodHandler.class
            .getName();

    /**
     * onResult receives the caller's own field list with values filled in; onError is called only
     * when no adapter is given.
     */
    public interface Callback {
        void onResult(String screenId, ArrayList<FieldInfo> transferDataList);
        void onError(Exception e);
    }

    private static final int MSG_NEXT_METHOD = 1;

    private JavaScriptManager2 javaScriptManager;

    private BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter;

    private Callback callback;
    private ArrayList<SetValueToTerminalMethod> methods;

    private String screenId;

    private int currentIndex;
    private ArrayList<FieldInfo> fieldInfos;

    /**
     * Walks fieldInfos rather than methods, so a method whose target id matches no field is never
     * run; posting on the main looper keeps each step on the main thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEXT_METHOD:
                    // Ends once the last field has been handled; with 2 fields, that is after
                    // index 1.
                    if (currentIndex >= fieldInfos.size() - 1) {
                        // 処理を行う対象が無い場合
                        notifyResult(screenId, fieldInfos);
                    } else {
                        // 処理を行う対象有る場合は処理を続ける
                        FieldInfo nextScreenInfo = fieldInfos
                                .get(++currentIndex);
                        processField(screenId, nextScreenInfo);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 端末側の項目を取得する
     */
    public void handleSetValueToTerminalMethod(String screenId,
                                               ArrayList<FieldInfo> fieldInfos,
                                               ArrayList<SetValueToTerminalMethod> methods,
                                               BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter, Callback callback) {

        this.callback = callback;
        this.adapter = adapter;
        this.fieldInfos = fieldInfos;
        this.methods = methods;
        this.screenId = screenId;
        currentIndex = -1;

        // パラメータチェック
        if (adapter == null) {
            Log.w(TAG, "IBusinessLogicEngineAdapter is not set.");
            reportError(new IllegalArgumentException("IBusinessLogicEngineAdapter is not set."));
            return;
        }
        if (this.methods == null || this.methods.size() == 0) {
            notifyResult(this.screenId,this.fieldInfos);
            return;
        }
        // Each new field carries only the method's target field id, and the entries are added to
        // the caller's list itself, which must be non-null here.
        if (this.fieldInfos.size() == 0) {
            for (SetValueToTerminalMethod method : methods) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.setFieldId(method.getT_fieldId());
                this.fieldInfos.add(fieldInfo);
            }
        }

        messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
    }

    public SetValueToTerminalMethodHandler(BusinessLogicEngineInterface blei) {
        javaScriptManager = ((BusinessLogicEngine)blei).getJavaScriptManager();
    }

    /**
     * Returns the first method whose target field id matches ignoring case, or null for an empty
     * id or no match.
     */
    private SetValueToTerminalMethod findMethod(String fieldId) {

        if (TextUtils.isEmpty(fieldId)){
            return null;
        }
        for (SetValueToTerminalMethod method : methods) {
            if(fieldId.equalsIgnoreCase(method.getT_fieldId())){
                return method;
            }
        }
        return null;
    }

    private void reportError(Exception e) {
        if (callback !=null){
            callback.onError(e);
        }
        reset();

    }

    private void processField(String screenId, FieldInfo fieldInfo) {
        String t_fieldId = fieldInfo.getFieldId();
        SetValueToTerminalMethod method = findMethod(t_fieldId);
        // A field with no method keeps its current value.
        if (method == null) {
            Log.d(TAG, "Warning! Can't find SetValueToTerminalMethod that field id \"" + t_fieldId + "\"");
            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
            return;
        }
        // The request lists the method's own fields, and the adapter answers synchronously on the
        // main thread.
        TransferData requestValueData = TransferDataHelper.toRequestValue(screenId, method.getFieldInfoList());
        TransferData resultData = adapter.getFieldInfos(requestValueData);
        ArrayList<FieldInfo> result = resultData == null ? null : resultData.getData().getFields();
        if (!Utils.isEmpty(result)) {
            JavaScript js;
            if ((js = method.getJavaScript()) != null) {
                // The array size comes from the script's declared argument count, not from the
                // number of returned fields.
                String[] args = new String[js.getJavaScriptArgCount()];
                fillArguments(result, args);

                // JavaScript実行 (結果コールバック)
                javaScriptManager.execute(js, args,
                        new JavaScriptManager2.JavaScriptResultCallback() {
                        @Override
                            public void onResult(JavaScriptManager2.JavaScriptResult result) {
                            // The raw script result, not the parsed values, becomes the field
                            // value.
                            fieldInfo.setValue(result.rawResultMessage);
                            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
                        }
                    });
            }else{
                // Without a script, only the first returned field's value is used.
                fieldInfo.setValue(result.get(0).getValue());
                messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
            }

        }else {
            // A null or empty reply leaves the field unchanged.
            messageHandler.sendEmptyMessage(MSG_NEXT_METHOD);
        }
    }

    /**
     * 本クラス及びメインスレッドで処理をした結果をクライアントが実装した {@link Callback#onResult(String,ArrayList)}
     * を呼び出して通知する
     */
    private void notifyResult(String screenId, ArrayList<FieldInfo> fieldInfos) {
        if (callback != null) {
            callback.onResult(screenId, fieldInfos);
        }
        reset();
    }

    /**
     * Empties the caller's method list; fieldInfos is kept, so the list given to onResult still
     * holds its values.
     */
    private void reset() {
        callback = null;
        adapter = null;
        if (methods != null) {
            methods.clear();
            methods = null;
        }
    }

    /**
     * Copies returned values into args by position. If the reply is shorter, filling stops at the
     * first missing index: with 3 arguments and 2 fields, args[0] and args[1] are set and args[2]
     * stays null.
     */
    private void fillArguments(ArrayList<FieldInfo> result, String[] args) {
        try {
            for (int i = 0; i < args.length; i++) {
                args[i] = result.get(i).getValue();
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            Log.e(TAG, "Not match Javascript function argument.");
        }
    }

}
