/*
 * Evaluates an ordered list of conditions one at a time on the main looper and reports whether any
 * of them passes. checkConditions stores the run's state in fields and posts MSG_CHECK_NEXT. Each
 * check builds arguments from the default value or from adapter field values, runs the condition's
 * first script through JavaScriptManager2, and gets its outcome back as MSG_HANDLE_RESULT. The
 * first condition whose script yields true ends the run with success; a failing or unrunnable
 * condition moves the run to the next one, and failure is reported after the last. Reporting hands
 * the outcome to the callback and then clears the run's state.
 */
package com.selberia.businesslogic.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selberia.businesslogic.data.Condition;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.JavaScript;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.engine.BusinessLogicEngine;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;

import java.util.ArrayList;

public class ConditionHandler {

    private static final String logTag = ConditionHandler.class.getName();

    // MsgWhat
    private static final int MSG_CHECK_NEXT = 1;
    private static final int MSG_HANDLE_RESULT = 2;

    //// Vars ////////////////////////////////////////////////////////////////

    private Callback callback;

    private ArrayList<Condition> conditions;
    private String defaultValue;
    private BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter;
    private JavaScriptManager2 javaScriptManager;
    /**
     * Position of the condition being evaluated; both message branches read it to decide between
     * advancing and reporting failure.
     */
    private int conditionIndex;
    private String sourceId;

    /**
     * Bound to the main looper, so every step of a run, including the script results handed back
     * to it, is processed on the main thread one message at a time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_CHECK_NEXT:
                    // reset() nulls the list once a result has been reported, so a check message
                    // still queued after that is ignored.
                    if (conditions == null) {
                        return;
                    }

                    Condition condition = conditions.get(conditionIndex);
                    // A true return means the script was handed to the runner and its outcome is
                    // expected as MSG_HANDLE_RESULT; false means the condition could not be run
                    // and counts as failed right here.
                    if (executeJavaScript(condition.getFieldInfoList(), condition.getJavaScriptList())) {
                        return;
                    }

                    if (conditionIndex >= conditions.size() - 1) { // Last condition.
                        notifyResult(false, null);
                    } else {
                        conditionIndex++;
                        handler.sendEmptyMessage(MSG_CHECK_NEXT);
                    }
                    break;
                case MSG_HANDLE_RESULT:
                    JavaScriptManager2.JavaScriptResult result = (JavaScriptManager2.JavaScriptResult)msg.obj;
                    // Conditions are alternatives: the first true result finishes the run. A raw
                    // result "true|Approved" splits into ["true", "Approved"], so "Approved"
                    // becomes the message; a bare "true" gives a null message.
                    if (result.result) {
                        if (result.parsedMessage.length > 1) {
                            notifyResult(true, result.parsedMessage[1]);
                        } else {
                            notifyResult(true, null);
                        }
                    } else {
                        // With three conditions, a false result at index 1 posts a check for index
                        // 2, while a false result at index 2 reports failure.
                        if (conditionIndex >= conditions.size() - 1) { // Last condition.
                            notifyResult(false, null);
                        } else {
                            conditionIndex++;
                            handler.sendEmptyMessage(MSG_CHECK_NEXT);
                        }

                    }
                    break;
            }
        }
    };

    //// Initialize //////////////////////////////////////////////////////////

    public ConditionHandler(BusinessLogicEngineInterface engine) {
        // The engine must be a BusinessLogicEngine, because the cast is how the shared script
        // runner is obtained.
        this.javaScriptManager = ((BusinessLogicEngine)engine).getJavaScriptManager();
    }

    /**
     * clear() empties the very list that was passed to checkConditions, since the field holds that
     * reference rather than a copy.
     */
    private void reset() {
        callback = null;
        adapter = null;
        if (conditions != null) {
            conditions.clear();
            conditions = null;
        }
    }

    //// Private /////////////////////////////////////////////////////////////

    private void notifyError(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
        reset();
    }

    /**
     * The callback runs first and the state is cleared afterwards, so the callback still sees the
     * current fields; error reporting follows the same order.
     */
    private void notifyResult(boolean isSuccess, String message) {
        if (callback != null) {
            callback.onResult(isSuccess, message);
        }
        reset();
    }

    /**
     * Builds the argument array for the first script in the list and hands it to the runner, whose
     * callback posts the result back to the main handler. Only the first script's argument count
     * and body are used. Returns false when there is no script, when the adapter returns no field
     * values, or when the values are fewer than the arguments need.
     */
    private boolean executeJavaScript(ArrayList<FieldInfo> fieldInfoList, ArrayList<JavaScript> javaScriptList) {
        if (javaScriptList != null && javaScriptList.size() != 0) {
            //// Get request value and javascript argument value. ////

            final int argLength = javaScriptList.get(0).getJavaScriptArgCount();

            // Slots not filled below stay null.
            String[] arg = new String[argLength];

            // Type fieldInfo not exist.
            if (fieldInfoList.size() == 0) {
                // With no fields, only the first argument gets the default value.
                if (argLength > 0) {
                    arg[0] = defaultValue;
                }
            }
            // Type fieldInfo exist.
            else {
                // Field values are fetched synchronously from the adapter, using a request built
                // from the source id and the condition's field list.
                TransferData transferData = adapter.getFieldInfos(TransferDataHelper.toRequestValue(sourceId, fieldInfoList));
                if (transferData == null) {
                    Log.w(logTag, "Can't get field values. result false.\t" + fieldInfoList.toString());
                    return false;
                }

                try {
                    // Fewer fields than arguments: the first argument is the default value.
                    if (fieldInfoList.size() < argLength) {
                        ArrayList<FieldInfo> transData = transferData.getData().getFields();

                        // Example: three arguments and two fields give [defaultValue, field0,
                        // field1].
                        for (int i = 0; i < argLength; i++) {
                            if (i == 0) {
                                arg[i] = defaultValue;
                            } else {
                                arg[i] = transData.get(i - 1).getValue();
                            }
                        }
                    }
                    // Every argument is taken from the field values.
                    else {
                        ArrayList<FieldInfo> transData = transferData.getData().getFields();

                        for (int i = 0; i < argLength; i++) {
                            // Fields beyond the argument count are ignored; for example, three
                            // fields and two arguments use only field0 and field1.
                            arg[i] = transData.get(i).getValue();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Log.w(logTag, "Not match Javascript function argument. return false.");
                    return false;
                }
            }
            javaScriptManager.execute(javaScriptList.get(0), arg, new JavaScriptManager2.JavaScriptResultCallback() {
                @Override
                public void onResult(JavaScriptManager2.JavaScriptResult result) {
                    Message msg = handler.obtainMessage(MSG_HANDLE_RESULT, result);
                    handler.sendMessage(msg);
                }
            });

        } else {
            Log.w(logTag, "JavaScript is empty. result false.");
            return false;
        }

        return true;
    }

    //// Public //////////////////////////////////////////////////////////////

    public void checkConditions(String sourceId, String defaultValue, ArrayList<Condition> conditionList, BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter, Callback callback) {
        // The fields are overwritten, so starting a new check on this instance replaces any run
        // still in progress.
        this.callback = callback;
        this.adapter = adapter;
        this.conditions = conditionList;
        this.defaultValue = defaultValue;
        this.sourceId = sourceId;
        conditionIndex  = 0;

        if (adapter == null) {
            notifyError(new NullPointerException("IBusinessLogicEngineAdapter is null."));
            return;
        }

        // No conditions means the check passes. This outcome and the null-adapter error are
        // reported synchronously, before this method returns; every other outcome arrives later
        // from the main looper.
        if (conditionList == null || conditionList.size() == 0) {
            notifyResult(true, null);
            return;
        }
        handler.sendEmptyMessage(MSG_CHECK_NEXT);
    }

    //// Interface ///////////////////////////////////////////////////////////

    public interface Callback {
        /**
         * message is the second '|' segment of the passing script's result, or null.
         */
        void onResult(boolean isSuccess, String message);
        void onError(Exception exception);
    }
}
