/*
 * Runs the individual applicant's identity step, offering phone authentication, ID card
 * registration by camera OCR, or foreign registration card entry through a radio group. The host
 * supplies an ApplicantAuthFragmentInterface through newInstance or setAuthCallback, and each
 * outcome is reported back through it. onViewCreated binds the views, wires the phone button and
 * creates the OCRResultViewModel, in that order. ID cards go through the camera activity (request
 * 100) and then the result activity (101 or 102), and both returns are handled in
 * onActivityResult. A foreign card is validated locally, the login session's vanId is fetched, and
 * then the authenticity check is called; a Y answer marks identification complete through the
 * callback.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.mtranskey.TranskeyEditText;
import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.network.data.response.ResponseAuthConfirm;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialogThreeBtn;
import com.lanvonor.ods.ui.base.view.VansEditText;
import com.lanvonor.ods.ui.ocr.DatePickerFragment;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.ui.ocr.OCRIdCardResultActivity;
import com.lanvonor.ods.ui.ocr.OCRResultViewModel;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.ml.util.SoftInputUtil;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.Calendar;
import java.util.Date;

/**
 * Needs authCallback set before its view is created, because onViewCreated removes the fragment
 * when the callback is null.
 */
public class IndividualApplicantAuthFragment extends BaseFragment {


    private static final String TAG = IndividualApplicantAuthFragment.class.getSimpleName();


    /**
     * Request code for the keypad screen that collects the last seven digits; its result is handed
     * back to rrnBack7Edit in onActivityResult, while the scan and result screens use the literal
     * codes 100, 101 and 102.
     */
    private static final int REQUEST_CODE_RRN_BACK7 = 200;


    // 외국인 등록증 변수
    private EditText foreignNameEdit;            /** 외국인 이름 */
    private EditText rrnFront6Edit;              /** 생년월일 */
    private EditText serialNumberEdit;           /** 외국인 등록증 번호 */
    /**
     * Filled through a separate keypad activity rather than by typing; bindViews configures it
     * with init(null) and a sub-plain digit count of 7.
     */
    private TranskeyEditText rrnBack7Edit;    /** 외국인 등록번호 뒷 7자리 */
    private VansEditText issueDateEdit;          /** 발급일 입력 */
    private Button issueDateCalButton;           /** 발급일 달력 */
    private Button confirmButton;                /** 등록확인 */

    private RelativeLayout phoneAuthLayout;
    private RadioGroup authTypeGroup;
    private RadioButton phoneAuthRadio;
    private RadioButton idCardRadio;
    private RadioButton foreignRadio;

    private View beforeAuthView; // 인증전 레이아웃
    private View completeAuthView; // 인증후 레이아웃
    private RelativeLayout phoneAuthButton; // 휴대전화 인증 버튼

    private RelativeLayout idCardLayout;
    private RelativeLayout foreignRegiLayout; // 외국인 등록증

    // 신분증 변수
    private TextView registTypeText;
    private Button registButton;
    private ImageView idCardImage;

    /**
     * Set before the view exists, so handlers called after onViewCreated can use it directly.
     */
    private ApplicantAuthFragmentInterface authCallback; // 업무 화면이 있는 액티비티

    /**
     * Created in initViewModel; it serves both the login session lookup and the foreign card
     * authenticity request.
     */
    private OCRResultViewModel ocrViewModel;
    /**
     * Passed to the view model's init and as an extra to the OCR result screen.
     */
    private String applicationKey;
    /**
     * When false the radio group is invisible, so only the default phone authentication choice is
     * left.
     */
    private boolean useIdCardAuth; // 신분증 인증 사용 여부

    /**
     * Fields are assigned directly instead of through arguments, so an instance the system
     * recreates has none of them; onViewCreated handles this by removing itself.
     */
    public static IndividualApplicantAuthFragment newInstance(ApplicantAuthFragmentInterface authFragmentInterface,
                                                              boolean useIdCardAuth, String applicationKey) {
        IndividualApplicantAuthFragment authFragment = new IndividualApplicantAuthFragment();
        authFragment.useIdCardAuth = useIdCardAuth;

        // 핸들러설정
        authFragment.authCallback = authFragmentInterface;
        authFragment.applicationKey = applicationKey;

        return authFragment;
    }


    /**
     * 인증 라디오 버튼 visibility 설정
     */
    private void updateAuthTypeVisibility() {
        // Phone authentication is always the starting choice, whatever useIdCardAuth says.
        authTypeGroup.check(R.id.rb_application_individual_phoneAuth);
        if (useIdCardAuth) {
            authTypeGroup.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the group's space in the layout.
            authTypeGroup.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * view 바인딩 등록
     *
     * @param layout
     */
    private void bindViews(View layout) {
        // Must run before setupPhoneAuthButton, which searches beforeAuthView, and before any
        // handler that touches these fields.
        authTypeGroup = layout.findViewById(R.id.rg_individual_auth_type);
        // 휴대폰 인증 레이아웃
        phoneAuthLayout = layout.findViewById(R.id.btn_phone_num_authentication);
        // 신분증 레이아웃
        idCardLayout = layout.findViewById(R.id.ly_individual_idcard);
        // 외국인 등록증
        foreignRegiLayout = layout.findViewById(R.id.ly_individual_foreign_regi);


        phoneAuthRadio = layout.findViewById(R.id.rb_application_individual_phoneAuth);
        idCardRadio = layout.findViewById(R.id.rb_application_idcard);
        foreignRadio = layout.findViewById(R.id.rb_application_idcard_foreign);

        // 인증전 레이아웃
        beforeAuthView = layout.findViewById(R.id.ly_individual_auth_before);
        // 인증후 레이아웃
        completeAuthView = layout.findViewById(R.id.ly_individual_auth_complete);

        // 신분증 레이아웃
        registTypeText = idCardLayout.findViewById(R.id.tv_regist_type);
        registButton = idCardLayout.findViewById(R.id.btn_regist);
        idCardImage = idCardLayout.findViewById(R.id.iv_regi_img);
        // Only used here to hide the direct-input button, so it is not kept as a field.
        View directInputButton = idCardLayout.findViewById(R.id.btn_regist_with_direct_input);

        // 외국인 등록증 레이아웃
        foreignNameEdit = foreignRegiLayout.findViewById(R.id.et_id_card_foreign_name);
        rrnFront6Edit = foreignRegiLayout.findViewById(R.id.et_id_card_foreign_rrn_front6);
        serialNumberEdit = foreignRegiLayout.findViewById(R.id.et_id_card_foreign_serial_number);
        rrnBack7Edit = foreignRegiLayout.findViewById(R.id.et_transkey_foreign_rrn_back7);
        issueDateEdit = foreignRegiLayout.findViewById(R.id.et_id_card_foreign_issue_date);
        issueDateCalButton = foreignRegiLayout.findViewById(R.id.btn_foreign_issue_date_cal);
        confirmButton = foreignRegiLayout.findViewById(R.id.btn_confirm_foreign_Regi);


        // From this screen the ID card block shows the plain ID card label, and direct input is
        // reached only through the neutral button of the recognition failure dialog.
        registTypeText.setText(R.string.idcard);
        directInputButton.setVisibility(View.GONE);

        // Runs before the checked-change listener is attached, so this default selection does not
        // go through onAuthTypeChanged.
        updateAuthTypeVisibility();

        // 인증 타입 선택
        authTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onAuthTypeChanged(group, checkedId));

        // The touch listeners let authCallback decide whether a switch of authentication type goes
        // ahead; see onPhoneAuthTouch.
        phoneAuthRadio.setOnTouchListener((view, motionEvent) -> onPhoneAuthTouch(view, motionEvent));

        idCardRadio.setOnTouchListener((view, motionEvent) -> onIdCardTouch(view, motionEvent));

        // 외국인 등록증
        foreignRadio.setOnTouchListener((view, motionEvent) -> onForeignTouch(view, motionEvent));

        // 신분증 등록하러가기 버튼
        registButton.setOnClickListener(view -> onRegistClick(view));

        // 외국인 등록증 등록하기
        confirmButton.setOnClickListener(view -> onConfirmForeignClick(view));

        // 뒷자리 7자리 키패드
        rrnBack7Edit.setOnClickListener(view -> onRrnBack7Click(view));

        // Configures the keypad field; getSubPlainData in buildIdCardEntity reads the first
        // character of the plain part as the gender code.
        rrnBack7Edit.init(null);
        rrnBack7Edit.setSubPlainDataDigit(7);

        // 발급일 달력
        issueDateCalButton.setOnClickListener(view -> onIssueDateCalClick(view));

        //발급일 날짜포맷 체크
        issueDateEdit.setOnEditorActionListener((view, actionId, keyEvent) -> onIssueDateEditorAction(view, actionId, keyEvent));
        // Touching the issue date field empties it so a new date can be typed; returning false
        // keeps normal focus handling.
        issueDateEdit.setOnTouchListener((view, motionEvent) -> onIssueDateTouch(view, motionEvent));

        //외국인등록증 번호 '-' 자동 입력
        serialNumberEdit.addTextChangedListener(new TextWatcher() {
            // The lengths before and after each edit tell an insertion from a deletion; they
            // persist across calls, including the nested call that setText inside onTextChanged
            // triggers.
            private int previousLength = 0;
            private int currentLength = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                previousLength = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (charSequence.length() <= 0) {
                    return;
                }

                // Only the final character is inspected; anything other than a digit or '-' there
                // is deleted in the else branch below.
                char val = charSequence.charAt(charSequence.length() - 1);
                if ((val == '-') || ((val >= '0') && (val <= '9'))) {
                    currentLength = charSequence.length();
                    // On deletion, a trailing hyphen is removed as well; for example, backspacing
                    // 1-234-5 gives 1-234-, which is rewritten to 1-234.
                    if (previousLength > currentLength) {
                        // 백 스페이스로 지울 때
                        if (charSequence.toString().endsWith("-")) {
                            serialNumberEdit.setText(charSequence.toString().substring(0, charSequence.length() - 1));
                        }
                    } else if (previousLength < currentLength) {
                        // Typing inserts hyphens at fixed lengths: 12 becomes 1-2, 1-2345 (length
                        // 6) becomes 1-234-5, and 1-234-5678 (length 10) becomes 1-234-567-8. The
                        // nested call from setText sees lengths 3, 7 and 11, so it does not
                        // rewrite the text again.
                        if ((charSequence.length() == 2) && (charSequence.toString().indexOf("-") < 0)) {
                            serialNumberEdit.setText(charSequence.toString().subSequence(0, 1) + "-"
                                    + charSequence.toString().substring(1, charSequence.length()));
                        } else if (currentLength == 6) {
                            serialNumberEdit.setText(charSequence.toString().subSequence(0, 5) + "-"
                                    + charSequence.toString().substring(5, charSequence.length()));
                        } else if (currentLength == 10) {
                            // 길이에는 앞서 입력된 '-'도 포함된다.
                            serialNumberEdit.setText(charSequence.toString().subSequence(0, 9) + "-"
                                    + charSequence.toString().substring(9, charSequence.length()));
                        }
                    }
                } else {
                    // 숫자와 '-' 이외의 문자는 지운다.
                    serialNumberEdit.getText().delete(charSequence.length() - 1, charSequence.length());
                    // Skips setSelection, because the delete itself triggers this watcher again.
                    return;
                }

                // Puts the cursor at the end after setText has rewritten the text.
                serialNumberEdit.setSelection(serialNumberEdit.length());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 인증 타입에 따른 레이아웃 (기 입력된 값에 따른 visibility)
        updateAuthTypeVisibility();

    }

    /**
     * 종류 변경
     */
    private void onAuthTypeChanged(RadioGroup group, int checkedId) {
        // Switching to phone or ID card clears the foreign card inputs, while switching to the
        // foreign card keeps whatever was already typed.
        if (checkedId == R.id.rb_application_individual_phoneAuth) {
            idCardLayout.setVisibility(View.GONE);
            foreignRegiLayout.setVisibility(View.GONE);
            phoneAuthLayout.setVisibility(View.VISIBLE);
            clearInputs();
        } else if (checkedId == R.id.rb_application_idcard) {
            idCardLayout.setVisibility(View.VISIBLE);
            foreignRegiLayout.setVisibility(View.GONE);
            phoneAuthLayout.setVisibility(View.GONE);
            clearInputs();
        } else if (checkedId == R.id.rb_application_idcard_foreign) {
            idCardLayout.setVisibility(View.GONE);
            phoneAuthLayout.setVisibility(View.GONE);
            foreignRegiLayout.setVisibility(View.VISIBLE);
        }

        // A missing callback counts as not complete, which shows the before-auth layout.
        boolean isIdentificationComplete = authCallback != null && authCallback.getIsIdentificationComplete();
        handleCommonAuthResultLayout(isIdentificationComplete);

    }

    /**
     * 휴대폰 인증 화면 버튼 설정
     */
    private void setupPhoneAuthButton() {
        // Looked up inside beforeAuthView, so the button belongs to the layout that
        // handleCommonAuthResultLayout hides once identification is complete.
        phoneAuthButton = beforeAuthView.findViewById(R.id.btn_phone_num_authentication);
        phoneAuthButton.setOnClickListener(view -> onPhoneAuthClick(view));
    }

    /**
     * 휴대전화 버튼 클릭
     */
    private void onPhoneAuthClick(View view) {
        authCallback.onPhoneAuthStart();
    }


    /**
     * ID 카드 이미지 화면에 세팅
     */
    private void applyIdCardBitmap(final byte[] idcardByte) {
        // The measured width is used for both target dimensions. It is zero until layout has run,
        // which is why setIdCardByte posts this call to the view's queue.
        idCardImage.setImageBitmap(CommonUtils.decodeSampledBitmapFromFile(idcardByte,
                idCardImage.getMeasuredWidth(), idCardImage.getMeasuredWidth()));
    }


    /**
     * 인식 실패 다이얼로그 결과 처리
     */
    private void onRecogFailDialogResult(Dialog dialog, int i) {
        // Positive rescans and neutral opens the result screen in direct input mode under request
        // 101. Negative and any other button only clear the recognition data.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            // 신분증 재스캔
            RecognizeResult.getInstance().cleanRecogData();
            startIdCardScan();
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            // 리셋 후 업무 화면 복귀
            RecognizeResult.getInstance().cleanRecogData();
        } else if (i == DialogInterface.BUTTON_NEUTRAL) {
            // 직접입력 모드
            openIdCardResult(101, true);
        } else {
            RecognizeResult.getInstance().cleanRecogData();
        }
    }


    /**
     * 센터에서 인증 성공처리 후 내려온 경우 사용하므로 Validation은 하지 않음.
     */
    private void completeAuth(IdCardEntity idCardEntity) {
        // Reached only after the authenticity check returns Y. The steps run in order: save the
        // card data, mark complete, enable the next step, then relayout.
        authCallback.savePrincipalAuthInfoWithIdCardInfo(idCardEntity);
        // 인증완료 처리(UI처리 및 Flow에 의한 다음 단계 진행 가능 처리)
        authCallback.setIdentificationComplete(true);
        // 다음 스텝 버튼 처리
        authCallback.notifyCompleteChangedFromApplicantLayout(true);
        // Step별 Layout 처리
        authCallback.handleLayoutByAuthResult(true);
    }

    /**
     * 최초 OCR후 결과를 처리하는 공통 메서드
     */
    private void handleIdCardResult(Intent data, int requestCode) {
        // 리캡 이미지 저장
        saveRecogImage("00030004");

        // 신분증 정보 저장
        IdCardEntity idCardInfo = (IdCardEntity) data.getSerializableExtra("intent_id_card_info");

        // Only the first pass (101) saves the card info; a 102 return saves the image alone.
        if(requestCode == 101) {
            authCallback.savePrincipalAuthInfoWithIdCardInfo(idCardInfo);
        }

    }


    /**
     * 신분증 스캔
     */
    private void startIdCardScan() {
        // Uses request code 100, and its recognition type string is the same one
        // handleIdCardResult passes to saveRecogImage.
        Intent idCardScanIntent = new Intent(getContext(), OCRCameraPreviewActivity.class);
        idCardScanIntent.putExtra("intent_key_auto_shooting", true);
        idCardScanIntent.putExtra("recog_type", "00030004");
        startActivityForResult(idCardScanIntent, 100);
    }


    /**
     * requestCode decides how onActivityResult treats the return: 101 after a scan or direct
     * input, 102 when identification was already complete. fromRecognize is true on both 101 paths
     * and false on the 102 path.
     */
    private void openIdCardResult(int requestCode, boolean fromRecognize) {
        Intent resultIntent = new Intent(getActivity(), OCRIdCardResultActivity.class);
        resultIntent.putExtra("intent_application_key", applicationKey);
        resultIntent.putExtra("intent_from_recognize", fromRecognize);

        startActivityForResult(resultIntent, requestCode);
    }

    /**
     * 인식 이미지 저장
     */
    private void saveRecogImage(String recogType) {
        RecognizeResult recogResult = RecognizeResult.getInstance();
        // Stores the image from getRecogResultImage(true) under the given type through the
        // callback.
        if (recogResult != null) {
            authCallback.saveAttachImgFileInfo(recogType,
                    recogResult.getRecogResultImage(true));
        }
    }


    /**
     * Shown through getFragmentManager, while the other dialogs use the activity's support
     * fragment manager.
     */
    private void showErrorDialog(String ErrMsg) {
        AlertDialog.newInstance(R.string.notice, ErrMsg, R.string.confirm, -1, null)
                .show(getFragmentManager(), AlertDialog.TAG);
    }

    /**
     * 신분증 인식 실패 다이얼로그 노출
     */
    private void showRecogFailDialog() {
        // The three buttons are retake, cancel and direct input, and onRecogFailDialogResult
        // handles them.
        AlertDialogThreeBtn.newInstance(R.string.confirm, R.string.alert_idcard_recog_fail_continuously,
                R.string.retake, R.string.cancel, R.string.registration_with_direct_input,
                (dialog, i) -> onRecogFailDialogResult(dialog, i))
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * 신분증 등록시 인식 알럿 노출
     */
    private void showAlertResId(int msgId) {
        AlertDialog.newInstance(R.string.confirm, msgId, R.string.confirm, -1, null)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }


    /**
     * 앱 로그인 세션 정보를 가져온다.
     */
    private void checkLoginSession(final IdCardEntity idCardEntity) {
        // The observer removes itself on SUCCESS or ERROR, so a later emission does not run the
        // check again; other statuses leave it attached.
        LiveData<Resource<LoginResultEntity>> liveData = ocrViewModel.getLoginSessionInfo();

        liveData.observe(getViewLifecycleOwner(), new Observer<Resource<LoginResultEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<LoginResultEntity> loginResultEntityResource) {

                switch (loginResultEntityResource.status) {
                    case SUCCESS:

                        liveData.removeObserver(this);

                        // The authenticity request needs vanId, which is why the session is read
                        // before checkForeignerCard.
                        String vanId = loginResultEntityResource.data.getVanId();

                        checkForeignerCard(idCardEntity, vanId);

                        break;
                    case ERROR:

                        liveData.removeObserver(this);

                        VanLog.log("e", "로그인 세션 확인 실패 Error : "
                                + loginResultEntityResource.errorDetail.code + "/" + loginResultEntityResource.errorDetail.message);

                        showErrorDialog(getString(R.string.alert_get_loginsession_info_for_auth)
                                + "\nErrorCode: " + loginResultEntityResource.errorDetail.code);

                        break;
                }

            }
        });
    }


    /**
     * 외국인 등록증 진위여부 인증 호출.
     *
     * @param idCardEntity 파라미터 매핑용 외국인 등록증 정보 엔티티
     * @param vanId        VAN 아이디
     */
    private void checkForeignerCard(final IdCardEntity idCardEntity, String vanId) {

        // Sends the typed birth part, the encrypted digits read straight from the keypad field
        // rather than from the entity, the parsed issue date, and the serial number without
        // hyphens.
        final LiveData<Resource<ResponseAuthConfirm>> liveData = ocrViewModel.requestCheckForignerCard(
                idCardEntity.getRrn_front6_id(),
                rrnBack7Edit.getRSAEncryptedPwd(),  // 암호화 후의 7자리
                idCardEntity.getIssueDate_id(),
                idCardEntity.getForeign_serial_number(),
                vanId
        );

        // Observed with the fragment itself as owner, unlike the login session observer, which
        // uses the view lifecycle owner.
        liveData.observe(this, new Observer<Resource<ResponseAuthConfirm>>() {
            @Override
            public void onChanged(@Nullable Resource<ResponseAuthConfirm> resource) {


                switch (resource.status) {
                    case SUCCESS:

                        liveData.removeObserver(this);

                        ResponseAuthConfirm responseData = resource.data;


                        // Any answer other than a case-insensitive Y is a failure. The server's
                        // message is shown when it is present, and a common failure string
                        // otherwise.
                        if ("Y".equalsIgnoreCase(responseData.getTruthYn())) { // 진위여부 ok 인 경우
                            completeAuth(idCardEntity);
                        } else {
                            // 실패 메시지 처리
                            String errorMsg;

                            if (TextUtils.isEmpty(responseData.getErrorMsg())) {
                                errorMsg = getString(R.string.alert_idcard_auth_fail_common);
                            } else {
                                errorMsg = responseData.getErrorMsg();
                            }

                            showErrorDialog(errorMsg);
                        }

                        // The progress dialog is shown on LOADING and hidden on every status that
                        // ends the observation.
                        hideProgressDialog();

                        break;
                    case LOADING:

                        showProgressDialog();

                        break;
                    // Every status other than SUCCESS and LOADING is handled as an error and reads
                    // errorDetail.
                    default:

                        liveData.removeObserver(this);
                        VanLog.log("e", "외국인 등록증 진위 확인 Error : "
                                + resource.errorDetail.code + "/" + resource.errorDetail.message);

                        showErrorDialog(getString(R.string.alert_foreign_auth_fail_to_try)
                                + "\nErrorCode: " + resource.errorDetail.code);

                        hideProgressDialog();

                        break;
                }
            }
        });
    }




    /**
     * 등록증 스캔 시작
     */
    private void onRegistClick(View view) {
        // 인증 완료 상태면 결과 화면, 아니면 스캔
        if (authCallback.getIsIdentificationComplete()) {
            // Once identification is complete, the button reopens the result screen under 102
            // instead of scanning again.
            openIdCardResult(102, false);
        } else {
            startIdCardScan();
        }
    }

    /**
     * 외국인 등록증 등록
     */
    private void onConfirmForeignClick(View view) {
        // validateInputs shows its own alert, so a false return just stops here.
        if(!validateInputs()) {
            return;
        }

        checkLoginSession(buildIdCardEntity());
    }

    /**
     * 뒷자리 7자리 키패드
     */
    private void onRrnBack7Click(View view) {
        // After the keypad opens, ClickLocker blocks taps for 1000 ms so a quick second tap does
        // not start another keypad screen.
        if (!ClickLocker.isClickLocked()) {
            SoftInputUtil.hideKeyboard(getContext(), getActivity().getCurrentFocus());
            // Asks the keypad screen for 7 digits; its result comes back under
            // REQUEST_CODE_RRN_BACK7.
            Intent fullNumberViewIntent = rrnBack7Edit.getTranskeyFullNumberViewIntent(getResources().getString(R.string.foreign_rrn_back7),
                    getResources().getString(R.string.input_foreign_rrn_back7), 7);
            startActivityForResult(fullNumberViewIntent, REQUEST_CODE_RRN_BACK7);
            getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
            ClickLocker.lockForWhile(1000);
        }
    }

    /**
     * 발급일 달력
     */
    private void onIssueDateCalClick(View view) {
        SoftInputUtil.hideKeyboard(getContext(), getActivity().getCurrentFocus());
        // The picker starts from the date already in the field, parsed with the same display
        // pattern that onDatePicked writes.
        DatePickerFragment newFragment = DatePickerFragment.newInstance(
                DateUtils.StringToDate("yyyy년 MM월 dd일", String.valueOf(issueDateEdit.getText())),
                (viewDatePicker, year, monthOfYear, dayOfMonth) -> onDatePicked(viewDatePicker, year, monthOfYear, dayOfMonth));
        newFragment.show(getFragmentManager(), DatePickerFragment.TAG);
    }

    private boolean onIssueDateEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the Done action validates. A bad date returns true, which consumes the action, so
        // the default Done handling does not run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return validateIssueDate(issueDateEdit);
        }
        return false;
    }

    /**
     * 인풋 validation
     */
    private boolean validateInputs() {

        // Any empty field, including the keypad field, shows the generic input alert.
        if(TextUtils.isEmpty(foreignNameEdit.getText()) ||
                TextUtils.isEmpty(rrnFront6Edit.getText()) ||
                TextUtils.isEmpty(serialNumberEdit.getText()) ||
                TextUtils.isEmpty(rrnBack7Edit.getText()) ||
                TextUtils.isEmpty(issueDateEdit.getText()) ){

            showAlertDialogDefault(R.string.alert_input_default);

            return false;
        }

        // validateIssueDate returns true on failure, hence the negation; on success it may also
        // rewrite the field into the display pattern.
        return !validateIssueDate(issueDateEdit);

    }

    /**
     * date picker에서 date를 설정한 경우 동작한다.
     */
    private void onDatePicked(DatePicker viewDatePicker, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day, and only the date fields are
        // replaced; monthOfYear is zero-based, as Calendar.MONTH expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        String date = DateUtils.DateToString(calendar.getTime(), "yyyy년 MM월 dd일");
        issueDateEdit.setText(date);
    }

    /**
     * 발급일 validation
     */
    private boolean validateIssueDate(EditText issueDateEdit) {
        // Accepts either the display pattern or eight plain digits in year, month, day order; the
        // plain form is rewritten into the display pattern and the keyboard is hidden.
        if(DateUtils.StringToDate("yyyy년 MM월 dd일", String.valueOf(issueDateEdit.getText())) == null) {
            String reMatchedDate = String.valueOf(issueDateEdit.getText());
            Date dateCheck = DateUtils.StringToDate("yyyyMMdd", reMatchedDate);
            if(dateCheck != null){
                SoftInputUtil.hideKeyboard(getContext(), issueDateEdit);
                issueDateEdit.setText(DateUtils.DateToString(dateCheck, "yyyy년 MM월 dd일"));
            }else{
                issueDateEdit.requestFocus();
                showAlertDialogDefault(R.string.alert_check_date_format);
                // true here means invalid: the field takes focus and the format alert is shown.
                return true;
            }
        }
        return false;
    }

    /**
     * 인풋 clear
     */
    private void clearInputs() {
        // Resets only the foreign card fields; the ID card image stays as it is, and the keypad
        // field is reset through its own clear().
        foreignNameEdit.setText("");
        rrnFront6Edit.setText("");
        serialNumberEdit.setText("");
        issueDateEdit.setText("");
        rrnBack7Edit.clear();
    }

    /**
     * 뷰모델 초기화
     */
    private void initViewModel(String applicationKey) {
        // Scoped to this fragment, then initialised with the application key given to newInstance.
        ocrViewModel = ViewModelProviders.of(this).get(OCRResultViewModel.class);
        ocrViewModel.init(applicationKey);
    }

    /**
     * 입력값으로 외국인 등록증 정보를 만든다.
     */
    private IdCardEntity buildIdCardEntity() {
        // Reads the current field values, so it is called only after validateInputs has passed and
        // any plain-digit issue date has been reformatted.
        IdCardEntity idCardEntity = new IdCardEntity();

        // 이름
        idCardEntity.setName_id(foreignNameEdit.getText().toString().trim());

        // 생년월일 앞 6자리
        idCardEntity.setRrn_front6_id(rrnFront6Edit.getText().toString().trim());

        // 외국인 등록증 번호
        idCardEntity.setForeign_serial_number(serialNumberEdit.getText().toString().replace("-", "").trim());

        // 외국인 등록번호 뒷 7자리
        String foreignerRRN2 = rrnBack7Edit.getSubPlainData();
        // The plain part of the keypad field is stored as is; the encrypted form is sent
        // separately in checkForeignerCard.
        idCardEntity.setForeignerIdNum_back7(foreignerRRN2);

        if (!TextUtils.isEmpty(foreignerRRN2)) {
            // The first back digit is the gender code. ValidationUtils.toIdCardYear2 turns it into
            // the century prefix for the six-digit birth part to build yyyyMMdd. A code of 0 sets
            // no gender; otherwise odd gives M and even gives F, so 5 gives M and 6 gives F.
            int foreignerGenderCode = Integer.parseInt(foreignerRRN2.substring(0, 1));

            // 생년월일 yyyyMMdd
            idCardEntity.setBirthDate_id(DateUtils.StringToDate(
                    "yyyyMMdd",
                    ValidationUtils.toIdCardYear2(foreignerGenderCode) + rrnFront6Edit.getText().toString().trim()
                    )
            );

            // 성별
            if (foreignerGenderCode != 0) {
                switch (foreignerGenderCode % 2) {
                    case 0:
                        idCardEntity.setGender_id("F");
                        break;
                    default:
                        idCardEntity.setGender_id("M");
                }
            }
        }

        // 발급일
        idCardEntity.setIssueDate_id(DateUtils.StringToDate("yyyy년 MM월 dd일", String.valueOf(issueDateEdit.getText())));

        // Type tag stored with the entity that completeAuth passes to the callback.
        idCardEntity.setIdCardType("idcard_foreign_regi");

        return idCardEntity;
    }


    /**
     * Replaces the callback and immediately tells it this fragment's tag string.
     */
    public void setAuthCallback(ApplicantAuthFragmentInterface authCallback) {
        this.authCallback = authCallback;
        authCallback.onFragmentViewCreated("tag_fragment_applicant_auth_individual");
    }

    protected void setIdCardByte(final byte[] idcardByte) {
        // Posted so that the decode runs after layout, when the image view has a measured width.
        idCardImage.post(() -> applyIdCardBitmap(idcardByte));
    }

    protected void setIdCardBitmap(Bitmap idcardBitmap) {
        idCardImage.setImageBitmap(idcardBitmap);
    }

    /**
     * Checking a different radio fires onAuthTypeChanged, which swaps the layouts and may clear
     * the inputs.
     */
    protected void checkAuthType(int rb_id) {
        authTypeGroup.check(rb_id);
    }

    protected int getCheckedRadioButtonId() {
        return authTypeGroup.getCheckedRadioButtonId();
    }

    /**
     * INVISIBLE keeps the hidden layout's space, so the area does not resize between states.
     */
    protected void handleCommonAuthResultLayout(boolean isComplete) {
        if (isComplete) {
            beforeAuthView.setVisibility(View.INVISIBLE);
            completeAuthView.setVisibility(View.VISIBLE);
        } else {
            completeAuthView.setVisibility(View.INVISIBLE);
            beforeAuthView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 이미 선택된 라디오 버튼이면 터치를 소비하지 않고, 아니면 authCallback에 처리를 맡긴다.
     */
    private boolean onPhoneAuthTouch(View view, MotionEvent motionEvent) {
        if(getCheckedRadioButtonId() == view.getId()){
            return false;
        }else{
            // When the callback returns true the touch is consumed, so the radio does not change
            // on its own.
            return authCallback.onAuthRadioButtonTouchInterface((RadioButton) view, motionEvent, true);
        }
    }

    private boolean onIssueDateTouch(View view, MotionEvent motionEvent) {
        // Clears only on ACTION_DOWN, so one touch gesture empties the field once.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            issueDateEdit.setText("");
        }
        return false;
    }

    private boolean onIdCardTouch(View view, MotionEvent motionEvent) {
        // Same rule as onPhoneAuthTouch, applied to the ID card radio.
        if(getCheckedRadioButtonId() == view.getId()){
            return false;
        }else{
            return authCallback.onAuthRadioButtonTouchInterface((RadioButton) view, motionEvent, true);
        }
    }

    private boolean onForeignTouch(View view, MotionEvent motionEvent) {
        // Same rule as onPhoneAuthTouch, applied to the foreign card radio.
        if(getCheckedRadioButtonId() == view.getId()){
            return false;
        }else{
            return authCallback.onAuthRadioButtonTouchInterface((RadioButton) view, motionEvent, true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VanLog.log("v", "requestCode = " + requestCode + "resultCode = " + resultCode);

        if (requestCode == 100) { // 리캡 스캔을 통해 결과가 나왔을때 호출
            if (resultCode == Activity.RESULT_OK) { // 1. 인식 성공
                // A successful scan goes straight to the result screen in recognition mode under
                // 101.
                openIdCardResult(101, true);
            } else if (resultCode == 17) { // 2. 인식 오류
                // Result 17 from the scan screen shows the three-button recognition failure
                // dialog.
                showRecogFailDialog();
            } else if (resultCode == -1979019264) { // 3. 촬영 오류
                VanLog.log("e", "Err, ERR_CODE_TAKE_PICTURE_FAILED ");
                showAlertResId(R.string.alert_take_picture_failed);
            } else if (resultCode == -3) {
                VanLog.log("e", "Err, LICENSE_RECOGNITION_TYPE_FAIL ");
                // Results -1979019264 and -3 each show their own alert, and any unlisted code
                // shows the general OCR failure alert.
                showAlertResId(R.string.alert_license_recognition_type_failed);
            } else if (resultCode == Activity.RESULT_CANCELED) { // 4. 취소
                VanLog.log("v", "Recog Cancel");
            } else {
                VanLog.log("e", "Recog Failed");
                showAlertResId(R.string.alert_ocr_failed);
            }
        } else if (requestCode == 101) { // 인식 결과 화면에서 돌아온 경우 호출
            // Result 16 from the result screen clears the recognition data and rescans.
            if (resultCode == 16) { // 1. 재촬영
                RecognizeResult.getInstance().cleanRecogData();
                startIdCardScan();
            } else if (resultCode == Activity.RESULT_OK) { // 2. 등록정보 확인
                handleIdCardResult(data, requestCode);
            } else {  // 3. 그 외
                // Any other result discards the recognition data without rescanning.
                RecognizeResult.getInstance().cleanRecogData();
            }
        } else if (requestCode == 102) {
            // On the 102 path, only OK and 16 are handled and other results are ignored.
            if (resultCode == Activity.RESULT_OK) {
                handleIdCardResult(data, requestCode);
            } else if (resultCode == 16) {
                // 업무 정보가 삭제된 경우 이를 알려줘야함
                if (data != null && data.getBooleanExtra("intent_is_biz_info_deleted", false)) {
                    authCallback.notifyBizKindhChangedInterface();
                }
                // Rescans whether or not the deletion flag was set.
                startIdCardScan();
            }
        } else if (requestCode == REQUEST_CODE_RRN_BACK7) {
            // The keypad field reads its own result from the intent.
            rrnBack7Edit.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound in onViewCreated, not here, so that a restored copy can remove itself
        // before binding.
        return inflater.inflate(R.layout.layout_individual_auth, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding resets the choice to phone authentication and clears the inputs, so the next show
        // starts fresh.
        if(hidden)
        {
            this.authTypeGroup.check(R.id.rb_application_individual_phoneAuth);
            clearInputs();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A copy the system restores has no callback; the host adds a new one, so this copy leaves.
        if (authCallback == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // bindViews must come first, because setupPhoneAuthButton searches beforeAuthView; the
        // view model is created last.
        bindViews(view);
        setupPhoneAuthButton();
        initViewModel(applicationKey);

    }

}
