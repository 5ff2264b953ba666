/*
 * Collects a business registration document image and an email address for an affiliate
 * application, and reports to the base fragment whether both are complete. View creation seeds one
 * essential document item, binds the list adapter and the email inputs, then starts observers for
 * the stored email, the attached images and the principal auth, which supplies bizPlaceType.
 * Tapping a document item looks up its stored image, may ask before re-registering, then opens the
 * camera preview (request 100) or the result screen (101, 102, 103); onActivityResult branches on
 * these codes to save images, forward registration info and refresh. Each refresh and each email
 * save ends in checkTabComplete, which combines the essential-image state with the stored email
 * completion flag. bizRegiChecked and bizRecogFailedCount survive recreation through the saved
 * instance state.
 */
package com.lanvonor.ods.ui.application.registerdoc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quariro.mobile.data.RecognizeResult;
import com.lanvonor.ods.R;
import com.lanvonor.ods.config.AffiliateInfoCheckConfig;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationActivity;
import com.lanvonor.ods.ui.application.NewAffiliateBaseFragment;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.application.identification.IdentificationViewModel;
import com.lanvonor.ods.ui.application.registerdoc.data.RegiDocItem;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialogThreeBtn;
import com.lanvonor.ods.ui.base.view.EditTextWithClear;
import com.lanvonor.ods.ui.base.view.VansEditText;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.ui.ocr.OCRBizRegResultActivity;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.utils.CommonUtils;
import com.ml.util.SoftInputUtil;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.List;

public class AffiliateInfoCheckFragment extends NewAffiliateBaseFragment implements RegiDocRvAdapter.OnRegiDocItemClickListener {
    /**
     * Saved-state keys; onActivityCreated reads the same text as literals, so the two places must
     * keep identical strings.
     */
    private static final String stateKeyBizChecked = "state_is_bizregi_checked";
    private static final String stateKeyBizRecogFailedCount = "state_biz_recog_failed_count";

    private EditTextWithClear emailFrontEdit;
    private EditTextWithClear emailBackEdit;
    private Spinner emailDomainSpinner;
    private TextView emailGuideText;

    private RecyclerView regiDocRecyclerView;
    private RegiDocRvAdapter regiDocAdapter;

    private IdentificationViewModel identificationViewModel;
    private RegiDocViewModel regiDocViewModel;
    private AffiliateInfoCheckConfig checkConfig;

    /**
     * Document items shown in the list; the same list instance is handed to the adapter and also
     * changed in onBizKindChanged and read by checkTabComplete.
     */
    private ArrayList<RegiDocItem> regiDocItems;
    /**
     * Set only in onPrincipalAuthLoaded, so it stays null until principal auth loads with data;
     * read by checkBizKindAndStart and sent to the result screen.
     */
    private String bizPlaceType;
    /**
     * True when the stored attachments include an image of type "00010001"; recomputed on each
     * refreshRegiDocImages and used to pick the re-register dialog and the isRecognized flag for
     * direct input.
     */
    private boolean bizRegiChecked;
    /**
     * Reset to 0 on a RESULT_OK from request 100 or 101, raised by onRecogFailed, and passed to
     * every camera preview launch.
     */
    private int bizRecogFailedCount;
    /**
     * Set in onViewCreated and cleared after the first successful completion check, so
     * onFirstLoadFinish runs once per view creation.
     */
    private boolean firstLoad;

    /**
     * Shared by both email fields; only the Done action is handled.
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEmailEditorAction(v, actionId, event);

    /**
     * Leaving an email field with Back drops focus and the keyboard on both fields and still
     * validates, so the typed address is saved either way.
     */
    private VansEditText.OnBackPressListener backPressListener = new VansEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            emailFrontEdit.clearFocus();
            emailBackEdit.clearFocus();
            SoftInputUtil.hideKeyboard(getContext(), emailFrontEdit);
            SoftInputUtil.hideKeyboard(getContext(), emailBackEdit);
            validateEmail();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_affiliate_info_check, container, false);
    }

    @Override
    protected void onCreateViewModel(String applicationKey) {
        // Scoped to this fragment, so image data is per fragment instance.
        regiDocViewModel = ViewModelProviders.of(this).get(RegiDocViewModel.class);
        regiDocViewModel.init(applicationKey);

        // Scoped to the activity, so the email and principal auth data are shared with any other
        // fragment of the same activity that asks for this view model.
        identificationViewModel = ViewModelProviders.of(getActivity()).get(IdentificationViewModel.class);
        identificationViewModel.init(applicationKey);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the base config to be an AffiliateInfoCheckConfig; any other type makes this
        // cast throw.
        checkConfig = (AffiliateInfoCheckConfig) mConfig;

        // 사업자등록증 등록 이미지 리스트 생성
        regiDocItems = new ArrayList<>();
        // One essential item with an empty path; checkTabComplete treats an empty path as missing,
        // so the tab starts incomplete.
        RegiDocItem regiDocItem = new RegiDocItem();
        regiDocItem.docType = "00010001";
        regiDocItem.docImageFilePath = "";
        regiDocItem.isEssential = true;
        regiDocItems.add(regiDocItem);

        // Views and the adapter must exist before the observers start, because their callbacks
        // write to them; firstLoad is set before the first refresh so that refresh's completion
        // check reaches onFirstLoadFinish.
        initViews(view);
        firstLoad = true;
        observeEmailAuth();
        refreshRegiDocImages();
        observePrincipalAuth();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            bizRegiChecked = savedInstanceState.getBoolean("state_is_bizregi_checked");
            bizRecogFailedCount = savedInstanceState.getInt("state_biz_recog_failed_count");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so both values are in the bundle that onActivityCreated reads back.
        outState.putBoolean(stateKeyBizChecked, bizRegiChecked);
        outState.putInt(stateKeyBizRecogFailedCount, bizRecogFailedCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VanLog.log("v", "requestCode = " + requestCode + "resultCode = " + resultCode);
        // Request 100 is the camera preview; -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED,
        // the other listed codes each get their own dialog or alert, and any unlisted code counts
        // as a failed recognition.
        if (requestCode == 100) {
            if (resultCode == -1) {
                bizRecogFailedCount = 0;
                handleRecogResult(data, false);
            } else if (resultCode == 17) {
                showRecogFailContinuousDialog(data);
            } else if (resultCode == 0) {
                VanLog.log("v", "Recog Cancel");
            } else if (resultCode == -1979019264) {
                VanLog.log("e", "Err, ERR_CODE_TAKE_PICTURE_FAILED ");
                showAlert(R.string.alert_take_picture_failed);
            } else if (resultCode == -3) {
                VanLog.log("e", "Err, LICENSE_RECOGNITION_TYPE_FAIL ");
                showAlert(R.string.alert_license_recognition_type_failed);
            } else {
                onRecogFailed(R.string.alert_ocr_failed);
            }

        } else if (requestCode == 101) {
            if (data != null) {
                data.getStringExtra("recog_type");
            }

            // Request 101 is the result screen opened after recognition: OK resets the failure
            // count and forwards registration info, 16 retakes the photo, and recognition data is
            // cleared after every branch.
            if (resultCode == -1) {
                bizRecogFailedCount = 0;
                applyRegInfo(data);
                refreshRegiDocImages();
            } else if (resultCode == 0) {
                // on Recog Cancel
            } else if (resultCode == 16) {
                startCameraPreview("00010001");
            }
            RecognizeResult.getInstance().cleanRecogData();

        } else if (requestCode == 102 || requestCode == 103) {
            if (resultCode == -1) {
                applyRegInfo(data);
                refreshRegiDocImages();
            } else if (resultCode == 16) {
                startCameraPreview("00010001");
            }
        }
    }

    /**
     * A "00010001" result from the camera goes through the business kind check, while from direct
     * input it opens the result screen at once; any other document type is saved directly as an
     * attachment image.
     */
    private void handleRecogResult(Intent data, boolean isFromDirectInput) {
        if (data != null) {
            String docCd = data.getStringExtra("recog_type");

            if (docCd.equalsIgnoreCase("00010001")) {
                if (isFromDirectInput) {
                    startBizRegResultActivity(101, true);
                } else {
                    checkBizKindAndStart();
                }
            } else {
                saveRecogImage(docCd);
            }
        } else {
            VanLog.log("e", "Intent data is Null");
        }
    }

    /**
     * Saves the recognized image for the given type; the observer removes itself on the first
     * emission, clears recognition data, and on success rechecks completion and reloads the
     * images.
     */
    private void saveRecogImage(String docCd) {
        RecognizeResult recogRes = RecognizeResult.getInstance();
        if (recogRes != null) {
            LiveData<Boolean> liveData = regiDocViewModel.saveAttachImgFileInfo(
                    docCd, recogRes.getRecogResultImage(false), false);
            liveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean success) {
                    liveData.removeObserver(this);
                    RecognizeResult.getInstance().cleanRecogData();
                    if (success) {
                        checkTabComplete();
                        refreshRegiDocImages();
                    } else {
                        showAlert(R.string.alert_save_attach_img_failed);
                    }
                }
            });
        }
    }

    /**
     * Both item clicks route to the three-argument saveRecogImage, which differs only in the
     * record type string.
     */
    @Override
    public void onRegiDocItemClick(int position, String docType) {
        saveRecogImage("REGISTER_USING_RECOG", position, docType);
    }

    @Override
    public void onRegiDocItemDirectInputClick(int position, String docType) {
        saveRecogImage("REGISTER_DIRECT_INPUT", position, docType);
    }

    @Override
    protected void onTempSave(boolean isComplete) {
        if (isComplete)
            notifyCompleteSaveTempData(true);
    }

    @Override
    protected boolean onTempClear() {
        return super.onTempClear();
    }

    /**
     * Returns true at once while the delete runs; when it finishes, every "00010001" item loses
     * its path and the images are reloaded, so completion drops back to false.
     */
    @Override
    protected boolean onBizKindChanged() {
        LiveData<Boolean> liveData = regiDocViewModel.deleteBizRegInfoAndImage();
        liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                liveData.removeObserver(this);
                for (RegiDocItem regiDocItem : regiDocItems) {
                    if (regiDocItem.docType.equals("00010001")) {
                        regiDocItem.docImageFilePath = "";
                    }
                }
                refreshRegiDocImages();
            }
        });
        return true;
    }

    private boolean hasEssentialDoc() {
        for (RegiDocItem item : regiDocItems) {
            if (item.isEssential) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only kind 40 with place type "C" or kind 41 with place type "I" matches; for example place
     * type "I" with kind 40 fails and the dialog names the individual string, while any other
     * place type names the corp string.
     */
    private void checkBizKindAndStart() {
        int recogResKind = RecognizeResult.getInstance().getRecogType();

        // 인식된 사업자 종류(40, 41)가 선택한 사업장 구분과 맞는지 확인
        boolean matched = (recogResKind == 40 || recogResKind == 41)
                && ((bizPlaceType.equalsIgnoreCase("C") && recogResKind == 40)
                || (bizPlaceType.equalsIgnoreCase("I") && recogResKind == 41));

        if (matched) {
            startBizRegResultActivity(101, true);
        } else {
            showBizKindMismatchDialog(
                    (getString(bizPlaceType.equalsIgnoreCase("I") ? R.string.individual : R.string.corp)));
        }
    }

    private void initViews(View view) {
        regiDocRecyclerView = view.findViewById(R.id.rv_regi_doc_list);

        regiDocAdapter = new RegiDocRvAdapter(getContext(), regiDocItems, R.layout.item_regist_doc);
        regiDocAdapter.setOnRegiDocItemClickListener(this);

        regiDocRecyclerView.setAdapter(regiDocAdapter);
        // A grid with span count 1 lays the items out in a single column.
        regiDocRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        regiDocRecyclerView.addItemDecoration(new RegiDocSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.regi_doc_ly_marginTop_between)));
        regiDocRecyclerView.setHasFixedSize(true);

        // 사업자등록증 가이드 설정
        TextView mTextView01 = view.findViewById(R.id.tv_picture_bizregi_guide_01);
        TextView mTextView02 = view.findViewById(R.id.tv_picture_bizregi_guide_02);
        TextView mTextView03 = view.findViewById(R.id.tv_picture_bizregi_guide_03);
        TextView mTextView04 = view.findViewById(R.id.tv_picture_bizregi_guide_04);
        TextView mTextView05 = view.findViewById(R.id.tv_picture_bizregi_guide_05);

        String guideTxt01 = getString(R.string.picture_bizregi_guide_01);
        String guideTxt02 = getString(R.string.picture_bizregi_guide_02);
        String guideTxt03 = getString(R.string.picture_bizregi_guide_03);
        String guideTxt04 = getString(R.string.picture_bizregi_guide_04);
        String guideTxt05 = getString(R.string.picture_bizregi_guide_05);

        Spannable span01 = new SpannableString(guideTxt01);
        // The red ranges are fixed character offsets into the string resources; if a translated or
        // edited text is shorter than an end offset, setSpan throws, so offsets must follow any
        // text change.
        span01.setSpan(new ForegroundColorSpan(Color.RED), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span02 = new SpannableString(guideTxt02);
        span02.setSpan(new ForegroundColorSpan(Color.RED), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span03 = new SpannableString(guideTxt03);
        span03.setSpan(new ForegroundColorSpan(Color.RED), 9, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span04 = new SpannableString(guideTxt04);
        span04.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span05 = new SpannableString(guideTxt05);
        span05.setSpan(new ForegroundColorSpan(Color.RED), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextView01.setText(span01);
        mTextView02.setText(span02);
        mTextView03.setText(span03);
        mTextView04.setText(span04);
        mTextView05.setText(span05);

        emailFrontEdit = view.findViewById(R.id.et_auth_email_front);
        emailBackEdit = view.findViewById(R.id.et_auth_email_back);
        emailDomainSpinner = view.findViewById(R.id.spin_auth_email_domain);
        emailGuideText = view.findViewById(R.id.tv_email_address_guide);
        emailFrontEdit.setOnEditorActionListener(editorActionListener);
        emailBackEdit.setOnEditorActionListener(editorActionListener);
        emailFrontEdit.setOnBackPressListener(backPressListener);
        emailBackEdit.setOnBackPressListener(backPressListener);
        // Starts on the first domain entry without animation.
        emailDomainSpinner.setSelection(0, false);
        emailDomainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The old domain is read before it is overwritten so a change can be detected
                // below.
                String emailBackCurrent = emailBackEdit.getText().toString();
                String itemSelected = (String) parent.getItemAtPosition(position);
                // Choosing direct input empties and unlocks the domain field; validateEmail then
                // saves the address as incomplete because the domain part is empty.
                if (itemSelected.equalsIgnoreCase(getString(R.string.registration_with_direct_input))) {
                    emailBackEdit.setText("");
                    emailBackEdit.setEnabled(true);
                    validateEmail();
                } else {
                    // A fixed domain fills and locks the field; validation runs only when the
                    // domain was empty or differs, so when showEmailAuth restores "mail.com" and
                    // then selects the same entry, nothing is saved again.
                    emailBackEdit.setText(itemSelected);
                    emailBackEdit.setEnabled(false);
                    if (TextUtils.isEmpty(emailBackCurrent) || !emailBackCurrent.equalsIgnoreCase(itemSelected))
                        validateEmail();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Complete only when every essential item has a non-empty path; with the single seeded item
     * this means an image of type "00010001" exists, and the result is then combined with the
     * email state.
     */
    public void checkTabComplete() {
        boolean isComplete = true;
        for (RegiDocItem item : regiDocItems) {
            if (item.isEssential) {
                if (TextUtils.isEmpty(item.docImageFilePath)) {
                    isComplete = false;
                    break;
                }
            }
        }
        updateCompleteState(isComplete);
    }

    private void updateCompleteState(boolean isBizComplete) {
        // The observer waits for a SUCCESS emission before removing itself, so loading emissions
        // are skipped; a null entity counts as email not complete, e.g. images done plus no entity
        // gives false.
        LiveData<Resource<EmailAuthEntity>> liveData = identificationViewModel.loadEmailAuthInfo();
        liveData.observe(this, new Observer<Resource<EmailAuthEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<EmailAuthEntity> emailAuthEntityResource) {
                if (emailAuthEntityResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    EmailAuthEntity entity = emailAuthEntityResource.data;
                    boolean isEmailComplete = entity != null ? entity.getIsEmailAuthComplete() : false;
                    boolean isComplete = isBizComplete && isEmailComplete;
                    notifyCompleteChanged(isComplete);
                    if (firstLoad) {
                        onFirstLoadFinish(isComplete);
                        firstLoad = false;
                    }
                }
            }
        });
    }

    /**
     * The message is three fixed parts around the selected kind; the buttons are retake
     * (positive), cancel (negative) and direct input (neutral).
     */
    private void showBizKindMismatchDialog(String mUserSeclectBizKind) {
        AlertDialogThreeBtn.newInstance(
                R.string.confirm,
                getString(R.string.alert_differ_biz_place_type_01) + getString(R.string.alert_differ_biz_place_type_02) + mUserSeclectBizKind + getString(R.string.alert_differ_biz_place_type_03),
                R.string.retake, R.string.cancel, R.string.registration_with_direct_input, (dialog, which) -> onBizKindMismatchDialogResult(dialog, which)).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Retake clears recognition data and reopens the camera for "00010001"; direct input opens the
     * result screen without clearing it; cancel and any other button only clear it.
     */
    private void onBizKindMismatchDialogResult(Dialog dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            RecognizeResult.getInstance().cleanRecogData();
            startCameraPreview("00010001");
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            RecognizeResult.getInstance().cleanRecogData();
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            startBizRegResultActivity(101, true);
        } else {
            RecognizeResult.getInstance().cleanRecogData();
        }
    }

    /**
     * The camera result intent is kept for the direct input button, which needs its recog_type.
     */
    private void showRecogFailContinuousDialog(final Intent data) {
        AlertDialogThreeBtn.newInstance(
                R.string.confirm,
                R.string.alert_biz_recog_fail_continuously,
                R.string.retake, R.string.cancel, R.string.registration_with_direct_input, (dialog, which) -> onRecogFailContinuousDialogResult(data, dialog, which)).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Direct input reuses handleRecogResult with isFromDirectInput true, so a "00010001" result
     * skips the business kind check.
     */
    private void onRecogFailContinuousDialogResult(Intent data, Dialog dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            RecognizeResult.getInstance().cleanRecogData();
            startCameraPreview("00010001");
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            RecognizeResult.getInstance().cleanRecogData();
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            handleRecogResult(data, true);
        } else {
            RecognizeResult.getInstance().cleanRecogData();
        }
    }

    /**
     * The host activity must implement the activity contract and be a
     * NewAffiliateApplicationActivity, since both casts below are required to fill the bundle.
     */
    private void startBizRegResultActivity(int requestCode, boolean isRecognized) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_application_key", regiDocViewModel.getApplicationKey());
        bundle.putBoolean("intent_from_recognize", isRecognized);
        bundle.putString("intent_selected_service_code", checkConfig.getServiceCode());
        bundle.putParcelable("intent_biz_reg_result_config", checkConfig.getBizResultConfig());
        bundle.putString("intent_selected_biz_place_type", bizPlaceType);
        bundle.putBoolean("intent_is_application_type_correction",
                ((NewAffiliateApplicationContract.ActivityContract) getActivity()).isApplicationTypeCorrection());
        bundle.putBoolean("intent_is_form_install",
                ((NewAffiliateApplicationActivity) getActivity()).isSelectedInstall());

        Intent intent = new Intent(getActivity(), OCRBizRegResultActivity.class);
        intent.putExtra("intent_ocr_biz_bundle", bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Started from the activity with request 100, carrying auto shooting, the document type and
     * the current failure count.
     */
    private void startCameraPreview(String recogType) {
        Intent intent = new Intent(getContext(), OCRCameraPreviewActivity.class);
        intent.putExtra("intent_key_auto_shooting", true);
        intent.putExtra("recog_type", recogType);
        intent.putExtra("intent_biz_regi_recog_fail_count", bizRecogFailedCount);
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * The observer is never removed, so later principal auth changes keep bizPlaceType current.
     */
    private void observePrincipalAuth() {
        identificationViewModel.loadPrincipalAuthInfo().observe(this,
                resource -> onPrincipalAuthLoaded(resource));
    }

    private void onPrincipalAuthLoaded(Resource<PrincipalAuthEntity> principalAuthEntityResource) {
        if (principalAuthEntityResource.status == Status.SUCCESS) {
            PrincipalAuthEntity entity = principalAuthEntityResource.data;
            if (entity == null) {
                return;
            }
            bizPlaceType = entity.getBizPlaceType();
        }
    }

    /***
     * 사업자등록증 등록할 이미지 리스트 조회
     * **/
    private void refreshRegiDocImages() {
        // Waits for SUCCESS, then rebuilds the adapter images from storage and recomputes
        // bizRegiChecked; for example attachments of types "00010001" and one other give true,
        // while a null or empty list clears the images and gives false, and both branches end in
        // checkTabComplete.
        LiveData<Resource<List<AttachImgFileEntity>>> liveData = regiDocViewModel.getAttachImgFileInfo();
        liveData.observe(this, new Observer<Resource<List<AttachImgFileEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<AttachImgFileEntity>> attachImgFileListResource) {
                if (attachImgFileListResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    List<AttachImgFileEntity> attachList = attachImgFileListResource.data;
                    if (attachList != null && attachList.size() != 0) {
                        regiDocAdapter.clearRegiDocImages();
                        boolean isBizregiChecked = false;
                        for (AttachImgFileEntity imgFileEntity : attachList) {
                            regiDocAdapter.setRegiDocImage(imgFileEntity.getDocImageType(),
                                    CommonUtils.getAttachImageFilePath(imgFileEntity));

                            // Once a "00010001" image is found the flag stays true for the rest of
                            // the loop.
                            if (isBizregiChecked == false)
                                isBizregiChecked = imgFileEntity.getDocImageType().equalsIgnoreCase("00010001");
                        }
                        bizRegiChecked = isBizregiChecked;
                        checkTabComplete();
                    } else {
                        regiDocAdapter.clearRegiDocImages();
                        bizRegiChecked = false;
                        checkTabComplete();
                    }
                }
            }
        });
    }

    private void showAlert(int srtId) {
        AlertDialog.newInstance(R.string.confirm, srtId, R.string.confirm,
                -1, null)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * The alert is shown first and the count raised after, so the next camera launch carries the
     * new count.
     */
    private void onRecogFailed(int strId) {
        VanLog.log("v", "Recog Failed");
        showAlert(strId);
        bizRecogFailedCount++;
    }

    /**
     * Returning false leaves the editor action unconsumed, so default IME handling still runs.
     */
    private boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
            SoftInputUtil.hideKeyboard(getContext(), v);
            validateEmail();
        }
        return false;
    }

    private boolean validateEmail() {
        String emailFront = String.valueOf(emailFrontEdit.getText());
        String emailBack = String.valueOf(emailBackEdit.getText());

        if (emailFront.length() == 0 || emailBack.length() == 0) {
            saveEmailAuth(false,
                    TextUtils.isEmpty(emailFront) ? "" : emailFront,
                    TextUtils.isEmpty(emailBack) ? "" : emailBack);
            return false;
        }

        String email = emailFront.trim() + "@" + emailBack.trim();
        if (ValidationUtils.isEmailAddress(email)) {
            emailGuideText.setText("");
            saveEmailAuth(true, emailFront, emailBack);
        } else {
            emailGuideText.setText(R.string.alert_wrong_email_address_one_line);
            saveEmailAuth(false,
                    TextUtils.isEmpty(emailFront) ? "" : emailFront,
                    TextUtils.isEmpty(emailBack) ? "" : emailBack);
        }
        return false;
    }

    /**
     * The insert observer is not removed, so each emission from the save reruns checkTabComplete
     * with the new email state.
     */
    private void saveEmailAuth(boolean isCompleted, String emailFront, String emailBack) {
        identificationViewModel.insertEmailAuthInfo(isCompleted, emailFront, emailBack)
                .observe(this, b -> onEmailInsertResult(b));
    }

    private void onEmailInsertResult(Boolean success) {
        checkTabComplete();
    }

    /**
     * Kept registered, so the fields follow stored email changes.
     */
    private void observeEmailAuth() {
        identificationViewModel.loadEmailAuthInfo().observe(this,
                this::showEmailAuth);
    }

    /**
     * Restores both parts, then selects every spinner entry equal to the domain, so the last match
     * wins; a domain with no entry leaves the selection as it was.
     */
    private void showEmailAuth(Resource<EmailAuthEntity> emailAuthEntityResource) {
        if (emailAuthEntityResource.status == Status.SUCCESS) {
            if (emailAuthEntityResource.data == null) {
                return;
            }
            emailFrontEdit.setText(emailAuthEntityResource.data.getEmailFront());
            emailBackEdit.setText(emailAuthEntityResource.data.getEmailBack());
            for (int i = 0; i < emailDomainSpinner.getCount(); i++) {
                if (((String) emailDomainSpinner.getItemAtPosition(i)).equalsIgnoreCase(emailAuthEntityResource.data.getEmailBack())) {
                    emailDomainSpinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Forwards the registration info parcel from the result screen to the activity; a missing
     * intent or parcel is ignored.
     */
    private void applyRegInfo(Intent data) {
        if (data == null) return;
        ApplRegInfo applRegInfo = data.getParcelableExtra("intent_appl_reg_info");
        if (applRegInfo != null) {
            ((NewAffiliateApplicationContract.ActivityContract) getActivity()).transferApplRegInfo(applRegInfo);
        }
    }

    /**
     * Loads the stored image for the document type and decides the next step from it; the observer
     * is not removed, so each emission repeats the decision.
     */
    private void saveRecogImage(String recordType, int position, String docType) {
        LiveData<AttachImgFileEntity> liveData = regiDocViewModel.getAttachImageFileSync(docType);
        liveData.observe(this,
                attachImgFileEntity -> onAttachImageChecked(recordType, position, attachImgFileEntity));
    }

    private void onAttachImageChecked(String recordType, int position, AttachImgFileEntity attachImgFileEntity) {
        if (attachImgFileEntity == null) {
            VanLog.log("v", "attachImgFileEntity is Null");
            startRegistration(recordType, position);
            return;
        }

        // Asks before re-registering when the business image is already checked and the path
        // switches: a dummy image with the camera path, or a real image with the direct input
        // path; for example a stored real image plus a direct input tap shows the dialog.
        if (bizRegiChecked && (
                (attachImgFileEntity.isDummyImg() && recordType.equalsIgnoreCase("REGISTER_USING_RECOG"))
                        || (!attachImgFileEntity.isDummyImg() && recordType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")))) {
            showReRegisterDialog(recordType);
        } else {
            startRegistration(recordType, position);
        }
    }

    private void showReRegisterDialog(String recordType) {
        AlertDialog.newInstance(R.string.confirm, R.string.alert_re_register_bizregi,
                R.string.yes, R.string.no,
                (d, w) -> onReRegisterDialogResult(recordType, d, w))
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Only Yes acts: stored business info is deleted, then the chosen path restarts, direct input
     * using request 103 with isRecognized true.
     */
    private void onReRegisterDialogResult(String regType, Dialog d, int w) {
        if (w == Dialog.BUTTON_POSITIVE) {
            resetBizRegInfo();
            if (regType.equalsIgnoreCase("REGISTER_USING_RECOG")) {
                startCameraPreview("00010001");
            } else if (regType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")) {
                startBizRegResultActivity(103, true);
            }
        }
    }

    /**
     * A camera tap on a "00010001" item that already has an image opens the result screen (102,
     * not recognized) to review it; other camera taps open the camera, and direct input uses 103
     * with isRecognized set to the opposite of bizRegiChecked.
     */
    private void startRegistration(String recordType, int adapterPosition) {
        if (recordType.equalsIgnoreCase("REGISTER_USING_RECOG")) {
            RegiDocItem selectedItem = regiDocAdapter.getItem(adapterPosition);
            String docCd = selectedItem.docType;

            if ("00010001".equals(docCd)
                    && !TextUtils.isEmpty(selectedItem.docImageFilePath)) {
                startBizRegResultActivity(102, false);
            } else {
                startCameraPreview(docCd);
            }
        } else if (recordType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")) {
            startBizRegResultActivity(103, !bizRegiChecked);
        }
    }

    /**
     * Deletes the registration info and the "00010001" attachment; images are reloaded only when
     * the attachment delete reports back.
     */
    private void resetBizRegInfo() {
        List<String> docTypeList = new ArrayList<>();
        docTypeList.add("00010001");

        regiDocViewModel.deleteBizRegInfo();
        regiDocViewModel.deleteAttachImgFileInfo(docTypeList).observe(this,
                (result) -> refreshRegiDocImages());
    }
}
