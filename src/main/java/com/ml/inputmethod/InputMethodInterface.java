package com.ml.inputmethod;

import android.app.Activity;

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
 * Entry points for opening each input dialog. Every method takes an Activity rather than a plain
 * Context. It returns the opened dialog as a BaseDialog so the caller can keep a reference to it.
 * The result can be null: InputMethodHelper returns null for keyboard types it does not support.
 * Callers should therefore check the return value before using it. setInputMethodSettings differs
 * from the rest because it opens nothing. It changes shared defaults such as pen stroke width, the
 * minimum point count for a stroke, S-pen use and outside-touch cancelling, and those defaults
 * apply to every dialog opened after the call, not to one dialog. Each open method pairs one data
 * type with one listener type. openKeyboard and openTextRecognition share KeyboardEventListener.
 * openBarcodeScan and openAddressSearch take no listener at all.
 */
public interface InputMethodInterface {

    /**
     * 입력방법 > 설정 저장
     * @param pen_stroke_width 펜글씨 굵기
     * @param stroke_count_min_limit 한 획 최소 점 개수
     * @param use_spen Spen 사용 유무
     * @param use_spen_only Spen 전용 사용 유무
     * @param canceled_on_touch_outside 다이얼로그 외부 터치 리스너 설정
     * */
    void setInputMethodSettings(float pen_stroke_width, int stroke_count_min_limit
            , boolean use_spen, boolean use_spen_only, boolean canceled_on_touch_outside);

    /**
     * 전자서명 입력 다이얼로그
     * @param context 인자값 Activity
     * @param signData 전자서명 데이터
     * @param listener 콜백 리스너 aka @SignListener
     **/
    BaseDialog openSign(Activity context, SignData signData, SignListener listener);

    /**
     * 키보드 입력 다이얼로그
     * @param context 인자값 Activity
     * @param dialogCreateData 키보드 데이터 생성에 쓰이는 인자중 한개 aka @TextInputData
     * @param listener 콜백 리스너 aka @KeyboardEventListener
     * */
    BaseDialog openKeyboard(Activity context, TextInputData dialogCreateData, KeyboardEventListener listener);

    /**
     * 모아쓰기 입력 다이얼로그
     * @param context 인자값 Activity
     * @param gatherWriteDialogCreateData 모아쓰기 데이터 생성에 쓰이는 인자중 한개 aka @ArrayList<GatherWriteData>
     * @param listener 콜백 리스너 aka @GatherWriteListener
     * */
    BaseDialog openGatherWrite(Activity context, ArrayList<GatherWriteData> gatherWriteDialogCreateData, GatherWriteListener listener);

    /**
     * 성명,서명 모아쓰기 입력 다이얼로그
     * @param context 인자값 Activity
     * @param nameSignData 모아쓰기 데이터 생성에 쓰이는 인자중 한개
     * @param listener 콜백 리스너 aka @NameSignListener
     * */
    BaseDialog openGatherWriteNameSign(Activity context, NameSignData nameSignData, NameSignListener listener);

    /**
     * 성명,서명 모아쓰기 기타정보 입력 다이얼로그
     * @param context 인자값 Activity
     * @param nameSignEtcData 모아쓰기 데이터 생성에 쓰이는 인자중 한개
     * @param listener 콜백 리스너 aka @NameSignEtcListener
     * */
    BaseDialog openGatherWriteNameSignEtc(Activity context, NameSignEtcData nameSignEtcData, NameSignEtcListener listener);

    /**
     * 텍스트 선택입력 다이얼로그 (보기 여러개 중 하나 선택)
     * @param context 인자값 Activity
     * @param selectItemData 아이템 뷰 데이터 aka TextSelectInputData
     * @param listener 콜백 리스너 aka @SelectTextItemListener
     * */
    BaseDialog openSelectText(Activity context, TextSelectInputData selectItemData, SelectTextItemListener listener);

    /**
     * 카메라/갤러리 선택 다이얼로그
     * @param context 인자값 Activity
     * @param informationDialogCreateData 다이얼로그 생성시 쓰이는 인자중 한개 aka BaseInputData
     * @param listener 콜백 리스너 aka @SelectCameraGalleryListener
     * */
    BaseDialog openSelectCameraGallery(Activity context, BaseInputData informationDialogCreateData, SelectCameraGalleryListener listener);

    /**
     * 외국화폐 선택 다이얼로그
     * @param context 인자값 Activity
     * @param selectForeignCurrencyData 외국화폐 데이터 aka TextSelectForeignCurrencyData
     * @param listener 콜백 리스너 aka SelectForeignCurrencyListener
     * */
    BaseDialog openSelectForeignCurrency(Activity context, TextSelectForeignCurrencyData selectForeignCurrencyData, SelectForeignCurrencyListener listener);

    /**
     * 바코드 스캔 다이얼로그
     * @param context 인자값 Activity
     * @param informationDialogCreateData 바코드 스캔 데이터 생성에 쓰이는 인자중 한개 aka BaseInputData
     * */
    BaseDialog openBarcodeScan(Activity context, BaseInputData informationDialogCreateData);

    /**
     * 도장 스캔 다이얼로그
     * @param context 인자값 Activity
     * @param informationDialogCreateData 도장 스캔 데이터 생성에 쓰이는 인자중 한개 aka BaseInputData
     * @param listener 콜백 리스너 aka @SealScanListener
     * */
    BaseDialog openSealScan(Activity context, BaseInputData informationDialogCreateData, SealScanListener listener, boolean isSeal);

    /**
     * 서명 텍스트 인식 다이얼로그
     * @param context 인자값 Activity
     * @param dialogCreateData 서명 데이터 생성에 쓰이는 인자중 한개 aka TextInputData
     * @param listener 콜백 리스너 aka @KeyboardEventListener
     * */
    BaseDialog openTextRecognition(Activity context, TextInputData dialogCreateData, KeyboardEventListener listener);

    /**
     * 주소 검색 및 입력 다이얼로그
     * @param context 인자값 Activity
     * @param informationDialogCreateData 주소 검색 데이터 생성에 쓰이는 인자중 한개 aka TextInputData
     * */
    BaseDialog openAddressSearch(Activity context, TextInputData informationDialogCreateData);

    /**
     * 서명/도장 선택 입력 다이얼로그
     * @param context 인자값 Activity
     * @param selectSignSealData 서명/도장 선택 데이터 aka SelectSignSealData
     * @param listener 콜백 리스너 aka @SelectSignSealListener
     * */
    BaseDialog openSelectSealSign(Activity context, SelectSignSealData selectSignSealData, SelectSignSealListener listener);
}
