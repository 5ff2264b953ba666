/*
 * Serves an update screen: it stores version-check results through FormRepository after mapping
 * them to entities with VoMapper, hands out download requests from FileRepository, and writes
 * downloaded response bodies to disk. The two save methods return a new MutableLiveData at once,
 * do the blocking work on the diskIO executor, and deliver the boolean result through the
 * mainThread executor, because LiveData.setValue must run on the main thread. The progress
 * listener is only forwarded, so set and unset act on the FileRepository that the Factory took
 * from VansApp.
 */
package com.lanvonor.ods.ui.update;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.FormRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.BizManagerVerCheckResult;
import com.lanvonor.ods.vo.ConfigVerCheckResult;
import com.lanvonor.ods.vo.FormVerCheckResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UpdateViewModel extends ViewModel {
    private AppExecutors appExecutors;
    private final FormRepository formRepository;
    private final FileRepository fileRepository;

    public UpdateViewModel(AppExecutors appExecutors, FormRepository formRepository, FileRepository fileRepository) {
        this.appExecutors = appExecutors;
        this.formRepository = formRepository;
        this.fileRepository = fileRepository;
    }

    /**
     * Each insert method maps the check result to its entity and passes it to the repository; this
     * method does no thread switching of its own.
     */
    public void insertFormInfo(FormVerCheckResult formVerCheckResult) {
        formRepository.insertFormInfo(VoMapper.toFormInfoEntity(formVerCheckResult));
    }

    public void insertConfigInfo(ConfigVerCheckResult configVerCheckResult) {
        formRepository.insertConfigInfo(VoMapper.toConfigInfoEntity(configVerCheckResult));
    }

    public void insertBizManagerFileInfo(BizManagerVerCheckResult bizManagerVerCheckResult) {
        formRepository.insertBizManagerFileInfo(VoMapper.toBizManagerVerCheckEntity(bizManagerVerCheckResult));
    }


    public LiveData<Resource<ResponseBody>> downloadForm(String frmSeq, String category) {
        return fileRepository.downloadForm(frmSeq, category);
    }

    public LiveData<Resource<ResponseBody>> downloadConfigFile(String configSeq, String fileName) {
        return fileRepository.downloadConfigFile(configSeq, fileName);
    }

    public LiveData<Resource<ResponseBody>> downloadBizManagerFile(String bizMngSeq, String fileName) {
        return fileRepository.downloadBizManagerFile(bizMngSeq, fileName);
    }

    /**
     * Unlike the other downloads, the APK download returns the raw Retrofit Call instead of
     * LiveData, so the caller must enqueue or execute it.
     */
    public Call<ResponseBody> downloadApk(String apkSeq, String fileName) {
        return fileRepository.downloadApk(apkSeq, fileName);
    }

    /**
     * A null body resolves to false without using the disk executor, but the value still goes
     * through mainThread, so the result always arrives on the main thread after this method has
     * returned.
     */
    public LiveData<Boolean> saveImageFile(Context context, String filePath, ResponseBody responseBody) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        if (responseBody == null) {
            appExecutors.mainThread().execute(() -> liveData.setValue(false));
        } else {
            appExecutors.diskIO().execute(() -> decodeAndSaveImage(responseBody, liveData, context, filePath));
        }
        return liveData;
    }

    private void decodeAndSaveImage(final ResponseBody responseBody, final MutableLiveData<Boolean> liveData, final Context context, String filePath) {
        InputStream inputStream = responseBody.byteStream();
        // BitmapFactory.decodeStream returns null when the bytes are not an image it can decode,
        // which becomes false; otherwise the bitmap is re-encoded as PNG whatever its source
        // format, and LocalFileManager's return value is reported as is.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            appExecutors.mainThread().execute(() -> liveData.setValue(false));
        } else {
            LocalFileManager localFileManager = LocalFileManager.getInstance(context);
            final boolean saveSuccess = localFileManager.saveImageFile(filePath, Bitmap.CompressFormat.PNG, bitmap);
            appExecutors.mainThread().execute(() -> liveData.setValue(saveSuccess));
        }
    }


    /**
     * responseBody를 파일로 저장
     */
    public LiveData<Boolean> writeResponseBodyToDisk(ResponseBody body, String bodyFileDir, String fileName) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        // The directory is created on the calling thread before the copy is scheduled; if it still
        // does not exist, FileOutputStream throws inside streamBodyToFile and the result is false.
        File bodyFileRoot = new File(bodyFileDir);
        if (!bodyFileRoot.exists()) {
            bodyFileRoot.mkdirs();
        }
        File bodyFile = new File(bodyFileDir, fileName);
        appExecutors.diskIO().execute(() -> streamBodyToFile(body, bodyFile, liveData));

        return liveData;
    }

    private void streamBodyToFile(ResponseBody body, File bodyFile, MutableLiveData<Boolean> liveData) {
        // try-with-resources closes both the body stream and the file on success and on failure;
        // FileOutputStream opens without append, so an existing file of the same name is
        // overwritten.
        try (InputStream inputStream = body.byteStream();
             OutputStream outputStream = new FileOutputStream(bodyFile)) {
            byte[] buffer = new byte[4096];

            // Copies in 4096-byte chunks and writes only the count each read returned, which may
            // be less than the buffer; for example a 10,000-byte body could arrive as 4096, 4096
            // and 1808 bytes before read returns -1 at end of stream.
            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            VanLog.log("d", "WriteResponseBodyToDisk Success");
            appExecutors.mainThread().execute(() -> liveData.setValue(true));

        } catch (IOException e) {
            VanLog.log("e", "WriteResponseBodyToDisk Fail / " + e.getMessage());
            appExecutors.mainThread().execute(() -> liveData.setValue(false));
        }
    }

    public void setDownloadFileProgressListener(FileRepository.DownloadFileProgressListener listener) {
        fileRepository.setDownloadFileProgressListener(listener);
    }

    public void unsetDownloadFileProgressListener() {
        fileRepository.unsetDownloadFileProgressListener();
    }

    /**
     * Builds the view model from VansApp's shared objects, so the Application passed in must be a
     * VansApp or the cast throws ClassCastException. create ignores modelClass and always returns
     * an UpdateViewModel, so its unchecked cast only holds when this factory is asked for that
     * class.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final FormRepository formRepository;
        private final FileRepository fileRepository;
        private AppExecutors appExecutors;

        public Factory(@NonNull Application application) {
            VansApp app = (VansApp) application;
            this.appExecutors = app.getAppExecutors();
            this.formRepository = app.getFormRepository();
            this.fileRepository = app.getFilRepository();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new UpdateViewModel(appExecutors, formRepository, fileRepository);
        }
    }
}
