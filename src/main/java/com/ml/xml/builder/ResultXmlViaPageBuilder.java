/*
 * Serializes several forms into one result XML document in which the fields of all forms share a
 * single formdata element. build merges the page lists and per-form value maps, writes a formname
 * from the given fileName, and hands the merged data to makeFormDataPart. It then writes every
 * overlay into one Additional element through makeAdditionalDataPart and makeAdditionalField, and
 * ends with a CreateDate timestamp. Font sizes are fitted by resizeText with no typeface, and
 * values are written straight into CDATA sections.
 */
package com.ml.xml.builder;

import android.text.TextUtils;
import android.util.Base64;

import com.ml.data.OverlayData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.FormData;
import com.ml.util.DateUtils;
import com.ml.util.StringUtils;
import com.ml.util.TextResizer;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * Has no fields; all state lives in the serializer and resizer passed in.
 */
public class ResultXmlViaPageBuilder  {

    /**
     * Returns fontSize for null or empty text. Otherwise it re-initialises the shared resizer with
     * that size and a null typeface, and returns the size fitted to the width by height box. The
     * text is measured exactly as given, with no '|' substitution.
     */
    private float resizeText(TextResizer resizer, String txtData, float width, float height, float fontSize, boolean line) {
        if (TextUtils.isEmpty(txtData))
            return fontSize;

        resizer.init(fontSize, null);
        return resizer.resize(txtData, width, height);
    }

    /**
     * The serializer must already have its output set, and this method ends and flushes the
     * document. fieldIdValueMap must hold a non-null map for every form's UUID, because
     * HashMap.putAll of null throws.
     */
    public void build(XmlSerializer serializer, TextResizer resizer, ArrayList<FormData> formDatas, HashMap<String, HashMap<String, String>> fieldIdValueMap, ArrayList<OverlayData> overlayDatas, String fileName) throws IOException {
        serializer.startDocument(null, null);

        // formdatas
        serializer.startTag(null, ResultXmlConstants.FormDatas.TAG);
        {
            serializer.attribute(null, ResultXmlConstants.FormDatas.VERSION, "1.0");

            // formname
            serializer.startTag(null, ResultXmlConstants.FormDatas.FORM_NANE);
            // The form name is fileName with .xml appended, so "result" becomes "result.xml".
            serializer.cdsect(fileName + ".xml");
            serializer.endTag(null, ResultXmlConstants.FormDatas.FORM_NANE);

            // 모든 폼데이터의 필드아이디와 값들을 모아서 makeFormDataPart() 호출
            ArrayList<TagPageData> allPageData = new ArrayList<>();
            // Because the maps are merged, a field ID used in two forms keeps the value from the
            // later form.
            HashMap<String, String> allFormValueData = new HashMap<>();
            for (FormData formData : formDatas) {
                // Pages keep form order, so the first form's fields are written first.
                allPageData.addAll(formData.getPageDataList());
                allFormValueData.putAll(fieldIdValueMap.get(formData.getFormUUID()));
            }

            serializer.startTag(null, ResultXmlConstants.FormDatas.FORM_DATA);
            makeFormDataPart(serializer, allPageData, allFormValueData, resizer);
            serializer.endTag(null, ResultXmlConstants.FormDatas.FORM_DATA);
        }

        // additionalData
        if (overlayDatas != null && overlayDatas.size() > 0) {
            // Overlays from all forms go into one Additional element, and their page numbers carry
            // no per-form offset.
            makeAdditionalDataPart(serializer, overlayDatas);
        }

        // createDate
        serializer.startTag(null, ResultXmlConstants.FormDatas.CREATED);
        serializer.text(DateUtils.formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmss"));
        serializer.endTag(null, ResultXmlConstants.FormDatas.CREATED);

        serializer.endTag(null, ResultXmlConstants.FormDatas.TAG);
        serializer.endDocument();
        serializer.flush();
    }

    /**
     * Opens a new page element each time the 1-based page number changes, so overlays must be
     * sorted by page to get one element per page; pages ordered 2,1,2 yield three elements. The
     * list must be non-empty, because the closing page tag after the loop assumes a page is open.
     */
    public void makeAdditionalDataPart(XmlSerializer serializer, ArrayList<OverlayData> overlayDatas) throws IOException {
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.TAG);
        // Holds the open page number as a string; null means no page is open yet, and equals
        // compares numbers by their text.
        String current_page_no = null;  // 현재 페이지 번호
        for (int i = 0; i < overlayDatas.size(); i++) {
            OverlayData overlayData = overlayDatas.get(i);
            String page = String.valueOf(overlayData.getPage() + 1);
            if (current_page_no == null || !current_page_no.equals(page)) {
                if (current_page_no != null) {  // 처음이 아니면
                    serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
                }
                current_page_no = page;
                serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
                serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE_NO, page);
            }
            // The index runs across the whole overlay list, so every additional field in the
            // document gets a distinct name; the third overlay ends in 2.
            makeAdditionalField(serializer, overlayData, i);
        }
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.TAG);
    }

    /**
     * Writes the overlay as a field with a fixed type, colour, multi-line flag and alignments, the
     * box and rounded position from the overlay, and its text as CDATA in value.
     */
    public void makeAdditionalField(XmlSerializer serializer, OverlayData overlayData, int index) throws IOException {
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TAG);
        serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.NAME, "InziAdd_" + index);
        serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TYPE, "Ecc");
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.TAG);
        {
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.HEIGHT, String.valueOf(overlayData.getRect().y));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.WIDTH, String.valueOf(overlayData.getRect().x));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.X, String.valueOf(Math.round(overlayData.getPosX())));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.Y, String.valueOf(Math.round(overlayData.getPosY())));
        }
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.TAG);
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.TAG);
        {
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.GUIDELINE, "");
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.LETTER_SPACE, String.valueOf(overlayData.getSpacing()));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.LETTER_WIDTH, String.valueOf(overlayData.getWidth_pt()));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.ADDITIONAL, "true");
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.FONT_COLOR, "0,0,0");
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.FONT_SIZE, String.valueOf(overlayData.getFontSize()));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.MLINE, "true");
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.VALIGN, "middle");  // 기본으로 middle로 설정
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.HALIGN, "left");  // 기본으로 left로 설정
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.FONT, overlayData.getFontName());
        }
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIESEX.TAG);
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.VALUE);
        serializer.cdsect(overlayData.getTxtData());
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.VALUE);
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TAG);
    }

    /**
     * Writes a field element per field across all merged pages, in each page's HashMap order.
     * Every child must be a TagFieldData. OUTLINE is skipped. PEN and IMAGE read the merged value
     * map as escaped text. EDIT, LABEL and COMBO write value, fitted font size and linevalue.
     * CHECK and RADIO write true or false. Other types get only display and name.
     */
    public void makeFormDataPart(XmlSerializer serializer,
                                 ArrayList<TagPageData> allPageData,
                                 HashMap<String, String> fieldIdValueMap, TextResizer resizer) throws IOException {
        for (TagPageData pageData : allPageData) {
            HashMap<String, IXmlData> allChildTagData = pageData.getAllChildTagData();
            for (String fieldId : allChildTagData.keySet()) {
                // 태그Data에서 변경 된 데이터를 가져옴
                TagFieldData fieldData = (TagFieldData) allChildTagData.get(fieldId);
                ControlViewValue value = fieldData.getFieldChangeData().mControlViewValue;
                ControlViewType type = fieldData.getControlViewType();

                if (type == ControlViewType.OUTLINE)
                    continue;

                serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.TAG);
                {
                    serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.DISPLAY, String.valueOf(fieldData.getFieldChangeData().isVisible));
                    serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.NAME, fieldId);
                    if (type == ControlViewType.PEN || type == ControlViewType.IMAGE) {
                        String txtData = "";
                        if (fieldIdValueMap != null) {
                            txtData = StringUtils.checkNULL(fieldIdValueMap.get(fieldId));
                        }
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        serializer.text(txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                    } else if (type == ControlViewType.EDIT) {
                        // EDIT and LABEL read getText from the control value; COMBO reads the
                        // visible text of its second value object.
                        String txtData = value == null ? "" : value.getText();
                        float width = fieldData.getPropertiesData().getWidth();
                        float height = fieldData.getPropertiesData().getHeight();
                        float fontSize = fieldData.getPropertiesExData().getFontSize();
                        boolean line = fieldData.getPropertiesExData().getLine();
                        boolean encrypt = fieldData.getPropertiesExData().getEncrypt();
                        // Set before the value child, because attributes must follow their start
                        // tag directly.
                        serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.ENCRYPT, String.valueOf(encrypt));
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        if (encrypt) {
                            // Base64 of the bytes in the platform default charset, wrapped by
                            // Base64.DEFAULT at 76 characters with a trailing newline; linevalue
                            // below repeats it.
                            serializer.cdsect(Base64.encodeToString(txtData.getBytes(), Base64.DEFAULT));
                        } else {
                            serializer.cdsect(txtData);
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);
                        {
                            // The size is fitted to the unencoded text even when the stored value
                            // is Base64.
                            serializer.text(String.valueOf(resizeText(resizer, txtData, width, height, fontSize, line)));
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                        if (encrypt) {
                            serializer.cdsect(Base64.encodeToString(txtData.getBytes(), Base64.DEFAULT));
                        } else {
                            serializer.cdsect(txtData);
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                    } else if (type == ControlViewType.COMBO || type == ControlViewType.LABEL) {
                        String txtData = "";
                        if (type == ControlViewType.COMBO) {
                            if (value != null && value.getTwoValueData() != null)
                                txtData = value.getTwoValueData().getVisibleText();
                        } else {
                            txtData = value == null ? "" : value.getText();
                        }
                        float width = fieldData.getPropertiesData().getWidth();
                        float height = fieldData.getPropertiesData().getHeight();
                        float fontSize = fieldData.getPropertiesExData().getFontSize();
                        boolean line = fieldData.getPropertiesExData().getLine();

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        serializer.cdsect(txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);
                        {
                            serializer.text(String.valueOf(resizeText(resizer, txtData, width, height, fontSize, line)));
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                        serializer.cdsect(txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                    } else if (type == ControlViewType.CHECK || type == ControlViewType.RADIO) {
                        // A null value counts as unchecked, and the result is written as true or
                        // false in CDATA.
                        boolean txtData = value == null ? false : value.isChecked();

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        serializer.cdsect(String.valueOf(txtData));
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                    }
                }
                serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.TAG);
            }
        }
    }
}
