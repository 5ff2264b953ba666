/*
 * Drives the identity-verification step of an affiliate application: the user picks an applicant
 * type and an individual or corporate business kind, then verifies through one of two child auth
 * fragments shown for that kind, or through a phone-auth web view pushed on the back stack.
 * Results are saved and reloaded through the activity-scoped IdentificationViewModel as principal
 * type "R"/"D", business place type "I"/"C" and auth type 1 (phone), 2 (official certificate plus
 * manager email) or 3 (ID card plus attached image). Most view-model LiveData here is observed
 * one-shot: the observer removes itself on SUCCESS or ERROR, or on its first Boolean result. The
 * flags identificationComplete and pendingFirstLoad are shared by the host, its inner listener and
 * those callbacks; the first locks the type radios, the second lets the first-load callback fire
 * once after both child views exist. When the config hides verification, no child fragments are
 * made and any business-kind choice is saved directly.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.RecognizeResult;
import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.IdentificationConfig;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.application.NewAffiliateBaseFragment;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.List;

/**
 * Hosts the two applicant auth fragments and receives phone-auth results from the web view
 * fragment through PhoneAuthAction.
 */
public class IdentificationFragment extends NewAffiliateBaseFragment implements PhoneAuthWebViewFragment.PhoneAuthAction {

    /**
     * Obtained from the activity, so the child fragments that use the same application key share
     * its state; it must be set before onViewCreated, because bindViews reads its application key.
     */
    private IdentificationViewModel viewModel;

    private ViewGroup applicantLayout;
    private RadioGroup applicantTypeGroup;
    private RadioGroup bizTypeGroup;
    private RadioButton representativeRadio;
    private RadioButton deputyRadio;
    private RadioButton individualRadio;
    private RadioButton corpRadio;
    private ScrollView scrollView;


    /**
     * Both child fragments stay null when verification is hidden, which is why most methods
     * null-check them.
     */
    private IndividualApplicantAuthFragment individualFragment;
    private CorpApplicantAuthFragment corpFragment;

    /**
     * Set true when a stored record loads, phone auth completes, an ID image saves or a child
     * reports it; reset only when a change dialog is confirmed. While true, the type radios are
     * locked.
     */
    private boolean identificationComplete;
    /**
     * Set when both child views exist and cleared once onFirstLoadFinish runs; it stays set if no
     * stored record is found.
     */
    private boolean pendingFirstLoad;
    /**
     * Read from the config in onViewCreated before bindViews, which decides from it whether to
     * create the child fragments.
     */
    boolean hideIdentityVerification;


    /**
     * Attached to all four type radios, including the representative and deputy ones in the
     * applicant group.
     */
    public View.OnTouchListener mBizTypeRadioBtnOnTouchListener = (v, event) -> onBizTypeTouch(v, event) ;

    /**
     * Returning true consumes every touch event (down, move, up), so the radio never gets its
     * click and keeps its state.
     */
    private boolean onBizTypeTouch(View v, MotionEvent event) {
        // Touching the already-checked business radio changes nothing, so it passes through; the
        // applicant radios never match this id, so they go straight to the lock check.
        if (bizTypeGroup.getCheckedRadioButtonId() == v.getId()) return false;


        return checkBizKindLocked();
    }

    /**
     * Fires for the initial check made by initBizTypeState as well as for user changes, and for
     * the restored kind in loadPrincipalAuthInfo.
     */
    private void onBizTypeChanged(RadioGroup group, int checkedId) {
        // NO_ID comes from clearCheck, as in the hidden-verification setup; there is no kind to
        // act on.
        if (checkedId == RadioGroup.NO_ID) return;

        // With verification hidden there are no child fragments to swap, so the choice is saved at
        // once with auth type 0 (the fragment-dependent branches in savePrincipalAuthInfo are
        // skipped) and reported complete.
        if (hideIdentityVerification) {
            savePrincipalAuthInfo(null);
            notifyCompleteChanged(true);
            return;
        }

        handleApplicantAuthFragment();

    }


    /**
     * Yes-handler of the plain change dialog. Since onAuthRadioTouch consumed the touch, the radio
     * is checked here by hand, and only after the stored auth and images are cleared.
     */
    private void onChangeConfirmed(final RadioButton clickedBtn, Dialog dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            updateAuthResultLayout(false);
            identificationComplete = false;
            clickedBtn.setChecked(true);
            clearPrincipalAuth();
        }
    }

    /**
     * Same reset as onChangeConfirmed, plus telling the activity that the business kind changed,
     * because this dialog warns that earlier business data will be deleted.
     */
    private void onChangeWithDeleteConfirmed(final RadioButton clickedBtn, Dialog dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            updateAuthResultLayout(false);
            identificationComplete = false;
            clickedBtn.setChecked(true);
            clearPrincipalAuth();
            notifyBizKindChanged();
        }

    }

    /**
     * Loads the stored attachment list and, for a restored ID-card auth, decrypts the first
     * ID-card image into memory and hands its bytes to whichever child fragment has the ID-card
     * radio checked.
     */
    private void observeAttachImgFile() {

        LiveData<Resource<List<AttachImgFileEntity>>> liveData = viewModel.getAttachImgFileInfo();
        // Bound to the fragment, not to its view lifecycle, unlike loadPrincipalAuthInfo.
        liveData.observe(this, new Observer<Resource<List<AttachImgFileEntity>>>() {

            @Override
            public void onChanged(@Nullable Resource<List<AttachImgFileEntity>> attachImgFileListResource) {
                // LOADING or other states keep the observer attached until SUCCESS or ERROR
                // arrives.
                if (attachImgFileListResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    List<AttachImgFileEntity> attachImgFileList = attachImgFileListResource.data;
                    // With no attachments, the visible child's image is cleared and the step
                    // reported incomplete; the first-load callback is not fired from this path.
                    if (attachImgFileList == null) {
                        if (isCheckedIndividual()) individualFragment.setIdCardBitmap(null);
                        else corpFragment.setIdCardBitmap(null);
                        notifyCompleteChanged(false);
                        return;
                    }

                    for (AttachImgFileEntity attachImgFileItem : attachImgFileList) {
                        // Only attachments of this document image type are treated as the ID-card
                        // image.
                        if ("00030004".equalsIgnoreCase(attachImgFileItem.getDocImageType())) {

                            // The decrypt runs only if the visible child still has the domestic
                            // ID-card radio checked; a foreign-registration card never gets an
                            // image here.
                            if (isCheckedIndividual() && individualFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard) {
                                // Reads through the application's local file manager, so this
                                // needs the fragment to be attached to an activity.
                                byte[] bitmap = ((VansApp) getActivity().getApplication())
                                        .getLocalFileManager()
                                        .decryptFileToMem(attachImgFileItem.getDocImageFilePath());

                                individualFragment.setIdCardByte(bitmap);
                            } else if ( bizTypeGroup.getCheckedRadioButtonId() == R.id.rb_application_corp
                                && corpFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard) {

                                byte[] bitmap = ((VansApp) getActivity().getApplication())
                                        .getLocalFileManager()
                                        .decryptFileToMem(attachImgFileItem.getDocImageFilePath());

                                corpFragment.setIdCardByte(bitmap);
                            }
                            // Stops at the first matching attachment whether or not it was used.
                            break;

                        }
                    }
                    // Done after the image is set, so the layout and the first-load callback
                    // reflect the restored image; this is the deferred half of the first load for
                    // auth type 3 with a domestic card.
                    updateAuthResultLayout(identificationComplete);
                    if (pendingFirstLoad) {
                        onFirstLoadFinish(identificationComplete);
                        pendingFirstLoad = false;
                    }
                } else if (attachImgFileListResource.status == Status.ERROR)
                    liveData.removeObserver(this);
            }
        });
    }

    /**
     * Requires the host activity to implement IdentificationActivityContract; the cast throws
     * otherwise.
     */
    private void notifyBizKindChanged() {
        ((NewAffiliateApplicationContract.IdentificationActivityContract) getActivity()).onBizKindChanged();
    }

    /**
     * True means the business kind is locked: it is locked only after verification completes, and
     * never when verification is hidden.
     */
    private boolean checkBizKindLocked() {
        if (identificationComplete) {
            if (hideIdentityVerification) return false;
            VanLog.log("i", "[임시] 본인인증을 완료한 후엔 개인/법인 선택을 변경 할 수 없습니다.");
            return true;
        }
        return false;
    }

    /**
     * Guards the auth-method radios inside the child fragments. Before completion the touch passes
     * through; after it, every event is consumed and the change must go through a confirm dialog.
     */
    private boolean onAuthRadioTouch(RadioButton checkBtn, MotionEvent event, boolean bizInfoDeleteIfExist) {
        if (!identificationComplete) return false;

        // Only the down event starts the existence check, so one tap opens one dialog.
        if (event.getAction() == event.ACTION_DOWN)
            viewModel.isBizRegInfoExist().observe(this, (Boolean isBizRegInfoExist) -> {
                handleBizRegInfoExist(bizInfoDeleteIfExist, checkBtn, isBizRegInfoExist);
            });

        return true;
    }

    /**
     * The delete-warning dialog is chosen only when business registration data exists and the
     * caller asked for deletion; for example (true, false) shows the plain dialog.
     */
    private void handleBizRegInfoExist(final boolean bizInfoDeleteIfExist, final RadioButton checkBtn, Boolean isBizRegInfoExist) {
        if (isBizRegInfoExist && bizInfoDeleteIfExist)
            showChangeWithDeleteDialog(checkBtn);
        else
            showChangeConfirmDialog(checkBtn);
    }



    /**
     * Builds the stored record from the current radios. Example: deputy checked, corporation
     * checked, corp fragment on official certificate gives ("D", "C", 2, corp email, card). The
     * returned LiveData carries the save result.
     */
    private LiveData<Boolean> savePrincipalAuthInfo( IdCardEntity idCardEntity) {

        String principalType;
        // No applicant type checked falls back to representative, "R".
        if (applicantTypeGroup.getCheckedRadioButtonId() == R.id.rb_application_representative)
            principalType = "R";
        else if (applicantTypeGroup.getCheckedRadioButtonId() == R.id.rb_application_deputy)
            principalType = "D";
        else
            principalType = "R";

        String bizPlaceType = "I";
        // Stays 0 when the needed child fragment is null, as happens when verification is hidden.
        int authType = 0;
        String officialManagerEmail = "";

        if (isCheckedIndividual()) {
            if (individualFragment != null) {
                // The phone radio and any unrecognised radio both map to 1; the domestic and
                // foreign ID-card radios map to 3.
                if (individualFragment.getCheckedRadioButtonId() == R.id.rb_application_individual_phoneAuth) {
                    authType = 1;
                } else if (individualFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard
                    || individualFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard_foreign) {
                    authType = 3;
                } else {
                    authType = 1;
                }
            }

            bizPlaceType = "I";
        } else {

            // The initial "I" is kept here.
            if (bizTypeGroup.getCheckedRadioButtonId() != R.id.rb_application_corp) {
                // no business type checked: saved as individual
                authType = 1;
            } else {
                // Corporate methods map phone to 1, ID card to 3, official certificate to 2 with
                // the corp fragment's email, and anything else to 1.
                if (individualFragment != null) {

                    if (corpFragment.getCheckedRadioButtonId() == R.id.rb_application_corp_phoneAuth) {
                        authType = 1;
                    } else if (corpFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard) {
                        authType = 3;
                    } else if (corpFragment.getCheckedRadioButtonId() == R.id.rb_application_officialCert) {
                        authType = 2;
                        officialManagerEmail = corpFragment.getCorpEmailAddr();
                    } else {
                        authType = 1;
                    }
                }
                bizPlaceType = "C";
            }
        }

        return viewModel.savePrincipalAuthInfo(principalType, bizPlaceType, authType, officialManagerEmail, idCardEntity);
    }

    /**
     * Presets the business kind from the checked business number; the checks made here fire
     * onBizTypeChanged, since the listener is already bound.
     */
    private void initBizTypeState() {
        // The Boolean can be null, meaning the number could not be classified; in that case
        // individual is preselected but the user may still switch.
        Boolean isCorporationNumber = ValidationUtils.isCorporationNumber(mCheckedBizNum);
        if (hideIdentityVerification) {
            bizTypeGroup.clearCheck();
        } else if (isCorporationNumber == null) {
            bizTypeGroup.check(R.id.rb_application_individual);
        } else {
            // A classified number fixes the kind, so both radios and the group are disabled.
            if (isCorporationNumber)
                bizTypeGroup.check(R.id.rb_application_corp);
            else
                bizTypeGroup.check(R.id.rb_application_individual);

            corpRadio.setEnabled(false);
            individualRadio.setEnabled(false);
            bizTypeGroup.setEnabled(false);
        }
    }

    /**
     * Must run after bindViews has looked up the views and before initBizTypeState, so the initial
     * check reaches onBizTypeChanged.
     */
    private void bindTouchListeners() {
        bizTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onBizTypeChanged(group, checkedId));
        representativeRadio.setOnTouchListener(mBizTypeRadioBtnOnTouchListener);
        deputyRadio.setOnTouchListener(mBizTypeRadioBtnOnTouchListener);
        individualRadio.setOnTouchListener(mBizTypeRadioBtnOnTouchListener);
        corpRadio.setOnTouchListener(mBizTypeRadioBtnOnTouchListener);

    }

    /**
     * Shows the dialog on the activity's fragment manager; a "no" answer leaves the radio and
     * stored data as they were.
     */
    private void showChangeConfirmDialog(final RadioButton clickedBtn) {
        AlertDialog.newInstance(R.string.confirm, R.string.identification_auth_info_change_msg,
                R.string.yes, R.string.no, (dialog, which) -> onChangeConfirmed(clickedBtn, dialog, which))
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void showChangeWithDeleteDialog(final RadioButton clickedBtn) {
        AlertDialog.newInstance(R.string.confirm, R.string.identification_auth_info_change_msg_with_delete_preinfo,
                R.string.yes, R.string.no, (dialog, which) -> onChangeWithDeleteConfirmed(clickedBtn, dialog, which))
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Dereferences both child fragments; its only callers are the change dialogs, reached through
     * the child listener, which exists only when verification is shown.
     */
    private void clearPrincipalAuth() {
        // Removes the stored principal auth, then clears the images and email shown in the child
        // forms so they match.
        viewModel.deletePrincipalAuthInfo();
        individualFragment.setIdCardBitmap(null);
        corpFragment.setIdCardBitmap(null);
        corpFragment.setOfficialManagerEmail("");
    }

    /**
     * Shows or hides the visible child's result area and always reports the same completion to the
     * base class. For the individual form, only the phone and foreign-card methods show the passed
     * state; the domestic ID-card method is always drawn as not complete here.
     */
    private void updateAuthResultLayout(boolean complete) {
        if (isCheckedIndividual()) {
            if (individualFragment != null) {
                if (individualFragment.getCheckedRadioButtonId() == R.id.rb_application_individual_phoneAuth
                    || individualFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard_foreign){
                    individualFragment.handleCommonAuthResultLayout(complete);
                } else {
                    individualFragment.handleCommonAuthResultLayout(false);
                }
            }
        } else {
            // Any kind other than individual, including none checked, is treated as corporate.
            if (corpFragment != null) {
                if (corpFragment.getCheckedRadioButtonId() == R.id.rb_application_corp_phoneAuth
                    || individualFragment.getCheckedRadioButtonId() == R.id.rb_application_idcard_foreign) {
                    corpFragment.handlePhoneAuthResultLayout(complete);
                } else {
                    corpFragment.handlePhoneAuthResultLayout(false);
                }
            }
        }
        // Runs even when the child fragments are null, so the hidden mode still reports
        // completion.
        notifyCompleteChanged(complete);
    }

    /**
     * Driven by the config's applicant-type flag; GONE also removes the group's space.
     */
    private void updateApplicantVisibility(boolean isUseApplicantType) {
        if (isUseApplicantType)
            applicantLayout.setVisibility(View.VISIBLE);
        else
            applicantLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the views and, unless verification is hidden, creates both child fragments with one
     * shared listener.
     */
    private void bindViews(View v, boolean isUseIdCardAuth) {
        applicantLayout = v.findViewById(R.id.layout_applicant_identification);
        applicantTypeGroup = v.findViewById(R.id.rg_application_type);
        bizTypeGroup = v.findViewById(R.id.rg_biz_type);
        representativeRadio = v.findViewById(R.id.rb_application_representative);
        deputyRadio = v.findViewById(R.id.rb_application_deputy);
        individualRadio = v.findViewById(R.id.rb_application_individual);
        corpRadio = v.findViewById(R.id.rb_application_corp);
        scrollView = v.findViewById(R.id.scroll_identification);


        // In hidden mode the whole scroll area is gone and the child fragments are never created.
        if (hideIdentityVerification) {
            scrollView.setVisibility(View.GONE);
        } else {

            // One listener instance holds the created-view flags for both children, so it must be
            // shared between them.
            ApplicantAuthFragmentListener listener = new ApplicantAuthFragmentListener();
            individualFragment = IndividualApplicantAuthFragment.newInstance(listener, isUseIdCardAuth, viewModel.getApplicationKey());
            individualFragment.setAuthCallback(listener);
            corpFragment = CorpApplicantAuthFragment.newInstance(listener, viewModel.getApplicationKey());

            // Both children go into the same container in the parent fragment manager; only one is
            // shown at a time.
            getParentFragmentManager().beginTransaction()
                    .add(R.id.ly_applicant_authentication, individualFragment, "tag_fragment_applicant_auth_individual")
                    .add(R.id.ly_applicant_authentication, corpFragment, "tag_fragment_applicant_auth_corp")
                    .commit();

            // Queued after the add transaction; with nothing checked yet this shows the corporate
            // form, and the later initial check corrects it.
            handleApplicantAuthFragment();
        }
    }

    //핸드폰 인증을 위한 Fragment을 추가한다.
    public void attachPhoneNumAuthenticationFragments() {
        // Added with a back stack entry so detachPhoneNumAuthenticationFragments can remove it by
        // popping.
        PhoneAuthWebViewFragment fragment = PhoneAuthWebViewFragment.newInstance(this);
        getParentFragmentManager().beginTransaction()
                .add(R.id.ly_phone_num_authentication, fragment, "tag_fragment_phone_auth")
                .addToBackStack("")
                .commit();
    }

    //핸드폰 인증을 위한 Fragment을 삭제한다.
    public boolean detachPhoneNumAuthenticationFragments() {
        // Returns false when the parent back stack is empty, so nothing was removed.
        return getParentFragmentManager().popBackStackImmediate();
    }

    /**
     * 개인, 법인에 맞게 인증 Fragment를 show/hide 한다.
     */
    public void handleApplicantAuthFragment() {
        // Needs both child fragments; callers reach it only when verification is shown.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

        // Shows the corporate form for any state other than individual checked, including no
        // check.
        if (isCheckedIndividual()) transaction.show(individualFragment).hide(corpFragment).commit();
        else transaction.show(corpFragment).hide(individualFragment).commit();
    }

    /**
     * 현재 선택된 개인인지 체크한다.
     */
    public boolean isCheckedIndividual() {
        // False when nothing is checked as well as when corporation is checked.
        if (bizTypeGroup.getCheckedRadioButtonId() == R.id.rb_application_individual) return true;
        else return false;
    }

    /**
     * ViewModel의 DB를 통해 기존에 저장되어 있는 데이터를 식별 후 초기화 한다.
     */
    public void loadPrincipalAuthInfo() {

        // Applies a stored record to the radios. Restoring the applicant type before the business
        // kind means that the save triggered by onBizTypeChanged in hidden mode reads the restored
        // applicant type.
        LiveData<Resource<PrincipalAuthEntity>> liveData =  viewModel.loadPrincipalAuthInfo();
        // Tied to the view lifecycle, so the observer is dropped if the view is destroyed first.
        liveData.observe(getViewLifecycleOwner(), new Observer<Resource<PrincipalAuthEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<PrincipalAuthEntity> principalAuthEntityResource) {
                if (principalAuthEntityResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    PrincipalAuthEntity principalAuth = principalAuthEntityResource.data;
                    // Nothing stored leaves the defaults, identificationComplete false, and the
                    // first-load callback unfired.
                    if (principalAuth == null) return;

                    // Set before the radios are changed, so the lock checks and the child forms
                    // see a completed state during the restore.
                    identificationComplete = true;

                    String principalType = principalAuth.getPrincipalType();

                    // An unknown principal type leaves the applicant radios untouched.
                    if ("R".equalsIgnoreCase(principalType))
                        applicantTypeGroup.check(R.id.rb_application_representative);
                    else if ("D".equalsIgnoreCase(principalType))
                        applicantTypeGroup.check(R.id.rb_application_deputy);

                    String bizPlaceType = principalAuth.getBizPlaceType();
                    if ("C".equals(bizPlaceType))
                        bizTypeGroup.check(R.id.rb_application_corp);
                    else if ("I".equals(bizPlaceType))
                        bizTypeGroup.check(R.id.rb_application_individual);

                    // Auth types other than 1, 2 or 3 leave the child method radios untouched but
                    // still mark completion.
                    int authType = principalAuth.getAuthType();
                    String cardType = "";
                    if (1 == authType) {//핸드폰 실명번호
                        if (bizPlaceType.equalsIgnoreCase("I")) {
                            if (individualFragment != null)
                                individualFragment.checkAuthType(R.id.rb_application_individual_phoneAuth);
                        } else if (bizPlaceType.equalsIgnoreCase("C")) {
                            if (corpFragment != null)
                                corpFragment.checkAuthType(R.id.rb_application_corp_phoneAuth);
                        }
                    } else if (2 == authType) {//법인 관리자 인증
                        if (corpFragment != null) {
                            corpFragment.checkAuthType(R.id.rb_application_officialCert);
                            corpFragment.setOfficialManagerEmail(principalAuth.getOfficialManagerEmail());
                            corpFragment.handleCorpEmailAddrResult();
                        }
                    } else if (3 == authType) {//증명서 인증

                        if (bizPlaceType.equalsIgnoreCase("I")) {
                            if (individualFragment != null) {
                                cardType = principalAuth.getIdCardEntity().getIdCardType();

                                // A foreign-registration card has no image to reload; any other
                                // card type, including empty, is treated as domestic and its image
                                // is loaded.
                                if (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("idcard_foreign_regi")) {
                                    individualFragment.checkAuthType(R.id.rb_application_idcard_foreign);
                                } else {
                                    individualFragment.checkAuthType(R.id.rb_application_idcard);
                                    observeAttachImgFile();
                                }
                            }
                        } else if (bizPlaceType.equalsIgnoreCase("C")) {
                            if (corpFragment != null) {
                                corpFragment.checkAuthType(R.id.rb_application_idcard);
                                observeAttachImgFile();
                            }
                        }
                    }
                    // The first-load callback fires here unless an image load was started.
                    // Example: auth type 3 with card type "idcard_foreign_regi" fires now; auth
                    // type 3 with any other card type waits for observeAttachImgFile.
                    if (pendingFirstLoad && (authType != 3 || cardType.equalsIgnoreCase("idcard_foreign_regi"))) {
                            onFirstLoadFinish(identificationComplete);
                            pendingFirstLoad = false;
                    }
                    // Runs after the method radios are set, so the result layout matches the
                    // restored method.
                    updateAuthResultLayout(identificationComplete);
                }
            }
        });
    }

//    ----------------------------------------------------------
//              Override Method
//    ----------------------------------------------------------

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Back goes first to the phone-auth fragment, if present, and then pops the parent back stack;
     * false means nothing handled it.
     */
    @Override
    public boolean onBackPressed() {
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            // Matches the tag used in attachPhoneNumAuthenticationFragments.
            if (fragment.getTag().equalsIgnoreCase("tag_fragment_phone_auth")) {
                if (fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).onBackPressed()) return true;
                }
            }
        }

        // Also pops when the phone-auth fragment declined, removing it.
        return detachPhoneNumAuthenticationFragments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_identification, container, false);
        return v;
    }

    @Override
    protected void onCreateViewModel(String applicationKey) {
        // Scoped to the activity so the same instance survives across this fragment's views.
        viewModel = ViewModelProviders.of(getActivity()).get(IdentificationViewModel.class);
        viewModel.init(applicationKey);
    }

    /**
     * Removes the web view and shows the not-complete layout; the completion flag is left as it
     * was.
     */
    @Override
    public void onPhoneAuthCancel() {
        detachPhoneNumAuthenticationFragments();
        updateAuthResultLayout(false);
    }

    @Override
    public void onPhoneAuthComplete(PhoneAuthResult phoneAuthResult) {
        // Pops first, so the web view is gone before the result layout updates.
        detachPhoneNumAuthenticationFragments();
        identificationComplete = true;
        updateAuthResultLayout(true);
        // The result goes to the view model after the state and layout change.
        viewModel.setPhoneAuthResult(phoneAuthResult);
    }

    /**
     * A temp save rewrites the stored auth from the current radios unless the stored record is an
     * ID-card auth (type 3), which is left as it is. In hidden mode no save is made here and
     * success is reported if asked.
     */
    @Override
    protected void onTempSave(boolean notifyComplete) {
        if (individualFragment != null && corpFragment != null) {
            LiveData<Resource<PrincipalAuthEntity>> liveData =  viewModel.loadPrincipalAuthInfo();
            liveData.observe(this, new Observer<Resource<PrincipalAuthEntity>>() {
                @Override
                public void onChanged(@Nullable Resource<PrincipalAuthEntity> principalAuthEntityResource) {

                    if (principalAuthEntityResource.status == Status.SUCCESS) {
                        liveData.removeObserver(this);
                        PrincipalAuthEntity principalAuth = principalAuthEntityResource.data;

                        // With no record yet, the current radios are saved as a new one.
                        if (principalAuth == null) {
                            savePrincipalAuthInfoWhenTempSave(notifyComplete);
                        } else if (3 != principalAuth.getAuthType()) {// ID card auth info is kept as saved with its card
                            savePrincipalAuthInfoWhenTempSave(notifyComplete);
                        } else if (notifyComplete) {
                            notifyCompleteSaveTempData(true);
                        }

                    } else if (principalAuthEntityResource.status == Status.ERROR) {
                        // On a load error only a log is written; notifyCompleteSaveTempData is not
                        // called.
                        liveData.removeObserver(this);
                        VanLog.log("e", "IdentificationFragment onTempSave loadPrincipalAuthInfo Error : "
                                +principalAuthEntityResource.errorDetail.code
                                + " / " + principalAuthEntityResource.errorDetail.message);
                    }
                }
            });
        } else {
            if (notifyComplete) notifyCompleteSaveTempData(true);
        }
    }

    /**
     * Nothing to clear; always reports success.
     */
    @Override
    protected boolean onTempClear() {
        return true;
    }

    /**
     * Order matters: config flags first, then views and child fragments, then listeners, then the
     * preset check. In hidden mode the load starts here; otherwise it waits for both child views
     * through onFragmentViewCreated.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        boolean isUseApplicantType = ((IdentificationConfig) mConfig).isUseApplicantType();
        boolean isUseIdCardAuth = ((IdentificationConfig) mConfig).isUseIdCardAuth();
        hideIdentityVerification = ((IdentificationConfig) mConfig).isHideIdentityVerification();

        bindViews(v, isUseIdCardAuth);
        bindTouchListeners();
        updateApplicantVisibility(isUseApplicantType);
        initBizTypeState();

        if (hideIdentityVerification)
            loadPrincipalAuthInfo();
    }

    /**
     * Saves with no ID card and forwards the Boolean result to notifyCompleteSaveTempData when
     * asked.
     */
    public void savePrincipalAuthInfoWhenTempSave(boolean notifyComplete) {
        LiveData<Boolean> liveData =  savePrincipalAuthInfo(null);
        liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // Removed on the first emission, so a later change to the save result is not
                // forwarded.
                liveData.removeObserver(this);

                if (notifyComplete) {
                    notifyCompleteSaveTempData(result);
                }
            }
        });
    }


//    ----------------------------------------------------------
//              Inner Class
//    ----------------------------------------------------------

    private class ApplicantAuthFragmentListener implements ApplicantAuthFragmentInterface {
        /**
         * Record which child views exist; they are never reset, so any later view-created report
         * after both are set reloads the stored auth.
         */
        private boolean isIndividualFragmentCreated;
        private boolean isCorpFragmentCreated;

        /**
         * Lets the child fragments read and write the host's completion flag and call into its
         * layout, dialog and save logic.
         */
        @Override
        public boolean getIsIdentificationComplete() {
            return identificationComplete;
        }

        @Override
        public void setIdentificationComplete(boolean result) {
            identificationComplete = result;
        }

        @Override
        public void handleLayoutByAuthResult(boolean complete) {
            updateAuthResultLayout(complete);

            // Brings the top of the form into view after a success.
            if (complete) scrollView.scrollTo(0, 0);
        }

        @Override
        public void notifyBizKindhChangedInterface() {
            notifyBizKindChanged();
        }

        @Override
        public void notifyCompleteChangedFromApplicantLayout(boolean complete) {
            notifyCompleteChanged(complete);
        }

        @Override
        public boolean onAuthRadioButtonTouchInterface(RadioButton checkBtn, MotionEvent event, boolean bizInfoDeleteIfExist) {
            return onAuthRadioTouch(checkBtn, event, bizInfoDeleteIfExist);
        }

        /**
         * Called by each child when its view is created; the stored record is applied only after
         * both exist, since the restore sets radios in both.
         */
        @Override
        public void onFragmentViewCreated(String fragmentTag) {
            if(fragmentTag.equalsIgnoreCase("tag_fragment_applicant_auth_individual")) this.isIndividualFragmentCreated = true;
            if(fragmentTag.equalsIgnoreCase("tag_fragment_applicant_auth_corp")) this.isCorpFragmentCreated = true;

            //fragment 2개 모두 view가 create 되었을 경우 동작함
            if(isIndividualFragmentCreated && isCorpFragmentCreated) {
                // Set before the load so its callback fires onFirstLoadFinish.
                pendingFirstLoad = true;
                loadPrincipalAuthInfo();
            }
        }

        @Override
        public void onPhoneAuthStart() {
            // Debounces taps so one click cannot push two web view fragments.
            if (!ClickLocker.isClickLocked()) {
                attachPhoneNumAuthenticationFragments();
                ClickLocker.lockForWhile(1000);
            }
        }

        /**
         * Saves the captured ID-card image, then reloads it through observeAttachImgFile.
         */
        @Override
        public void saveAttachImgFileInfo(String cardType, Bitmap bitmap) {

            LiveData<Boolean> liveData = viewModel.saveAttachImgFileInfo(cardType, bitmap);
            liveData.observe(IdentificationFragment.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean result) {
                    liveData.removeObserver(this);

                    // The reload runs whether or not the save succeeded.
                    observeAttachImgFile();
                    // The shared recognition data is cleared on every result, failed saves
                    // included.
                    RecognizeResult.getInstance().cleanRecogData(); //저장 후 RecognizeResult를 비워준다.
                    // Only a successful save marks the step complete; a failed save leaves the
                    // flag and completion state as they were.
                    if(result) {
                        identificationComplete = true;
                        notifyCompleteChanged(true);

                    }
                }
            });
        }

        /**
         * The returned save LiveData is not observed here.
         */
        @Override
        public void savePrincipalAuthInfoWithIdCardInfo(IdCardEntity idCardEntity) {
            savePrincipalAuthInfo(idCardEntity);
        }
    }
}
