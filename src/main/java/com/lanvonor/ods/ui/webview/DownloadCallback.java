/*
 * Receives the outcome of one attachment request started by WebViewDownloadService. A 200 response
 * hands its body to a FileDownloadResultTask, which writes it to disk. A transport failure or any
 * other status shows the failure notification and releases the service's latch so its worker
 * thread can finish.
 */
package com.lanvonor.ods.ui.webview;

import com.lanvonor.ods.R;
import com.lanvonor.ods.utils.VanLog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {
    final WebViewDownloadService service;
    final String fileName;
    final int notificationId;

    DownloadCallback(WebViewDownloadService service, String fileName, int notiId){
        this.service = service;
        this.fileName = fileName;
        this.notificationId = notiId;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        VanLog.log("d", "첨부파일 다운로드 실패: " + (t != null ? t.getMessage() : ""));
        service.showFailedNotification(notificationId, fileName
                , service.getResources().getString(R.string.noti_download_fail));
        service.downloadLatch.countDown();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        // Only exactly 200 counts as success, so another 2xx code such as 204 takes the failure
        // branch.
        if( response.code() == 200){
            new FileDownloadResultTask(this, service.downloadDir, fileName, response)
                    .execute(response.body());
        }else{
            VanLog.log("d", "첨부파일 다운로드 실패: " + response.code());
            service.showFailedNotification(notificationId, fileName
                    , service.getResources().getString(R.string.noti_download_fail));
            service.downloadLatch.countDown();
        }
    }
}
