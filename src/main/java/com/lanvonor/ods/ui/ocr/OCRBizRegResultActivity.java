/*
 * Shows business-registration data taken from a recognized or previously saved record, lets the
 * user correct it, runs server checks on it, and returns the edited record to the caller. onCreate
 * reads the launch bundle and the field config, binds the views, sets up the TID section, then
 * observes the saved record, which fills the fields and sets the check-button text; the image
 * fragment is attached last. The flags repetitionChecked, largeChecked and tidChecked are set by
 * the duplicate-number, large-merchant and TID lookups, are reset by edits to the matching fields,
 * and gate validateInput. Confirm runs validateInput, then the representative-name comparison,
 * then the image save and finally the text save, which sets RESULT_OK and finishes. The chosen
 * category and item codes live in bstsCode and bntpCode and are filled either by matching server
 * code lists or by the code-search screen.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.BizRegiRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.config.BizResultConfig;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.network.data.response.ResponseBntpCdInfo;
import com.lanvonor.ods.network.data.response.ResponseCheckAppl;
import com.lanvonor.ods.network.data.response.ResponseCheckLargeFrc;
import com.lanvonor.ods.network.data.response.ResponseGetApplRegInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.base.SessionActivity;
import com.lanvonor.ods.ui.base.dialog.AddressSearchDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.view.EditTextWithClear;
import com.lanvonor.ods.ui.base.view.VanToolbar;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.lanvonor.ods.ui.etc.data.BntpCodeItem;
import com.lanvonor.ods.ui.ocr.util.BizRegiCorpNumberTextWatcher;
import com.lanvonor.ods.ui.ocr.util.BizRegiNumberTextWatcher;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.ml.util.SoftInputUtil;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Buttons registered with this as their listener are dispatched in onClick by view id; the other
 * views use lambdas that forward to private handler methods.
 */
public class OCRBizRegResultActivity extends SessionActivity implements View.OnClickListener {

    private static final String LOG_TAG = OCRBizRegResultActivity.class.getSimpleName();

    // 체크 타입 구분
    @Retention(RetentionPolicy.SOURCE)
    private @interface CheckTypeAnnotation {}

    /**
     * Check states passed to showRepetitionResult and showVanRepetitionMessage. Only AVAILABLE and
     * ALLOWED leave repetitionChecked true, so only they satisfy the duplicate-number rule in
     * validateInput; REGISTERED and ALLOWED both keep the already-registered text.
     */
    private static final int REPETITION_GUIDE       = 0;
    private static final int REPETITION_AVAILABLE   = 1;
    private static final int REPETITION_REGISTERED  = 2;
    private static final int REPETITION_ALLOWED     = 3;
    private static final int REPETITION_FAILED      = 4;

    // 결과 타입 구분
    @Retention(RetentionPolicy.SOURCE)
    private @interface ResultTypeAnnotation {}

    /**
     * Tells the category-code lookups how to match: BIZ_RESULT compares saved category names with
     * each item's code name, APPL_RESULT compares the two-character codes taken from the
     * application info with each item's code.
     */
    private static final int INPUT_TYPE_BIZ_RESULT  = 4;
    private static final int INPUT_TYPE_APPL_RESULT = 5;

    // 주소 검색 화면 요청 코드
    private static final int ADDRESS_REQUEST_FRC    = 1;
    /**
     * The three address request codes pick which postcode/base/detail triple onActivityResult
     * fills; the code-search screen uses the separate request code 4354, so the two result paths
     * never overlap.
     */
    private static final int ADDRESS_REQUEST_HEAD   = 2;
    private static final int ADDRESS_REQUEST_BIZ    = 3;

    /**
     * Obtained in initViewModel; the server lookups, the saved-record load and the text save on
     * this screen all go through it and answer as LiveData.
     */
    private OCRResultViewModel viewModel;

    /**
     * Depth-1 and depth-2 codes of the chosen category and item. applyBstsBntpCode, applyBntpCode
     * and the code-search result set them, a failed match resets them to empty, and saveBizRegInfo
     * stores each as a one-element list.
     */
    private String bntpCode, bstsCode;
    private String applicationKey;
    /**
     * Maps a field name to its required flag and is read through isRequiredField;
     * setTidSectionVisible writes the TID entry into it each time the TID checkbox changes, so the
     * map is changed in place.
     */
    private HashMap<String, Boolean> bizResultConfigMap;
    private BizResultConfig bizRegResultConfig;
    private ApplRegInfo applRegInfo;
    /**
     * Configured display mode for duplicate-check results; handleCheckApplResource may switch it
     * to ONLY_LOCAL for one result and then puts the saved value back.
     */
    private BizResultConfig.SetMsgType msgType;
    private String selectedServiceCode;
    /**
     * Launch value compared case-insensitively with "I" and "C"; "I" gives bizKind 41 and anything
     * else gives 40.
     */
    private String bizPlaceType;

    // 서비스 설정 정보
    private boolean
            fromRecognize,                  // 사업자 정보 인식 출처(인식: true / 촬영: false)
            checkLargeFrc,                  // 대형 가맹점 여부 체크 여부
            allowEvenIfRepetition,          // 사업자등록번호 중복체크 시 가입된 사업자번호에 대해서도 진행 가능 여부
            useVanRepetitionMsg,            // 사업자등록번호 중복체크 시 VAN으로부터 받은 Msg 표시 여부
            repetitionSupported,            // 사업자 정보 중복 체크 지원 여부 (지원: true / 미지원: false)
            isFormInstall;                  // 양식 설치 여부

    // 대형 가맹점, 중복 체크 여부
    private boolean largeChecked, repetitionChecked, tidChecked;
    // 접수 유형이 수정인지 확인하는 값
    private boolean isApplicationTypeCorrection;
    // 사업장 종류
    private int bizKind;

    // Bindable view
    private ViewGroup lyGetApplicationInfo;
    /**
     * Toggling it shows or hides the TID input and recomputes repetitionSupported through
     * onTidSwitchChanged.
     */
    private CheckBox checkGetApplicationInfo;
    private ViewGroup lyTidNum;
    private Button btnRetake, btnCancel, btnConfirm, btnTidCheck, btnCheckBizNumRepetitionAndLarge;
    private TextView toolbarTvTitle;
    private EditTextWithClear
            etBizRegNo, hiddenFieldTaxId, etTid,
            etCorpBizRegNo,
            etCompanyName,
            etOwnerName,
            etCommencementDate,
            etBizregiAddressPostcode,
            etBizregiAddressBase,
            etBizregiAddressDetail,
            etHeadOfficePostcode,
            etHeadOfficeBase,
            etHeadOfficeDetail,
            etBiznessPostcode,
            etBiznessBase,
            etBiznessDetail;
    private TextView tvCheckBizNumRepetition, tvBsts, tvBntp;
    private Button btnCal, btnBizregiAddressSearch, btnBizHeadOfficeSearch, btnBiznessAddressSearch;
    private CheckBox cbHeadEqualWithBizPlace, cbBizOfficeEqualWithBizPlace;
    private RadioGroup rgNonProfitCorp, rgTaxAppliedTo, rgLargeAffiliate;
    private ViewGroup lyBizregiIsNonProfitCorp, lyCorpBizregiNum;
    private ImageButton toolbarBtnBack;
    private BizRegiResultImgFragment imgFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_reg_result);

        Intent intent = getIntent();
        if(intent != null) {
            // Every launch option comes from the one bundle extra; saveBizRegInfo reads the place
            // type from the same bundle again when it builds its result.
            Bundle bundle = intent.getBundleExtra("intent_ocr_biz_bundle");
            selectedServiceCode = bundle.getString("intent_selected_service_code", "");
            fromRecognize = bundle.getBoolean("intent_from_recognize", true);   // 인식(true) / 촬영(false)
            applicationKey = bundle.getString("intent_application_key"); // 접수번호 키 값
            isApplicationTypeCorrection = bundle.getBoolean("intent_is_application_type_correction");   // 접수 유형 수정 여부
            isFormInstall = bundle.getBoolean("intent_is_form_install", false);  // 양식 설치 여부
            bizPlaceType = bundle.getString("intent_selected_biz_place_type"); // 선택된 사업장 종류 ( C:법인, I:개인 )

            // set biz result config
            bizRegResultConfig = bundle.getParcelable("intent_biz_reg_result_config");
            // These come from the config, but repetitionSupported is recomputed by
            // setTidSectionVisible during initTidSection and on each TID checkbox change, so the
            // value read here never reaches the checks.
            repetitionSupported                 = bizRegResultConfig.isRepititionSupport();
            msgType       = bizRegResultConfig.getUseSetMsgType();
            checkLargeFrc                       = bizRegResultConfig.isCheckLargeFrc();
            allowEvenIfRepetition               = bizRegResultConfig.isAllowEvenIfRepetition();
            useVanRepetitionMsg                 = bizRegResultConfig.isUseVanRepetitionResultMsg();
            bizResultConfigMap = bizRegResultConfig.getBizResultConfigMap();

            // Order matters: the config map must be set before initViews, whose
            // updateRequiredIndicators reads it; initTidSection needs the bound views and
            // overwrites repetitionSupported; loadSavedBizRegInfo comes last so saved values
            // replace the defaults set just before.
            initViewModel(applicationKey);
            initViews();
            initTidSection();
            loadSavedBizRegInfo();
            // Keeps the keyboard closed when the screen opens, even though editable fields are
            // present.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Placed outside the intent check; initBizRegImgFragment reuses a fragment already
        // restored under its tag instead of adding another.
        initBizRegImgFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Address results are ignored unless they come back as RESULT_OK with data; the zone code
        // goes to the postcode field, the road address to the base field and the building name to
        // the detail field of the triple chosen by requestCode.
        if(resultCode == RESULT_OK) {
            if(data == null) return;

            AddressSearchDialog.AddressSearchResult addressResult = data.getParcelableExtra("intent_address_result");

            switch (requestCode) {
                case ADDRESS_REQUEST_FRC:
                    etBizregiAddressPostcode.setText(addressResult.zoneCode);
                    etBizregiAddressBase.setText(addressResult.roadAddress);
                    etBizregiAddressDetail.setText(addressResult.buildingName);
                    break;
                case ADDRESS_REQUEST_HEAD:
                    etHeadOfficePostcode.setText(addressResult.zoneCode);
                    etHeadOfficeBase.setText(addressResult.roadAddress);
                    etHeadOfficeDetail.setText(addressResult.buildingName);
                    break;
                case ADDRESS_REQUEST_BIZ:
                    etBiznessPostcode.setText(addressResult.zoneCode);
                    etBiznessBase.setText(addressResult.roadAddress);
                    etBiznessDetail.setText(addressResult.buildingName);
                    break;
            }
        }

        // Separate from the switch above, which has no case for 4354, so a code-search result is
        // only handled here.
        if(requestCode == 4354 && resultCode == RESULT_OK) {
            if(data == null) return;

            // intent_result_class_name 가 BntpCodeInfo.class를 포함해야 함.
            String className = data.getStringExtra("intent_result_class_name");
            // Only a result tagged with BntpCodeInfo's class name is read as that parcelable; any
            // other result leaves both labels and both codes unchanged.
            if(BntpCodeInfo.class.getName().equals(className)) {
                BntpCodeInfo bntpCodeInfo = data.getParcelableExtra("intent_code_selection");
                BntpCodeEntity bntpCode = VoMapper.toBntpCodeEntity(bntpCodeInfo);
                tvBsts.setText(bntpCode.getDepth1CodeName());
                tvBntp.setText(bntpCode.getDepth2CodeName());
                // The local bntpCode shadows the field, which is why both assignments go through
                // this.
                this.bstsCode = bntpCode.getDepth1Code();
                this.bntpCode = bntpCode.getDepth2Code();
            }
        }
    }

    private void initViewModel(String applicationKey) {
        // ViewModelProviders keeps the instance for this activity across configuration changes;
        // init ties it to the application key used by the load and save calls.
        viewModel = ViewModelProviders.of(this).get(OCRResultViewModel.class);
        viewModel.init(applicationKey);
    }

    private void initViews() {
        VanToolbar vanToolbar = findViewById(R.id.ocr_result_toolbar);
        toolbarBtnBack = vanToolbar.findViewById(R.id.toolbar_btn_back);
        toolbarBtnBack.setOnClickListener(view -> onBackButtonClick(view));
        btnRetake = vanToolbar.findViewById(R.id.btn_retake);
        btnRetake.setOnClickListener(this);
        btnCancel = vanToolbar.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnConfirm = vanToolbar.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        lyGetApplicationInfo = findViewById(R.id.ly_get_application_info);
        lyTidNum = findViewById(R.id.ly_tid_num);
        checkGetApplicationInfo = findViewById(R.id.check_get_application_info);
        btnTidCheck = findViewById(R.id.btn_tid_check);
        btnTidCheck.setOnClickListener(this);
        btnCheckBizNumRepetitionAndLarge = findViewById(R.id.btn_check_biz_num_repetition_and_large);
        btnCheckBizNumRepetitionAndLarge.setOnClickListener(this);

        toolbarTvTitle = vanToolbar.findViewById(R.id.toolbar_tv_title);
        // The title resource follows install mode, which also changes the check-button text and
        // several messages further down.
        toolbarTvTitle.setText(isFormInstall ? getString(R.string.install_main_title) : getString(R.string.main_title));

        hiddenFieldTaxId = findViewById(R.id.hidden_field_tax_id);
        etTid = findViewById(R.id.et_tid);
        etBizRegNo = findViewById(R.id.et_biz_regi_num);
        etCorpBizRegNo = findViewById(R.id.et_corp_biz_regi_num);
        tvCheckBizNumRepetition = findViewById(R.id.tv_check_biz_num_repetition);
        lyCorpBizregiNum = findViewById(R.id.ly_corp_bizregi_num);
        lyBizregiIsNonProfitCorp = findViewById(R.id.ly_bizregi_is_non_profit_corp);

        etCompanyName = findViewById(R.id.et_company_name);
        etOwnerName = findViewById(R.id.et_owner_name);
        etCommencementDate = findViewById(R.id.et_commencement_date);
        btnCal = findViewById(R.id.btn_cal);
        etBizregiAddressPostcode = findViewById(R.id.et_bizregi_address_postcode);
        etBizregiAddressBase = findViewById(R.id.et_bizregi_address_base);
        etBizregiAddressDetail = findViewById(R.id.et_bizregi_address_detail);
        etHeadOfficePostcode = findViewById(R.id.et_biz_head_office_postcode);
        etHeadOfficeBase = findViewById(R.id.et_biz_head_office_base);
        etHeadOfficeDetail = findViewById(R.id.et_biz_head_office_detail);
        cbHeadEqualWithBizPlace = findViewById(R.id.cb_head_equal_with_biz_place);
        cbBizOfficeEqualWithBizPlace = findViewById(R.id.cb_biz_office_equal_with_biz_place);
        etBiznessPostcode = findViewById(R.id.et_bizness_postcode);
        etBiznessBase = findViewById(R.id.et_bizness_base);
        etBiznessDetail = findViewById(R.id.et_bizness_detail);

        rgNonProfitCorp     = findViewById(R.id.rg_bizregi_is_non_profit_corp);
        rgTaxAppliedTo      = findViewById(R.id.rg_bizregi_is_tax_applied_to);
        rgLargeAffiliate    = findViewById(R.id.rg_bizregi_is_large_affiliate);

        btnBizregiAddressSearch = findViewById(R.id.btn_bizregi_address_search);
        btnBizHeadOfficeSearch = findViewById(R.id.btn_biz_head_office_search);
        btnBiznessAddressSearch = findViewById(R.id.btn_bizness_address_search);

        // Postcode and base address only change through address search, loaded data or the
        // same-as-store checkboxes; the detail fields stay editable by hand.
        etBizregiAddressPostcode.setEnabled(false);
        etBizregiAddressBase.setEnabled(false);
        etHeadOfficePostcode.setEnabled(false);
        etHeadOfficeBase.setEnabled(false);
        etBiznessPostcode.setEnabled(false);
        etBiznessBase.setEnabled(false);

        // Must run after the config map is set in onCreate; it removes the required marker from
        // labels whose field is optional.
        updateRequiredIndicators();

        btnCal.setOnClickListener(view -> showDatePicker(view));
        cbHeadEqualWithBizPlace.setOnCheckedChangeListener((button, isChecked) -> onHeadEqualChanged(button, isChecked));
        cbBizOfficeEqualWithBizPlace.setOnCheckedChangeListener((button, isChecked) -> onBizEqualChanged(button, isChecked));

        // Any change to the TID text, setText included, clears tidChecked, so validateInput asks
        // for a new lookup after the number changes.
        etTid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) { tidChecked = false; }
        });

        // 사업자등록번호가 바뀌면 확인 상태를 다시 설정
        etBizRegNo.addTextChangedListener(
                new BizRegiNumberTextWatcher(etBizRegNo, this::refreshRepetitionState));
        // The Done key runs parseDateField; the action is reported as consumed only when the text
        // could not be read as a date.
        etCommencementDate.setOnEditorActionListener((view, actionId, event) -> onDateEditorAction(view, actionId, event));
        // Pressing the date field empties it; returning false lets the touch reach the EditText so
        // it still takes focus and opens the keyboard.
        etCommencementDate.setOnTouchListener((view, event) -> onDateTouch(view, event));

        tvBsts = findViewById(R.id.tv_bsts);
        tvBntp = findViewById(R.id.tv_bntp);

        // Both labels open the same code-search screen, whose result sets both levels together.
        tvBsts.setOnClickListener(view -> onBstsClick(view));
        tvBntp.setOnClickListener(view -> onBntpClick(view));

        etCorpBizRegNo.addTextChangedListener(
                new BizRegiCorpNumberTextWatcher(etCorpBizRegNo));

        btnBizregiAddressSearch.setOnClickListener(this);
        btnBizHeadOfficeSearch.setOnClickListener(this);
        btnBiznessAddressSearch.setOnClickListener(this);

        // setChecked calls made in initTidSection and loadSavedBizRegInfo also pass through this
        // listener when they change the state.
        checkGetApplicationInfo.setOnCheckedChangeListener((button, isChecked) -> onTidCheckedChanged(button, isChecked));
    }

    /**
     * Callback handed to the registration-number watcher. With duplicate checks on and a passed
     * check, it shows the guide text, which also drops repetitionChecked to false; otherwise a
     * finished large-merchant check is reset and its radio buttons unlocked, so a changed number
     * has to be checked again before confirm.
     */
    private void refreshRepetitionState() {
        if (repetitionSupported && repetitionChecked) {
            showRepetitionResult(REPETITION_GUIDE);
        } else if (largeChecked) {
            setLargeChecked(false);
            setLargeCheckState(false);
        }
    }

    /**
     * Returns true only for the Done action when parseDateField reports an unreadable date.
     */
    private boolean onDateEditorAction(TextView view, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE && parseDateField(etCommencementDate);
    }

    /**
     * Returns true only on failure, after showing the format alert. Example: "20190305" is not in
     * the display pattern, parses as yyyyMMdd, is rewritten as "2019년 03월 05일" and returns false;
     * "2019-03" fails both patterns and returns true. Text already in the display pattern returns
     * false untouched.
     */
    private boolean parseDateField(EditTextWithClear dateView) {
        Date parsed = DateUtils.StringToDate("yyyy년 MM월 dd일", dateView.getText() + "");
        if (parsed != null) return false;

        Date scannedDate = DateUtils.StringToDate("yyyyMMdd", dateView.getText() + "");
        if (scannedDate != null) {
            SoftInputUtil.hideKeyboard(getBaseContext(), dateView);
            dateView.setText(DateUtils.DateToString(scannedDate, "yyyy년 MM월 dd일"));
            return false;
        }
        showAlertDialogDefault(R.string.alert_check_date_format);
        return true;
    }

    private boolean onDateTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            etCommencementDate.setText("");
        }
        return false;
    }

    private void onBstsClick(View view) {
        openCodeSearch();
    }

    private void onBntpClick(View view) {
        openCodeSearch();
    }

    private void onBackButtonClick(View view) {
        finish();
    }

    /**
     * 날짜 선택기에서 날짜가 선택되었을 때 호출되는 콜백 메서드
     * @param datePicker 날짜가 선택된 DatePicker 객체
     * @param year 선택한 연도
     * @param month 선택한 월 (0~11)
     * @param dayOfMonth    선택한 일
     */
    private void onDatePicked(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Calendar.MONTH is zero-based like the picker's month, so it is set unchanged; the time
        // of day stays at the current time but the display pattern drops it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        etCommencementDate.setText(DateUtils.DateToString(
                calendar.getTime(),
                "yyyy년 MM월 dd일"));
    }

    /**
     * Only stores the flag; setLargeCheckState updates the message and radio buttons separately.
     */
    private void setLargeChecked(boolean isChecked) {
        this.largeChecked = isChecked;
    }

    private void addAddDelRow(ViewGroup container, View.OnClickListener clickHandler, String mode, String label, boolean marginTop) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_biz_result_add_del, null);
        container.addView(rowView);

        TextView tvLabel = rowView.findViewById(R.id.et_biz_result);
        tvLabel.setText(label);

        ImageView btnTrigger = rowView.findViewById(R.id.iv_add_del);
        btnTrigger.setOnClickListener(clickHandler);
        btnTrigger.setTag(mode);

        if (mode.equals("add")) {
            btnTrigger.setImageResource(R.drawable.ico_add);
        } else if (mode.equals("del")) {
            btnTrigger.setImageResource(R.drawable.ico_del);
        }

        if (marginTop) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowView.getLayoutParams();
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.ocr_result_field_marginBottom), 0, 0);
            rowView.setLayoutParams(params);
        }
    }

    /**
     * Checking copies the trimmed store-address parts into the head office fields; unchecking
     * clears them, which also happens when syncCheckboxes unchecks a box that was checked.
     */
    private void onHeadEqualChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            etHeadOfficePostcode.setText(etBizregiAddressPostcode.getText().toString().trim());
            etHeadOfficeBase.setText(etBizregiAddressBase.getText().toString().trim());
            etHeadOfficeDetail.setText(etBizregiAddressDetail.getText().toString().trim());
        } else {
            etHeadOfficePostcode.setText("");
            etHeadOfficeBase.setText("");
            etHeadOfficeDetail.setText("");
        }
    }

    /**
     * Same copy-or-clear rule for the business address fields, again fed from the store address.
     */
    private void onBizEqualChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            etBiznessPostcode.setText(etBizregiAddressPostcode.getText().toString().trim());
            etBiznessBase.setText(etBizregiAddressBase.getText().toString().trim());
            etBiznessDetail.setText(etBizregiAddressDetail.getText().toString().trim());
        } else {
            etBiznessPostcode.setText("");
            etBiznessBase.setText("");
            etBiznessDetail.setText("");
        }
    }

    /**
     * Each section is compared as the concatenation of its trimmed postcode, base and detail;
     * store "12345"+"Main"+"1F" equals head "12345"+"Main"+"1F", so the head box gets checked. A
     * box fires its listener only when its state changes, and two fully empty sections also
     * compare equal.
     */
    private void syncCheckboxes() {
        String frcSection = etBizregiAddressPostcode.getText().toString().trim()
                + etBizregiAddressBase.getText().toString().trim()
                + etBizregiAddressDetail.getText().toString().trim();
        String headSection = etHeadOfficePostcode.getText().toString().trim()
                + etHeadOfficeBase.getText().toString().trim()
                + etHeadOfficeDetail.getText().toString().trim();
        String bizSection = etBiznessPostcode.getText().toString().trim()
                + etBiznessBase.getText().toString().trim()
                + etBiznessDetail.getText().toString().trim();

        cbHeadEqualWithBizPlace.setChecked(frcSection.equals(headSection));
        cbBizOfficeEqualWithBizPlace.setChecked(frcSection.equals(bizSection));
    }

    @Override
    protected void onSessionTimeout() {

    }

    private void requestApplRegInfo() {
        // Sends the trimmed TID; each button press adds an observer on the returned LiveData, and
        // every state it emits goes to handleApplRegInfoResource.
        LiveData<Resource<ResponseGetApplRegInfo>> liveData = viewModel.requestGetApplRegInfo(etTid.getText().toString().trim());
        liveData.observe(this, responseGetApplRegInfoResource -> handleApplRegInfoResource(responseGetApplRegInfoResource));
    }
    /**
     * LOADING shows the progress dialog; the SUCCESS and ERROR branches both hide it, the error
     * branch alerting with the error code and message.
     */
    private void handleApplRegInfoResource(Resource<ResponseGetApplRegInfo> responseGetApplRegInfoResource) {
        if (responseGetApplRegInfoResource.status == Status.SUCCESS) {
            ResponseGetApplRegInfo responseGetApplRegInfo = responseGetApplRegInfoResource.data;

            if (responseGetApplRegInfo != null) {

                VanLog.log("v", "신청서 정보 조회 완료" + "\n" + responseGetApplRegInfo.toString());

                // 응답 전문을 ApplRegInfo 전용으로 변환하여 저장
                applRegInfo = CommonUtils.convertApplRegInfoResourceToAppRegInfo(responseGetApplRegInfo);

                // rpregType 2 는 bizPlaceType "C", 그 외는 "I" 와 일치해야 함
                String rpregType = applRegInfo.getRpregType();
                // applRegInfo is assigned above whatever the type comparison below gives, and
                // saveBizRegInfo later returns it and saves its email.
                boolean match = false;

                // Type table: "1" needs place type I, "2" needs C, any other value needs I.
                // Example: rpregType "2" with place type "I" shows the type-differ alert, leaves
                // tidChecked false and fills no field.
                if      (rpregType.equalsIgnoreCase("1")) { if(bizPlaceType.equalsIgnoreCase("I")) match=true; }
                else if (rpregType.equalsIgnoreCase("2")) { if(bizPlaceType.equalsIgnoreCase("C")) match=true; }
                else                                      { if(bizPlaceType.equalsIgnoreCase("I")) match=true; }

                if (match) {
                    // Only a matching lookup marks the TID as checked, which validateInput
                    // requires when the TID is required; the field fill below does not touch the
                    // TID text, so the watcher does not reset the flag.
                    tidChecked = true;
                    fillFromApplRegInfo(applRegInfo);
                    showAlertDialogDefault(R.string.alert_getApplRegInfo_success);
                } else {
                    showAlertDialogDefault(R.string.alert_getApplRegInfo_type_differ);
                }
            } else {
                VanLog.log("e", "신청서 정보 조회 Error : responseGetApplRegInfo is NULL");
                showAlertDialogDefaultUsingStr("신청서 정보 조회 Error : responseGetApplRegInfo is NULL");
            }
            hideProgressDialog();
        } else if (responseGetApplRegInfoResource.status == Status.LOADING) {
            showProgressDialog();
        } else {
            VanLog.log("e", "신청서 정보 조회 Error : " + responseGetApplRegInfoResource.errorDetail.code + "/" + responseGetApplRegInfoResource.errorDetail.message);
            showAlertDialogDefaultUsingStr("신청서 정보 조회 Error : " + responseGetApplRegInfoResource.errorDetail.code + "/" + responseGetApplRegInfoResource.errorDetail.message);
            hideProgressDialog();
        }
    }

    private void handleApplRegInfoNetworkError(int code) {
        hideProgressDialog();
        if (code == 911) {
            CommonUtils.goToSessionEndActivity(this, false);
        } else {
            showAlertDialogDefaultUsingStr(getString(R.string.alert_getApplRegInfo_network_failed) + "\n" + code);
            showRepetitionResult(REPETITION_FAILED);
        }
    }

    private void checkLargeFrc() {
        LiveData<Resource<ResponseCheckLargeFrc>> liveData = viewModel.requestCheckLargeFrc(etBizRegNo.getText().toString().trim().replace("-", ""));
        liveData.observe(this, responseCheckLargeFrcResource -> handleLargeFrcResult(responseCheckLargeFrcResource));
    }

    /**
     * 대형 가맹점 여부 체크
     *
     * @param isCheckBizNum : 사업자 번호 중복 여부 확인완료 경우 TRUE, 아닌경우 FALSE
     **/
    private void checkLargeFrcIfNeeded(boolean isCheckBizNum) {
        Log.i(LOG_TAG, "### checkIsLargeFrc :: " + (!isCheckBizNum && !checkLargeFrc));
        // Skips the request only when the caller passed false and the config does not force large
        // checks. The number is sent with hyphens removed, e.g. "123-45-67890" becomes
        // "1234567890"; results go to handleCheckLargeFrcResult.
        if (!isCheckBizNum && !checkLargeFrc) return;

        Log.i(LOG_TAG, "### mIsSelectedInstall :: " + isFormInstall);

        LiveData<Resource<ResponseCheckLargeFrc>> liveData = viewModel.requestCheckLargeFrc(etBizRegNo.getText().toString().trim().replace("-", ""));
        liveData.observe(this, responseCheckLargeFrcResource -> handleCheckLargeFrcResult(responseCheckLargeFrcResource));
    }

    /**
     * Without duplicate-check support it goes straight to the large-merchant check with true; with
     * it, the trimmed number is sent with hyphens kept, together with the selected service code.
     */
    private void checkBizNumRepetition() {
        Log.i(LOG_TAG, "### checkBizNum 사업자번호 중복체크 여부 :: " + repetitionSupported);
        if (!repetitionSupported) {  // 중복검사 지원 안하는 경우
            checkLargeFrcIfNeeded(true);
        } else {
            LiveData<Resource<ResponseCheckAppl>> liveData = viewModel.requestCheckApplReg(etBizRegNo.getText().toString().trim(), selectedServiceCode);
            liveData.observe(this, responseCheckApplResource -> handleCheckApplResource(responseCheckApplResource));
        }
    }

    private void handleCheckApplResource(Resource<ResponseCheckAppl> responseCheckApplResource) {
        if (responseCheckApplResource.status == Status.SUCCESS) {
            ResponseCheckAppl responseCheckAppl = responseCheckApplResource.data;

            // 중복체크가 끝났으므로 대기창(ProgressDialog) 닫음
            hideProgressDialog();

            // Null data shows FAILED, which leaves repetitionChecked false, and no large check
            // follows.
            if (responseCheckAppl == null) {
                VanLog.log("e", "사업자등록번호 중복체크 Error : responseCheckApplResource is NULL");
                showRepetitionResult(REPETITION_FAILED);
            } else {
                VanLog.log("v", "사업자등록번호 중복체크 완료");
                VanLog.log("d", " responseCheckAppl : " + responseCheckAppl.toString());

                // A missing error code raises the network-failure alert and returns without
                // changing the check state.
                if (responseCheckAppl.getErrorCode() == null) {
                    showAlertDialogDefault(R.string.alert_check_regi_num_network_failed);
                    return;
                }

                // errorCode 0000 : 조회 성공, 8888 : 가입된 번호
                String vanMsg = responseCheckAppl.getErrorMsg();
                // Saved because the available branch may switch msgType to ONLY_LOCAL so
                // handleRepetitionResult shows only the local text; it is put back after the large
                // check has been requested.
                BizResultConfig.SetMsgType useMsgType = this.msgType; // 원래 상태 저장

                if (responseCheckAppl.getErrorCode().equalsIgnoreCase("0000")) {
                    // strRgtYn : Y 또는 X 이면 가입된 사업자번호

                    if (responseCheckAppl.getStrRgtYn() == null) {
                        // A missing registration flag alerts and shows FAILED, so the number
                        // counts as unchecked.
                        showAlertDialogDefaultUsingStr(getString(R.string.alert_check_strRgtYn_null));
                        showRepetitionResult(REPETITION_FAILED);

                    } else {
                        int result;

                        boolean allowRepetition = false;

                        // "Y" or "X" in any case means registered: REGISTERED blocks confirm
                        // unless allowEvenIfRepetition turns it into ALLOWED with a different
                        // alert. The dialog only appears outside install mode.
                        if (responseCheckAppl.getStrRgtYn().equalsIgnoreCase("Y") || responseCheckAppl.getStrRgtYn().equalsIgnoreCase("X")) { // 중복
                            allowRepetition = false;
                            result = REPETITION_REGISTERED;
                            int alertMsgId = R.string.alert_already_registered_num;
                            // 설정에 따라 중복된 번호도 진행 가능
                            if (allowEvenIfRepetition) {
                                allowRepetition = true;
                                result = REPETITION_ALLOWED;
                                alertMsgId = R.string.alert_already_registered_num_but_allow;
                            }
                            if (!isFormInstall) showAlreadyRegisteredDialog(alertMsgId);
                        } else { // 가능
                            // Any other flag value means the number is free to use.
                            allowRepetition = true;
                            result = REPETITION_AVAILABLE;
                            if (!isFormInstall) msgType = BizResultConfig.SetMsgType.ONLY_LOCAL;
                        }


                        // handleRepetitionResult sets repetitionChecked first, then the large
                        // check runs when allowRepetition is true or the config forces it.
                        // Example: flag "N" outside install mode switches to ONLY_LOCAL, shows
                        // AVAILABLE, sets repetitionChecked true, requests the large check, then
                        // restores msgType.
                        handleRepetitionResult(result, vanMsg, allowRepetition);
                        checkLargeFrcIfNeeded(allowRepetition);
                        msgType = useMsgType; // 원래 상태로 되돌려두기
                    }

                } else if (responseCheckAppl.getErrorCode().equalsIgnoreCase("8888")) {
                    // Code 8888 is always registered and blocking, whatever allowEvenIfRepetition
                    // says; its dialog shows even in install mode and no large check runs.
                    handleRepetitionResult(REPETITION_REGISTERED, vanMsg, false);
                    showAlreadyRegisteredDialog(R.string.alert_already_registered_num);
                } else {
                    VanLog.log("e", "사업자등록번호 중복체크 Error : responseCheckApplResource is NULL");

                    // Any other code shows the failure alert with the VAN message appended in
                    // parentheses when it is non-empty; the check state is left as it was.
                    String errorMsgExt = "";
                    if(!TextUtils.isEmpty(responseCheckAppl.getErrorMsg())) {
                        errorMsgExt = "\n\n("+responseCheckAppl.getErrorMsg()+")";
                    }
                    showAlertDialogDefaultUsingStr(getResources().getString(R.string.alert_check_regi_num_failed)+errorMsgExt);
                }
            }

        } else if (responseCheckApplResource.status == Status.LOADING) {
            VanLog.log("v", "사업자등록번호 중복체크 Loading");
            showProgressDialog();
        } else { // resource.status = Status.ERROR

            // 에러가 발생하였으므로 대기창(ProgressDialog) 닫음
            hideProgressDialog();

            // Error code 514 counts as available and goes on to the large check; any other code
            // goes to handleRepetitionNetworkError.
            if (responseCheckApplResource.errorDetail.code == 514) {
                // 514 오류는 사용 가능으로 처리
                VanLog.log("e", "사업자등록번호 중복체크 Error but Allow!!! 임시: " + responseCheckApplResource.message);

                showRepetitionResult(REPETITION_AVAILABLE);
                checkLargeFrcIfNeeded(true);
            } else {
                VanLog.log("e", "사업자등록번호 중복체크 Error : " + responseCheckApplResource.message);
                handleRepetitionNetworkError(responseCheckApplResource.errorDetail.code);
            }
        }
    }

    /**
     * WITH_VAN shows the local text followed by the VAN message, ONLY_VAN shows the VAN message
     * alone, and ONLY_LOCAL or any other mode shows only the local text.
     */
    private void handleRepetitionResult(int bizNumRepetitionCheckResult, String vanMsg, boolean mIsAvailableRepetition) {
        switch ( msgType ) {
            case WITH_VAN:
                showVanRepetitionMessage(bizNumRepetitionCheckResult, vanMsg);
                break;
            case ONLY_VAN:
                showVanMessage(vanMsg, mIsAvailableRepetition);
                break;
            case ONLY_LOCAL:
            default:
                showRepetitionResult(bizNumRepetitionCheckResult);
                break;
        }
    }

    /**
     * VAN 응답 메시지만 출력
     */
    private void showVanMessage(String vanMsg, boolean mIsAvailableRepetition) {
        tvCheckBizNumRepetition.setText(vanMsg);
        // On this path the flag follows the caller's allow value rather than the result code.
        repetitionChecked = mIsAvailableRepetition;
    }

    private void requestBstsCodes(String bstsCode, String bntpCode, @ResultTypeAnnotation int type) {
        // Second-level lookup for one first-level code; each call adds a new observer, and every
        // state goes to applyBntpCode along with the name or code to match.
        LiveData<Resource<ResponseBntpCdInfo>> liveData = viewModel.getBstsBntpCodeList(bstsCode);
        liveData.observe(this,
                responseBntpCdInfoResource -> {
                    applyBntpCode(type, bntpCode, responseBntpCdInfoResource);
                });
    }

    private void loadSavedBizRegInfo() {
        // The observer is attached before loadBizRegInfo starts the load at the end of this
        // method, so the first value is not missed.
        LiveData<BizRegEntity> liveData = viewModel.getBizRegInfo();
        liveData.observe(this, new Observer<BizRegEntity>() {
            @Override
            public void onChanged(@Nullable BizRegEntity bizRegEntity) {
                // Removed on the first value so later database changes do not refill fields the
                // user is editing.
                liveData.removeObserver(this);

                if (bizRegEntity == null) {
                    // 사업장 유형 적용 (41: 개인, 40: 법인)
                    bizKind = (bizPlaceType.equalsIgnoreCase("I")) ? 41 : 40;
                    updateCheckButtonState();
                    setNonProfitListener();

                } else {
                    // Recognized data takes its kind from the launch type; otherwise the saved
                    // kind is kept.
                    if (fromRecognize) {
                        bizKind = (bizPlaceType.equalsIgnoreCase("I")) ? 41 : 40;
                    } else {
                        bizKind = bizRegEntity.getBizKind();
                    }
                    etBizRegNo.setText(bizRegEntity.getBizRegNo());
                    etCompanyName.setText(bizRegEntity.getBizNm());
                    etOwnerName.setText(bizRegEntity.getRprvName());
                    // Corporate number and non-profit choice are only restored for kind 40.
                    if(bizKind == 40) {
                        etCorpBizRegNo.setText(bizRegEntity.getCoRegNo());
                        if(bizRegEntity.isNonProfitCorp()) {
                            rgNonProfitCorp.check(R.id.rg_non_profit_corp_yes);
                            ((TextView)findViewById(R.id.tv_corp_biz_regi_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                            // From recognition, a non-profit corporation with no number gets the
                            // same placeholder string that onNonProfitChanged writes.
                            if (fromRecognize && TextUtils.isEmpty(bizRegEntity.getCoRegNo())) {
                                etCorpBizRegNo.setText(R.string.non_profit_corp_biz_num);
                            }
                        } else {
                            rgNonProfitCorp.check(R.id.rg_non_profit_corp_no);
                        }
                    }
                    Date commencementDate = bizRegEntity.getCommencementDate();
                    if (commencementDate != null) {
                        etCommencementDate.setText(DateUtils.DateToString(commencementDate, "yyyy년 MM월 dd일"));
                    }
                    List<String> bstsNmArray = bizRegEntity.getBstsNmList();
                    List<String> bstsCodeArray = bizRegEntity.getBstsCodeList();
                    String bstsNm = "";
                    // Only the first name is used, and only when both the name list and the code
                    // list are non-empty; otherwise an empty name is passed on to the matcher.
                    if(bstsNmArray != null && bstsNmArray.size() > 0 && bstsCodeArray != null && bstsCodeArray.size() > 0) {
                        bstsNm = bstsNmArray.get(0).trim();
                    }
                    List<String> bntpNmArray = bizRegEntity.getBntpNmList();
                    List<String> bntpCodeArray = bizRegEntity.getBntpCodeList();
                    String bntpNm = "";
                    if(bntpNmArray != null && bntpNmArray.size() > 0 && bntpCodeArray != null && bntpCodeArray.size() > 0) {
                        bntpNm = bntpNmArray.get(0).trim();
                    }
                    // First-level names are matched against the code list by name, then the
                    // matching second level is looked up the same way.
                    loadBstsBntpCodes(bstsNm, bntpNm, INPUT_TYPE_BIZ_RESULT);

                    if(!TextUtils.isEmpty(bizRegEntity.getTermId())) {
                        // Tid 있을 때 Tid 체크박스 자동 설정
                        checkGetApplicationInfo.setChecked(true);
                        // setText fires the TID watcher, which clears tidChecked, so the flag is
                        // set after it; setChecked above has already opened the TID section.
                        etTid.setText(bizRegEntity.getTermId());
                        tidChecked = true;
                    }
                    hiddenFieldTaxId.setText(bizRegEntity.getTaxId());

                    // Saved captured data restores the tax and large-merchant choices and counts
                    // as large-checked; recognized data clears both radio groups so they must be
                    // set again.
                    if(!fromRecognize) {
                        rgTaxAppliedTo.check((bizRegEntity.isTax()) ? R.id.rg_tax_true : R.id.rg_tax_false);
                        rgLargeAffiliate.check((bizRegEntity.isMajorFrc()) ? R.id.rg_large_true : R.id.rg_large_false);
                        setLargeChecked(true);
                    } else {
                        rgTaxAppliedTo.clearCheck();
                        rgLargeAffiliate.clearCheck();
                    }

                    // Addresses are only restored from saved captured records, and the
                    // same-as-store boxes are then synced to them.
                    if(!fromRecognize) {
                        etBizregiAddressPostcode.setText(bizRegEntity.getFrcAddressPostNo());
                        etBizregiAddressBase.setText(bizRegEntity.getFrcAddressBase());
                        etBizregiAddressDetail.setText(bizRegEntity.getFrcAddressDetail());
                        etHeadOfficePostcode.setText(bizRegEntity.getHeadAddressPostNo());
                        etHeadOfficeBase.setText(bizRegEntity.getHeadAddressBase());
                        etHeadOfficeDetail.setText(bizRegEntity.getHeadAddressDetail());
                        etBiznessPostcode.setText(bizRegEntity.getBusinessAddressPostNo());
                        etBiznessBase.setText(bizRegEntity.getBusinessAddressBase());
                        etBiznessDetail.setText(bizRegEntity.getBusinessAddressDetail());

                        syncCheckboxes();
                    }

                    // Runs after the fields are filled; attaching the non-profit listener only now
                    // keeps the check calls above from firing onNonProfitChanged, which would
                    // overwrite the corporate number.
                    updateCheckButtonState();
                    setNonProfitListener();
                }
            }
        });

        // Starts the load; the flag is handed to the view model together with the key given to
        // init.
        viewModel.loadBizRegInfo(fromRecognize);
    }

    /**
     * With duplicate checks, recognized data starts at the guide text, which counts as not
     * checked, while captured data starts as AVAILABLE, which sets repetitionChecked true. Without
     * them, the large-check text and radio locking follow largeChecked.
     */
    private void updateCheckButtonState() {
        // 중복 체크 기능의 유무에 따라서 결과 및 버튼 텍스트 제어
        if(repetitionSupported) {  // 중복검사 지원하는 경우
            @CheckTypeAnnotation int checkResultGuide = fromRecognize ? REPETITION_GUIDE : REPETITION_AVAILABLE;
            showRepetitionResult(checkResultGuide);
            btnCheckBizNumRepetitionAndLarge.setText(R.string.check_biz_num_repetition_and_large);
        } else {
            setLargeCheckState(largeChecked);
            btnCheckBizNumRepetitionAndLarge.setText(R.string.check_biz_large);
        }

        // 설치
        if(isFormInstall) {
            setLargeCheckState(!largeChecked);
            showRepetitionResult(REPETITION_GUIDE);
            btnCheckBizNumRepetitionAndLarge.setText(R.string.check_biz_install);
        }

        // 개인(41)이면 법인 관련 항목 숨김
        if (bizKind == 41) {
            lyCorpBizregiNum.setVisibility(View.GONE);
            lyBizregiIsNonProfitCorp.setVisibility(View.GONE);
        } else {
            lyCorpBizregiNum.setVisibility(View.VISIBLE);
            lyBizregiIsNonProfitCorp.setVisibility(View.VISIBLE);
        }
    }

    private void loadBstsBntpCodes(String bstsName, String bntpName, @ResultTypeAnnotation int type) {
        // "0" requests the first-level list; the match type and both names travel with the
        // callback to applyBstsBntpCode.
        LiveData<Resource<ResponseBntpCdInfo>> liveData = viewModel.getBstsBntpCodeList("0");
        liveData.observe(this,
                responseBntpCdInfoResource -> {
                    applyBstsBntpCode(type, bstsName, bntpName, responseBntpCdInfoResource);
                });
    }

    private void setNonProfitListener() {
        // Attached late on purpose, see loadSavedBizRegInfo, so only user changes reach
        // onNonProfitChanged.
        rgNonProfitCorp.setOnCheckedChangeListener((group, checkedId) -> onNonProfitChanged(group, checkedId));
    }

    private void applyBstsBntpCode(@ResultTypeAnnotation int type, String bstsName, String bntpName, Resource<ResponseBntpCdInfo> responseBntpCdInfoResource) {
        // LOADING is ignored; an empty or missing list only logs and leaves the labels as they
        // are.
        if(responseBntpCdInfoResource.status == Status.LOADING) return;

        else if(responseBntpCdInfoResource.status == Status.SUCCESS) {
            if(responseBntpCdInfoResource.data == null ||
                    responseBntpCdInfoResource.data.getBntpCdList() == null ||
                    responseBntpCdInfoResource.data.getBntpCdList().size() == 0) {

                VanLog.log("e", "[Err] setBstsBntpValue : codeInfoResource.data has no data");
                return;
            }

            boolean match = false;
            // Case-insensitive match; the first hit sets the label and code and requests its
            // second level. With no hit both levels reset to the "선택" placeholder and empty codes,
            // which validateInput rejects when the category is required.
            for(BntpCodeItem bntpCodeItem : VoMapper.toBntpCodeItemList(responseBntpCdInfoResource.data.getBntpCdList())) {
                String bstsStr = (type == INPUT_TYPE_BIZ_RESULT) ? bntpCodeItem.getCodeName() : bntpCodeItem.getCode();

                if(bstsStr.equalsIgnoreCase(bstsName)) {
                    tvBsts.setText(bntpCodeItem.getCodeName());
                    this.bstsCode = bntpCodeItem.getCode();
                    requestBstsCodes(this.bstsCode, bntpName, type);
                    match = true;
                    break;
                }
            }
            if(!match) {
                tvBsts.setText("선택");
                tvBntp.setText("선택");
                this.bstsCode = "";
                this.bntpCode = "";
            }

        } else if(responseBntpCdInfoResource.status == Status.ERROR) {
            // Error 911 ends the session; any other error only logs.
            if(responseBntpCdInfoResource.errorDetail.code == 911) {
                CommonUtils.goToSessionEndActivity(this, false);
            } else {
                VanLog.log("e", "Error setBstsBntpValue : " + responseBntpCdInfoResource.errorDetail);
            }
        }
    }

    private void applyBntpCode(@ResultTypeAnnotation int type, String bntpName, Resource<ResponseBntpCdInfo> codeInfoResource) {
        // Same matching as the first level; a miss resets only the item label and code, keeping
        // the chosen category.
        if(codeInfoResource.status == Status.LOADING) return;

        else if(codeInfoResource.status == Status.SUCCESS) {
            if(codeInfoResource.data == null ||
                    codeInfoResource.data.getBntpCdList() == null ||
                    codeInfoResource.data.getBntpCdList().size() == 0) {

                VanLog.log("e", "[Err] checkBntpValue : codeInfoResource.data has no data");
                return;
            }

            boolean match = false;
            for(BntpCodeItem bntpCodeItem : VoMapper.toBntpCodeItemList(codeInfoResource.data.getBntpCdList())) {
                String bntpStr = (type == INPUT_TYPE_BIZ_RESULT) ? bntpCodeItem.getCodeName() : bntpCodeItem.getCode();
                if(bntpStr.equalsIgnoreCase(bntpName)) {
                    tvBntp.setText(bntpCodeItem.getCodeName());
                    this.bntpCode = bntpCodeItem.getCode();
                    match = true;
                    break;
                }
            }
            if(!match) {
                tvBntp.setText("선택");
                this.bntpCode = "";
            }

        } else if(codeInfoResource.status == Status.ERROR) {
            if(codeInfoResource.errorDetail.code == 911) {
                CommonUtils.goToSessionEndActivity(this, false);
            } else {
                VanLog.log("e", "Error checkBntpValue : " + codeInfoResource.errorDetail);
            }
        }
    }

    private void showDatePicker(View view) {

        // Hides the keyboard, then seeds the picker with the date read from the display text,
        // which is null when the field is empty or unreadable.
        SoftInputUtil.hideKeyboard(getApplication(), getCurrentFocus());

        Date initialDate = DateUtils.StringToDate("yyyy년 MM월 dd일",
                String.valueOf(etCommencementDate.getText()).trim());
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(initialDate,
                (datePicker, year, month, day) -> onDatePicked(datePicker, year, month, day));
        datePickerFragment.show(getSupportFragmentManager(), DatePickerFragment.TAG);
    }

    private void onBackExitConfirmed(Dialog dialog, int which) {
        // Only the positive button leaves, returning RESULT_CANCELED.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Runs the required checks in screen order, then format and character checks. The first
     * failure shows its alert, often focuses the field, and returns false, so later rules are not
     * reached.
     */
    private boolean validateInput() {
        // 레이아웃마다 필드의 설정값(필수 or not)에 따라 처리
        if(isRequiredField("tidNum")) {
            // The TID must be non-empty and confirmed by a lookup whose type matched.
            if(TextUtils.isEmpty(etTid.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_tid_num);
                etTid.requestFocus();
                return false;
            }

            if(!tidChecked) {
                showAlertDialogDefault(R.string.alert_check_tid);
                etTid.requestFocus();
                return false;
            }
        }

        // 사업자등록번호
        if(isRequiredField("bizRegNo")) {
            if(TextUtils.isEmpty(etBizRegNo.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_bizregi_num);
                etBizRegNo.requestFocus();
                return false;
            }

            // With duplicate checks the last result must be AVAILABLE or ALLOWED; without them the
            // large check must have run.
            if(repetitionSupported && !repetitionChecked) {
                showAlertDialogDefault((isFormInstall) ? R.string.alert_check_repetition_install : R.string.alert_check_repetition);
                etBizRegNo.requestFocus();
                return false;
            }

            if(!repetitionSupported && !largeChecked) {
                showAlertDialogDefault(R.string.alert_check_large);
                return false;
            }
        }

        // 법인등록번호
        if(isRequiredField("corpRegNo")) {
            if(TextUtils.isEmpty(etCorpBizRegNo.getText().toString().trim())) {
                // An empty corporate number only blocks a for-profit corporation, kind 40 with
                // "no" selected; a non-profit may leave it out.
                if(bizKind == 40 &&
                        rgNonProfitCorp.getCheckedRadioButtonId() == R.id.rg_non_profit_corp_no) {
                    showAlertDialogDefault(R.string.alert_input_corp_bizregi_num);
                    etCorpBizRegNo.requestFocus();
                    return false;
                }
            }
        }

        // 업체명(사업자명)
        if(isRequiredField("bizNM")) {
            if(TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                // The alert wording depends on whether the place is individual or corporate.
                if(bizKind == 41) {
                    showAlertDialogDefault(R.string.alert_input_bizregi_company_name);
                } else {
                    showAlertDialogDefault(R.string.alert_input_bizregi_corp_name);
                }
                etCompanyName.requestFocus();
                return false;
            }
        }

        if(isRequiredField("rprvNM")) {
            if(TextUtils.isEmpty(etOwnerName.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_bizregi_owner_name);
                etOwnerName.requestFocus();
                return false;
            }
        }

        if(isRequiredField("commDate")) {
            if(TextUtils.isEmpty(etCommencementDate.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_commencement_date);
                etCommencementDate.requestFocus();
                return false;
            }
        }

        if(isRequiredField("frcAddr")) {
            // 사업장 소재지 (우편, 기본) 존재 체크
            if(TextUtils.isEmpty(etBizregiAddressBase.getText().toString().trim()) ||
                    TextUtils.isEmpty(etBizregiAddressPostcode.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_bizregi_address);
                return false;
            }
        }

        if(isRequiredField("headAddr")) {
            // 본점 소재지 (우편, 기본) 존재 체크
            if(TextUtils.isEmpty(etHeadOfficeBase.getText().toString().trim()) ||
                    TextUtils.isEmpty(etHeadOfficePostcode.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_bizregi_head_address);
                return false;
            }
        }

        if(isRequiredField("bizAddr")) {
            // 영업장 소재지 (기본, 상세) 존재 체크 (우편번호X)
            if(TextUtils.isEmpty(etBiznessBase.getText().toString().trim()) ||
                    TextUtils.isEmpty(etBiznessDetail.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_input_bizregi_bizness_address);
                return false;
            }
        }

        if(isRequiredField("bsts")) {
            // The placeholder text means no category or item was chosen.
            if(tvBsts.getText().toString().trim().equalsIgnoreCase("선택")) {
                showAlertDialogDefault(R.string.alert_input_biztype);
                return false;
            }
        }
        if(isRequiredField("bntp")) {
            if(tvBntp.getText().toString().trim().equalsIgnoreCase("선택")) {
                showAlertDialogDefault(R.string.alert_input_bizitem);
                return false;
            }
        }
        if(isRequiredField("tax")) {
            // -1 is what RadioGroup returns when no button is selected.
            if(rgTaxAppliedTo.getCheckedRadioButtonId() == -1) {
                showAlertDialogDefault(R.string.alert_input_Is_tax_applied);
                return false;
            }
        }
        if(isRequiredField("majorFrc")) {
            if(rgLargeAffiliate.getCheckedRadioButtonId() == -1) {
                showAlertDialogDefault(R.string.alert_input_is_larg);
                return false;
            }
        }

        // 이하 형식 체크
        if(!TextUtils.isEmpty(etBizRegNo.getText().toString().trim())) {
            // Format rules apply to any non-empty value, even when the field is optional.
            if(!ValidationUtils.isBusinessRegistrationNo(etBizRegNo.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_wrong_regi_num);
                etBizRegNo.requestFocus();
                return false;
            }
        }

        if(!TextUtils.isEmpty(etCorpBizRegNo.getText().toString().trim()) &&
                bizKind == 40) {
            if (!ValidationUtils.isCorporationRegistrationNo(etCorpBizRegNo.getText().toString().trim())) {
                showAlertDialogDefault(R.string.alert_wrong_regi_corp_num);
                etCorpBizRegNo.requestFocus();
                return false;
            }
        }

        if(!TextUtils.isEmpty(etCommencementDate.getText().toString().trim())) {
            if(!DateUtils.isFormattedDate("yyyy년 MM월 dd일",
                    etCommencementDate.getText().toString().trim())) {
                // A date not yet in the display format is reformatted here. An unreadable date
                // stops validation, and a reformatted one goes on to the checks below.
                if (parseDateField(etCommencementDate)) return false;
            }
        }

        // Character checks on the owner name and the three detail fields run whatever the config
        // says.
        if(ValidationUtils.hasInvalidCharacterInBiz(etOwnerName.getText().toString().trim())) {
            showAlertDialogDefault(R.string.alert_special_char_bizregi_owner_name);
            etOwnerName.requestFocus();
            return false;
        }

        if(ValidationUtils.hasInvalidCharacterInBizAddress(etBizregiAddressDetail.getText().toString().trim())) {
            showAlertDialogDefault(R.string.alert_special_char_bizregi_address);
            return false;
        }

        if(ValidationUtils.hasInvalidCharacterInBizAddress(etHeadOfficeDetail.getText().toString().trim())) {
            showAlertDialogDefault(R.string.alert_special_char_bizregi_head_address);
            return false;
        }

        if(ValidationUtils.hasInvalidCharacterInBizAddress(etBiznessDetail.getText().toString().trim())) {
            showAlertDialogDefault(R.string.alert_special_char_bizregi_bizness_address);
            return false;
        }

        return true;
    }

    private boolean isRequiredField(String fieldName) {
        // A missing map or missing key makes the field optional.
        return bizResultConfigMap != null && bizResultConfigMap.containsKey(fieldName) && bizResultConfigMap.get(fieldName);
    }

    private void onNonProfitChanged(RadioGroup radioGroup, int checkedId) {
        // "Yes" fills the placeholder number and drops the required marker; "no" empties the field
        // and restores the marker, discarding whatever was typed.
        if (checkedId == R.id.rg_non_profit_corp_yes) {
            etCorpBizRegNo.setText(R.string.non_profit_corp_biz_num);
            ((TextView)findViewById(R.id.tv_corp_biz_regi_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            etCorpBizRegNo.setText("");
            ((TextView)findViewById(R.id.tv_corp_biz_regi_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_tag_important, 0);
        }
    }

    private void showAlreadyRegisteredDialog(int msgId) {
        // The positive label depends on allowEvenIfRepetition but that button only closes the
        // dialog; the negative button goes through onTidExitConfirmed and cancels the application.
        AlertDialog ad = AlertDialog.newInstance(R.string.confirm,
                msgId,
                allowEvenIfRepetition  ? R.string.keep_going : R.string.re_input,
                R.string.cancle_application,
                (dialog, which) -> onTidExitConfirmed(dialog, which)
        );
        ad.show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void showMessageDialog(String msg) {
        AlertDialog ad = AlertDialog.newInstance(R.string.confirm,
                msg,
                R.string.re_input,
                R.string.cancle_application,
                (dialog, which) -> onMsgDialogExit(dialog, which)
        );
        ad.show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void onTidExitConfirmed(Dialog dialog, int which) {
        // Only the negative button ends the screen with RESULT_CANCELED.
        if(which == DialogInterface.BUTTON_NEGATIVE) { // 접수 종료
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onMsgDialogExit(Dialog dialog, int which) {
        if(which == DialogInterface.BUTTON_NEGATIVE) { // 접수 종료
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onCancelExitConfirmed(Dialog dialog, int which) {
        // Only the positive button of the cancel dialog leaves, returning RESULT_CANCELED.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void initBizRegImgFragment() {
        // Looks the fragment up by tag first so a recreated activity keeps the restored one
        // instead of adding a second copy.
        imgFragment = (BizRegiResultImgFragment) getSupportFragmentManager().findFragmentByTag("fragment_biz_img");

        if (imgFragment == null) {
            imgFragment = BizRegiResultImgFragment.newInstance(applicationKey, fromRecognize);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.biz_regi_result_img_frame, imgFragment, "fragment_biz_img")
                    .commit();
        }
    }

    private void saveResultImage() {
        // The image is saved before the text; a failed image save hides progress, shows a toast
        // and stays, so no text is written.
        LiveData<Boolean> liveData = imgFragment.saveBizResultImage();
        liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean saveImageResult) {
                liveData.removeObserver(this);
                // The observer removes itself on the first value, so one save attempt leads to at
                // most one text save.
                if (saveImageResult) {
                    saveBizRegInfo();
                } else {
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(), "사업자등록증 결과 Image 저장실패", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showVanRepetitionMessage(int bizNumRepetitionCheckResult, String vanMsg) {
        // 중복 여부에 따라서 안내 문구 조정
        int tvMessageId = R.string.msg_already_registered_num;

        // Same message choice as showRepetitionResult, but the VAN message is added on the next
        // line.
        if(bizNumRepetitionCheckResult == REPETITION_AVAILABLE) {
            tvMessageId = (isFormInstall) ? R.string.msg_available_regi_num_install : R.string.msg_available_regi_num;
        } else if(bizNumRepetitionCheckResult == REPETITION_GUIDE) {
            tvMessageId = (isFormInstall) ? R.string.guide_check_biz_install : R.string.guide_check_reginum_and_large;
        } else if(bizNumRepetitionCheckResult == REPETITION_FAILED) {
            tvMessageId = R.string.alert_check_regi_num_failed;
        } else if(bizNumRepetitionCheckResult != REPETITION_REGISTERED && bizNumRepetitionCheckResult != REPETITION_ALLOWED) {
            tvMessageId = -1;
        }

        // 안내 문구 뒤에 VAN 메시지 표시
        String checkResultStr = getResources().getString(tvMessageId);
        tvCheckBizNumRepetition.setText(checkResultStr + "\n" + vanMsg);

        repetitionChecked = (bizNumRepetitionCheckResult == REPETITION_AVAILABLE || bizNumRepetitionCheckResult == REPETITION_ALLOWED);
    }

    private void showRepetitionResult(@CheckTypeAnnotation int bizNumRepetitionCheckResult) {
        Log.i(LOG_TAG, "### handleRepetitionCheckResult :: " + bizNumRepetitionCheckResult);

        // 중복 여부에 따라서 안내 문구 조정
        int tvMessageId = R.string.msg_already_registered_num;

        // REGISTERED and ALLOWED keep the already-registered default text. Example: FAILED shows
        // the failure text and leaves repetitionChecked false.
        if(bizNumRepetitionCheckResult == REPETITION_AVAILABLE) {
            tvMessageId = (isFormInstall) ? R.string.msg_available_regi_num_install : R.string.msg_available_regi_num;
        } else if(bizNumRepetitionCheckResult == REPETITION_GUIDE) {
            tvMessageId = (isFormInstall) ? R.string.guide_check_biz_install : R.string.guide_check_reginum_and_large;
        } else if(bizNumRepetitionCheckResult == REPETITION_FAILED) {
            tvMessageId = R.string.alert_check_regi_num_failed;
        } else if(bizNumRepetitionCheckResult != REPETITION_REGISTERED && bizNumRepetitionCheckResult != REPETITION_ALLOWED) {
            tvMessageId = -1;
        }

        String checkResultStr = getResources().getString(tvMessageId);
        tvCheckBizNumRepetition.setText(checkResultStr + "\n");

        // 중복 검사
        repetitionChecked = (bizNumRepetitionCheckResult == REPETITION_AVAILABLE || bizNumRepetitionCheckResult == REPETITION_ALLOWED);
    }

    private void setLargeCheckState(boolean isChecked) {
        // The message only changes when duplicate checks are off, since otherwise this shared
        // TextView holds the duplicate-check result.
        if(!repetitionSupported) {
            if(isChecked) {
                tvCheckBizNumRepetition.setText(R.string.msg_check_large_biz_complete);
            } else {
                tvCheckBizNumRepetition.setText(R.string.guide_check_large);
            }
        }

        // Radio buttons are disabled while a large-merchant result stands and enabled when it is
        // cleared, so a server result cannot be changed by hand.
        for(int i = 0; i < rgLargeAffiliate.getChildCount(); i++) {
            rgLargeAffiliate.getChildAt(i).setEnabled(!isChecked);
        }
    }

    private void fillFromApplRegInfo(ApplRegInfo applRegInfo) {

        // Fills from the TID lookup; the corporate number is only taken for type "2", and the
        // business address fields are not filled.
        etBizRegNo.setText(applRegInfo.getEprNo());
        if(applRegInfo.getRpregType().equalsIgnoreCase("2")) {
            etCorpBizRegNo.setText(applRegInfo.getRpreIdNo());
        }
        etCompanyName.setText(applRegInfo.getBsnsNm());
        etOwnerName.setText(applRegInfo.getRprvNm());

        // The opening date arrives as yyyyMMdd and is shown in the display pattern; an unreadable
        // value leaves the field as it was.
        Date commencementDate = DateUtils.StringToDate("yyyyMMdd", applRegInfo.getOpenDate());
        if(commencementDate != null) {
            etCommencementDate.setText(DateUtils.DateToString(commencementDate, "yyyy년 MM월 dd일"));
        }

        etBizregiAddressPostcode.setText(applRegInfo.getFrcZipcode());
        etBizregiAddressBase.setText(applRegInfo.getFrcAddr());
        etBizregiAddressDetail.setText(applRegInfo.getFrcAddrDetail());
        etHeadOfficePostcode.setText(applRegInfo.getHeadZipcode());
        etHeadOfficeBase.setText(applRegInfo.getHeadAddr());
        etHeadOfficeDetail.setText(applRegInfo.getHeadAddrDetail());

        String bsts_bntp = applRegInfo.getBstsNm();
        // The category name is used when it is exactly four characters, else the item name; a
        // four-character value splits 2+2 into first and second level codes, e.g. "1234" gives
        // "12" and "34", matched by code. Any other length leaves the labels.
        if(bsts_bntp.length() != 4) {
            bsts_bntp = applRegInfo.getBntpNm();
        }
        if(bsts_bntp.length() == 4) {
            loadBstsBntpCodes(bsts_bntp.substring(0, 2), bsts_bntp.substring(2), INPUT_TYPE_APPL_RESULT);
        }

        // "Y" in any case selects taxed; any other value selects not taxed.
        rgTaxAppliedTo.check(
                applRegInfo.getTaxYn().equalsIgnoreCase("Y") ? R.id.rg_tax_true : R.id.rg_tax_false);
        // The tax id is kept in a hidden field so saveBizRegInfo can store it with the rest.
        hiddenFieldTaxId.setText(applRegInfo.getTaxIdx());
    }


    private void saveBizRegInfo() {
        BizRegEntity bizRegInfo = new BizRegEntity();
        // Builds the record from the trimmed screen values plus the state fields bizKind, bstsCode
        // and bntpCode.
        bizRegInfo.setBizKind(this.bizKind);
        bizRegInfo.setBizRegNo(etBizRegNo.getText().toString().trim());
        // A non-profit with an empty number stores the placeholder number.
        if(this.rgNonProfitCorp.getCheckedRadioButtonId() == R.id.rg_non_profit_corp_yes && TextUtils.isEmpty(etCorpBizRegNo.getText().toString().trim())) {
            bizRegInfo.setCoRegNo(getString(R.string.non_profit_corp_biz_num));
        } else {
            bizRegInfo.setCoRegNo(etCorpBizRegNo.getText().toString().trim());
        }
        bizRegInfo.setNonProfitCorp((this.rgNonProfitCorp.getCheckedRadioButtonId() == R.id.rg_non_profit_corp_yes));
        bizRegInfo.setBizNm(etCompanyName.getText().toString().trim());
        bizRegInfo.setRprvName(etOwnerName.getText().toString().trim());
        // Parsed from the display pattern; null when the field is empty or unreadable.
        bizRegInfo.setCommencementDate(DateUtils.StringToDate("yyyy년 MM월 dd일", String.valueOf(etCommencementDate.getText()).trim()));
        bizRegInfo.setFrcAddressPostNo(etBizregiAddressPostcode.getText().toString().trim());
        bizRegInfo.setFrcAddressBase(etBizregiAddressBase.getText().toString().trim());
        bizRegInfo.setFrcAddressDetail(etBizregiAddressDetail.getText().toString().trim());
        bizRegInfo.setHeadAddressPostNo(etHeadOfficePostcode.getText().toString().trim());
        bizRegInfo.setHeadAddressBase(etHeadOfficeBase.getText().toString().trim());
        bizRegInfo.setHeadAddressDetail(etHeadOfficeDetail.getText().toString().trim());
        bizRegInfo.setBusinessAddressPostNo(etBiznessPostcode.getText().toString().trim());
        bizRegInfo.setBusinessAddressBase(etBiznessBase.getText().toString().trim());
        bizRegInfo.setBusinessAddressDetail(etBiznessDetail.getText().toString().trim());
        bizRegInfo.setTax((rgTaxAppliedTo.getCheckedRadioButtonId() == R.id.rg_tax_true) ? true : false);
        bizRegInfo.setMajorFrc(rgLargeAffiliate.getCheckedRadioButtonId() == R.id.rg_large_true);

        // Each label and code is stored as a one-element list; a placeholder label is stored as it
        // is shown.
        ArrayList<String> bstsNmList = new ArrayList<>();
        bstsNmList.add(tvBsts.getText().toString().trim());
        bizRegInfo.setBstsNmList(bstsNmList);

        ArrayList<String> bntpNmList = new ArrayList<>();
        bntpNmList.add(tvBntp.getText().toString().trim());
        bizRegInfo.setBntpNmList(bntpNmList);

        ArrayList<String> bstsCodeList = new ArrayList<>();
        bstsCodeList.add(this.bstsCode);
        bizRegInfo.setBstsCodeList(bstsCodeList);

        ArrayList<String> bntpCodeList = new ArrayList<>();
        bntpCodeList.add(this.bntpCode);
        bizRegInfo.setBntpCodeList(bntpCodeList);

        bizRegInfo.setTermId(etTid.getText().toString().trim());
        bizRegInfo.setTaxId(hiddenFieldTaxId.getText().toString().trim());
        VanLog.log("i", "saveBizRegInfo_step02 " + "Tid : " + bizRegInfo.getTermId());
        VanLog.log("i", "saveBizRegInfo_step02 " + "TaxId : " + bizRegInfo.getTaxId());

        // The observer removes itself on the first value and hides progress; success returns
        // RESULT_OK, failure shows a toast and keeps the screen open.
        LiveData<Boolean> liveData = viewModel.saveBizRegResultTextData(bizRegInfo);
        liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean saveResult) {
                liveData.removeObserver(this);
                hideProgressDialog();

                if (saveResult) {
                    Intent intent = new Intent();
                    intent.putExtra("recog_type", "00010001");
                    // 호출 시 전달받은 가맹점 유형을 그대로 돌려줌
                    String affiliateType = getIntent().getBundleExtra("intent_ocr_biz_bundle").getString("intent_selected_biz_place_type");
                    // The place type is read again from the launch bundle rather than from the
                    // field.
                    intent.putExtra("intent_affiliate_type", affiliateType);
                    // applRegInfo is present whenever a TID lookup returned data.
                    if(applRegInfo != null) {
                        intent.putExtra("intent_appl_reg_info", applRegInfo);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "사업자등록증 결과 Text 저장실패", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 신청서 정보에 대표자 이메일이 있으면 저장
        if(applRegInfo != null) {
            // The email save is requested right after the text save call, without waiting for its
            // result.
            String rprvEmadr = applRegInfo.getRprvEmadr();
            if(!TextUtils.isEmpty(rprvEmadr)) {
                viewModel.saveEmail(rprvEmadr);
            }
        }
    }

    private void handleLargeFrcResult(Resource<ResponseCheckLargeFrc> responseCheckLargeFrcResource) {
        if (responseCheckLargeFrcResource.status == Status.SUCCESS) {
            ResponseCheckLargeFrc responseCheckLargeFrc = responseCheckLargeFrcResource.data;
            if (responseCheckLargeFrc == null) {
                VanLog.log("e", "대형 가맹점 여부 체크 Error : responseCheckLargeFrcResource is NULL");
                showAlertDialogDefault(R.string.alert_check_large_affiliate_failed);

                // 대형가맹점 판별 실패 시 False 처리
                rgLargeAffiliate.clearCheck();
                setLargeCheckState(false);
            } else {
                VanLog.log("v", "대형 가맹점 여부 체크 완료");
                VanLog.log("d", " responseCheckLargeFrc : " + responseCheckLargeFrc.toString());

                if (responseCheckLargeFrc.isLargeFrc()) {
                    rgLargeAffiliate.check(R.id.rg_large_true);
                } else {
                    rgLargeAffiliate.check(R.id.rg_large_false);
                }

                setLargeCheckState(true);
            }
            hideProgressDialog();

        } else if (responseCheckLargeFrcResource.status == Status.LOADING) {

            VanLog.log("v", "대형 가맹점 여부 체크 Loading");

            // 중복 체크를 지원하지 않는 경우에만 로딩창 표시
            if(!repetitionSupported) {
                showProgressDialog();
            }
        } else { // resource.status = Status.ERROR

            VanLog.log("e", "대형 가맹점 여부 체크 Error : " + responseCheckLargeFrcResource.message);
            showAlertDialogDefault(R.string.alert_check_large_affiliate_failed);

            // 대형가맹점 판별 실패 시 False 처리
            rgLargeAffiliate.clearCheck();
            setLargeCheckState(false);
            hideProgressDialog();
        }
        setLargeChecked(true);
    }

    private void handleRepetitionNetworkError(int code) {

        // Error 911 ends the session without changing the check state; any other code alerts with
        // the code and shows FAILED, which clears repetitionChecked.
        if (code == 911) {
            CommonUtils.goToSessionEndActivity(this, false);
        } else {
            showAlertDialogDefaultUsingStr(getString(R.string.alert_check_regi_num_network_failed) + "\n" + code);
            showRepetitionResult(REPETITION_FAILED);
        }
    }

    private void handleCheckLargeFrcResult(Resource<ResponseCheckLargeFrc> responseCheckLargeFrcResource) {
        // Success sets the radio from the server answer and locks it; null data or ERROR clears
        // the selection, alerts and unlocks.
        if (responseCheckLargeFrcResource.status == Status.SUCCESS) {
            ResponseCheckLargeFrc responseCheckLargeFrc = responseCheckLargeFrcResource.data;

            if (responseCheckLargeFrc == null) {
                VanLog.log("e", "대형 가맹점 여부 체크 Error : responseCheckLargeFrcResource is NULL");
                showAlertDialogDefault(R.string.alert_check_large_affiliate_failed);

                // 대형가맹점 판별 실패 시 False 처리
                rgLargeAffiliate.clearCheck();
                setLargeCheckState(false);
            } else {
                VanLog.log("v", "대형 가맹점 여부 체크 완료");
                VanLog.log("d", " responseCheckLargeFrc : " + responseCheckLargeFrc.toString());

                if (responseCheckLargeFrc.isLargeFrc()) {
                    rgLargeAffiliate.check(R.id.rg_large_true);
                } else {
                    rgLargeAffiliate.check(R.id.rg_large_false);
                }

                setLargeCheckState(true);
            }
            hideProgressDialog();

        } else if (responseCheckLargeFrcResource.status == Status.LOADING) {

            VanLog.log("v", "대형 가맹점 여부 체크 Loading");

            // 중복 체크를 지원하지 않는 경우에만 로딩창 표시
            if(!repetitionSupported) {
                showProgressDialog();
            }
        } else { // resource.status = Status.ERROR

            VanLog.log("e", "대형 가맹점 여부 체크 Error : " + responseCheckLargeFrcResource.message);
            showAlertDialogDefault(R.string.alert_check_large_affiliate_failed);

            // 대형가맹점 판별 실패 시 False 처리
            rgLargeAffiliate.clearCheck();
            setLargeCheckState(false);
            hideProgressDialog();
        }
        // Set after every status this observer receives, including LOADING and ERROR.
        setLargeChecked(true);
    }

    private void verifyPrincipalAndSave() {
        final LiveData<PrincipalAuthEntity> liveData =
                viewModel.getPrincipalIfoToRprvNm();
        liveData.observe(this, new Observer<PrincipalAuthEntity>() {
            @Override
            public void onChanged(@Nullable PrincipalAuthEntity principalAuthEntity) {
                // The observer removes itself first so the comparison and the save run only once
                // per confirm.
                liveData.removeObserver(this);

                // 인증 유형 1(휴대폰 인증), 3(신분증)인 경우 대표자명 비교
                if (principalAuthEntity.getAuthType() == 1 ||
                        principalAuthEntity.getAuthType() == 3) {
                    String authRprvName = etOwnerName.getText().toString().trim();

                    String principalName = "";
                    if (principalAuthEntity.getAuthType() == 1) {
                        principalName = principalAuthEntity.getPhoneAuthResult().getName();
                    } else if (principalAuthEntity.getAuthType() == 3) {
                        principalName = principalAuthEntity.getIdCardEntity().getName_id();
                    }
                    String showMesssage = getString(R.string.alert_rprv_nm_not_equal)
                            + "\n" + getString(R.string.rprv_nm_by_identification_auth) + principalName;
                    if (principalAuthEntity.getAuthType() == 1) {
                        showMesssage += "("+principalAuthEntity.getPhoneAuthResult().getMobileNo()+")";
                    }
                    showMesssage += "\n" + getString(R.string.rprv_nm_by_biz_regi) + authRprvName;

                    if (principalName.equalsIgnoreCase(authRprvName)) {
                        showProgressDialog();
                        saveResultImage();
                    } else {
                        showAlertDialogDefaultUsingStr(showMesssage);
                    }

                } else {
                    showProgressDialog();
                    saveResultImage();
                }
            }
        });
    }

    private boolean validateCheckLargeFrc() {
        // Only a format check; it gates both the duplicate-number and large-merchant requests.
        if(!ValidationUtils.isBusinessRegistrationNo(etBizRegNo.getText().toString().trim())) {
            showAlertDialogDefault(R.string.alert_wrong_regi_num);
            return false;
        }
        return true;
    }

    private void updateRequiredIndicators() {
        // Only removes the right-hand drawable from optional labels; it adds none.
        if (!isRequiredField("tidNum")) ((TextView)findViewById(R.id.tv_tid_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("bizRegNo")) ((TextView)findViewById(R.id.tv_biz_regi_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("corpRegNo")) ((TextView)findViewById(R.id.tv_corp_biz_regi_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("bizNM")) ((TextView)findViewById(R.id.tv_bizregi_comp_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("rprvNM")) ((TextView)findViewById(R.id.tv_owner_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("commDate")) ((TextView)findViewById(R.id.tv_commencement_date)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("frcAddr")) ((TextView)findViewById(R.id.tv_bizregi_address)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("headAddr")) ((TextView)findViewById(R.id.tv_biz_head_office)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("bizAddr")) ((TextView)findViewById(R.id.tv_bizness_address)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("bsts")) ((TextView)findViewById(R.id.tv_biz_type)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("bntp")) ((TextView)findViewById(R.id.tv_biz_item)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("tax")) ((TextView)findViewById(R.id.tv_bizregi_is_tax_applied_to)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!isRequiredField("majorFrc")) ((TextView)findViewById(R.id.tv_bizregi_is_large_affiliate)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void initTidSection() {
        // Set before the non-profit listener exists, so it does not clear the corporate number;
        // the "선택" placeholders are what validateInput and the code matching treat as unselected.
        rgNonProfitCorp.check(R.id.rg_non_profit_corp_no); // 비영리법인 아님 기본 선택
        tvBsts.setText("선택");
        tvBntp.setText("선택");

        // In correction mode the TID section is shown and the checkbox row hidden, so the TID
        // cannot be turned off.
        onTidSwitchChanged(isApplicationTypeCorrection);  // 접수 유형 수정일 경우 Tid 섹션 표시
        checkGetApplicationInfo.setChecked(isApplicationTypeCorrection);
        lyGetApplicationInfo.setVisibility(
                (isApplicationTypeCorrection) ? View.GONE : View.VISIBLE);
    }

    private void onTidSwitchChanged(boolean isChecked) {
        setTidSectionVisible(isChecked);
    }

    private void setTidSectionVisible(boolean isChecked) {
        // 설치 여부와 Tid 입력 여부에 따라 중복검사 지원 여부 결정
        Log.i(LOG_TAG, "### showTidInputAndEssential() ###");
        // Example: outside install mode with TID on, repetitionSupported becomes false and the
        // button offers only the large check; in install mode with TID on it becomes true.
        repetitionSupported = isFormInstall ? isChecked : !isChecked;

        lyTidNum.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
        btnCheckBizNumRepetitionAndLarge.setText(
                isFormInstall ? R.string.check_biz_install :
                        repetitionSupported ? R.string.check_biz_num_repetition_and_large : R.string.check_biz_large);

        // Writes the TID requirement into the shared config map, then updates the TID marker from
        // it.
        bizResultConfigMap.put(VansConstants.BIZ_RESULT_ITEM_CONFIG_KEY_TID, isChecked);
        if (isRequiredField("tidNum")) ((TextView)findViewById(R.id.tv_tid_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_tag_important, 0); // 필수표시
        else ((TextView)findViewById(R.id.tv_tid_num)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // 필수표시
    }

    private void openCodeSearch() {
        // Implicit intent for this app's own code-search URI, with the current labels as defaults;
        // its result returns under request code 4354.
        String uriStartCodeSearch = getPackageName() + "://code-search";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStartCodeSearch));
        intent.putExtra("extra_ods_code_search_value", "");
        intent.putExtra("intent_default_bsts", tvBsts.getText().toString().trim());
        intent.putExtra("intent_default_bntp", tvBntp.getText().toString().trim());
        startActivityForResult(intent, 4354);
    }

    private void onTidCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        onTidSwitchChanged(isChecked);
    }

    private void addressSearch(int titleResId, String stringToSearch, int requestCode) {
        Intent intent = new Intent(getBaseContext(),
                AddressSearchDialog.class);
        intent.putExtra("intent_address_title", titleResId);
        intent.putExtra("intent_address_to_search", stringToSearch);

        // The title resource and search text travel as extras; the chosen address returns under
        // requestCode.
        this.startActivityForResult(intent, requestCode); // -> onActivityResult();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once.
        showCancelAlertDialog((dialog, which) -> onBackExitConfirmed(dialog, which));
    }

    @Override
    public void onClick(View view) {
        // Logs the resource name of the clicked view's id.
        Log.i(LOG_TAG, "### onClick Id :: " + view.getResources().getResourceName(view.getId()));

        switch (view.getId()) {
            case R.id.btn_tid_check:
                // The lookup only runs with a non-empty TID.
                if(TextUtils.isEmpty(etTid.getText().toString().trim())) {
                    showAlertDialogDefault(R.string.alert_input_tid);
                    break;
                }
                // Tid로 신청서정보 조회
                requestApplRegInfo();
                break;

            case R.id.btn_check_biz_num_repetition_and_large:
                // The number's format is checked before any server request is sent.
                if(validateCheckLargeFrc()) {
                    checkBizNumRepetition();
                }
                break;

            case R.id.btn_retake:
                Intent intent = new Intent();
                intent.putExtra("recog_type", "00010001");
                // Returns result code 16 with the recognition type and finishes without saving
                // anything.
                setResult(16, intent);
                finish();
                break;

            case R.id.btn_cancel:
                showCancelAlertDialog((dialog, which) -> onCancelExitConfirmed(dialog, which));
                break;

            case R.id.btn_confirm:
                // Validation must pass before the name comparison and save chain starts.
                if(validateInput()) {  // 필수 값 입력 여부 체크
                    verifyPrincipalAndSave();
                }
                break;

            case R.id.btn_biz_head_office_search:
                // When the base field is empty and the recognizer singleton holds a result, its
                // address becomes the query; otherwise base and detail joined by a space are used.
                BizRegiRecognizeResult result = RecognizeResult.getInstance().getBizRegiRecognizeResult();

                String searchTextHeadOffice = (TextUtils.isEmpty(etHeadOfficeBase.getText().toString().trim()) && result != null)
                        ? result.getAddress() : (etHeadOfficeBase.getText().toString().trim() + " " + etHeadOfficeDetail.getText().toString().trim());
                addressSearch(R.string.dialog_address_search_title_head, searchTextHeadOffice, ADDRESS_REQUEST_HEAD);
                break;

            case R.id.btn_bizness_address_search:
                result = RecognizeResult.getInstance().getBizRegiRecognizeResult();

                String searchTextBizOffice = (TextUtils.isEmpty(etBiznessBase.getText().toString().trim()) && result != null) ?
                        result.getAddress() : (etBiznessBase.getText().toString().trim() + " " + etBiznessDetail.getText().toString().trim());
                addressSearch(R.string.dialog_address_search_title_biz, searchTextBizOffice, ADDRESS_REQUEST_BIZ);
                break;

            case R.id.btn_bizregi_address_search:
                result = RecognizeResult.getInstance().getBizRegiRecognizeResult();

                String searchTextFrc = (TextUtils.isEmpty(etBizregiAddressBase.getText().toString().trim()) && result != null)
                        ? result.getAddress() : etBizregiAddressBase.getText().toString().trim() + " " + etBizregiAddressDetail.getText().toString().trim();
                addressSearch(R.string.dialog_address_search_title_frc, searchTextFrc, ADDRESS_REQUEST_FRC);
                break;
        }
    }
}
