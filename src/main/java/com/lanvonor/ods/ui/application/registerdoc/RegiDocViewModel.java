/*
 * Handles the stored data for one application key: attached document images, their table records,
 * business registration info and franchisee info. init must be called first, because every path
 * and repository call uses applicationKey. Saves and deletes run on the diskIO executor and post
 * their outcome on the main thread to a new MediatorLiveData returned right away, while the query
 * methods return the repository LiveData directly. Each document type can have two files, an
 * original and a corrected one, chosen by the boolean passed to getAttachImgFileFullPath, plus one
 * attach-image record.
 */
package com.lanvonor.ods.ui.application.registerdoc;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.FranchiseeEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.response.ResponseCheckFrcReg;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class RegiDocViewModel extends AndroidViewModel {
    private final TempRepository tempRepository;
    private final VanRepository vanRepository;
    private final LocalPathManager localPathManager;
    private AppExecutors appExecutors;
    private String applicationKey;

    public RegiDocViewModel(Application application) {
        super(application);

        VansApp app = (VansApp) application;
        appExecutors = app.getAppExecutors();
        vanRepository = app.getVanRepository();
        tempRepository = app.getTempRepository();
        localPathManager = app.getLocalPathManager();
    }

    /**
     * Deletes the corrected file, the original file and the record for each type; the result of
     * deleteFile is not checked. true is posted once per type, so an observer may receive it
     * several times, and an empty list posts nothing.
     */
    private void deleteAttachImages(List<String> docImageTypeList, MediatorLiveData<Boolean> resultLiveData){
        for(String docImageType : docImageTypeList){
            // 보정된 이미지 파일 삭제
            String fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, docImageType, true);
            File fileCorrected = new File(fullFilePath);
            CommonUtils.deleteFile(fileCorrected);

            // 원본 이미지 파일 삭제
            fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, docImageType, false);
            File fileOriginal = new File(fullFilePath);
            CommonUtils.deleteFile(fileOriginal);

            // 테이블 레코드 삭제
            tempRepository.deleteAttachImageFile(applicationKey, docImageType);

            // 이미지 파일의 삭제가 완료 되었음을 알린다.
            appExecutors.mainThread().execute(()->resultLiveData.setValue(true));
        }
    }

    /**
     * Clears the business registration record and then both image files and the attach record for
     * type 00010001, then posts true once.
     */
    private void deleteBizRegiImages(MediatorLiveData<Boolean> resultLiveData){
        // 사업자 등록 정보 테이블 레코드 삭제
        tempRepository.deleteBizRegiInfo(applicationKey);

        // 사업자 등록 증명원 이미지 파일 삭제
        String fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, "00010001", false);
        File fileOriginal = new File(fullFilePath);
        CommonUtils.deleteFile(fileOriginal);

        // 사업자 등록 증명원 보정 이미지 파일 삭제
        fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, "00010001", true);
        File fileCorrected = new File(fullFilePath);
        CommonUtils.deleteFile(fileCorrected);

        // 첨부 이미지 파일 테이블 레코드 삭제
        tempRepository.deleteAttachImageFile(applicationKey, "00010001");

        // LiveData.setValue must be called on the main thread, so the result goes through the
        // mainThread executor rather than being set from the disk thread.
        appExecutors.mainThread().execute(()->resultLiveData.setValue(true));
    }

    private void fetchAttachImageFileSync(String docImageType, MediatorLiveData<AttachImgFileEntity> resultLiveData){
        // Whatever the repository returns, including null, is passed on to the observer.
        AttachImgFileEntity attachImgFileEntity = tempRepository.getAttachImageFileSync(applicationKey, docImageType);
        appExecutors.mainThread().execute(()->resultLiveData.setValue(attachImgFileEntity));
    }

    /**
     * Writes the bitmap as JPEG to the original or corrected path and then stores that path in the
     * attach-image table. Types 00010001 and 00030004 use the overload without a quality argument,
     * and all other types pass 90.
     */
    private void saveAttachImageFile(String docImageType, boolean isModified, Bitmap bitmap, MediatorLiveData<Boolean> resultLiveData) {
        VansApp vansApp = (VansApp) getApplication();
        LocalFileManager localFileManager = vansApp.getLocalFileManager();
        String fullFilePath = localPathManager.getAttachImgFileFullPath(applicationKey, docImageType, isModified);

        boolean isSaveOK = false;
        if(docImageType.equals("00010001") || docImageType.equals("00030004")){
            isSaveOK = localFileManager.saveImageFile(
                    fullFilePath
                    , Bitmap.CompressFormat.JPEG
                    , bitmap);
        }else{
            isSaveOK = localFileManager.saveImageFile(
                    fullFilePath
                    , Bitmap.CompressFormat.JPEG
                    , bitmap
                    , 90);
        }

        // If the file write fails, false is posted and the table is left unchanged.
        if(!isSaveOK){
            appExecutors.mainThread().execute(()->resultLiveData.setValue(false));
            return;
        }

        AttachImgFileEntity attachImgFileEntity;
        // A corrected image needs the record created when the original was saved; if it is
        // missing, false is posted. So the original must be saved first.
        if(isModified){
            // 보정된 이미지 파일 경로 업데이트
            attachImgFileEntity = tempRepository.getAttachImageFileSync(applicationKey, docImageType);
            if(attachImgFileEntity == null){
                appExecutors.mainThread().execute(()->resultLiveData.setValue(false));
                return;
            }

            attachImgFileEntity.setDocModifiedImageFilePath(fullFilePath);
        }else{
            // 첨부 이미지 파일 정보 생성, 내부 파일 경로는 규칙이 있지만 참고용도로 기록해둠.
            attachImgFileEntity = new AttachImgFileEntity();
            attachImgFileEntity.setDocImageFilePath(fullFilePath);
        }

        // Set in both branches so the record is keyed to this application and document type.
        attachImgFileEntity.setApplicationKey(applicationKey);
        attachImgFileEntity.setDocImageType(docImageType);

        // 첨부 이미지 정보를 테이블에 업데이트한다.
        boolean isOperationSuccessful = tempRepository.insertAttachImgFileInfoSync(attachImgFileEntity);

        // 첨부 이미지 파일 저장 결과를 알린다.
        appExecutors.mainThread().execute(()->resultLiveData.setValue(isOperationSuccessful));
    }

    public LiveData<Boolean> deleteAttachImgFileInfo(List<String> docImageTypeList){
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();

        // Returns before the work starts; the observer gets the result later from the disk thread
        // through the main thread.
        appExecutors.diskIO().execute(()->deleteAttachImages(docImageTypeList, result));

        return result;
    }

    /**
     * Runs on the caller's thread and returns no result, unlike deleteBizRegInfoAndImage.
     */
    public void deleteBizRegInfo(){
        tempRepository.deleteBizRegiInfo(applicationKey);
    }

    public LiveData<Boolean> deleteBizRegInfoAndImage(){
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();

        appExecutors.diskIO().execute(()->deleteBizRegiImages(result));

        return result;
    }

    public void deleteFranchiseeInfo(){
        tempRepository.deleteFranchiseeInfo(applicationKey);
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    /**
     * Despite the name, the result arrives asynchronously through the returned LiveData.
     */
    public LiveData<AttachImgFileEntity> getAttachImageFileSync(String docImageType) {
        MediatorLiveData<AttachImgFileEntity> result = new MediatorLiveData<>();

        appExecutors.diskIO().execute(()->fetchAttachImageFileSync(docImageType, result));

        return result;
    }

    public LiveData<Resource<List<AttachImgFileEntity>>> getAttachImgFileInfo() {
        return tempRepository.getAttachImageFileList(applicationKey);
    }

    public LiveData<Resource<FranchiseeEntity>> getFranchiseeInfo() {
        return tempRepository.getFranchiseeInfo(applicationKey);
    }

    public LiveData<Resource<PrincipalAuthEntity>> getPrincipalAuthInfo(){
        return tempRepository.getPrincipalAuthInfo(applicationKey);
    }

    /**
     * Must be called before any other method; until then applicationKey is null in every path and
     * query.
     */
    public void init(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public LiveData<Resource<ResponseCheckFrcReg>> requestCheckFrcReg(String tid){
        return vanRepository.requestCheckFrcReg(tid);
    }

    /**
     * Note the argument order: isModified and bitmap are swapped when passed to
     * saveAttachImageFile.
     */
    public LiveData<Boolean> saveAttachImgFileInfo(String docImageType, Bitmap bitmap, boolean isModified) {
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();

        appExecutors.diskIO().execute(()->saveAttachImageFile(docImageType, isModified, bitmap, result));

        return result;
    }

    /**
     * The result argument is stored as the TID result; persistence and its outcome are left to the
     * LiveData from insertFranchiseeInfo.
     */
    public LiveData<Boolean> saveFranchiseeInfo(String frcExist, String tid, String result, boolean isTIDChecked, boolean updateFrcInfo, String registAffExist) {
        FranchiseeEntity entity = new FranchiseeEntity();
        entity.setApplicationKey(applicationKey);
        entity.setFrcExist(frcExist);
        entity.setTid(tid);
        entity.setTidResult(result);
        entity.setTIDChecked(isTIDChecked);
        entity.setUpdateFrcInfo(updateFrcInfo);
        entity.setRegisteredAffiliateExist(registAffExist);

        return tempRepository.insertFranchiseeInfo(entity);
    }
}
