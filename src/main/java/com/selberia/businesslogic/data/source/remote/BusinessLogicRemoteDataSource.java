/*
 * Remote counterpart of the data source, held as one process-wide instance that is built from a
 * repository address on the first getInstance call.
 */
package com.selberia.businesslogic.data.source.remote;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.data.source.BusinessLogicDataSource;

public class BusinessLogicRemoteDataSource implements BusinessLogicDataSource {

    private static BusinessLogicRemoteDataSource instance = null;

    private String repositoryAddress;

    private BusinessLogicRemoteDataSource(@NonNull String repositoryAddress)
    {
        this.repositoryAddress = repositoryAddress;
    }

    /**
     * Later calls return the existing instance whatever address they pass.
     */
    public static BusinessLogicRemoteDataSource getInstance(@NonNull String repositoryAddress)
    {
        if(instance == null)
            instance = new BusinessLogicRemoteDataSource(repositoryAddress);
        return instance;
    }

    @Override
    public void getBusinessLogic(@NonNull String id, @NonNull LoadBusinessLogicCallback callback) {

    }
}
