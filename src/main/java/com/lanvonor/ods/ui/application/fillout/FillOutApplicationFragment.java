/*
 * Runs a form-filling screen: after the first layout pass it initialises the paperless form view,
 * loads the stored application (decrypting any temp-saved form file into memory) and, once the
 * form is loaded or restored, subscribes to several view-model sources whose results the field
 * adapter turns into TFieldInfo for the view. A temporary save collects the current field values,
 * records whether the form changed, asks the view for its temp XML and persists that path. The
 * pending save type then decides what follows. Preview mode shows attachment images, and PDF save
 * results are reduced to file paths for the hosting activity. Activity results from camera,
 * gallery, barcode, OCR, code selection, address search and seal extraction feed values back into
 * the current field, with the flags tempSaving, isPreviewMode, pendingSaveType and
 * awaitingFirstLoad shared across these callbacks.
 */
package com.lanvonor.ods.ui.application.fillout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.quariro.mobile.data.RecognizeResult;
import com.ml.Constants;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PdfAppendImageData;
import com.selberia.paperless.ods.data.TFieldInfo;
import com.selberia.paperless.ods.listener.PaperlessODSListener;
import com.selberia.paperless.ods.view.PaperlessODSView;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.AttachImageConfig;
import com.lanvonor.ods.config.FillOutApplicationConfigs;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.application.NewAffiliateBaseFragment;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.barcode.BarcodeDialogFragment;
import com.lanvonor.ods.ui.barcode.BarcodeDialogViewModel;
import com.lanvonor.ods.ui.base.dialog.AddressSearchDialog;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.dialog.CustomToast;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.tfield.adapter.ConfigTFieldAdapter;
import com.lanvonor.ods.vo.tfield.adapter.TFieldBaseAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FillOutApplicationFragment extends NewAffiliateBaseFragment implements PaperlessODSListener, NewAffiliateApplicationContract.FillOutApplicationFragmentContract {

    /**
     * Source-retention marker on requestTempSave's parameter, flagging that it takes one of the
     * TEMP_SAVE_TYPE_* values below; it has no members and is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SaveTempType {}

    /**
     * USER comes from onTempSave(true), AUTO from onTempSave(false) and PREVIEW from
     * setViewMode(true); the chosen value is kept in pendingSaveType until onSaveImsiXmlResult
     * reads it.
     */
    private static final int TEMP_SAVE_TYPE_USER = 1;
    private static final int TEMP_SAVE_TYPE_AUTO = 2;
    private static final int TEMP_SAVE_TYPE_PREVIEW = 3;

    private FillOutApplicationViewModel fillOutViewModel;

    /**
     * Set in onCreate by casting the base class's mConfig, so it must not be read before onCreate.
     */
    private FillOutApplicationConfigs configs;

    //화면 연결 변수
    private PaperlessODSView paperlessView;//PaperlessODSView

    /**
     * Set in onAttach, and null when the host activity does not implement the contract;
     * onViewModeChanged and saveResultPDF read it.
     */
    private NewAffiliateApplicationContract.FillOutApplicationActivityContract activityContract;

    // 서류서식 생성 시 필요한 정보 //
    private TFieldBaseAdapter fieldAdapter;     // TFieldInfo 변환을 담당하는 어댑터
    /**
     * Raised when the view is initialised and cleared by the first onFillOutComplete, so
     * onFirstLoadFinish runs once per view.
     */
    private boolean awaitingFirstLoad;

    /**
     * Each source is kept in a field only so that unbindData can detach this fragment's observers
     * from it later.
     */
    private LiveData<Resource<PrincipalAuthEntity>> principalAuthLiveData;
    private LiveData<Resource<BizRegEntity>> bizRegLiveData;
    private LiveData<Resource<LoginResultEntity>> loginSessionLiveData;
    private LiveData<Resource<BntpCodeEntity>> bntpCodeLiveData;
    private LiveData<Resource<AgentSealEntity>> agentSealLiveData;
    private LiveData<Resource<EmailAuthEntity>> emailAuthLiveData;
    private LiveData<BizManagerInfoEntity> bizManagerLiveData;

    /**
     * Set while a temp save runs, from startTempSave until onSaveImsiXmlResult, so a second save
     * cannot start meanwhile.
     */
    private boolean tempSaving;  // 임시저장 동작중
    private boolean isPreviewMode;
    private int pendingSaveType;
    /**
     * Taken from the principal auth entity and later passed to the view model when building the
     * images to append to the result PDF.
     */
    private String bizPlaceType;

    /**
     * Ignores any status other than SUCCESS and null data. On success it starts the agent-seal
     * lookup keyed by the entity's VAN id and user id, then writes the login fields; each
     * successful emission starts a new seal observation and replaces agentSealLiveData.
     */
    private void applyLoginResult(Resource loginResultResource) {
        if (loginResultResource.status != Status.SUCCESS || loginResultResource.data == null)
            return;

        LoginResultEntity loginResultEntity = (LoginResultEntity) loginResultResource.data;

        observeAgentSeal(loginResultEntity.getVanId(), loginResultEntity.getUserId());

        TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(loginResultEntity);
        paperlessView.setTfieldInfo(tFieldInfo);
    }

    private void applyBntpCodeResult(Resource bntpCodeEntityResource) {
        if (bntpCodeEntityResource.status != Status.SUCCESS || bntpCodeEntityResource.data == null)
            return;

        BntpCodeEntity bntpCodeEntity = (BntpCodeEntity) bntpCodeEntityResource.data;
        TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(bntpCodeEntity);
        paperlessView.setTfieldInfo(tFieldInfo);
    }

    /**
     * Null values leave the observer in place. The first non-null value detaches every observer
     * this fragment has on bizManagerLiveData, so manager info is applied to the form once.
     */
    private void applyBizManagerInfo(BizManagerInfoEntity bizManagerInfoEntity) {

        if (bizManagerInfoEntity == null)
            return;

        bizManagerLiveData.removeObservers(this);
        applyBizManagerTFieldInfo(bizManagerInfoEntity);
    }

    /**
     * The activity is cast again here rather than read from activityContract, and nothing is sent
     * when the fragment is detached (null activity). Form title and temp file code always come
     * from the first form config.
     */
    private void notifySaveResultPdfFinish(final boolean isSuccess, final ArrayList savedFilePathList, final String errMsg, final FillOutApplicationConfigs configs, TFieldInfo tFieldInfo) {
        NewAffiliateApplicationContract.FillOutApplicationActivityContract contract = (NewAffiliateApplicationContract.FillOutApplicationActivityContract) getActivity();

        if (contract != null)
            contract.onSaveResultPdfFinish(isSuccess, savedFilePathList, errMsg, tFieldInfo,
                    configs.getFirstFillOutApplicationConfig().getFormTitle(), configs.getFirstFillOutApplicationConfig().getImsiFileCode());
    }

    /**
     * The view model records the modified state for the configured VAN code; adding its LiveData
     * as a source makes the caller's mediator emit whatever value it produces.
     */
    private void observeFormModified(final MediatorLiveData<Boolean> result, TFieldInfo tFieldInfo) {
        final LiveData<Boolean> formModifiedLiveData = fillOutViewModel.updateFormModifiedInfo(configs.getVanCode(), tFieldInfo);

        result.addSource(formModifiedLiveData, formModified -> {
            result.setValue(formModified);
        });
    }

    /**
     * The progress dialog opened here is closed on ERROR below, otherwise by the view callbacks
     * that follow loadPaperless. The observer stays attached while the status is neither SUCCESS
     * nor ERROR.
     */
    private void loadApplicationData() {
        showProgressDialog();
        LiveData<Resource<ApplicationEntity>> applicationLiveData = fillOutViewModel.getApplicationLoadData();
        applicationLiveData.observe(FillOutApplicationFragment.this, new Observer<Resource<ApplicationEntity>>() {
            @Override
            public void onChanged(@Nullable Resource<ApplicationEntity> applicationEntityResource) {

                if (applicationEntityResource.status == Status.SUCCESS) {
                    applicationLiveData.removeObserver(this);
                    ApplicationEntity applicationEntity = applicationEntityResource.data;
                    // 임시저장 파일 복호화
                    byte[] decryptedImageData = null;
                    // With no entity or an empty temp path, decryptedImageData stays null and the
                    // view loads the form from the business logic id alone.
                    if (null != applicationEntity) {
                        String tempImageFilePath = applicationEntity.getApplicationTempFilePath("0");
                        if (!TextUtils.isEmpty(tempImageFilePath)) {
                            decryptedImageData = ((VansApp)getActivity().getApplication()).getLocalFileManager().decryptFileToMem(tempImageFilePath);
                        }
                    }
                    // 업무설정 코드
                    String businessLogicId = configs.getBusinessLogicId();

                    // 데이터 바인더 초기화
                    fieldAdapter = new ConfigTFieldAdapter(configs.getFirstFillOutApplicationConfig().getMetaFieldConfig());

                    // fieldAdapter must exist before this call, because onDocumentLoaded and
                    // onRestoreComplete start observeDataSources, whose callbacks all read it.
                    paperlessView.loadPaperless(businessLogicId, decryptedImageData);

                } else if (applicationEntityResource.status == Status.ERROR) {
                    applicationLiveData.removeObserver(this);
                    hideProgressDialog();
                    showErrorWithFinishDialog(R.string.fillout_document_load_failed);
                }
            }
        });
    }

    /**
     * Called with true from onAttachImageLoaded and with false from finishPreviewMode; the host is
     * cast without a null check.
     */
    private void notifyApplicationModeChanged(boolean isPreviewMode) {
        NewAffiliateApplicationContract.FillOutApplicationActivityContract contract
                = (NewAffiliateApplicationContract.FillOutApplicationActivityContract) getActivity();
        contract.onApplicationModeChanged(isPreviewMode);
    }

    /**
     * pendingSaveType is stored before either branch. In preview mode nothing is saved: a user
     * request reports success at once, and auto or preview requests do nothing. Otherwise the menu
     * is closed and the save starts.
     */
    private void requestTempSave(@SaveTempType int saveTempType) {
        pendingSaveType = saveTempType;

        if (isPreviewMode) {
            if (saveTempType == TEMP_SAVE_TYPE_USER)
                notifyCompleteSaveTempData(true);
        } else {
            paperlessView.closeMenu();
            startTempSave();
        }
    }

    /**
     * The progress dialog is hidden and the host told that edit mode is back whatever isSuccess
     * the removal reports.
     */
    private void finishPreviewMode() {
        paperlessView.removeAttachments(new PaperlessODSListener.RemoveCallback() {
            @Override
            public void onRemoved(boolean isSuccess) {
                hideProgressDialog();
                notifyApplicationModeChanged(false);
            }
        });
    }

    /**
     * A request that arrives while tempSaving is set is dropped, although requestTempSave has
     * already overwritten pendingSaveType with that request's type.
     */
    private void startTempSave() {
        if (tempSaving)
            return;

        tempSaving = true;
        showProgressDialog();

        LiveData<Boolean> collectModifiedCallback = collectFormModified();
        collectModifiedCallback.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean nullCallback) {
                // The Boolean itself is ignored; its arrival only means the modified state was
                // recorded, after which the view writes its temp XML and reports through
                // onSaveImsiXmlResult.
                collectModifiedCallback.removeObserver(this);
                paperlessView.saveTempXml();
            }
        });
    }

    /**
     * Returns an empty mediator at once. The view fills the adapter's output TFieldInfo
     * asynchronously, and only then is the view model's modified-state LiveData added as a source,
     * so the result emits later, not during this call.
     */
    private LiveData<Boolean> collectFormModified() {

        MediatorLiveData<Boolean> result = new MediatorLiveData<>();

        TFieldInfo outTFieldInfo = fieldAdapter.getOutTFieldInfo();
        paperlessView.getTFieldInfo(outTFieldInfo, tFieldInfo -> {
            observeFormModified(result, tFieldInfo);
        });

        return result;
    }

    /**
     * The image is read through the content resolver and re-encoded with
     * CommonUtils.bitmapToJpgBitmap, and the original bitmap is recycled. Once the attachment info
     * is saved under the given tag, the scaled image goes into the current field, the cached
     * barcode_capture.jpg is deleted and the scaled bitmap is recycled. A null context leaves
     * origin null and shows the conversion error, as does a missing file.
     */
    private void saveCapturedBarcodeImage(Uri photo, String tag) {
        if (photo == null) {
            showAlertDialogDefault(R.string.alert_error_convert_image);
            return;
        }

        Context context = getContext();

        Bitmap origin = null;
        try {
            if (context != null)
                origin = BitmapFactory.decodeFileDescriptor(context.getContentResolver().openFileDescriptor(photo, "r").getFileDescriptor());

            if (origin != null) {
                final Bitmap scaledImage = CommonUtils.bitmapToJpgBitmap(origin, 75);
                origin.recycle();

                LiveData<Boolean> saveInfoLiveData = fillOutViewModel.saveAttachImgFileInfo("10030001", tag, scaledImage);
                saveInfoLiveData.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        saveInfoLiveData.removeObserver(this);
                        paperlessView.setImageCurrentField(scaledImage);

                        File barcodeImage = new File(context.getExternalCacheDir(), "barcode_capture.jpg");
                        CommonUtils.deleteFile(barcodeImage);

                        scaledImage.recycle();
                    }
                });
            } else {
                showAlertDialogDefault(R.string.alert_error_convert_image);
            }
        } catch (FileNotFoundException e) {
            showAlertDialogDefault(R.string.alert_error_convert_image);
        }
    }

    /**
     * Writes only the T_SERIAL_NM field, with surrounding whitespace trimmed, so other form values
     * stay as they are.
     */
    private void applyBarcodeSerial(String serial) {
        TFieldInfo tFieldInfo = new TFieldInfo();
        tFieldInfo.putTFieldValue("T_SERIAL_NM", serial.trim());
        paperlessView.setTfieldInfo(tFieldInfo);
    }

    /**
     * show() commits the dialog asynchronously, so a non-recursive lifecycle callback registered
     * right after it catches the dialog's attachment. Only then is the dialog's own view model
     * wired to the scanned origin value and to the barcode result.
     */
    private void showBarcodeDialog(final String tag, final Uri photo, final String origin)
    {
        BarcodeDialogFragment dialogFragment = BarcodeDialogFragment.newInstance();
        dialogFragment.show(getChildFragmentManager(), BarcodeDialogFragment.TAG);

        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                super.onFragmentAttached(fm, f, context);

                if (f instanceof BarcodeDialogFragment) {
                    BarcodeDialogViewModel dialogViewModel = new ViewModelProvider(dialogFragment).get(BarcodeDialogViewModel.class);
                    dialogViewModel.setOrigin(origin);

                    // The dialog is the lifecycle owner, so the observer ends with the dialog
                    // rather than with this fragment.
                    dialogViewModel.getBarcode().observe(dialogFragment, s -> handleBarcodeResult(photo, tag, s));

                    // Unregistered after the first BarcodeDialogFragment attaches, so other child
                    // fragments and later dialogs are not wired by this callback.
                    getChildFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                }
            }

            // A null barcode saves nothing. Otherwise the photo is stored as an attachment and the
            // serial is written to the form.
            private void handleBarcodeResult(final Uri photo, final String tag, String barcode) {
                if (barcode != null) {
                    saveCapturedBarcodeImage(photo, tag);
                    applyBarcodeSerial(barcode);
                }
            }
        }, false);
    }

    /**
     * With no attachment configs the view still receives an empty list, and no query is made.
     */
    private void loadAttachImages() {
        List<AttachImageConfig> attachImageConfigs = configs.getFirstFillOutApplicationConfig().getAttachImageConfigList();

        if (attachImageConfigs == null || attachImageConfigs.size() == 0) {
            paperlessView.appendAttachments(Collections.emptyList());
            return;
        }

        LiveData<Resource<List<AttachImgFileEntity>>> attachImgLiveData = fillOutViewModel.getAttachImgFileInfo();
        attachImgLiveData.observe(this, new Observer<Resource<List<AttachImgFileEntity>>>() {

            // Output order follows the config list, and an entity is added once for each config
            // whose code equals its doc image type. For example, configs [A, B] and entities [b1
            // of B, a1 of A] give [a1, b1].
            private List<AttachImgFileEntity> filterByConfigs(List<AttachImgFileEntity> attachImgFileEntityList, List<AttachImageConfig> attachImageConfigList) {

                List<AttachImgFileEntity> entities = new ArrayList<>();
                for (AttachImageConfig config : attachImageConfigList) {
                    for (AttachImgFileEntity attachImgFileEntity : attachImgFileEntityList) {
                        if (config.getCode().equals(attachImgFileEntity.getDocImageType())) {
                            entities.add(attachImgFileEntity);
                        }
                    }
                }

                return entities;
            }

            @Override
            public void onChanged(@Nullable Resource<List<AttachImgFileEntity>> listResource) {
                // Other statuses keep the observer attached until a SUCCESS result arrives.
                if (listResource.status == Status.SUCCESS) {
                    attachImgLiveData.removeObserver(this);
                    List<AttachImgFileEntity> filteredAttachImages = filterByConfigs(listResource.data, attachImageConfigs);

                    List<Bitmap> fileList = new ArrayList<>();

                    byte[] decryptedImageData;
                    for (AttachImgFileEntity entity : filteredAttachImages) {
                        // Dummy images and entries without a file path are skipped. A modified
                        // image path, when present, takes precedence over the original.
                        if (!entity.isDummyImg() && !TextUtils.isEmpty(entity.getDocImageFilePath())) {

                            String asEncryptedFilePath = TextUtils.isEmpty(entity.getDocModifiedImageFilePath()) ? entity.getDocImageFilePath() : entity.getDocModifiedImageFilePath();

                            // One entry can hold several encrypted files separated by commas. For
                            // example, "x.enc,y.enc" yields two bitmaps when both decrypt, and any
                            // file that decrypts to null is left out.
                            String[] filePaths = asEncryptedFilePath.split(",");

                            for (String encryptedImgFilePath : filePaths) {

                                if (getActivity() != null) {
                                    decryptedImageData = ((VansApp) getActivity().getApplication()).getLocalFileManager().decryptFileToMem(encryptedImgFilePath);

                                    if (decryptedImageData != null)
                                        fileList.add(CommonUtils.getBitmapImage(decryptedImageData));
                                }

                            }
                        }
                    }
                    paperlessView.appendAttachments(fileList);
                }
            }
        });
    }

    /**
     * The VAN id from the login result arrives here as vanCode; results go to
     * applyAgentSealResult.
     */
    private void observeAgentSeal(String vanCode, String userId) {
        agentSealLiveData = fillOutViewModel.getAgentSealInfo(vanCode, userId);
        agentSealLiveData.observe(this, new Observer<Resource<AgentSealEntity>>() {
            @Override
            public void onChanged(Resource<AgentSealEntity> agentSealEntityResource) {
                applyAgentSealResult(agentSealEntityResource);
            }
        });

    }

    /**
     * The adapter may return null for this entity, in which case the form is left untouched.
     */
    private void applyBizManagerTFieldInfo(BizManagerInfoEntity bizManagerInfoEntity ) {

        TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(getContext(), bizManagerInfoEntity);

        if (tFieldInfo != null) {
            paperlessView.setTfieldInfo(tFieldInfo);
        }
    }

    /**
     * Called after a successful document load or restore. Each source writes its own fields into
     * the view as its data arrives, in no fixed order, and every LiveData is kept in a field for
     * unbindData.
     */
    private void observeDataSources() {

        principalAuthLiveData = fillOutViewModel.getPrincipalAuthInfo();
        principalAuthLiveData.observe(this, new Observer<Resource<PrincipalAuthEntity>>() {
            @Override
            public void onChanged(Resource<PrincipalAuthEntity> principalAuthEntityResource) {
                applyPrincipalAuthResult(principalAuthEntityResource);
            }
        });

        bizRegLiveData = fillOutViewModel.getBizRegInfo();
        bizRegLiveData.observe(this, new Observer<Resource<BizRegEntity>>() {
            @Override
            public void onChanged(Resource<BizRegEntity> bizRegEntityResource) {
                applyBizRegResult(bizRegEntityResource);
            }
        });

        loginSessionLiveData = fillOutViewModel.getLoginSessionInfo();
        loginSessionLiveData.observe(this, new Observer<Resource<LoginResultEntity>>() {
            @Override
            public void onChanged(Resource<LoginResultEntity> loginResultEntityResource) {
                applyLoginResult(loginResultEntityResource);
            }
        });

        bntpCodeLiveData = fillOutViewModel.getBntpCodeInfo();
        bntpCodeLiveData.observe(this, new Observer<Resource<BntpCodeEntity>>() {
            @Override
            public void onChanged(Resource<BntpCodeEntity> bntpCodeEntityResource) {
                applyBntpCodeResult(bntpCodeEntityResource);
            }
        });

        emailAuthLiveData = fillOutViewModel.getEmailInfo();
        emailAuthLiveData.observe(this, new Observer<Resource<EmailAuthEntity>>() {
            @Override
            public void onChanged(Resource<EmailAuthEntity> emailAuthEntityResource) {

                // Same rule as the other sources: only SUCCESS with non-null data reaches the
                // form.
                if (emailAuthEntityResource.status != Status.SUCCESS || emailAuthEntityResource.data == null)
                    return;

                TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(emailAuthEntityResource.data);
                paperlessView.setTfieldInfo(tFieldInfo);
            }
        });

        bizManagerLiveData = fillOutViewModel.getBizManagerInfo();
        bizManagerLiveData.observe(this, posBizManagerInfoEntity -> {
            applyBizManagerInfo(posBizManagerInfoEntity);
        });

    }

    /**
     * The view first fills the given TFieldInfo with the current form values, and the filled copy
     * is what the host receives.
     */
    private void finishSavePdf(boolean isSuccess, ArrayList<String> savedFilePathList, String errMsg, TFieldInfo tFieldInfo, FillOutApplicationConfigs configs) {
        paperlessView.getTFieldInfo(tFieldInfo, newTFieldInfo -> notifySaveResultPdfFinish(isSuccess, savedFilePathList, errMsg, configs,newTFieldInfo));
    }

    private void showExtractSealFailedDialog() {
        AlertDialog alertDialog = AlertDialog.newInstance(R.string.notice, R.string.alert_extract_seal_failed, R.string.confirm, -1, null);
        alertDialog.show(getChildFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Skips non-success and null data, as well as a null result from the adapter.
     */
    private void applyAgentSealResult(Resource agentSealEntityResource) {
        if (agentSealEntityResource.status != Status.SUCCESS || agentSealEntityResource.data == null)
            return;

        AgentSealEntity agentSealEntity = (AgentSealEntity)agentSealEntityResource.data;
        TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(getContext(), agentSealEntity);
        if (tFieldInfo != null) {
            paperlessView.setTfieldInfo(tFieldInfo);
        }
    }

    /**
     * A SUCCESS with null data still fills the form, using an empty entity flagged as dummy, and
     * in that case bizPlaceType and the view model's place type keep their previous values.
     */
    private void applyPrincipalAuthResult(Resource principalAuthResource) {
        if (principalAuthResource.status == Status.SUCCESS) {
            boolean dummyData = false;
            PrincipalAuthEntity principalAuthEntity = (PrincipalAuthEntity)principalAuthResource.data;

            if (principalAuthEntity == null) {
                dummyData = true;
                principalAuthEntity = PrincipalAuthEntity.createEmptyInstance();
            } else {
                bizPlaceType = principalAuthEntity.getBizPlaceType();
                fillOutViewModel.setCurBizPlaceType(bizPlaceType);
            }

            TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(principalAuthEntity, dummyData);
            paperlessView.setTfieldInfo(tFieldInfo);

            // When corporate-certificate signing is configured, seal-only mode is always off.
            // Otherwise it is on for principal type "D", or for place type "C" with auth type 2;
            // && binds tighter than ||, so type "P" with "C" and 2 gives true, while "C" with auth
            // type 1 gives false.
            if (configs.isUseSignCorpCert()) {
                paperlessView.setSealOnly(false);
            } else {
                if ("D".equals(principalAuthEntity.getPrincipalType())
                    || "C".equals(principalAuthEntity.getBizPlaceType()) && 2 == principalAuthEntity.getAuthType()) {
                    paperlessView.setSealOnly(true);
                }
                else {
                    paperlessView.setSealOnly(false);
                }
            }
        }
    }

    /**
     * A SUCCESS with null data uses an empty registration entity, so the mapping still runs.
     */
    private void applyBizRegResult(Resource bizRegEntityResource) {
        if (bizRegEntityResource.status == Status.SUCCESS) {

            BizRegEntity bizRegEntity = (BizRegEntity) bizRegEntityResource.data;
            if (bizRegEntity == null)
                bizRegEntity = BizRegEntity.createEmptyInstance();

            final BizRegEntity finalBizRegEntity = bizRegEntity;

            LiveData<PrincipalAuthEntity> authTypeLiveData = fillOutViewModel.getPrincipalAuthTypeSync();
            authTypeLiveData.observe(this, new Observer<PrincipalAuthEntity>() {
                @Override
                public void onChanged(@Nullable PrincipalAuthEntity principalAuthEntity) {
                    // Detached on the first value, so each registration result maps once with the
                    // auth type current at that moment.
                    authTypeLiveData.removeObserver(this);

                    // Without a principal entity the mapping assumes auth type 2 and a "C" place
                    // type; otherwise both come from the entity, so place "I" with auth type 1
                    // gives (1, false).
                    int authType = 2;
                    boolean isCorpPlaceType = true;

                    if (principalAuthEntity != null) {
                        authType = principalAuthEntity.getAuthType();
                        isCorpPlaceType = "C".equals(principalAuthEntity.getBizPlaceType());
                    }

                    TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(finalBizRegEntity, authType, isCorpPlaceType);

                    paperlessView.setTfieldInfo(tFieldInfo);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 1: // 갤러리 이미지 선택
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    paperlessView.setGalleryImage(data.getData());
                }
                break;
            case 0: // 카메라 촬영
                // A result without a data Uri still reaches the view, with photoUri null.
                if (resultCode == Activity.RESULT_OK) {

                    Uri photoUri = null;
                    if (data != null && data.getData() != null)
                        photoUri = data.getData();

                    paperlessView.setCameraCapturedImage(photoUri);
                }
                break;
            case 4357: // 바코드 인식
                // Here a null intent returns from the method rather than just breaking out of the
                // switch.
                if (data == null)
                    return;

                final String tag = data.getStringExtra("intent_key_tag");
                final Uri photoUri = data.getData();

                // Any result code except RESULT_CANCELED opens the barcode dialog; the first
                // recognised barcode becomes its origin value, or "" when the list is empty.
                if (resultCode != Activity.RESULT_CANCELED) {
                    ArrayList<String> barcodeList = data.getStringArrayListExtra("intent_key_barcode");
                    String origin = "";
                    if (barcodeList != null && barcodeList.size() > 0)
                        origin = barcodeList.get(0);
                    showBarcodeDialog(tag, photoUri, origin);
                }
                break;
            case 4356: // OCR 인식
                // Besides RESULT_OK, code 201 is also accepted here. The original image comes from
                // the RecognizeResult singleton and not from the intent.
                if (resultCode == Activity.RESULT_OK || resultCode == 201) {
                    // 원본 이미지
                    Bitmap origin = RecognizeResult.getInstance().getOriginImage();

                    if (origin != null) {
                        final Bitmap scaledImage = CommonUtils.bitmapToJpgBitmap(origin, 75);

                        final String fieldId = data.getStringExtra("intent_key_tag");
                        // Saved under the tag sent with the recognition request, and the full
                        // image goes into the current field only after the save reports back.
                        LiveData<Boolean> saveInfoLiveData = fillOutViewModel.saveAttachImgFileInfo("10030001", fieldId, scaledImage);
                        saveInfoLiveData.observe(this, new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean aBoolean) {
                                saveInfoLiveData.removeObserver(this);
                                paperlessView.setImageFullCurrentField(scaledImage);
                            }
                        });
                    }
                }
                break;
            case 4354: // 업종 코드 선택
                if (resultCode == Activity.RESULT_OK){
                    if(data == null){
                        return;
                    }

                    String classname = data.getStringExtra("intent_result_class_name");
                    // Only a BntpCodeInfo result is handled; the view model stores it and the form
                    // is not updated here.
                    if(BntpCodeInfo.class.getName().equals(classname)){
                        BntpCodeInfo bntpCodeInfo = data.getParcelableExtra("intent_code_selection");
                        fillOutViewModel.saveBntpCodeInfo(bntpCodeInfo);
                    }
                }
                break;
            case 4355: // 주소 검색
                if (resultCode == Activity.RESULT_OK){
                    if(data == null){
                        return;
                    }

                    AddressSearchDialog.AddressSearchResult result = data.getParcelableExtra("intent_address_result");
                    paperlessView.setAddressData(result.zoneCode, result.roadAddress, result.buildingName);
                }

                break;
            case 4353: // 인감 이미지 추출
                // A cancelled result, missing data and an unreadable file all end in the same
                // failure dialog; a decoded image is resized by decodeFixedSizeBitmap before it
                // becomes the seal.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(getContext().getContentResolver().openFileDescriptor(data.getData(), "r").getFileDescriptor());
                        bitmap = CommonUtils.decodeFixedSizeBitmap(getContext(), bitmap);
                        paperlessView.setSealImage(bitmap);
                    } catch (FileNotFoundException e) {
                        VanLog.log("e", e.getMessage());
                        showExtractSealFailedDialog();
                    }
                } else {
                    showExtractSealFailedDialog();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // activityContract is resolved before super.onAttach runs, and stays null when the host
        // does not implement the contract.
        FragmentActivity activity = getActivity();
        activityContract = (activity instanceof NewAffiliateApplicationContract.FillOutApplicationActivityContract) ?
                (NewAffiliateApplicationContract.FillOutApplicationActivityContract)activity : null;
        super.onAttach(context);
    }

    /**
     * isSuccess is not checked, so the host switches to preview whether or not the attachments
     * loaded.
     */
    @Override
    public void onAttachImageLoaded(boolean isSuccess) {
        hideProgressDialog();
        notifyApplicationModeChanged(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view is created only in onViewCreated, so a configuration change before that
        // refreshes nothing.
        if (paperlessView != null)
            paperlessView.refreshView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = (FillOutApplicationConfigs) mConfig;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fillout_application, container, false);
    }

    @Override
    protected void onCreateViewModel(String applicationKey) {
        // The view model is scoped to this fragment and initialised with the application key given
        // by the base class.
        fillOutViewModel = ViewModelProviders.of(this).get(FillOutApplicationViewModel.class);
        fillOutViewModel.init(applicationKey);
    }

    /**
     * A form the view already reports as complete goes through onFillOutComplete(true), which can
     * also end the first load.
     */
    @Override
    public void onDataSetComplete() {
        if (paperlessView.isFillOutComplete()) {
            onFillOutComplete(true);
        }
        hideProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        paperlessView.destroy();
    }

    /**
     * Success starts the data subscriptions; failure shows an error dialog that ends the screen.
     */
    @Override
    public void onDocumentLoaded(boolean isSuccess) {
        hideProgressDialog();

        if (isSuccess) {
            observeDataSources();
        } else {
            showErrorWithFinishDialog(R.string.fillout_document_load_failed);
        }
    }

    @Override
    public void onDocumentPageMoved(int curPage, int totalPage) {
        NewAffiliateApplicationContract.FillOutApplicationActivityContract contract
                = (NewAffiliateApplicationContract.FillOutApplicationActivityContract) getActivity();

        // The host is cast without a null check, as in the other forwarders below.
        contract.onApplicationDocPageChanged(curPage, totalPage);
    }

    @Override
    public void onEmptyDocumentLoaded(String paperlessId) {
    }

    @Override
    public void onEssentialFieldChanged(String fieldName, int curEssentialCount, int totalCount) {
        NewAffiliateApplicationContract.FillOutApplicationActivityContract contract
                = (NewAffiliateApplicationContract.FillOutApplicationActivityContract) getActivity();

        // fieldName is not forwarded; the host receives only the counts.
        contract.onApplicationEssentialFieldChanged(curEssentialCount, totalCount);
    }

    /**
     * The host is notified every time, and onFirstLoadFinish runs only on the first call after the
     * view was initialised.
     */
    @Override
    public void onFillOutComplete(boolean isFillOutComplete) {
        notifyCompleteChanged(isFillOutComplete);

        if (awaitingFirstLoad) {
            onFirstLoadFinish(isFillOutComplete);
            awaitingFirstLoad = false;
        }
    }

    /**
     * Handled exactly like onDocumentLoaded, so a restored temp save also gets the data
     * subscriptions.
     */
    @Override
    public void onRestoreComplete(boolean isSuccess) {
        hideProgressDialog();

        if (isSuccess) {
            observeDataSources();
        } else {
            showErrorWithFinishDialog(R.string.fillout_document_load_failed);
        }
    }

    @Override
    public void onSaveEachPDFResult(PaperlessSaveData paperlessSaveData) {
    }

    @Override
    public void onSaveImsiXmlResult(boolean isSuccess, String xmlFilePath) {

        // On success the XML path is persisted first. Only then is tempSaving cleared and the
        // follow-up chosen from pendingSaveType: USER reports the save result, PREVIEW switches
        // the view into view mode and AUTO does nothing more.
        if (isSuccess) {
            LiveData<Boolean> saveInfoLiveData = fillOutViewModel.saveApplicationInfo(xmlFilePath);
            saveInfoLiveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean result) {
                    saveInfoLiveData.removeObserver(this);
                    tempSaving = false;

                    hideProgressDialog();

                    if (pendingSaveType == TEMP_SAVE_TYPE_USER) {
                        notifyCompleteSaveTempData(result);
                    } else if (pendingSaveType == TEMP_SAVE_TYPE_PREVIEW) {
                        paperlessView.setViewMode(true);
                    } else if (pendingSaveType == TEMP_SAVE_TYPE_AUTO) {

                    }
                }
            });
        } else {
            // On failure the flag is cleared and the dialog hidden, and no save result is
            // reported, even for a user request.
            tempSaving = false;
            hideProgressDialog();
        }
    }

    /**
     * An overall failure sends an empty path list straight away. Otherwise paths are collected up
     * to the first entry with an error, the error message defaults when empty, and isSuccess is
     * passed on unchanged; three entries with the second failing send true, one path and the
     * message.
     */
    @Override
    public void onSavePDFResult(boolean isSuccess, ArrayList<PaperlessSaveData> paperlessSaveDataList, Constants.PaperlessErrorCode paperlessErrorCode, String errMsg) {
        TFieldInfo tFieldInfo = fieldAdapter.getOutTFieldInfo();
        ArrayList<String> savedFilePathList = new ArrayList<>();

        if (!isSuccess) {
            finishSavePdf(isSuccess, savedFilePathList, errMsg, tFieldInfo, configs);
            return;
        }

        for (PaperlessSaveData paperlessSaveData : paperlessSaveDataList) {
            if (paperlessSaveData.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
                savedFilePathList.add(paperlessSaveData.saveFilePath);
            }
            else {
                // 저장 실패 건이 있으면 에러 메시지를 설정하고 중단
                if(errMsg == null || errMsg.length() == 0) {
                    errMsg = "PDF 생성 실패";
                }

                break;
            }
        }
        finishSavePdf(isSuccess, savedFilePathList, errMsg, tFieldInfo, configs);
    }

    @Override
    public void onSetTFieldInfoComplete(TFieldInfo tFieldInfo) {

        // Ignored while detached; otherwise the generated field info goes to the host activity.
        if (getActivity() != null)
            ((NewAffiliateApplicationContract.FillOutApplicationActivityContract) getActivity()).onGenerateTFieldInfo(tFieldInfo);
    }

    @Override
    public void onShowAlertDialog(String msg) {
        AlertDialog alertDialog = AlertDialog.newInstance(R.string.notice, msg, R.string.confirm, -1, null);
        alertDialog.show(getChildFragmentManager(), AlertDialog.TAG);
    }

    /**
     * Clears every value in the view and always reports success to the base class.
     */
    @Override
    protected boolean onTempClear() {
        paperlessView.clearData();
        return true;
    }

    @Override
    protected void onTempSave(boolean showToast) {
        // showToast separates a user save, which reports its result, from an auto save, which is
        // silent.
        requestTempSave(showToast ? TEMP_SAVE_TYPE_USER : TEMP_SAVE_TYPE_AUTO);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Name signing is switched on or off from config before the view is initialised.
        paperlessView = view.findViewById(R.id.fill_out_paperlessOdsView);
        paperlessView.setNameSignEnabled(configs.isUseNameSign());

        ViewTreeObserver viewTreeObserver = paperlessView.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once, so the initialisation runs on the first layout pass only. An
                // exception thrown inside is printed and nothing else is loaded.
                paperlessView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    LiveData<Boolean> initialized = paperlessView.initPaperlessView(getActivity());
                    paperlessView.setPaperlessODSListener(FillOutApplicationFragment.this);
                    // Raised before the form loads, so the first onFillOutComplete after loading
                    // triggers onFirstLoadFinish.
                    awaitingFirstLoad = true;
                    // The form loads only into an initialized view; a refused view (its PDF
                    // licence) ends the work as a failed document load does.
                    initialized.observe(getViewLifecycleOwner(), ok -> {
                        if (ok) loadApplicationData();
                        else showErrorWithFinishDialog(R.string.fillout_document_load_failed);
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewModeChanged(boolean viewMode) {
        // Entering view mode loads attachment images unless the host adds them later to the PDF,
        // and then shows the preview toast; leaving removes them through finishPreviewMode.
        // isPreviewMode is updated only after either branch.
        if (viewMode) {
            if (!activityContract.isAttachImageLater())
                loadAttachImages();

            CustomToast.show(getActivity(),
                    R.string.fillout_preview_title,
                    R.string.fillout_preview_msg, Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.toast_marginBottom));
        } else {
            finishPreviewMode();
        }

        isPreviewMode = viewMode;
    }

    @Override
    public void saveResultPDF(String saveFilePath) {

        // When the host defers attachments, the images to append are built from every form config
        // and the current bizPlaceType; otherwise the view saves with no appended images.
        if (activityContract.isAttachImageLater()) {
            LiveData<List<PdfAppendImageData>> pdfAppendImageDataDataList = fillOutViewModel.getPdfAppendImageDataList(configs.getFillOutApplicationConfigList(), bizPlaceType);
            pdfAppendImageDataDataList.observe(this, new Observer<List<PdfAppendImageData>>() {
                @Override
                public void onChanged(@NonNull List<PdfAppendImageData> pdfAppendImageDataList) {
                    pdfAppendImageDataDataList.removeObserver(this);
                    paperlessView.saveResultPDF(saveFilePath, pdfAppendImageDataList, false);
                }
            });
        } else {
            paperlessView.saveResultPDF(saveFilePath, null, false);
        }
    }

    @Override
    public void setApplRegInfoToPaperlessView(ApplRegInfo applRegInfo) {
        // The registration info replaces only the fields the adapter maps, so this must run after
        // loadApplicationData has created fieldAdapter.
        TFieldInfo tFieldInfo = fieldAdapter.toTFieldInfo(applRegInfo);
        paperlessView.setTfieldInfo(tFieldInfo);
    }

    @Override
    public void setViewMode(boolean viewMode) {
        // Entering preview always passes through a temp save of type PREVIEW, whose completion
        // turns on the view's view mode; while already in preview that request does nothing.
        // Leaving switches the view directly.
        if (viewMode) {
            requestTempSave(TEMP_SAVE_TYPE_PREVIEW);
        } else {
            paperlessView.setViewMode(viewMode);
        }
    }

    @Override
    protected void unbindData() {
        // Each source is checked for null, since the subscriptions exist only after a successful
        // load or restore, and only this fragment's observers are removed.
        if (principalAuthLiveData != null && principalAuthLiveData.hasObservers())
            principalAuthLiveData.removeObservers(this);

        if (bizRegLiveData != null && bizRegLiveData.hasObservers())
            bizRegLiveData.removeObservers(this);

        if (loginSessionLiveData != null && loginSessionLiveData.hasObservers())
            loginSessionLiveData.removeObservers(this);

        if (bntpCodeLiveData != null && bntpCodeLiveData.hasObservers())
            bntpCodeLiveData.removeObservers(this);

        if (agentSealLiveData != null && agentSealLiveData.hasObservers())
            agentSealLiveData.removeObservers(this);

        if (emailAuthLiveData != null && emailAuthLiveData.hasActiveObservers())
            emailAuthLiveData.removeObservers(this);

        if (bizManagerLiveData != null && bizManagerLiveData.hasActiveObservers())
            bizManagerLiveData.removeObservers(this);

    }
}
