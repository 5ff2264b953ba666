/*
 * Defines the contract between the business-logic engine and its host: the request methods a
 * concrete engine implements, plus the callback and adapter the host supplies. Results and errors
 * flow back through IBusinessLogicEngineCallback. IBusinessLogicEngineAdapter lets the engine
 * fetch current field values from the host. Both are plain settable fields with no null checks, so
 * the host sets them before issuing requests.
 */
package com.selberia.businesslogic.engine;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.usecase.LoadForms;
import com.selberia.businesslogic.usecase.SetValueToTerminalActions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class that holds the host's callback and adapter and declares every request an engine must
 * support.
 */
public abstract class BusinessLogicEngineInterface {

    /**
     * Host-side receiver for engine results. Implementations are invoked from use-case and handler
     * callbacks.
     */
    public interface IBusinessLogicEngineCallback {

        void onReceiveTransferData(TransferData transferData);

        void onReceiveTransferDataList(ArrayList<TransferData> transferDataList);

        void onBusinessLogicError(Exception e);

        void onBusinessLogicLoadSuccess(String businessLogicId, String businessLogicXmlFileName, ArrayList<String> forms);

        /**
         * BusinessLogicEngine calls this before running matched reaction rules and pairs it with
         * onReactionRuleEnd when the run finishes or fails.
         */
        void onReactionRuleStart();

        void onReactionRuleEnd();

        void onEccPages(ArrayList<EccCodeData> eccCodeDataList);
    }

    /**
     * Host-side lookup that the engine queries for current field data.
     */
    public interface IBusinessLogicEngineAdapter {

        /**
         * Called synchronously by the engine. A null return is treated as no fields found.
         */
        TransferData getFieldInfos(TransferData transferData);
    }

    /**
     * Null until setCallback is called. getCallback returns it as is.
     */
    private IBusinessLogicEngineCallback callback;
    /**
     * Null until setAdapter is called. Handlers and simpleForm use it through getAdapter.
     */
    private IBusinessLogicEngineAdapter adapter;

    public abstract void SetValueToDocumentMethods(String businessLogicId, TransferData transferData);

    public abstract void eccPages(String businessLogicId, HashMap<String, String> applyPagesMap);

    public IBusinessLogicEngineAdapter getAdapter() {
        return adapter;
    }

    public IBusinessLogicEngineCallback getCallback() {
        return callback;
    }

    public abstract void loadBusinessLogic(String businessLogicXmlFileName, ArrayList<String> forms);

    public abstract void loadForms(String businessLogicXmlFileName, TransferData transferData);

    public abstract void loadForms(String businessLogicXmlFileName, ArrayList<FormInfo> formInfoList, UseCase.UseCaseCallback<LoadForms.ResponseValue> callback);

    public abstract void openForms(String businessLogicXmlFileName, ArrayList<String> formIds);

    public abstract void processAfterFormLoadComplete(String businessLogicXmlFileName, TransferData transferData);

    public abstract void reactionRules(String businessLogicXmlFileName, TransferData transferData);

    public void setAdapter(IBusinessLogicEngineAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCallback(IBusinessLogicEngineCallback callback) {
        this.callback = callback;
    }

    public abstract void setValueToTerminalActions(String businessLogicId, UseCase.UseCaseCallback<SetValueToTerminalActions.ResponseValue> callback);

    public abstract void setValueToTerminalActions(String businessLogicId, TransferData transferData);

    public abstract void simpleForm(String businessLogicXmlFileName, TransferData transferData);

    public abstract void simpleFormComplete(String businessLogicXmlFileName, TransferData transferData);


}
