/*
 * Holds one form's settings as final references that are handed to the view. The constructor
 * replaces nulls so readers never need null checks on the lists or the form id. The document id is
 * stored exactly as given and can still be null.
 */
package com.selberia.paperless.ods.data;

import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.LinkField;

import java.util.ArrayList;

/**
 * One form of a document to open in the view, with the field settings the business logic gives
 * it: the shape of businesslogic's FormInfo. Lists are never null.
 */
public class OpenDocData {

    private final String documentId;
    private final String formId;
    private final ArrayList<String> essentialField;
    private final ArrayList<LinkField> fieldOrder;
    private final ArrayList<FieldInfo> placeHolder;
    private final ArrayList<FieldInfo> hiddenFields;
    private final ArrayList<FieldInfo> initialValues;

    public OpenDocData(String documentId, String formId, ArrayList<String> essentialField,
                       ArrayList<LinkField> fieldOrder, ArrayList<FieldInfo> placeHolder,
                       ArrayList<FieldInfo> hiddenFields, ArrayList<FieldInfo> initialValues) {
        this.documentId = documentId;
        // A null form id becomes the empty string; the document id above gets no such default.
        this.formId = formId == null ? "" : formId;
        // Non-null lists are kept by reference and not copied. A later change by the caller, or
        // through a getter, shows through every reader of this object.
        this.essentialField = essentialField == null ? new ArrayList<>() : essentialField;
        this.fieldOrder = fieldOrder == null ? new ArrayList<>() : fieldOrder;
        this.placeHolder = placeHolder == null ? new ArrayList<>() : placeHolder;
        this.hiddenFields = hiddenFields == null ? new ArrayList<>() : hiddenFields;
        this.initialValues = initialValues == null ? new ArrayList<>() : initialValues;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getFormId() {
        return formId;
    }

    public ArrayList<String> getEssentialField() {
        return essentialField;
    }

    public ArrayList<LinkField> getFieldOrder() {
        return fieldOrder;
    }

    public ArrayList<FieldInfo> getPlaceHolder() {
        return placeHolder;
    }

    public ArrayList<FieldInfo> getHiddenFields() {
        return hiddenFields;
    }

    public ArrayList<FieldInfo> getInitialValues() {
        return initialValues;
    }
}
