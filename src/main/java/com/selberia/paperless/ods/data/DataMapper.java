/*
 * Converts incoming business-logic messages into the view's OpenDocData and copies e-form
 * thumbnail objects into this package's ThumbnailData. A single addForm message gives one
 * OpenDocData, and an openDocuments message gives one per FormInfo in list order. A null list
 * input gives an empty result, and OpenDocData then replaces any remaining null lists with empty
 * ones.
 */
package com.selberia.paperless.ods.data;

import com.selberia.businesslogic.data.FormInfo;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.comm.TransferDataParam;
import com.selberia.paperless.thumbnail.ThumbnailData;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the business logic's TransferData and the e-form view's thumbnails to this view's data.
 */
public class DataMapper {

    /**
     * An "addForm" message carries one form in its parameter; it has no initial values.
     */
    public static OpenDocData toOpenDocData(TransferData transferData) {
        TransferDataParam param = transferData.getData();
        // Passing null for the initial values leaves them to OpenDocData, which stores an empty
        // list in their place.
        return new OpenDocData(param.getDocumentId(), param.getFormId(), param.getEssentialField(),
                param.getFieldOrder(), param.getPlaceHolder(), param.getHiddenFields(), null);
    }

    /**
     * An "openDocuments" message carries its forms as a list; none gives an empty list.
     */
    public static List<OpenDocData> toOpenDocDataList(TransferData transferData) {
        List<OpenDocData> result = new ArrayList<>();
        ArrayList<FormInfo> forms = transferData.getData().getForms();
        if (forms == null) {
            return result;
        }
        for (FormInfo form : forms) {
            result.add(new OpenDocData(form.getDocumentId(), form.getFormId(), form.getEssentialField(),
                    form.getFieldOrder(), form.getPlaceholder(), form.getHiddenFields(), form.getInitialValues()));
        }
        return result;
    }

    public static List<ThumbnailData> toThumbnailDataList(List<com.ml.data.ThumbnailData> thumbnailDataList) {
        List<ThumbnailData> result = new ArrayList<>();
        if (thumbnailDataList == null) {
            return result;
        }
        // Each source object is copied field by field into a new ThumbnailData. The result keeps
        // the source order and shares no objects with the input list.
        for (com.ml.data.ThumbnailData from : thumbnailDataList) {
            ThumbnailData to = new ThumbnailData();
            to.setPageName(from.getPageName());
            to.setPageImageFilePath(from.getPageImageFilePath());
            to.setWidth(from.getWidth());
            to.setHeight(from.getHeight());
            to.setExistMustEntry(from.isExistMustEntry());
            to.setInputMustEntry(from.isInputMustEntry());
            to.setisShowDelete(from.isShowDelete());
            to.setDeletable(from.isDeletable());
            to.setShowToolTip(from.isShowToolTip());
            to.setShowDivider(from.isShowDivider());
            result.add(to);
        }
        return result;
    }
}
