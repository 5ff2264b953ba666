/*
 * Serializes filled-in forms into a result XML document through an XmlSerializer. build writes a
 * formdatas root, then for each FormData a formname element and a formdata element filled by
 * makeFormDataPart, then one Additional element per form that has overlays (via
 * makeAdditionalDataPart and makeAdditionalField), and finally a CreateDate timestamp. Text fields
 * get a fitted font size from resizeText, which needs a font file found by findFontFilePath; a
 * missing font aborts the whole document with a RuntimeException. The serializer must already have
 * its output set, and build ends and flushes the document, so one serializer serves one call.
 */
package com.ml.xml.builder;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;

import com.ml.Constants;
import com.ml.PathFinder;
import com.ml.data.OverlayData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.FormData;
import com.ml.util.DateUtils;
import com.ml.util.FileUtils;
import com.ml.util.StringUtils;
import com.ml.util.TextResizer;
import com.ml.util.Typefaces;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * Has no fields; the serializer and TextResizer passed in carry all mutable state during a build.
 */
public class ResultXmlBuilder implements IXmlBuilder {
    /**
     * Returns the font size that fits txtData into a width by height box, or fontSize unchanged
     * for null or empty text, so empty fields keep their designed size. A '|' counts as a line
     * break, so "AB|CD" is measured as the two lines "AB" and "CD". The resizer is re-initialised
     * on every call because one instance is shared by all fields, each with its own starting size
     * and typeface.
     */
    private float resizeText(TextResizer resizer, float fontSize, Typeface typeface, String txtData, float width, float height) {
        if (txtData == null || txtData.length() == 0)
            return fontSize;

        // 전달받은 문자열에서 |가 있다면 \n으로 변환
        String data = txtData.contains("|") ? txtData.replace("|", "\n") : txtData;

        resizer.init(fontSize, typeface);
        return resizer.resize(data, width, height);
    }

    /**
     * Tries, in order: baseFont as a file name directly under Constants.PAPERLESS_PATH, then the
     * name from Typefaces.convertEnFontName with .ttf, then the same name with .ttc, then
     * PathFinder's default font file. The first path that exists wins, and null means none exists,
     * which makeFormDataPart turns into a RuntimeException. baseFont is used as given, extension
     * included, and it overrides the field's own font whenever that file is present.
     */
    private String findFontFilePath(String fontName, String baseFont) {
        String filePath = null;
        if (!TextUtils.isEmpty(baseFont)) {
            filePath = Constants.PAPERLESS_PATH + "/" + baseFont;
            if (FileUtils.isFileExist(filePath)) {
                return filePath;
            }
        }

        String fontPath = Constants.PAPERLESS_PATH + "/" + Typefaces.convertEnFontName(fontName);

        // check TTF
        filePath = fontPath + ".ttf";
        if (FileUtils.isFileExist(filePath)) {
            return filePath;
        }

        // check TTC
        filePath = fontPath + ".ttc";
        if (FileUtils.isFileExist(filePath)) {
            return filePath;
        }

        // null이면 기본폰트 적용
        if (FileUtils.isFileExist(PathFinder.getDefaultFontFilePath())) {
            filePath = PathFinder.getDefaultFontFilePath();
            return filePath;
        }

        return null;
    }

    // 폼아이디에 해당하는 오버레이 데이터만 추출하여 반환
    private ArrayList<OverlayData> filterOverlaysByFormId(String formId, ArrayList<OverlayData> page_overlays) {
        // Keeps the input order, which makeAdditionalDataPart relies on to group overlays by page.
        // Every overlay needs a non-null form ID, because equals is called on it.
        ArrayList<OverlayData> overlays = new ArrayList<>();

        for (OverlayData overlayData : page_overlays) {
            if (overlayData.getFormId().equals(formId)) // 폼아이디가 같다면 삽입
                overlays.add(overlayData);
        }

        return overlays;
    }

    /**
     * Every CDATA value written through here is non-null: a null becomes an empty section, and
     * other text passes through StringUtils.removeInvalidXmlChar first.
     */
    private void writeCdata(XmlSerializer serializer, String xmlValue) throws IOException {
        serializer.cdsect(xmlValue == null ? "" : StringUtils.removeInvalidXmlChar(xmlValue));
    }

    @Override
    public void build(XmlSerializer serializer, TextResizer resizer, String baseFont, ArrayList<FormData> formDatas, HashMap<String, HashMap<String, String>> fieldIdValueMap, ArrayList<OverlayData> overlayDatas) throws IOException {
        serializer.startDocument(null, null);

        // formdatas
        serializer.startTag(null, ResultXmlConstants.FormDatas.TAG);
        {
            serializer.attribute(null, ResultXmlConstants.FormDatas.VERSION, "1.0");

            for (FormData formData : formDatas) {
                // May be null when no values were collected for this form's UUID; makeFormDataPart
                // then writes empty values for pen and image fields.
                HashMap<String, String> fieldIdValueData = fieldIdValueMap.get(formData.getFormUUID());

                // formname
                serializer.startTag(null, ResultXmlConstants.FormDatas.FORM_NANE);
                // Only the file name of the form's XML path is written, not its directory.
                writeCdata(serializer, FileUtils.getFileName(formData.getXmlFilePath()));
                serializer.endTag(null, ResultXmlConstants.FormDatas.FORM_NANE);

                serializer.startTag(null, ResultXmlConstants.FormDatas.FORM_DATA);
                makeFormDataPart(serializer, formData, fieldIdValueData, resizer, baseFont);
                serializer.endTag(null, ResultXmlConstants.FormDatas.FORM_DATA);
            }
        }

        // additionalData
        if (overlayDatas != null && overlayDatas.size() > 0) {
            // Running count of PDF pages in the forms before the current one, so overlay page
            // numbers become positions in the combined document. For forms of 3 and 2 pages, an
            // overlay on page index 0 of the second form gets number 0 + 1 + 3 = 4.
            int page_offset = 0;
            // Overlays are grouped per form, so each form with overlays gets its own Additional
            // element. The offset still advances for forms without overlays.
            for (FormData formData : formDatas) {
                ArrayList<OverlayData> page_overlays = filterOverlaysByFormId(formData.getFormUUID(), overlayDatas);
                if (page_overlays != null && page_overlays.size() > 0) {
                    // Only non-empty lists may be passed, because makeAdditionalDataPart always
                    // closes a page element after its loop.
                    makeAdditionalDataPart(serializer, page_overlays, page_offset, baseFont);
                }
                page_offset += formData.getPdfPageCount();
            }
        }

        // createDate
        serializer.startTag(null, ResultXmlConstants.FormDatas.CREATED);
        // Stamped with the current device time in yyyyMMddHHmmss form, so this element differs
        // between builds even for identical input.
        serializer.text(DateUtils.formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmss"));
        serializer.endTag(null, ResultXmlConstants.FormDatas.CREATED);

        serializer.endTag(null, ResultXmlConstants.FormDatas.TAG);
        // endDocument also closes any tags still open; the caller still owns and closes the
        // underlying stream.
        serializer.endDocument();
        serializer.flush();
    }

    @Override
    public void build(XmlSerializer serializer, TextResizer resizer, ArrayList<FormData> formDatas, ArrayList<OverlayData> overlayDatas) {
    }

    /**
     * Writes one Additional element holding a page element for each run of overlays on the same
     * page. A new page element opens whenever the page changes, so overlays must arrive sorted by
     * page; an order of 0,1,0 yields three page elements, two of them numbered 1. The list must
     * not be empty, because the page end tag after the loop assumes one was opened. Page numbers
     * are getPage() + 1 + page_offset.
     */
    public void makeAdditionalDataPart(XmlSerializer serializer,
                                       ArrayList<OverlayData> overlayDatas,
                                       int page_offset, String baseFont) throws IOException {
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.TAG);
        int current_page_no = -1;  // 현재 페이지 번호
        for (int i = 0; i < overlayDatas.size(); i++) {
            OverlayData overlayData = overlayDatas.get(i);
            int page = overlayData.getPage() + 1;
            // The -1 sentinel means no page is open yet, so the first overlay opens one without
            // closing anything.
            if (current_page_no == -1 || current_page_no != page) {
                if (current_page_no != -1) {  // 처음이 아니면
                    serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
                }
                current_page_no = page;
                serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
                serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE_NO, String.valueOf(page + page_offset));
            }
            // The index is the overlay's position in this list, so field names restart at 0 for
            // every list passed in.
            makeAdditionalField(serializer, overlayData, i);
        }
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.PAGE);
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.TAG);
    }

    /**
     * Writes one overlay as a field element with a name built from the index and a fixed type. A
     * properties child holds the overlay's rect and rounded position. A propertiesEx child holds
     * spacing, letter width, font size and font name, plus a fixed colour string, multi-line on,
     * middle and left alignment. The overlay text goes in a value child as CDATA. Each attribute
     * call directly follows its start tag, as XmlSerializer requires.
     */
    public void makeAdditionalField(XmlSerializer serializer, OverlayData overlayData, int index) throws IOException {
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TAG);
        serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.NAME, "InziAdd_" + index);
        serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TYPE, "Ecc");
        serializer.startTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.TAG);
        {
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.HEIGHT, String.valueOf(overlayData.getRect().y));
            serializer.attribute(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.PROPERTIES.WIDTH, String.valueOf(overlayData.getRect().x));
            // Positions are floats rounded to the nearest integer by Math.round, so 12.5 becomes
            // 13.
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
        writeCdata(serializer, overlayData.getTxtData());
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.VALUE);
        serializer.endTag(null, ResultXmlConstants.FormDatas.ADDITIONAL.FIELD.TAG);
    }

    /**
     * Writes a field element for each field on each page of the form. Fields come in the HashMap
     * iteration order of getAllChildTagData, not layout order. Every child must be a TagFieldData,
     * or the cast throws. OUTLINE fields produce nothing. PEN and IMAGE take their value from
     * fieldIdValueMap. EDIT, COMBO and LABEL write value, font and linevalue. CHECK and RADIO
     * write true or false. Any other type gets a field with only display and name.
     */
    public void makeFormDataPart(XmlSerializer serializer, FormData formData,
                                 HashMap<String, String> fieldIdValueMap, TextResizer resizer, String baseFont) throws IOException {
        for (TagPageData pageData : formData.getPageDataList()) {
            HashMap<String, IXmlData> allChildTagData = pageData.getAllChildTagData();
            for (String fieldId : allChildTagData.keySet()) {
                // 태그Data에서 변경 된 데이터를 가져옴
                TagFieldData fieldData = (TagFieldData) allChildTagData.get(fieldId);
                // The changed value may be null; each branch below falls back to empty text or
                // false.
                ControlViewValue value = fieldData.getFieldChangeData().mControlViewValue;
                ControlViewType type = fieldData.getControlViewType();

                if (type == ControlViewType.OUTLINE)
                    continue;

                serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.TAG);
                {
                    serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.DISPLAY, String.valueOf(fieldData.getFieldChangeData().isVisible));
                    serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.NAME, fieldId);
                    // These values come from the external map rather than the control, and are
                    // written as escaped text, not CDATA. A null map leaves the value empty.
                    if (type == ControlViewType.PEN || type == ControlViewType.IMAGE) {
                        String txtData = "";
                        if (fieldIdValueMap != null) {
                            txtData = StringUtils.checkNULL(fieldIdValueMap.get(fieldId));
                        }
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        serializer.text(txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                    } else if (type == ControlViewType.EDIT) {
                        String txtData = value == null ? "" : value.getVisibleText();
                        float width = fieldData.getPropertiesData().getWidth();
                        float height = fieldData.getPropertiesData().getHeight();
                        String font = fieldData.getPropertiesExData().getFont();
                        float fontSize = fieldData.getPropertiesExData().getFontSize();
                        boolean encrypt = fieldData.getPropertiesExData().getEncrypt();
                        // The encrypt attribute has to be written before the value child starts,
                        // because XmlSerializer accepts attributes only directly after a start
                        // tag.
                        serializer.attribute(null, ResultXmlConstants.FormDatas.FIELD.ENCRYPT, String.valueOf(encrypt));
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        if (encrypt) {
                            // Base64 of the text's bytes in the platform default charset.
                            // Base64.DEFAULT wraps lines at 76 characters and adds a trailing
                            // newline, so long values span several lines inside the CDATA.
                            writeCdata(serializer, Base64.encodeToString(txtData.getBytes(), Base64.DEFAULT));
                        } else {
                            writeCdata(serializer, txtData);
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);
                        {
                            // The size is fitted to the plain text even when the stored value is
                            // Base64, and the font element holds that size, not a font name.
                            String fontFilePath = findFontFilePath(font, baseFont);
                            if (TextUtils.isEmpty(fontFilePath)) {
                                // This is unchecked, so the IOException handlers around build do
                                // not catch it, and it aborts the whole document.
                                throw new RuntimeException(font + " font file not found.(Field Id: " + fieldId + ")");
                            }
                            serializer.text(String.valueOf(resizeText(resizer, fontSize, Typefaces.getTypefaceFromFile(fontFilePath), txtData, width, height)));
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);

                        // linevalue repeats exactly what value holds.
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                        if (encrypt) {
                            writeCdata(serializer, Base64.encodeToString(txtData.getBytes(), Base64.DEFAULT));
                        } else {
                            writeCdata(serializer, txtData);
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                    } else if (type == ControlViewType.COMBO || type == ControlViewType.LABEL) {
                        String txtData = "";
                        // For combos the shown text comes from the second value object; with no
                        // such object it stays empty.
                        if (type == ControlViewType.COMBO) {
                            if (value != null && value.getTwoValueData() != null)
                                txtData = value.getTwoValueData().getVisibleText();
                        } else {
                            txtData = value == null ? "" : value.getVisibleText();
                        }
                        float width = fieldData.getPropertiesData().getWidth();
                        float height = fieldData.getPropertiesData().getHeight();
                        String font = fieldData.getPropertiesExData().getFont();
                        float fontSize = fieldData.getPropertiesExData().getFontSize();

                        // Unlike EDIT, combos and labels get no encrypt attribute, and their text
                        // is never encoded.
                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        writeCdata(serializer, txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);
                        {
                            String fontFilePath = findFontFilePath(font, baseFont);
                            if (TextUtils.isEmpty(fontFilePath)) {
                                throw new RuntimeException(font + " font file not found.(Field Id: " + fieldId + ")");
                            }
                            serializer.text(String.valueOf(resizeText(resizer, fontSize, Typefaces.getTypefaceFromFile(fontFilePath), txtData, width, height)));
                        }
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.FONT);

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                        writeCdata(serializer, txtData);
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.LINE_VALUE);
                    } else if (type == ControlViewType.CHECK || type == ControlViewType.RADIO) {
                        // Written as the string true or false inside CDATA; a null value counts as
                        // unchecked.
                        boolean txtData = value == null ? false : value.isChecked();

                        serializer.startTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                        writeCdata(serializer, String.valueOf(txtData));
                        serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.VALUE);
                    }
                }
                serializer.endTag(null, ResultXmlConstants.FormDatas.FIELD.TAG);
            }
        }
    }
}
