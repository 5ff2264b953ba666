/*
 * Writes a successful response body into the service's download directory on a background thread.
 * Back on the main thread, it turns the write result into either a completed notification that
 * opens the saved file or a failure notification, then counts down the service's latch.
 */
package com.lanvonor.ods.ui.webview;

import com.lanvonor.ods.R;
import com.lanvonor.ods.utils.VanLog;

import retrofit2.Response;

class FileDownloadResultTask extends WebViewDownloadService.FileDownloadTask {
    final DownloadCallback callback;
    final Response response;
    public FileDownloadResultTask(DownloadCallback callback, String dirPath, String fileName, Response response) {
        // FileDownloadTask is an inner class of the service, so this qualified super call binds
        // the task to the callback's service instance.
        callback.service.super(dirPath, fileName);
        this.callback = callback;
        this.response = response;
    }

    @Override
    protected void onDownloadResult(Boolean result) {

        if (result) {
            VanLog.log("d", "첨부파일 다운로드 성공");
            callback.service.showCompletedNotification(callback.notificationId, callback.fileName
                    , callback.service.getResources().getString(R.string.noti_download_success)
                    , callback.service.downloadDir + "/" + callback.fileName);
            callback.service.downloadLatch.countDown();
        } else {
            VanLog.log("d", "첨부파일 다운로드 실패: " + response.code());
            callback.service.showFailedNotification(callback.notificationId, callback.fileName
                    , callback.service.getResources().getString(R.string.noti_download_fail));
            callback.service.downloadLatch.countDown();
        }
    }
}
