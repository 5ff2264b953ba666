/*
 * Finds the reactions to run once a given form in a given document has finished loading. The
 * request names the XML file, a document ID and a form ID. After the repository loads the file,
 * every FormLoadComplete entry whose unique document ID and form ID both match, ignoring case,
 * contributes its reaction children as Reaction objects. Matches are concatenated in XML order and
 * delivered through onSuccess, as an empty list when nothing matches. A load failure goes to
 * onError.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.Reaction;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagFormLoadCompleteData;
import com.selberia.businesslogic.model.TagReactionData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

public class ProcessAfterFormLoadComplete extends UseCase<ProcessAfterFormLoadComplete.RequestValues, ProcessAfterFormLoadComplete.ResponseValue> {

    private final BusinessLogicRepository repository;

    public ProcessAfterFormLoadComplete(@NonNull BusinessLogicRepository businessLogicRepository){

        this.repository = businessLogicRepository;
    }

    @Override
    protected void executeUseCase(ProcessAfterFormLoadComplete.RequestValues requestValues) {

        String fileName = requestValues.getBusinessLogicXmlFileName();
        String docId = requestValues.getDocumentId();
        String formId = requestValues.getFormId();

        repository.getBusinessLogic(fileName, new BusinessLogicDataSource.LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {

                ArrayList<Reaction> reactions = new ArrayList<>();

                String bId = businessLogic.getId();

                for (TagFormLoadCompleteData pa : businessLogic.getProcessAfterFormLoadComplete()){

                    // The entry's documentId is combined with bId by toUniqueDocumentId before
                    // comparison. The caller must therefore pass docId in that same unique form,
                    // not the raw XML attribute.
                    String uniqueDocId = TagDataMapper.toUniqueDocumentId(bId, pa.getDocumentId());

                    if (uniqueDocId.equalsIgnoreCase(docId)){

                        // Several entries may match the same document and form. Their reactions
                        // are all appended; none replaces another.
                        if (pa.getFormId().equalsIgnoreCase(formId)){reactions.addAll(collectReactions(bId, pa));}
                    }
                }

                ResponseValue rsp = new ResponseValue(reactions);
                getUseCaseCallback().onSuccess(rsp);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception e) {

                getUseCaseCallback().onError(e);
            }

            // Maps every child of the entry to a Reaction tagged with bId. The cast is unchecked,
            // so each child is type-checked only as the loop reads it.
            private ArrayList<Reaction> collectReactions(String bId, TagFormLoadCompleteData data) {

                ArrayList<Reaction> reactions = new ArrayList<>();

                for (TagReactionData r : (ArrayList<TagReactionData>) (ArrayList) data.getAllChildTagData()){

                    reactions.add(TagDataMapper.toReaction(bId, r));
                }

                return reactions;
            }
        });
    }

    public final static class RequestValues implements UseCase.RequestValues {

        private final String businessLogicXmlFileName;
        private final String documentId;
        private final String formId;

        /**
         * All three values serve as case-insensitive match keys, and documentId must already be in
         * the unique document ID form.
         */
        public RequestValues(@NonNull String xmlFileName, @NonNull String documentId, @NonNull String formId){

            businessLogicXmlFileName = xmlFileName;
            this.documentId = documentId;
            this.formId = formId;

        }

        public String getBusinessLogicXmlFileName() {
            return businessLogicXmlFileName;
        }

        public String getDocumentId() {
            return documentId;
        }

        public String getFormId() {
            return formId;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {

        private ArrayList<Reaction> reactions;

        public ResponseValue(@NonNull ArrayList<Reaction> reactions) {

            this.reactions = reactions;
        }

        public ArrayList<Reaction> getReactions() {
            return reactions;
        }
    }

}
