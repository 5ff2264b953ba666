/*
 * Uploads and downloads files for the app and reports transfer progress to listeners. The
 * constructor builds the upload and download services around progress interceptors. Their
 * callbacks write into two long-lived progress objects and forward them to whichever listener is
 * currently set, so a caller sets a listener before a transfer and unsets it afterwards. Some
 * methods return a Retrofit Call for the caller to execute, while others wrap the call in a
 * NetworkResource and return LiveData.
 */
package com.lanvonor.ods.repository;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.network.api.ApiFactory;
import com.lanvonor.ods.network.api.ApiResponse;
import com.lanvonor.ods.network.api.crypto.CryptoManager;
import com.lanvonor.ods.network.api.interceptor.DownloadProgressInterceptor;
import com.lanvonor.ods.network.api.interceptor.UploadProgressInterceptor;
import com.lanvonor.ods.network.api.service.FileDownloadService;
import com.lanvonor.ods.network.api.service.FileUploadService;
import com.lanvonor.ods.network.data.UploadAttachedFileResponse;
import com.lanvonor.ods.repository.resource.NetworkResource;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.vo.meta.CrprAuthInfoMeta;
import com.lanvonor.ods.vo.meta.FormDtlInfoMeta;
import com.lanvonor.ods.vo.meta.FrcInfoMeta;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileRepository {
    private static final String TAG = FileRepository.class.getName();
    /**
     * Shared instance; the base URL given on the first getInstance call is used for every later
     * one.
     */
    private static FileRepository instance;

    private final FileUploadService fileUploadService;
    private final FileDownloadService fileDownloadService;
    private final AuthManager authManager;
    private final AppExecutors appExecutors;

    /**
     * At most one listener per direction. Setting one replaces the previous one, and while it is
     * null, progress is still recorded but not reported.
     */
    private DownloadFileProgressListener downloadFileProgressListener;
    private UploadFileProgressListener uploadFileProgressListener;
    /**
     * The same object is changed and passed on every update, so a listener that keeps the
     * reference sees later values rather than a snapshot.
     */
    private FileDownloadData downloadData;
    private FileUploadData uploadData;

    public interface DownloadFileProgressListener {
        void onProgressUpdate(FileDownloadData data);
    }

    public interface UploadFileProgressListener {
        void onProgressUpdate(FileUploadData data);
    }

    private FileRepository(String baseUrl, AuthManager authManager, AppExecutors appExecutors) {
        this.authManager = authManager;
        this.appExecutors = appExecutors;

        downloadData = new FileDownloadData();
        uploadData = new FileUploadData();

        // The interceptor reports through this lambda, which routes into onUploadProgress, so
        // every upload made by this repository updates the single uploadData.
        this.fileUploadService = ApiFactory.createFileUploadService(baseUrl, new UploadProgressInterceptor((bytesWritten, contentLength) -> {
            onUploadProgress(bytesWritten, contentLength);
        }));

        // Same routing for downloads; the interceptor also supplies a done flag.
        this.fileDownloadService = ApiFactory.createFileDownloadService(baseUrl, new DownloadProgressInterceptor((bytesRead, contentLength, done) -> {
            onDownloadProgress(bytesRead, contentLength, done);
        }));
    }

    /**
     * Stores the counts before notifying. For example, 512 of 2048 bytes written leaves
     * bytesWritten at 512 and contentLength at 2048, which a listener can turn into 25 percent.
     */
    private void onUploadProgress(long bytesWritten, long contentLength) {
        uploadData.bytesWritten = bytesWritten;
        uploadData.contentLength = contentLength;

        if(uploadFileProgressListener != null) {
            uploadFileProgressListener.onProgressUpdate(uploadData);
        }
    }

    /**
     * done is copied as the interceptor gives it; within this class, the listener is the only
     * place that learns a download has finished.
     */
    private void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        downloadData.bytesRead = bytesRead;
        downloadData.contentLength = contentLength;
        downloadData.done = done;

        if(downloadFileProgressListener != null) {
            downloadFileProgressListener.onProgressUpdate(downloadData);
        }
    }

    public static FileRepository getInstance(final String baseUrl, final AuthManager authManager, final AppExecutors appExecutors) {
        if(instance == null) {
            synchronized (FileRepository.class) {
                if(instance == null) {
                    instance = new FileRepository(baseUrl, authManager, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * Both branches encrypt plainValue with CryptoManager. When base64Encode is true, the
     * ciphertext becomes Base64 text in a plain form field and filename is not used. When it is
     * false, the raw ciphertext is sent as an octet-stream file part under filename. Encryption
     * errors propagate to the caller.
     */
    private MultipartBody.Part createFormPart(String name, String filename, byte[] plainValue, boolean base64Encode) throws Exception {
        if(base64Encode) {
            byte[] encrypted = CryptoManager.getInstance().encrypt(plainValue);
            return MultipartBody.Part.createFormData(name, Base64.encodeToString(encrypted, Base64.DEFAULT));
        } else {
            byte[] encrypted = CryptoManager.getInstance().encrypt(plainValue);
            return MultipartBody.Part.createFormData(
                    name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), encrypted));

        }
    }

    /**
     * Returns an unexecuted Call, so the caller chooses whether to run it synchronously or enqueue
     * it. Progress arrives through the download listener.
     */
    public Call<ResponseBody> downloadApk(String apkSeq, String apkFileNm) {
        String deviceId = authManager.getDeviceId();

        return fileDownloadService.downloadApkFile(deviceId, apkSeq, apkFileNm);
    }

    /**
     * Sends no device id or session key, only the given content type, user agent and URL.
     */
    public Call<ResponseBody> downloadAttachment(String contentType, String userAgent, String attachUrl) {
        return fileDownloadService.downloadAttachment(contentType, userAgent, attachUrl);
    }

    /**
     * Has no onFetchFailed or saveCallResult override, so the NetworkResource defaults apply.
     */
    public LiveData<Resource<ResponseBody>> downloadBizManagerFile(final String managerSeq, final String brdSeq) {
        return new NetworkResource<ResponseBody>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                return fileDownloadService.downBizManagerFile(deviceId, sessionKey, managerSeq, brdSeq);
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseBody>> downloadConfigFile(final String userId, final String fileNm) {
        return new NetworkResource<ResponseBody>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                return fileDownloadService.downloadConfigFile(deviceId, sessionKey, userId, fileNm);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

            // Empty override, so nothing is saved by this resource.
            @Override
            protected void saveCallResult(@Nullable Map<String, List<String>> headers, @NonNull ResponseBody responseFormInfo) {
            }
        }.asLiveData();
    }

    public LiveData<Resource<ResponseBody>> downloadForm(final String userId, final String fileNm) {
        return new NetworkResource<ResponseBody>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                String deviceId = authManager.getDeviceId();
                String sessionKey = authManager.getSessionKey();

                return fileDownloadService.downloadForm(deviceId, sessionKey, userId, fileNm);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }

            // Empty as in downloadConfigFile; nothing is saved here.
            @Override
            protected void saveCallResult(@Nullable Map<String, List<String>> headers, @NonNull ResponseBody responseFormInfo) {
            }
        }.asLiveData();
    }

    /**
     * Replaces any earlier download listener.
     */
    public void setDownloadFileProgressListener(DownloadFileProgressListener downloadFileProgressListener) {
        this.downloadFileProgressListener = downloadFileProgressListener;
    }

    public void setUploadFileProgressListener(UploadFileProgressListener uploadFileProgressListener) {
        this.uploadFileProgressListener = uploadFileProgressListener;
    }

    /**
     * The file is read through CommonUtils.readFile when this method is called, not later when
     * createCall builds the request. It is sent under the field name tempAttachFile with the
     * file's own name, and the response is parsed into UploadAttachedFileResponse.
     */
    public LiveData<Resource<UploadAttachedFileResponse>> tempAttachJSON(String attachFilePaths) {
        File attachFile = new File(attachFilePaths);
        RequestBody mFile = RequestBody.create(MediaType.parse("application/octet-stream"), CommonUtils.readFile(attachFile));
        MultipartBody.Part body = MultipartBody.Part.createFormData("tempAttachFile", attachFile.getName(), mFile);

        return new NetworkResource<UploadAttachedFileResponse>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<UploadAttachedFileResponse>> createCall() {
                return fileUploadService.tempAttachJSON(authManager.getDeviceId(), authManager.getSessionKey(), body);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    /**
     * After this, download progress still updates downloadData but reaches no one.
     */
    public void unsetDownloadFileProgressListener() {
        this.downloadFileProgressListener = null;
    }

        public void unsetUploadFileProgressListener() {
        this.uploadFileProgressListener = null;
    }

    /**
     * Builds the same tempAttachFile part as tempAttachJSON but calls tempAttach and returns the
     * raw ResponseBody.
     */
    public LiveData<Resource<ResponseBody>> uploadAttachedFile(String attachFilePaths) {
        File attachFile = new File(attachFilePaths);
        RequestBody mFile = RequestBody.create(MediaType.parse("application/octet-stream"), CommonUtils.readFile(attachFile));
        MultipartBody.Part body = MultipartBody.Part.createFormData("tempAttachFile", attachFile.getName(), mFile);

        return new NetworkResource<ResponseBody>(appExecutors) {

            @Override
            @NonNull
            protected LiveData<ApiResponse<ResponseBody>> createCall() {
                return fileUploadService.tempAttach(authManager.getDeviceId(), authManager.getSessionKey(), body);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();
            }
        }.asLiveData();
    }

    public Call<ResponseBody> uploadResultForm(FrcInfoMeta frcInfoMeta, FormDtlInfoMeta formDtlInfo, CrprAuthInfoMeta crprAuthInfo, String formZipFile) throws Exception {
        // Logs the name of each metadata object being sent, without its contents.
        Log.i(TAG, "### FileRepository uploadResultForm :: frcInfo");
        Log.i(TAG, "### FileRepository uploadResultForm :: formDtlInfo");
        Log.i(TAG, "### FileRepository uploadResultForm :: crprAuthInfo");
        Log.i(TAG, "### FileRepository uploadResultForm :: " + formZipFile);

        // The zip is read by path. The three metadata objects are serialized to JSON, encrypted
        // and sent as Base64 text fields, while the zip is encrypted and sent as a binary file
        // part under its own name.
        File attachFile = new File(formZipFile);

        MultipartBody.Part frcInfoPart = createFormPart("frcInfo", "frcInfo", frcInfoMeta.toJsonBytes(), true);
        MultipartBody.Part formDtlInfoPart = createFormPart("formDtlInfo", "formDtlInfo", formDtlInfo.toJsonBytes(), true);
        MultipartBody.Part crprAuthInfoPart = createFormPart("crprAuthInfo", "crprAuthInfo", crprAuthInfo.toJsonBytes(), true);
        // All four parts are built before the Call exists, so a failure in any one throws before a
        // request is created.
        MultipartBody.Part formZipFilePart = createFormPart("formZipFile", attachFile.getName(), CommonUtils.readFile(attachFile), false);

        return fileUploadService.uploadResultForm(authManager.getDeviceId(), authManager.getSessionKey(), frcInfoPart, formDtlInfoPart, crprAuthInfoPart, formZipFilePart);
    }

    /**
     * Non-static inner class, so each instance is tied to its FileRepository. Within this class,
     * its fields are written only by onDownloadProgress.
     */
    public class FileDownloadData {
        public long bytesRead;
        public long contentLength;
        public boolean done;
    }

    /**
     * Within this class, its fields are written only by onUploadProgress.
     */
    public class FileUploadData {
        public long bytesWritten;
        public long contentLength;
    }
}
