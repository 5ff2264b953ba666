/*
 * Exposes the attached-file upload of FileRepository to the WebView screen and turns the
 * repository's raw response bodies into parsed UploadAttachedFileResponse values. Progress
 * listeners pass straight through to the repository. Factory builds the view model from objects
 * held by the application.
 */
package com.lanvonor.ods.ui.webview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.UploadAttachedFileResponse;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;

import java.io.IOException;

import okhttp3.ResponseBody;

public class WebViewUploadViewModel extends ViewModel {

    private final FileRepository fileRepository;
    private final AppExecutors appExecutors;

    public WebViewUploadViewModel(FileRepository fileRepository, AppExecutors appExecutors) {
        this.fileRepository = fileRepository;
        this.appExecutors = appExecutors;
    }

    public void setUploadFileProgressListener(FileRepository.UploadFileProgressListener uploadFileProgressListener) {
        fileRepository.setUploadFileProgressListener(uploadFileProgressListener);
    }

    public void unsetUploadFileProgressListener() {
        fileRepository.unsetUploadFileProgressListener();
    }

    public LiveData<Resource<UploadAttachedFileResponse>> uploadAttachedFile(String imageFilePath){

        LiveData<Resource<ResponseBody>> resourceLiveData = fileRepository.uploadAttachedFile(imageFilePath);
        // Transformations.map reruns this function for every emission of the source. LOADING
        // becomes an empty loading Resource, SUCCESS is parsed, and any other state becomes an
        // error that keeps the source's message.
        LiveData<Resource<UploadAttachedFileResponse>> map = Transformations.map(resourceLiveData, input -> {
            Status status = input.status;

            if (status == Status.SUCCESS) {
                ResponseBody uoloadAttachedFileResposne = input.data;

                if (uoloadAttachedFileResposne != null) {
                    try {
                        // string() reads and consumes the entire body, and Gson then maps the JSON
                        // onto UploadAttachedFileResponse; a read failure becomes an error
                        // Resource carrying the exception message.
                        String responseString = uoloadAttachedFileResposne.string();
                        Gson gson = new Gson();
                        UploadAttachedFileResponse responseUploadAttchedFileResponse = gson.fromJson(responseString, UploadAttachedFileResponse.class);
                        return Resource.success(responseUploadAttchedFileResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return Resource.error(e.getMessage(), null);
                    }
                }

                // A SUCCESS without a body is reported as an error.
                return Resource.error("response is null", null);

            } else if (status == Status.LOADING) {
                return Resource.loading(null);
            } else {
                return Resource.error(input.message, null);
            }
        });

        return map;
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        public final FileRepository mFileRepository;
        public final AppExecutors mAppExecutors;

        public Factory(Application application) {
            // The application must be a VansApp, or this cast throws.
            VansApp app = (VansApp) application;
            this.mFileRepository = app.getFilRepository();
            this.mAppExecutors = app.getAppExecutors();
        }

        /**
         * modelClass is not checked: every request gets a WebViewUploadViewModel, so this factory
         * must only be used for that class.
         */
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new WebViewUploadViewModel(mFileRepository, mAppExecutors);
        }
    }
}
