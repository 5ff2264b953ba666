/*
 * Loads one van's configuration from XML files in a local config directory and delivers it as a
 * Resource through LiveData. getVansConfig returns an empty LiveData at once and hands the work to
 * the disk executor. loadVanConfig then picks a file, parses it with Simple XML and searches the
 * parsed list. It posts either the matching entry or an error as a task on the main-thread
 * executor.
 */
package com.lanvonor.ods.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.config.VansConfig;
import com.lanvonor.ods.repository.resource.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class ConfigRepository {
    private final Context context;

    private final AppExecutors appExecutors;

    private static ConfigRepository instance;

    private ConfigRepository(Context context, AppExecutors appExecutors) {
        this.context = context;
        this.appExecutors = appExecutors;
    }

    /**
     * Any file whose name merely contains vanCode is accepted, and if several do, the last one
     * listed wins. If the directory cannot be listed, list() returns null, the loop throws, and
     * the catch turns that into an error resource carrying the exception message.
     */
    private void loadVanConfig(final String vanCode, final MediatorLiveData result) {
        try {
            String configPath = PaperlessPrepareUtil.getConfigDefaultDirectory(context);

            String[] fileNames = new File(configPath).list();
            String configFileName = null;
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].contains(vanCode)) {
                    configFileName = fileNames[i];
                }
            }
            File configFile = new File(configPath + File.separator + configFileName);
            InputStream configFileInputStream = new FileInputStream(configFile);

            Persister serializer = new Persister();
            VansConfig config = serializer.read(VansConfig.class, configFileInputStream);

            configFileInputStream.close();

            // The file can hold several entries, so the exact code is matched again here, ignoring
            // case. Returning right after the success post means the no-config error below is
            // posted only when no entry matches.
            for (VanConfig mVanConfig : config.getVanConfigList()) {
                if (vanCode.equalsIgnoreCase(mVanConfig.getCode())) {
                    appExecutors.mainThread().execute(() -> result.postValue(Resource.success(mVanConfig)));
                    return;
                }
            }

            appExecutors.mainThread().execute(() -> result.postValue(Resource.error("There is no config("+vanCode+")", null)));

        } catch (Exception e) {
            e.printStackTrace();

            // Every failure path ends here, so each call posts exactly one value, success or
            // error.
            appExecutors.mainThread().execute(() -> result.postValue(Resource.error(e.getMessage(), null)));
        }
    }

    /**
     * Double-checked locking as in the other repositories; a context passed on a later call is
     * ignored once the instance exists.
     */
    public static ConfigRepository getInstance(final Context context, final AppExecutors appExecutors) {
        if(instance == null) {
            synchronized (ConfigRepository.class) {
                if(instance == null) {
                    instance = new ConfigRepository(context, appExecutors);
                }
            }
        }

        return instance;
    }

    /**
     * Observers see nothing until the disk task finishes and posts its single success or error
     * value.
     */
    public LiveData<Resource<VanConfig>> getVansConfig(String vanCode) {
        MediatorLiveData data = new MediatorLiveData<VanConfig>();

        appExecutors.diskIO().execute(() -> loadVanConfig(vanCode, data));

        return data;
    }
}
