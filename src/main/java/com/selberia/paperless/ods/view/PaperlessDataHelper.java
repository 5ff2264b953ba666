/*
 * Static helpers that turn FieldInfo lists and OpenDocData into attribute writes on a
 * PaperlessView, and read field state back out. Each write wraps its value in a FieldBaseAttrObj
 * and passes it to setFieldAttrByPdfName or setFieldAttrByPdfIndex with a Constants.FieldAttribute
 * key, so field state lives in the view and not here. Incoming values are routed by field type
 * through setFieldValueByType, which takes a pen/image, combo or plain-text path. Reads go the
 * other way: getFieldValues turns each stored ControlViewValue back into a string on the caller's
 * FieldInfo. The class holds no state of its own.
 */
package com.selberia.paperless.ods.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.UiThread;

import com.ml.Constants;
import com.ml.controller.PaperlessView;
import com.ml.data.FieldBaseAttrInfo;
import com.ml.data.FieldBaseAttrObj;
import com.ml.data.LinkFieldData;
import com.ml.data.TwoValueData;
import com.ml.util.ImageController;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.LinkField;
import com.selberia.paperless.ods.data.DataMapper;
import com.selberia.paperless.ods.data.OpenDocData;
import com.selberia.paperless.thumbnail.ThumbnailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PaperlessDataHelper {

    /**
     * Packs the value, extra value, redirect flag and target control type into one
     * FieldBaseAttrObj. It writes that object as the VALUE attribute of the field found by form
     * (PDF) name and field id. The type-dispatching and copy helpers below send their value writes
     * through this overload.
     */
    @UiThread
    public static void setFieldValue(PaperlessView paperlessView, String formId, String fieldId, Object value,
                                      Object extraValue, boolean needRedirect, int contentViewType) {
        FieldBaseAttrObj fieldBaseAttrObj = new FieldBaseAttrObj<>(value);
        fieldBaseAttrObj.setExtraValue(extraValue);
        fieldBaseAttrObj.setNeedRedirect(needRedirect);
        fieldBaseAttrObj.setTargetControlType(contentViewType);

        paperlessView.setFieldAttrByPdfName(formId,
                Constants.FieldAttribute.VALUE, fieldId, fieldBaseAttrObj);
    }

    /**
     * Packs the value the same way as the form-name overload, but finds the document by its index
     * in the view, through setFieldAttrByPdfIndex.
     */
    @UiThread
    public static void setFieldValue(PaperlessView paperlessView, int pdfIndex, String fieldId, Object value,
                                      Object extraValue, boolean needRedirect, int contentViewType) {
        FieldBaseAttrObj fieldBaseAttrObj = new FieldBaseAttrObj<>(value);
        fieldBaseAttrObj.setExtraValue(extraValue);
        fieldBaseAttrObj.setNeedRedirect(needRedirect);
        fieldBaseAttrObj.setTargetControlType(contentViewType);

        paperlessView.setFieldAttrByPdfIndex(pdfIndex,
                Constants.FieldAttribute.VALUE, fieldId, fieldBaseAttrObj);
    }

    /**
     * Writes a combo field. Null or empty text clears the field with a null value. Text containing
     * '^' is split into entries that replace the combo contents, and any other text is written as
     * a single value.
     */
    private static void setFieldValueOrCombo(PaperlessView paperlessView, String formId, String fieldId, String fieldValue) {
        if (TextUtils.isEmpty(fieldValue)) {
            setFieldValue(paperlessView, formId, fieldId, null, null, false, 8);
        } else {
            /**
             * combo(collection) 형식처럼 여러값이 넘어올 때
             */
            if (fieldValue.contains("^")) {
                // String.split takes a regex, so the caret must be escaped; "A^B^C" gives the
                // entries A, B and C. Trailing empty pieces are dropped, so "A^B^" gives only two.
                String[] arrText = fieldValue.split("\\^");
                // Arrays.asList returns a fixed-size list, so it is copied into the ArrayList that
                // setComboBoxContents requires.
                ArrayList<String> textArray = new ArrayList<>(Arrays.asList(arrText));

                setComboBoxContents(paperlessView, formId, fieldId, textArray);
            } else {
                setFieldValue(paperlessView, formId, fieldId, fieldValue, null, false, 8);
            }
        }
    }

    /**
     * Writes the list under COMBO_BOX_CONTENTS instead of VALUE, with target control type 6, no
     * extra value and no redirect.
     */
    private static void setComboBoxContents(PaperlessView paperlessView, String formId, String fieldId, ArrayList<String> textArray) {
        FieldBaseAttrObj fieldAttrObj = new FieldBaseAttrObj<>(textArray);
        fieldAttrObj.setExtraValue(null);
        fieldAttrObj.setNeedRedirect(false);
        fieldAttrObj.setTargetControlType(6);
        
        paperlessView.setFieldAttrByPdfName(formId,
                Constants.FieldAttribute.COMBO_BOX_CONTENTS, fieldId, fieldAttrObj);
    }

    /**
     * Decodes a base64 PNG string, rescales the bitmap through the view's resizeBitmapWithDpi
     * using degree, and writes it as the field value. A null or empty string leaves the bitmap
     * null, which clears the field. When isOnlyBitmap is false, the source string is also kept as
     * the extra value.
     */
    private static void setPenOrImageValue(PaperlessView paperlessView, String formId, String fieldId, String fieldValue, float degree, int contentViewType, boolean isOnlyBitmap) {
        Bitmap bitmap = null;
        if (fieldValue != null && fieldValue.length() > 0) {
            bitmap = paperlessView.resizeBitmapWithDpi(ImageController.convertBase64PngStringToBitmap(fieldValue), degree);
        }
        setFieldValue(paperlessView, formId, fieldId, bitmap,
                isOnlyBitmap ? null : fieldValue, false, contentViewType);
    }

    /**
     * Field Info(OpenDoc) 정보의 fieldtype이 없을 경우 단말에 있는 FieldBaseAttrInfo의 fieldtype으로 처리한다.
     * @param paperlessView
     * @param fieldInfo
     * @param degree
     * @param needRunReactionRule
     */
    private static void setFieldValueByType(PaperlessView paperlessView, FieldInfo fieldInfo, float degree, boolean needRunReactionRule) {
        // Field types compare case-insensitively below, so "PEN" and "pen" both take the pen path.
        String formId = fieldInfo.getFormId();
        String fieldType = fieldInfo.getFieldType();
        String fieldId = fieldInfo.getFieldId();
        String fieldValue = fieldInfo.getValue();

        // If the incoming data has no type, the type the view already holds for that field is
        // used. If the view has no such field, fieldType stays null and the value takes the
        // plain-text path.
        if (fieldType == null || fieldType.length() == 0) {
            FieldBaseAttrInfo fieldBaseAttrInfo = paperlessView.getFieldInfoByPdfName(formId, fieldId);
            if (fieldBaseAttrInfo != null) {
                fieldType = fieldBaseAttrInfo.getFieldType().getTypeString();
            }
        }

        // Pen keeps only the bitmap, while image also keeps the base64 string as extra value. Each
        // uses its own target control type, 1 for pen and 9 for image, and copyField uses the same
        // codes.
        if ("pen".equalsIgnoreCase(fieldType)) {
            setPenOrImageValue(paperlessView, formId, fieldId, fieldValue, degree, 1, true);
        } else if ("image".equalsIgnoreCase(fieldType)) {
            setPenOrImageValue(paperlessView, formId, fieldId, fieldValue, degree, 9, false);
        } else if ("combo".equalsIgnoreCase(fieldType)) {
            setFieldValueOrCombo(paperlessView, formId, fieldId, fieldValue);
        } else {
            // Every other type is written as text, with an empty string turned into null. This is
            // the only path that forwards needRunReactionRule, which it passes as the redirect
            // flag.
            setFieldValue(paperlessView, formId, fieldId, TextUtils.isEmpty(fieldValue) ? null : fieldValue, null,
                    needRunReactionRule, 8);
        }
    }

    /**
     * Copies one field's current value to another by reading the source's FieldBaseAttrInfo and
     * writing through setFieldValue. Nothing happens unless both fields exist in the view. A
     * stored pen or image value may be a String, Bitmap or ControlViewValue, so it is reduced to a
     * Bitmap before the write.
     */
    public static void copyField(PaperlessView paperlessView, FieldInfo fromInfo, FieldInfo toInfo) {
        FieldBaseAttrInfo fromAttrInfo = paperlessView.getFieldInfoByPdfName(fromInfo.getFormId(), fromInfo.getFieldId());
        FieldBaseAttrInfo toAttrInfo = paperlessView.getFieldInfoByPdfName(toInfo.getFormId(), toInfo.getFieldId());
        if (fromAttrInfo != null && toAttrInfo != null) {
            Object fieldValue = fromAttrInfo.getFieldValue();
            Object extraValue = fromAttrInfo.getExtraValue();
            ControlViewType fieldType = fromAttrInfo.getFieldType();
            String toFormId = toInfo.getFormId();
            String toFieldId = toInfo.getFieldId();

            if (fieldType == ControlViewType.PEN || fieldType == ControlViewType.IMAGE) {
                // Pen maps to 1 and image to 9, the same codes setFieldValueByType uses for these
                // kinds.
                int contentViewType = fieldType == ControlViewType.PEN ? 1 : 9;
                if (fieldValue == null) {
                    setFieldValue(paperlessView, toFormId, toFieldId, null, null, false, contentViewType);
                } else {
                    Bitmap bitmap = null;
                    if (fieldValue instanceof String) {
                        String fieldText = (String)fieldValue;
                        // An empty string has nothing to decode, so it is copied as-is with target
                        // type 8 and the method returns.
                        if (fieldText.length() == 0) {
                            setFieldValue(paperlessView, toFormId, toFieldId, fieldValue, extraValue, false, 8);
                            return;
                        }
                        // Unlike setPenOrImageValue, the decoded bitmap is not passed through
                        // resizeBitmapWithDpi.
                        bitmap = ImageController.convertBase64PngStringToBitmap(fieldText);
                    } else if (fieldValue instanceof Bitmap) {
                        bitmap = (Bitmap)fieldValue;
                    } else if (fieldValue instanceof ControlViewValue) {
                        ControlViewValue controlViewValue = (ControlViewValue)fieldValue;
                        bitmap = controlViewValue.getBitmap();
                    }
                    // A value of any other class leaves bitmap null, so the target field is
                    // cleared.
                    setFieldValue(paperlessView, toFormId, toFieldId, bitmap, extraValue, false, contentViewType);
                }
            } else if (fieldType == ControlViewType.COMBO) {
                // The cast expects a ControlViewValue. The visible text is copied rather than the
                // real value, which is what getFieldValues returns for combos.
                TwoValueData twoValueData = fieldValue == null ? null : ((ControlViewValue)fieldValue).getTwoValueData();
                setFieldValue(paperlessView, toFormId, toFieldId,
                        twoValueData == null ? null : twoValueData.getVisibleText(), extraValue,
                        false, 8);
            } else {
                // Any other type copies the raw stored object and its extra value unchanged.
                setFieldValue(paperlessView, toFormId, toFieldId, fieldValue, extraValue, false, 8);
            }
        }
    }

    /**
     * 필드의값 설정
     * formId의 pdfName과 fieldId로 찾아 설정
     * @param fieldValues 필드값 정보
     * @param degree pen, Image일 경우 이미지 해상도 변경값
     * @param needRunReactionRule 값변화 이벤트 발생
     */
    public static void setFieldValuesFromExternal(PaperlessView paperlessView, ArrayList<FieldInfo> fieldValues, float degree, boolean needRunReactionRule) {
        // A null or empty list does nothing. One reaction-rule flag applies to every field here,
        // whereas setFieldValuesViaBizEngine reads the flag per field.
        if (fieldValues == null || fieldValues.size() <= 0) return;

        for (FieldInfo fieldInfo : fieldValues) {
            setFieldValueByType(paperlessView, fieldInfo, degree, needRunReactionRule);
        }
    }

    public static void setFieldValuesViaBizEngine(PaperlessView paperlessView, ArrayList<FieldInfo> fieldValues, float degree) {
        if (fieldValues == null || fieldValues.size() <= 0) return;

        for (FieldInfo fieldInfo : fieldValues) {
            // Each FieldInfo carries its own flag, so one batch can mix fields that fire reaction
            // rules with fields that don't.
            setFieldValueByType(paperlessView, fieldInfo, degree, fieldInfo.isRunReactionRule());
        }
    }

    /**
     * 필드의 숨김설정
     * formId의 pdfName과 fieldId로 찾아 설정
     * @param hiddenFieldInfoList field info
     */
    @UiThread
    public static void setHiddenFields(PaperlessView paperlessView, ArrayList<FieldInfo> hiddenFieldInfoList) {
        if (hiddenFieldInfoList == null || hiddenFieldInfoList.size() <= 0) return;

        for (FieldInfo hiddenFieldInfo : hiddenFieldInfoList) {
            // Boolean.valueOf gives true only for "true" in any case; null or any other text is
            // written as DISPLAY false.
            paperlessView.setFieldAttrByPdfName(hiddenFieldInfo.getFormId(),
                    Constants.FieldAttribute.DISPLAY, hiddenFieldInfo.getFieldId(),
                    new FieldBaseAttrObj<>(Boolean.valueOf(hiddenFieldInfo.getValue()))
            );
        }
    }

    @UiThread
    public static void setInitialValues(PaperlessView paperlessView, ArrayList<FieldInfo> initialValueFieldInfoList) {
        // Check and radio fields get a Boolean parsed from the string ("true" in any case gives
        // true, anything else false). Every other type gets the raw string. The type used is the
        // one in the FieldInfo; there is no fallback to the view's type.
        for (FieldInfo initialValueFieldInfo : initialValueFieldInfoList) {
            if (!"check".equalsIgnoreCase(initialValueFieldInfo.getFieldType()) &&
                    !"radio".equalsIgnoreCase(initialValueFieldInfo.getFieldType())) {
                paperlessView.setFieldAttrByPdfName(initialValueFieldInfo.getFormId(),
                        Constants.FieldAttribute.VALUE, initialValueFieldInfo.getFieldId(),
                        new FieldBaseAttrObj<>(initialValueFieldInfo.getValue())
                );
            } else {
                paperlessView.setFieldAttrByPdfName(initialValueFieldInfo.getFormId(),
                        Constants.FieldAttribute.VALUE, initialValueFieldInfo.getFieldId(),
                        new FieldBaseAttrObj<>(Boolean.valueOf(initialValueFieldInfo.getValue()))
                );
            }
        }
    }

    /**
     * 플레이스 홀더 설정
     * formId의 pdfName과 fieldId로 찾아 설정
     * @param placeHolderFieldInfoList field info
     */
    @UiThread
    public static void setPlaceHolder(PaperlessView paperlessView, ArrayList<FieldInfo> placeHolderFieldInfoList) {
        // Fields with no value array are skipped. One entry sets GUIDELINE_TEXT from getValue(),
        // not from the array. Two or more entries set GUIDELINE_TEXT_EX_LIST from the whole array,
        // and an empty array writes nothing.
        for (FieldInfo placeHolderFieldInfo : placeHolderFieldInfoList) {
            if (placeHolderFieldInfo.getValueArray() == null) continue;

            if (placeHolderFieldInfo.getValueArray().size() == 1) {
                paperlessView.setFieldAttrByPdfName(placeHolderFieldInfo.getFormId(),
                        Constants.FieldAttribute.GUIDELINE_TEXT, placeHolderFieldInfo.getFieldId(),
                        new FieldBaseAttrObj<>(placeHolderFieldInfo.getValue())
                );
            } else if (placeHolderFieldInfo.getValueArray().size() > 1) {
                paperlessView.setFieldAttrByPdfName(placeHolderFieldInfo.getFormId(),
                        Constants.FieldAttribute.GUIDELINE_TEXT_EX_LIST, placeHolderFieldInfo.getFieldId(),
                        new FieldBaseAttrObj<>(placeHolderFieldInfo.getValueArray())
                );
            }
        }
    }

    @UiThread
    public static void setPlaceHolder(PaperlessView paperlessView, String formId, String fieldId, ArrayList<String> valueArray) {
        // Follows the same size rule as the list overload, but the single text comes from
        // valueArray.get(0). For example, ["Name"] sets GUIDELINE_TEXT to "Name", while ["A","B"]
        // sets the list attribute.
        if (valueArray.size() == 1) {
            paperlessView.setFieldAttrByPdfName(formId,
                    Constants.FieldAttribute.GUIDELINE_TEXT, fieldId,
                    new FieldBaseAttrObj<>(valueArray.get(0))
            );
        } else if (valueArray.size() > 1) {
            paperlessView.setFieldAttrByPdfName(formId,
                    Constants.FieldAttribute.GUIDELINE_TEXT_EX_LIST, fieldId,
                    new FieldBaseAttrObj<>(valueArray)
            );
        }
    }

    /**
     * 필수 엔트리 설정
     * @param essentialFieldIdList field id list
     */
    @UiThread
    public static void setEssentialField(PaperlessView paperlessView, String formId, ArrayList<String> essentialFieldIdList) {
        // Marks each listed field id in the one form as MUST_ENTRY true; this overload never
        // clears the mark.
        for (String fieldId : essentialFieldIdList) {
            paperlessView.setFieldAttrByPdfName(formId,
                    Constants.FieldAttribute.MUST_ENTRY, fieldId,
                    new FieldBaseAttrObj<>(true)
            );
        }
    }

    /**
     * 필수 엔트리 설정
     * @param essentialFieldInfoList field info
     */
    @UiThread
    public static void setEssentialField(PaperlessView paperlessView, ArrayList<FieldInfo> essentialFieldInfoList) {
        // The flag comes from Boolean.parseBoolean on each value, so "false", null or any text
        // other than "true" writes MUST_ENTRY false.
        for (FieldInfo essentialFieldInfo : essentialFieldInfoList) {
            paperlessView.setFieldAttrByPdfName(essentialFieldInfo.getFormId(),
                    Constants.FieldAttribute.MUST_ENTRY, essentialFieldInfo.getFieldId(),
                    new FieldBaseAttrObj<>(Boolean.parseBoolean(essentialFieldInfo.getValue()))
            );
        }
    }

    /**
     * 필드간 연결 정보를 설정한다.
     *
     * @param fieldOrderInfo Field Order Info
     */
    public static void setFieldOrder(PaperlessView paperlessView, ArrayList<LinkField> fieldOrderInfo) {
        for (LinkField linkFieldInfo : fieldOrderInfo) {
            // Stores a LinkFieldData on the base field's LINK_FIELD attribute, pointing at the
            // link field. Its constructor takes the field id first and the form id second.
            paperlessView.setFieldAttrByPdfName(linkFieldInfo.getBase().getFormId(),
                    Constants.FieldAttribute.LINK_FIELD, linkFieldInfo.getBase().getFieldId(),
                    new FieldBaseAttrObj(
                            new LinkFieldData(linkFieldInfo.getLink().getFieldId(), linkFieldInfo.getLink().getFormId())))
            ;
        }
    }

    /**
     * Applies the open-document settings in this order: essential fields, field order,
     * placeholders, hidden fields, and finally initial values.
     */
    @UiThread
    public static void setOpenDocumentFieldInfo(PaperlessView paperlessView, OpenDocData openDocData) {
        // 필수입력 필드 설정
        setEssentialField(paperlessView, openDocData.getFormId(), openDocData.getEssentialField());
        // 필드간 연결 정보
        setFieldOrder(paperlessView, openDocData.getFieldOrder());
        // 플레이스 홀더
        setPlaceHolder(paperlessView, openDocData.getPlaceHolder());
        // 필드의 Display 설정
        setHiddenFields(paperlessView, openDocData.getHiddenFields());
        // field의 초기 value
        setInitialValues(paperlessView, openDocData.getInitialValues());
    }

    /**
     * Applies only the essential-field step of setOpenDocumentFieldInfo.
     */
    @UiThread
    public static void setOpenDocumentEssentialFieldInfo(PaperlessView paperlessView, OpenDocData openDocData) {
        // 필수입력 필드 설정
        setEssentialField(paperlessView, openDocData.getFormId(), openDocData.getEssentialField());
    }

    /**
     * Adds up the must-entry totals over every page of the view. The pair is (empty count, total
     * count), unfilled first. For example, two pages with 3 and 2 must-entries and one left empty
     * on each give (2, 5).
     */
    public static Pair<Integer, Integer> getMustEntryCount(PaperlessView paperlessView) {
        int pdfPageCount = paperlessView.getTotalPDFPageCnt();
        int viewPage;
        int mustEntryCount = 0, emptyMustEntryCount = 0;

        for (viewPage = 0; viewPage < pdfPageCount; viewPage++) {
            /**
             * 페이지별 전체 필수 엔트리와 미 작성된 필수 엔트리의 개수를 확인한다.
             * 각각 더해 최종 필수엔트리의 수와 미작성된 필수 엔트리의 수를 구한다.
             */
            mustEntryCount += paperlessView.getMustEntryCount(viewPage);
            emptyMustEntryCount += paperlessView.getEmptyMustEntryCount(viewPage);
        }

        return Pair.create(emptyMustEntryCount, mustEntryCount);
    }

    /**
     * Keeps the same (empty, total) order, but counts per form and keys the map by each form's PDF
     * name. If two forms share a name, the later form's counts replace the earlier ones in the
     * map.
     */
    public static HashMap<String, Pair<Integer, Integer>> getMustEntryCountEachForm(PaperlessView paperlessView) {
        HashMap<String, Pair<Integer, Integer>> result = new HashMap<>();

        int pdfCount = paperlessView.getTotalPDFCount();
        for (int formIndex = 0; formIndex < pdfCount; formIndex++) {
            int mustEntryCount = paperlessView.getMustEntryCountByFormIndex(formIndex);
            int emptyMustEntryCount = paperlessView.getEmptyMustEntryCountByFormIndex(formIndex);
            result.put(paperlessView.getPdfName(formIndex), Pair.create(emptyMustEntryCount, mustEntryCount));
        }
        return result;
    }

    public static List<ThumbnailData> getThumbnailDataList(PaperlessView paperlessView) {
        // Converts the view's thumbnail list into ThumbnailData objects through DataMapper.
        return DataMapper.toThumbnailDataList(paperlessView.getThumbnailDataList());
    }

    /**
     * 입력 된 데이터를 반환한다.
     * @param reqFieldInfoList 원하는 필드에 해당하는 FieldInfo [formId, fieldId] 값만 전달
     * @return 요청한 FieldInfo의 결과값
     */
    public static ArrayList<FieldInfo> getFieldValues(PaperlessView paperlessView, ArrayList<FieldInfo> reqFieldInfoList) {
        // Fills in each requested FieldInfo in place and returns the same list; a null or empty
        // request returns null. Fields the view does not know are skipped and keep their old
        // value.
        if (reqFieldInfoList == null || reqFieldInfoList.size() == 0) return null;

        for (FieldInfo requestFieldInfo : reqFieldInfoList) {
            FieldBaseAttrInfo fieldInfo = paperlessView.getFieldInfoByPdfName(requestFieldInfo.getFormId(),
                    requestFieldInfo.getFieldId());
            if (fieldInfo == null) continue;

            String fieldValue;
            Object value = fieldInfo.getFieldValue();
            ControlViewType contentType = fieldInfo.getFieldType();
            // A null stored value is treated as empty text, so the request's value becomes "".
            if (value == null) value = "";

            // A value that is neither a String nor a ControlViewValue leaves the request's value
            // unchanged.
            if (value instanceof String) {
                fieldValue = (String) value;
                requestFieldInfo.setValue(fieldValue);
            } else if (value instanceof ControlViewValue) {
                ControlViewValue controlViewValue = (ControlViewValue) value;
                if (contentType == ControlViewType.CHECK ||
                        contentType == ControlViewType.RADIO) {
                    // A null checked state becomes ""; otherwise the value is "true" or "false".
                    Boolean checkValue = controlViewValue.isChecked();
                    if (checkValue == null) fieldValue = "";
                    else fieldValue = checkValue.toString();
                    requestFieldInfo.setValue(fieldValue);
                } else if (contentType == ControlViewType.EDIT ||
                        contentType == ControlViewType.LABEL) {
                    requestFieldInfo.setValue(controlViewValue.getText());
                } else if (contentType == ControlViewType.COMBO) {
                    TwoValueData twoValueData = controlViewValue.getTwoValueData();
                    // Combos return the real value, while copyField copies the visible text.
                    fieldValue = twoValueData == null ? "" : twoValueData.getRealValue();
                    requestFieldInfo.setValue(fieldValue);
                } else if (contentType == ControlViewType.IMAGE ||
                        contentType == ControlViewType.PEN) {
                    /**
                     * 이미지 필드는 true(이미지 입력됨) 아니면 false(이미지 입력되지 않음)를 반환한다.
                     */
                    Bitmap bitmap = controlViewValue.getBitmap();
                    // Pen and image fields report "true" if a bitmap is present and "false" if
                    // not; the picture itself is not returned.
                    requestFieldInfo.setValue(String.valueOf(bitmap != null));
                } else {
                    // Any other control type reports an empty string.
                    requestFieldInfo.setValue("");
                }
            }
        }
        return reqFieldInfoList;
    }

    /**
     * field Info를 확보하여, PlaceHolder 값만 넣어준다.
     * @param reqFieldInfoList 원하는 필드에 해당하는 FieldInfo [formId, fieldId] 값만 전달
     * @return 요청한 FieldInfo의 결과값
     */
    public static ArrayList<FieldInfo> getFieldPlaceHolder(PaperlessView paperlessView, ArrayList<FieldInfo> reqFieldInfoList) {
        if (reqFieldInfoList == null || reqFieldInfoList.size() == 0) return null;

        for (FieldInfo requestFieldInfo : reqFieldInfoList) {
            FieldBaseAttrInfo fieldInfo = paperlessView.getFieldInfoByPdfName(requestFieldInfo.getFormId(),
                    requestFieldInfo.getFieldId());
            // Copies both the single guideline text and the guideline list onto the request, then
            // returns the same list.
            requestFieldInfo.setValue(fieldInfo.getGuidelineText());
            requestFieldInfo.setValueArray(fieldInfo.getGuidelineExTextList());
        }
        return reqFieldInfoList;
    }

    /**
     * Set Enable 처리
     * @param enableFieldInfoList field info list
     */
    @UiThread
    public static void setEnableFields(PaperlessView paperlessView, ArrayList<FieldInfo> enableFieldInfoList) {
        if (enableFieldInfoList == null || enableFieldInfoList.size() <= 0) return;

        for (FieldInfo enableFieldInfo : enableFieldInfoList) {
            // Boolean.parseBoolean enables the field only for "true" in any case; null or other
            // text disables it.
            paperlessView.setFieldAttrByPdfName(enableFieldInfo.getFormId(),
                    Constants.FieldAttribute.ENABLE, enableFieldInfo.getFieldId(),
                    new FieldBaseAttrObj<>(Boolean.parseBoolean(enableFieldInfo.getValue()))
            );
        }
    }
}
