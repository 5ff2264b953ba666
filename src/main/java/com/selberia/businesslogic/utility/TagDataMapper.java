/*
 * Converts parsed tag model objects into the data objects the method handlers work with. Every
 * document id passes through toUniqueDocumentId, which joins a caller-supplied prefix and the id,
 * so the same document id under different prefixes gives distinct ids. Form, field and page ids
 * are copied as they are. Each list method maps its elements in order into a new ArrayList.
 * Reactions and actions call each other recursively: a reaction converts its conditions and
 * actions, each action converts its own reactions, and an else reaction goes through the same
 * method, so the depth of the result follows the depth of the input.
 */
package com.selberia.businesslogic.utility;

import android.text.TextUtils;

import com.selberia.businesslogic.data.Action;
import com.selberia.businesslogic.data.Condition;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.JavaScript;
import com.selberia.businesslogic.data.Reaction;
import com.selberia.businesslogic.data.SetValueToDocumentMethod;
import com.selberia.businesslogic.data.SetValueToTerminalMethod;
import com.selberia.businesslogic.model.TagActionData;
import com.selberia.businesslogic.model.TagConditionData;
import com.selberia.businesslogic.model.TagEccPageInfoData;
import com.selberia.businesslogic.model.TagEccPagesData;
import com.selberia.businesslogic.model.TagFieldInfoData;
import com.selberia.businesslogic.model.TagFormInfoData;
import com.selberia.businesslogic.model.TagJavaScriptData;
import com.selberia.businesslogic.model.TagReactionData;
import com.selberia.businesslogic.model.TagSetValueToDocumentMethodData;
import com.selberia.businesslogic.model.TagSetValueToTerminalActionsData;
import com.selberia.businesslogic.model.TagSetValueToTerminalMethodData;
import com.selberia.businesslogic.model.TagSetValueToTerminalScreenData;

import java.util.ArrayList;

public class TagDataMapper {

    /**
     * Only the document id gets the prefix; page id, form id, page, padding, print flag and font
     * size are copied unchanged.
     */
    private static EccCodeData toEccCodeData(String prefix, TagEccPageInfoData eccPageInfoData) {
        String toUniqueDocumentId = toUniqueDocumentId(prefix, eccPageInfoData.getDocumentId());

        EccCodeData toEccCodeData = new EccCodeData();
        toEccCodeData.setT_PageId(eccPageInfoData.getId());
        toEccCodeData.setDocumentId(toUniqueDocumentId);
        toEccCodeData.setFormId(eccPageInfoData.getFormId());
        toEccCodeData.setPage(eccPageInfoData.getPage());
        toEccCodeData.setPadX(eccPageInfoData.getPadX());
        toEccCodeData.setPadY(eccPageInfoData.getPadY());
        toEccCodeData.setPrint(eccPageInfoData.getPrint());
        toEccCodeData.setFontSize(eccPageInfoData.getFontSize());
        return toEccCodeData;

    }

    /**
     * Builds every nested list first and then fills a new Action; converting the reaction list can
     * recurse back into toAction.
     */
    public static Action toAction(String prefix, TagActionData actionData) {
        ArrayList<FieldInfo> fieldInfoList = toFieldInfoList(prefix, actionData.getFieldInfoDataList());
        ArrayList<FormInfo> formInfoList = toFormInfoList(prefix, actionData.getFormDataList());
        ArrayList<Reaction> reactionList = toReactionList(prefix, actionData.getReactionDataList());
        ArrayList<JavaScript> javaScripList = toJavaScripList(actionData.getJavaScriptDataList());

        Action action = new Action();
        action.setMethod(actionData.getMethod());
        action.setMessage(actionData.getMessage());
        action.setFieldInfoList(fieldInfoList);
        action.setJavaScripts(javaScripList);
        action.setFormInfos(formInfoList);
        action.setReactions(reactionList);
        return action;
    }

    /**
     * Like the other list converters, it needs a non-null input, since iterating null throws
     * NullPointerException; an empty input gives an empty result.
     */
    public static ArrayList<Action> toActionList(String prefix, ArrayList<TagActionData> actionDataList) {
        ArrayList<Action> result = new ArrayList<Action>();
        for (TagActionData tagActionData : actionDataList) {
            result.add(toAction(prefix, tagActionData));
        }

        return result;
    }

    /**
     * A condition keeps only its converted fields and scripts; nothing here evaluates them.
     */
    public static Condition toCondition(String prefix, TagConditionData conditionData) {
        ArrayList<FieldInfo> fieldInfoList = toFieldInfoList(prefix, conditionData.getFieldInfoDataList());
        ArrayList<JavaScript> javaScripList = toJavaScripList(conditionData.getJavaScriptDataList());

        Condition condition = new Condition();
        condition.setFieldInfoList(fieldInfoList);
        condition.setJavaScriptList(javaScripList);
        return condition;
    }

    public static ArrayList<Condition> toConditionList(String prefix, ArrayList<TagConditionData> conditionDataList) {
        ArrayList<Condition> result = new ArrayList<Condition>();
        for (TagConditionData conditionData : conditionDataList) {
            result.add(toCondition(prefix, conditionData));
        }
        return result;
    }

    /**
     * One EccCodeData per page entry, in the order the pages object lists them.
     */
    public static ArrayList<EccCodeData> toEccCodeDataList(String prefix, TagEccPagesData eccPagesData) {
        ArrayList<EccCodeData> result = new ArrayList<EccCodeData>();
        for (TagEccPageInfoData eccPageInfoData : eccPagesData.getEccPageInfoDataList()) {
            result.add(toEccCodeData(prefix, eccPageInfoData));
        }

        return result;
    }

    /**
     * The field id comes from the tag's id, and the document id is prefixed like everywhere else
     * in this mapper.
     */
    public static FieldInfo toFieldInfo(String prefix, TagFieldInfoData tagFieldInfoData) {
        String uniqueDocumentId = toUniqueDocumentId(prefix, tagFieldInfoData.getDocumentId());
        FieldInfo info = new FieldInfo();
        info.setDocumentId(uniqueDocumentId);
        info.setFormId(tagFieldInfoData.getFormId());
        info.setFieldId(tagFieldInfoData.getId());
        info.setFieldType(tagFieldInfoData.getType());
        info.setUsage(tagFieldInfoData.getUsage());
        info.setRunReactionRule(tagFieldInfoData.getRunReactionRule());
        // A non-empty essential value takes precedence over value: essential "1" with value "abc"
        // gives "1", while essential null or "" gives "abc".
        String essential;
        if(!TextUtils.isEmpty((essential = tagFieldInfoData.getEssential()))){
            info.setValue(essential);
        }else {
            info.setValue(tagFieldInfoData.getValue());
        }
        return info;
    }

    public static ArrayList<FieldInfo> toFieldInfoList(String prefix, ArrayList<TagFieldInfoData> tagFieldInfoDataList) {
        ArrayList<FieldInfo> result = new ArrayList<FieldInfo>();
        for (TagFieldInfoData tagFieldInfoData : tagFieldInfoDataList) {
            FieldInfo toFieldInfo = toFieldInfo(prefix, tagFieldInfoData);
            result.add(toFieldInfo);
        }

        return result;
    }

    /**
     * Only the current document id is prefixed. The old id used for replacement is stored as read,
     * and only when the replace flag is set; otherwise replaceDocId keeps the FormInfo default.
     */
    public static FormInfo toFormInfo(String prefix, TagFormInfoData tagFormInfoData) {
        String toUniqueDocumentId = toUniqueDocumentId(prefix, tagFormInfoData.getDocumentId());
        FormInfo toFormInfo = new FormInfo();
        toFormInfo.setDocumentId(toUniqueDocumentId);
        toFormInfo.setFormId(tagFormInfoData.getFormId());
        if (tagFormInfoData.getReplace()) {
            toFormInfo.setReplaceDocId(tagFormInfoData.getOldDocumentId());
        }
        return toFormInfo;
    }

    public static ArrayList<FormInfo> toFormInfoList(String prefix, ArrayList<TagFormInfoData> tagFormInfoDataList) {
        ArrayList<FormInfo> result = new ArrayList<FormInfo>();
        for (TagFormInfoData tagFormInfoData : tagFormInfoDataList) {
            result.add(toFormInfo(prefix, tagFormInfoData));
        }
        return result;
    }

    /**
     * Copies name, body and declared argument count; the argument count later sizes the argument
     * array in SetValueToTerminalMethodHandler.
     */
    public static JavaScript toJavaScrip(TagJavaScriptData tagJavaScriptData) {
        JavaScript javaScript = new JavaScript();
        javaScript.setJavaScriptFunctionName(tagJavaScriptData.getJavaScriptFunctionName());
        javaScript.setJavaScriptFunction(tagJavaScriptData.getJavaScriptFunction());
        javaScript.setJavaScriptArgCount(tagJavaScriptData.getJavaScriptArgCount());

        return javaScript;
    }


    public static ArrayList<JavaScript> toJavaScripList(ArrayList<TagJavaScriptData> javaScriptDataList) {
        ArrayList<JavaScript> result = new ArrayList<JavaScript>();
        for (TagJavaScriptData tagJavaScriptData : javaScriptDataList) {
            result.add(toJavaScrip(tagJavaScriptData));
        }
        return result;
    }

    /**
     * The else reaction is converted recursively with the same prefix; when it is absent the field
     * stays null, which ends the chain.
     */
    public static Reaction toReaction(String prefix, TagReactionData reactionData) {
        ArrayList<Condition> conditions = toConditionList(prefix, reactionData.getConditionDataList());
        ArrayList<Action> actions = toActionList(prefix, reactionData.getActionDataList());
        Reaction elseReaction;
        if (reactionData.getElseReactionData() != null) {
            elseReaction = toReaction(prefix, reactionData.getElseReactionData());
        } else {
            elseReaction = null;
        }

        Reaction toReaction = new Reaction();
        toReaction.setConditions(conditions);
        toReaction.setActions(actions);
        toReaction.setElseReaction(elseReaction);

        return toReaction;
    }

    public static ArrayList<Reaction> toReactionList(String prefix, ArrayList<TagReactionData> reactionList) {
        ArrayList<Reaction> result = new ArrayList<Reaction>();
        for (TagReactionData tagReactionData : reactionList) {
            result.add(toReaction(prefix, tagReactionData));
        }
        return result;
    }

    /**
     * The method type string decides the branch taken in SetValueToDocumentMethodHandler. Only the
     * first script is kept; with none, the method holds no script and the handler copies values
     * directly.
     */
    public static SetValueToDocumentMethod toSetValueToDocumentMethod(String prefix,
                                                                      TagSetValueToDocumentMethodData tagMethod) {
        ArrayList<FieldInfo> fieldInfoList = toFieldInfoList(prefix, tagMethod.getFieldInfoDataList());
        ArrayList<Reaction> reactionList = toReactionList(prefix, tagMethod.getReactionDataList());
        ArrayList<JavaScript> javaScripList = toJavaScripList(tagMethod.getJavaScriptDataList());

        SetValueToDocumentMethod method = new SetValueToDocumentMethod();
        method.setT_fieldId(tagMethod.getT_FieldId());
        method.setMethod(tagMethod.getMethod());
        method.setFieldInfoList(fieldInfoList);
        method.setReactionList(reactionList);

        if (javaScripList.size() > 0) {
            method.setJavaScript(javaScripList.get(0));
        }

        return method;
    }

    public static ArrayList<SetValueToDocumentMethod> toSetValueToDocumentMethodList(String prefix,
                                                                                     ArrayList<TagSetValueToDocumentMethodData> setValueToDocumentActionsData) {
        ArrayList<SetValueToDocumentMethod> result = new ArrayList<SetValueToDocumentMethod>();
        for (TagSetValueToDocumentMethodData actionData : setValueToDocumentActionsData) {
            result.add(toSetValueToDocumentMethod(prefix, actionData));
        }
        return result;
    }

    /**
     * Unlike the document version, no method type or reaction list is set; only the target id, the
     * field list and the first script are kept.
     */
    public static SetValueToTerminalMethod toSetValueToTerminalMethod(String prefix,
                                                                      TagSetValueToTerminalMethodData tagMethod) {

        ArrayList<FieldInfo> fieldInfoList = toFieldInfoList(prefix, tagMethod.getFieldInfoDataList());
        ArrayList<JavaScript> javaScripList = toJavaScripList(tagMethod.getJavaScriptDataList());

        SetValueToTerminalMethod method = new SetValueToTerminalMethod();
        method.setT_fieldId(tagMethod.getT_FieldId());
        method.setFieldInfoList(fieldInfoList);
        if (javaScripList.size() > 0) {
            method.setJavaScript(javaScripList.get(0));
        }
        return method;
    }

    /**
     * Returns an empty list when the screen data or its method list is missing, so callers always
     * get a list back.
     */
    public static ArrayList<SetValueToTerminalMethod> toSetValueToTerminalMethodList(String prefix,
                                                                                     TagSetValueToTerminalActionsData setValueToTerminalActionsData) {
        TagSetValueToTerminalScreenData screenData = setValueToTerminalActionsData.getSetValueToTerminalScreenData();
        if (screenData == null){
            return new ArrayList<SetValueToTerminalMethod>();
        }
        ArrayList<TagSetValueToTerminalMethodData> list = screenData.getSetValueToTerminalMethodDataList();
        if (list == null){
            return new ArrayList<SetValueToTerminalMethod>();
        }
        ArrayList<SetValueToTerminalMethod> result = new ArrayList<SetValueToTerminalMethod>();
        for (TagSetValueToTerminalMethodData actionData : list) {
            result.add(toSetValueToTerminalMethod(prefix, actionData));
        }
        return result;
    }

    /**
     * String.format writes the prefix, an underscore, then the id: prefix "P1" and id "D7" give
     * "P1_D7", and a null part is written as "null".
     */
    public static String toUniqueDocumentId(String prefix, String documentId) {
        return String.format("%1$s_%2$s", prefix, documentId);
    }
}
