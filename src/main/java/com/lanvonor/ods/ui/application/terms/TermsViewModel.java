/*
 * Sits between the terms screen and two repositories. Agreement and terms-version info go to the
 * temp repository under an application key, and the latest terms version comes from the form
 * repository. init sets the key, and until then the key-based calls pass null. The nested Factory
 * takes both repositories from the application object so they can be passed to the constructor.
 */
package com.lanvonor.ods.ui.application.terms;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseHtmlVersion;
import com.lanvonor.ods.repository.FormRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.resource.Resource;

public class TermsViewModel extends ViewModel {


    private final TempRepository tempRepository;

    private final FormRepository formRepository;

    /**
     * This key is set only by init and scopes every temp repository call below.
     */
    private  String applicationKey;

    public TermsViewModel(TempRepository tempRepository, FormRepository formRepository) {
        this.tempRepository = tempRepository;
        this.formRepository = formRepository;
    }

    public void init(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public LiveData<Resource<Boolean>> getIsAgreeTerms() {
        return tempRepository.getAgreeTerms(applicationKey);
    }

    /**
     * The returned LiveData is how the caller learns the save result, so it must be observed.
     */
    public LiveData<Boolean> saveAgreeTerms(boolean isAgreeTerms) {
        return tempRepository.insertAgreeTerms(applicationKey, isAgreeTerms);
    }

    public LiveData<Resource<ResponseHtmlVersion>> getTermsVersion(String formCode) {
        return formRepository.getHtmlLatestVersion(formCode);
    }

    /**
     * Nothing is returned, so the caller cannot tell when or whether the insert finished.
     */
    public void saveTermsInfo(String termsCode, String vsn) {
         tempRepository.insertTermsInfo(applicationKey,termsCode,vsn);
    }

    /**
     * A custom factory is needed because NewInstanceFactory alone can only call a no-arg
     * constructor.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final TempRepository tempRepository;
        private final FormRepository formRepository;

        public Factory(Application application) {

            // The cast assumes the application is a VansApp; any other Application type throws
            // ClassCastException.
            VansApp app = ((VansApp)application);
            tempRepository = app.getTempRepository();
            formRepository = app.getFormRepository();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // A TermsViewModel is built whatever modelClass is requested, and the cast to T is
            // unchecked.
            return (T) new TermsViewModel(tempRepository, formRepository);
        }
    }
}
