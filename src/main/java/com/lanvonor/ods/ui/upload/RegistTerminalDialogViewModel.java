/*
 * Supplies the registration dialog with two data sources taken from VansApp at construction: the
 * saved login session from UserRepository and the product lookup from VanRepository, which takes
 * an agent code and a serial. Both methods return the repositories' LiveData directly.
 */
package com.lanvonor.ods.ui.upload;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.network.data.response.ResponseGetProducts;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;

public class RegistTerminalDialogViewModel extends AndroidViewModel {
    private final VanRepository vanRepository;
    private final UserRepository userRepository;

    public RegistTerminalDialogViewModel(Application application) {
        super(application);
        // The cast requires the Application to be a VansApp, otherwise construction throws
        // ClassCastException.
        VansApp app = (VansApp)application;
        vanRepository = app.getVanRepository();
        userRepository = app.getUserRepository();
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    public LiveData<Resource<ResponseGetProducts>> getProducts(String agentCode, String serialCode) {
        return vanRepository.getProducts(agentCode, serialCode);
    }
}
