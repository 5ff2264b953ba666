/*
 * Collects a name, carrier, nationality, gender, birth date, a three-part phone number and five
 * required term agreements, then runs a two-step phone verification through an activity-scoped
 * IdentificationViewModel. Pressing the request button first reads the login session for its van
 * id, then sends the first request. A success stores authSeq, starts a seven-minute countdown and
 * reveals the six-digit code entry. Sending the code issues the confirm request with authSeq;
 * success stores confirmSeq, sets authCompleted and freezes the inputs. OK then hands a
 * PhoneAuthResult to the PhoneAuthAction host, while cancel or back asks for confirmation before
 * reporting cancellation.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.network.data.request.RequestPhoneAuthBody;
import com.lanvonor.ods.network.data.request.RequestPhoneConfirmBody;
import com.lanvonor.ods.network.data.response.ResponsePhoneAuth;
import com.lanvonor.ods.network.data.response.ResponsePhoneConfirm;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.ml.util.SoftInputUtil;
import com.lanvonor.ods.utils.VanLog;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 휴대폰 본인 인증 Fragment Class
 */
public class PhoneAuthAuthenticationFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String logTag = PhoneAuthAuthenticationFragment.class.getSimpleName();

    /**
     * Host callbacks, reached only through the action field; both callers skip the call when
     * action is null.
     */
    public interface PhoneAuthAction {
        void onPhoneAuthComplete(PhoneAuthResult result);
        void onPhoneAuthCancel();
    }

    /**
     * Set only by newInstance, directly on the instance and not through an arguments bundle;
     * sendPhoneAuthCompleteCallback and cancelAuth check it for null before use.
     */
    private PhoneAuthAction action;

    /**
     * Created by the first startCountDown and reused for every resend; onAuthVerified, cancelAuth
     * and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Overwritten by each successful first request, so the confirm request always uses the
     * sequence from the latest successful round.
     */
    private String authSeq; // Auth 1차 요청 결과값중 Auth Sequence
    /**
     * Assigned only on a successful confirm, just before authCompleted becomes true, so the OK
     * path can trim it without a null check.
     */
    private String confirmSeq; // Auth 2차 요청 결과값중 Final Sequenece

    private IdentificationViewModel viewModel;

    /**
     * Reset to false on every request-button press and set true only in onAuthVerified; gates both
     * the OK click and the activated look of the OK button.
     */
    private boolean authCompleted;

    private ScrollView scrollView;
    private EditText nameEditText;
    private Spinner carrierSpinner;
    private Spinner nationalitySpinner;
    private RadioGroup genderGroup;
    private Spinner birthYearSpinner;
    private Spinner birthMonthSpinner;
    private Spinner birthDaySpinner;
    private EditText authNumEditText; // 본인 인증 6글자 숫자 입력창
    private EditText phoneNum01EditText;
    private EditText phoneNum02EditText;
    private EditText phoneNum03EditText;
    private TextView countdownText;
    private TextView nameGuideText;
    private TextView birthGuideText;
    private TextView phoneNumGuideText;
    private TextView authNumGuideText;

    private CheckBox agreeAllCheckBox; // 입력된 정보 및 개인정보 수집이용 약관 모두 동의 여부 (필수항목)
    private CheckBox termCheckBox01; // 개인 정보 수집 동의
    private CheckBox termCheckBox02; // 고유 식별 정보 처리 동의
    private CheckBox termCheckBox03; // 인증 서비스 이용약관 동의
    private CheckBox termCheckBox04; // 통신 서비스 이용약관 동의
    private CheckBox termCheckBox05; // 개인 정보의 제 3자 제공 동의

    private Button showTermButton01; // 개인 정보 수집 동의 약관 보기
    private Button showTermButton02; // 고유 식별 정보 처리 동의 약관 보기
    private Button showTermButton03; // 인증 서비스 이용약관 동의 약관 보기
    private Button showTermButton04; // 통신 서비스 이용약관 동의 약관 보기
    private Button showTermButton05; // 개인 정보의 제 3자 제공 동의 약관 보기

    private Button requestAuthButton; // 본인 인증 요청 버튼
    private Button cancelButton; // 본인 인증 중단 및 취소 버튼
    private Button okButton; // 본인 인증이 완료되고, 이름과 휴대폰 번호 및 필수약관 모두 동의 후 확인 버튼
    /**
     * Visible only between a successful first request and either verification or expiry;
     * authNumWatcher ignores edits while it is hidden.
     */
    private Button sendAuthButton;

    /**
     * 6글자 인증 번호 입력 TextWatcher
     */
    private TextWatcher authNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The visibility guard means edits made while the entry is hidden, such as the clear
            // in onAuthExpired, leave the guide text and the send button alone. Only the length is
            // checked: 0 shows the plain guide, 1 to 5 or 7 or more show the length error, exactly
            // 6 enables sending.
            if (sendAuthButton.getVisibility() == View.VISIBLE) {
                if (s.length() == 0) {
                    // 아무 내용도 입력하지 않았을때 (length==0)
                    authNumGuideText.setText(getResources().getString(R.string.auth_num_guide));
                    sendAuthButton.setEnabled(false);
                } else if (s.length() != 6) {
                    // 6자리의 인증 번호를 입력하지 않았을때
                    authNumGuideText.setText(getResources().getString(R.string.auth_num_length_err));
                    sendAuthButton.setEnabled(false);
                } else {
                    // 6자리 모두 숫자를 입력 했을때
                    authNumGuideText.setText("");
                    sendAuthButton.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /**
     * 이름 입력 TextWatcher
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Toggles the name hint and then recomputes the request button, which needs a name,
            // all three phone parts and agree-all.
            if (nameEditText.length() == 0) {
                nameGuideText.setVisibility(View.VISIBLE);
            } else {
                nameGuideText.setVisibility(View.INVISIBLE);
            }
            updateRequestButton();
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    };

    /**
     * Shared by the three birth spinners; position 0 of each is treated as no selection, so the
     * hint stays visible until all three are past it.
     */
    private AdapterView.OnItemSelectedListener birthSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (birthYearSpinner.getSelectedItemPosition() == 0 || birthMonthSpinner.getSelectedItemPosition() == 0 || birthDaySpinner.getSelectedItemPosition() == 0) {
                birthGuideText.setVisibility(View.VISIBLE);
            } else {
                birthGuideText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 핸드폰번호 입력 TextWatcher
     */
    private TextWatcher phoneNum01Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing the third digit here moves focus to the middle part; the middle part moves on
            // at four digits, and the last part hides the keyboard at four.
            if (editable.length() == 3) {
                phoneNum02EditText.requestFocus();
            }
            updatePhoneNumGuide();
        }
    };

    private TextWatcher phoneNum02Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 4) {
                phoneNum03EditText.requestFocus();
            }
            updatePhoneNumGuide();
        }
    };

    private TextWatcher phoneNum03Watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Unlike the other two parts, this one refreshes the guide in onTextChanged; either
            // way updatePhoneNumGuide runs on every edit.
            updatePhoneNumGuide();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 4) {
                SoftInputUtil.hideKeyboard(getContext(), phoneNum03EditText);
            }
        }
    };

    /**
     * Stores the host callback on the new instance; nothing is placed in an arguments bundle.
     */
    public static PhoneAuthAuthenticationFragment newInstance(PhoneAuthAction action) {
        PhoneAuthAuthenticationFragment fragment = new PhoneAuthAuthenticationFragment();
        fragment.action = action;
        return fragment;
    }

    /**
     * 본인 인증 재시도 관련 동작
     */
    private void showResendState() {
        // Turns the request button into a resend button and reveals the code entry; the send
        // button's enabled state is left to authNumWatcher.
        requestAuthButton.setText(getString(R.string.re_send_auth_num));
        sendAuthButton.setVisibility(View.VISIBLE);
        authNumGuideText.setText(getResources().getString(R.string.auth_num_guide));
    }

    /**
     *  인증이 완료되었을때
     */
    private void onAuthVerified() {
        // countDownTimer is non-null here because the send button only becomes visible in the
        // first-step success path, right after startCountDown has run.
        countDownTimer.cancel();
        authCompleted = true;
        sendAuthButton.setVisibility(View.INVISIBLE);
        countdownText.setText("인증이 완료 되었습니다.");
        updateOkButton();
        // Freezing the inputs keeps the name, birth date, phone number and terms that go into
        // PhoneAuthResult equal to what was entered for this verification.
        disableInputs();
    }

    /**
     * 입력 시간 초과시 동작
     */
    private void onAuthExpired() {

        // 시간초과 알림 Dialog 표시
        showAuthExpiredDialog();
        // Clears the code and hides the send button; authSeq is kept, and the request button,
        // already showing the resend text, starts a new round.
        authNumEditText.setText("");
        countdownText.setText("");
        sendAuthButton.setVisibility(View.INVISIBLE);
        sendAuthButton.setEnabled(false);
        authNumGuideText.setText(getResources().getString(R.string.auth_num_guide));
    }

    /**
     *  인증 번호 입력창을 비우고 전송 버튼을 비활성 상태로 변경
     */
    private void clearAuthNumInput() {
        // Setting empty text triggers authNumWatcher, which only updates the guide when the send
        // button is visible.
        authNumEditText.setText("");
        sendAuthButton.setEnabled(false);
    }

    /*
     * 본인인증 완료 콜백 함수 호출
     */
    private void sendPhoneAuthCompleteCallback() {
        if (action != null) {
            PhoneAuthResult phoneAuthResult;
            // Trimmed values from the frozen inputs: gender is male when rb_male is checked, and
            // the last flag is true for any nationality position other than 0, which getGenderCode
            // treats as domestic.
            phoneAuthResult = new PhoneAuthResult(confirmSeq.trim(),
                    nameEditText.getText().toString().trim(),
                    getBirthDate().trim(),
                    getPhoneNumber().trim(),
                    genderGroup.getCheckedRadioButtonId() == R.id.rb_male,
                    nationalitySpinner.getSelectedItemPosition() != 0);
            action.onPhoneAuthComplete(phoneAuthResult);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            // Both buttons are recomputed from the new agree-all state before the cascade to the
            // five terms.
            case R.id.cb_required_term_agree_all:
                updateRequestButton();
                updateOkButton();
                // Checking agree-all checks every term; each term's callback then finds all five
                // checked and sets agree-all, which is already checked, so CompoundButton fires no
                // further change and the cascade stops.
                if (b) {
                    termCheckBox01.setChecked(true);
                    termCheckBox02.setChecked(true);
                    termCheckBox03.setChecked(true);
                    termCheckBox04.setChecked(true);
                    termCheckBox05.setChecked(true);
                } else {
                    // Unchecking agree-all clears the terms only when all five are still checked,
                    // meaning agree-all itself was unchecked; when a single term was unchecked,
                    // four remain checked and are left alone.
                    if (termCheckBox01.isChecked() && termCheckBox02.isChecked() && termCheckBox03.isChecked() &&
                            termCheckBox04.isChecked() && termCheckBox05.isChecked()) {
                        termCheckBox01.setChecked(false);
                        termCheckBox02.setChecked(false);
                        termCheckBox03.setChecked(false);
                        termCheckBox04.setChecked(false);
                        termCheckBox05.setChecked(false);
                    }
                }
                break;
            case R.id.cb_required_term_01:
            case R.id.cb_required_term_02:
            case R.id.cb_required_term_03:
            case R.id.cb_required_term_04:
            case R.id.cb_required_term_05:
                // Term boxes never update the buttons directly; they do so through agree-all,
                // whose callback runs whenever setChecked flips its state.
                if (b) {
                    if (termCheckBox01.isChecked() && termCheckBox02.isChecked() && termCheckBox03.isChecked() &&
                            termCheckBox04.isChecked() && termCheckBox05.isChecked()) {
                        agreeAllCheckBox.setChecked(true);
                    }
                } else {
                    if (!(termCheckBox01.isChecked() && termCheckBox02.isChecked() && termCheckBox03.isChecked() &&
                            termCheckBox04.isChecked() && termCheckBox05.isChecked())) {
                        agreeAllCheckBox.setChecked(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks inside the lock window are ignored; every click that reaches the end of the
        // switch locks further clicks for 1000 ms, but the early return in the send case skips the
        // lock.
        if (ClickLocker.isClickLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                showCancelConfirmDialog();
                break;
            case R.id.btn_ok:
                // OK is only drawn as activated, never disabled, so these checks are what explain
                // an unverified or unagreed state to the user.
                if (!authCompleted) {
                    showAlertDialog(R.string.alert_phone_num_auth_not_complete, null);
                    break;
                }
                if (!agreeAllCheckBox.isChecked()) {
                    showAlertDialog(R.string.alert_check_required_term, null);
                    break;
                }
                // The result is sent only after the user answers this completion alert.
                showAlertDialog(R.string.alert_phone_auth_complete, (dialog, which) -> onAuthCompleteConfirmed(dialog, which));
                break;
            case R.id.btn_request_auth_num: // 본인 인증 요청 버튼 클릭시
                // Cleared first so a previous verification cannot satisfy the OK checks;
                // requestAuth works asynchronously, so the code box is emptied before any response
                // arrives.
                authCompleted = false;
                requestAuth();
                clearAuthNumInput();
                break;
            case R.id.btn_send_auth_num:
                // A length of 0 is also not 6, so only exactly six characters pass.
                if (authNumEditText.length() == 0 || authNumEditText.length() != 6) {
                    return;
                }
                // Pairs the typed code with authSeq from the latest successful first request.
                requestPhoneConfirm(new RequestPhoneConfirmBody(String.valueOf(authNumEditText.getText()), authSeq));
                break;
            case R.id.btn_show_required_term_01:
            case R.id.btn_show_required_term_02:
            case R.id.btn_show_required_term_03:
            case R.id.btn_show_required_term_04:
            case R.id.btn_show_required_term_05:
                showRequiredTermDialog(v.getId());
                break;
        }
        ClickLocker.lockForWhile(1000);
    }

    /**
     * Maps a result code to an alert; 0001 picks the first-step or second-step message through
     * first, and any unlisted code is shown with the code appended on a new line. The first step
     * handles its own 0000 without calling here, so only the confirm path reaches the 0000 branch,
     * while 0003 is also what both handlers pass for a missing body or an ERROR status.
     */
    private void handleAuthResultCode(String errorCode, boolean first) {
        if (errorCode.equalsIgnoreCase("0000")) {
            showAlertDialog(R.string.alert_auth_num_complete, null);
        } else if (errorCode.equalsIgnoreCase("0001")) {
            if (first) {
                showAlertDialog(R.string.alert_invalid_info, null);
            } else {
                showAlertDialog(R.string.auth_num_invalid_err, null);
            }
        } else if (errorCode.equalsIgnoreCase("0012")) {
            showAlertDialog(R.string.alert_invalid_input, null);
        } else if (errorCode.equalsIgnoreCase("9097")) {
            showAlertDialog(R.string.alert_auth_num_discord_three_times, null);
        } else if (errorCode.equalsIgnoreCase("0003")) {
            showAlertDialog(R.string.alert_authentication_etc_network_err, null);
        } else {
            String res = getResources().getString(R.string.alert_authentication_err_etc) + "\n" + errorCode;
            showAlertDialogUsingStr(res, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ViewModel is obtained before the views are set up, so listeners bound in initViews
        // can use it.
        View v = inflater.inflate(R.layout.fragment_phone_num_authenticatioin, container, false);
        initViewModel();
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks and the finish callback once the fragment is destroyed; the timer
        // stays null if no first request ever succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews(View v) {
       /*
        ************************
          1. ID 초기화 설정
        ************************
         */
        scrollView = v.findViewById(R.id.sv_phone_auth_layout);
        nameEditText = v.findViewById(R.id.et_name);
        carrierSpinner = v.findViewById(R.id.spin_mobile_service_company_type);
        nationalitySpinner = v.findViewById(R.id.spin_nationality_type);
        genderGroup = v.findViewById(R.id.rg_gender);
        birthYearSpinner = v.findViewById(R.id.spin_yyyy);
        birthMonthSpinner = v.findViewById(R.id.spin_mm);
        birthDaySpinner = v.findViewById(R.id.spin_dd);
        authNumEditText = v.findViewById(R.id.et_auth_num); // 본인 인증 6글자 숫자 입력창
        phoneNum01EditText = v.findViewById(R.id.et_phone_num_01);
        phoneNum02EditText = v.findViewById(R.id.et_phone_num_02);
        phoneNum03EditText = v.findViewById(R.id.et_phone_num_03);
        countdownText = v.findViewById(R.id.tv_auth_countdown);
        nameGuideText = v.findViewById(R.id.tv_auth_name_guide);
        birthGuideText = v.findViewById(R.id.tv_auth_birth_guide);
        phoneNumGuideText = v.findViewById(R.id.tv_auth_phonenum_guide);
        authNumGuideText = v.findViewById(R.id.tv_authNum_guide);

        agreeAllCheckBox = v.findViewById(R.id.cb_required_term_agree_all); // 입력된 정보 및 개인정보 수집이용 약관 모두 동의 여부 (필수항목)
        termCheckBox01 = v.findViewById(R.id.cb_required_term_01); // 개인 정보 수집 동의
        termCheckBox02 = v.findViewById(R.id.cb_required_term_02); // 고유 식별 정보 처리 동의
        termCheckBox03 = v.findViewById(R.id.cb_required_term_03); // 인증 서비스 이용약관 동의
        termCheckBox04 = v.findViewById(R.id.cb_required_term_04); // 통신 서비스 이용약관 동의
        termCheckBox05 = v.findViewById(R.id.cb_required_term_05); // 개인 정보의 제 3자 제공 동의

        showTermButton01 = v.findViewById(R.id.btn_show_required_term_01); // 개인 정보 수집 동의 약관 보기
        showTermButton02 = v.findViewById(R.id.btn_show_required_term_02); // 고유 식별 정보 처리 동의 약관 보기
        showTermButton03 = v.findViewById(R.id.btn_show_required_term_03); // 인증 서비스 이용약관 동의 약관 보기
        showTermButton04 = v.findViewById(R.id.btn_show_required_term_04); // 통신 서비스 이용약관 동의 약관 보기
        showTermButton05 = v.findViewById(R.id.btn_show_required_term_05); // 개인 정보의 제 3자 제공 동의 약관 보기

        requestAuthButton = v.findViewById(R.id.btn_request_auth_num); // 본인 인증 요청 버튼
        sendAuthButton = v.findViewById(R.id.btn_send_auth_num); // 휴대폰본인인증 확인 버튼

        // Layout 하단 부분
        cancelButton = v.findViewById(R.id.btn_cancel); // 본인 인증 중단 및 취소 버튼
        okButton = v.findViewById(R.id.btn_ok); // 본인 인증이 완료되고, 이름과 휴대폰 번호 및 필수약관 모두 동의 후 확인 버튼

       /*
        ************************
          2. 초기값 설정
        ************************
         */
        countdownText.setVisibility(View.INVISIBLE);
        sendAuthButton.setVisibility(View.INVISIBLE);
        sendAuthButton.setEnabled(false);  // 기본값 비활성화

        requestAuthButton.setEnabled(false); // 기본값 비활성화
        // OK uses the activated state, not enabled, so it still receives clicks and onClick can
        // explain what is missing.
        okButton.setActivated(false); // 기본값 비활성화

       /*
        ************************
          3. 각 리스너 설정
        ************************
         */
        nameEditText.addTextChangedListener(nameWatcher);
        birthYearSpinner.setOnItemSelectedListener(birthSpinnerListener);
        birthMonthSpinner.setOnItemSelectedListener(birthSpinnerListener);
        birthDaySpinner.setOnItemSelectedListener(birthSpinnerListener);
        phoneNum01EditText.addTextChangedListener(phoneNum01Watcher);
        phoneNum02EditText.addTextChangedListener(phoneNum02Watcher);
        phoneNum03EditText.addTextChangedListener(phoneNum03Watcher);
        authNumEditText.addTextChangedListener(authNumWatcher);

        showTermButton01.setOnClickListener(this);
        showTermButton02.setOnClickListener(this);
        showTermButton03.setOnClickListener(this);
        showTermButton04.setOnClickListener(this);
        showTermButton05.setOnClickListener(this);

        agreeAllCheckBox.setOnCheckedChangeListener(this);
        termCheckBox01.setOnCheckedChangeListener(this);
        termCheckBox02.setOnCheckedChangeListener(this);
        termCheckBox03.setOnCheckedChangeListener(this);
        termCheckBox04.setOnCheckedChangeListener(this);
        termCheckBox05.setOnCheckedChangeListener(this);

        requestAuthButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendAuthButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

       /*
        ************************
          4. Spinner 설정
        ************************
         */
        setupBirthSpinners();
    }

    /**
     * Leaves the code entry and the request, send, OK and cancel buttons untouched; the gender
     * radios are disabled one child at a time.
     */
    private void disableInputs() {
        nameEditText.setEnabled(false);
        nationalitySpinner.setEnabled(false);
        for (int i=0; i<genderGroup.getChildCount(); i++) {
            genderGroup.getChildAt(i).setEnabled(false);
        }

        birthDaySpinner.setEnabled(false);
        birthMonthSpinner.setEnabled(false);
        birthYearSpinner.setEnabled(false);
        carrierSpinner.setEnabled(false);

        phoneNum01EditText.setEnabled(false);
        phoneNum02EditText.setEnabled(false);
        phoneNum03EditText.setEnabled(false);

        agreeAllCheckBox.setEnabled(false);
        termCheckBox01.setEnabled(false);
        termCheckBox02.setEnabled(false);
        termCheckBox03.setEnabled(false);
        termCheckBox04.setEnabled(false);
        termCheckBox05.setEnabled(false);
    }

    /**
     * Activated only when verification is done and agree-all is checked, and then scrolls to the
     * bottom so OK comes into view.
     */
    private void updateOkButton() {
        if (authCompleted && agreeAllCheckBox.isChecked()) {
            okButton.setActivated(true);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } else {
            okButton.setActivated(false);
        }
    }

    /**
     * 본인 인증 요청 시작 함수
     */
    public void requestAuth() {
        // 1. 사용자 식별 코드 얻기
        LiveData<Resource<LoginResultEntity>> loginSession = viewModel.getLoginSessionInfo();
        // Observes the session until it reports SUCCESS or ERROR and then removes itself, so one
        // press yields at most one first request even if the LiveData emits again; any other
        // status is ignored.
        loginSession.observe(this, new Observer<Resource<LoginResultEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<LoginResultEntity> loginResultEntityResource) {
                if (loginResultEntityResource.status == Status.SUCCESS) {
                    loginSession.removeObserver(this);
                    // The van id from the session goes to the first request as vanCode.
                    String vanCode = loginResultEntityResource.data.getVanId();

                    requestAuth1(vanCode);
                } else if (loginResultEntityResource.status == Status.ERROR) {
                    loginSession.removeObserver(this);
                    VanLog.log("e", "로그인 세션 확인 실패 Error : " + loginResultEntityResource.errorDetail.code +
                        "/" + loginResultEntityResource.errorDetail.message);
                    showNoticeDialog(getString(R.string.alert_get_loginsession_info_for_auth) +
                            "\nErrorCode: " + loginResultEntityResource.errorDetail.code);
                }
            }
        });
    }

    /**
     * 1차 본인인증 요청
     * @param vanCode
     */
    public void requestAuth1(String vanCode) {
        // Builds the request from the current inputs; the carrier goes out as a code string and
        // the identity field comes from getRrnNum.
        String rrnNum = getRrnNum();
        String name = String.valueOf(nameEditText.getText());
        int serviceConpany = getCarrierCode(carrierSpinner.getSelectedItemPosition());
        String phoneNum = getPhoneNumber();
        VanLog.log("d", "rrnNum : " + rrnNum + 
                "\nname : " + name + 
                "\nserviceConpany : " + serviceConpany + 
                "\nphoneNum : " + phoneNum);
        RequestPhoneAuthBody requestBody = new RequestPhoneAuthBody(rrnNum, name, String.valueOf(serviceConpany), phoneNum);
        // Each emission of the returned LiveData goes to handlePhoneAuthResponse, which acts only
        // on SUCCESS and ERROR.
        viewModel.requestAuth(requestBody, vanCode)
                .observe(this, responsePhoneAuthResource -> {
                    handlePhoneAuthResponse(responsePhoneAuthResource);
                });
    }

    // 통신사 Spinner 위치를 요청용 통신사 코드로 변환
    private int getCarrierCode(int selectedItemPosition) {
        // Positions 0 to 5 map to 1, 2, 3, 5, 6 and 7, skipping 4, and any other position yields
        // 0; for example position 3 is sent as 5.
        int code = 0;
        switch (selectedItemPosition) {
            case 0:
                code = 1;
                break;
            case 1:
                code = 2;
                break;
            case 2:
                code = 3;
                break;
            case 3:
                code = 5;
                break;
            case 4:
                code = 6;
                break;
            case 5:
                code = 7;
                break;
        }
        return code;
    }

    /**
     * 핸드폰번호 Editext 관련 함수들 시작
     */
    private void updatePhoneNumGuide() {
        // The guide shows while any of the three parts is empty; lengths are not compared with 3
        // or 4 here.
        if (phoneNum01EditText.length() == 0 || phoneNum02EditText.length() == 0 || phoneNum03EditText.length() == 0) {
            phoneNumGuideText.setVisibility(View.VISIBLE);
        } else {
            phoneNumGuideText.setVisibility(View.INVISIBLE);
        }
        updateRequestButton();
    }

    /**
     * 본인 인정 확인 요청
     * @param requestPhoneConfirmBody
     */
    private void requestPhoneConfirm(RequestPhoneConfirmBody requestPhoneConfirmBody) {
        // Every emission of the returned LiveData is passed to handlePhoneConfirmResponse.
        viewModel.requestConfirm(requestPhoneConfirmBody)
                .observe(this, responsePhoneConfirmResource -> {
                    handlePhoneConfirmResponse(responsePhoneConfirmResource);
                });
    }

    /**
     * 본인 인증 1차 요청 결과 처리
     * @param responsePhoneAuthResource
     */
    private void handlePhoneAuthResponse(Resource<ResponsePhoneAuth> responsePhoneAuthResource) {
        if (responsePhoneAuthResource.status == Status.SUCCESS) {
            ResponsePhoneAuth authResult = responsePhoneAuthResource.data;
            // Success needs both a SUCCESS status and a body whose return code is 0000; a SUCCESS
            // with no body is reported as 0003.
            if (authResult != null && authResult.getReturnCd().equals("0000")) {
                VanLog.log("v", "휴대폰 본인 인증 1차 완료");
                // The sequence is saved before the countdown restarts so the next confirm uses it;
                // showResendState then reveals the code entry.
                authSeq = authResult.getResponseSeq();
                startCountDown();
                showResendState();
            } else {
                String errorCode = authResult != null ? authResult.getReturnCd() : "0003";
                VanLog.log("e", "휴대폰 본인 인증 1차 Error Code: " + errorCode);
                handleAuthResultCode(errorCode, true);
            }
        } else if (responsePhoneAuthResource.status == Status.ERROR) {
            VanLog.log("e", "RequestAuth Error : " + responsePhoneAuthResource.message);
            // 오류
            handleAuthResultCode("0003", true);
        }
    }

    /**
     * 본인 인증 2차 요청 결과 처리
     * @param responsePhoneConfirmResource
     */
    private void handlePhoneConfirmResponse(Resource<ResponsePhoneConfirm> responsePhoneConfirmResource) {
        if (responsePhoneConfirmResource.status == Status.SUCCESS) {
            ResponsePhoneConfirm confirmResult = responsePhoneConfirmResource.data;
            // A SUCCESS status with no body is treated as code 0003.
            String errorCode = confirmResult != null ? confirmResult.getReturnCd() : "0003";
            if (errorCode.equals("0000")) {
                VanLog.log("v", "휴대폰 본인 인증 2차 완료");
                // confirmSeq must be set before onAuthVerified, which is what makes the OK path
                // that reads it reachable.
                confirmSeq = confirmResult.getResponseSeq();

                onAuthVerified();
            } else {
                VanLog.log("e", "휴대폰 본인 인증 2차 Error Code: " + errorCode);
            }
            // Runs for success and failure alike, so a verified code also shows the completion
            // alert.
            handleAuthResultCode(errorCode, false);
        } else if (responsePhoneConfirmResource.status == Status.ERROR) {
            VanLog.log("e", "RequestConfirm Error : " + responsePhoneConfirmResource.message);
            // 오류 처리
            handleAuthResultCode("0003", false);
        }
    }

    /**
     * 입력을 취소 했을때 다이얼로그에서 확인 버튼 클릭시
     * @param dialog
     * @param which
     */
    private void onCancelConfirmed(Dialog dialog, int which) {
        // Only the positive button cancels; any other button does nothing here.
        if (which == Dialog.BUTTON_POSITIVE) {
            cancelAuth();
        }
    }

    private void cancelAuth() {
        // The host is told first, then the timer is stopped so onAuthExpired cannot fire
        // afterwards.
        if (action != null) {
            action.onPhoneAuthCancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 이름과 가입자 정보 모두 입력이 끝났을때 확정 버튼 클릭 시
     * @param dialog
     * @param which
     */
    private void onAuthCompleteConfirmed(Dialog dialog, int which) {
        // The button index is ignored, so any call of this listener sends the result.
        sendPhoneAuthCompleteCallback();
    }

    @Override
    public boolean onBackPressed() {
        // Back is routed to the same confirmation as the cancel button.
        showCancelConfirmDialog();
        return true;
    }

    private void startCountDown() {
        countdownText.setVisibility(View.VISIBLE);
        // On resend the existing timer is cancelled and restarted, so it counts the full time
        // again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            // 420000 ms with a 1000 ms step gives seven minutes shown as mm:ss; for example 419500
            // ms left gives 419 s, split into 6 minutes and 59 seconds and shown as 06:59.
            countDownTimer = new CountDownTimer(420_000, 1_000) {

                @Override
                public void onFinish() {
                    onAuthExpired();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    int leftSeconds = (int)(millisUntilFinished / 1000);
                    int minute = leftSeconds / 60;
                    int second = leftSeconds % 60;
                    countdownText.setText("유효시간 : " + String.format("%02d", minute) + ":" + String.format("%02d", second));
                }

            }.start();
        }
    }

    private void initViewModel() {
        // Scoped to the activity, so the same IdentificationViewModel instance is returned to
        // anything else in that activity that asks for it.
        viewModel = ViewModelProviders.of(getActivity()).get(IdentificationViewModel.class);
    }

    private void updateRequestButton() {
        // Birth date and gender are not required here; the button enables once the name, all three
        // phone parts and agree-all are filled.
        if (nameEditText.length() == 0 || phoneNum01EditText.length() == 0 || phoneNum02EditText.length() == 0 || phoneNum03EditText.length() == 0 || !agreeAllCheckBox.isChecked()) {
            requestAuthButton.setEnabled(false);
        } else {
            requestAuthButton.setEnabled(true);
        }
    }

    private void setupBirthSpinners() {
        // The current year comes from formatting now as yyyy; years are requested from year - 100
        // to year, months 1 to 12 and days 1 to 31 for every month.
        int year = Integer.valueOf(DateUtils.DateToString(new Date(System.currentTimeMillis()), "yyyy"));
        PhoneAuthBirthSpinnerAdapter yearAdapter = new PhoneAuthBirthSpinnerAdapter(getContext(), CommonUtils.getNumberList("년", year - 100, year));
        PhoneAuthBirthSpinnerAdapter monthAdapter = new PhoneAuthBirthSpinnerAdapter(getContext(), CommonUtils.getNumberList("월", 1, 12));
        PhoneAuthBirthSpinnerAdapter dayAdapter = new PhoneAuthBirthSpinnerAdapter(getContext(), CommonUtils.getNumberList("일", 1, 31));

        birthYearSpinner.setAdapter(yearAdapter);
        birthMonthSpinner.setAdapter(monthAdapter);
        birthDaySpinner.setAdapter(dayAdapter);

        // With a year list of size N the selection is index N - 37; months and days start at index
        // 1, because birthSpinnerListener treats index 0 as unset.
        birthYearSpinner.setSelection(yearAdapter.getListSize() - 38 + 1);
        birthMonthSpinner.setSelection(1);
        birthDaySpinner.setSelection(1);
        try {
            // 드롭다운 목록 높이를 제한하기 위해 Spinner 내부 팝업에 접근
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            ((ListPopupWindow) popup.get(birthYearSpinner)).setHeight(getResources().getDimensionPixelSize(R.dimen.auth_menu_layout_height) * 10);
            ((ListPopupWindow) popup.get(birthMonthSpinner)).setHeight(getResources().getDimensionPixelSize(R.dimen.auth_menu_layout_height) * 10);
            ((ListPopupWindow) popup.get(birthDaySpinner)).setHeight(getResources().getDimensionPixelSize(R.dimen.auth_menu_layout_height) * 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showNoticeDialog(String message) {
        AlertDialog.newInstance(R.string.notice, message, R.string.confirm,
            -1, null).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * A plain Dialog on dialog_alert with the positive button hidden, so only the negative button,
     * which dismisses it, remains.
     */
    private void showAuthExpiredDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_alert);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.notice);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(R.string.alert_auth_num_expired);
        dialog.findViewById(R.id.btn_negative).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_positive).setVisibility(View.GONE);
        dialog.show();
    }

    private void showCancelConfirmDialog() {
        // Yes routes through onCancelConfirmed, which cancels only for BUTTON_POSITIVE.
        AlertDialog.newInstance(R.string.confirm, R.string.phone_auth_cancel_msg, R.string.yes,
            R.string.no, (dialog1, which) -> onCancelConfirmed(dialog1, which))
            .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Each show-term button id maps to its own term page shown in PhoneAuthTermDialog; any other
     * id shows nothing.
     */
    private void showRequiredTermDialog(int btnId) {
        DialogFragment dialogFragment = null;
        if (btnId == R.id.btn_show_required_term_01) {
            dialogFragment = PhoneAuthTermDialog.newInstance("https://cert.auth-provider.example/app/agree/agree_m_01.jsp");
        } else if(btnId == R.id.btn_show_required_term_02) {
            dialogFragment = PhoneAuthTermDialog.newInstance("https://cert.auth-provider.example/app/agree/agree_m_02.jsp");
        } else if(btnId == R.id.btn_show_required_term_03) {
            dialogFragment = PhoneAuthTermDialog.newInstance("https://cert.auth-provider.example/app/agree/agree_m_03.jsp");
        } else if(btnId == R.id.btn_show_required_term_04) {
            dialogFragment = PhoneAuthTermDialog.newInstance("https://cert.auth-provider.example/app/agree/agree_m_04.jsp");
        } else if(btnId == R.id.btn_show_required_term_05) {
            dialogFragment = PhoneAuthTermDialog.newInstance("https://cert.auth-provider.example/app/agree/agree_m_05.jsp");
        }

        if(dialogFragment != null) {
            dialogFragment.show(getActivity().getFragmentManager(), PhoneAuthTermDialog.TAG);
        }
    }

    private String getBirthDate() {
        // Concatenates the year text with month and day padded to two digits; year 1985, month 3
        // and day 7 give 19850307. Month and day item text must parse as integers.
        String birthInfo = birthYearSpinner.getSelectedItem().toString() + String.format("%02d", Integer.parseInt(birthMonthSpinner.getSelectedItem().toString())) + String.format("%02d", Integer.parseInt(birthDaySpinner.getSelectedItem().toString()));
        return birthInfo;
    }

    private String getPhoneNumber() {
        // Plain concatenation of the three parts with no separators; 012, 3456 and 7890 give
        // 01234567890.
        String phoneNumber = "" + phoneNum01EditText.getText() + phoneNum02EditText.getText() + phoneNum03EditText.getText();
        return phoneNumber;
    }

    private String getRrnNum() {
        // Drops the century from the birth date and appends the one-digit gender code; 19850307
        // with a domestic male gives 8503071. The year text must also parse as an integer here.
        String rrnNumber = getBirthDate().substring(2) + getGenderCode(Integer.parseInt(birthYearSpinner.getSelectedItem().toString()));
        return rrnNumber;
    }

    /**
     *  생년월일을 기반으로 성별코드를 구합니다.
     * @param birthYYYY
     * @return
     */
    public String getGenderCode(int birthYYYY) {
        // Returns empty for years outside 1900 to 2099, leaving only six digits in getRrnNum.
        // Century, nationality position and gender pick the digit: 1 or 2 and 5 or 6 for the
        // 1900s, 3 or 4 and 7 or 8 for the 2000s, male taking the first of each pair and any other
        // checked state the second.
        String code = "";
        if (1900 <= birthYYYY && birthYYYY <= 1999) { // 1900년대 생
            if (nationalitySpinner.getSelectedItemPosition() == 0) { // 내국인
                code = (genderGroup.getCheckedRadioButtonId() == R.id.rb_male) ? "1" : "2";
            } else { // 외국인
                code = (genderGroup.getCheckedRadioButtonId() == R.id.rb_male) ? "5" : "6";
            }
        } else if (2000 <= birthYYYY && birthYYYY <= 2099) { // 2000년대 생
            if (nationalitySpinner.getSelectedItemPosition() == 0) { // 내국인
                code = (genderGroup.getCheckedRadioButtonId() == R.id.rb_male) ? "3" : "4";
            } else { // 외국인
                code = (genderGroup.getCheckedRadioButtonId() == R.id.rb_male) ? "7" : "8";
            }
        }
        return code;
    }
}
