/*
 * Loads the named business-logic XML through the repository and passes the file's ID together with
 * its SetValueToDocumentMethods tag data to TagDataMapper, which builds the method list. The list
 * is delivered unfiltered inside a ResponseValue through onSuccess. A failed load forwards its
 * exception to onError. Unlike the reaction use cases, no matching on document, form or field
 * happens here.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.SetValueToDocumentMethod;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

/**
 * BusinessLogic.xmlファイル内SetValueToDocumentMethodsタグに登録された情報から
 * SetValueToDocumentMethodクラスのリストを取得する
 */
public class SetValueToDocumentMethods extends
        UseCase<SetValueToDocumentMethods.RequestValues, SetValueToDocumentMethods.ResponseValue> {

    private final BusinessLogicRepository repository;

    public SetValueToDocumentMethods(@NonNull BusinessLogicRepository businessLogicRepository) {
        repository = businessLogicRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // The value held as businessLogicId goes to getBusinessLogic in the position where other
        // use cases pass the XML file name, so it must name the file to load.
        String xmlFileName = requestValues.getBusinessLogicId();
        repository.getBusinessLogic(xmlFileName, new BusinessLogicDataSource.LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {
                // Both the file's ID and its tag data go to the mapper, and whatever list it
                // returns is delivered as is.
                ArrayList<SetValueToDocumentMethod> svdm = TagDataMapper.toSetValueToDocumentMethodList(
                        businessLogic.getId(), businessLogic.getSetValueToDocumentMethods());
                ResponseValue rsp = new ResponseValue(svdm);
                getUseCaseCallback().onSuccess(rsp);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public final static class RequestValues implements UseCase.RequestValues {

        private final String businessLogicId;

        /**
         * id becomes the repository lookup key in executeUseCase.
         */
        public RequestValues(@NonNull String id) {
            businessLogicId = id;
        }

        public String getBusinessLogicId() {
            return businessLogicId;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {

        private ArrayList<SetValueToDocumentMethod> methods;

        /**
         * Holds the mapper's list as given; getSetValueToDocumentMethods returns that same list.
         */
        public ResponseValue(@NonNull ArrayList<SetValueToDocumentMethod> svdm) {
            methods = svdm;
        }

        public ArrayList<SetValueToDocumentMethod> getSetValueToDocumentMethods() {
            return methods;
        }
    }
}
