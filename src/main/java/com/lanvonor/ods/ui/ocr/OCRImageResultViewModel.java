/*
 * Loads and saves document images for one application key, pairing the shared RecognizeResult
 * image with stored AttachImgFileEntity records that point at encrypted files. init must be called
 * first, since every repository lookup and file path uses applicationKey. Work runs on the diskIO
 * executor and results are posted on the main thread. The one-shot queries return a new LiveData
 * each call, the bitmap loaders feed the shared bizRegImageLiveData, and both save overloads
 * report into the shared resultLiveData. An entity keeps an original image path and an optional
 * modified path; two loaders prefer the modified path, while loadOriginalBitmap reads only the
 * original.
 */
package com.lanvonor.ods.ui.ocr;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.quariro.mobile.data.RecognizeResult;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.save.AttachImgFileEntity;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.utils.CommonUtils;

import java.io.File;

public class OCRImageResultViewModel extends AndroidViewModel {
    private final AppExecutors appExecutors;
    private final TempRepository tempRepository;

    private final LocalPathManager localPathManager;

    /**
     * The same singleton the camera screen fills with the gallery image; it is read here for the
     * recognition result image.
     */
    private final RecognizeResult recognizeResult;
    /**
     * Target of setRecognizedBitmap, refreshRecognizedBitmap and both modified-image loaders,
     * exposed through getBizRegImageBitmap.
     */
    private MediatorLiveData<Bitmap> bizRegImageLiveData = new MediatorLiveData<>();

    private String applicationKey;

    /**
     * Shared by both saveBizRegResultImage overloads; because it is reused, an observer attached
     * after an earlier save first receives that earlier value.
     */
    private MediatorLiveData<Boolean> resultLiveData =
            new MediatorLiveData<>();

    public OCRImageResultViewModel(@NonNull Application application) {
        super(application);

        // The application must be VansApp, which supplies the executors, the repository and the
        // path manager.
        VansApp vansApp = (VansApp) application;
        appExecutors = vansApp.getAppExecutors();
        tempRepository = vansApp.getTempRepository();

        localPathManager = vansApp.getLocalPathManager();

        recognizeResult = RecognizeResult.getInstance();
    }

    public void init(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    /**
     * From recognition it posts a copy of the recognition image; otherwise it loads the stored
     * entity for the type, preferring its modified file. A missing entity or unreadable file posts
     * nothing.
     */
    public void isBizRegImageModified(boolean isFromRecognize, String docImgType) {
        appExecutors.diskIO().execute(() -> {
            if (isFromRecognize) {
                appExecutors.mainThread().execute(
                        this::setRecognizedBitmap);
            } else {
                AttachImgFileEntity attachImgFileEntity =
                        tempRepository.getAttachImageFileSync(applicationKey, docImgType);
                loadModifiedBitmapFromEntity(attachImgFileEntity);
            }
        });
    }

    /**
     * True only when an entity exists and its modified path is non-empty; an entity with just an
     * original path yields false.
     */
    public LiveData<Boolean> isModifiedBizRegImageExist(String docImgType) {
        MediatorLiveData<Boolean> data = new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            AttachImgFileEntity entity = tempRepository.getAttachImageFileSync(applicationKey, docImgType);

            if (entity == null) {
                appExecutors.mainThread().execute(() -> data.setValue(false));
            } else {
                appExecutors.mainThread().execute(() ->
                        data.setValue(!TextUtils.isEmpty(entity.getDocModifiedImageFilePath())));
            }
        });

        return data;
    }

    /**
     * Checks only whether any entity exists for type 00010001; its modified path is not examined.
     */
    public LiveData<Boolean> hasMaskedBizRegImg() {
        MediatorLiveData<Boolean> data = new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            AttachImgFileEntity entity = tempRepository.getAttachImageFileSync(applicationKey, "00010001");
            appExecutors.mainThread().execute(() -> data.setValue(entity != null));
        });
        return data;
    }

    /**
     * Removes the modified file, clears its path and stores the entity again; true is posted even
     * when there was nothing to delete.
     */
    public LiveData<Boolean> deleteBizMaskedImageIfExist() {
        MediatorLiveData<Boolean> data = new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            AttachImgFileEntity entity = tempRepository.getAttachImageFileSync(applicationKey, "00010001");

            if (entity != null && !TextUtils.isEmpty(entity.getDocModifiedImageFilePath())) {
                CommonUtils.deleteFile(new File(entity.getDocModifiedImageFilePath()));

                entity.setDocModifiedImageFilePath(null);
                tempRepository.insertAttachImgFileInfoSync(entity);
            }

            appExecutors.mainThread().execute(() -> data.setValue(true));
        });

        return data;
    }

    public void loadBizRegImageBitmap(boolean isFromRecognize, String docImgType) {
        appExecutors.diskIO().execute(() -> {
            if (isFromRecognize) {
                // Unlike isBizRegImageModified, this checks the recognition image first, so with
                // no image nothing is posted.
                if (recognizeResult.getRecogResultImage(false) != null) {
                    appExecutors.mainThread().execute(
                            this::refreshRecognizedBitmap);
                }
            } else {
                AttachImgFileEntity attachImgFileEntity =
                        tempRepository.getAttachImageFileSync(applicationKey, docImgType);
                loadModifiedBitmap(attachImgFileEntity);
            }
        });
    }

    /**
     * From recognition it uses the recognition image; otherwise it reads the entity's original
     * file, never the modified one, into a LiveData created for this call.
     */
    public MediatorLiveData<Bitmap> loadNonMakingBizRegImageBitmap(boolean isFromRecognize, String docImgType) {
        MediatorLiveData<Bitmap> bizRegImageResult =
                new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            if (isFromRecognize) {
                appExecutors.mainThread().execute(() -> setRecognizedImage(bizRegImageResult));
            } else {
                AttachImgFileEntity entity =
                        tempRepository.getAttachImageFileSync(applicationKey, docImgType);
                loadOriginalBitmap(entity, bizRegImageResult);
            }
        });

        return bizRegImageResult;
    }

    public LiveData<Bitmap> getBizRegImageBitmap() {
        return bizRegImageLiveData;
    }

    public LiveData<Boolean> saveBizRegResultImage(Bitmap bizResultBitmap, @Nullable Bitmap bizResultBitmapWithMasking) {
        // Both images are written on diskIO; the outcome arrives later through resultLiveData.
        appExecutors.diskIO().execute(() -> saveBizResultImages(bizResultBitmap, bizResultBitmapWithMasking));
        return resultLiveData;
    }

    public LiveData<Boolean> saveBizRegResultImage(String docImgType, Bitmap bitmap, boolean isDummyImg,
                                                   boolean isMasked) {
        appExecutors.diskIO().execute(() -> saveAttachImageAsync(docImgType, bitmap, isDummyImg, isMasked));
        return resultLiveData;
    }

    /**
     * The original must be saved first: it creates the entity that the masked save then looks up
     * to set the modified path. If the original fails, the masked image is not attempted and false
     * is posted.
     */
    private void saveBizResultImages(Bitmap bizResultBitmap, @Nullable Bitmap bizResultBitmapWithMasking) {
        if (saveAttachImage("00010001", bizResultBitmap, false, false)) {
            if (bizResultBitmapWithMasking != null) {
                boolean isSaveMaskedImageSuccess = saveAttachImage("00010001", bizResultBitmapWithMasking, false, true);

                appExecutors.mainThread().execute(() -> notifyMaskedSaveResult(isSaveMaskedImageSuccess));
            } else {
                appExecutors.mainThread().execute(this::notifyUnmaskedSaved);
            }
        } else {
            appExecutors.mainThread().execute(this::notifySaveFailed);
        }
    }

    private void notifyMaskedSaveResult(boolean isSaveMaskedImageSuccess) {
        resultLiveData.setValue(isSaveMaskedImageSuccess);
    }

    private void notifyUnmaskedSaved() {
        resultLiveData.setValue(true);
    }

    private void notifySaveFailed() {
        resultLiveData.setValue(false);
    }

    private void setRecognizedBitmap() {
        // A mutable ARGB_8888 copy is posted, so edits to it leave the library's image untouched.
        bizRegImageLiveData.setValue(recognizeResult.getRecogResultImage(false).
                copy(Bitmap.Config.ARGB_8888, true));
    }

    private void setRecognizedImage(MediatorLiveData<Bitmap> bizRegImageResult) {
        bizRegImageResult.setValue(
                recognizeResult.getRecogResultImage(false).copy(Bitmap.Config.ARGB_8888, true));
    }

    private void refreshRecognizedBitmap() {
        bizRegImageLiveData.setValue(
                recognizeResult.getRecogResultImage(false).copy(Bitmap.Config.ARGB_8888, true));
    }

    private void loadModifiedBitmapFromEntity(AttachImgFileEntity entity) {
        if (entity != null) {
            LocalFileManager localFileManager = ((VansApp)getApplication()).getLocalFileManager();
            // The modified path wins when non-empty; for example, an entity with both paths
            // decrypts the modified file. Null bytes post nothing.
            byte[] fileBytes = localFileManager.decryptFileToMem(
                    !TextUtils.isEmpty(entity.getDocModifiedImageFilePath()) ?
                            entity.getDocModifiedImageFilePath() : entity.getDocImageFilePath()
            );

            if (fileBytes != null) {
                Bitmap bitmap = CommonUtils.getBitmapImage(fileBytes);
                appExecutors.mainThread().execute(() -> bizRegImageLiveData.setValue(bitmap));
            }
        }
    }

    private void loadOriginalBitmap(AttachImgFileEntity entity, MediatorLiveData<Bitmap> bizRegImageResult) {
        if (entity != null) {
            LocalFileManager localFileManager = ((VansApp)getApplication()).getLocalFileManager();
            byte[] fileBytes = localFileManager.decryptFileToMem(entity.getDocImageFilePath());

            if (fileBytes != null) {
                Bitmap bitmap = CommonUtils.getBitmapImage(fileBytes);
                appExecutors.mainThread().execute(() -> bizRegImageResult.setValue(bitmap));
            }
        }
    }

    private void loadModifiedBitmap(AttachImgFileEntity entity) {
        if (entity != null) {
            LocalFileManager localFileManager = ((VansApp)getApplication()).getLocalFileManager();
            byte[] fileBytes = localFileManager.decryptFileToMem(
                    !TextUtils.isEmpty(entity.getDocModifiedImageFilePath()) ?
                            entity.getDocModifiedImageFilePath() : entity.getDocImageFilePath()
            );

            if (fileBytes != null) {
                Bitmap bitmap = CommonUtils.getBitmapImage(fileBytes);
                appExecutors.mainThread().execute(() -> bizRegImageLiveData.setValue(bitmap));
            }
        }
    }

    private void setResultTrue() {
        resultLiveData.setValue(true);
    }

    private void setResultFalse() {
        resultLiveData.setValue(false);
    }

    /**
     * Runs on diskIO and posts the boolean result to resultLiveData on the main thread.
     */
    private void saveAttachImageAsync(String docImgType, Bitmap bitmap, boolean isDummyImg, boolean isMasked) {
        boolean isSaveSuccess = saveAttachImage(docImgType, bitmap, isDummyImg, isMasked);
        if (isSaveSuccess) {
            appExecutors.mainThread().execute(this::setResultTrue);
        } else {
            appExecutors.mainThread().execute(this::setResultFalse);
        }
    }

    private boolean saveAttachImage(String docImgType, Bitmap bitmap, boolean isDummyImg, boolean isMasked) {
        LocalFileManager localFileManager = ((VansApp)getApplication()).getLocalFileManager();
        String fileFullPath =
                localPathManager.getAttachImgFileFullPath(applicationKey, docImgType, isMasked);
        // The file is written before the entity check, so a masked save with no existing entity
        // leaves the file on disk and returns false.
        localFileManager.saveImageFile(fileFullPath, Bitmap.CompressFormat.JPEG, bitmap);

        AttachImgFileEntity attachImgFileEntity;

        if (isMasked) {
            attachImgFileEntity =
                    tempRepository.getAttachImageFileSync(applicationKey, docImgType);

            if (attachImgFileEntity == null) {
                return false;
            }

            attachImgFileEntity.setDocModifiedImageFilePath(fileFullPath);
        } else {
            // An unmasked save builds a fresh entity with only the original path set.
            attachImgFileEntity = new AttachImgFileEntity();
            attachImgFileEntity.setDocImageFilePath(fileFullPath);
        }

        // Both branches get the key, type and dummy flag, and the repository insert's result
        // becomes the return value.
        attachImgFileEntity.setApplicationKey(applicationKey);
        attachImgFileEntity.setDocImageType(docImgType);
        attachImgFileEntity.setDummyImg(isDummyImg);

        return tempRepository.insertAttachImgFileInfoSync(attachImgFileEntity);
    }
}
