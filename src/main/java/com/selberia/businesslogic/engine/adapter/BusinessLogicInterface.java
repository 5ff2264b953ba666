package com.selberia.businesslogic.engine.adapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Host-side entry points of the business logic engine. Results arrive through the implementing
 * adapter's abstract callbacks, not as return values.
 */
public interface BusinessLogicInterface {

    /**
     * 업무 로직 처리에 사용한 리소스를 해제한다.
     */
    public abstract void destroy();

    /**
     * 업무 로직을 로드한다. 업무 로직을 로드한 후 로드 상태 및 기타 결과에 대해서는
     * Adapter 의 Callback 을 통해 받을 수 있다.
     * @param businessLogicFileName
     * @param standbyForms
     */
    public abstract void loadBusinessLogic(String businessLogicFileName, ArrayList<String> standbyForms);

    /**
     * 업무 로직이 로드된 이후에 단말의 ECC 코드 값을 전달하기 위한 메소드.
     * @param receivedDocumentId
     * @param eccDatas
     */
    public abstract void setEccCodeData(String receivedDocumentId, HashMap<String, String> eccDatas);


    /**
     * TransferData JSON 문자열을 받아 명령어에 따라 업무 로직 엔진에 전달한다.
     */
    public abstract void sendTransferData(String transferDataJson) throws IOException;
}
