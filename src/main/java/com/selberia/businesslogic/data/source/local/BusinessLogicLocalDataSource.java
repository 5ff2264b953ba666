/*
 * Loads business logic by building a file path from the id and letting the shared XML parser fill
 * a fresh data object. The callback runs synchronously on the caller's thread, and one
 * process-wide instance is created on the first getInstance call.
 */
package com.selberia.businesslogic.data.source.local;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.xml.BusinessLogicXMLParser;

public class BusinessLogicLocalDataSource implements BusinessLogicDataSource {

    private static BusinessLogicLocalDataSource instance = null;
    private final String repositoryDirPath;

    private BusinessLogicLocalDataSource(@NonNull String repositoryDirPath)
    {
        this.repositoryDirPath = repositoryDirPath;
    }

    private String resolveFilePath(String xmlFileNameFromId)
    {
        // Directory /data/logic and id order.xml give /data/logic/order.xml; the id is used
        // unchanged as the file name.
        return repositoryDirPath + "/" + xmlFileNameFromId;
    }

    /**
     * Later calls return the first instance and ignore their argument.
     */
    public static BusinessLogicLocalDataSource getInstance(@NonNull String repositoryDirPath)
    {
        if(instance == null)
            instance = new BusinessLogicLocalDataSource(repositoryDirPath);
        return instance;
    }

    @Override
    public void getBusinessLogic(@NonNull String id, @NonNull LoadBusinessLogicCallback callback)
    {
        BusinessLogicXmlData data = new BusinessLogicXmlData();
        data.setXmlFilePath(resolveFilePath(id));

        BusinessLogicXMLParser parser = BusinessLogicXMLParser.getInstance();

        try
        {
            // An exception from parsing, or from the success callback itself, is routed to
            // onBusinessLogicNotAvailable.
            parser.parse(data);
            callback.onBusinessLogicLoaded(data);
        }
        catch (Exception exception)
        {
            callback.onBusinessLogicNotAvailable(exception);
        }
    }
}
