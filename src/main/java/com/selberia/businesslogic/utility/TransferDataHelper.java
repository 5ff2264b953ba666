/*
 * Builds the command messages for the document view: each static method creates a new
 * TransferDataParam, fills only the fields that one command needs, and wraps it in a TransferData
 * under a fixed command name. Methods share no state, so they can be called in any order. Most
 * take the target document id; the rest copy values out of FormInfo or FieldInfo, or pass lists
 * through. extractBizLogicIdFormDocId separately trims a document id back to its prefix.
 */
package com.selberia.businesslogic.utility;

import android.text.TextUtils;

import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.comm.TransferDataParam;

import java.util.ArrayList;

/**
 * Builds the TransferData messages sent to the document view.
 */
public class TransferDataHelper {


  /**
   * Returns the text before the last underscore, so "A_B_3" gives "A_B" and "A_" gives "A". Null,
   * empty or underscore-free input comes back unchanged.
   */
  public static String extractBizLogicIdFormDocId(String s) {
    if (!TextUtils.isEmpty(s) && s.contains("_")) {
      return s.substring(0, s.lastIndexOf("_"));
    }
    return s;
  }


  /**
   * Copies the form id, hidden fields, field order, essential field and placeholder from formInfo.
   * A null formInfo throws NullPointerException on the first getter.
   */
  public static TransferData toAddForm(String docId, FormInfo formInfo) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFormId(formInfo.getFormId());
    param.setHiddenFields(formInfo.getHiddenFields());
    param.setFieldOrder(formInfo.getFieldOrder());
    param.setEssentialField(formInfo.getEssentialField());
    param.setPlaceHolder(formInfo.getPlaceholder());
    return new TransferData("addForm", param);
  }

  /**
   * Carries only the document id, as do toMoveTab and the other document-only commands.
   */
  public static TransferData toConfirmSimpleForm(String docId) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    return new TransferData("confirmSimpleForm", param);
  }

  public static TransferData toCopyField(String docId, ArrayList<FieldInfo> fieldList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldList);
    return new TransferData("copyField", param);
  }

  public static TransferData toDeleteForm(String docId, FormInfo formInfo) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFormId(formInfo.getFormId());
    return new TransferData("deleteForm", param);
  }

  /**
   * The form id comes from the FieldInfo itself rather than from a separate argument, so the field
   * must already know which form it belongs to.
   */
  public static TransferData toFieldCallUp(String docId, FieldInfo fieldInfo) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFormId(fieldInfo.getFormId());
    param.setFieldId(fieldInfo.getFieldId());
    param.setFieldType(fieldInfo.getFieldType());

    return new TransferData("fieldCallUp", param);
  }

  public static TransferData toGetValues(String docId, ArrayList<FieldInfo> field) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(field);
    return new TransferData("getValues", param);
  }

  public static TransferData toMoveTab(String docId) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    return new TransferData("moveTab", param);
  }

  /**
   * Sets no document id, since the forms list is the whole payload. The command name is the plural
   * "openDocuments".
   */
  public static TransferData toOpenDocument(ArrayList<FormInfo> formInfoList) {
    TransferDataParam param = new TransferDataParam();
    param.setForms(formInfoList);

    return new TransferData("openDocuments", param);
  }

  public static TransferData toOpenSimpleForm(String docId, String formId,
                                              ArrayList<FieldInfo> nameFieldList,
                                              ArrayList<FieldInfo> signatureFieldList,
                                              ArrayList<FieldInfo> signatureAndSealFieldList,
                                              ArrayList<FieldInfo> fieldList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    // The form id travels in the generic value slot, not through setFormId, so the receiver reads
    // it from value for this command.
    param.setValue(formId);
    param.setNameFields(nameFieldList);
    param.setSignFields(signatureFieldList);
    param.setSignOrSealFields(signatureAndSealFieldList);
    param.setFields(fieldList);
    return new TransferData("openSimpleForm", param);
  }

  /**
   * Sends the fields under "requestFieldPlaceholder". toRequestValue sends the same payload under
   * "requestFieldValues", so only the command name tells them apart.
   */
  public static TransferData toRequestPlaceholder(String docId, ArrayList<FieldInfo> fieldInfoList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldInfoList);

    return new TransferData("requestFieldPlaceholder", param);
  }

  public static TransferData toRequestValue(String docId, ArrayList<FieldInfo> fieldInfoList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldInfoList);

    return new TransferData("requestFieldValues", param);
  }

  public static TransferData toSetEnable(String docId, ArrayList<FieldInfo> fieldInfoList) {

    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldInfoList);
    return new TransferData("setEnable", param);
  }

  public static TransferData toSetEssentialFields(String docId, ArrayList<FieldInfo> fieldList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldList);
    return new TransferData("setEssentialFields", param);
  }

  public static TransferData toSetFieldBorderColor(String docId, ArrayList<FieldInfo> fieldInfoList) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fieldInfoList);
    return new TransferData("setFieldBorderColor", param);
  }

  public static TransferData toSetPlaceHolder(String docId, FieldInfo fieldInfo) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFormId(fieldInfo.getFormId());
    param.setFieldId(fieldInfo.getFieldId());
    param.setFieldType(fieldInfo.getFieldType());

    // Sends the field's value array, not a single string, as the placeholder content.
    param.setFieldValue(fieldInfo.getValueArray());
    return new TransferData("setPlaceholder", param);
  }

  public static TransferData toSetTerminalValues(String docId, ArrayList<FieldInfo> fields) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fields);
    return new TransferData("setTerminalValues", param);
  }

  public static TransferData toSetValues(String docId, ArrayList<FieldInfo> fields) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fields);
    return new TransferData("setValues", param);
  }

  public static TransferData toShowHideFields(String docId, ArrayList<FieldInfo> fields) {
    TransferDataParam param = new TransferDataParam();
    param.setDocumentId(docId);
    param.setFields(fields);
    return new TransferData("setShowHideFields", param);
  }

  /**
   * Sends the message text with no document id.
   */
  public static TransferData toShowMessageBox(String message) {
    // Leading and trailing whitespace is dropped, so "  Saved \n" is sent as "Saved". A null
    // message throws NullPointerException here.
    String m = message.trim();

    TransferDataParam param = new TransferDataParam();
    param.setValue(m);
    return new TransferData("showMessageBox", param);
  }
}
