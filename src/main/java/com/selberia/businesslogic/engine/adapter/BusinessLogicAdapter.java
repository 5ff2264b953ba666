/*
 * Bridges a host that exchanges TransferData JSON strings with a BusinessLogicEngine. Requests
 * come in through loadBusinessLogic, setEccCodeData and sendTransferData. Engine results come back
 * through the adapter and callback objects registered in initEngine, which forward them to the
 * abstract hooks a subclass implements. A shared map from logic id to file name links the two
 * sides: the load-success callback fills it, and later calls use it to turn a document id into the
 * file name the engine expects. A document's logic therefore has to load successfully before data
 * for that document is sent, or the engine receives a null file name.
 */
package com.selberia.businesslogic.engine.adapter;

import android.content.Context;
import android.util.Log;

import com.selberia.businesslogic.Constants;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.source.BusinessLogicRepositoryConfig;
import com.selberia.businesslogic.engine.BusinessLogicEngine;
import com.selberia.businesslogic.engine.BusinessLogicEngineInterface;
import com.selberia.businesslogic.utility.TransferDataHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BusinessLogicAdapter implements BusinessLogicInterface{

    private static final String TAG = BusinessLogicAdapter.class.getName();
    /**
     * Created once in initEngine and used by every request method; destroy releases it.
     */
    private BusinessLogicEngine engine;

    /**
     * Keyed by business logic id and valued by the file name reported on load success. It is never
     * cleared here, so loading the same id again overwrites the earlier entry.
     */
    private HashMap<String, String> loadedBusinessLogicFileNames;

    /**
     * 생성자
     * @param context
     */
    public BusinessLogicAdapter(Context context){
        this(context, null);
    }

    /**
     * 생성자
     * @param context
     * @param config
     */
    public BusinessLogicAdapter(Context context, BusinessLogicRepositoryConfig config){
        // Engine 초기화
        initEngine(context, config);

        // Starts empty, so every lookup returns null until the first load-success callback.
        loadedBusinessLogicFileNames = new HashMap<>();
    }

    /**
     * Document ID 값에서 BizLogic ID 를 추출하여
     * 로드한 Business Logic 파일명으로 치환해서 리턴한다.
     * @param documentId
     * @return
     */
    private String findBusinessLogicFileName(String documentId){
        // The logic id is embedded in the document id, so every document that carries the same id
        // resolves to the same loaded file.
        String bizLogicId = TransferDataHelper.extractBizLogicIdFormDocId(documentId);
        // Null when no load of that id has succeeded yet.
        return loadedBusinessLogicFileNames.get(bizLogicId);
    }

    private void initEngine(Context context, BusinessLogicRepositoryConfig config){
        engine = new BusinessLogicEngine(context, config);
        // The engine asks for field info through this object and gets the answer back as the
        // return value. The request is serialized to JSON, answered by the subclass's
        // getFieldInfo, and parsed back into a TransferData.
        engine.setAdapter(new BusinessLogicEngineInterface.IBusinessLogicEngineAdapter() {
            @Override
            public TransferData getFieldInfos(TransferData transferData) {
                String fieldInfoJson = getFieldInfo(transferData.toJson());

                TransferData fieldInfoData = null;
                try {
                    fieldInfoData = TransferData.getObjectFromJson(fieldInfoJson);
                } catch (IOException e) {
                    // A reply that is not valid TransferData JSON is only printed, and the engine
                    // then receives null.
                    e.printStackTrace();
                }

                return fieldInfoData;
            }
        });
        engine.setCallback(new BusinessLogicEngineInterface.IBusinessLogicEngineCallback() {
            @Override
            public void onBusinessLogicError(Exception e) {
                // Exception types become error codes for onError: a missing file, an XML parse
                // failure, and everything else as ERROR_ETC. Only the message text is passed on,
                // not the exception itself.
                if(e instanceof FileNotFoundException){
                    onError(Constants.ErrorCode.ERROR_FILE_NOT_FOUND, e.getLocalizedMessage());
                }else if(e instanceof XmlPullParserException){
                    onError(Constants.ErrorCode.ERROR_FILE_PARSING_FAIL, e.getLocalizedMessage());
                }else{
                    onError(Constants.ErrorCode.ERROR_ETC, e.getLocalizedMessage());
                }
            }

            @Override
            public void onBusinessLogicLoadSuccess(String businessLogicId, String businessLogicFileName, ArrayList<String> eccPageList) {
                // The mapping is stored before loadComplete runs, so a subclass that sends data
                // from inside loadComplete already resolves its document id to this file.
                loadedBusinessLogicFileNames.put(businessLogicId, businessLogicFileName);
                loadComplete(businessLogicId);
                engine.openForms(businessLogicFileName, eccPageList);
            }

            @Override
            public void onEccPages(ArrayList<EccCodeData> eccPages) {
                handleEccPages(eccPages);
            }

            @Override
            public void onReactionRuleStart() {
                BusinessLogicAdapter.this.onReactionRuleStart();
            }

            @Override
            public void onReactionRuleEnd() {
                BusinessLogicAdapter.this.onReactionRuleEnd();
            }

            @Override
            public void onReceiveTransferData(TransferData transferData) {
                String data = transferData.toJson();
                // 로그 길이 제한으로 2000 자 단위로 나누어 출력
                String remaining = data.trim();
                while(remaining.length() > 0) {
                    // Slices are at most 2000 characters, so a 4500-character payload is logged as
                    // 2000, 2000 and 500.
                    if(remaining.length() > 2000) {
                        Log.d(TAG, remaining.substring(0, 2000));
                        remaining = remaining.substring(2000);
                    }else{
                        Log.d(TAG, remaining);
                        remaining = "";
                    }
                }
                // Reached even when the payload is blank and nothing was logged.
                onDataReceived(data);
            }

            @Override
            public void onReceiveTransferDataList(ArrayList<TransferData> datas) {
                // Each element is logged and forwarded separately, in list order.
                for(TransferData data : datas){
                    onReceiveTransferData(data);
                }
            }
        });
    }

    @Override
    public void destroy(){
        // Only the engine is released; the id map keeps its entries.
        if(engine != null) {
            engine.destroy();
        }
    }

    public abstract void handleEccPages(ArrayList<EccCodeData> eccPages);

    /**
     * Must return TransferData JSON, because getFieldInfos parses the reply with
     * TransferData.getObjectFromJson.
     */
    public abstract String getFieldInfo(String transferDataJson);

    public abstract void onDataReceived(String transferDataJson);

    public abstract void onReactionRuleStart();

    public abstract void onReactionRuleEnd();

    /**
     * Receives the code chosen in onBusinessLogicError together with the exception's localized
     * message, which may be null.
     */
    public abstract void onError(Constants.ErrorCode errorCode, String msg);

    /**
     * 로드 완료 후 처리된다.
     * @param businessLogicId
     */
    public abstract void loadComplete(String businessLogicId);

    @Override
    public void loadBusinessLogic(String businessLogicFileName, ArrayList<String> eccPages) {
        Log.d(TAG, "[loadBusinessLogic] businessLogicFileName: " + businessLogicFileName);
        // The outcome is reported through the callbacks set in initEngine rather than returned. On
        // success, the id map gets its entry.
        engine.loadBusinessLogic(businessLogicFileName, eccPages);
    }

    @Override
    public void setEccCodeData(String receivedDocumentId, HashMap<String, String> eccDatas) {
        String loadedBusinessLogicFileName = findBusinessLogicFileName(receivedDocumentId);
        // Resolves the file through the document id, as sendTransferData does, so it needs a prior
        // successful load.
        engine.eccPages(loadedBusinessLogicFileName, eccDatas);
    }

    @Override
    public void sendTransferData(String transferDataJson) throws IOException {
        // Transfer Data 문자열을 Transfer Data 객체로 변환한다.
        Log.d(TAG, "[sendTransferData] transferDataJson: " + transferDataJson);
        // Malformed JSON throws IOException to the caller before any engine call is made.
        TransferData transferData = TransferData.getObjectFromJson(transferDataJson);
        String receivedDocumentId = transferData.getData().getDocumentId();
        Log.d(TAG, "[sendTransferData] receivedDocumentId: " + receivedDocumentId);
        String loadedBusinessLogicFileName = findBusinessLogicFileName(receivedDocumentId);
        Log.d(TAG, "[sendTransferData] loadedBusinessLogicFileName: " + loadedBusinessLogicFileName);

        // 명령어에 따라 분기
        String command = transferData.getCommand();
        // Commands are matched ignoring case, except addForm, which must match exactly. Any
        // unmatched command is only logged as a warning and does not trigger onError.
        if("DocumentLoadComplete".equalsIgnoreCase(command)) {
            // DocumentLoadComplete
            engine.processAfterFormLoadComplete(loadedBusinessLogicFileName, transferData);
        }else if("transfer".equalsIgnoreCase(command)) {
            // Reaction Rules
            engine.reactionRules(loadedBusinessLogicFileName, transferData);
        }else if("openSimpleForm".equalsIgnoreCase(command)) {
            // Simple Forms
            engine.simpleForm(loadedBusinessLogicFileName, transferData);
        }else if("confirmSimpleForm".equalsIgnoreCase(command)) {
            // Simple Complete
            engine.simpleFormComplete(loadedBusinessLogicFileName, transferData);
        }else if("setValues".equalsIgnoreCase(command)) {
            // Update To Document
            engine.SetValueToDocumentMethods(loadedBusinessLogicFileName, transferData);
        }else if("getValues".equalsIgnoreCase(command)) {
            // Update To Terminal
            engine.setValueToTerminalActions(loadedBusinessLogicFileName, transferData);
        }else if("addForm".equals(command)){
            // Document 에 추가
            engine.loadForms(loadedBusinessLogicFileName, transferData);
        }else{
            Log.w(TAG, "[sendTransferData] Warning! Not supported Transfer Command("+command+")");
        }
    }
}
