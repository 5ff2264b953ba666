/*
 * Adapts the input-method helper's popup hooks to this app. Some hooks open dialogs from this
 * package, each handed the shared ODSInputPopupController before it is shown. Other hooks start an
 * activity through ODSIntentUtil and return null, since no dialog object exists to give back.
 * openSealScan and openSign reuse the sign/seal selection dialog and wrap their caller's narrower
 * listener in a SelectSignSealListener that forwards only the matching result and cancellation.
 */
package com.selberia.paperless.ods.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ml.inputmethod.InputMethodHelper;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.dialog.BaseDialog;
import com.ml.inputmethod.event.GatherWriteListener;
import com.ml.inputmethod.event.KeyboardEventListener;
import com.ml.inputmethod.event.NameSignListener;
import com.ml.inputmethod.event.SealScanListener;
import com.ml.inputmethod.event.SelectCameraGalleryListener;
import com.ml.inputmethod.event.SelectSignSealListener;
import com.ml.inputmethod.event.SignListener;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

import java.util.ArrayList;

public class ODSInputPopupHelper extends InputMethodHelper {
    /**
     * Lets a dialog receive the controller; each dialog opened below is given it through a setter
     * of this name.
     */
    public interface ODSInputPopupContract {
        /**
         * Ods input popup controller 설정.
         * @param controller Ods input popup controller
         */
        void setODSInputPopupController(ODSInputPopupController controller);
    }

    /**
     * Supplies the seal image and the seal-only and name-sign flags that the dialogs opened here
     * can query.
     */
    public interface ODSInputPopupController {
        /**
         * Request seal image 요청.
         * @return 직인 이미지
         */
        Bitmap requestSealImage();

        /**
         * 직인 사용 여부 반환.
         * @return 직인 사용 시 true, 미사용 시 false
         */
        boolean isSealOnly();

        /**
         * 이름직인 사용 여부 반환.
         * @return 이름직인 사용 시 true, 미사용 시 false
         */
        boolean isUseNameSign();
    }
    /**
     * Set once in the constructor and passed unchanged to every dialog this helper opens.
     */
    private ODSInputPopupController controller;

    /**
     * Ods input popup helper 생성자.
     * @param controller Ods input popup controller
     */
    public ODSInputPopupHelper(ODSInputPopupController controller) {
        this.controller = controller;
    }
    /**
     * Returns null because the address search runs as an activity, not as a dialog.
     */
    @Override
    public BaseDialog openAddressSearch(Activity activity, TextInputData inputData) {
        // A multipart address field passes its current address to the search so it can be
        // prefilled; any other field starts the search with null.
        if (inputData.isMultipartAddress()) {
            ODSIntentUtil.startAddressSearchActivity(activity, inputData.getAddress());
        } else {
            ODSIntentUtil.startAddressSearchActivity(activity, null);
        }
        return null;
    }

    @Override
    public BaseDialog openBarcodeScan(Activity activity, BaseInputData inputData) {
        // The field id is passed so the activity can identify which field the scanned value
        // belongs to.
        ODSIntentUtil.startOcrBarcodeFieldActivity(activity, inputData.getFieldId());
        return null;
    }

    @Override
    public BaseDialog openGatherWrite(Activity activity, ArrayList<GatherWriteData> listData, GatherWriteListener gatherWriteListener) {
        // The controller is attached before show, so the dialog has it from the moment it opens.
        ODSGatherWriteDialog dialog =  ODSGatherWriteDialog.getInstance();
        dialog.setODSInputPopupController(controller);
        dialog.show(activity, listData, gatherWriteListener);

        return dialog;
    }

    @Override
    public BaseDialog openGatherWriteNameSign(Activity activity, NameSignData inputData, NameSignListener nameSignListener) {
        ODSGatherWriteNameSignDialog dialog = ODSGatherWriteNameSignDialog.getInstance();
        dialog.setODSInputPopupController(controller);
        dialog.show(activity, inputData, nameSignListener);

        return dialog;
    }

    @Override
    public BaseDialog openSealScan(Activity activity, BaseInputData inputData, SealScanListener sealScanListener, boolean useSealScanPopup) {
        ODSSelectSignSealDialog dialog = ODSSelectSignSealDialog.getInstance();
        dialog.setODSInputPopupController(controller);
        // The anonymous listener narrows the selection dialog's callbacks to a seal scan. Only
        // onSeal and onCancel reach sealScanListener, and the sign and selection callbacks do
        // nothing. A null sealScanListener silently drops both results.
        dialog.show(activity, inputData, new SelectSignSealListener() {
            @Override
            public void onSign(String certificateID, ArrayList<PenPoint> listSigningPoints, Bitmap bitmapSign) {

            }

            @Override
            public void onSeal(String certificateID, Bitmap bitmapSeal, Object sealParcel) {
                if (sealScanListener != null) {
                    sealScanListener.confirm(certificateID, bitmapSeal, sealParcel);
                }
            }

            @Override
            public void onCancel() {
                if (sealScanListener != null) {
                    sealScanListener.onCancel();
                }
            }

            @Override
            public void onSelectSign() {

            }

            @Override
            public void onSelectSeal() {

            }
        }, 4);


        return dialog;
    }

    @Override
    public BaseDialog openSelectCameraGallery(Activity activity, BaseInputData inputData, SelectCameraGalleryListener selectCameraGalleryListener) {
        // Like the other intent-based hooks, this ignores the supplied listener and returns null.
        ODSIntentUtil.startOcrImageFieldActivity(activity, inputData.getFieldId());
        return null;
    }

    @Override
    public BaseDialog openSelectSealSign(Activity activity, SelectSignSealData inputData, SelectSignSealListener selectSignSealListener) {
        ODSSelectSignSealDialog dialog = ODSSelectSignSealDialog.getInstance();
        dialog.setODSInputPopupController(controller);
        // The caller's listener is passed straight through, so every sign, seal and selection
        // callback reaches it unfiltered.
        dialog.show(activity, inputData, selectSignSealListener, 1);
        return dialog;
    }

    @Override
    public BaseDialog openSign(Activity activity, SignData inputData, SignListener signListener) {
        ODSSelectSignSealDialog dialog = ODSSelectSignSealDialog.getInstance();
        dialog.setODSInputPopupController(controller);
        // Pen expansion is set from the field's pen-scroll flag before show, so the dialog opens
        // with that setting already applied.
        dialog.setPenExpandEnabled(inputData.isPenScroll());
        dialog.show(activity, inputData, new SelectSignSealListener() {
            @Override
            public void onSign(String certificateID, ArrayList<PenPoint> listSigningPoints, Bitmap bitmapSign) {
                // Only sign results are forwarded; confirm receives the certificate id, the
                // captured pen points and the signature bitmap as the dialog reports them.
                if (signListener != null) {
                    signListener.confirm(certificateID, listSigningPoints, bitmapSign);
                }
            }

            @Override
            public void onSeal(String certificateID, Bitmap bitmapSeal, Object sealParcel) {

            }

            @Override
            public void onSelectSign() {

            }

            @Override
            public void onSelectSeal() {

            }

            @Override
            public void onCancel() {
                // Cancellation is forwarded only when a listener was given; otherwise it is
                // dropped without notice.
                if (signListener != null) {
                    signListener.onCancel();
                }
            }
        }, 2);
        return dialog;
    }

    @Override
    public BaseDialog openTextRecognition(Activity activity, TextInputData inputData, KeyboardEventListener keyboardEventListener) {
        // The field data is cast to String, so a field whose data is another type fails here with
        // a ClassCastException.
        ODSIntentUtil.startCodeSearchActivity(activity, (String) inputData.getFieldData());
        return null;
    }
}
