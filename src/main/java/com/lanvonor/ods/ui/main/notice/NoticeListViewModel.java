/*
 * Hands the notice repository's system and van notice lists to notice screens as LiveData
 * resources. The nested Factory takes the repository from the application object and passes it
 * into each view model it builds, so the view model never creates a repository itself.
 */
package com.lanvonor.ods.ui.main.notice;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseSystemNoticeListInfo;
import com.lanvonor.ods.network.data.response.ResponseVanNoticeListInfo;
import com.lanvonor.ods.repository.NoticeRepository;
import com.lanvonor.ods.repository.resource.Resource;

public class NoticeListViewModel extends ViewModel {
    /**
     * Supplied by the Factory; both list methods delegate to it and return its LiveData without
     * changes.
     */
    private final NoticeRepository repository;

    public NoticeListViewModel(NoticeRepository repository) {
        this.repository = repository;
    }

    public LiveData<Resource<ResponseSystemNoticeListInfo>> getSystemNoticeList(){
        return repository.getSystemNoticeList("6");
    }

    public LiveData<Resource<ResponseVanNoticeListInfo>> getVanNoticeList(String vanCd){
        // Uses the same first argument as the system list call, and adds the van code the caller
        // passes in.
        return repository.getVanNoticeList("6", vanCd);
    }


    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        private final NoticeRepository repository;
        public Factory(@NonNull Application application) {
            // The application must be a VansApp, or this cast throws ClassCastException when the
            // factory is built.
            repository = ((VansApp) application).getNoticeRepository();
        }
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Every request gets a new NoticeListViewModel that shares the one repository fetched
            // in the constructor, whatever class was asked for.
            return (T) new NoticeListViewModel(repository);
        }
    }
}
