/*
 * Manages a one-column list of document items, each of which can be filled from the camera
 * recognizer or by direct input, and reports whether every essential item has an image. A tap
 * first looks up the stored attachment, may ask to re-register, and then opens the camera preview
 * (request 100) or the result screen (requests 101 to 103). onActivityResult turns the returned
 * results into saving the recognized image, checking the business kind, or reloading. Each reload
 * in observeAttachImages refreshes the adapter and isBizRegiChecked, then updatePrincipalEssential
 * adjusts "00030001" and recomputes completeness. Recognition data lives in the RecognizeResult
 * singleton and is cleared once it is used or dropped.
 */
package com.lanvonor.ods.ui.application.registerdoc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanvonor.ods.config.RegiDocConfig;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationActivity;
import com.lanvonor.ods.ui.application.NewAffiliateBaseFragment;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.application.identification.IdentificationViewModel;
import com.lanvonor.ods.ui.application.registerdoc.data.RegiDocItem;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialogThreeBtn;
import com.lanvonor.ods.ui.ocr.OCRBizRegResultActivity;
import com.lanvonor.ods.ui.ocr.OCRCameraPreviewActivity;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.List;

public class RegiDocFragment extends NewAffiliateBaseFragment
        implements RegiDocRvAdapter.OnRegiDocItemClickListener, NewAffiliateApplicationContract.RegiDocFragmentContract {
    /**
     * Scoped to this fragment in onCreateViewModel, while identificationViewModel is taken from
     * the activity, so that one can be shared with other fragments of the same activity.
     */
    private RegiDocViewModel regiDocViewModel;
    private IdentificationViewModel identificationViewModel;
    private RecyclerView recyclerView;
    private RegiDocRvAdapter regiDocAdapter;
    /**
     * Built in onViewCreated and handed to the adapter as the same list instance, so completeness
     * checks and onTempClear read the paths the adapter shows.
     */
    private ArrayList<RegiDocItem> regiDocItems;
    /**
     * True when the last attachment load contained a "00010001" image; it decides whether a tap
     * needs re-register confirmation and what isFromRecog flag direct input sends.
     */
    private boolean isBizRegiChecked = false;
    /**
     * Counts failed recognitions since the last success and is sent with every camera launch; it
     * is reset to 0 on a RESULT_OK from request 100 or 101.
     */
    private int bizRecogFailedCount = 0;
    private static final String STATE_KEY_IS_BIZREGI_CHECKED = "state_is_bizregi_checked";
    private static final String STATE_KEY_BIZ_RECOG_FAILED_COUNT = "state_biz_recog_failed_count";
    /**
     * Filled asynchronously from principal auth info, so it stays null until that load succeeds,
     * and a null value never matches in checkBizKindAndOpenOcr.
     */
    private String bizPlaceType;

    /**
     * Set in onViewCreated before the first load so that only the first successful
     * updatePrincipalEssential calls onFirstLoadFinish.
     */
    private boolean isFirstLoad;

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_regi_doc_list);

        regiDocAdapter = new RegiDocRvAdapter(
                getContext(), regiDocItems, R.layout.item_regist_doc);

        regiDocAdapter.setOnRegiDocItemClickListener(this);

        recyclerView.setAdapter(regiDocAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        RegiDocSpaceItemDecoration regiDocSpaceItemDecoration = new RegiDocSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.regi_doc_ly_marginTop_between));
        recyclerView.addItemDecoration(regiDocSpaceItemDecoration);
        recyclerView.setHasFixedSize(true);

        TextView guideTv1 = view.findViewById(R.id.tv_picture_bizregi_guide_01);
        TextView guideTv2 = view.findViewById(R.id.tv_picture_bizregi_guide_02);
        TextView guideTv3 = view.findViewById(R.id.tv_picture_bizregi_guide_03);
        TextView guideTv4 = view.findViewById(R.id.tv_picture_bizregi_guide_04);
        TextView guideTv5 = view.findViewById(R.id.tv_picture_bizregi_guide_05);
        // The span ranges are fixed character offsets into the string resources, so each end
        // offset must stay within the length of its string or setSpan throws.
        Spannable wordSpan1 = new SpannableString(getString(R.string.picture_bizregi_guide_01));
        wordSpan1.setSpan(new ForegroundColorSpan(Color.RED), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable wordSpan2 = new SpannableString(getString(R.string.picture_bizregi_guide_02));
        wordSpan2.setSpan(new ForegroundColorSpan(Color.RED), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable wordSpan3 = new SpannableString(getString(R.string.picture_bizregi_guide_03));
        wordSpan3.setSpan(new ForegroundColorSpan(Color.RED), 9, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable wordSpan4 = new SpannableString(getString(R.string.picture_bizregi_guide_04));
        wordSpan4.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable wordSpan5 = new SpannableString(getString(R.string.picture_bizregi_guide_05));
        wordSpan5.setSpan(new ForegroundColorSpan(Color.RED), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideTv1.setText(wordSpan1);
        guideTv2.setText(wordSpan2);
        guideTv3.setText(wordSpan3);
        guideTv4.setText(wordSpan4);
        guideTv5.setText(wordSpan5);
    }

    private void observeAttachImages() {
        // The observer removes itself on the first SUCCESS, so each call yields exactly one
        // reload, and non-success states are ignored while it keeps waiting. Callers invoke this
        // again after every save, delete or returned result to refresh the list.
        LiveData liveData = regiDocViewModel.getAttachImgFileInfo();
        liveData.observe(this,new Observer<Resource<List<AttachImgFileEntity>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<AttachImgFileEntity>> attachImgFileListResource) {
                if (attachImgFileListResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    final List<AttachImgFileEntity> attachImgFileEntities = attachImgFileListResource.data;

                    if(attachImgFileEntities != null && attachImgFileEntities.size() != 0) {
                        boolean bizRegiFound = false;

                        // Clearing before re-applying makes sure that types whose rows were
                        // deleted lose their images instead of keeping stale paths.
                        regiDocAdapter.clearRegiDocImages();
                        for(AttachImgFileEntity entity : attachImgFileEntities) {
                            regiDocAdapter.setRegiDocImage(entity.getDocImageType(), CommonUtils.getAttachImageFilePath(entity));
                            // Once a "00010001" entry is seen the flag stays true, so for example
                            // a list of "00010001" then "00020001" ends with isBizRegiChecked
                            // true.
                            if(!bizRegiFound) {
                                bizRegiFound |= entity.getDocImageType().equalsIgnoreCase("00010001");
                            }
                        }

                        isBizRegiChecked = bizRegiFound;
                        // Passing true makes a config with no essential items count as incomplete;
                        // this value goes on to updatePrincipalEssential for the first-load
                        // callback.
                        boolean allImageAttached = checkRegiDocComplete(true);
                        updatePrincipalEssential(allImageAttached);
                    }
                    else {
                        regiDocAdapter.clearRegiDocImages();
                        isBizRegiChecked = false;
                        updatePrincipalEssential(checkRegiDocComplete(true));
                    }
                }
            }
        });
    }

    private void observePrincipalAuthInfo() {
        // This observer is never removed, so bizPlaceType follows every later update of the
        // principal auth data.
        identificationViewModel.loadPrincipalAuthInfo().observe(this, resource -> {
            applyPrincipalAuth(resource);
        });
    }

    private void applyPrincipalAuth(Resource<PrincipalAuthEntity> principalAuthEntityResource) {
        if(principalAuthEntityResource.status == Status.SUCCESS) {
            PrincipalAuthEntity principalAuthInfo = principalAuthEntityResource.data;
            // A non-success status or missing data leaves the previous bizPlaceType unchanged.
            if(principalAuthInfo == null) return;

            bizPlaceType = principalAuthInfo.getBizPlaceType();
        }
    }

    private void onAttachImageChecked(String clickedRegistType, int position, AttachImgFileEntity attachImgFileEntity) {
        // A null entity means nothing is stored for the tapped type yet, so registration starts
        // without confirmation.
        if (attachImgFileEntity == null) {
            VanLog.log("v","attachImgFileEntity is Null");
            startRegistration(clickedRegistType, position);
        }
        else {
            // Confirmation is asked for only when isBizRegiChecked is set and the stored entity's
            // isDummyImg flag is true for a recognition tap or false for a direct-input tap; every
            // other combination goes straight to registration.
            if (isBizRegiChecked && ((attachImgFileEntity.isDummyImg() && clickedRegistType.equalsIgnoreCase("REGISTER_USING_RECOG"))
                    || (!attachImgFileEntity.isDummyImg() && clickedRegistType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")))) {
                showReRegisterDialog(clickedRegistType);
            }
            else {
                startRegistration(clickedRegistType, position);
            }
        }
    }

    private void startRegistration(String registType, int position) {
        if (registType.equalsIgnoreCase("REGISTER_USING_RECOG")) {
            RegiDocItem regiDocItem = regiDocAdapter.getItem(position);
            String docType = regiDocItem.docType;
            // If an image already exists for "00010001", a recognition tap opens the result screen
            // (request 102, not from recognition, no direct input) instead of shooting again.
            if("00010001".equals(docType) && !TextUtils.isEmpty(regiDocItem.docImageFilePath)) {
                openBizRegResultActivity(102, false, false);
            }
            else {
                openCameraPreview(docType);
            }
        } else if (registType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")) {
            // isFromRecog is the inverse of isBizRegiChecked, so the first direct entry is flagged
            // as coming from recognition and later ones are not.
            openBizRegResultActivity(103, !isBizRegiChecked, true);
        }
    }

    private void onRecogFailed(int errMsgResId) {
        VanLog.log("v","Recog Failed");
        showAlert(errMsgResId);
        // The count is increased after the alert so that the next openCameraPreview sends the
        // updated value.
        bizRecogFailedCount++;
    }

    private void showReRegisterDialog(String registType) {
        AlertDialog.newInstance(
                R.string.confirm,
                R.string.alert_re_register_bizregi,
                R.string.yes,
                R.string.no,
                (dialog, which) -> onReRegisterAction(registType, dialog, which)
        ).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void deleteBizRegData() {
        List<String> bizregiList = new ArrayList<>();
        // Only the "00010001" attachment is removed; the images of other document types remain.
        bizregiList.add("00010001");

        regiDocViewModel.deleteBizRegInfo();
        // The list is reloaded only after the delete's LiveData reports, so the adapter never
        // shows the row that was just removed.
        regiDocViewModel.deleteAttachImgFileInfo(bizregiList).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                observeAttachImages();
            }
        });
    }

    private void saveRecogResultImage(String docType) {
        RecognizeResult recognizeResult = RecognizeResult.getInstance();
        if (recognizeResult != null) {
            // Non-"00010001" results are stored directly from the singleton's image without the
            // business-kind check; if the singleton is null nothing is saved or cleared.
            LiveData liveData = regiDocViewModel.saveAttachImgFileInfo(docType, recognizeResult.getRecogResultImage(false), false);
            liveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean result) {
                    // Removed before handling so that later emissions of the same LiveData cannot
                    // save or alert twice.
                    liveData.removeObserver(this);
                    // Recognition data is cleared whether or not the save succeeded, so a failed
                    // save has to be shot again.
                    RecognizeResult.getInstance().cleanRecogData();
                    if(result) {
                        // Called with false so that completeness is reported even when no item is
                        // essential, before the reload recomputes it with the essential gate.
                        checkRegiDocComplete(false);
                        observeAttachImages();
                    }
                    else {
                        showAlert(R.string.alert_save_attach_img_failed);
                    }
                }
            });
        }
    }

    private void handleRecogResult(Intent data, boolean isDirectInput) {
        if (data != null) {
            String docType = data.getStringExtra("recog_type");
            // "00010001" results need the result screen: they go there directly when direct input
            // was chosen, otherwise they first pass through the business-kind check; any other
            // type is saved right away.
            if (docType.equalsIgnoreCase("00010001")) {
                if (isDirectInput) {
                    openBizRegResultActivity(101, true, true);
                }
                else {
                    checkBizKindAndOpenOcr();
                }
            }
            else {
                saveRecogResultImage(docType);
            }
        }
        else {
            // A missing Intent is only logged, and the recognition data stays in the singleton.
            VanLog.log("e","Intent data is Null");
        }
    }

    private void checkBizKindAndOpenOcr() {
        RecognizeResult recognizeResult = RecognizeResult.getInstance();
        int recogType = recognizeResult.getRecogType();

        // recog type 40 is matched with place type "C", 41 with "I"
        boolean isBizKindMatched;
        String mUserSeclectBizKind;
        // Example: recogType 40 with bizPlaceType "c" matches because the comparison ignores case;
        // 41 with "C", or any value with a null bizPlaceType, does not match and leads to the
        // dialog.
        isBizKindMatched = (recogType == 40 || recogType == 41)
                && (("C".equalsIgnoreCase(bizPlaceType) && recogType == 40)
                || ("I".equalsIgnoreCase(bizPlaceType) && recogType == 41));
        if (isBizKindMatched) {
            openBizRegResultActivity(101, true, true);
        }
        else {
            // Any bizPlaceType other than "I", null included, is shown as the corp string in the
            // message.
            mUserSeclectBizKind = "I".equalsIgnoreCase(bizPlaceType) ? getString(R.string.individual) : getString(R.string.corp);
            showBizPlaceMismatchDialog(mUserSeclectBizKind);
        }
    }

    private void showBizPlaceMismatchDialog(String mUserSeclectBizKind) {
        AlertDialogThreeBtn.newInstance(
                R.string.confirm,
                getString(R.string.alert_differ_biz_place_type_01)
                        + getString(R.string.alert_differ_biz_place_type_02)
                        + mUserSeclectBizKind
                        + getString(R.string.alert_differ_biz_place_type_03),
                R.string.retake,
                R.string.cancel,
                R.string.registration_with_direct_input,
                (dialog, which) -> onBizPlaceMismatchAction(dialog, which)
        ).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void showRecogFailContinuouslyDialog(Intent data) {
        AlertDialogThreeBtn.newInstance(
                R.string.confirm,
                R.string.alert_biz_recog_fail_continuously,
                R.string.retake,
                R.string.cancel,
                R.string.registration_with_direct_input,
                (dialog, which) -> onRecogFailContinuousAction(data, dialog, which)
        ).show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Returns on the first essential item, so the result is false only for an empty list or one
     * with no essential entries.
     */
    private boolean hasEssentialItem() {
        boolean containsEssentialItem = false;
        for (RegiDocItem regiDocItem : regiDocItems) {
            if(regiDocItem.isEssential) {
                containsEssentialItem = true;
                break;
            }
        }

        return containsEssentialItem;
    }

    /**
     * Example: items A (essential, path set) and B (essential, empty path) give false and notify
     * false; with true and no essential items it returns false without notifying at all.
     */
    public boolean checkRegiDocComplete(boolean hasToCheckEssential) {
        if(hasToCheckEssential) {
            if(!hasEssentialItem()) {
                return false;
            }
        }

        boolean isAllEssentialImageAttached = true;

        for (RegiDocItem regiDocItem : regiDocItems) {
            // Non-essential items never affect the result, whatever their paths are.
            if(regiDocItem.isEssential && (TextUtils.isEmpty(regiDocItem.docImageFilePath))) {
                isAllEssentialImageAttached = false;
                break;
            }
        }
        notifyCompleteChanged(isAllEssentialImageAttached);

        return isAllEssentialImageAttached;
    }

    private void onBizPlaceMismatchAction(Dialog d, int whichButton) {
        switch (whichButton){
            case Dialog.BUTTON_POSITIVE:
                // Retake and cancel both clear the recognition data; retake then opens a new
                // camera preview for "00010001".
                RecognizeResult.getInstance().cleanRecogData();
                openCameraPreview("00010001");
                break;
            case Dialog.BUTTON_NEGATIVE:
                RecognizeResult.getInstance().cleanRecogData();
                break;
            case Dialog.BUTTON_NEUTRAL:
                // Neutral keeps the recognition data so the result screen can still use it; the
                // request-101 branch of onActivityResult clears it when that screen returns.
                openBizRegResultActivity(101, true, true);
                break;
            default:
                RecognizeResult.getInstance().cleanRecogData();
                break;
        }
    }

    private void onRecogFailContinuousAction(Intent data, Dialog d, int whichButton) {
        switch (whichButton){
            case Dialog.BUTTON_POSITIVE:
                RecognizeResult.getInstance().cleanRecogData();
                openCameraPreview("00010001");
                break;
            case Dialog.BUTTON_NEGATIVE:
                RecognizeResult.getInstance().cleanRecogData();
                break;
            case Dialog.BUTTON_NEUTRAL:
                // Passing true forwards a "00010001" result to the result screen (request 101),
                // while other types are saved as images like a normal success.
                handleRecogResult(data, true);
                break;
            default:
                RecognizeResult.getInstance().cleanRecogData();
                break;
        }
    }

    /**
     * Only the positive button acts; negative and dismissal leave the stored data and the screen
     * unchanged.
     */
    private void onReRegisterAction(String registType, Dialog d, int whichButton) {
        switch (whichButton){
            case Dialog.BUTTON_POSITIVE:
                // The delete runs asynchronously and its completion triggers a reload, while the
                // new capture or input screen opens at once without waiting for it.
                deleteBizRegData();
                if (registType.equalsIgnoreCase("REGISTER_USING_RECOG")) {
                    openCameraPreview("00010001");
                }
                else if (registType.equalsIgnoreCase("REGISTER_DIRECT_INPUT")) {
                    openBizRegResultActivity(103, true, true);
                }
                break;
        }
    }

    private void updatePrincipalEssential(boolean isAllImageAttached) {
        // A new observer is attached on every call and removed on its first SUCCESS, so each
        // reload applies the principal rule once.
        LiveData liveData = regiDocViewModel.getPrincipalAuthInfo();
        liveData.observe(this, new Observer<Resource<PrincipalAuthEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<PrincipalAuthEntity> principalAuthEntityResource) {
                if (principalAuthEntityResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    PrincipalAuthEntity principalAuth = principalAuthEntityResource.data;
                    if(principalAuth == null) return;

                    // Principal type "D" makes "00030001" essential and any other type clears that
                    // flag, so completeness is recomputed right after.
                    if("D".equals(principalAuth.getPrincipalType())) {
                        regiDocAdapter.setRegiDocEnssential("00030001", true);
                    }
                    else {
                        regiDocAdapter.setRegiDocEnssential("00030001", false);
                    }

                    checkRegiDocComplete(true);

                    // onFirstLoadFinish gets the value computed in observeAttachImages before
                    // "00030001" was adjusted, not the recheck just done.
                    if(isFirstLoad) {
                        onFirstLoadFinish(isAllImageAttached);
                        isFirstLoad = false;
                    }
                }
            }
        });
    }

    private void openCameraPreview(String docType) {
        Intent intent = new Intent(getContext(), OCRCameraPreviewActivity.class);
        intent.putExtra("intent_key_auto_shooting", true);
        intent.putExtra("recog_type",docType);
        intent.putExtra("intent_biz_regi_recog_fail_count",bizRecogFailedCount);
        // This is started through the host activity, so request code 100 reaches the activity's
        // onActivityResult rather than going through this fragment's own startActivityForResult.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * requestCode picks the branch in onActivityResult that handles the return: 101 after
     * recognition, 102 for viewing an existing result, 103 for direct input.
     */
    private void openBizRegResultActivity(int requestCode, boolean isFromRecog, boolean isDirectInputEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_application_key", regiDocViewModel.getApplicationKey());
        bundle.putBoolean("intent_from_recognize", isFromRecog);
        bundle.putString("intent_selected_biz_place_type", bizPlaceType);
        // The host activity must be a NewAffiliateApplicationActivity, or this cast throws.
        bundle.putParcelable("intent_biz_reg_result_config", ((NewAffiliateApplicationActivity) getActivity()).getBizResultConfig());

        Intent intent = new Intent(getActivity(), OCRBizRegResultActivity.class);
        intent.putExtra("intent_ocr_biz_bundle", bundle);
        // Started from the fragment itself, so the result comes back to this fragment with the
        // same request code.
        startActivityForResult(intent, requestCode);
    }

    private void showAlert(int alertTextId) {
        // -1 as the negative label and a null listener give a single-button alert that only
        // dismisses.
        AlertDialog.newInstance(R.string.confirm, alertTextId, R.string.confirm, -1, null)
                .show(getActivity().getSupportFragmentManager(), AlertDialog.TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the two flags are restored here; the list and the attachments are rebuilt from
        // storage in onViewCreated.
        if (savedInstanceState != null) {
            isBizRegiChecked = savedInstanceState.getBoolean(STATE_KEY_IS_BIZREGI_CHECKED);
            bizRecogFailedCount = savedInstanceState.getInt(STATE_KEY_BIZ_RECOG_FAILED_COUNT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VanLog.log("v", "requestCode = " + requestCode + "resultCode = " + resultCode);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A success resets the failure streak before the result is processed.
                bizRecogFailedCount = 0;

                handleRecogResult(data, false);
            }
            else if (resultCode == 17) {
                // This result code opens the repeated-failure dialog, whose neutral button can
                // still go on with the returned data.
                showRecogFailContinuouslyDialog(data);
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                VanLog.log("v","Recog Cancel");
            }
            else if (resultCode == -1979019264) {
                VanLog.log("e","Err, ERR_CODE_TAKE_PICTURE_FAILED ");
                showAlert(R.string.alert_take_picture_failed);
            }
            else if (resultCode == -3) {
                VanLog.log("e","Err, LICENSE_RECOGNITION_TYPE_FAIL ");
                showAlert(R.string.alert_license_recognition_type_failed);
            }
            else {
                // Any result code not listed counts as a recognition failure and increases
                // bizRecogFailedCount.
                onRecogFailed(R.string.alert_ocr_failed);
            }
        }
        else if (requestCode == 101) {
            if (data != null) {
                data.getStringExtra("recog_type");
            }

            if (resultCode == Activity.RESULT_OK) {
                bizRecogFailedCount = 0;
                observeAttachImages();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // canceled: nothing to do
            } else if (resultCode == 16) {
                openCameraPreview("00010001");
            }

            // The singleton is cleared after every return from request 101, whatever the result
            // code.
            RecognizeResult.getInstance().cleanRecogData();
        }
        else if (requestCode == 102 || requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                // 102 and 103 do not touch the recognition data or the failure count; success only
                // reloads the attachments.
                observeAttachImages();
            }
            else if (resultCode == 16) {
                openCameraPreview("00010001");
            }
        }
    }

    @Override
    protected boolean onBizKindChanged() {
        return super.onBizKindChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_doc, container, false);
    }

    @Override
    protected void onCreateViewModel(String applicationKey) {
        // The view models must be created here before onViewCreated starts observing through them.
        regiDocViewModel = ViewModelProviders.of(this).get(RegiDocViewModel.class);
        regiDocViewModel.init(applicationKey);

        identificationViewModel = ViewModelProviders.of(getActivity()).get(IdentificationViewModel.class);
        identificationViewModel.init(applicationKey);
    }

    @Override
    public void onRegiDocItemClick(int position, String docImageType) {
        checkAttachImageAndProceed("REGISTER_USING_RECOG", position, docImageType);
    }

    @Override
    public void onRegiDocItemDirectInputClick(int position, String docImageType) {
        checkAttachImageAndProceed("REGISTER_DIRECT_INPUT", position, docImageType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(STATE_KEY_IS_BIZREGI_CHECKED, isBizRegiChecked);
        outState.putInt(STATE_KEY_BIZ_RECOG_FAILED_COUNT, bizRecogFailedCount);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean onTempClear() {
        List<String> deleteDocImageList = new ArrayList<>();
        for (RegiDocItem regiDocItem : regiDocItems) {
            // Only rows with an image are collected; their paths are blanked in memory right away
            // and the stored rows are deleted asynchronously, and the method reports success
            // without waiting.
            if (TextUtils.isEmpty(regiDocItem.docImageFilePath)) {
                continue;
            }
            deleteDocImageList.add(regiDocItem.docType);
            regiDocItem.docImageFilePath = "";
        }

        if(deleteDocImageList.size() > 0) {
            regiDocViewModel.deleteAttachImgFileInfo(deleteDocImageList);
        }

        return true;
    }

    @Override
    protected void onTempSave(boolean needToSave) {
        if(needToSave) {
            notifyCompleteSaveTempData(true);
        }
        else {
            // Without a save the completeness is recomputed without the essential gate, so it is
            // always reported to the container.
            checkRegiDocComplete(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The item list must exist before initViews, because the adapter is built from this same
        // list.
        regiDocItems = VoMapper.toRegiDocItemList(((RegiDocConfig)mConfig).getRegiDocItemConfigList());

        initViews(view);

        // Set before the observers start so that the first successful principal load triggers
        // onFirstLoadFinish.
        isFirstLoad = true;

        observeAttachImages();
        observePrincipalAuthInfo();
    }

    private void checkAttachImageAndProceed(String clickedRegistType, int position, String docImageType) {
        // The observer is not removed, so any later emission for this doc type would run the tap
        // handling again.
        regiDocViewModel.getAttachImageFileSync(docImageType).observe(this, new Observer<AttachImgFileEntity>() {
            @Override
            public void onChanged(@Nullable AttachImgFileEntity attachImgFileEntity) {
                onAttachImageChecked(clickedRegistType, position, attachImgFileEntity);
            }
        });
    }

    @Override
    public void setRegiDocEssential(String docType, boolean isEssential) {
        // Calls arriving before the view exists are dropped, and no essential flag is stored for
        // later.
        if(regiDocAdapter != null) {
            regiDocAdapter.setRegiDocEnssential(docType, isEssential);
            checkRegiDocComplete(true);
        }
    }
}
