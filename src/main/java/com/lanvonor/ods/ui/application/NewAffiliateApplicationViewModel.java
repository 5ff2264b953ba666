/*
 * Holds the state of one affiliate application editing session: the application key, whether the
 * application is new, whether it is a correction, and the work config id, all set by init. For an
 * existing application, init copies the temp working directory and its stored info to a backup on
 * the disk executor. Cancel restores that backup, save discards it and delete removes both; for a
 * new application, cancel deletes the temp data instead. createTabFragments builds one fragment
 * per tab config and records the index each tab kind took, which the isCreated checks read.
 * generateMetaInfo reads the stored temp entities and the login session on the disk executor, lets
 * a van-specific adapter assemble a MetaInfo, and delivers it on the main thread through the
 * returned LiveData.
 */
package com.lanvonor.ods.ui.application;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.AffiliateInfoCheckConfig;
import com.lanvonor.ods.config.FillOutApplicationConfigs;
import com.lanvonor.ods.config.IdentificationConfig;
import com.lanvonor.ods.config.MetaFieldConfig;
import com.lanvonor.ods.config.RegiDocConfig;
import com.lanvonor.ods.config.TabConfig;
import com.lanvonor.ods.config.TermsConfig;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.config.WorkConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.ConfigRepository;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.utils.CommonPreference;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.meta.MetaInfo;
import com.lanvonor.ods.vo.meta.adapter.MetaInfoAdapterProvider;
import com.lanvonor.ods.vo.meta.adapter.MetaInfoBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class NewAffiliateApplicationViewModel extends AndroidViewModel {
    /**
     * Each index stays INVALID_INDEX (-1) until createTabFragments meets a tab of that kind; for
     * tabs [IdentificationConfig, TermsConfig], AUTH becomes 0, TERMS becomes 1 and the rest stay
     * -1.
     */
    public int INDEX_FRAGMENT_AUTH = INVALID_INDEX;

    public int INDEX_FRAGMENT_FRC_CHECK = INVALID_INDEX;

    public int INDEX_FRAGMENT_TERMS = INVALID_INDEX;

    public int INDEX_FRAGMENT_APPLICATION = INVALID_INDEX;

    public int INDEX_FRAGMENT_REQUIRED_DOC = INVALID_INDEX;

    private final AppExecutors appExecutors;

    private final UserRepository userRepository;
    private final TaskRepository taskRepository;
    private final TempRepository tempRepository;
    private final VanRepository vanRepository;
    private final ConfigRepository configRepository;

    private final LocalPathManager localPathManager;

    /**
     * Either the key passed to init or a fresh UUID; it selects the temp directory, the backup
     * directory and every temp and task repository row used below.
     */
    private String applicationKey;
    /**
     * True when init got an empty key; onSave flips it to false after the first save, which
     * changes what later onCancel and onSave calls do.
     */
    private boolean newApplication;

    /**
     * Set when the application type equals "application_correction", ignoring case; it picks the
     * task record type and is passed into the van meta.
     */
    private boolean applicationCorrection;

    private static final int INVALID_INDEX = -1;

    private int workConfigId;

    /**
     * The cast requires the Application to be a VansApp, otherwise construction throws
     * ClassCastException.
     */
    public NewAffiliateApplicationViewModel(Application application) {
        super(application);
        VansApp app = (VansApp) application;
        appExecutors = app.getAppExecutors();

        userRepository = app.getUserRepository();
        taskRepository = app.getTaskRepository();
        tempRepository = app.getTempRepository();
        localPathManager = app.getLocalPathManager();
        configRepository = app.getConfigRepositroy();
        vanRepository = app.getVanRepository();
    }

    /**
     * These wrappers hand the work to the disk IO executor and return before it has run.
     */
    private void backupTempAsync() {
        appExecutors.diskIO().execute(() -> backupTemp());
    }

    private void deleteTempAsync() {
        appExecutors.diskIO().execute(() -> deleteTemp());
    }

    private void deleteBackupTempAsync() {
        appExecutors.diskIO().execute(() -> deleteBackupTemp());
    }

    /**
     * Copies the directory first and the stored info second; any exception is only printed, so
     * callers get no signal that the backup did not happen.
     */
    private void backupTemp() {
        try {
            File tempDir = new File(localPathManager.getTempDir(applicationKey));
            File tempBackupDir = new File(localPathManager.getTempBackupDir(applicationKey));

            // 임시 저장본 디렉토리 복사
            CommonUtils.copyDirectory(tempDir, tempBackupDir);

            // 임시 저장본의 정보 복사
            tempRepository.backupTempInfo(applicationKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the working copy, its backup and the stored temp info, leaving nothing of the
     * application to restore.
     */
    private void deleteTemp() {
        File tempDir = new File(localPathManager.getTempDir(applicationKey));
        File tempBackupDir = new File(localPathManager.getTempBackupDir(applicationKey));

        // 임시 저장본 디렉토리 삭제
        CommonUtils.deleteDirectory(tempDir);
        // 임시 저장본 백업 디렉토리 삭제
        CommonUtils.deleteDirectory(tempBackupDir);

        tempRepository.deleteTempInfo(applicationKey);
    }

    /**
     * Once the backup directory is gone, restoreTemp returns early, so the current working copy
     * becomes the version a cancel keeps.
     */
    private void deleteBackupTemp() {
        File tempBackupDir = new File(localPathManager.getTempBackupDir(applicationKey));

        // 임시 저장본 백업 디렉토리 삭제
        CommonUtils.deleteDirectory(tempBackupDir);
        // 임시 저장본 백업 정보 삭제
        tempRepository.deleteBackupTempInfo(applicationKey);
    }

    /**
     * Runs on the disk IO thread because every repository read here is synchronous, and the result
     * is handed back through mMetaInfoResult.
     */
    private void buildMetaInfo(final MetaFieldConfig metaField, final TFieldInfo applicationTFieldInfo, final String formNm, final VanCode vanCode, final MediatorLiveData mMetaInfoResult) {
        // The login session must be present, because its van id selects the adapter below.
        LoginResultEntity sessionInfo = userRepository.getLoginSessionInfoSync();
        PrincipalAuthEntity principalAuthEntity = tempRepository.getPrincipalAuthInfoSync(applicationKey);
        ApplicationEntity applicationEntity = tempRepository.getApplicationInfoSync(applicationKey);
        BizRegEntity bizRegEntity = tempRepository.getBizRegInfoSync(applicationKey);
        FranchiseeEntity franchiseeEntity = tempRepository.getFranchiseeInfoSync(applicationKey);
        BntpCodeEntity bntpCodeEntity = tempRepository.getBntpCodeInfoSync(applicationKey);
        // Fetches only the attachment stored under this fixed code; it is used only by the van
        // meta.
        AttachImgFileEntity attachImgFileEntity = tempRepository.getAttachImageFileSync(applicationKey, "00010001");

        // Falls back to an empty string when no token was stored; the token is used only for the
        // corporate auth meta.
        String fcmToken = CommonPreference.getPreferenceString(getApplication().getApplicationContext(), "pref_fcm_token", "");

        // The adapter is chosen per van id, so each van builds its own meta formats from the same
        // inputs.
        MetaInfoBaseAdapter metaInfoAdapter = MetaInfoAdapterProvider.createMetaInfoAdapter(sessionInfo.getVanId());

        String applTypeCd = metaField.getApplTypeCode();
        String applTypeNm = metaField.getApplTypeNm();
        String serviceCd = metaField.getServiceCode();

        // The detail info below uses the service code when it is non-empty and otherwise the type
        // name; for example, with serviceCd "" and applTypeNm "X", it receives "X".
        MetaInfo info = new MetaInfo();

        // frcInfoMeta 생성
        info.frcInfoMeta = metaInfoAdapter.createfrcInfoMeta(sessionInfo, principalAuthEntity, bizRegEntity, applicationTFieldInfo, applTypeNm, serviceCd);

        // 상세신청정보
        info.formDtlInfoMeta = metaInfoAdapter.createFormDtlInfoMeta(principalAuthEntity, bizRegEntity, applicationTFieldInfo, applTypeCd, !TextUtils.isEmpty(serviceCd) ? serviceCd : applTypeNm, formNm);


        // crprAuthinfoMeta
        info.crprAuthInfoMeta = metaInfoAdapter.createCrprAuthInfoMeta(principalAuthEntity, fcmToken);

        // file Name Meta
        info.fileNameMeta = metaInfoAdapter.createFileNameMeta(sessionInfo, bizRegEntity, applicationTFieldInfo, applTypeCd, vanCode);


        // The van meta takes the most inputs, including the work config id and the correction flag
        // set by init.
        info.vanMeta = metaInfoAdapter.createVanMetaInfo(workConfigId,applicationCorrection,
                sessionInfo,
                principalAuthEntity,
                bizRegEntity,
                franchiseeEntity,
                bntpCodeEntity,
                applicationEntity,
                applicationTFieldInfo,
                attachImgFileEntity,
                metaField,
                formNm,
                vanCode);

        // LiveData.setValue must run on the main thread, so the result is posted there; each
        // returned LiveData receives exactly one value.
        appExecutors.mainThread().execute(() -> mMetaInfoResult.setValue(info));
    }

    /**
     * Replaces the working copy with the backup taken in init, then restores the stored info the
     * same way; exceptions are only printed.
     */
    private void restoreTemp() {
        try {
            File tempDir = new File(localPathManager.getTempDir(applicationKey));
            File tempBackupDir = new File(localPathManager.getTempBackupDir(applicationKey));
            // Without a backup (a save drops it) the working copy is the kept version.
            if (!tempBackupDir.exists()) return;

            // Deleting first keeps the move from mixing the backup with edits made after it was
            // taken.
            CommonUtils.deleteDirectory(tempDir);
            CommonUtils.moveDirectory(tempBackupDir, tempDir);

            tempRepository.restoreTempInfo(applicationKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreTempAsync() {
        appExecutors.diskIO().execute(() -> restoreTemp());
    }

    /**
     * Inserts the task record, flagged as saved or not, with type "application_correction" or
     * "application_new" depending on the correction flag.
     */
    private void saveTaskTemp(boolean saved) {
        taskRepository.insertTaskTmp(applicationKey, workConfigId, saved, applicationCorrection ? "application_correction" : "application_new");
    }

    /**
     * Runs on the caller's thread, since it is not posted to an executor.
     */
    private void updateTaskSaveDate() {
        taskRepository.updateTaskTmpSaveDateSync(applicationKey, new Date());
    }

    /**
     * Tabs whose config is none of the five handled kinds leave a null slot in the returned array.
     * Reflection errors from fragment creation propagate to the caller. Indices are only ever set
     * and never reset, so a second call keeps the indices from the first.
     */
    public NewAffiliateBaseFragment[] createTabFragments(WorkConfig workConfig) throws Exception {

        ArrayList<TabConfig> tabConfigs = workConfig.getTabConfigs();

        int nTab = tabConfigs.size();

        NewAffiliateBaseFragment[] fragments = new NewAffiliateBaseFragment[nTab];

        for (int i = 0; i < nTab; i++) {
            TabConfig tabConfig = tabConfigs.get(i);

            if (tabConfig instanceof IdentificationConfig) {
                INDEX_FRAGMENT_AUTH = i;
                fragments[i] = NewAffiliateBaseFragment.createNewAffiliateFragment(i, tabConfig);
            } else if (tabConfig instanceof AffiliateInfoCheckConfig) {
                INDEX_FRAGMENT_FRC_CHECK = i;
                fragments[i] = NewAffiliateBaseFragment.createNewAffiliateFragment(i, tabConfig);
            } else if (tabConfig instanceof TermsConfig) {
                INDEX_FRAGMENT_TERMS = i;
                fragments[i] = NewAffiliateBaseFragment.createNewAffiliateFragment(i, tabConfig);
            } else if (tabConfig instanceof FillOutApplicationConfigs) {
                INDEX_FRAGMENT_APPLICATION = i;
                fragments[i] = NewAffiliateBaseFragment.createNewAffiliateFragment(i, tabConfig);
            } else if (tabConfig instanceof RegiDocConfig) {
                INDEX_FRAGMENT_REQUIRED_DOC = i;

                fragments[i] = NewAffiliateBaseFragment.createNewAffiliateFragment(i, tabConfig);
            }
        }

        return fragments;
    }

    /**
     * Returns at once with a new LiveData per call; observers receive the MetaInfo once
     * buildMetaInfo finishes.
     */
    public LiveData<MetaInfo> generateMetaInfo(final TFieldInfo applicationTFieldInfo, final MetaFieldConfig metaField, final String formNm, final VanCode vanCode) {
        MediatorLiveData mMetaInfoGenerateResult = new MediatorLiveData();
        appExecutors.diskIO().execute(() -> buildMetaInfo(metaField, applicationTFieldInfo, formNm, vanCode, mMetaInfoGenerateResult));
        return mMetaInfoGenerateResult;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    public LiveData<Resource<VanConfig>> getVanConfig(String vanCode) {
        return configRepository.getVansConfig(vanCode);
    }

    public int getWorkConfigId() {
        return workConfigId;
    }

    /**
     * applicationType must not be null, because equalsIgnoreCase is called on it.
     */
    public void init(String applicationKey, int workConfigId, String applicationType) {
        this.workConfigId = workConfigId;

        newApplication = TextUtils.isEmpty(applicationKey);

        applicationCorrection = applicationType.equalsIgnoreCase("application_correction");

        VanLog.log("i", "NewAffilaiteApplicationViewModel :  mApplicationType : "+applicationType);

        if (newApplication) {
            // A new application has nothing stored yet, so no backup is taken.
            this.applicationKey = CommonUtils.createUUID();
        } else {
            this.applicationKey = applicationKey;
            // 임시 저장한 경우 임시 저장본을 저장소 내부의 백업용 디렉토리로 백업한다.
            backupTempAsync();
        }
    }

    public boolean isApplicationTypeCorrection() {
        return applicationCorrection;
    }

    /**
     * True once createTabFragments has placed a tab of this kind.
     */
    public boolean isCreatedApplicationFragment() {
        return INDEX_FRAGMENT_APPLICATION != INVALID_INDEX;
    }

    public boolean isCreatedAuthFragment() {
        return INDEX_FRAGMENT_AUTH != INVALID_INDEX;
    }

    public boolean isCreatedFrcCheckFragment() {
        return INDEX_FRAGMENT_FRC_CHECK != INVALID_INDEX;
    }

    public boolean isCreatedRequiredDocFragment() {
        return INDEX_FRAGMENT_REQUIRED_DOC != INVALID_INDEX;
    }

    public boolean isCreatedTermsFragment() {
        return INDEX_FRAGMENT_TERMS != INVALID_INDEX;
    }

    public boolean isNewApplication() {
        return newApplication;
    }

    /**
     * 정식인증 여부 조회
     */
    public LiveData<Resource<Boolean>> isOfficialCert() {
        LiveData<Resource<PrincipalAuthEntity>> principalAuthLiveData = tempRepository.getPrincipalAuthInfo(applicationKey);

        // A SUCCESS with no entity maps to false, and a SUCCESS with auth type 2 maps to true;
        // LOADING passes through, and any other status becomes an error carrying the source
        // message.
        return Transformations.map(principalAuthLiveData, input -> {
            if (input.status == Status.SUCCESS) {
                PrincipalAuthEntity entity = input.data;
                if (entity == null)
                    return Resource.success(false);

                return Resource.success(2 == entity.getAuthType());
            }

            if (input.status == Status.LOADING)
                return Resource.loading(null);

            return Resource.error(input.message, null);
        });
    }

    /**
     * An existing application that was saved in this session has already lost its backup, so
     * restoreTemp finds no backup and keeps the saved data.
     */
    public void onCancel() {
        if (isNewApplication()) {
            deleteTempAsync();
        } else {
            restoreTempAsync();
        }
    }

    /**
     * 임시 저장 목록에서 삭제하는 경우
     */
    public void onDelete() {
        // Deletes the data and its backup whether or not the application is new.
        deleteTempAsync();
    }

    /**
     * A new application gets its task record inserted as saved, and from then on is a saved one. An
     * existing one only refreshes its save date and drops the backup, so a later cancel has nothing
     * to roll back to.
     */
    public void onSave() {
        if (isNewApplication()) {
            saveTaskTemp(true);
            // From here on a cancel goes to restoreTemp, which finds no backup for a formerly new
            // application and keeps what was saved.
            newApplication = false;
        } else {
            updateTaskSaveDate();
            deleteBackupTempAsync();
        }
    }

    /**
     * Records an unsaved task row only for a new application; newApplication stays true, so a
     * cancel still deletes the temp data.
     */
    public void onSaveAvailable() {
        if (isNewApplication()) {
            saveTaskTemp(false);
        }
    }

    /**
     * 약관 동의상태 저장
     */
    public void saveAgreeTerms(boolean agreed) {
        // Synchronous write on the caller's thread.
        tempRepository.insertAgreeTermsSync(applicationKey, agreed);
    }
}
