/*
 * Loads business logic XML data by id and reports the outcome through a callback with one success
 * method and one failure method.
 */
package com.selberia.businesslogic.data.source;

import com.selberia.businesslogic.model.BusinessLogicXmlData;

public interface BusinessLogicDataSource {
    interface LoadBusinessLogicCallback {
        void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic);
        void onBusinessLogicNotAvailable(Exception exception);
    }

    void getBusinessLogic(String id, LoadBusinessLogicCallback callback);
}
