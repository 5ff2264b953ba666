/*
 * Downloads one web-view attachment per queued intent on IntentService's single worker thread.
 * onHandleIntent picks a free name in the external Download folder and reserves it with an empty
 * file. It then shows an ongoing progress notification, enqueues the request through the app's
 * file repository and blocks on downloadLatch until DownloadCallback or FileDownloadResultTask
 * counts it down. The completed and failed notifications reuse the builder that
 * showProgressNotification creates, so they must come after it.
 */
package com.lanvonor.ods.ui.webview;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.ml.util.FileUtils;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.utils.VanLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

public class WebViewDownloadService extends IntentService {

    public static final String INTENT_ATTACHMENT_NOTI_ID = "intent_attachment_noti_id";
    /**
     * 다운로드 URL
     */
    public static final String INTENT_ATTACHMENT_URL = "intent_attachment_url";
    /**
     * 다운로드 MIME Type
     */
    public static final String INTENT_ATTACHMENT_MIMETYPE = "intent_attachment_mimetype";
    /**
     * 다운로드 UserAgent
     */
    public static final String INTENT_ATTACHMENT_USERAGNET = "intent_attachment_useragnet";
    /**
     * 다운로드 타이틀
     */
    public static final String INTENT_ATTACHMENT_FILE_NAME = "intent_attachment_file_name";
    /**
     * 노티그룹 Key
     */
    public static final String INTENT_ATTACHMENT_NOTI_GROUP_KEY = "intent_attachment_noti_group_key";

    /**
     * One fixed id for the group summary, so each download reposts the same summary instead of
     * adding another.
     */
    private static final int summaryNotificationId = 41514152;

    /**
     * Static, so name resolution and file creation are serialized across every instance of the
     * service in the process.
     */
    private static Object downloadLock = new Object();

    private NotificationCompat.Builder notificationBuilder;
    private String groupKey;
    /**
     * Replaced for each intent in onHandleIntent, because a CountDownLatch cannot be reset once it
     * reaches zero.
     */
    CountDownLatch downloadLatch = new CountDownLatch(1);
    final String downloadDir;
    public WebViewDownloadService() {
        super("WebViewDownloadService");

        // With redelivery on, a process killed mid-download gets the last intent again, and the
        // whole download runs again from onHandleIntent.
        setIntentRedelivery(true);
        downloadDir = Environment.getExternalStorageDirectory() + "/Download";
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        VanLog.log("d", "첨부파일 다운로드 Intent Service 종료");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns fileName unchanged when it is free in downloadDir. Otherwise it tries the FileUtils
     * base name plus "(n)" plus the extension part, counting n from 1. For example, if the plain
     * name and the n = 1 variant both exist, the n = 2 variant is returned.
     */
    private String resolveFileName(String downloadDir, String fileName) {

        String newName = fileName;
        //파일 중복 확인
        if (new File(downloadDir + "/" + newName).exists()) {
            String fileRealName = FileUtils.getFileRealName(fileName);
            String fileEtxt = FileUtils.getFileExtension(fileName);
            int fileIndex = 1;
            for (fileIndex = 1; fileIndex <= Integer.MAX_VALUE; ++fileIndex) {
                newName = fileRealName + "(" + fileIndex + ")" + fileEtxt;
                //파일 중복 확인
                if (!FileUtils.isFileExist(downloadDir + "/" + newName)) {
                    //새로운 파일이름 지정함.
                    return newName;
                }
            }
            newName = fileRealName + Calendar.getInstance().getTimeInMillis() + fileEtxt;
        }
        return newName;
    }

    /**
     * Keeps only the last path segment, treating backslashes as separators too, so "a\\b/c.txt"
     * becomes "c.txt". A null name passes through as null.
     */
    private static String baseFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(fileName.replace('\\', '/')).getName();
    }

    /**
     * Reserves the chosen name with an empty file so that a later resolveFileName call sees it as
     * taken. Returns false if the file already exists or creation throws.
     */
    private boolean createFile(String downloadDir, String fileName) {
        File file = new File(downloadDir + "/" + fileName);
        try {
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The call is enqueued asynchronously, so this returns before any bytes arrive, and the worker
     * must then wait on the latch.
     */
    private void startDownload(String mimeType, String userAgent, String downloadURL, String fileName, int notiId) {

        VansApp app = (VansApp) getApplication();
        app.getFilRepository()
                .downloadAttachment(mimeType, userAgent, downloadURL)
                .enqueue(new DownloadCallback(this, fileName, notiId));
    }

    /**
     * 파일의 Uri 가져오기
     *
     * @param targetPath 파일 경로
     * @return 파일 Uri
     */
    private Uri getFileUri(String targetPath) {
        Uri fileUri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(targetPath));
        } else {
            fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(targetPath));
        }
        return fileUri;
    }

    final void showCompletedNotification(int notiId, String title, String message, String downloadFilePaht) {
        //마시멜로 이상인 경우
        PendingIntent resultPendingIntent = null;

        Uri targetUri = getFileUri(downloadFilePaht);
        // The MIME type is guessed from the Uri's extension, so an unrecognised or missing
        // extension yields a null type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(targetUri.toString()));
        Intent notiIntent = new Intent(Intent.ACTION_VIEW);
        notiIntent.setDataAndType(targetUri, mimeType);

        notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the viewing app read the FileProvider content Uri, which it could not open
        // otherwise.
        notiIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // FLAG_IMMUTABLE exists only from API 23, so older versions pass FLAG_ONE_SHOT alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            resultPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notiIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notiIntent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Keeps the icon and group from the progress notification; setProgress(0, 0, false)
        // removes the bar, and the notification becomes dismissible.
        notificationBuilder.setContentText(message)
                .setContentTitle(title)
                .setProgress(0, 0, false)
                .setContentIntent(resultPendingIntent)
                .setOngoing(false)
                .setAutoCancel(true);
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    final void showFailedNotification(int notiId, String title, String message) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
        notificationManager.notify(notiId, notificationBuilder.build());
    }

    /**
     * 진행률을 표시하는 Notification 출력
     */
    private void showProgressNotification(int notiId, String title) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A new builder per download replaces the previous one. The channel id passed here is the
        // package name.
        notificationBuilder = new NotificationCompat.Builder(this, getApplicationContext().getPackageName())
                .setSmallIcon(R.mipmap.ic_launcher_app)
                .setContentTitle(title)
                .setOngoing(true)
                .setProgress(0, 0, true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);


        // Grouping is applied only from API 24, where bundled notifications and group summaries
        // are shown.
        if (Build.VERSION.SDK_INT >= 24) {
            notificationBuilder.setGroup(groupKey);
        }
        notificationManager.notify(notiId, notificationBuilder.build());

        if (Build.VERSION.SDK_INT >= 24) {
            Notification notification = new NotificationCompat.Builder(this, getApplicationContext().getPackageName())
                    .setContentTitle(getResources().getString(R.string.noti_download_summary_title))
                    .setContentText(getResources().getString(R.string.noti_download_summary_msg))
                    .setSmallIcon(R.mipmap.ic_launcher_app)
                    .setGroup(groupKey)
                    .setGroupSummary(true)
                    .build();
            notificationManager.notify(summaryNotificationId, notification);
        }
    }

    /**
     * Creates downloadDir if it is missing, then copies the body stream into the file in 4096-byte
     * chunks until read returns -1, overwriting the placeholder made by createFile. Returns false
     * on any IOException, including one thrown while the streams are closed.
     */
    private boolean writeResponseBodyToFile(ResponseBody result, String downloadDir, String fileName) {
        try {
            File destinationFile = new File(downloadDir);
            if (!destinationFile.exists()) {
                destinationFile.mkdirs();
            }
            File futureStudioIconFile = new File(downloadDir, fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                result.contentLength();

                inputStream = result.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                VanLog.log("d", "WriteResponseBodyToDisk Success");
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            VanLog.log("e", "WriteResponseBodyToDisk Fail / " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String downloadURL = intent.getStringExtra(INTENT_ATTACHMENT_URL);
        String mineType = intent.getStringExtra(INTENT_ATTACHMENT_MIMETYPE);
        String userAgent = intent.getStringExtra(INTENT_ATTACHMENT_USERAGNET);
        String fileName = baseFileName(intent.getStringExtra(INTENT_ATTACHMENT_FILE_NAME));
        int notificationId = intent.getIntExtra(INTENT_ATTACHMENT_NOTI_ID, -1);
        groupKey = intent.getStringExtra(INTENT_ATTACHMENT_NOTI_GROUP_KEY);
        // 다운로드마다 새 대기 신호 사용
        downloadLatch = new CountDownLatch(1);

        String newFileName = "";
        //파일 다운로드 한다
        synchronized (downloadLock) {
            // Doing the check and the creation under one lock stops two callers from both choosing
            // the same free name between those two steps.
            newFileName = resolveFileName(downloadDir, fileName);
            createFile(downloadDir, newFileName);
        }
        VanLog.log("d", "첨부파일 다운로드 시작 -> " + newFileName);
        showProgressNotification(notificationId, newFileName);
        startDownload(mineType, userAgent, downloadURL, newFileName, notificationId);
        try {
            // Blocks until the callback chain counts down, so the next queued intent, or the
            // service's stop, comes only after this file is finished.
            downloadLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VanLog.log("d", "첨부파일 다운로드 종료 -> " + newFileName);
    }

    /**
     * Non-static, so it can call the service's writeResponseBodyToFile. doInBackground writes the
     * single body passed to execute, and onPostExecute hands the result to onDownloadResult on the
     * main thread.
     */
    abstract class FileDownloadTask extends AsyncTask<ResponseBody, Void, Boolean> {

        private String dirPath;
        private String fileName;

        public FileDownloadTask(String dirPath, String fileName) {
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(ResponseBody... voids) {
            ResponseBody body = voids[0];
            Boolean writtenToDisk = writeResponseBodyToFile(body, dirPath, fileName);
            return writtenToDisk;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            onDownloadResult(aBoolean);
        }

        protected abstract void onDownloadResult(Boolean result);
    }
}
