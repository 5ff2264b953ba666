/*
 * Holds two strings for a barcode dialog, a barcode value and an origin value, as LiveData that
 * observers read and the setters update. When the view model is cleared, it deletes the barcode
 * folder in the app's external cache, so files kept there last only as long as this view model.
 */
package com.lanvonor.ods.ui.barcode;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanvonor.ods.utils.CommonUtils;

import java.io.File;

public class BarcodeDialogViewModel extends AndroidViewModel {

    private final MutableLiveData<String> originLiveData;
    private final MutableLiveData<String> barcodeLiveData;

    public BarcodeDialogViewModel(@NonNull Application application) {
        super(application);
        originLiveData = new MutableLiveData<>();
        barcodeLiveData = new MutableLiveData<>();
    }

    public LiveData<String> getBarcode() {
        return barcodeLiveData;
    }

    public LiveData<String> getOrigin() {
        return originLiveData;
    }

    @Override
    protected void onCleared() {
        // onCleared runs only when the owner is finished for good, not on configuration changes,
        // so the folder survives rotation.
        File dir = new File(getApplication().getExternalCacheDir(), "barcode");
        CommonUtils.deleteDirectory(dir);
        super.onCleared();
    }

    public void setBarcode(String value) {
        // setValue must be called on the main thread; observers receive the new value right away
        // if they are active.
        barcodeLiveData.setValue(value);
    }

    public void setOrigin(String value) {
        originLiveData.setValue(value);
    }
}
