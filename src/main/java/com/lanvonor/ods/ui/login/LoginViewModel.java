/*
 * Backs the login screen with three kinds of work. It runs an app integrity check on the network
 * executor. For business-manager info, config and forms it turns the repository's latest-version
 * responses into results saying what must be downloaded, by comparing them with local database
 * rows and files on disk. Each of these checks wraps the repository LiveData in switchMap, passes
 * LOADING through, turns errors into error resources, and does the SUCCESS work on the disk
 * executor before posting the result. Login and logout requests are handed to the user repository.
 */
package com.lanvonor.ods.ui.login;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.quariro.mobile.appiron.AppIronCheck;
import com.quariro.mobile.appiron.data.AppIronCheckResult;
import com.selberia.paperless.ods.utils.PaperlessPrepareUtil;
import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.BizManagerInfoEntity;
import com.lanvonor.ods.database.entity.ConfigInfoEntity;
import com.lanvonor.ods.database.entity.FormInfoEntity;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.data.request.RequestLoginBody;
import com.lanvonor.ods.network.data.response.ResponseBizManagerInfo;
import com.lanvonor.ods.network.data.response.ResponseConfigInfo;
import com.lanvonor.ods.network.data.response.ResponseFormInfo;
import com.lanvonor.ods.network.data.response.ResponseFormListInfo;
import com.lanvonor.ods.network.data.response.ResponseLogin;
import com.lanvonor.ods.network.data.response.ResponseLogout;
import com.lanvonor.ods.repository.FormRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.resource.ErrorDetail;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;
import com.lanvonor.ods.vo.BizManagerVerCheckResult;
import com.lanvonor.ods.vo.ConfigVerCheckResult;
import com.lanvonor.ods.vo.FormVerCheckResult;

import java.io.File;
import java.util.ArrayList;

public class LoginViewModel extends AndroidViewModel {
    /**
     * The application cast to VansApp, used for its executors, repositories, integrity-check URL
     * and crash-reporting user.
     */
    private VansApp app;
    private final UserRepository userRepository;
    private final FormRepository formRepository;
    private AppExecutors appExecutors;

    public LoginViewModel(Application application) {
        super(application);

        // The cast throws ClassCastException unless the application object is a VansApp; the
        // executors and both repositories come from it.
        app = (VansApp) application;
        appExecutors = app.getAppExecutors();
        userRepository = app.getUserRepository();
        formRepository = app.getFormRepository();
    }

    /**
     * Called on the network executor, where the integrity check blocks; only the finished result
     * is passed to the main thread, because setValue may only be called there.
     */
    private void runAppIronCheck(final MediatorLiveData appIronResult) {
        AppIronCheckResult result = new AppIronCheck().checkAppIntegrity(getApplication().getApplicationContext(), app.getBaseAppironURL());
        appExecutors.mainThread().execute(() -> {
            appIronResult.setValue(result);
        });
    }

    /**
     * Returns an empty LiveData at once; observers receive one AppIronCheckResult when the
     * background check completes.
     */
    public LiveData<AppIronCheckResult> checkAppIntegrity() {
        final MediatorLiveData<AppIronCheckResult> appIronResult = new MediatorLiveData<>();
        appExecutors.networkIO().execute(() -> runAppIronCheck(appIronResult));
        return appIronResult;
    }

    /**
     * Runs on the disk executor, so postValue is used; input.data is cast to
     * ResponseBizManagerInfo because convertBizManagerResource calls this only for SUCCESS.
     */
    private void postBizManagerResult(final Resource input, final MutableLiveData mutableResult, final VanCode vanCode) {
        ResponseBizManagerInfo bizManagerInfo = (ResponseBizManagerInfo) input.data;

        mutableResult.postValue(Resource.success(buildBizManagerResult(vanCode.getCode(), bizManagerInfo)));
    }

    private BizManagerVerCheckResult buildBizManagerResult(String vanCode, ResponseBizManagerInfo bizManagerInfo) {
        // The default result carries only the van code and is what callers get when nothing needs
        // downloading; when an update is needed, the mapper's result replaces it entirely.
        BizManagerVerCheckResult bizManagerVerCheckResult = new BizManagerVerCheckResult();
        bizManagerVerCheckResult.vanCode = vanCode;
        if (isBizManagerUpdateNeeded(vanCode, bizManagerInfo)) {
            bizManagerVerCheckResult = VoMapper.toBizManagerVerCheckResult(vanCode, bizManagerInfo);
        }

        return bizManagerVerCheckResult;
    }

    /**
     * Returns true when business-manager info must be fetched again: there is no database row for
     * the response's sequence, the stored version differs, or the local image file is missing or
     * cannot be decoded. The files are checked only when the versions match.
     */
    private boolean isBizManagerUpdateNeeded(String vanCode, ResponseBizManagerInfo responseBizManagerInfo) {
        BizManagerInfoEntity bizManagerInfoFromDB = formRepository.getBizManagerInfoFromDB(responseBizManagerInfo.getBizMngSeq());
        if (bizManagerInfoFromDB == null) {
            VanLog.log("v", "사업자정보 업데이트가 필요합니다." +
                    "\t현재 사업자정보 버전 : 없음" +
                    "\t최신 사업자정보 버전 : " + responseBizManagerInfo.getVersion());
            return true;
        }

        float currentBizManagerVersion = bizManagerInfoFromDB.getVersion();
        // Float.compare is exact, so stored 1.0 against latest 1.1 returns nonzero and triggers an
        // update, while 2.0 against 2.0 falls through to the file checks.
        if (Float.compare(currentBizManagerVersion, responseBizManagerInfo.getVersion()) != 0) {
            VanLog.log("v", "사업자정보 업데이트가 필요합니다." +
                    "\t현재 사업자정보 버전 : " + currentBizManagerVersion +
                    "\t최신 사업자정보 버전 : " + responseBizManagerInfo.getVersion());
            return true;
        }
        VanLog.log("v", "현재 사업자정보 버전이 최신입니다." +
                "\t현재 사업자정보 버전 : " + currentBizManagerVersion +
                "\t최신 사업자정보 버전 : " + responseBizManagerInfo.getVersion());

        String bizManagerImgPath = LocalPathManager.getInstance(app.getApplicationContext()).getBizManagerImgFullPath(vanCode);
        boolean isBizManagerFileExist = CommonUtils.checkExistFile(bizManagerImgPath);
        // Short-circuits so a missing file is never passed to the decode check.
        boolean isBizManagerFileDecodable = isBizManagerFileExist && CommonUtils.checkDecodeFile(app, bizManagerImgPath);

        VanLog.log("v", "사업자정보 파일 존재 유무 : " + isBizManagerFileExist);
        VanLog.log("v", "사업자정보 파일 복호화 가능 유무 : " + isBizManagerFileDecodable);
        // The cached info is reused only if the file both exists and decodes.
        return !isBizManagerFileExist || !isBizManagerFileDecodable;
    }

    /**
     * Maps one repository emission to a new LiveData. LOADING becomes loading and SUCCESS is
     * resolved on the disk executor. Any other status becomes an error with an empty message,
     * except the file-not-found code, which is reported as a success holding only the van code.
     */
    private LiveData convertBizManagerResource(final VanCode vanCode, Resource input) {
        MutableLiveData output = new MutableLiveData();
        Status status = input.status;

        if (status == Status.SUCCESS) {
            // switchMap calls this function on the main thread, so the database lookup and file
            // checks are moved to the disk executor; the output stays empty until the posted
            // result arrives.
            appExecutors.diskIO().execute(() -> {
                postBizManagerResult(input, output, vanCode);
            });
        } else if (status == Status.LOADING) {
            output.postValue(Resource.loading(null));
        } else {
            ErrorDetail errorDetail = input.errorDetail;
            if (errorDetail != null && errorDetail.code == VansConstants.ERR_NET_FILE_NOT_FOUND) {
                //오류 코드 518이면 VanCode만 담은 결과를 성공으로 반환
                BizManagerVerCheckResult bizManagerVerCheckResult = new BizManagerVerCheckResult();
                bizManagerVerCheckResult.vanCode = vanCode.getCode();
                output.postValue(Resource.success(bizManagerVerCheckResult));
            } else {
                // The repository's error detail is dropped, so observers get neither its code nor
                // its message.
                output.postValue(Resource.error("", null));
            }
        }

        return output;
    }

    public LiveData<Resource<BizManagerVerCheckResult>> getBizManagerInfo(final VanCode vanCode) {
        LiveData<Resource<ResponseBizManagerInfo>> bizManagerInfoCheckResponseLiveData = formRepository.requestBizManagerInfo(vanCode.getCode());

        // switchMap moves to the LiveData built for each new repository emission, so a result
        // still pending for an earlier emission no longer reaches observers.
        return Transformations.switchMap(bizManagerInfoCheckResponseLiveData, input -> convertBizManagerResource(vanCode, input));
    }

    /**
     * Gives an empty result when the response is null or the local config is current; otherwise
     * gives the mapped result describing the config to download.
     */
    private ConfigVerCheckResult buildConfigResult(ResponseConfigInfo responseConfigInfo) {
        ConfigVerCheckResult configVerCheckResult = new ConfigVerCheckResult();
        if (responseConfigInfo == null) {
            return configVerCheckResult;
        }

        if (isConfigUpdateNeeded(responseConfigInfo)) {
            return VoMapper.toConfigVerCheckResult(responseConfigInfo);
        }

        return configVerCheckResult;
    }

    /**
     * An update is needed when no stored config row matches the response's sequence, when the
     * version strings differ, or when the file named in the response is missing from the config
     * directory.
     */
    private boolean isConfigUpdateNeeded(ResponseConfigInfo responseConfigInfo) {
        ConfigInfoEntity configInfoFromDB = formRepository.getConfigInfoFromDB(responseConfigInfo.getConfigSeq());
        if (configInfoFromDB == null) {
            return true;
        }

        String currentConfigVer = configInfoFromDB.getVersion();
        // String equality is exact, so "1.0" and "1.00" count as different versions and trigger an
        // update.
        if (!currentConfigVer.equals(responseConfigInfo.getVersion())) {
            VanLog.log("v", "Config 업데이트가 필요합니다.\n" +
                    "현재 Config 버전 : " + currentConfigVer + "\n" +
                    "최신 Config 버전 : " + responseConfigInfo.getVersion());
            return true;
        }

        VanLog.log("v", "현재 Config 버전이 최신입니다.\n" +
                "현재 Config 버전 : " + currentConfigVer);

        // The expected file is the config default directory plus the response's file name; only
        // its existence is checked, with no decode check as for business-manager images.
        String configPathFile = PaperlessPrepareUtil.getConfigDefaultDirectory(getApplication().getApplicationContext()) + File.separator
                + responseConfigInfo.getFileName();
        return !CommonUtils.checkExistFile(configPathFile);
    }

    private void postConfigResult(final Resource input, final MutableLiveData mutableResult) {
        // Called only for SUCCESS, on the disk executor; null data yields an empty result through
        // buildConfigResult.
        ResponseConfigInfo configInfo = (ResponseConfigInfo) input.data;

        mutableResult.postValue(Resource.success(buildConfigResult(configInfo)));
    }

    /**
     * Same mapping as for business-manager info, except that every status other than SUCCESS or
     * LOADING becomes an error, with no file-not-found case.
     */
    private LiveData convertConfigResource(Resource input) {
        MutableLiveData output = new MutableLiveData();
        Status status = input.status;

        if (status == Status.SUCCESS) {
            appExecutors.diskIO().execute(() -> {
                postConfigResult(input, output);
            });
        } else if (status == Status.LOADING) {
            output.postValue(Resource.loading(null));
        } else {
            output.postValue(Resource.error("", null));
        }

        return output;
    }

    public LiveData<Resource<ConfigVerCheckResult>> getUpdateConfigInfo() {
        LiveData<Resource<ResponseConfigInfo>> configInfoResponseLiveData = formRepository.getConfigLatestVersion();

        return Transformations.switchMap(configInfoResponseLiveData, input -> convertConfigResource(input));
    }

    /**
     * Runs on the disk executor for SUCCESS resources; null data yields an empty list.
     */
    private void postFormResult(final Resource input, final MutableLiveData mutableResult) {
        ResponseFormListInfo formListInfo = (ResponseFormListInfo) input.data;
        mutableResult.postValue(Resource.success(buildFormResults(formListInfo)));
    }

    /**
     * Collects only the forms that need downloading, in the order the response lists them. The
     * list is empty when every form is current, or when the response or its form list is null.
     */
    private ArrayList<FormVerCheckResult> buildFormResults(ResponseFormListInfo responseFormListInfo) {
        ArrayList<FormVerCheckResult> mandatoryUpdateFormList = new ArrayList<>();
        if (responseFormListInfo == null || responseFormListInfo.getForms() == null) {
            return mandatoryUpdateFormList;
        }

        for (ResponseFormInfo form : responseFormListInfo.getForms()) {
            if (isFormUpdateNeeded(form)) {
                mandatoryUpdateFormList.add(VoMapper.toFormVerCheckResult(form));
            }
        }

        return mandatoryUpdateFormList;
    }

    /**
     * Same rules as the config check, keyed by form sequence, except that a form whose version is
     * current also needs both its PDF and its XML file present.
     */
    private boolean isFormUpdateNeeded(ResponseFormInfo responseFormInfo) {
        FormInfoEntity formInfoFromDB = formRepository.getFormInfoFromDB(responseFormInfo.getFrmSeq());
        if (formInfoFromDB == null) {
            return true;
        }

        String currentFormVer = formInfoFromDB.getVersion();
        if (!currentFormVer.equals(responseFormInfo.getVersion())) {
            VanLog.log("v", "서식 업데이트가 필요합니다.\n" +
                    "현재 서식 버전 : " + currentFormVer + "\n" +
                    "최신 서식 버전 : " + responseFormInfo.getVersion());
            return true;
        }

        VanLog.log("v", "현재 서식 버전이 최신입니다.\n" +
                "현재 서식 버전 : " + currentFormVer);

        String formCode = responseFormInfo.getFrmCode();
        // The files sit in a folder named after the form code: code F01 gives F01/F01.pdf and
        // F01/F01.xml under the form default directory.
        String formPathFile = PaperlessPrepareUtil.getFormDefaultDirectory(getApplication().getApplicationContext()) + File.separator
                + formCode + File.separator
                + formCode;
        String pdfPathFile = formPathFile + ".pdf";
        String xmlPathFile = formPathFile + ".xml";
        // If either file is missing, the form is downloaded again.
        return !CommonUtils.checkExistFile(pdfPathFile) || !CommonUtils.checkExistFile(xmlPathFile);
    }

    /**
     * LOADING passes through, SUCCESS builds the list off the main thread, and anything else
     * becomes an error with an empty message.
     */
    private LiveData convertFormResource(Resource input) {
        MutableLiveData output = new MutableLiveData();
        Status status = input.status;

        if (status == Status.SUCCESS) {
            appExecutors.diskIO().execute(() -> {
                postFormResult(input, output);
            });
        } else if (status == Status.LOADING) {
            output.postValue(Resource.loading(null));
        } else {
            output.postValue(Resource.error("", null));
        }

        return output;
    }

    public LiveData<Resource<ArrayList<FormVerCheckResult>>> getUpdateFormInfo() {
        LiveData<Resource<ResponseFormListInfo>> formListInfoResponseLiveData = formRepository.getLatestVersion();

        return Transformations.switchMap(formListInfoResponseLiveData, input -> convertFormResource(input));
    }

    public LiveData<Resource<ResponseLogin>> loginUser(RequestLoginBody autoLoginInfo) {
        // Records the request's van code, converted to its VanCode type, and the user id as the
        // crash-reporting user before the login request is sent.
        app.setCrashlyticsUser(VanCode.toVanCodeType(autoLoginInfo.getVanCd()), autoLoginInfo.getUserId());
        // A logout clears the held device id; getInstance reloads it before the login sends it.
        AuthManager.getInstance(app);

        // The repository's LiveData is returned as is, without the version-check mapping used
        // above.
        return userRepository.loginUser(getApplication().getApplicationContext(), autoLoginInfo);
    }

    /**
     * Unlike loginUser, this sets no crash-reporting user and makes no AuthManager call before
     * handing the request to the repository.
     */
    public LiveData<Resource<ResponseLogin>> loginUserQvan(RequestLoginBody autoLoginInfo) {
        return userRepository.loginUserQvan(getApplication().getApplicationContext(), autoLoginInfo);
    }

    public LiveData<Resource<ResponseLogout>> logoutUser() {
        return userRepository.logoutUser();
    }
}
