/*
 * Opens input tools such as keyboards, signature and seal pads, scanners and pickers for a form
 * field, then writes their results back into the field data and reports them to the host's
 * listeners. connectInputMethod turns a BaseInputData into a dialog through createInputDialog. The
 * per-type callbacks that createInputDialog wires up call applyFieldValue or the rank-group and
 * radio helpers, and then the notify methods, which fetch their listeners from the
 * CallbackManager. The dialog and javaScriptManager fields hold the single current session, and
 * resetDialogs clears both when the dialog reports a disconnect or when disconnectInputMethod is
 * called. The constructor runs first, then init must run before any dialog callback fires, because
 * the callbacks use callbackManager, dataManager and fieldConvertManager without null checks.
 * connectInputMethodGatherWrite builds one combined dialog for agreement check boxes, radio pairs
 * and name or sign fields across one or all forms.
 */
package com.ml.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.PathFinder;
import com.ml.callback.PaperlessInterface;
import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;
import com.ml.data.TwoValueData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.factory.InputMethodDataFactory;
import com.ml.inputmethod.InputMethodConstants;
import com.ml.inputmethod.InputMethodHelper;
import com.ml.inputmethod.InputMethodInterface;
import com.ml.inputmethod.data.BaseInputData;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.NameSignData;
import com.ml.inputmethod.data.NameSignEtcData;
import com.ml.inputmethod.data.PenPoint;
import com.ml.inputmethod.data.SelectSignSealData;
import com.ml.inputmethod.data.SignData;
import com.ml.inputmethod.data.TextInputData;
import com.ml.inputmethod.data.TextSelectForeignCurrencyData;
import com.ml.inputmethod.data.TextSelectInputData;
import com.ml.inputmethod.data.result.NameSignEtcResultData;
import com.ml.inputmethod.data.result.NameSignResultData;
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
import com.ml.inputmethod.event.ValidCheckResultCallback;
import com.ml.model.DataManager;
import com.ml.model.FormData;
import com.ml.util.ClickLocker;
import com.ml.util.MsgLog;
import com.ml.util.UiUtils;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;
import java.util.HashMap;

public class InputMethodManager {

    private static final String TAG = InputMethodManager.class.getName();

    /**
     * Set by init and read by the gather-write path, which looks up forms, pages and fields by PDF
     * name and field id.
     */
    private DataManager dataManager;
    /**
     * Every notify method asks this for its listener at the moment of notification, so a listener
     * registered after init is still reached, and a null listener just skips that event.
     */
    private CallbackManager callbackManager;
    /**
     * Set for each session by connectInputMethod once a dialog exists, and cleared by
     * resetDialogs; validateWithJavaScript does nothing while it is null.
     */
    private JavaScriptManager javaScriptManager;
    /**
     * Package-private reference to the current session's dialog. connectInputMethod,
     * connectInputMethodGatherWrite and the select-seal and select-sign callbacks replace it,
     * while isInputMethodConnected, setValueToCurrentInputMethod and disconnectInputMethod act on
     * whatever it holds.
     */
    BaseDialog dialog;
    /**
     * Carries out the control type conversion behind changeTypeTagFieldData; set by init.
     */
    private FieldConvertManager fieldConvertManager;

    /**
     * Bound to the main looper, so the delayed seal-scan open notification runs on the UI thread
     * whichever thread calls notifySealScanOpen.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once from the setting here and passed to every openSealScan call, including the nested
     * one opened from the seal/sign chooser.
     */
    boolean useSealScanPopup;

    /**
     * Applies the pen stroke width, minimum stroke count, Spen flags and outside-touch cancel to
     * the shared InputMethodHelper instance; an interface given later to setInputMethodInterface
     * does not receive these settings from here.
     */
    public InputMethodManager(PaperlessSetting setting) {
        inputMethodInterface = InputMethodHelper.getInstance();
        inputMethodInterface.setInputMethodSettings(setting.getPenStrokeWidth(), setting.getMinStrokeCount(), setting.isSpenUse(), setting.isAcceptSpenOnly(), setting.isCancelOnInputMethodOutsideTouch());
        useSealScanPopup = setting.isUseSealScanPopup();
    }

    /**
     * Must be called before any session opens, since the dialog callbacks and the gather-write
     * path use these three managers directly.
     */
    public void init(DataManager dataManager, CallbackManager callbackManager, FieldConvertManager fieldConvertManager) {
        this.dataManager = dataManager;
        this.callbackManager = callbackManager;
        this.fieldConvertManager = fieldConvertManager;
    }

    /**
     * Drops both the session dialog and the session's JavaScript manager. After this,
     * setValueToCurrentInputMethod returns false and keyboard validation is skipped until a new
     * session starts.
     */
    private void resetDialogs() {
        dialog = null;
        javaScriptManager = null;
    }

    /* start - InputMethod control methods */

    public void connectInputMethodFromAppLayer(Activity activity, BaseInputData inputData, KeyboardEventListener listener) {
        // Opens a keyboard with the caller's own listener, so this manager neither writes any
        // field nor stores the dialog; inputData must be a TextInputData for the cast.
        inputMethodInterface.openKeyboard(activity, (TextInputData) inputData, listener);
    }

    /**
     * Creates the dialog for one field and stores it as the current session together with the
     * given JavaScript manager, then attaches dialogListener so that connect and disconnect events
     * reach the host.
     */
    public boolean connectInputMethod(Activity activity, BaseInputData inputData, FormData formData, TagPageData pageData, TagFieldData fieldData, JavaScriptManager javaScriptManager) {

        // The field is overwritten even when createInputDialog returns null for an unsupported
        // type, which drops the reference to any earlier dialog.
        dialog = createInputDialog(activity, inputData, formData, pageData, fieldData);
        if (dialog != null) {
            this.javaScriptManager = javaScriptManager;
            // While ClickLocker reports a lock, the method returns here; at that point the dialog
            // has already been created and stored, but dialogListener has not been attached.
            if (ClickLocker.isClickLocked()) {
                return false;
            }
            dialog.setIBaseDialogListener(dialogListener);
            // Starts a ClickLocker lock with 300, so a second call made while that lock is active
            // takes the early return above.
            ClickLocker.lockForWhile(300);
        }
        return false;
    }

    /**
     * Passes the dialog's connect and disconnect events to the host's
     * InputMethodConnectionListener, which is looked up again for each event.
     */
    BaseDialog.IBaseDialog dialogListener = new BaseDialog.IBaseDialog() {
        @Override
        public void connectInputMethod(BaseDialog dialog, String name, int index) {
            PaperlessInterface.InputMethodConnectionListener listener = callbackManager.getInputMethodConnectionListener();
            if (listener != null) {
                listener.onConnectInputMethod(name, index);
            }
        }

        @Override
        public void disconnectInputMethod(BaseDialog dialog, int which, String... results) {
            Constants.InputMethodDisconnectedBy disconnectedBy;

            PaperlessInterface.InputMethodConnectionListener listener = callbackManager.getInputMethodConnectionListener();
            if (listener != null) {
                // Only the positive and negative buttons are reported, as OK and CANCEL with the
                // dialog's results; any other which value sends no callback.
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        disconnectedBy = Constants.InputMethodDisconnectedBy.OK;
                        listener.onDisconnectInputMethod(disconnectedBy, results);
                        break;

                    case Dialog.BUTTON_NEGATIVE:
                        disconnectedBy = Constants.InputMethodDisconnectedBy.CANCEL;
                        listener.onDisconnectInputMethod(disconnectedBy, results);
                        break;

                    default:
                        break;
                }
            }

            // Runs for every disconnect, even when no listener exists or the button is not
            // recognised, so the session always ends here.
            resetDialogs();
        }
    };

    /**
     * Chooses the InputMethodInterface open call that matches the input method type and gives it a
     * listener. That listener writes the outcome into fieldData, or into the fields the result
     * names, and then notifies the host. Unsupported types log an error and return null.
     */
    private BaseDialog createInputDialog(Activity activity, BaseInputData inputData, FormData formData, TagPageData pageData, TagFieldData fieldData) {
        InputMethodConstants.InputMethodType type = inputData.getInputMethodType();
        BaseDialog _dialog = null;

        switch (type) {
            case KEYBOARD_KR:
            case KEYBOARD_EN:
            case KEYBOARD_NATIVE:
            case KEYBOARD_ACCOUNT:
            case KEYBOARD_NUMBER:
            case KEYBOARD_MONEY:
            case KEYBOARD_NUMBER_TEN:
            case KEYBOARD_WITHDRAWAL:
            case KEYBOARD_PERIOD:
            case STATIC_HIDDEN_TEXT:
                // All keyboard-like types share this listener; inputData must be a TextInputData
                // for the cast.
                _dialog = inputMethodInterface.openKeyboard(activity, (TextInputData) inputData, new KeyboardEventListener() {
                    @Override
                    public void onConfirm(InputMethodConstants.InputMethodType inputMethodType, String id, Object result) {
                        // A confirm whose result is not a String is ignored.
                        if (result instanceof String) {
                            String value = (String) result;

                            // A value made only of blanks is dropped, while an empty string passes
                            // and is stored. For example, "  " has length 2 and a trimmed length
                            // of 0, so it returns here, but "" has length 0 and is written.
                            if (value.length() > 0 && value.trim().length() == 0) {
                                return;
                            }

                            // Rank 0 writes the value to this field alone. Any other rank writes
                            // the same value to every field of that rank group on every page of
                            // the form, and sends one notification per field written.
                            int rank = fieldData.getPropertiesExData().getRank();
                            if (rank == 0) {
                                setFieldValue(fieldData, new ControlViewValue(value));
                                // The page number is parsed from the page's string number with
                                // Integer.parseInt, so a non-numeric number throws
                                // NumberFormatException in every callback that builds a
                                // FieldPointer this way.
                                notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                            } else {
                                setRankGroupValue(formData, rank, new ControlViewValue(value));
                            }
                        }
                    }

                    @Override
                    public void onCancel(String id) {

                    }

                    @Override
                    public void checkDataValidation(Object data, ValidCheckResultCallback validCheckResultCallback) {
                        // Validation is handed to the session's JavaScript manager, and its result
                        // and message go back to the keyboard through validCheckResultCallback.
                        validateWithJavaScript(fieldData, data, new PaperlessInterface.IControlDataValidation() {
                            @Override
                            public void onValidationResult(String fieldId, boolean result, String message) {
                                validCheckResultCallback.onValidCheckResult(result, message);
                            }
                        });
                    }
                });
                break;

            case SIGN:
                // inputData must be a SignData. The stroke points are put into a new ArrayList
                // before they are stored, so the field holds a list object separate from arrData.
                _dialog = inputMethodInterface.openSign(activity, (SignData) inputData, new SignListener() {
                    @Override
                    public void confirm(String id, ArrayList<PenPoint> arrData, Bitmap bitmap) {
                        applyFieldValue(fieldData, new ControlViewValue(bitmap), new ArrayList<>(arrData));
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }

                    @Override
                    public void onCancel() {
                        // nothing to do.
                    }
                });
                break;

            case DATE:
            case DATE_YYMM:
                // A date keyboard can fill several fields at once: the result is a map from field
                // id to text, and each entry is written to the field with that id on this page,
                // using the same rank rule as plain keyboards.
                _dialog = inputMethodInterface.openKeyboard(activity, (TextInputData) inputData, new KeyboardEventListener() {
                    @Override
                    public void onConfirm(InputMethodConstants.InputMethodType inputMethodType, String id, Object data) {
                        HashMap<String, String> map = (HashMap<String, String>) data;
                        for (String key : map.keySet()) {
                            // Every key must be the id of a field on this page, since the lookup
                            // result is dereferenced directly on the next line.
                            TagFieldData targetField = (TagFieldData) pageData.getChildTagData(key);

                            int rank = targetField.getPropertiesExData().getRank();
                            if (rank == 0) {
                                setFieldValue(targetField, new ControlViewValue(map.get(key)));
                                notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), key));
                            } else {
                                setRankGroupValue(formData, rank, new ControlViewValue(map.get(key)));
                            }
                        }
                    }

                    @Override
                    public void onCancel(String id) {

                    }

                    @Override
                    public void checkDataValidation(Object data, ValidCheckResultCallback validCheckResultCallback) {
                        // Date input always passes validation, with an empty message.
                        validCheckResultCallback.onValidCheckResult(true, "");
                    }
                });
                break;

            case GATHERWRITE_NAME_SIGN:
                // inputData must be a NameSignData. The listener keeps the host's seal-scan popup
                // in step with the pad: switching to seal or clearing in seal mode announces an
                // open, while switching to sign or a cancel the pad flags announces a cancel.
                _dialog = inputMethodInterface.openGatherWriteNameSign(activity, (NameSignData) inputData, new NameSignListener() {
                    @Override
                    public void onCancel(boolean needCancelSealScan) {
                        if (needCancelSealScan) {
                            notifySealScanCancel();
                        }
                    }

                    @Override
                    public void onSwitchType(NameSignType type) {
                        if (NameSignType.TYPE_SEAL == type) {
                            notifySealScanOpen();
                        } else if (NameSignType.TYPE_SIGN == type) {
                            notifySealScanCancel();
                        }
                    }

                    @Override
                    public void onClear(NameSignType type) {
                        if (NameSignType.TYPE_SEAL == type) {
                            notifySealScanOpen();
                        }
                    }

                    @Override
                    public void onResult(NameSignResultData nameSignResultData) {
                        // Every written field is collected here, so the host gets one
                        // onControlDataChanged call for the whole result instead of one per field.
                        FieldPointerSet pointerSet = new FieldPointerSet();
                        TagFieldData tagFieldData;
                        TagFieldData tagFieldDataSign;
                        TagFieldData tagFieldDataName;

                        // Both field ids come from the result and are looked up on the page that
                        // opened the dialog.
                        tagFieldDataName = (TagFieldData) pageData.getChildTagData(nameSignResultData.getNameFieldId());
                        tagFieldDataSign = (TagFieldData) pageData.getChildTagData(nameSignResultData.getSignFieldId());

                        applyFieldValue(tagFieldDataName, new ControlViewValue(nameSignResultData.getNameBitmap()), new ArrayList<>(nameSignResultData.getNameVertexList()));
                        pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldDataName.getName()));

                        // Read before any conversion and compared below, so the sign field changes
                        // type only when it does not already match the result.
                        ControlViewType signType = tagFieldDataSign.getControlViewType();

                        // A seal result needs an IMAGE field and a sign result a PEN field. The
                        // conversion runs before applyFieldValue, which decides from the field's
                        // control view type whether to store the bitmap alone or the whole value.
                        if ((nameSignResultData.isSealType())) {
                            tagFieldData = tagFieldDataSign;

                            if (signType != ControlViewType.IMAGE) {
                                changeFieldType(pageData, tagFieldData, ControlViewType.IMAGE);
                            }
                            // Seal data is passed on exactly as returned, while sign strokes below
                            // are first put into a new list.
                            applyFieldValue(tagFieldData, new ControlViewValue(nameSignResultData.getSealBitmap()), nameSignResultData.getOriData());
                            pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName()));

                            // A seal result without a bitmap still writes that empty value, then
                            // closes the host's seal-scan popup.
                            if (nameSignResultData.getSealBitmap() == null) {
                                notifySealScanCancel();
                            }
                        } else {
                            tagFieldData = tagFieldDataSign;

                            if (signType != ControlViewType.PEN) {
                                changeFieldType(pageData, tagFieldData, ControlViewType.PEN);
                            }
                            applyFieldValue(tagFieldData, new ControlViewValue(nameSignResultData.getSignBitmap()), new ArrayList<>(nameSignResultData.getSignVertexList()));
                            pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName()));
                        }

                        notifyControlDataChanged(pointerSet);
                    }

                });
                break;

            case GATHERWRITE_NAME_SIGN_ETC:
                // Same flow as the name-sign case, with a third field. The name and etc fields
                // always get their bitmaps and strokes, then the sign field is converted to IMAGE
                // or PEN to match a seal or sign result, and all three go out in one notification.
                _dialog = inputMethodInterface.openGatherWriteNameSignEtc(activity, (NameSignEtcData) inputData, new NameSignEtcListener() {
                    @Override
                    public void onSwitchType(NameSignEtcType type) {
                        if (NameSignEtcType.TYPE_SEAL == type) {
                            notifySealScanOpen();
                        } else if (NameSignEtcType.TYPE_SIGN == type) {
                            notifySealScanCancel();
                        }
                    }

                    @Override
                    public void onClear(NameSignEtcType type) {
                        if (NameSignEtcType.TYPE_SEAL == type) {
                            notifySealScanOpen();
                        }
                    }

                    @Override
                    public void onCancel(boolean needCancelSealScan) {
                    }

                    @Override
                    public void onResult(NameSignEtcResultData nameSignResultData) {
                        FieldPointerSet pointerSet = new FieldPointerSet();
                        // All three ids come from the result; each must name a field on the
                        // opening page, since none of the lookups is null-checked.
                        TagFieldData tagFieldDataName = (TagFieldData) pageData.getChildTagData(nameSignResultData.getNameFieldId());
                        TagFieldData tagFieldDataSign = (TagFieldData) pageData.getChildTagData(nameSignResultData.getSignFieldId());
                        TagFieldData tagFieldDataEtc = (TagFieldData) pageData.getChildTagData(nameSignResultData.getEtcFieldId());
                        TagFieldData tagFieldData;

                        applyFieldValue(tagFieldDataName, new ControlViewValue(nameSignResultData.getNameBitmap()), new ArrayList<>(nameSignResultData.getNameVertexList()));
                        pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldDataName.getName()));

                        applyFieldValue(tagFieldDataEtc, new ControlViewValue(nameSignResultData.getEtcBitmap()), new ArrayList<>(nameSignResultData.getEtcVertexList()));
                        pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldDataEtc.getName()));

                        ControlViewType signType = tagFieldDataSign.getControlViewType();


                        if ((nameSignResultData.isSealType())) {
                            tagFieldData = tagFieldDataSign;

                            if (signType != ControlViewType.IMAGE) {
                                changeFieldType(pageData, tagFieldData, ControlViewType.IMAGE);
                            }
                            applyFieldValue(tagFieldData, new ControlViewValue(nameSignResultData.getSealBitmap()), nameSignResultData.getOriData());
                            pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName()));

                            // As in the name-sign case, a seal result without a bitmap closes the
                            // host popup after the field is written.
                            if (nameSignResultData.getSealBitmap() == null) {
                                notifySealScanCancel();
                            }

                        } else {
                            tagFieldData = tagFieldDataSign;

                            if (signType != ControlViewType.PEN) {
                                changeFieldType(pageData, tagFieldData, ControlViewType.PEN);
                            }
                            applyFieldValue(tagFieldData, new ControlViewValue(nameSignResultData.getSignBitmap()), new ArrayList<>(nameSignResultData.getSignVertexList()));
                            pointerSet.add(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName()));
                        }

                        notifyControlDataChanged(pointerSet);
                    }

                });
                break;

            case SEAL_SCAN:
                // The host's popup-open notification is queued before the scan dialog opens and
                // reaches the listener 300 ms later on the main thread.
                notifySealScanOpen();
                // Cancel closes the host popup, clear reopens it, and confirm stores the bitmap
                // together with the scanner's original data in fieldData.
                _dialog = inputMethodInterface.openSealScan(activity, inputData, new SealScanListener() {
                    @Override
                    public void onCancel() {
                        notifySealScanCancel();
                    }

                    @Override
                    public void onClear() {
                        notifySealScanOpen();
                    }

                    @Override
                    public void confirm(String id, Bitmap bitmap, Object oriData) {
                        applyFieldValue(fieldData, new ControlViewValue(bitmap), oriData);
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }
                }, useSealScanPopup);
                break;

            case BARCODE_SCAN:
                // Barcode and address tools get no listener from this manager, so their results do
                // not go through the field helpers here.
                _dialog = inputMethodInterface.openBarcodeScan(activity, inputData);
                break;

            case ADDRESS:
                _dialog = inputMethodInterface.openAddressSearch(activity, (TextInputData) inputData);
                break;

            case SELECT_CAMERA_GALLERY:
                // Camera and gallery are started through UiUtils, with 0 plus the camera picture
                // path or with 1; this listener writes no field value itself.
                _dialog = inputMethodInterface.openSelectCameraGallery(activity, inputData, new SelectCameraGalleryListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelectCamera() {
                        UiUtils.startNativeCamera(activity, 0, PathFinder.getCameraPicturePath());
                    }

                    @Override
                    public void onSelectGallery() {
                        UiUtils.startNativeGallery(activity, 1);
                    }
                });
                break;

            case SELECT_TEXT_ITEM:
                // The chosen item is used as a key into the field's combo list, and the
                // TwoValueData found there is stored as the field value.
                _dialog = inputMethodInterface.openSelectText(activity, (TextSelectInputData) inputData, new SelectTextItemListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelectTextItem(String item) {
                        TwoValueData data = fieldData.getFieldChangeData().twoValueListData.getComboData(item);
                        setFieldValue(fieldData, new ControlViewValue(data));
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }
                });
                break;

            case SELECT_FOREIGN_CURRENCY:
                _dialog = inputMethodInterface.openSelectForeignCurrency(activity, (TextSelectForeignCurrencyData) inputData, new SelectForeignCurrencyListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String key, String value) {
                        // The key picks the combo entry, and the value from the dialog is stored
                        // with it in the same ControlViewValue.
                        TwoValueData data = fieldData.getFieldChangeData().twoValueListData.getComboData(key);
                        setFieldValue(fieldData, new ControlViewValue(data, value));
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }
                });
                break;

            case TEXT_RECOGNITION:
                // The recognised text is cast to String and written to fieldData directly, without
                // the blank check or rank-group handling that plain keyboards use.
                _dialog = inputMethodInterface.openTextRecognition(activity, (TextInputData) inputData, new KeyboardEventListener() {
                    @Override
                    public void onConfirm(InputMethodConstants.InputMethodType inputMethodType, String id, Object result) {
                        setFieldValue(fieldData, new ControlViewValue((String) result));
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }

                    @Override
                    public void onCancel(String id) {

                    }

                    @Override
                    public void checkDataValidation(Object data, ValidCheckResultCallback validCheckResultCallback) {

                    }
                });
                break;

            case SEAL_SIGN_SELECT:
                // Lets the user choose seal or sign for one field. The direct onSeal and onSign
                // results convert the field at once when its type differs, clearing the field data
                // and extra value held by inputData first.
                _dialog = inputMethodInterface.openSelectSealSign(activity, (SelectSignSealData) inputData, new SelectSignSealListener() {
                    @Override
                    public void onSeal(String id, Bitmap bitmap, Object oriData) {
                        ControlViewType controlViewType = fieldData.getControlViewType();
                        if (controlViewType != ControlViewType.IMAGE) {
                            inputData.setFieldData(null);
                            inputData.setExtraValue(null);
                            changeFieldType(pageData, fieldData, ControlViewType.IMAGE);
                        }
                        applyFieldValue(fieldData, new ControlViewValue(bitmap), oriData);
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }

                    @Override
                    public void onSelectSeal() {
                        // As with SEAL_SCAN, the popup open is announced before the nested scan
                        // dialog opens.
                        notifySealScanOpen();

                        // Read before the scan opens and captured by the confirm callback, which
                        // is the only place the field is converted, so a cancelled scan leaves the
                        // field type unchanged.
                        ControlViewType controlViewType = fieldData.getControlViewType();
                        if (controlViewType != ControlViewType.IMAGE) {
                            inputData.setFieldData(null);
                            inputData.setExtraValue(null);
                        }


                        // Replaces the session dialog with the nested scan dialog, so later calls
                        // such as setValueToCurrentInputMethod and disconnectInputMethod act on
                        // the scan dialog instead of the chooser.
                        dialog = inputMethodInterface.openSealScan(activity, inputData, new SealScanListener() {
                            @Override
                            public void onCancel() {
                                notifySealScanCancel();
                            }

                            @Override
                            public void onClear() {
                                notifySealScanOpen();
                            }

                            @Override
                            public void confirm(String id, Bitmap bitmap, Object oriData) {
                                if (controlViewType != ControlViewType.IMAGE) {
                                    changeFieldType(pageData, fieldData, ControlViewType.IMAGE);
                                }
                                applyFieldValue(fieldData, new ControlViewValue(bitmap), oriData);
                                notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));

                                // A confirm without a bitmap still writes that empty value, then
                                // closes the host popup.
                                if (bitmap == null) {
                                    notifySealScanCancel();
                                }
                            }
                        }, useSealScanPopup);
                    }

                    @Override
                    public void onSign(String id, ArrayList<PenPoint> arrData, Bitmap bitmap) {
                        ControlViewType controlViewType = fieldData.getControlViewType();
                        if (controlViewType != ControlViewType.PEN) {
                            inputData.setFieldData(null);
                            inputData.setExtraValue(null);
                            changeFieldType(pageData, fieldData, ControlViewType.PEN);
                        }
                        applyFieldValue(fieldData, new ControlViewValue(bitmap), new ArrayList<>(arrData));
                        notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                    }

                    @Override
                    public void onSelectSign() {
                        SignData signData;
                        ControlViewType controlViewType = fieldData.getControlViewType();
                        if (controlViewType != ControlViewType.PEN) {
                            inputData.setFieldData(null);
                            inputData.setExtraValue(null);
                        }

                        // Reuses inputData when it already is a SignData; otherwise wraps it in a
                        // new SignData so openSign gets the type it needs.
                        if (inputData instanceof SignData) {
                            signData = (SignData) inputData;
                        } else {
                            signData = new SignData(inputData);
                        }

                        // Replaces the session dialog the same way onSelectSeal does; the field
                        // becomes PEN only on confirm, using the type captured before the pad
                        // opened.
                        dialog = inputMethodInterface.openSign(activity, signData, new SignListener() {
                            @Override
                            public void confirm(String id, ArrayList<PenPoint> arrData, Bitmap bitmap) {
                                if (controlViewType != ControlViewType.PEN) {
                                    changeFieldType(pageData, fieldData, ControlViewType.PEN);
                                }
                                applyFieldValue(fieldData, new ControlViewValue(bitmap), new ArrayList<>(arrData));
                                notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), fieldData.getName()));
                            }

                            @Override
                            public void onCancel() {
                                // nothing to do.
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;

            default:
                // connectInputMethod then stores null as the session dialog and attaches no
                // listener.
                Log.e(TAG, "입력도구를 생성할 수 없습니다. 현재 지원하지 않는 입력방식 입니다.");
                return null;
        }

        return _dialog;
    }

    /**
     * Dismisses the current dialog if there is one, then ends the session; with no dialog open it
     * only clears the session fields.
     */
    public void disconnectInputMethod() {
        if (dialog != null) {
            dialog.dismiss();
        }

        resetDialogs();
    }

    /**
     * True only while a session dialog exists and reports itself showing, so a dismissed dialog
     * that resetDialogs has not yet cleared gives false.
     */
    public boolean isInputMethodConnected() {
        if (dialog != null)
            return dialog.isShowing();
        else
            return false;
    }

    /**
     * Opens the combined gather-write dialog. Its onResult goes through every item, sets check,
     * radio and pen fields from the item's agree state, and sends one notification covering all of
     * them.
     */
    private BaseDialog createGatherWriteDialog(Activity activity, ArrayList<GatherWriteData> gatherWriteDataList) {
        BaseDialog gatherWriteDialog = null;

        gatherWriteDialog = inputMethodInterface.openGatherWrite(activity, gatherWriteDataList, new GatherWriteListener() {
            @Override
            public void onResult(ArrayList<GatherWriteData> gatherWriteDataList,
                                 Bitmap primaryNameSignBitmap, Object primaryData,
                                 Bitmap secondaryNameSignBitmap, Object secondaryData,
                                 boolean isSeal) {

                FieldPointerSet pointerSet = new FieldPointerSet();
                for (GatherWriteData gatherWriteData : gatherWriteDataList) {
                    final String pdfName = gatherWriteData.getPdfName();
                    // Forms, pages and fields are looked up again from dataManager by PDF name and
                    // field id, because the items hold names rather than references.
                    FormData formData = dataManager.getFormDataViaName(pdfName);

                    TagPageData pageData = dataManager.getPageData(pdfName, gatherWriteData.getFieldIdOne());
                    TagPageData pageData2 = dataManager.getPageData(pdfName, gatherWriteData.getFieldIdTwo());
                    TagFieldData tagFieldData = dataManager.getFieldData(pdfName, gatherWriteData.getFieldIdOne());
                    TagFieldData tagFieldDataSecond = dataManager.getFieldData(pdfName, gatherWriteData.getFieldIdTwo());

                    GatherWriteData.AgreeState state = gatherWriteData.getAgreeState();

                    FieldPointer pointer;
                    switch (gatherWriteData.getType()) {
                        case CHECK:
                            // The check box becomes true only for AGREE; NONE and DISAGREE both
                            // clear it.
                            setFieldValue(tagFieldData, new ControlViewValue(state != GatherWriteData.AgreeState.NONE && state == GatherWriteData.AgreeState.AGREE));
                            pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName());
                            pointerSet.add(pointer);
                            break;
                        case RADIO:
                            // NONE clears both radio fields, AGREE selects the first and DISAGREE
                            // the second. setRadioFieldValue first sets every field of the
                            // target's group on that page to false; for a group of a1 and a2,
                            // DISAGREE sets a1 and a2 false and then a2 true.
                            if (state == GatherWriteData.AgreeState.NONE) {
                                setRadioFieldValue(formData, pageData, tagFieldData, new ControlViewValue(false));
                                pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName());
                                pointerSet.add(pointer);
                                setRadioFieldValue(formData, pageData2, tagFieldDataSecond, new ControlViewValue(false));
                                pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldDataSecond.getName());
                                pointerSet.add(pointer);
                            } else {
                                if (state == GatherWriteData.AgreeState.AGREE) {
                                    setRadioFieldValue(formData, pageData, tagFieldData, new ControlViewValue(true));
                                    pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName());
                                    pointerSet.add(pointer);
                                } else {
                                    setRadioFieldValue(formData, pageData2, tagFieldDataSecond, new ControlViewValue(true));
                                    pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldDataSecond.getName());
                                    pointerSet.add(pointer);
                                }
                            }
                            break;
                        case PEN:
                            if (state == GatherWriteData.AgreeState.AGREE) {
                                // Each field gets its own copy of the bitmap, made with isMutable
                                // false, because the same primary and secondary bitmaps serve
                                // every PEN item in this loop.
                                if (primaryNameSignBitmap != null) {
                                    Bitmap nameBitmap = primaryNameSignBitmap.copy(primaryNameSignBitmap.getConfig(), false);
                                    applyFieldValue(tagFieldData, new ControlViewValue(nameBitmap), primaryData);
                                    pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName());
                                    pointerSet.add(pointer);
                                }
                                if (secondaryNameSignBitmap != null) {
                                    Bitmap signBitmap = secondaryNameSignBitmap.copy(secondaryNameSignBitmap.getConfig(), false);
                                    ControlViewType controlViewType = tagFieldDataSecond.getControlViewType();
                                    // A seal needs the second field to be IMAGE: when its input
                                    // control is "4" the conversion passes input type "12",
                                    // otherwise it passes no input type. The sign branch mirrors
                                    // this with PEN, "12" and "4".
                                    if (isSeal) {
                                        if (controlViewType != ControlViewType.IMAGE) {
                                            if ("4".equals(tagFieldDataSecond.getPropertiesExData().getInputCtrl())) {
                                                changeTypeTagFieldData(pageData2, tagFieldDataSecond, ControlViewType.IMAGE, "12");
                                            } else {
                                                changeFieldType(pageData2, tagFieldDataSecond, ControlViewType.IMAGE);
                                            }
                                        }
                                        applyFieldValue(tagFieldDataSecond, new ControlViewValue(signBitmap), secondaryData);
                                        pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData2.getNo()), tagFieldDataSecond.getName());
                                        pointerSet.add(pointer);
                                    } else {
                                        if (controlViewType != ControlViewType.PEN) {
                                            if ("12".equals(tagFieldDataSecond.getPropertiesExData().getInputCtrl())) {
                                                changeTypeTagFieldData(pageData2, tagFieldDataSecond, ControlViewType.PEN, "4");
                                            } else {
                                                changeFieldType(pageData2, tagFieldDataSecond, ControlViewType.PEN);
                                            }
                                        }
                                        applyFieldValue(tagFieldDataSecond, new ControlViewValue(signBitmap), secondaryData);
                                        pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData2.getNo()), tagFieldDataSecond.getName());
                                        pointerSet.add(pointer);
                                    }
                                }
                            } else {
                                // Any state other than AGREE clears both the name field and the
                                // second field with a null bitmap.
                                setFieldValue(tagFieldData, new ControlViewValue((Bitmap) null));
                                pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData.getNo()), tagFieldData.getName());
                                pointerSet.add(pointer);
                                setFieldValue(tagFieldDataSecond, new ControlViewValue((Bitmap) null));
                                pointer = new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(pageData2.getNo()), tagFieldDataSecond.getName());
                                pointerSet.add(pointer);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Sends nothing when no field was written, for example when the item list is empty
                // or holds only unhandled types.
                if (pointerSet.size() > 0)
                    notifyControlDataChanged(pointerSet);
            }

            @Override
            public void onSwitchType(GatherWriteListener.GatherWriteNameSignType type) {
                // Switching to seal announces the host popup open after the 300 ms delay;
                // switching to sign closes it at once.
                if (GatherWriteListener.GatherWriteNameSignType.TYPE_SEAL == type) {
                    notifySealScanOpen();
                } else if (GatherWriteListener.GatherWriteNameSignType.TYPE_SIGN == type) {
                    notifySealScanCancel();
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onClear(GatherWriteNameSignType type) {
                if (type == GatherWriteNameSignType.TYPE_SEAL) {
                    notifySealScanOpen();
                }
            }
        });

        return gatherWriteDialog;
    }

    /**
     * Builds gather-write items from every form when pdfName is null or empty, otherwise from that
     * form only, and fills in each item's agree state from the current field values before opening
     * the dialog. It returns false when a referenced field is missing, before any dialog opens;
     * otherwise it returns whether a dialog was created.
     */
    public boolean connectInputMethodGatherWrite(Activity activity, String pdfName) {
        ArrayList<FormData> formDataList;

        // pdfName이 없으면 모든 form에 대해, 있으면 해당 form만 대상으로 한다.
        if (TextUtils.isEmpty(pdfName)) {
            formDataList = dataManager.getDataProvider().getAllFormData();
        } else {
            formDataList = new ArrayList<>();
            formDataList.add(dataManager.getFormDataViaName(pdfName));
        }

        ArrayList<GatherWriteData> gatherWriteDataList = InputMethodDataFactory.createGatherWriteData(formDataList);

        for (GatherWriteData gatherWriteData : gatherWriteDataList) {
            if (gatherWriteData.getType() == GatherWriteData.GatherWriteType.RADIO) {
                TagFieldData agreeFieldData = dataManager.getFieldData(gatherWriteData.getPdfName(), gatherWriteData.getFieldIdOne());
                TagFieldData disagreeFieldData = dataManager.getFieldData(gatherWriteData.getPdfName(), gatherWriteData.getFieldIdTwo());

                if (agreeFieldData == null || disagreeFieldData == null) {
                    MsgLog.e(TAG, "[GatherWrite] Fail to find field.");
                    return false;
                }

                // A checked agree field takes priority over the disagree field, and neither being
                // checked gives NONE; for example, agree false with disagree true gives DISAGREE.
                boolean agree = agreeFieldData.getControlView().getValue().isChecked();
                boolean disagree = disagreeFieldData.getControlView().getValue().isChecked();

                if (agree) {
                    gatherWriteData.setAgreeState(GatherWriteData.AgreeState.AGREE);
                } else if (disagree) {
                    gatherWriteData.setAgreeState(GatherWriteData.AgreeState.DISAGREE);
                } else {
                    gatherWriteData.setAgreeState(GatherWriteData.AgreeState.NONE);
                }

            } else if (gatherWriteData.getType() == GatherWriteData.GatherWriteType.CHECK) {
                TagFieldData checkFieldData = dataManager.getFieldData(gatherWriteData.getPdfName(), gatherWriteData.getFieldIdOne());
                if (checkFieldData == null) {
                    MsgLog.e(TAG, "[GatherWrite] Fail to find field.");
                    return false;
                }

                // A check item becomes AGREE or DISAGREE and never NONE. Items of any other type
                // keep the state the factory gave them.
                if (checkFieldData.getControlView().getValue().isChecked()) {
                    gatherWriteData.setAgreeState(GatherWriteData.AgreeState.AGREE);
                } else {
                    gatherWriteData.setAgreeState(GatherWriteData.AgreeState.DISAGREE);
                }
            }
        }
        // Becomes the session dialog; javaScriptManager is left as it was.
        dialog = createGatherWriteDialog(activity, gatherWriteDataList);

        return dialog != null;
    }

    /**
     * Passes two values to the current session dialog and returns whether one existed; what they
     * mean is decided by that dialog's setValueToDialog.
     */
    public boolean setValueToCurrentInputMethod(Object value1, Object value2) {
        if (dialog != null) {
            dialog.setValueToDialog(value1, value2);
            return true;
        }

        return false;
    }

    /* end - InputMethod control methods */
    /* start - field modification methods */

    public void changeTypeTagFieldData(TagPageData pageData, TagFieldData fieldData, ControlViewType controlViewType, String inputType) {
        // Delegates to fieldConvertManager; inputType may be null, which is what changeFieldType
        // passes.
        fieldConvertManager.changeTypeTagFieldData(pageData, fieldData, controlViewType, inputType);
    }

    /**
     * Converts the field with no input type, which the dialog callbacks use when no special input
     * control applies.
     */
    final void changeFieldType(TagPageData pageData, TagFieldData fieldData, ControlViewType controlViewType) {
        changeTypeTagFieldData(pageData, fieldData, controlViewType, null);
    }

    /**
     * Stores a value with no original data, for text, selection and cleared fields.
     */
    private void setFieldValue(TagFieldData field, ControlViewValue value) {
        applyFieldValue(field, value, null);
    }

    /**
     * A PEN field stores only the bitmap taken out of the value, while every other type stores the
     * whole ControlViewValue. oriData, such as stroke points or scanner data, is stored alongside
     * in both cases.
     */
    final void applyFieldValue(TagFieldData tagFieldData, ControlViewValue value, Object oriData) {
        if (tagFieldData.getControlViewType() == ControlViewType.PEN) {
            tagFieldData.setValueData(value.getBitmap(), oriData);
        } else {
            tagFieldData.setValueData(value, oriData);
        }
    }

    /**
     * Validation runs only for fields whose type maps to EDIT while a session JavaScript manager
     * is set; in any other case the method returns without calling validation.
     */
    private void validateWithJavaScript(TagFieldData tagFieldData, Object data, final PaperlessInterface.IControlDataValidation validation) {
        if (javaScriptManager == null || ControlViewType.toControlViewType(tagFieldData.getType()) != ControlViewType.EDIT) {
            return;
        }

        // data is cast to String before the script call, so the keyboard must pass text here.
        javaScriptManager.callJavaScript(tagFieldData, (String) data, new JavaScriptManager.JavaScriptResultInterface() {
            @Override
            public void onResult(JavaScriptManager.JavaScriptResult javaScriptResult) {
                // The script's result and message are passed on with the field name; a null
                // validation callback simply discards them.
                if (validation != null) {
                    validation.onValidationResult(tagFieldData.getName(),
                            javaScriptResult.result,
                            javaScriptResult.resultMessage);
                }
            }
        });
    }

    /* end - field modification methods */

    private void setRankGroupValue(FormData formData, int rankNumber, ControlViewValue value) {
        applyRankGroupValue(formData, rankNumber, value, null);
    }

    /**
     * Writes the value to each field id of the rank group on every page where it exists. For ids A
     * and B on a form with pages 1 and 2, where A is on both pages and B only on page 2, this
     * makes three writes and three single-field notifications.
     */
    private void applyRankGroupValue(FormData formData, int rankNumber, ControlViewValue value, Object oriData) {
        ArrayList<TagPageData> pageDataSet = formData.getPageDataList();
        // The rank number is turned into a string key for the group lookup, so rank 3 reads the
        // group "3".
        ArrayList<String> fieldIdList = formData.getRankGroupData(String.valueOf(rankNumber)).getTargetFieldIdList();

        for (String fieldId : fieldIdList) {
            for (TagPageData page : pageDataSet) {
                TagFieldData currentFieldData = (TagFieldData) page.getChildTagData(fieldId);

                // 여러 페이지에서 필드가 존재할 수 있다. 존재하지 않을 경우는 null을 리턴
                if (currentFieldData == null) {
                    continue;
                }

                applyFieldValue(currentFieldData, value, oriData);
                notifyFieldChanged(new FieldPointer(formData.getFormUUID(), formData.getFormId(), Integer.parseInt(page.getNo()), fieldId));
            }
        }
    }

    private void setRadioFieldValue(FormData formData, TagPageData tagPageData, TagFieldData tagFieldData, ControlViewValue value) {
        // Radio fields are grouped by the field's group property; a null list skips the clearing
        // step, and only the given field is set.
        ArrayList<String> radioFieldIdList = formData.getRadioFieldIdList(tagFieldData.getPropertiesExData().getGroup());

        if (radioFieldIdList != null) {
            for (String fieldId : radioFieldIdList) {
                TagFieldData radioFieldData = (TagFieldData) tagPageData.getChildTagData(fieldId);
                if (radioFieldData != null) {
                    // Only the members found on the given page are cleared; members on other pages
                    // keep their values.
                    radioFieldData.setValueData(Boolean.FALSE);
                }
            }
        }

        // The target is set after the group is cleared, so it ends with the given value even when
        // it is itself in the group list.
        tagFieldData.setValueData(value);
    }


    /* start - notify PaperlessInterface Listener */

    final void notifyFieldChanged(FieldPointer fieldPointer) {
        // Wraps the single pointer in a set so that single-field and multi-field changes share one
        // listener path.
        FieldPointerSet set = new FieldPointerSet(fieldPointer);
        notifyControlDataChanged(set);
    }

    private void notifyControlDataChanged(FieldPointerSet set) {
        // A null listener means the change is not reported; the field data has already been
        // updated by then.
        PaperlessInterface.ControlEventListener controlEventListener = callbackManager.getControlEventListener();

        if (controlEventListener != null) {
            controlEventListener.onControlDataChanged(set);
        }
    }

    final void notifySealScanCancel() {
        // Delivered at once, unlike the open notification, so a cancel sent within 300 ms of an
        // open reaches the listener before that open.
        PaperlessInterface.SealScanPopupEventListener sealScanPopupEventListener = callbackManager.getSealScanPopupEventListener();

        if (sealScanPopupEventListener != null) {
            sealScanPopupEventListener.onSealScanPopupCancel();
        }
    }

    final void notifySealScanOpen() {
        // Delayed by 300 ms on the main thread; the listener is looked up when the runnable runs,
        // not when it is posted.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PaperlessInterface.SealScanPopupEventListener sealScanPopupEventListener = callbackManager.getSealScanPopupEventListener();

                if (sealScanPopupEventListener != null) {
                    sealScanPopupEventListener.onSealScanPopupOpen();
                }
            }
        }, 300);
    }

    /* end - notify PaperlessInterface Listener */


    /* Listener, interface */
    InputMethodInterface inputMethodInterface;

    /**
     * Replaces the interface every later open call uses; the settings applied in the constructor
     * are not applied to it again.
     */
    public void setInputMethodInterface(InputMethodInterface i) {
        inputMethodInterface = i;
    }
}
