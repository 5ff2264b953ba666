/*
 * Exposes two repository calls to RetrySendingCorpEmailDialog as LiveData of Resource. The
 * one-argument getCorpManagerEmail fetches the manager's email, while the two-argument overload of
 * the same name asks for the authentication email to be resent. The Factory takes the repository
 * from the application.
 */
package com.lanvonor.ods.ui.retry;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseCorpManagerEmail;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.repository.resource.Resource;

/**
 * 법인 인증 이메일 재전송
 */
public class RetrySendingCorpEmailViewModel extends ViewModel {
    private TaskRepository taskRepository;

    /**
     * Repository 설정
     */
    public RetrySendingCorpEmailViewModel(TaskRepository taskRepository) {
        this.taskRepository = taskRepository;
    }

    /**
     * 법인 담당자 이메일 조회
     */
    public LiveData<Resource<ResponseCorpManagerEmail>> getCorpManagerEmail(String applSeq) {
        return taskRepository.getCorpManagerEmail(applSeq);
    }

    /**
     * 법인 인증 이메일 재전송 요청
     */
    public LiveData<Resource<ResponseError>> getCorpManagerEmail(String applSeq, String email) {
        // Despite sharing the lookup's name, this overload triggers the resend to the given
        // address.
        return taskRepository.retrySendingCorpAuthEmail(applSeq, email);
    }
    //생성자 factory
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final TaskRepository taskRepository;

        public Factory(@NonNull Application application) {
            // The application must be a VansApp, or this cast throws.
            taskRepository = ((VansApp) application).getTaskRepository();
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always returns this view model type through an unchecked
            // cast.
            return (T) new RetrySendingCorpEmailViewModel(taskRepository);
        }
    }
}
