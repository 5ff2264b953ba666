/*
 * Keeps the draft data of an application, keyed by an application key, in the local database
 * through the temp DAO, and copies that data to and from a backup set. Writes and deletes are
 * mostly handed to the disk-I/O executor and return at once, so the row may not exist yet when the
 * call returns. Some inserts return a Boolean LiveData that is set to TRUE on the main thread
 * after the DAO call. Reads come as LiveData wrapped by DatabaseResource for observers, or as Sync
 * methods that query on the caller's own thread. Application-level fields (terms, agreement, temp
 * file paths) are read, changed and written back on one ApplicationEntity row, which is created
 * when missing.
 */
package com.lanvonor.ods.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.database.dao.TempDao;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.repository.resource.DatabaseResource;
import com.lanvonor.ods.repository.resource.Resource;

import java.util.List;

/**
 * Temp Repository
 * Pending / Save 에 사용하는 데이터
 *
 */
public class TempRepository {
    /**
     * Lazily created single instance; set only inside getInstance.
     */
    private static TempRepository instance;
    private final AppExecutors appExecutors;
    /**
     * Taken from the database once in the constructor and used by every read, write and delete
     * below.
     */
    private TempDao tempDao;

    /**
     * Private so that instances come only from getInstance.
     */
    private TempRepository(VansDB database, AppExecutors appExecutors) {
        tempDao = database.tempDao();
        this.appExecutors = appExecutors;
    }

    /**
     * Double-checked creation: the database and executors from the first call are kept, and
     * arguments passed on later calls are ignored. The lock is the EtcRepository class object, so
     * creation shares that lock with any code synchronizing on it.
     */
    public static TempRepository getInstance(final VansDB db, final AppExecutors appExecutors) {
        // Unlocked fast path once the instance exists.
        if (instance == null) {
            synchronized (EtcRepository.class) {
                // Checked again under the lock so that two threads that both saw null create only
                // one repository.
                if (instance == null) {
                    instance = new TempRepository(db, appExecutors);
                }
            }
        }
        return instance;
    }

    /**
     * Runs the DAO restore on the calling thread; callers reach it through restoreTempInfo, which
     * queues it on disk I/O.
     */
    private void restoreTemp(String applicationKey) {
        tempDao.restoreAllTempInfo(applicationKey);
    }

    /**
     * Like the other private helpers in this class, this makes the DAO call directly and is
     * reached only through a public method that queues it on the disk-I/O executor.
     */
    private void backupAllTempInfo(String applicationKey) {
        tempDao.backupAllTempInfo(applicationKey);
    }

    private void clearAllBackupTemp() {
        tempDao.deleteAllBackupTempInfo();
    }
    /**
     * public function
     */
    public void backupTempInfo(String applicationKey) {
        // Fire-and-forget: nothing tells the caller when the backup has been written.
        appExecutors.diskIO().execute(() -> backupAllTempInfo(applicationKey));
    }

    public void deleteAllBackupTempInfo() {
        appExecutors.diskIO().execute(this::clearAllBackupTemp);
    }

    private void removeBackupTempInfo(String applicationKey) {
        tempDao.deleteBackupTempInfo(applicationKey);
    }

    public void deleteBackupTempInfo(final String applicationKey) {
        appExecutors.diskIO().execute(() -> removeBackupTempInfo(applicationKey));
    }

    private void removeBizRegInfo(String applicationKey) {
        tempDao.deleteBizRegInfo(applicationKey);
    }

    /**
     * Queues the business-registration delete for this key; no completion is reported.
     */
    public void deleteBizRegiInfo(final String applicationKey) {
        appExecutors.diskIO().execute(() -> removeBizRegInfo(applicationKey));
    }

    private void removeFranchiseeInfo(String applicationKey) {
        tempDao.deleteFranchiseeInfo(applicationKey);
    }

    public void deleteFranchiseeInfo(final String applicationKey) {
        appExecutors.diskIO().execute(() -> removeFranchiseeInfo(applicationKey));
    }

    private void removePrincipalAuthInfo(String applicationKey) {
        tempDao.deletePrincipalAuthInfo(applicationKey);
    }

    public void deletePrincipalAuthInfo(final String applicationKey) {
        appExecutors.diskIO().execute(() -> removePrincipalAuthInfo(applicationKey));
    }

    private void removeAllTempInfo(String applicationKey) {
        tempDao.deleteAllTempInfo(applicationKey);
    }

    /**
     * Removes the temp info stored under this key through the DAO's all-temp delete, on the
     * disk-I/O executor.
     */
    public void deleteTempInfo(final String applicationKey) {
        appExecutors.diskIO().execute(() -> removeAllTempInfo(applicationKey));
    }

    /**
     * Exposes only the agreement flag of the application row. If no row exists for the key, the
     * mapped value is null rather than false, so observers must treat null as "not stored yet".
     */
    public LiveData<Resource<Boolean>> getAgreeTerms(final String applicationKey) {
        return new DatabaseResource<Boolean>() {
            @NonNull
            @Override
            protected LiveData<Boolean> loadFromDb() {
                // The map function runs again on every emission of the application row, so later
                // saves through insertAgreeTerms reach observers.
                return Transformations.map(tempDao.getApplicationInfo(applicationKey), (ApplicationEntity applicationEntity) -> {
                    if (applicationEntity != null)
                        return applicationEntity.isAgreeTerms();
                    return null;
                });
            }
        }.asLiveData();
    }

    /**
     * Returns every stored application row, queried on the caller's thread.
     */
    public List<ApplicationEntity> getAllApplicationInfo() {
        return tempDao.getApplicationInfoSync();
    }

    public LiveData<Resource<ApplicationEntity>> getApplicationInfo(final String applicationKey) {
        return new DatabaseResource<ApplicationEntity>() {
            @NonNull
            @Override
            protected LiveData<ApplicationEntity> loadFromDb() {
                return tempDao.getApplicationInfo(applicationKey);
            }
        }.asLiveData();
    }

    /**
     * Queried on the caller's thread; the counterpart of getApplicationInfo for code already off
     * the main thread.
     */
    public ApplicationEntity getApplicationInfoSync(String applicationKey) {
        return tempDao.getApplicationInfoSync(applicationKey);
    }

    public LiveData<Resource<List<AttachImgFileEntity>>> getAttachImageFileList(final String applicationKey) {
        return new DatabaseResource<List<AttachImgFileEntity>>() {
            @NonNull
            @Override
            protected LiveData<List<AttachImgFileEntity>> loadFromDb() {
                return tempDao.getAttachImageFileInfo(applicationKey);
            }
        }.asLiveData();
    }

    /**
     * Every attachment of this application, queried on the caller's thread.
     */
    public List<AttachImgFileEntity> getAttachImageFileListSync(final String applicationKey) {
        return tempDao.getAttachImageFileInfoSync(applicationKey);
    }

    /**
     * Looks up one attachment by application key and document image type.
     */
    public AttachImgFileEntity getAttachImageFileSync(String applicationKey, String docImageType) {
        return tempDao.getAttachImageFileInfoSync(applicationKey, docImageType);
    }

    public LiveData<Resource<BizRegEntity>> getBizRegInfo(final String applicationKey) {
        return new DatabaseResource<BizRegEntity>() {
            @NonNull
            @Override
            protected LiveData<BizRegEntity> loadFromDb() {
                return tempDao.getBizRegInfo(applicationKey);
            }
        }.asLiveData();
    }

    public BizRegEntity getBizRegInfoSync(String applicationKey) {
        return tempDao.getBizRegInfoSync(applicationKey);
    }

    public LiveData<Resource<BntpCodeEntity>> getBntpCodeInfo(String applicationKey) {
        return new DatabaseResource<BntpCodeEntity>() {
            @NonNull
            @Override
            protected LiveData<BntpCodeEntity> loadFromDb() {
                return tempDao.getBntpCodeInfo(applicationKey);
            }
        }.asLiveData();
    }

    public BntpCodeEntity getBntpCodeInfoSync(String applicationKey) {
        return tempDao.getBntpCodeInfoSync(applicationKey);
    }

    public LiveData<Resource<EmailAuthEntity>> getEmailAuthInfo(final String applicationKey) {
        return new DatabaseResource<EmailAuthEntity>() {
            @NonNull
            @Override
            protected LiveData<EmailAuthEntity> loadFromDb() {
                return tempDao.getEmailAuthInfo(applicationKey);
            }
        }.asLiveData();
    }

    public EmailAuthEntity getEmailAuthInfoSync(String applicationKey) {
        return tempDao.getEmailAuthInfoSync(applicationKey);
    }

    public LiveData<Resource<FranchiseeEntity>> getFranchiseeInfo(final String applicationKey) {
        return new DatabaseResource<FranchiseeEntity>() {
            @NonNull
            @Override
            protected LiveData<FranchiseeEntity> loadFromDb() {
                return tempDao.getFranchiseeInfo(applicationKey);
            }
        }.asLiveData();
    }

    public FranchiseeEntity getFranchiseeInfoSync(String applicationKey) {
        return tempDao.getFranchiseeInfoSync(applicationKey);
    }

    public LiveData<Resource<PrincipalAuthEntity>> getPrincipalAuthInfo(final String applicationKey) {
        return new DatabaseResource<PrincipalAuthEntity>() {
            @NonNull
            @Override
            protected LiveData<PrincipalAuthEntity> loadFromDb() {
                return tempDao.getPrincipalAuthInfo(applicationKey);
            }
        }.asLiveData();
    }

    public PrincipalAuthEntity getPrincipalAuthInfoSync(String applicationKey) {
        return tempDao.getPrincipalAuthInfoSync(applicationKey);
    }

    /**
     * 약관 동의 저장
     * @param applicationKey applicationKey
     * @return LiveData Boolean
     */
    public LiveData<Boolean> insertAgreeTerms(final String applicationKey, final boolean isAgreeTerms) {
        // Used only as a settable LiveData: no sources are added, and the single value it ever
        // gets is TRUE from saveAgreeTerms.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        // The task reads the application row, sets the flag, writes the row back and only then
        // posts TRUE.
        appExecutors.diskIO().execute(() -> saveAgreeTerms(applicationKey, isAgreeTerms, resultLiveData));
        return resultLiveData;
    }

    /**
     * Queued on the disk-I/O executor like the other writes and returns before the write happens,
     * with no result reported; it calls storeAgreeTerms, which skips the LiveData step.
     */
    public void insertAgreeTermsSync(final String applicationKey, final boolean isAgreeTerms) {
        appExecutors.diskIO().execute(() -> storeAgreeTerms(applicationKey, isAgreeTerms));
    }

    /**
     * 서버 임시파일 등록
     * @param applicationKey    applicationKey
     * @param tmpFileCode       파일 타입
     * @param tmpFilePath       파일 경로
     */
    public void insertApplicationTempFile(final String applicationKey, final String tmpFileCode, final String tmpFilePath) {
        // The path ends up on the application row under tmpFileCode, so a second call with the
        // same code goes through the same entry on the entity.
        appExecutors.diskIO().execute(() -> {
            saveApplicationTempFilePath(applicationKey, tmpFileCode, tmpFilePath);
        });
    }

    /**
     * 이미지 파일 등록
     * @param attachImgFileInfo AttachImgFileEntity
     */
    public void insertAttachImgFileInfo(AttachImgFileEntity attachImgFileInfo) {
        appExecutors.diskIO().execute(() -> saveAttachImgFileInfo(attachImgFileInfo));
    }
    /**
     * Inserts on the caller's thread; a returned row id of -1 is reported as false, and any other
     * id as true.
     */
    public boolean insertAttachImgFileInfoSync(AttachImgFileEntity attachImgFileInfo) {
        return tempDao.insertAttachImageFileInfo(attachImgFileInfo) != -1;
    }
    /**
     * Deletes on the caller's thread, unlike the queued delete methods above.
     */
    public void deleteAttachImageFile(String applicationKey, String docImageType) {
        tempDao.deleteAttachImageFileInfo(applicationKey, docImageType);
    }

    /**
     * 사업자 정보 등록
     * @param bizRegInfo BizRegEntity
     */
    public void insertBizRegInfo(BizRegEntity bizRegInfo) {
        appExecutors.diskIO().execute(() -> this.saveBizRegInfo(bizRegInfo));
    }
    /**
     * Runs on the caller's thread; a row id of -1 gives false.
     */
    public boolean insertBizRegInfoSync(BizRegEntity bizRegInfo) {
        return tempDao.insertBizRegInfo(bizRegInfo) != -1;
    }

    /**
     * BNTP 정보 등록
     * @param bntpCodeEntity BntpCodeEntity
     */
    public void insertBntpCodeInfo(final BntpCodeEntity bntpCodeEntity) {
        // Queued on disk I/O with no completion signal.
        appExecutors.diskIO().execute(() -> saveBntpCodeInfo(bntpCodeEntity));
    }

    /**
     * 이메일 정보 등록
     * @param emailAuthEntity EmailAuthEntity
     */
    public LiveData<Boolean> insertEmailAuthInfo(final EmailAuthEntity emailAuthEntity) {
        // The returned LiveData receives TRUE once saveEmailAuth has made the insert; it is never
        // set to FALSE.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> saveEmailAuth(emailAuthEntity, resultLiveData));
        return resultLiveData;
    }
    /**
     * Caller-thread insert; a row id of -1 gives false.
     */
    public boolean insertEmailAuthInfoSync(final EmailAuthEntity emailAuthEntity) {
        return tempDao.insertEmailAuthInfo(emailAuthEntity) != -1;
    }

    /**
     * 가맹점 정보 등록
     * @param franchiseeInfo FranchiseeEntity
     * @return LiveData Boolean
     */
    public LiveData<Boolean> insertFranchiseeInfo(final FranchiseeEntity franchiseeInfo) {
        // Receives TRUE from saveFranchisee after the insert call returns.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> saveFranchisee(franchiseeInfo, resultLiveData));
        return resultLiveData;
    }

    /**
     * 본인인증 정보 등록
     * @param principalAuthInfo PrincipalAuthEntity
     * @return LiveData Boolean
     */
    public LiveData<Boolean> insertPrincipalAuthInfo(PrincipalAuthEntity principalAuthInfo) {
        // Receives TRUE from savePrincipalAuth after the insert call returns.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> savePrincipalAuth(principalAuthInfo, resultLiveData));
        return resultLiveData;
    }

    /**
     * 약관 정보 등록
     * @param termsFormCode   termsFormCode
     * @param termsVersion    termsVersion
     */
    public void insertTermsInfo(final String applicationKey, final String termsFormCode, final String termsVersion) {
        // Stores the terms code and version on the application row for this key through
        // saveTermsInfo.
        appExecutors.diskIO().execute(() -> saveTermsInfo(applicationKey, termsFormCode, termsVersion));
    }

    public void restoreTempInfo(final String applicationKey) {
        // Queues the DAO restore of this key's temp info from the backup set.
        appExecutors.diskIO().execute(() -> restoreTemp(applicationKey));
    }

    /**
     * private function
     */
    private void saveEmailAuth(final EmailAuthEntity emailAuthEntity, final MediatorLiveData<Boolean> resultLiveData) {
        // The row id from this insert is not checked; TRUE is posted once the call returns.
        tempDao.insertEmailAuthInfo(emailAuthEntity);
        // LiveData.setValue must run on the main thread, which is why the result is posted through
        // the main-thread executor instead of being set here on the disk thread.
        appExecutors.mainThread().execute(() -> resultLiveData.setValue(Boolean.TRUE));
    }

    private void saveFranchisee(final FranchiseeEntity franchiseeEntity, final MediatorLiveData<Boolean> resultLiveData) {
        tempDao.insertFranchiseeInfo(franchiseeEntity);
        appExecutors.mainThread().execute(() -> resultLiveData.setValue(Boolean.TRUE));
    }

    private void savePrincipalAuth(final PrincipalAuthEntity principalAuthEntity, final MediatorLiveData<Boolean> resultLiveData) {
        tempDao.insertPrincipalAuthInfo(principalAuthEntity);
        appExecutors.mainThread().execute(() -> resultLiveData.setValue(Boolean.TRUE));
    }

    /**
     * The existing row is loaded first so that fields set by the other savers survive. For
     * example, after saveAgreeTerms(k, true) and then saveTermsInfo(k, c, v), the entity passed to
     * insert carries agree = true, code c and version v.
     */
    private void saveTermsInfo(String applicationKey, String termsFormCd, String termsVer) {
        ApplicationEntity applicationEntity = tempDao.getApplicationInfoSync(applicationKey);
        // No row yet for this key: a fresh entity carrying only the key is filled in and inserted.
        if (applicationEntity == null) {
            applicationEntity = new ApplicationEntity();
            applicationEntity.setApplicationKey(applicationKey);
        }

        applicationEntity.setTermsCode(termsFormCd);
        applicationEntity.setTermsVersion(termsVer);
        tempDao.insertApplicationInfo(applicationEntity);
    }

    private void saveBntpCodeInfo(BntpCodeEntity bntpCodeEntity) {
        tempDao.insertBntpCodeInfo(bntpCodeEntity);
    }

    private void saveBizRegInfo(BizRegEntity bizRegEntity) {
        tempDao.insertBizRegInfo(bizRegEntity);
    }

    private void saveAttachImgFileInfo(AttachImgFileEntity attachImgFileEntity) {
        tempDao.insertAttachImageFileInfo(attachImgFileEntity);
    }

    /**
     * The key parameter is the tmpFileCode passed to insertApplicationTempFile.
     */
    private void saveApplicationTempFilePath(final String applicationKey, final String key, final String tempFilePath) {
        ApplicationEntity applicationEntity = tempDao.getApplicationInfoSync(applicationKey);
        if (applicationEntity == null) {
            applicationEntity = new ApplicationEntity();
            applicationEntity.setApplicationKey(applicationKey);
        }

        // Adds the path under the file code on the entity before the whole entity is written back.
        applicationEntity.putApplicationTempFilePath(key, tempFilePath);
        tempDao.insertApplicationInfo(applicationEntity);
    }

    /**
     * Same read, create-if-missing and write sequence as saveTermsInfo, followed by posting TRUE
     * to the caller's LiveData.
     */
    private void saveAgreeTerms(String applicationKey, boolean agree, final MediatorLiveData<Boolean> resultLiveData) {
        ApplicationEntity applicationEntity = tempDao.getApplicationInfoSync(applicationKey);
        if (applicationEntity == null) {
            applicationEntity = new ApplicationEntity();
            applicationEntity.setApplicationKey(applicationKey);
        }

        applicationEntity.setAgreeTerms(agree);
        tempDao.insertApplicationInfo(applicationEntity);
        appExecutors.mainThread().execute(() -> resultLiveData.setValue(Boolean.TRUE));
    }
    /**
     * Same as saveAgreeTerms but without the LiveData result; used by insertAgreeTermsSync.
     */
    private void storeAgreeTerms(String applicationKey, boolean agree) {
        ApplicationEntity applicationEntity = tempDao.getApplicationInfoSync(applicationKey);
        if (applicationEntity == null) {
            applicationEntity = new ApplicationEntity();
            applicationEntity.setApplicationKey(applicationKey);
        }

        applicationEntity.setAgreeTerms(agree);
        tempDao.insertApplicationInfo(applicationEntity);
    }

}
