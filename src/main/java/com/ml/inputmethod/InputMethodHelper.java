/*
 * Single entry point that opens input dialogs for a caller's Activity: signature, keyboards,
 * gather-write, selection, seal scan and text recognition. Each open method fetches the dialog
 * class's shared instance through getInstance, calls show with the context, input data and
 * listener, and returns that instance. Results reach the caller through the listener passed in,
 * not through the returned dialog. setInputMethodSettings writes static fields in
 * InputMethodConstants, so its values persist across all later calls and are shared by everything
 * that reads those fields.
 */
package com.ml.inputmethod;

import android.app.Activity;
import android.util.Log;

import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.NameSignEtcData;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.data.TextSelectForeignCurrencyData;
import com.ml.inputmethod.data.TextSelectInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.dialog.etc.SelectCameraGalleryDialog;
import com.ml.inputmethod.dialog.etc.SelectForeignCurrencyDialog;
import com.ml.inputmethod.dialog.etc.SelectSignSealDialog;
import com.ml.inputmethod.dialog.etc.SelectTextItemDialog;
import com.ml.inputmethod.dialog.etc.StaticHiddenTextDialog;
import com.ml.inputmethod.dialog.gatherwrite.GatherWriteDialog;
import com.ml.inputmethod.dialog.gatherwrite.GatherWriteNameSignDialog;
import com.ml.inputmethod.dialog.gatherwrite.GatherWriteNameSignEtcDialog;
import com.ml.inputmethod.dialog.gatherwrite.GatherWriteNameSignInfoCheckDialog;
import com.ml.inputmethod.dialog.keyboard.KeyboardDialog;
import com.ml.inputmethod.dialog.keyboard.KeyboardNumberDialog;
import com.ml.inputmethod.dialog.keyboard.NativeKeyboardDialog;
import com.ml.inputmethod.dialog.seal.SealScanDialog;
import com.ml.inputmethod.dialog.sign.SignDialog;
import com.ml.inputmethod.dialog.sign.SignInfoCheckDialog;
import com.ml.inputmethod.dialog.sign.SignTextRecognitionDialog;
import com.ml.inputmethod.event.GatherWriteListener;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.event.NameSignEtcListener;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.SealScanListener;
import com.ml.inputmethod.event.SelectCameraGalleryListener;
import com.ml.inputmethod.event.SelectForeignCurrencyListener;
import com.ml.inputmethod.event.SelectSignSealListener;
import com.ml.inputmethod.event.SelectTextItemListener;
import com.ml.inputmethod.event.SignListener;

import java.util.ArrayList;

/**
 *
 * 입력창(전자서명, 키보드)을 열기위해 외부에서 호출하는 클래스입니다.
 * ex) InputMethodHelper.getInstance().openSign(getActivity(), signData, new SignListener() { ...
 * 
 */
public class InputMethodHelper implements InputMethodInterface {
    private final static String TAG = InputMethodHelper.class.getName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * lazy-init synchronization; every caller shares this one helper.
     */
    private static InputMethodHelper instance = new InputMethodHelper();

    public static InputMethodHelper getInstance() {
        return instance;
    }

    /**
     * Protected rather than private, so construction is still possible from the same package and
     * from subclasses; other callers go through getInstance.
     */
    protected InputMethodHelper() {
        // Exists only to defeat instantiation.
    }

    /**
     * Input Method > 설정값 저장
     **/
    @Override
    public void setInputMethodSettings(float pen_stroke_width, int stroke_count_min_limit
            , boolean use_spen, boolean use_spen_only, boolean canceled_on_touch_outside) {
        // No range checks are applied, so a zero or negative width or stroke limit is stored
        // exactly as given.
        InputMethodConstants.PEN_STROKE_WIDTH = pen_stroke_width;
        InputMethodConstants.STROKE_COUNT_MIN_LIMIT = stroke_count_min_limit;
        InputMethodConstants.USE_SPEN = use_spen;
        InputMethodConstants.USE_SPEN_ONLY = use_spen_only;
        InputMethodConstants.CANCELED_ON_TOUCH_OUTSIDE = canceled_on_touch_outside;
    }

    /**
     * 일반 서명 입력창
     **/
    @Override
    public BaseDialog openSign(Activity context, SignData signData, SignListener listener) {
        // A null or empty info-field list opens the plain signature dialog. A list with one or
        // more entries takes the else branch, and the info-check variant receives the same
        // signData and listener.
        ArrayList<String> infoFieldValue = signData.getInfoFieldValue();
        if(infoFieldValue == null || infoFieldValue.size() == 0){
            SignDialog dialog = SignDialog.getInstance();
            dialog.show(context, signData, listener);
            return dialog;
        }
        else{
            SignInfoCheckDialog infoCheckDialog = SignInfoCheckDialog.getInstance();
            infoCheckDialog.show(context, signData, listener);
            return infoCheckDialog;
        }
    }

    /**
     * 일반 키보드 입력창
     **/
    @Override
    public BaseDialog openKeyboard(Activity context, TextInputData informationData, KeyboardEventListener listener) {
        // A null type makes this enum switch throw NullPointerException before any case is tried.
        InputMethodConstants.InputMethodType inputMethodType = informationData.getInputMethodType();
        switch (inputMethodType){
            // Korean and English text share KeyboardDialog; the type passed on to show is the only
            // thing distinguishing the two cases here.
            case KEYBOARD_KR:
            case KEYBOARD_EN:{
                KeyboardDialog keyboardDialog = KeyboardDialog.getInstance();
                keyboardDialog.show(inputMethodType, context, informationData, listener);
                return keyboardDialog;
            }
            // Date, account, number, money, withdrawal and period entry all go to the numeric
            // dialog. Here too, the type handed to show is the only difference between these cases
            // at this level.
            case DATE:
            case DATE_YYMM:
            case KEYBOARD_ACCOUNT:
            case KEYBOARD_NUMBER:
            case KEYBOARD_NUMBER_TEN:
            case KEYBOARD_MONEY:
            case KEYBOARD_WITHDRAWAL:
            case KEYBOARD_PERIOD:{
                KeyboardNumberDialog dialog = KeyboardNumberDialog.getInstance();
                dialog.show(inputMethodType, context, informationData, listener);
                return dialog;
            }
            case STATIC_HIDDEN_TEXT:{
                StaticHiddenTextDialog dialog = StaticHiddenTextDialog.getInstance();
                StaticHiddenTextDialog.getInstance().show(inputMethodType, context, informationData, listener);
                return dialog;
            }
            case KEYBOARD_NATIVE:{
                NativeKeyboardDialog keyboardDialog = NativeKeyboardDialog.getInstance();
                keyboardDialog.show(inputMethodType, context, informationData, listener);
                return keyboardDialog;
            }
            // Any other type, such as SIGN, ADDRESS or SELECT_TEXT_ITEM, only logs a warning and
            // returns null with no dialog shown, so callers must null-check the result.
            default:{
                Log.w(TAG, "지원하지 않는 키보드 입력타입 입니다.");
                return null;
            }
        }
    }

    /**
     * 모아쓰기 입력창
     **/
    @Override
    public BaseDialog openGatherWrite(Activity context, ArrayList<GatherWriteData> gatherWriteData, GatherWriteListener listener) {
        // The whole list is handed to a single dialog; this method does not check it for null or
        // empty.
        GatherWriteDialog dialog = GatherWriteDialog.getInstance();
        dialog.show(context, gatherWriteData, listener);
        return dialog;
    }

    /**
     * 성명,서명 모아쓰기 입력창
     **/
    @Override
    public BaseDialog openGatherWriteNameSign(Activity context, NameSignData nameSignData, NameSignListener listener) {
        // Same rule as openSign: null or empty info fields open the plain name/signature
        // gather-write dialog, and a non-empty list opens the info-check variant.
        ArrayList<String> infoFieldValue = nameSignData.getInfoFieldValue();
        if(infoFieldValue == null || infoFieldValue.size() == 0){
            GatherWriteNameSignDialog dialog = GatherWriteNameSignDialog.getInstance();
            dialog.show(context, nameSignData, listener);
            return dialog;
        }
        else{
            GatherWriteNameSignInfoCheckDialog infoCheckDialog = GatherWriteNameSignInfoCheckDialog.getInstance();
            infoCheckDialog.show(context, nameSignData, listener);
            return infoCheckDialog;
        }
    }

    /**
     * 성명,서명 모아쓰기 기타정보 입력창
     **/
    @Override
    public BaseDialog openGatherWriteNameSignEtc(Activity context, NameSignEtcData nameSignEtcData, NameSignEtcListener listener) {
        GatherWriteNameSignEtcDialog dialog = GatherWriteNameSignEtcDialog.getInstance();
        dialog.show(context, nameSignEtcData, listener);
        return dialog;
    }

    /**
     * 기본 텍스트 선택 다이얼로그 (보기 여러개 중 하나 선택)
     **/
    @Override
    public BaseDialog openSelectText(Activity context, TextSelectInputData selectItemData, SelectTextItemListener listener){
        SelectTextItemDialog dialog = SelectTextItemDialog.getInstance();
        dialog.show(context, selectItemData, listener);
        return dialog;
    }

    /**
     *  카메라/갤러리 선택 다이얼로그
     **/
    @Override
    public BaseDialog openSelectCameraGallery(Activity context, BaseInputData informationData, SelectCameraGalleryListener listener) {
        // Takes plain BaseInputData, so any input data subtype can be passed in.
        SelectCameraGalleryDialog dialog = SelectCameraGalleryDialog.getInstance();
        dialog.show(context, informationData, listener);
        return dialog;
    }

    /**
     * 외국화폐 선택 다이얼로그
     **/
    @Override
    public BaseDialog openSelectForeignCurrency(Activity context, TextSelectForeignCurrencyData selectForeignCurrencyData, SelectForeignCurrencyListener listener) {
        SelectForeignCurrencyDialog dialog = SelectForeignCurrencyDialog.getInstance();
        // The input type is fixed here rather than read from the data, and the method returns
        // null, not the instance it showed.
        dialog.show(InputMethodConstants.InputMethodType.SELECT_FOREIGN_CURRENCY, context, selectForeignCurrencyData, listener);
        return null;
    }

    /**
     * 바코드 스캔 다이얼로그
     **/
    @Override
    public BaseDialog openBarcodeScan(Activity context, BaseInputData informationData) {
        return null;
    }

    /**
     *  도장스캔 입력 다이얼로그
     **/
    @Override
    public BaseDialog openSealScan(Activity context, BaseInputData informationData, SealScanListener listener, boolean isSeal) {
        SealScanDialog dialog = SealScanDialog.getInstance();
        // isSeal is passed straight through to the dialog; this helper does not branch on it.
        dialog.show(context, informationData, listener, isSeal);
        return dialog;
    }

    /**
     * 텍스트 인식 입력 다이얼로그
     **/
    @Override
     public BaseDialog openTextRecognition(Activity context, TextInputData informationData, KeyboardEventListener listener) {
        // The result comes back through KeyboardEventListener, the same listener type openKeyboard
        // uses. Unlike the keyboard dialogs, show receives no input type argument.
        SignTextRecognitionDialog dialog = SignTextRecognitionDialog.getInstance();
        dialog.show(context, informationData, listener);
        return dialog;
    }

    /**
     * 주소 검색 및 입력 다이얼로그
     **/
    @Override
    public BaseDialog openAddressSearch(Activity context, TextInputData informationData) {
        return null;
    }

    /**
     * 서명/도장 선택 입력 다이얼로그
     **/
    @Override
    public BaseDialog openSelectSealSign(Activity context, SelectSignSealData selectSignSealData, SelectSignSealListener listener) {
        SelectSignSealDialog dialog = SelectSignSealDialog.getInstance();
        dialog.show(context, selectSignSealData, listener);
        return dialog;
    }
}
