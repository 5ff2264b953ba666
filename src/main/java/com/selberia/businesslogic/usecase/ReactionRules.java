/*
 * Looks up the reactions to run after a value has been set in one field of a form. After the
 * repository loads the named XML file, each child of the ReactionRules tag is matched on unique
 * document ID, form ID and a comma-separated list of field IDs, all ignoring case. Matching rules
 * contribute their reaction children as Reaction objects. The combined list goes out through
 * onSuccess together with the requested document ID, and load failures go to onError.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.Reaction;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.TagReactionData;
import com.selberia.businesslogic.model.TagSetValueCompleteFieldData;
import com.selberia.businesslogic.utility.TagDataMapper;

import java.util.ArrayList;

public class ReactionRules extends UseCase<ReactionRules.RequestValues, ReactionRules.ResponseValue> {

    private final BusinessLogicRepository repository;

    public ReactionRules(@NonNull BusinessLogicRepository businessLogicRepository) {

        repository = businessLogicRepository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {

        String fileName = requestValues.getBusinessLogicXmlFileName();
        String docId = requestValues.getDocumentId();
        String formId = requestValues.getFormId();
        String fieldId = requestValues.getFieldId();

        repository.getBusinessLogic(fileName, new BusinessLogicDataSource.LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {

                // ReactionRuleのリスト関連の変数
                ArrayList<Reaction> reactions = new ArrayList<>();

                // BusinessLogic.xmlのId
                String bId = businessLogic.getId();

                // TagReactionRules
                AbsBusinessLogicXmlData reactionRules = businessLogic.getReactionRulesData();

                // 指定されたReactionRulesがなければコールバックせずに終了する
                if (reactionRules == null) {

                    return;
                }

                // ReactionRulesタグの子タグをループ
                for (TagSetValueCompleteFieldData rr : (ArrayList<TagSetValueCompleteFieldData>) (ArrayList) reactionRules.getAllChildTagData()) {

                    // As in the form-load use case, the rule's documentId is combined with bId by
                    // toUniqueDocumentId, so the request's docId must already be in that unique
                    // form.
                    String setValueDocId = TagDataMapper.toUniqueDocumentId(bId, rr.getDocumentId());

                    // documentId,formId，fieldIdが一致するもの（大文字小文字は区別しない）を対象にする
                    if (setValueDocId.equalsIgnoreCase(docId)) {
                        if (rr.getFormId().equalsIgnoreCase(formId)) {
                            // A rule's fieldId attribute may list several IDs, and the rule fires
                            // when any one of them matches the requested field.
                            if (isIdInList(fieldId, rr.getFieldId(), ",")) {

                                // Reactions from every matching rule are appended in XML order, so
                                // one field change can yield reactions from several rules.
                                reactions.addAll(collectReactions(bId, rr));
                            }
                        }
                    }
                }

                // レスポンスバリューを生成、投げる
                ResponseValue rs = new ResponseValue(docId, reactions);
                // The response carries the requested docId unchanged, and its reaction list is
                // empty when no rule matched.
                getUseCaseCallback().onSuccess(rs);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception e) {

                getUseCaseCallback().onError(e);
            }

            private ArrayList<Reaction> collectReactions(String id, TagSetValueCompleteFieldData rr) {

                ArrayList<Reaction> reactions = new ArrayList<>();

                for (TagReactionData r : (ArrayList<TagReactionData>) (ArrayList) rr.getAllChildTagData()) {

                    reactions.add(TagDataMapper.toReaction(id, r));
                }

                return reactions;
            }

            // Splits valueList on the delimiter, trims each part and compares it to id ignoring
            // case. Example: "name, age ,zip" with id "AGE" splits into "name", " age ", "zip";
            // the trimmed "age" matches, so the result is true.
            private boolean isIdInList(String id, String valueList, String delimiter) {

                // split takes a regular expression, in which a plain comma has no special meaning.
                // Java drops trailing empty strings, so "a,b," yields [a, b].
                String[] targetIds = valueList.split(delimiter);

                for (String targetId : targetIds) {

                    // Only the list parts are trimmed. id is compared as given, so a requested ID
                    // with surrounding spaces never matches.
                    if (targetId.trim().equalsIgnoreCase(id)) {

                        return true;
                    }
                }

                return false;
            }
        });
    }

    public final static class RequestValues implements UseCase.RequestValues {

        private final String businessLogicXmlFileName;
        private final String documentId;
        private final String formId;
        private final String fieldId;

        /**
         * docId must be in the unique document ID form; formId and fieldId are matched ignoring
         * case.
         */
        public RequestValues(@NonNull String xmlFileName, @NonNull String docId, @NonNull String formId, @NonNull String fieldId) {

            businessLogicXmlFileName = xmlFileName;
            documentId = docId;
            this.formId = formId;
            this.fieldId = fieldId;
        }

        public String getBusinessLogicXmlFileName() {
            return businessLogicXmlFileName;
        }

        public String getDocumentId() {
            return documentId;
        }

        public String getFieldId() {
            return fieldId;
        }

        public String getFormId() {
            return formId;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue {

        /**
         * Copied from the request, not read from the XML.
         */
        private String documentId;

        private ArrayList<Reaction> reactions;

        public ResponseValue(@NonNull String docId, @NonNull ArrayList<Reaction> rLogics) {

            documentId = docId;
            reactions = rLogics;
        }

        public String getDocumentId() {
            return documentId;
        }

        public ArrayList<Reaction> getReactions() {
            return reactions;
        }
    }
}
