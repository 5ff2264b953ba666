/*
 * Supplies the main screen with data from the user, etc, config and van repositories, each result
 * wrapped in LiveData. Blocking checks and database reads run on the disk executor. Their results
 * come back through the main-thread executor or postValue, so callers only observe the returned
 * LiveData. The work list for a van code is built from its VanConfig on the first request and kept
 * in cachedWorkList, which later requests reuse. Fetching device models turns the list into a map,
 * writes it into the latest business-manager record and saves it, reporting only success or an
 * error message.
 */
package com.lanvonor.ods.ui.main;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.config.WorkConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.network.data.response.ResponseCorpAuthInfo;
import com.lanvonor.ods.network.data.response.ResponseDvcModel;
import com.lanvonor.ods.repository.ConfigRepository;
import com.lanvonor.ods.repository.EtcRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainViewModel extends ViewModel {
    private final VansApp application;
    private final UserRepository userRepository;
    private final EtcRepository etcRepository;
    private final ConfigRepository configRepository;
    private final VanRepository vanRepository;
    private final AppExecutors appExecutors;

    /**
     * Name-and-id pairs from the last successful config conversion. It is null until then; once
     * set, getVanWorkList serves it instead of asking the repository. One list is held whatever
     * the van code.
     */
    private List<Pair<String, Integer>> cachedWorkList;

    public MainViewModel(VansApp application,
                         UserRepository userRepository,
                         EtcRepository etcRepository,
                         ConfigRepository configRepository,
                         VanRepository vanRepository,
                         AppExecutors appExecutors) {

        this.application = application;
        this.userRepository = userRepository;
        this.etcRepository = etcRepository;
        this.configRepository = configRepository;
        this.vanRepository = vanRepository;
        this.appExecutors = appExecutors;
    }

    /**
     * Runs on the disk executor. The record counts as usable only if its name is non-empty and the
     * file at filePath both exists and passes CommonUtils.checkDecodeFile. All three checks run
     * even when the name is empty. The result is set on the main thread because setValue may only
     * be called there.
     */
    private void checkBizManagerFiles(final String bizMngNm,
                                      final String filePath,
                                      final MutableLiveData resultLiveData) {

        boolean hasBizMngNm = !TextUtils.isEmpty(bizMngNm);
        boolean checkExistFile = CommonUtils.checkExistFile(filePath);
        boolean checkDecodeFile = CommonUtils.checkDecodeFile(application, filePath);

        final boolean result = hasBizMngNm && checkExistFile && checkDecodeFile;

        appExecutors.mainThread().execute(() -> {
            resultLiveData.setValue(result);
        });
    }

    /**
     * Finds the newest sequence for the van code and reads that record from the database. It
     * delivers the record, or null when none is found, on the main thread.
     */
    private void loadBizManagerInfo(final String vanCode, final MutableLiveData resultLiveData) {
        String latestSeq = getLatestBizManagerSeq(vanCode);
        final BizManagerInfoEntity entity = vanRepository.getBizManagerInfoFromDB(latestSeq);
        if (entity != null) {
            appExecutors.mainThread().execute(() -> resultLiveData.setValue(entity));
        } else {
            appExecutors.mainThread().execute(() -> resultLiveData.setValue(null));
        }
    }

    /**
     * A null lookup yields success(false), not an error, so observers always get a definite
     * answer.
     */
    private void checkAgentSealInfo(final VanCode vanCode, final String agentUserId, final MediatorLiveData result) {
        final boolean hasSealInfo = userRepository.getAgentSealInfoSync(vanCode.toString(), agentUserId) != null;
        appExecutors.mainThread().execute(() -> result.postValue(Resource.success(hasSealInfo)));
    }

    /**
     * Called by Transformations.map on each new config value. On success each WorkConfig becomes a
     * (name, id) pair in list order, and the list is also cached; for example, a config named "X"
     * with id 3 gives Pair("X", 3). An empty config list returns an error naming the van code and
     * leaves the cache as it was. Any status other than SUCCESS passes its message through as an
     * error with null data.
     */
    private Resource convertVanConfig(final String vanCode, Resource<VanConfig> vansConfigResource) {
        if (vansConfigResource.status == Status.SUCCESS) {
            List<Pair<String, Integer>> workList = new ArrayList<>();

            if (vansConfigResource.data.getWorkConfigList().size() == 0) {
                return Resource.error("There is no WorkConfig(" + vanCode + ")", null);
            }

            for (WorkConfig workConfig : vansConfigResource.data.getWorkConfigList()) {
                workList.add(Pair.create(workConfig.getName(), workConfig.getId()));
            }

            cachedWorkList = workList;

            return Resource.success(workList);
        } else {
            return Resource.error(vansConfigResource.message, null);
        }
    }

    /**
     * Wraps the cached list as a success without touching the repository; postValue allows this
     * from the disk thread.
     */
    private void postCachedWorkList(final MediatorLiveData result) {
        result.postValue(Resource.success(cachedWorkList));
    }

    private LiveData<Resource<List<Pair<String, Integer>>>> fetchVanWorkList(final String vanCode) {
        final LiveData<Resource<VanConfig>> vansConfigResource = this.configRepository.getVansConfig(vanCode);

        // Transformations.map runs the conversion on the main thread each time the repository
        // LiveData emits, so cachedWorkList is written there.
        return Transformations.map(vansConfigResource, input -> convertVanConfig(vanCode, input));
    }

    private LiveData<Resource<List<Pair<String, Integer>>>> loadCachedVanWorkList() {
        final MediatorLiveData<Resource<List<Pair<String, Integer>>>> result
                = new MediatorLiveData<>();

        appExecutors.diskIO().execute(() -> {
            postCachedWorkList(result);
        });

        return result;
    }

    /**
     * A null entity gets false directly. Otherwise the name and path are read on the caller's
     * thread and the file checks run on the disk executor. Both paths set the value on the main
     * thread, so observers see exactly one result.
     */
    public LiveData<Boolean> checkBizManagerInfo(BizManagerInfoEntity bizManagerInfoEntity) {

        MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

        if (bizManagerInfoEntity != null) {
            final String filePath = bizManagerInfoEntity.getFilePath();
            final String bizMngNm = bizManagerInfoEntity.getBizMngNm();

            appExecutors.diskIO().execute(() -> {
                checkBizManagerFiles(bizMngNm, filePath, resultLiveData);
            });
        } else {
            appExecutors.mainThread().execute(() -> {
                resultLiveData.setValue(false);
            });
        }

        return resultLiveData;
    }

    public LiveData<BizManagerInfoEntity> getBizManagerInfo(final String vanCode) {

        MutableLiveData<BizManagerInfoEntity> resultLiveData = new MutableLiveData<>();

        // The database read is kept off the main thread; loadBizManagerInfo hands the result back
        // to it.
        appExecutors.diskIO().execute(() -> {
            loadBizManagerInfo(vanCode, resultLiveData);
        });

        return resultLiveData;
    }

    public LiveData<Resource<ResponseCorpAuthInfo>> getCorpAuthInfo() {
        return etcRepository.getCorpAuthInfo();
    }

    /**
     * Requests the device model list for dvcCdVal. Every emission of that request is passed to
     * handleDvcModelResource on the disk executor, since it reads and writes the database. The
     * returned LiveData carries no data, only success or an error message.
     */
    public LiveData<Resource<Void>> getDvcModelList(final String vanCode, final String dvcCdVal) {

        final MediatorLiveData<Resource<Void>> result = new MediatorLiveData<>();

        final LiveData<Resource<List<ResponseDvcModel>>> resource
                = etcRepository.requestDvcModelList(dvcCdVal);

        // 장치 기종 리스트 조회 응답을 받은 경우
        result.addSource(resource, new Observer<Resource<List<ResponseDvcModel>>>() {

            @Override
            public void onChanged(final Resource<List<ResponseDvcModel>> resource) {

                appExecutors.diskIO().execute(() -> {
                    handleDvcModelResource(resource, result, vanCode);
                });
            }
        });
        return result;
    }

    /**
     * Success with null or empty data posts the device-list error string. Otherwise the list
     * becomes a map through CommonUtils, is stored on the latest business-manager record for the
     * van code, and is saved; if no such record exists, the registration error is posted instead.
     * ERROR logs the details and posts the registration error. Any other status posts nothing, so
     * observers wait for a later emission.
     */
    private void handleDvcModelResource(final Resource<List<ResponseDvcModel>> dvcCodeResource,
                                        final MediatorLiveData<Resource<Void>> result,
                                        final String vanCode) {

        // 성공했다면
        if (dvcCodeResource.status == Status.SUCCESS) {

            // null일 경우
            if (dvcCodeResource.data == null
                    || dvcCodeResource.data.size() == 0) {

                VanLog.log("e", "dvcCodeResource.data == null || dvcCodeResource.data.size() == 0");

                final String message = application.getString(R.string.alert_err_dvc_list);
                // 조회결과에 문제가 있다고 응답
                result.postValue(Resource.error(message, null));
                return;
            }

            // 조회에 성공했으므로, 장치기종 리스트를 db에 저장한다.
            final HashMap<String, String> map
                    = CommonUtils.convertDvcModelResourceListToHashMap(dvcCodeResource.data);
            String bizMngSeq = getLatestBizManagerSeq(vanCode);
            BizManagerInfoEntity entity = vanRepository.getBizManagerInfoFromDB(bizMngSeq);
            if (entity == null) {
                result.postValue(Resource.error(application.getString(R.string.main_regi_dvc_list), null));
                return;
            }
            entity.setDvcModelInfoMap(map); // 장치기종 저장

            updateBizMangerInfo(entity); // update DB

            result.postValue(Resource.success(null));
        }

        // 에러가 났다면
        else if (dvcCodeResource.status == Status.ERROR) {
            // 로그 남기기
            VanLog.log("e", "Fail to loadInstallData : " + dvcCodeResource.toString()
                    + "\n" + dvcCodeResource.errorDetail.toString());

            final String message = application.getString(R.string.main_regi_dvc_list);
            // 에러가 발생해서 기종 조회 등록에 실패했다고 응답
            result.postValue(Resource.error(message, null));
        }
    }

    /**
     * Synchronous repository read; inside this class it is reached from the disk executor.
     */
    public String getLatestBizManagerSeq(String vanCode) {
        return vanRepository.getLatestBizManagerSeq(vanCode);
    }

    public LiveData<Resource<LoginResultEntity>> getLoginSessionInfo() {
        return userRepository.getLoginSessionInfo();
    }

    public LiveData<Resource<VanConfig>> getVanConfig(final String vanCode) {
        return configRepository.getVansConfig(vanCode);
    }

    /**
     * Picks the source by whether a list has been cached. The first call goes to the repository
     * and fills the cache on success. Later calls post the cached list from the disk executor.
     */
    public LiveData<Resource<List<Pair<String, Integer>>>>
    getVanWorkList(final String vanCode) {
        if (cachedWorkList == null) {
            return fetchVanWorkList(vanCode);
        } else {
            return loadCachedVanWorkList();
        }
    }

    public LiveData<Resource<Boolean>> hasAgentSignSealInfo(VanCode vanCode, final String agentUserId) {

        final MediatorLiveData<Resource<Boolean>> result = new MediatorLiveData<>();

        // The seal lookup is synchronous, so it runs on the disk executor.
        appExecutors.diskIO().execute(() -> {
            checkAgentSealInfo(vanCode, agentUserId, result);
        });

        return result;
    }

    /**
     * True when the repository reports at least one row updated, false for zero or fewer.
     */
    public Boolean updateBizMangerInfo(BizManagerInfoEntity bizManagerInfoEntity) {
        if (vanRepository.updateBizMangerInfo(bizManagerInfoEntity) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes every dependency from the VansApp once, so the Application passed in must be a VansApp
     * or the casts throw ClassCastException. create ignores modelClass and always builds a
     * MainViewModel.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        public final VansApp mApplication;

        public final UserRepository mUserRepository;

        public final EtcRepository mEtcRepository;

        public final ConfigRepository mConfigRepository;

        public final VanRepository mVanRepository;

        public final AppExecutors mAppExecutors;

        public Factory(@NonNull Application application) {
            mApplication = (VansApp) application;
            mUserRepository = ((VansApp) application).getUserRepository();
            mEtcRepository = ((VansApp) application).getEtcRepository();
            mConfigRepository = ((VansApp) application).getConfigRepositroy();
            mVanRepository = ((VansApp) application).getVanRepository();
            mAppExecutors = ((VansApp) application).getAppExecutors();
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new MainViewModel(mApplication, mUserRepository, mEtcRepository, mConfigRepository,
                    mVanRepository, mAppExecutors);
        }
    }
}
