/*
 * Reads an IMSI XML document with a pull parser into an ImsiData that holds a list of forms, each
 * with its own list of fields. The public parse overloads either open a file or wrap a byte array,
 * then hand the stream to parseDocument. That method walks the parser events: start tags set flags
 * or create form and field objects, text events fill whichever flag is open, and end tags clear
 * flags or attach finished objects. Field values are decoded by control type in readFieldValue,
 * and extra values by their declared class name in readExtraValue. One instance is shared through
 * getInstance.
 */
package com.ml.xml.parser.imsi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ml.data.TwoValueData;
import com.ml.model.imsi.ImsiData;
import com.ml.model.imsi.ImsiFieldData;
import com.ml.model.imsi.ImsiFormData;
import com.ml.util.ConversionUtils;
import com.ml.util.ImageController;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlImsiParser {

    /**
     * Created by the first getInstance call and reused afterwards; the parser keeps no other
     * state, so every parse starts from fresh local variables.
     */
    private static XmlImsiParser instance;

    //xml파일을 파싱한다.
    private boolean parseDocument(InputStream isXml, ImsiData imsiData) throws IOException, XmlPullParserException {

        if(isXml == null)
            return false;

        if(imsiData == null)
            return false;

        XmlPullParser xmlParser = XmlPullParserFactory.newInstance().newPullParser();
        xmlParser.setInput(isXml, "UTF-8");

        List<ImsiFormData> formDataList = new ArrayList<ImsiFormData>();
        // Replaced at every formdata start tag, so each form only receives the fields that appear
        // between its own start and end tags.
        List<ImsiFieldData> fieldDataList = new ArrayList<ImsiFieldData>();

        int eventType = xmlParser.getEventType();

        // These flags record which simple text element is open, so the next TEXT event knows where
        // its text belongs; nesting depth is not tracked.
        boolean isStartFormId = false;
        boolean isStartFormName = false;
        boolean isStartPdfFile = false;
        boolean isStartValue = false;
        boolean isStartExtraValue = false;
        String sFormId = "";
        String sFormName = "";
        String sPdfFileName = "";
        String sExtraValueType = "";
        ImsiFormData iFormData = null;
        ImsiFieldData iFieldData = null;

        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType){
                case XmlPullParser.START_TAG:{
                    String startTag = xmlParser.getName();

                    if(startTag.equalsIgnoreCase("formId")){
                        isStartFormId = true;
                    }else if(startTag.equalsIgnoreCase("formname")){
                        isStartFormName = true;
                    }else if(startTag.equalsIgnoreCase("formPdfFile")){
                        isStartPdfFile = true;
                    } else if(startTag.equalsIgnoreCase("formdata")){
                        iFormData = new ImsiFormData();
                        fieldDataList = new ArrayList<ImsiFieldData>();
                    } else if(startTag.equalsIgnoreCase("field")) {
                        iFieldData = new ImsiFieldData();
                        // getAttributeValue returns null for a missing attribute, and
                        // Boolean.parseBoolean turns null or anything but "true" (any case) into
                        // false, so display, entry and readonly default to false.
                        iFieldData.setName(xmlParser.getAttributeValue(null, "name"));
                        iFieldData.setType(ControlViewType.toControlViewType(xmlParser.getAttributeValue(null, "type")));
                        iFieldData.setLink(xmlParser.getAttributeValue(null, "link"));
                        iFieldData.setGuideline(xmlParser.getAttributeValue(null, "guideline"));
                        iFieldData.setExtraGuidelines(ConversionUtils.stringToList(xmlParser.getAttributeValue(null, "extraGuidelines"), ","));
                        iFieldData.setDisplay(Boolean.parseBoolean(xmlParser.getAttributeValue(null, "display")));
                        iFieldData.setEntry(Boolean.parseBoolean(xmlParser.getAttributeValue(null, "entry")));
                        iFieldData.setReadOnly(Boolean.parseBoolean(xmlParser.getAttributeValue(null, "readonly")));
                    } else if(startTag.equalsIgnoreCase("value")) {
                        isStartValue = true;
                    } else if(startTag.equalsIgnoreCase("extraValue")) {
                        // The type is kept until the first text inside extraValue is read and is
                        // then cleared, so only that first text chunk is converted.
                        sExtraValueType = xmlParser.getAttributeValue(null, "extraValueType");
                        isStartExtraValue = true;
                    }
                }
                break;

                case XmlPullParser.TEXT: {
                    // TEXT events also fire for whitespace between tags; text is stored only while
                    // one of the flags is set, and the first true flag in this order wins.
                    if (isStartFormId) {
                        sFormId = xmlParser.getText();
                    } else if (isStartFormName) {
                        sFormName = xmlParser.getText();
                    } else if (isStartPdfFile) {
                        sPdfFileName = xmlParser.getText();
                    } else if(isStartValue && iFieldData != null) {
                        readFieldValue(xmlParser, iFieldData);
                    } else if(isStartExtraValue && iFieldData != null) {
                        readExtraValue(xmlParser, iFieldData, sExtraValueType);
                        sExtraValueType = "";
                    }
                }
                break;

                case XmlPullParser.END_TAG: {
                    String endTag = xmlParser.getName();

                    // The first matching branch wins: while a formId, formname or formPdfFile flag
                    // is open, any end tag only clears that flag and is not checked as a formdata
                    // or field end.
                    if (isStartFormId) {
                        isStartFormId = false;
                    } else if (isStartFormName) {
                        isStartFormName = false;
                    } else if (isStartPdfFile) {
                        isStartPdfFile = false;
                    } else if (endTag.equalsIgnoreCase("formdata") && iFormData != null) {
                        // Only the name and PDF path are reset below, so sFormId keeps its value
                        // into the next formdata unless new formId text replaces it.
                        iFormData.setFormId(sFormId);
                        iFormData.setFormName(sFormName);
                        iFormData.setPdfFilePath(sPdfFileName);
                        iFormData.setImsiFieldDataList(fieldDataList);

                        formDataList.add(iFormData);
                        // The same growing list is set again after every form, so imsiData ends up
                        // holding all of them; a document with no formdata never sets the list at
                        // all.
                        imsiData.setImsiFormDataList(formDataList);

                        sFormName = "";
                        sPdfFileName = "";
                        iFormData = null;
                    } else if (endTag.equalsIgnoreCase("field") && iFieldData != null) {
                        fieldDataList.add(iFieldData);
                        iFieldData = null;
                    } else if (isStartValue) {
                        isStartValue = false;
                    } else if (isStartExtraValue) {
                        isStartExtraValue = false;
                    }
                }
                break;
            }

            eventType = xmlParser.next();
        }

        // Reaching END_DOCUMENT counts as success even when no form was found, while malformed XML
        // throws instead of returning false.
        return true;
    }

    /**
     * IMSI 파일에서 읽은 field의 value 값을 설정한다.
     */
    private void readFieldValue(XmlPullParser xmlParser, ImsiFieldData iFieldData) {
        String sValue = xmlParser.getText();
        // Null or empty text leaves the field's value unset.
        if(TextUtils.isEmpty(sValue))
            return;

        // Only these control types get a value, and any other type leaves it unset. For example, a
        // CHECK field with text "TRUE" gets true and one with "yes" gets false, and COMBO text
        // "Red" becomes the pair ("Red", "Red") until an extraValue replaces the second part.
        switch(iFieldData.getType()) {
            case RADIO:
            case CHECK:
                boolean bIsChecked = Boolean.parseBoolean(sValue);
                iFieldData.setValue(new ControlViewValue(bIsChecked));
                break;
            case COMBO:
                TwoValueData valueData = new TwoValueData(sValue, sValue);
                iFieldData.setValue(new ControlViewValue(valueData));
                break;
            case IMAGE:
            case PEN:
                Bitmap signPicData = ImageController.convertBase64PngStringToBitmap(sValue);
                ControlViewValue controlViewValue = new ControlViewValue(signPicData);
                iFieldData.setValue(controlViewValue);
                break;
            case LABEL:
            case EDIT:
                iFieldData.setValue(new ControlViewValue(sValue));
                break;
        }
    }

    /**
     * IMSI 파일에서 읽은 field의 extra value 값을 설정한다.
     * A combo's extra value is its code: it becomes the real value of the combo's value.
     */
    private void readExtraValue(XmlPullParser xmlParser, ImsiFieldData iFieldData, String extraValueType) {
        String sValue = xmlParser.getText();
        Object instanceValue = null;

        // The type is matched against a fully qualified class name, ignoring case, such as
        // java.io.Serializable or android.graphics.Bitmap; any other type returns without setting
        // an extra value.
        if(Serializable.class.getName().equalsIgnoreCase(extraValueType)) {
            instanceValue = ConversionUtils.stringToObject(sValue);
        }
        else if(Bitmap.class.getName().equalsIgnoreCase(extraValueType)) {
            instanceValue = ImageController.convertBase64PngStringToBitmap(sValue);
        }
        else if(TwoValueData.class.getName().equalsIgnoreCase(extraValueType)) {
            // For a combo, the value element must come before extraValue: value "Red" followed by
            // extraValue "11" keeps the visible text and gives the pair ("Red", "11"). Without an
            // earlier value, only the extra value string is stored.
            instanceValue = sValue;
            if(iFieldData.getValue() != null)
                iFieldData.setValue(new ControlViewValue(new TwoValueData(iFieldData.getValue().getTwoValueData().getVisibleText(), sValue)));
        }
        else {
            return;
        }

        iFieldData.setExtraValue(instanceValue);
    }

    public static XmlImsiParser getInstance() {
        if(instance == null) {
            instance = new XmlImsiParser();
        }
        return instance;
    }

    public boolean parse(String strFilePath, ImsiData imsiData) {

        // A null or empty path returns false before any file is opened.
        if(TextUtils.isEmpty(strFilePath))
            return false;

        if(imsiData == null)
            return false;

        boolean result = false;
        InputStream inputStream = null;

        // Any exception, from a missing file to malformed XML, is printed and turns into false,
        // and the stream is closed on both paths; imsiData may already be partly filled by then.
        try {
            inputStream = new FileInputStream(strFilePath);
            result = parseDocument(inputStream, imsiData);
            inputStream.close();

        } catch(Exception e) {
            result = false;
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(Exception ex) {
                    ;
                }
            }
            System.out.println(e.getMessage());
        }
        return result;
    }

    public boolean parse(byte[] sXml, ImsiData imsiData) {
        boolean result = false;
        InputStream inputStream = null;

        try {
            // A null array throws inside this try and, like a parse error, is printed and leaves
            // result false; a null imsiData makes parseDocument return false instead.
            inputStream = new ByteArrayInputStream(sXml);
            result = parseDocument(inputStream, imsiData);
            inputStream.close();

        } catch(Exception e) {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(Exception ex) {
                    ;
                }
            }
            System.out.println(e.getMessage());
        }
        return result;
    }
}
