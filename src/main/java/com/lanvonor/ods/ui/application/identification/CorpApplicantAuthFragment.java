/*
 * Shows a corporate applicant's identity check, where a radio group picks phone, ID-card or
 * official-email verification and shows the matching layout. The ID-card path is a chain of
 * activities: the camera opens with request 100, a good shot opens the result screen with 101, and
 * an already complete check reopens it with 102. onActivityResult routes each outcome and saves
 * the image and card data through the host. The email path validates the two joined address fields
 * and reports completeness to the host. The host owns the completion flag and must be supplied
 * through newInstance before the view is created.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.RecognizeResult;
import com.lanvonor.ods.R;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialogThreeBtn;
import com.lanvonor.ods.ui.base.view.EditTextWithClear;
import com.lanvonor.ods.ui.base.view.VansEditText;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.ocr.OCRIdCardResultActivity;
import com.lanvonor.ods.ui.ocr.OCRResultViewModel;
import com.lanvonor.ods.utils.CommonUtils;
import com.ml.util.SoftInputUtil;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;

public class CorpApplicantAuthFragment extends BaseFragment {

    private RadioGroup corpAuthTypeGroup;
    private RelativeLayout phoneAuthButtonLayout;
    private ConstraintLayout corpEmailLayout;
    private RelativeLayout idCardLayout;
    private EditTextWithClear managerEmailFrontField;
    private EditTextWithClear managerEmailBackField;
    private Spinner emailDomainSpinner;

    private TextView emailAddressGuide;

    private RadioButton phoneAuthRadio;
    private RadioButton idCardRadio;
    private RadioButton officialCertRadio;

    private View authBeforeLayout;
    private View authCompleteLayout;
    private TextView registTypeText;

    private Button registButton;
    private ImageView idCardImage;

    /**
     * Host callbacks and owner of the completion flag; set only by newInstance, so it is null in a
     * copy the system recreates.
     */
    private ApplicantAuthFragmentInterface listener;

    /**
     * Passed to both the ID-card result screen and the view model; set with the listener, so it is
     * lost on recreation too.
     */
    private String applicationKey;

    // viewModel
    private OCRResultViewModel ocrResultViewModel;

    /**
     * True from bindViews until the first spinner callback, so the spinner's initial selection
     * does not overwrite or lock the domain field.
     */
    private boolean ignoreSpinnerSelection;

    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEmailEditorAction(v, actionId, event);

    /**
     * Dismissing the keyboard with back clears focus on both email fields and then re-validates
     * the address, so leaving the field still updates completion.
     */
    private VansEditText.OnBackPressListener backPressListener = new VansEditText.OnBackPressListener() {

        @Override
        public void onBackPress() {
            managerEmailFrontField.clearFocus();
            managerEmailBackField.clearFocus();

            SoftInputUtil.hideKeyboard(getContext(), managerEmailFrontField);
            SoftInputUtil.hideKeyboard(getContext(), managerEmailBackField);

            handleCorpEmailAddrResult();
        }
    };
    // ---------------------------------------------------------------ocr----------------------------------------------------------------------
    private void startOcrCamera() {
        // Request code 100 is the camera step that onActivityResult routes; the same doc-type
        // string is later used when the recognized image is saved.
        Intent ocrCameraIntent = new Intent(getContext(), OCRCameraPreviewActivity.class);
        ocrCameraIntent.putExtra("intent_key_auto_shooting", true);

        ocrCameraIntent.putExtra("recog_type", "00030004");
        startActivityForResult(ocrCameraIntent, 100);
    }

    /**
     * Request 101 follows a fresh recognition and leads to saving the card data; 102 reopens an
     * already completed check, and only the image is saved afterward.
     */
    private void startIdCardResult(int requestCode, boolean isFromRecognize) {
        Intent intent = new Intent(getActivity(), OCRIdCardResultActivity.class);
        intent.putExtra("intent_application_key", applicationKey);
        intent.putExtra("intent_from_recognize", isFromRecognize);

        startActivityForResult(intent, requestCode);
    }

    private void bindViews(View view) {
        // Set before any listener is attached so that the callback Android fires for the spinner's
        // initial selection is skipped.
        ignoreSpinnerSelection = true;

        corpAuthTypeGroup = view.findViewById(R.id.rg_corp_auth_type);
        corpEmailLayout = view.findViewById(R.id.ly_corp_perosn_email);
        idCardLayout = view.findViewById(R.id.ly_corp_idcard);
        phoneAuthButtonLayout = view.findViewById(R.id.btn_phone_num_authentication_corp);
        managerEmailFrontField = view.findViewById(R.id.et_corp_manager_email_front);
        managerEmailBackField = view.findViewById(R.id.et_corp_manager_email_back);
        emailDomainSpinner = view.findViewById(R.id.spin_corp_email_domain);
        emailAddressGuide = view.findViewById(R.id.tv_email_address_guide);

        phoneAuthRadio = view.findViewById(R.id.rb_application_corp_phoneAuth);
        idCardRadio = view.findViewById(R.id.rb_application_idcard);
        officialCertRadio = view.findViewById(R.id.rb_application_officialCert);

        authBeforeLayout = view.findViewById(R.id.ly_certification_auth_before);
        authCompleteLayout = view.findViewById(R.id.ly_certification_auth_complete);
        // These three views are looked up inside the ID-card layout rather than the whole fragment
        // view.
        registTypeText = idCardLayout.findViewById(R.id.tv_regist_type);
        registButton = idCardLayout.findViewById(R.id.btn_regist);
        idCardImage = idCardLayout.findViewById(R.id.iv_regi_img);

        // Direct input is hidden here, so on this screen the ID-card path is reached through the
        // camera or, after repeated recognition failure, the dialog's direct-input choice.
        idCardLayout.findViewById(R.id.btn_regist_with_direct_input).setVisibility(View.GONE);

        registTypeText.setText(R.string.idcard);

        corpAuthTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onAuthTypeChanged(group, checkedId));
        phoneAuthRadio.setOnTouchListener((v, event) -> onPhoneAuthTouch(v, event));
        idCardRadio.setOnTouchListener((v, event) -> onIdCardAuthTouch(v, event));
        officialCertRadio.setOnTouchListener((v, event) -> onOfficialCertTouch(v, event));

        registButton.setOnClickListener(view1 -> onRegistClick(view1));

        managerEmailFrontField.setOnEditorActionListener(editorActionListener);
        managerEmailBackField.setOnEditorActionListener(editorActionListener);
        managerEmailFrontField.setOnBackPressListener(backPressListener);
        managerEmailBackField.setOnBackPressListener(backPressListener);

        emailDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A "direct input" entry clears the back field and makes it editable; any other
                // domain is copied in and locked. For example, picking "corp.com" sets the back
                // field to "corp.com" and disables typing.
                if (!ignoreSpinnerSelection) {
                    String selectedDomain = (String) parent.getItemAtPosition(position);
                    if (selectedDomain.equalsIgnoreCase(getString(R.string.registration_with_direct_input))) {
                        managerEmailBackField.setText("");
                        managerEmailBackField.setEnabled(true);
                    } else {
                        managerEmailBackField.setText(selectedDomain);
                        managerEmailBackField.setEnabled(false);
                    }
                }
                // Validation runs on every call, including the skipped first one, so completion
                // reflects the fields as soon as the view binds.
                ignoreSpinnerSelection = false;
                handleCorpEmailAddrResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Only the chosen method's layout is visible. Switching to phone also clears both email parts,
     * and every switch re-applies the before/after layout from the host's current flag.
     */
    private void onAuthTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_application_corp_phoneAuth) {
            phoneAuthButtonLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.GONE);
            corpEmailLayout.setVisibility(View.GONE);
            managerEmailFrontField.setText("");
            managerEmailBackField.setText("");
        } else if (checkedId == R.id.rb_application_idcard) {
            phoneAuthButtonLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.VISIBLE);
            corpEmailLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_application_officialCert) {
            phoneAuthButtonLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
            corpEmailLayout.setVisibility(View.VISIBLE);
        }
        handlePhoneAuthResultLayout(listener.getIsIdentificationComplete());
    }

    /**
     * When the button is already checked the touch passes through as usual. Otherwise the host
     * decides, and a true return consumes the event so the check does not change.
     */
    private boolean onPhoneAuthTouch(View v, MotionEvent event) {
        if (getCheckedRadioButtonId() == v.getId()) {
            return false;
        } else {
            RadioButton radioButton = (RadioButton) v;
            return listener.onAuthRadioButtonTouchInterface(radioButton, event, true);
        }
    }

    private boolean onIdCardAuthTouch(View v, MotionEvent event) {
        if (getCheckedRadioButtonId() == v.getId()) {
            return false;
        } else {
            RadioButton radioButton = (RadioButton) v;
            return listener.onAuthRadioButtonTouchInterface(radioButton, event, true);
        }
    }

    private boolean onOfficialCertTouch(View v, MotionEvent event) {
        if (getCheckedRadioButtonId() == v.getId()) {
            return false;
        } else {
            RadioButton radioButton = (RadioButton) v;
            return listener.onAuthRadioButtonTouchInterface(radioButton, event, true);
        }
    }

    /**
     * A finished check opens the result screen for review (102); otherwise the camera starts a new
     * recognition (100).
     */
    private void onRegistClick(View v) {
        if (listener.getIsIdentificationComplete()) {
            startIdCardResult(102, false);
        } else {
            startOcrCamera();
        }
    }

    /**
     * Only the Done action validates. Other actions return false and keep the default handling.
     */
    private boolean onEmailEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            textView.clearFocus();
            SoftInputUtil.hideKeyboard(getContext(), textView);
            return handleCorpEmailAddrResult();
        }
        return false;
    }

    private void onPhoneAuthClick(View view) {
        listener.onPhoneAuthStart();
    }

    protected void setIdCardBitmap(Bitmap idcardBitmap) {
        this.idCardImage.setImageBitmap(idcardBitmap);
    }

    /**
     * Posting defers decoding to the view's message queue, after pending layout, so the measured
     * width used as the target size is known.
     */
    protected void setIdCardByte(final byte[] idcardByte) {
        this.idCardImage.post(() -> showIdCardImage(idcardByte));
    }


    private void showIdCardImage(final byte[] idcardByte) {
        // The measured width is passed for both target dimensions.
        this.idCardImage.setImageBitmap(CommonUtils.decodeSampledBitmapFromFile(idcardByte, this.idCardImage.getMeasuredWidth(), this.idCardImage.getMeasuredWidth()));
    }

    /**
     * An empty or invalid address clears both fields. A valid one is split at the first separator
     * into the name and the domain parts.
     */
    protected void setOfficialManagerEmail(String officialManagerEmail) {
        if (TextUtils.isEmpty(officialManagerEmail) || !ValidationUtils.isEmailAddress(officialManagerEmail)) {
            managerEmailFrontField.setText("");
            managerEmailBackField.setText("");
        } else {
            String at = getString(R.string.at);

            if (!TextUtils.isEmpty(officialManagerEmail) && officialManagerEmail.contains(at)) {
                int atIndex = officialManagerEmail.indexOf(at);
                String emailFront = officialManagerEmail.substring(0, atIndex);
                String emailBack = officialManagerEmail.substring(atIndex + 1);
                managerEmailFrontField.setText(emailFront);
                managerEmailBackField.setText(emailBack);
                boolean isBackText = false;
                // The loop does not stop at a match, so if several entries equal the domain
                // ignoring case, the last one stays selected.
                for(int i=0; i < emailDomainSpinner.getCount(); i++){
                    if(((String) emailDomainSpinner.getItemAtPosition(i)).equalsIgnoreCase(emailBack)){
                        emailDomainSpinner.setSelection(i);
                        isBackText = true;
                    }
                }

                if(!isBackText){
                    managerEmailBackField.setText(emailBack);
                }
            } else {
                managerEmailFrontField.setText(officialManagerEmail);
            }
        }
    }

    /**
     * The positive button clears recognition data and reshoots. The neutral button opens the
     * result screen as after a recognition without clearing, so the partial data stays available.
     * Negative and any other result clear the data.
     */
    private void onRecogFailDialogClick(Dialog dialog, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            RecognizeResult.getInstance().cleanRecogData();
            startOcrCamera();
        } else if (result == DialogInterface.BUTTON_NEGATIVE) {
            RecognizeResult.getInstance().cleanRecogData();
        } else if (result == DialogInterface.BUTTON_NEUTRAL) {
            startIdCardResult(101, true);
        } else {
            RecognizeResult.getInstance().cleanRecogData();
        }
    }

    /**
     * The image is saved for both 101 and 102, but the card fields go to the host only after a
     * fresh recognition (101).
     */
    private void handleIdCardData(Intent data, int requestCode) {
        saveRecognizedImage("00030004");

        IdCardEntity idCardEntity = (IdCardEntity) data.getSerializableExtra("intent_id_card_info");

        if (requestCode == 101) {
            listener.savePrincipalAuthInfoWithIdCardInfo(idCardEntity);
        }
    }

    private void saveRecognizedImage(String docType) {
        RecognizeResult recognizeResult = RecognizeResult.getInstance();
        // Guards against RecognizeResult having no instance, in which case nothing is saved.
        if (recognizeResult != null) {
            listener.saveAttachImgFileInfo(docType, recognizeResult.getRecogResultImage(true));
        }
    }

    /**
     * The click is bound on the button inside the before-auth layout, so it works only while that
     * layout is visible.
     */
    private void bindPhoneAuthClick() {
        authBeforeLayout.findViewById(R.id.btn_phone_num_authentication_corp).setOnClickListener(v ->
                onPhoneAuthClick(v));
    }

    private void showRecogFailDialog() {
        AlertDialogThreeBtn.newInstance(R.string.confirm, R.string.alert_idcard_recog_fail_continuously, R.string.retake, R.string.cancel, R.string.registration_with_direct_input,
                (dialog, result) -> onRecogFailDialogClick(dialog, result)).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void showAlertMessage(int messageResourceID) {
        AlertDialog.newInstance(R.string.confirm, messageResourceID, R.string.confirm, -1, null)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
     * configuration changes of the same fragment.
     */
    private void initViewModel(String applicationKey) {
        this.ocrResultViewModel = ViewModelProviders.of(this).get(OCRResultViewModel.class);
        this.ocrResultViewModel.init(applicationKey);
    }

    // ---------------------------------------------------------------------------------------------------------------------------

    // API
    protected void checkAuthType(int rb_id) {
        // Checking a button fires onAuthTypeChanged, so layouts and the completion layout update
        // as if the user had tapped it.
        corpAuthTypeGroup.check(rb_id);
    }

    /**
     * The listener and key are set as plain fields rather than arguments, which is why
     * onViewCreated removes a copy rebuilt without them.
     */
    public static CorpApplicantAuthFragment newInstance(ApplicantAuthFragmentInterface phoneAuthStart, String applicationKey) {
        CorpApplicantAuthFragment fragment = new CorpApplicantAuthFragment();
        fragment.listener = phoneAuthStart;
        fragment.applicationKey = applicationKey;

        return fragment;
    }

    public int getCheckedRadioButtonId() {
        return corpAuthTypeGroup.getCheckedRadioButtonId();
    }

    public String getCorpEmailAddr() {
        return managerEmailFrontField.getText().toString().trim() + "@" + managerEmailBackField.getText().toString().trim();
    }

    /**
     * Writes completion to the host and notifies it, and shows or clears the wrong-address guide.
     * The return value is false on each path.
     */
    public boolean handleCorpEmailAddrResult() {
        String frontEmailText = String.valueOf(managerEmailFrontField.getText());
        String backEmailText = String.valueOf(managerEmailBackField.getText());
        // Emptiness is checked before trimming, so a field of only spaces counts as filled and is
        // then judged by the address validator.
        if (frontEmailText.length() == 0 || backEmailText.length() == 0) {
            listener.setIdentificationComplete(false);
            listener.notifyCompleteChangedFromApplicantLayout(false);
        } else {
            String corpEmail = frontEmailText.trim() + "@" + backEmailText.trim();
            if (ValidationUtils.isEmailAddress(corpEmail)) {
                listener.setIdentificationComplete(true);
                listener.notifyCompleteChangedFromApplicantLayout(true);
                emailAddressGuide.setText("");
            } else {
                listener.setIdentificationComplete(false);
                listener.notifyCompleteChangedFromApplicantLayout(false);
                emailAddressGuide.setText(R.string.alert_wrong_email_address);
                return false;
            }
        }
        return false;
    }

    /**
     * INVISIBLE keeps each layout's space, so swapping between before and after does not shift the
     * views around them.
     */
    protected void handlePhoneAuthResultLayout(boolean isComplete) {
        if (isComplete) {
            authBeforeLayout.setVisibility(View.INVISIBLE);
            authCompleteLayout.setVisibility(View.VISIBLE);
        } else {
            authCompleteLayout.setVisibility(View.INVISIBLE);
            authBeforeLayout.setVisibility(View.VISIBLE);
        }
        // The host is notified even when the flag did not change, as happens when only the auth
        // type switches.
        listener.notifyCompleteChangedFromApplicantLayout(isComplete);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VanLog.log("v", "requestCode = " + requestCode + "resultCode = " + resultCode);

        // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0. A good shot moves on to the result
        // screen, a cancel only logs, and the listed error codes get their own alerts. Any other
        // code shows the generic OCR failure.
        if (requestCode == 100) {
            if (resultCode == -1) {
                startIdCardResult(101, true);
            } else if (resultCode == 17) {
                showRecogFailDialog();
            } else if (resultCode == -1979019264) {
                VanLog.log("e", "Err, ERR_CODE_TAKE_PICTURE_FAILED ");
                showAlertMessage(R.string.alert_take_picture_failed);
            } else if (resultCode == -3) {
                VanLog.log("e", "Err, LICENSE_RECOGNITION_TYPE_FAIL ");
                showAlertMessage(R.string.alert_license_recognition_type_failed);
            } else if (resultCode == 0) {
                VanLog.log("v", "Recog Cancel");
            } else {
                VanLog.log("e", "Recog Failed");
                showAlertMessage(R.string.alert_ocr_failed);
            }
        } else if (requestCode == 101) {
            // Code 16 from the result screen means retake: old recognition data is cleared and the
            // camera restarts. Any non-OK result also clears the data.
            if (resultCode == 16) {
                RecognizeResult.getInstance().cleanRecogData();
                startOcrCamera();
            } else if (resultCode == -1) {
                handleIdCardData(data, requestCode);
            } else {
                RecognizeResult.getInstance().cleanRecogData();
            }
        } else if (requestCode == 102) {
            if (resultCode == -1) {
                handleIdCardData(data, requestCode);
            } else if (resultCode == 16) {
                if (data != null && data.getBooleanExtra("intent_is_biz_info_deleted", false)) {
                    listener.notifyBizKindhChangedInterface();
                }
                startOcrCamera();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_corp_auth, container, false);
    }

    /**
     * Hiding resets the email fields and selects phone auth, so the screen shows its default state
     * when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            managerEmailFrontField.setText("");
            managerEmailBackField.setText("");
            checkAuthType(R.id.rb_application_corp_phoneAuth);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A copy the system restores has no listener; the host adds a new one, so this copy leaves.
        if (listener == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // Views are bound before the host is notified, so any call back into this fragment finds
        // its fields set.
        bindViews(view);
        bindPhoneAuthClick();

        listener.onFragmentViewCreated("tag_fragment_applicant_auth_corp");

        // The view model starts last, with the key from newInstance; a recreated copy never
        // reaches this line.
        initViewModel(applicationKey);
    }


}
