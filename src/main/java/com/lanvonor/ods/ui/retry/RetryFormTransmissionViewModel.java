/*
 * Sends retry items to the server one at a time, in list order. retryFormTransmission resets the
 * counters and sends the first item. Each Retrofit callback records a success or a failure and
 * posts a message to a main-looper handler. The handler advances currentIndex, reports the count,
 * and either sends the next item or reports completion with a copy of the failed items. Only the
 * latest Call is kept in retryCall, and cancelRetry and onCleared use it to stop the chain.
 */
package com.lanvonor.ods.ui.retry;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.network.data.response.ResponseError;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.ui.main.task.data.TaskRetryItem;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryFormTransmissionViewModel extends ViewModel {
    private TaskRepository taskRepository;
    private Handler handler;
    private List<TaskRetryItem> retryItems;
    private List<TaskRetryItem> failedItems;
    private int currentIndex;
    private int successCount;
    private Call<ResponseError> retryCall;

    private RetrySendTaskCallback callback;
    public RetryFormTransmissionViewModel(TaskRepository taskRepository, RetrySendTaskCallback callback) {
        // Each finished request posts here, so advancing, reporting and starting the next request
        // all happen on the main thread, one step per response.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A cancelled call still reaches onFailure, which posts a message. This check
                // drops that message, so after cancelRetry neither callback method is called
                // again.
                if (retryCall.isCanceled()) {
                    return;
                }
                // Example with 3 items: the first response makes currentIndex 1 and reports 1, and
                // 1 < 3 sends item 1. The third response makes it 3, and 3 < 3 is false, so
                // completion is reported.
                currentIndex++;
                RetryFormTransmissionViewModel.this.callback.notiRetryFinishCount(currentIndex);
                if (currentIndex < retryItems.size()) {
                    retrySend(retryItems.get(currentIndex));
                } else {
                    // A copy is passed because the dialog sends this list back for the next run,
                    // and retryFormTransmission clears failedItems first. Without the copy, that
                    // clear would empty the list being resent.
                    ArrayList<TaskRetryItem> failed = new ArrayList<TaskRetryItem>(failedItems);
                    RetryFormTransmissionViewModel.this.callback.completeRetrySendTask(successCount, failed);

                }
            }
        };
        this.taskRepository = taskRepository;
        this.callback = callback;
    }

    private void retrySend(TaskRetryItem taskRetryItem){
    try {
        retryCall = taskRepository.retryFormTransmission(taskRetryItem);
        retryCall.enqueue(new Callback<ResponseError>() {
            private void handleResponseBody(ResponseError body){
                // Success is judged by the body's error code, not by the HTTP status. A code that
                // does not parse, or a null body, throws into onResponse's catch and is recorded
                // as a failure.
                if (Integer.parseInt(body.getErrorCode()) == 200) {
                    successCount++;
                    VanLog.log("v", "서식 재전송 성공 "+(currentIndex+1)+"/"+retryItems.size());
                } else {
                    // The server's message is stored on the item, so the failed-items list can
                    // show it.
                    taskRetryItem.setErrorMsg(body.getErrorMsg());
                    failedItems.add(taskRetryItem);
                    VanLog.log("e", "서식 재전송 실패 "+(currentIndex+1)+"/"+retryItems.size()+ "\n" + body.getErrorCode() + " : " + body.getErrorMsg());
                }
            }



            @Override
            public void onResponse(Call<ResponseError> call, Response<ResponseError> response) {
                try {
                    // Bodies for non-200 statuses are read from errorBody as the same JSON type
                    // and go through the same code check.
                    if (response.code() == 200) {
                        handleResponseBody(response.body());
                    } else {
                        ResponseError body = new Gson().fromJson(response.errorBody().string(), ResponseError.class);
                        handleResponseBody(body);
                    }
                } catch (Exception e) {
                    VanLog.log("e", "서식 재전송 실패 : " + e.getMessage());
                    // Any exception while reading the response is recorded as an unknown error
                    // carrying the HTTP status code.
                    String errorMsg = "알 수 없는 오류("+response.code()+")";
                    taskRetryItem.setErrorMsg(errorMsg);
                    failedItems.add(taskRetryItem);
                }
                // Posted after either branch, so every response advances the chain exactly once.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(Call<ResponseError> call, Throwable t) {
                taskRetryItem.setErrorMsg("네트워크 연결에 실패하였습니다.");
                failedItems.add(taskRetryItem);
                handler.sendEmptyMessage(1);
                VanLog.log("e", "서식 재전송 실패 "+(currentIndex+1)+"/"+retryItems.size()+"\n네트워크 연결에 실패하였습니다.");
            }
        });
    } catch (Exception e) {
        VanLog.log("e", "서식 재전송 실패 : " + e.getMessage());
    }
}

    /**
     * 서식 재전송 취소
     */
    public void cancelRetry() {
        // Only the most recent call can be cancelled, and with one item in flight at a time that
        // is the current request.
        if (retryCall != null) {
            retryCall.cancel();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (retryCall != null) {
            retryCall.cancel();
        }
        // Drops any queued step messages and releases the dialog, so no step runs against a
        // cleared view model.
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public void retryFormTransmission(List<TaskRetryItem> retryItems) {
        // Created lazily and cleared on every run, so failures never carry over between runs.
        if (failedItems == null) {
            failedItems = new ArrayList<TaskRetryItem>();
        }
        failedItems.clear();
        // The list must be non-empty, since get(0) is called straight away; the dialog checks its
        // size before calling this.
        this.retryItems = retryItems;
        currentIndex = 0;
        successCount = 0;
        retrySend(retryItems.get(currentIndex));
    }

    interface RetrySendTaskCallback{
        void notiRetryFinishCount(int finishCount);

        void completeRetrySendTask(int successCount, List<TaskRetryItem> failedRetryItemList);

        LifecycleOwner getLifecycleOwner();
    }


    /**
     * The application must be a VansApp, or the cast in the constructor throws. The repository is
     * taken from the application once per factory.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final TaskRepository taskRepository;
        private final RetrySendTaskCallback callback;

        public Factory(@NonNull Application application, RetrySendTaskCallback callback) {
            taskRepository = ((VansApp) application).getTaskRepository();
            this.callback = callback;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Ignores modelClass and always builds this view model; the cast is unchecked.
            return (T) new RetryFormTransmissionViewModel(taskRepository, callback);
        }
    }
}
