/*
 * Gives the upload dialog three operations, built on the repository, executors and path manager
 * taken from the VansApp application. Moving the result PDFs runs on the disk-IO executor, and its
 * result is posted to the main thread through a MediatorLiveData. Zip generation is delegated to
 * ResultFormGenerateTask. The upload returns a Retrofit Call from FileRepository, which the caller
 * enqueues.
 */
package com.lanvonor.ods.ui.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.vo.meta.CrprAuthInfoMeta;
import com.lanvonor.ods.vo.meta.FileNameMeta;
import com.lanvonor.ods.vo.meta.FormDtlInfoMeta;
import com.lanvonor.ods.vo.meta.FrcInfoMeta;
import com.lanvonor.ods.vo.meta.VanMeta;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UploadViewModel extends AndroidViewModel {

    private final FileRepository fileRepository;
    private final AppExecutors appExecutors;
    private final LocalPathManager localPathManager;

    public UploadViewModel(@NonNull Application application) {
        super(application);
        // The cast requires the process Application to be a VansApp.
        VansApp vansApp = (VansApp) application;
        fileRepository = vansApp.getFilRepository();
        appExecutors = vansApp.getAppExecutors();
        localPathManager = vansApp.getLocalPathManager();
    }

    /**
     * 임시 업로드 폴더 삭제 후 접수결과 PDF 파일을 결과 PDF 폴더로 이동
     * @param resultPdfFileList 접수시 생성된 pdf 파일 경로 리스트
     * @param result 이동된 파일 경로가 있는 MediatorLiveData
     */
    private void deliverMovedFiles(final ArrayList resultPdfFileList, final MediatorLiveData result){
        try {
            // The temp upload directory is cleared before moving, so files left by an earlier
            // attempt do not mix with this one.
            CommonUtils.deleteDirectory(new File(localPathManager.getTmpUploadDir()));
            final ArrayList list = CommonUtils.moveFiles(localPathManager.getTmpResultPdfDir(), resultPdfFileList);
            // LiveData.setValue must be called on the main thread, so both the moved list and the
            // failure null are posted there.
            appExecutors.mainThread().execute(()-> {
                result.setValue(list);
            });
        } catch (Exception e) {
            e.printStackTrace();
            appExecutors.mainThread().execute(()-> {
                // Null is the failure signal, which the dialog turns into a move-result-PDF error.
                result.setValue(null);
            });
        }
    }

    /**
     * 접수결과 파일 압축(zip) 생성
     */
    public LiveData<Resource<String>> generateResultForm(ArrayList<String> resultPdfFilePathList, VanMeta vanMeta, FileNameMeta fileNameMeta){
        // An anonymous subclass supplies the task's inputs from the arguments and this model's
        // path manager. asLiveData() gives the status stream that the dialog observes.
        return new ResultFormGenerateTask(getApplication(), appExecutors){

            @Override
            protected LocalPathManager getLocalPathManager() {
                return UploadViewModel.this.localPathManager;
            }

            @Override
            protected ArrayList<String> getResultPdfFilePathList() {
                return resultPdfFilePathList;
            }

            @Override
            protected VanMeta getVanMetaData() {
                return vanMeta;
            }

            @Override
            protected FileNameMeta getFileNameData() {
                return fileNameMeta;
            }
        }.asLiveData();
    }

    public LiveData<ArrayList<String>> moveResultPdfFilesTo(ArrayList<String> resultPdfFileList){
        // Returned empty at once; a single value, either the moved paths or null, arrives later
        // from deliverMovedFiles.
        MediatorLiveData<ArrayList<String>> mediatorLiveData = new MediatorLiveData<>();
        appExecutors.diskIO().execute(() -> {
            deliverMovedFiles(resultPdfFileList, mediatorLiveData);
        });
        return mediatorLiveData;
    }

    /**
     * 생성된 접수결과폼을 각 대상 금융기관별로 구성 포맷에 맞게 encryption 후 전송하는 로직
     * @param resultFormFilePath 접수결과폼 파일 경로
     * @return 업로드 요청 Call
     * @throws Exception 업로드 요청 생성 실패시
     */
    public Call<ResponseBody> uploadResultZip(FrcInfoMeta frcInfoMeta
                                            , FormDtlInfoMeta formDtlInfoMeta
                                            , CrprAuthInfoMeta crprAuthInfoMeta
                                            , String resultFormFilePath
    ) throws Exception {
        // Any exception propagates to the caller, which reports it as an encryption error.
        return fileRepository.uploadResultForm(frcInfoMeta, formDtlInfoMeta, crprAuthInfoMeta, resultFormFilePath);
    }
}
