/*
 * Runs a list of reactions in order on the main looper. Each reaction's conditions go through
 * ConditionHandler. On success, its actions go through ActionHandler and their result data is
 * passed to the callback; on failure, its else reaction is run by a separate nested
 * ReactionHandler whose completion resumes this list. Every step ends by posting
 * MSG_NEXT_REACTION, which advances the index until the list is exhausted and the end is reported.
 * An error from conditions or actions is passed on and stops the run, since nothing posts the next
 * step after it.
 */
package com.selberia.businesslogic.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selberia.businesslogic.data.Reaction;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;

import java.util.ArrayList;

public class ReactionHandler {

    private static final String logTag = ReactionHandler.class.getName();

    // MsgWhat
    private static final int MSG_NEXT_REACTION = 1;

    //// Vars ////////////////////////////////////////////////////////////////

    private Callback callback;

    /**
     * Non-null only for a nested else run; it is how the parent learns that the nested run has
     * finished.
     */
    private ReactionCompleteCallback completeCallback;

    private ArrayList<Reaction> reactions;
    private String targetId;
    private String sourceId;
    private String defaultValue;
    private BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter;
    private ConditionHandler conditionHandler;
    private ActionHandler actionHandler;
    private BusinessLogicEngineInterface engine;
    /**
     * Index of the next reaction to process; handleReactions sets it to 0.
     */
    private int reactionIndex;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_NEXT_REACTION:
                    // Reached when the list is exhausted, or at once for a null or empty list. A
                    // nested else run reports a not-complete result and then resumes its parent; a
                    // top-level run reports isComplete true.
                    if (reactions == null || reactionIndex >= reactions.size()) {
                        if (completeCallback != null) {
                            notifyResult(false, false, null);
                            completeCallback.onCompleteReaction();
                        } else {
                            notifyResult(true, false, null);
                        }
                        reset();
                        return;
                    }

                    Reaction reaction = reactions.get(reactionIndex);
                    // The index is advanced before processing, so the message posted when this
                    // reaction finishes moves on to the next one.
                    reactionIndex++;
                    processReaction(reaction);
                    break;
            }
        }
    };

    /**
     * Lets a nested else run resume the parent's list once it finishes.
     */
    public interface ReactionCompleteCallback {
        void onCompleteReaction();
    }

    //// Initialize //////////////////////////////////////////////////////////

    public ReactionHandler(BusinessLogicEngineInterface engine) {
        this.engine = engine;
        // Each instance owns its own condition and action handlers, which keep per-run state in
        // fields.
        conditionHandler = new ConditionHandler(engine);
        actionHandler = new ActionHandler(engine);
    }

    /**
     * Unlike ConditionHandler, reporting here does not reset; state is cleared only when the list
     * finishes, and completeCallback is left set.
     */
    private void reset() {
        callback = null;
        adapter = null;
        targetId = "";
        sourceId = "";
        defaultValue = "";
        if (reactions != null) {
            reactions.clear();
            reactions = null;
        }
    }

    //// Private /////////////////////////////////////////////////////////////

    private void processReaction(final Reaction reaction) {
        // Conditions are checked with targetId as the source id for field lookups. The message of
        // the passing condition is forwarded to the actions.
        conditionHandler.checkConditions(targetId, defaultValue, reaction.getConditions(), adapter, new ConditionHandler.Callback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    // A passing reaction with no actions falls through to the next reaction.
                    if (!reaction.getActions().isEmpty()) {
                        executeActions(reaction, message, defaultValue);
                        return;
                    }
                } else {
                    final Reaction elseReaction = reaction.getElseReaction();
                    if (elseReaction != null) {
                        ArrayList<Reaction> reactions = new ArrayList<>();
                        reactions.add(elseReaction);
                        // A separate instance keeps the else run's index and fields apart from
                        // this run's. It shares the callback, so its action results reach the same
                        // listener.
                        new ReactionHandler(engine).handleReactions(sourceId, targetId, defaultValue, reactions, adapter, callback, new ReactionCompleteCallback() {
                            @Override
                            public void onCompleteReaction() {
                                handler.sendEmptyMessage(MSG_NEXT_REACTION);
                            }
                        });
                        return;
                    }
                }
                handler.sendEmptyMessage(MSG_NEXT_REACTION);
            }

            @Override
            public void onError(Exception exception) {
                // No next step is posted and state is not reset, so the run stops here.
                notifyError(exception);
            }
        });
    }

    private void executeActions(Reaction reaction, String conditionMessage, String defaultValue) {
        actionHandler.handleActions(sourceId, targetId, reaction.getActions(), defaultValue, conditionMessage, adapter, new ActionHandler.Callback() {
            @Override
            public void onError(Exception exception) {
                notifyError(exception);
            }

            @Override
            public void onResult(ArrayList<TransferData> resultDataList) {
                // Each action batch is reported as not complete; isTransferData is true only when
                // the list has entries.
                if (resultDataList == null || resultDataList.size() == 0) {
                    notifyResult(false, false, null);
                } else {
                    notifyResult(false, true, resultDataList);
                }
                handler.sendEmptyMessage(MSG_NEXT_REACTION);

            }
        });
    }

    private void notifyError(Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        }
    }

    private void notifyResult(boolean isComplete, boolean isTransferData, ArrayList<TransferData> transferDataList) {
        if (callback != null) {
            callback.onResult(isComplete, isTransferData, transferDataList);
        }
    }

    //// Public //////////////////////////////////////////////////////////////

    public void handleReactions(String sourceId, String targetId, String defaultValue, ArrayList<Reaction> reactions, BusinessLogicEngineInterface.IBusinessLogicEngineAdapter adapter, Callback callback, ReactionCompleteCallback completeCallback) {
        // The fields are overwritten, so a new call replaces any run in progress on this instance.
        this.callback = callback;
        this.adapter = adapter;
        this.reactions = reactions;
        this.targetId = targetId;
        this.sourceId = sourceId;
        this.defaultValue = defaultValue;
        reactionIndex = 0;
        this.completeCallback = completeCallback;

        // An empty list is only logged; the posted message still reaches the end branch, so
        // completion is reported asynchronously.
        if (reactions == null || reactions.size() == 0) {
            Log.w(logTag, "Reaction is empty.");
        }
        handler.sendEmptyMessage(MSG_NEXT_REACTION);
    }

    //// Interface ///////////////////////////////////////////////////////////

    public interface Callback {
        // Reaction complete or process.
        void onResult(boolean isComplete, boolean isTransferData, ArrayList<TransferData> transferDataList);
        /**
         * Receives failures from condition checks or actions; no further result follows from that
         * run.
         */
        void onError(Exception exception);
    }
}
