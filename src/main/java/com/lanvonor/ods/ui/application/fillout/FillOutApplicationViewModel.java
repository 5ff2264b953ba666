/*
 * Backs the application fill-out screen for one application, whose key is set by init and scopes
 * every temporary-storage lookup and file path, so init must run before any other call that uses
 * the key. Each write (the encrypted draft XML, attach images, and values copied back from the
 * filled form) runs on the disk-IO executor. Its outcome is posted once, on the main thread, to a
 * LiveData returned at once to the caller. To build the images appended to each PDF form, the code
 * matches stored attach-image records against the form's image configs and the business place
 * type, then copies and decrypts the chosen files into a decrypt directory.
 */
package com.lanvonor.ods.ui.application.fillout;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ml.data.PdfAppendImageData;
import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.config.AttachImageConfig;
import com.lanvonor.ods.config.FillOutApplicationConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.AgentSealEntity;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.ApplicationEntity;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.BntpCodeEntity;
import com.lanvonor.ods.database.entity.save.EmailAuthEntity;
import com.lanvonor.ods.database.entity.save.PrincipalAuthEntity;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.DateUtils;
import com.lanvonor.ods.utils.ValidationUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.tfield.helper.TFieldBaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FillOutApplicationViewModel extends AndroidViewModel {
    /**
     * Holds the business place type last passed to setCurBizPlaceType; the PDF image methods take
     * the type as a parameter instead of reading this field.
     */
    private String curBizPlaceType;

    private final UserRepository userRepository;
    private final TempRepository tempRepository;
    private final VanRepository vanRepository;

    private final LocalPathManager localPathManager;
    private final LocalFileManager localFileManager;
    private final AppExecutors appExecutors;

    /**
     * Null until init is called; the repository queries and path builders below all receive it as
     * is.
     */
    private String applicationKey;

    public FillOutApplicationViewModel(Application application) {
        super(application);

        // The Application must be the app's VansApp, or these casts throw ClassCastException at
        // construction.
        userRepository = ((VansApp) application).getUserRepository();
        tempRepository = ((VansApp) application).getTempRepository();
        vanRepository = ((VansApp) application).getVanRepository();

        localPathManager = ((VansApp) application).getLocalPathManager();
        appExecutors = ((VansApp) application).getAppExecutors();
        localFileManager = ((VansApp) application).getLocalFileManager();
    }

    public void init(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    public LiveData<Resource<ApplicationEntity>> getApplicationLoadData() {
        return tempRepository.getApplicationInfo(applicationKey);
    }

    public LiveData<Resource<AgentSealEntity>> getAgentSealInfo(String vanCode, String userId) {
        return userRepository.getAgentSealInfo(vanCode, userId);
    }

    public LiveData<Resource<List<AttachImgFileEntity>>> getAttachImgFileInfo() {
        return tempRepository.getAttachImageFileList(applicationKey);
    }

    /**
     * Blocking read, called from getPdfAppendImageData, which itself runs on the disk-IO executor
     * when reached through getPdfAppendImageDataList.
     */
    public List<AttachImgFileEntity> getAttachImgFileInfoSync() {
        return tempRepository.getAttachImageFileListSync(applicationKey);
    }


    /**
     * Returns at once; the LiveData gets true only after the draft is encrypted, moved into temp
     * storage and recorded, and false otherwise.
     */
    public LiveData<Boolean> saveApplicationInfo(final String imsiXmlFilePath) {
        final MediatorLiveData<Boolean> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> {
            saveApplicationInfoFile(imsiXmlFilePath, liveData);
        });
        return liveData;
    }

    private void saveApplicationInfoFile(String imsiXmlFilePath, MediatorLiveData liveData) {
        VansApp app = (VansApp) getApplication();
        try {
            // Encrypts the file in place at imsiXmlFilePath, so the file moved below is already
            // the encrypted one.
            boolean isSucess = app.getLocalFileManager().encryptFile(imsiXmlFilePath);
            if (isSucess) {
                // The draft is kept under slot "0"; the earlier file there is deleted before the
                // new one takes its place. If no application record exists, this call throws and
                // the catch below posts false.
                String orginXmlFilePath = tempRepository.getApplicationInfoSync(applicationKey).getApplicationTempFilePath("0");
                if (!TextUtils.isEmpty(orginXmlFilePath)){
                    CommonUtils.deleteFile(new File(orginXmlFilePath));
                }

                File encryptFile = new File(imsiXmlFilePath);
                File tempSaveFile = new File(localPathManager.getApplicationTempSaveFileFullPath(applicationKey, encryptFile.getName()));

                // The file keeps its name but moves into the application's temp-save directory,
                // e.g. .../imsi.xml becomes getApplicationTempSaveFileFullPath(key, "imsi.xml"),
                // and that new absolute path is what gets stored.
                CommonUtils.moveFile(encryptFile, tempSaveFile);

                tempRepository.insertApplicationTempFile(applicationKey, "0", tempSaveFile.getAbsolutePath());
                appExecutors.mainThread().execute(() -> liveData.setValue(true));
            } else appExecutors.mainThread().execute(() -> liveData.setValue(false));
        } catch (Exception e) {
            e.printStackTrace();
            appExecutors.mainThread().execute(() -> liveData.setValue(false));
        }
    }


    public LiveData<Boolean> saveAttachImgFileInfo(final String docImgType, final String fieldId, final Bitmap bitmap) {
        final MediatorLiveData<Boolean> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> {
            saveAttachImgFile(docImgType, fieldId, bitmap, liveData);
        });
        return liveData;
    }

    /**
     * Runs on the disk-IO executor. It writes the bitmap as JPEG, then adds its path to the
     * per-document-type record, whose paths are kept as one comma-separated string.
     */
    private void saveAttachImgFile(String docImgType, String fieldId, Bitmap bitmap, MediatorLiveData liveData) {
        VansApp app = (VansApp) getApplication();
        LocalFileManager localFileManager = app.getLocalFileManager();

        // The path depends only on key, document type and field id, so saving the same field again
        // overwrites the same file.
        String imgFullPath = localPathManager.getAttachImgFileFullPath(applicationKey, docImgType, fieldId, false);
        // these two document types are saved without an explicit quality
        if(docImgType.equals("00010001") ||
                docImgType.equals("00030004")){
            localFileManager.saveImageFile(imgFullPath, Bitmap.CompressFormat.JPEG, bitmap);
        }else{
            localFileManager.saveImageFile(imgFullPath, Bitmap.CompressFormat.JPEG, bitmap, 90);
        }

        AttachImgFileEntity imgFileEntity = tempRepository.getAttachImageFileSync(applicationKey, docImgType);
        if (imgFileEntity != null) {
            boolean isExist = false;

            String savedFilePaths = imgFileEntity.getDocImageFilePath();
            // Exact string match against each stored path; for example, stored "a.jpg,b.jpg" plus
            // new "c.jpg" becomes "a.jpg,b.jpg,c.jpg".
            String[] savedFilePathArr = savedFilePaths.split(",");
            for (String savedFilePath : savedFilePathArr) {
                if (savedFilePath.equals(imgFullPath)) {
                    isExist = true;
                    break;
                }
            }

            // The file on disk was already overwritten, so the record needs no change and the
            // result is reported as success.
            if (isExist) {
                appExecutors.mainThread().execute(() -> liveData.setValue(true));
                return;
            } else {
                String newPath = savedFilePaths + "," + imgFullPath;
                imgFileEntity.setDocImageFilePath(newPath);
            }
        } else {
            // First image for this document type, so a new record is created holding just this
            // path.
            imgFileEntity = new AttachImgFileEntity();
            imgFileEntity.setDocImageFilePath(imgFullPath);
            imgFileEntity.setApplicationKey(this.applicationKey);
            imgFileEntity.setDocImageType(docImgType);
        }

        boolean isSuccess = tempRepository.insertAttachImgFileInfoSync(imgFileEntity);

        appExecutors.mainThread().execute(() -> liveData.setValue(isSuccess));
    }

    public LiveData<Resource<EmailAuthEntity>> getEmailInfo(){
        return tempRepository.getEmailAuthInfo(applicationKey);
    }

    private boolean saveEmailAuthInfo(String rprvEmadr){
        EmailAuthEntity emailAuthEntity = tempRepository.getEmailAuthInfoSync(applicationKey);
        if (emailAuthEntity == null) return true;
        int indexOf = rprvEmadr.indexOf("@");
        String emailFront = rprvEmadr.substring(0, indexOf);
        String emailBack = rprvEmadr.substring(indexOf + 1);
        emailAuthEntity.setEmailFront(emailFront);
        emailAuthEntity.setEmailBack(emailBack);
        return tempRepository.insertEmailAuthInfoSync(emailAuthEntity);
    }

    public LiveData<Resource<BizRegEntity>> getBizRegInfo() {
        return tempRepository.getBizRegInfo(applicationKey);
    }

    public LiveData<Resource<PrincipalAuthEntity>> getPrincipalAuthInfo(){
        return tempRepository.getPrincipalAuthInfo(applicationKey);
    }

    public LiveData<Resource<BntpCodeEntity>> getBntpCodeInfo() {
        return tempRepository.getBntpCodeInfo(applicationKey);
    }

    public LiveData<BizManagerInfoEntity> getBizManagerInfo() {
        final MutableLiveData<BizManagerInfoEntity> liveData = new MutableLiveData<>();
        appExecutors.diskIO().execute(() -> {
            loadBizManagerInfo(liveData);
        });

        return liveData;
    }

    /**
     * Uses the fixed van code "SPC" to find the latest manager sequence, then loads that row. It
     * posts the entity, or null when no row is found, on the main thread.
     */
    private void loadBizManagerInfo(MutableLiveData liveData) {
        final String vanCode = "SPC";
        String seq = getLatestBizManagerSeq(vanCode);
        BizManagerInfoEntity bizManagerInfoEntity = vanRepository.getBizManagerInfoFromDB(seq);

        if (bizManagerInfoEntity != null) {
            appExecutors.mainThread().execute(() -> {
                liveData.setValue(bizManagerInfoEntity);
            });
        } else {
            appExecutors.mainThread().execute(() -> {
                liveData.setValue(null);
            });
        }
    }

    private String getLatestBizManagerSeq(String vanCode) {
        return vanRepository.getLatestBizManagerSeq(vanCode);
    }

    public void setCurBizPlaceType(String bizPlaceType) {
        this.curBizPlaceType = bizPlaceType;
    }

    /**
     * Synchronous: reads every attach-image record for the application, decrypts those that match
     * this form's image configs, and pairs the decrypted paths with the form name.
     */
    public PdfAppendImageData getPdfAppendImageData(FillOutApplicationConfig fillOutApplicationConfig, String curBizPlaceType) {
        List<AttachImgFileEntity> attachImageDataList = getAttachImgFileInfoSync();
        ArrayList<String> pathList = getDecryptedImagePaths(attachImageDataList, fillOutApplicationConfig.getAttachImageConfigList(), curBizPlaceType);
        return new PdfAppendImageData(fillOutApplicationConfig.getFormName(), pathList);
    }

    public LiveData<List<PdfAppendImageData>> getPdfAppendImageDataList(List<FillOutApplicationConfig> fillOutApplicationConfigs, String cur_bizPlaceType) {
        final MediatorLiveData<List<PdfAppendImageData>> pdfAppendImageDataList = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> {
            loadPdfAppendImageDataList(fillOutApplicationConfigs, cur_bizPlaceType, pdfAppendImageDataList);
        });
        return pdfAppendImageDataList;
    }

    /**
     * Forms with a null or empty image config list are skipped, so the posted list can be shorter
     * than the input and may be empty.
     */
    private void loadPdfAppendImageDataList(List<FillOutApplicationConfig> fillOutApplicationConfigs, String cur_bizPlaceType, MediatorLiveData<List<PdfAppendImageData>> pdfAppendImageDataList) {
        List<PdfAppendImageData> list = new ArrayList<>();
        for(FillOutApplicationConfig fillOutApplicationConfig : fillOutApplicationConfigs) {
            if(fillOutApplicationConfig.getAttachImageConfigList()==null || fillOutApplicationConfig.getAttachImageConfigList().size()==0)
                continue;
            list.add(getPdfAppendImageData(fillOutApplicationConfig, cur_bizPlaceType));
        }
        appExecutors.mainThread().execute(() -> {
            pdfAppendImageDataList.setValue(list);
        });
    }

    /**
     * Returns paths to decrypted copies, so the encrypted originals stay untouched.
     */
    private ArrayList<String> getDecryptedImagePaths(List<AttachImgFileEntity> attachImageDataList, List<AttachImageConfig> attachImageConfigList, String cur_bizPlaceType) {
        List<AttachImgFileEntity> filteredAttachImgFiles = filterAttachImgFiles(attachImageDataList, attachImageConfigList, cur_bizPlaceType);
        ArrayList<String> decryptedImagePaths = new ArrayList<>();
        for(AttachImgFileEntity attachImgFileEntity : filteredAttachImgFiles) {
            // Dummy images and records without a stored path contribute nothing.
            if(attachImgFileEntity.isDummyImg() || TextUtils.isEmpty(attachImgFileEntity.getDocImageFilePath()))
                continue;
            // A modified image path, when present, is used in place of the original path; either
            // may list several comma-separated files.
            String modifiedPath = TextUtils.isEmpty(attachImgFileEntity.getDocModifiedImageFilePath()) ? attachImgFileEntity.getDocImageFilePath() : attachImgFileEntity.getDocModifiedImageFilePath();
            String[] listImPath = modifiedPath.split(",");

            try {
                for (String imgPath : listImPath) {
                    File original = new File(imgPath);
                    // Each file is copied into the decrypt directory with a "d_" prefix, e.g.
                    // abc.jpg becomes d_abc.jpg, and the copy is then decrypted in place.
                    File newImageFile = new File(localPathManager.getDecryptImageDir(applicationKey) + File.separator + "d_" + original.getName());
                    CommonUtils.copyFile(original, newImageFile);
                    localFileManager.decryptFile(newImageFile.getAbsolutePath());
                    decryptedImagePaths.add(newImageFile.getAbsolutePath());
                }

            } catch (IOException e) {
                VanLog.log("e", "첨부 파일 복사 실패 : " + e.getMessage());
            }
        }
        return decryptedImagePaths;
    }

    /**
     * The outer loop runs over configs, so the result follows config order. A record is kept when
     * its type equals the config code and the config's business type either matches
     * cur_bizPlaceType, ignoring case, or equals BizType.B. A record matched by two configs is
     * added twice.
     */
    private List<AttachImgFileEntity> filterAttachImgFiles(List<AttachImgFileEntity> attachImageDataList, List<AttachImageConfig> attachImageConfigList, String cur_bizPlaceType) {
        List<AttachImgFileEntity> result = new ArrayList<>();

        for(AttachImageConfig attachImageConfig : attachImageConfigList) {
            for(AttachImgFileEntity attachImgFileEntity : attachImageDataList) {
                if(attachImageConfig.getCode().equals(attachImgFileEntity.getDocImageType())
                        && (attachImageConfig.getAttachBizType().equalsIgnoreCase(cur_bizPlaceType) || VansConstants.BizType.B.equals(attachImageConfig.getAttachBizType())))
                    result.add(attachImgFileEntity);
            }
        }
        return result;
    }

    /**
     * Copies form values into the stored business-registration and email records on the disk-IO
     * executor, then posts the registration save result.
     */
    public LiveData<Boolean> updateFormModifiedInfo(VanCode vanCode, TFieldInfo tFieldInfo) {
        final MediatorLiveData<Boolean> liveData = new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            updateFormInfo(tFieldInfo, liveData);
        });
        return liveData;
    }

    /**
     * Despite the name, the record is loaded on the disk-IO executor and delivered, possibly null,
     * through the returned LiveData.
     */
    public LiveData<PrincipalAuthEntity> getPrincipalAuthTypeSync() {
        final MediatorLiveData<PrincipalAuthEntity> liveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> {
            loadPrincipalAuthInfo(liveData);
        });
        return liveData;
    }

    private void loadPrincipalAuthInfo(MediatorLiveData<PrincipalAuthEntity> liveData) {
        PrincipalAuthEntity principalAuthEntity = tempRepository.getPrincipalAuthInfoSync(applicationKey);
        appExecutors.mainThread().execute(() -> {
            liveData.setValue(principalAuthEntity);
        });
    }


    /**
     * The posted result reflects only the business-registration update; the email update's return
     * value does not affect it.
     */
    private void updateFormInfo(TFieldInfo fieldInfo, MediatorLiveData liveData) {
        TFieldBaseHelper.Getter getter = new TFieldBaseHelper.Getter(fieldInfo);

        boolean result = updateBizRegInfo(getter.getRprvNm(), getter.getCrprRegNo(), getter.getBsnsNm(), getter.getFrcAddrZip(), getter.getFrcAddrBase(), getter.getFrcAddrDetail(), getter.getHeadAddrZip(), getter.getHeadAddrBase(), getter.getHeadAddrDetail(), getter.getInstallAddrZip(), getter.getInstallAddrBase(), getter.getInstallAddrDetail(), getter.getBstsNm(), getter.getBntpNm(), getter.getOpenDate());


        String rprvEmadr = getter.getRprvEmail();
        // The email record is updated only for a non-empty address that passes validation, which
        // also keeps the '@' split in saveEmailAuthInfo in range.
        if (!TextUtils.isEmpty(rprvEmadr) && ValidationUtils.isEmailAddress(rprvEmadr)) {
            saveEmailAuthInfo(rprvEmadr);
        }

        appExecutors.mainThread().execute(() -> {
            liveData.setValue(result);
        });
    }

    /**
     * Returns true without saving when no registration record exists. A null argument leaves the
     * field unchanged, while an empty string overwrites most fields; the corporate number and
     * opening date change only when non-empty.
     */
    private boolean updateBizRegInfo(String rprvNm, String crprRegNo, String bsnsNm, String frcAddrZip, String frcAddrBase, String frcAddrDetail, String headAddrZip, String headAddrBase, String headAddrDetail, String installAddrZip, String installAddrBase, String installAddrDetail, String bstsNm, String bntpNm, String openDate) {
        BizRegEntity bizRegEntity = tempRepository.getBizRegInfoSync(applicationKey);
        if(bizRegEntity == null) return true;
        if (rprvNm != null) bizRegEntity.setRprvName(rprvNm);
        if (!TextUtils.isEmpty(crprRegNo)) bizRegEntity.setCoRegNo(crprRegNo);
        if (bsnsNm != null) bizRegEntity.setBizNm(bsnsNm);
        if (frcAddrZip != null) bizRegEntity.setFrcAddressPostNo(frcAddrZip);
        if (frcAddrBase != null) bizRegEntity.setFrcAddressBase(frcAddrBase);
        if (frcAddrDetail != null) bizRegEntity.setFrcAddressDetail(frcAddrDetail);
        if (headAddrZip != null) bizRegEntity.setHeadAddressPostNo(headAddrZip);
        if (headAddrBase != null) bizRegEntity.setHeadAddressBase(headAddrBase);
        if (headAddrDetail != null) bizRegEntity.setHeadAddressDetail(headAddrDetail);
        if (installAddrZip != null) bizRegEntity.setBusinessAddressPostNo(installAddrZip);
        if (installAddrBase != null) bizRegEntity.setBusinessAddressBase(installAddrBase);
        if (installAddrDetail != null) bizRegEntity.setBusinessAddressDetail(installAddrDetail);
        // The opening date is parsed with the pattern yyyyMMdd before it is stored.
        if (!TextUtils.isEmpty(openDate)) bizRegEntity.setCommencementDate(DateUtils.StringToDate("yyyyMMdd", openDate));
        // Only the first entry of an existing, non-empty list is replaced; an empty or null list
        // stays as it is.
        if (bstsNm != null && !bstsNm.isEmpty()) {
            List<String> bstsNmList = bizRegEntity.getBstsNmList();
            if (bstsNmList != null && bstsNmList.size() > 0) {
                bstsNmList.set(0, bstsNm);
                bizRegEntity.setBstsNmList(bstsNmList);
            }
        }
        if (bntpNm != null && !bntpNm.isEmpty()) {
            List<String> bntpNmList = bizRegEntity.getBntpNmList();
            if (bntpNmList != null && bntpNmList.size() > 0) {
                bntpNmList.set(0, bntpNm);
                bizRegEntity.setBntpNmList(bntpNmList);
            }
        }
        return tempRepository.insertBizRegInfoSync(bizRegEntity);
    }

    /**
     * Runs on the caller's thread; the mapped entity is stamped with this application's key before
     * insertion.
     */
    public void saveBntpCodeInfo(BntpCodeInfo bntpCodeInfo) {
        BntpCodeEntity bntpCodeEntity = VoMapper.toBntpCodeEntity(bntpCodeInfo);
        bntpCodeEntity.setApplicationKey(applicationKey);
        tempRepository.insertBntpCodeInfo(bntpCodeEntity);
    }
}
