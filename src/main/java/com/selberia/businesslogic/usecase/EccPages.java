/*
 * Loads a business logic definition through the repository by its id and turns its ECC pages data
 * into a list of EccCodeData. All the work runs inside the repository callback. On a successful
 * load, the mapped list is wrapped in a ResponseValue and passed to the use case callback's
 * onSuccess. On failure, the exception is handed to onError unchanged.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

/**
 *
 * ビジネスロジックからECCページの情報を取得するためのユースケース
 *
 */
public class EccPages extends UseCase<EccPages.RequestValues, EccPages.ResponseValue>
{
    /**
     * Supplies the parsed business logic; it is set once in the constructor and used on every
     * execution.
     */
    private final BusinessLogicRepository repository;

    public EccPages (
            BusinessLogicRepository repository )
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues)
    {
        String businessLogicId = requestValues.getBusinessLogicId();

        repository.getBusinessLogic(
                businessLogicId,
                new BusinessLogicDataSource.LoadBusinessLogicCallback() {
                    @Override
                    public void onBusinessLogicLoaded(BusinessLogicXmlData data) {
                        // The mapper receives the id read from the loaded data, not the
                        // businessLogicId taken from the request.
                        ArrayList<EccCodeData> eccCodeDataList =
                                TagDataMapper.toEccCodeDataList(
                                        data.getId(),
                                        data.getEccPagesData()
                                );

                        ResponseValue rv = new ResponseValue( eccCodeDataList );
                        getUseCaseCallback().onSuccess(rv);
                    }

                    @Override
                    public void onBusinessLogicNotAvailable(Exception e) {
                        // The failure is forwarded as is, with no wrapping and no retry.
                        getUseCaseCallback().onError( e );
                    }
                }
        );
    }

    public final static class RequestValues implements UseCase.RequestValues
    {
        /**
         * This key is passed straight to repository.getBusinessLogic.
         */
        private String businessLogicId;

        public RequestValues (
                String businessLogicId )
        {
            this.businessLogicId = businessLogicId;
        }

        public String getBusinessLogicId() {
            return businessLogicId;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue
    {
        private ArrayList<EccCodeData> eccCodeDataList;

        public ResponseValue (
                @NonNull
                ArrayList<EccCodeData> eccCodeDataList )
        {
            this.eccCodeDataList = eccCodeDataList;
        }

        public ArrayList<EccCodeData> getEccCodeDataList ()
        {
            return eccCodeDataList;
        }
    }
}
