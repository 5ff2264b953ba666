/*
 * Writes a snapshot of filled-in forms as XML: for each form a name, id, PDF path and one field
 * element per control, then overlay text boxes grouped by page, then a creation timestamp. The
 * four-argument build drives everything, calling makeFormDataPart for each form and
 * makeAdditionalDataPart once. Both rely on writeCdata to filter text and on writeExtraValue for
 * any attached object. The caller's TextResizer is reused for every text field to compute a fitted
 * font size. All output goes through one serializer in document order, so each element's
 * attributes must be added before any of its child tags.
 */
package com.ml.xml.builder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.ml.data.LinkFieldData;
import com.ml.data.OverlayData;
import com.ml.data.TwoValueData;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.FormData;
import com.ml.util.ConversionUtils;
import com.ml.util.DateUtils;
import com.ml.util.FileUtils;
import com.ml.util.ImageController;
import com.ml.util.StringUtils;
import com.ml.util.TextResizer;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class ImsiXmlBuilder implements IXmlBuilder {

    /**
     * Returns the font size that fits value into the given box. For null or empty text it returns
     * baseFontSize without touching the resizer; otherwise it re-initialises the shared resizer
     * with baseFontSize first, so no state from the previous field carries over.
     */
    private float resizeText(TextResizer textResizer, String value, float rectWidth, float rectHeight, float baseFontSize) {
        if (TextUtils.isEmpty(value)) {
            return baseFontSize;
        }

        textResizer.init(baseFontSize, null);
        return textResizer.resize(value, rectWidth, rectHeight);
    }

    @Override
    public void build(XmlSerializer serializer, TextResizer textResizer, String resultFilePath, ArrayList<FormData> formDataList, HashMap<String, HashMap<String, String>> imageFileMap, ArrayList<OverlayData> overlayDataList) {

    }

    @Override
    public void build(XmlSerializer serializer, TextResizer textResizer, ArrayList<FormData> formDataList, ArrayList<OverlayData> overlayDataList) throws IOException {

        // write xml data into the FileOutputStream
        serializer.startDocument(null, null);
        // Root element; every form, the Additional block and CreateDate are its children, and it
        // is closed only after all of them.
        serializer.startTag(null, "formdatas");
        serializer.attribute(null, "version", "1.0");
        for (int i = 0; i < formDataList.size(); ++i) {
            FormData formData = formDataList.get(i);
            serializer.startTag(null, "formname");
            // Only the file-name part of the form's XML path is written, and formId carries the
            // UUID rather than getFormId; null values become empty CDATA through writeCdata.
            writeCdata(serializer, FileUtils.getFileName(formData.getXmlFilePath()));
            serializer.endTag(null, "formname");
            serializer.startTag(null, "formId");
            writeCdata(serializer, formData.getFormUUID());
            serializer.endTag(null, "formId");
            serializer.startTag(null, "formPdfFile");
            writeCdata(serializer, formData.getPdfFilePath());
            serializer.endTag(null, "formPdfFile");
            serializer.startTag(null, "formdata");
            makeFormDataPart(serializer, formData, textResizer);
            serializer.endTag(null, "formdata");
        }
        // With a null or empty overlay list no Additional element is written at all; otherwise one
        // is written even when no overlay matches the form, as an empty Additional.
        if (overlayDataList != null && overlayDataList.size() > 0) {
            // only the first form's overlays are written
            for (int i = 0; i < formDataList.size(); ++i) {
                FormData formData = formDataList.get(i);
                // Overlays are matched by the form's UUID, and the page offset is 0, so page
                // numbers start at overlay page + 1.
                makeAdditionalDataPart(serializer, filterOverlaysByFormId(formData.getFormUUID(), overlayDataList), 0);
                formData.getPdfPageCount();
                break;
            }
        }

        serializer.startTag(null, "CreateDate");
        // Local time of writing, from year down to second, written as plain text rather than
        // CDATA.
        serializer.text(DateUtils.formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmss"));
        serializer.endTag(null, "CreateDate");
        serializer.endTag(null, "formdatas");
        serializer.endDocument();

        // Pushes buffered output to the serializer's destination; nothing is closed here.
        serializer.flush();
    }


    /**
     * Keeps, in their original order, the overlays whose getFormId equals formId; equals is called
     * on each overlay's id, so every overlay needs a non-null form id.
     */
    private ArrayList<OverlayData> filterOverlaysByFormId(String formId, ArrayList<OverlayData> overlayDataList) {
        ArrayList<OverlayData> filterResult = new ArrayList<>();
        for (OverlayData overlayData : overlayDataList) {
            if (overlayData.getFormId().equals(formId)) {
                filterResult.add(overlayData);
            }
        }
        return filterResult;
    }

    /**
     * Walks the list and opens a new page element whenever the page number changes, so a run of
     * consecutive overlays on one page shares one element and an unsorted list repeats pages.
     * page_num of -1 means no page is open yet. Example with prevPageNo 0 and overlay pages 0, 0,
     * 2: page no=1 holds two fields, then page no=3 holds one.
     */
    public void makeAdditionalDataPart(XmlSerializer serializer, ArrayList<OverlayData> overlayDataList, int prevPageNo) throws IOException {
        serializer.startTag(null, "Additional");
        int page_num = -1;
        for (int i = 0; i < overlayDataList.size(); i++) {
            OverlayData overlayData = overlayDataList.get(i);

            int nCurPage = overlayData.getPage() + 1;
            if (page_num != -1 && page_num == nCurPage) {
                //같은 page의 Additional이면
                makeAdditionalField(serializer, overlayData, i);
            } else {
                // The previous page is closed before a new one opens; this is skipped for the very
                // first overlay.
                if (page_num != -1) {
                    serializer.endTag(null, "page");
                }

                serializer.startTag(null, "page");
                // prevPageNo shifts the numbering, e.g. overlay page 1 with prevPageNo 3 gives
                // no=5.
                serializer.attribute(null, "no", String.valueOf(nCurPage + prevPageNo));
                makeAdditionalField(serializer, overlayData, i);
                page_num = nCurPage;
            }
        }
        // Closes the last open page; an empty list leaves a bare Additional element with no page.
        if (page_num != -1) {
            serializer.endTag(null, "page");
        }
        serializer.endTag(null, "Additional");

    }

    /**
     * Writes one overlay as a field named InziAdd_ plus its index in the filtered list (InziAdd_0,
     * InziAdd_1, ...), with fixed type, colour and alignment attributes and the overlay text as
     * CDATA.
     */
    public void makeAdditionalField(XmlSerializer serializer, OverlayData overlayData, int idx) throws IOException {
        serializer.startTag(null, "field");
        serializer.attribute(null, "name", "InziAdd_" + idx);
        serializer.attribute(null, "type", "Ecc");

        serializer.startTag(null, "properties");
        serializer.attribute(null, "height", String.valueOf(overlayData.getRect().y));
        serializer.attribute(null, "width", String.valueOf(overlayData.getRect().x));
        // Positions are rounded with Math.round, e.g. 12.5 becomes 13, while the rect values are
        // written as they are.
        serializer.attribute(null, "x", String.valueOf(Math.round(overlayData.getPosX())));
        serializer.attribute(null, "y", String.valueOf(Math.round(overlayData.getPosY())));
        serializer.endTag(null, "properties");

        serializer.startTag(null, "propertiesEx");
        serializer.attribute(null, "guidLine", "");
        serializer.attribute(null, "letterSpacing", String.valueOf(overlayData.getSpacing()));
        serializer.attribute(null, "letterWidth", String.valueOf(overlayData.getWidth_pt()));
        serializer.attribute(null, "additional", "true");
        serializer.attribute(null, "fontColor", "0,0,0");
        serializer.attribute(null, "fontSize", String.valueOf(overlayData.getFontSize()));
        serializer.attribute(null, "mLine", "true");
        serializer.attribute(null, "valign", "middle");
        serializer.attribute(null, "halign", "left");
        serializer.attribute(null, "font", overlayData.getFontName());
        serializer.endTag(null, "propertiesEx");

        serializer.startTag(null, "value");
        writeCdata(serializer, overlayData.getTxtData());
        serializer.endTag(null, "value");
        serializer.endTag(null, "field");
    }


    /**
     * Writes an extraValue element whose extraValueType attribute records how the body was
     * encoded. The checks run in order, so any Serializable object, even one that is also a later
     * type, is written through ConversionUtils.objectToString. Null gives empty CDATA with no
     * attribute, and an object of none of these types gives an empty element with no attribute.
     */
    private void writeExtraValue(XmlSerializer serializer, Object extraValue) throws IOException {
        serializer.startTag(null, "extraValue");
        if (extraValue == null) {
            writeCdata(serializer, "");
        } else if (extraValue instanceof Serializable) {
            serializer.attribute(null, "extraValueType", Serializable.class.getName());
            writeCdata(serializer, ConversionUtils.objectToString(extraValue));
        } else if (extraValue instanceof Bitmap) {
            serializer.attribute(null, "extraValueType", Bitmap.class.getName());
            // Bitmap and TwoValueData bodies are plain text, not CDATA, and skip writeCdata's
            // filtering.
            String base64String = ImageController.convertBitmapToBase64PngString((Bitmap) extraValue);
            serializer.text(base64String);
        } else if (extraValue instanceof TwoValueData) {
            TwoValueData twoValueData = (TwoValueData) extraValue;
            serializer.attribute(null, "extraValueType", TwoValueData.class.getName());
            serializer.text(twoValueData.getRealValue());
        }
        serializer.endTag(null, "extraValue");
    }

    /**
     * Every CDATA section goes through here: null becomes an empty section, and other text passes
     * through StringUtils.removeInvalidXmlChar before it is written.
     */
    private void writeCdata(XmlSerializer serializer, String content) throws IOException {
        if (content != null) {
            content = StringUtils.removeInvalidXmlChar(content);
        } else {
            content = "";
        }
        serializer.cdsect(content);
    }

    /**
     * Writes one field element per control on every page, in the iteration order of each page's
     * HashMap, so field order is not fixed. Each child is cast to TagFieldData, so every child of
     * a page must be one. OUTLINE controls are skipped. Each field gets its attributes first, then
     * value children that depend on the control type, then exactly one extraValue element.
     */
    public void makeFormDataPart(XmlSerializer serializer, FormData formData, TextResizer textResizer) throws IOException {
        for (TagPageData tagPageData : formData.getPageDataList()) {
            HashMap<String, IXmlData> childTagDataMap = tagPageData.getAllChildTagData();
            for (String fieldId : childTagDataMap.keySet()) {
                TagFieldData tagFieldData = (TagFieldData) childTagDataMap.get(fieldId);
                FieldChangeData fieldChangeData = tagFieldData.getFieldChangeData();
                ControlViewValue controlViewValue = fieldChangeData.mControlViewValue;
                ControlViewType controlViewType = tagFieldData.getControlViewType();
                if (controlViewType == ControlViewType.OUTLINE) {
                    continue;
                }

                serializer.startTag(null, "field");
                serializer.attribute(null, "name", fieldId);//name="ITEM_0"
                serializer.attribute(null, "type", controlViewType.getTypeString());
                // display and entry copy their flags directly, while readonly is the inverse of
                // isEnabled.
                serializer.attribute(null, "display", String.valueOf(fieldChangeData.isVisible));
                serializer.attribute(null, "entry", String.valueOf(fieldChangeData.isMustEntry));//entry="true"
                serializer.attribute(null, "readonly", String.valueOf(!fieldChangeData.isEnabled));//readonly="false"
                LinkFieldData linkFieldData = fieldChangeData.linkField;
                // A field with no link still gets the attribute, as an empty string.
                serializer.attribute(null, "link", linkFieldData == null ? "" : linkFieldData.getLinkFieldId());//link="ITEM_text"

                serializer.attribute(null, "guideline", (TextUtils.isEmpty(fieldChangeData.guideline) ? "" : fieldChangeData.guideline));
                // Extra guideline texts are joined with commas into one attribute.
                serializer.attribute(null, "extraGuidelines", ConversionUtils.listToString(fieldChangeData.guidelineExTextList, ","));

                // Signatures and images are written as Base64 PNG text, or as an empty value when
                // there is no bitmap.
                if (controlViewType == ControlViewType.PEN || controlViewType == ControlViewType.IMAGE) {
                    //Image base64
                    serializer.startTag(null, "value");
                    if (controlViewValue != null && controlViewValue.getBitmap() != null) {
                        String base64String = ImageController.convertBitmapToBase64PngString(controlViewValue.getBitmap());
                        serializer.text(base64String);
                    } else {
                        serializer.text("");
                    }
                    serializer.endTag(null, "value");
                } else if (controlViewType == ControlViewType.EDIT) {
                    //Text(CDATA)
                    String fieldText = "";
                    boolean isEncrypt = false;
                    if (controlViewValue != null) {
                        fieldText = controlViewValue.getText();
                    }

                    float fieldWidthPt = tagFieldData.getPropertiesData().getWidth();
                    float fieldHeightPt = tagFieldData.getPropertiesData().getHeight();
                    float baseFontSize = tagFieldData.getPropertiesExData().getFontSize();

                    //text
                    isEncrypt = tagFieldData.getPropertiesExData().getEncrypt();
                    // The encrypt attribute must be written here, before the value child starts,
                    // because the serializer accepts attributes only while the field's start tag
                    // is still open.
                    serializer.attribute(null, "encrypt", String.valueOf(isEncrypt));//encrypt="false"

                    serializer.startTag(null, "value");
                    // With encrypt set, value and linevalue both hold the Base64 of the text's
                    // bytes in the platform default charset; otherwise both hold the plain text.
                    if(isEncrypt) {
                        writeCdata(serializer, Base64.encodeToString(fieldText.getBytes(),0));
                    }
                    else {
                        writeCdata(serializer, fieldText);
                    }
                    serializer.endTag(null, "value");

                    //font size
                    serializer.startTag(null, "font");
                    // The fitted size is computed from the plain text even when the stored value
                    // is encoded, using the field's width, height and base font size.
                    float resizedFontSize = resizeText(textResizer, fieldText, fieldWidthPt, fieldHeightPt, baseFontSize);
                    serializer.text(String.valueOf(resizedFontSize));
                    serializer.endTag(null, "font");

                    //line 별(cdata)
                    serializer.startTag(null, "linevalue");
                    if(isEncrypt) {
                        writeCdata(serializer, Base64.encodeToString(fieldText.getBytes(),0));
                    }
                    else {
                        writeCdata(serializer, fieldText);
                    }
                    serializer.endTag(null, "linevalue");


                } else if (controlViewType == ControlViewType.COMBO || controlViewType == ControlViewType.LABEL) {
                    //text(CDATA), ProperyEx.fontSize

                    String fieldText = "";
                    TwoValueData twoValueData = null;
                    // For COMBO the visible text is written and the TwoValueData is kept for its
                    // own extraValue; a LABEL uses the control's text.
                    if (controlViewType == ControlViewType.COMBO) {
                        if (controlViewValue != null && controlViewValue.getTwoValueData() != null) {
                            fieldText = controlViewValue.getTwoValueData().getVisibleText();
                            twoValueData = controlViewValue.getTwoValueData();
                        }

                    } else {
                        if (controlViewValue != null) {
                            fieldText = controlViewValue.getText();
                        }
                    }
                    float fieldWidthPt = tagFieldData.getPropertiesData().getWidth();
                    float fieldHeightPt = tagFieldData.getPropertiesData().getHeight();
                    float baseFontSize = tagFieldData.getPropertiesExData().getFontSize();

                    //text
                    serializer.startTag(null, "value");
                    writeCdata(serializer, fieldText);
                    serializer.endTag(null, "value");

                    //font size
                    serializer.startTag(null, "font");
                    float resizedFontSize = resizeText(textResizer, fieldText, fieldWidthPt, fieldHeightPt, baseFontSize);
                    serializer.text(String.valueOf(resizedFontSize));
                    serializer.endTag(null, "font");

                    //line 별(cdata)
                    serializer.startTag(null, "linevalue");
                    writeCdata(serializer, fieldText);
                    serializer.endTag(null, "linevalue");


                    if (controlViewType == ControlViewType.COMBO) {
                        // COMBO writes its TwoValueData as the extraValue, or an empty one when
                        // there is none; the general extraValue below is skipped for COMBO, so
                        // only one appears.
                        writeExtraValue(serializer, twoValueData);
                    }
                } else if (controlViewType == ControlViewType.CHECK || controlViewType == ControlViewType.RADIO) {
                    boolean isChecked = false;
                    if (controlViewValue != null) {
                        isChecked = controlViewValue.isChecked();
                    }

                    serializer.startTag(null, "value");
                    // Check and radio states are written as the text true or false; a missing
                    // control value counts as unchecked.
                    writeCdata(serializer, String.valueOf(isChecked));
                    serializer.endTag(null, "value");
                }

                // Every other type, including any matched by no branch above, still gets an
                // extraValue from the field's change data.
                if(controlViewType != ControlViewType.COMBO) {
                    writeExtraValue(serializer, fieldChangeData.extraValue);
                }

                serializer.endTag(null, "field");


            }

        }
    }
}
