/*
 * ViewModel for the identification screens that forwards email, phone and session calls to the
 * repositories and keeps the application's temporary records in the TempRepository. Every
 * TempRepository call is keyed by applicationKey, which is null until init runs, so init must come
 * first. phoneAuthResult lives only in memory: setPhoneAuthResult sets it, loading a phone-type
 * principal record restores it, savePrincipalAuthInfo reads it, and deletePrincipalAuthInfo drops
 * it. Disk work runs on the diskIO executor, and its outcome is set on a MediatorLiveData from the
 * main-thread executor.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.request.RequestPhoneAuthBody;
import com.lanvonor.ods.network.data.request.RequestPhoneConfirmBody;
import com.lanvonor.ods.network.data.response.ResponsePhoneAuth;
import com.lanvonor.ods.network.data.response.ResponsePhoneConfirm;
import com.lanvonor.ods.repository.PhoneAuthRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.application.identification.data.PhoneAuthResult;
import com.lanvonor.ods.utils.CommonUtils;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class IdentificationViewModel extends AndroidViewModel {

    /**
     * The repositories and path manager are taken once from the application object in the
     * constructor and never replaced.
     */
    private final PhoneAuthRepository phoneAuthRepository;
    private final TempRepository tempRepository;
    private final UserRepository userRepository;
    private final LocalPathManager localPathManager;

    private AppExecutors appExecutors;
    /**
     * Stays null until init is called; every TempRepository query and every attachment path built
     * here uses it as the key.
     */
    private String applicationKey;
    /**
     * Holds the phone verification outcome until savePrincipalAuthInfo copies it into a
     * PrincipalAuthEntity.
     */
    private PhoneAuthResult phoneAuthResult;

    public IdentificationViewModel(Application application) {
        super(application);

        // The cast means this ViewModel only works when the Application is a VansApp; any other
        // Application subclass throws ClassCastException here.
        VansApp vansApp = (VansApp) application;
        appExecutors = vansApp.getAppExecutors();
        phoneAuthRepository = vansApp.getPhoneAuthRepository();
        tempRepository = vansApp.getTempRepository();
        userRepository = vansApp.getUserRepository();
        localPathManager = vansApp.getLocalPathManager();
    }

    //region repository
    public LiveData<Resource<ResponseBody>> authEmail(String emailAddress) {
        return userRepository.authEmail(emailAddress);
    }

    public LiveData<Resource<ResponseBody>> checkAuthCode(String authCode) {
        return userRepository.checkAuthCode(authCode);
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    public LiveData<Resource<List<AttachImgFileEntity>>> getAttachImgFileInfo() {
        return tempRepository.getAttachImageFileList(applicationKey);
    }

    public LiveData<Resource<EmailAuthEntity>> loadEmailAuthInfo() {
        return tempRepository.getEmailAuthInfo(applicationKey);
    }

    public LiveData<Resource<PrincipalAuthEntity>> loadPrincipalAuthInfo() {
        // Transformations.map runs filterPrincipalAuth on the main thread for each emitted
        // Resource, so observing this LiveData is what restores phoneAuthResult from storage.
        return Transformations.map(tempRepository.getPrincipalAuthInfo(applicationKey), this::filterPrincipalAuth);
    }
    //endregion

    //region phone auth
    public LiveData<Resource<ResponsePhoneAuth>> requestAuth(RequestPhoneAuthBody phoneAuthBody, String vanCode) {
        return phoneAuthRepository.requestAuth(phoneAuthBody, vanCode);
    }

    public LiveData<Resource<ResponsePhoneConfirm>> requestConfirm(RequestPhoneConfirmBody confirmBody) {
        return phoneAuthRepository.requestConfirm(confirmBody);
    }

    public LiveData<Boolean> isBizRegInfoExist() {
        // No sources are ever added, so the MediatorLiveData only serves as a holder that
        // postBizRegInfoExist fills later with a single value.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> postBizRegInfoExist(resultLiveData));
        return resultLiveData;
    }

    public void setPhoneAuthResult(PhoneAuthResult phoneAuthResult) {
        this.phoneAuthResult = phoneAuthResult;
    }
    //endregion

    //region principal auth
    public LiveData<Boolean> savePrincipalAuthInfo(String principalType, String bizPlaceType, int authType, String officialMgrEmail, IdCardEntity idCardEntity) {
        // The phone auth data comes from whatever phoneAuthResult holds at call time, so
        // setPhoneAuthResult or an observed loadPrincipalAuthInfo must come first for a
        // phone-verified principal.
        PrincipalAuthEntity entity = new PrincipalAuthEntity();
        entity.setApplicationKey(applicationKey);
        entity.setPrincipalType(principalType);
        entity.setBizPlaceType(bizPlaceType);
        entity.setAuthType(authType);
        entity.setOfficialManagerEmail(officialMgrEmail);
        entity.setPhoneAuthResult(VoMapper.toPhoneAuthEntity(phoneAuthResult));
        entity.setIdCardEntity(idCardEntity);

        return tempRepository.insertPrincipalAuthInfo(entity);
    }

    public void deletePrincipalAuthInfo() {
        // The in-memory result is cleared at once on the calling thread, while the stored record
        // and image are removed later on the disk thread, and nothing reports when that deletion
        // finishes.
        if (phoneAuthResult != null) {
            phoneAuthResult.clear();
            this.phoneAuthResult = null;
        }

        appExecutors.diskIO().execute(this::clearPrincipalAuthFiles);
    }

    public LiveData<Boolean> insertEmailAuthInfo(boolean authComplete, String emailFront, String emailBack) {
        EmailAuthEntity entity = new EmailAuthEntity();
        entity.setApplicationKey(applicationKey);
        entity.setEmailFront(emailFront);
        entity.setEmailBack(emailBack);
        entity.setIsEmailAuthComplete(authComplete);

        return tempRepository.insertEmailAuthInfo(entity);
    }

    public LiveData<Boolean> saveAttachImgFileInfo(String docImgType, Bitmap sourceBitmap) {
        // The bitmap is compressed and written off the main thread, and the caller observes the
        // returned LiveData for the database insert result.
        final MediatorLiveData<Boolean> resultLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> storeAttachImageFile(docImgType, sourceBitmap, resultLiveData));
        return resultLiveData;
    }
    //endregion

    public String getApplicationKey() {
        return applicationKey;
    }

    public void init(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    //region private method
    private void clearPrincipalAuthFiles() {
        // Removes the principal record, then the "00030004" attachment record, and then that
        // attachment's image file at the same path storeAttachImageFile would have written.
        tempRepository.deletePrincipalAuthInfo(applicationKey);
        tempRepository.deleteAttachImageFile(applicationKey, "00030004");

        CommonUtils.deleteFile(new File(localPathManager.getAttachImgFileFullPath(applicationKey, "00030004", false)));
    }

    private void postBizRegInfoExist(final MediatorLiveData<Boolean> resultLiveData)  {
        // A synchronous query is allowed here only because this runs on the disk executor. Any
        // non-null business registration record counts as existing.
        final boolean exist = tempRepository.getBizRegInfoSync(applicationKey) != null;
        // LiveData.setValue must be called on the main thread, so the result is handed to the
        // main-thread executor.
        appExecutors.mainThread().execute(()-> resultLiveData.setValue(exist));
    }

    /**
     * Returns the Resource unchanged and only updates phoneAuthResult. For example, a SUCCESS
     * result with authType 1 replaces phoneAuthResult, while a LOADING result or authType 2 leaves
     * it as it was.
     */
    Resource<PrincipalAuthEntity> filterPrincipalAuth(Resource<PrincipalAuthEntity> result) {
        if (result.status == Status.SUCCESS && result.data != null) {
            // auth type 1: the principal was verified by phone
            if (result.data.getAuthType() == 1) {
                phoneAuthResult = VoMapper.toPhoneAuthResult(result.data.getPhoneAuthResult());
            }
        }

        return result;
    }

    private void storeAttachImageFile(final String docImgType, Bitmap sourceBitmap, final MediatorLiveData<Boolean> resultLiveData) {
        final LocalFileManager localFileManager = ((VansApp) getApplication()).getLocalFileManager();
        // The same path is used both for writing the image and for the stored entity, so the
        // database record points at the file just written.
        final String fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, docImgType, false);

        // Types "00010001" and "00030004" use the saveImageFile overload with no quality argument,
        // and every other type is saved as JPEG with quality 90.
        if (docImgType.equals("00010001") || docImgType.equals("00030004")) {
            localFileManager.saveImageFile(fullFilePath, Bitmap.CompressFormat.JPEG, sourceBitmap);
        } else {
            localFileManager.saveImageFile(fullFilePath, Bitmap.CompressFormat.JPEG, sourceBitmap, 90);
        }

        AttachImgFileEntity fileEntity = new AttachImgFileEntity();
        fileEntity.setApplicationKey(applicationKey);
        fileEntity.setDocImageType(docImgType);
        fileEntity.setDocImageFilePath(fullFilePath);
        // The boolean posted back is the outcome of this insert.
        final boolean result = tempRepository.insertAttachImgFileInfoSync(fileEntity);

        appExecutors.mainThread().execute(() -> resultLiveData.setValue(result));
    }
    //endregion
}
