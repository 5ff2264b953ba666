/*
 * Produces the terminal set-value methods defined in a business-logic XML file. executeUseCase
 * loads the file through the repository and passes the file's ID and its SetValueToTerminalActions
 * tag data to TagDataMapper. The resulting SetValueToTerminalMethod list is delivered unfiltered
 * through onSuccess. If the repository cannot supply the file, its exception goes to onError and
 * no list is produced. The flow matches the document-methods use case and differs only in which
 * tag is read and which mapper method builds the list.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.SetValueToTerminalMethod;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

public class SetValueToTerminalActions extends UseCase<SetValueToTerminalActions.RequestValues, SetValueToTerminalActions.ResponseValue> {

    private final BusinessLogicRepository repository;

    public SetValueToTerminalActions(@NonNull BusinessLogicRepository businessLogicRepository){

        repository = businessLogicRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        // businessLogicId serves as the repository lookup key, the value other use cases pass as
        // the XML file name.
        String xmlId = requestValues.getBusinessLogicId();
        repository.getBusinessLogic(xmlId, new BusinessLogicDataSource.LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {

                // No filtering by document, form or field happens here; every entry the mapper
                // returns reaches the caller.
                ArrayList<SetValueToTerminalMethod> methods = TagDataMapper.toSetValueToTerminalMethodList(businessLogic.getId(), businessLogic.getSetValueToTerminalActionsData());
                ResponseValue rs = new ResponseValue(methods);
                getUseCaseCallback().onSuccess(rs);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception e) {

                getUseCaseCallback().onError(e);
            }
        });

    }

    public final static class RequestValues implements UseCase.RequestValues{

        private final String businessLogicId;

        /**
         * id is stored unchanged and used as the lookup key for getBusinessLogic.
         */
        public RequestValues(@NonNull String id){

            businessLogicId = id;
        }

        public String getBusinessLogicId() {
            return businessLogicId;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {

        /**
         * Set once in the constructor and returned as given by getSetValueToTerminalMethodList.
         */
        private ArrayList<SetValueToTerminalMethod> methodList;

        public ResponseValue(@NonNull ArrayList<SetValueToTerminalMethod> methods){

            methodList = methods;
        }

        public ArrayList<SetValueToTerminalMethod> getSetValueToTerminalMethodList() {
            return methodList;
        }
    }
}
