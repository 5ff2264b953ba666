/*
 * Connects a WebView's file inputs to native pickers and a server upload. A chooser combining a
 * camera capture with content pickers is launched with request code 1, and the host activity must
 * send its result to one of the two processAfterFileChoose overloads. One overload returns the
 * picked Uri to the pending WebChromeClient callback. The other resolves the Uri to a File and
 * asks the page's KitKat.isUploadAvailable; when the page answers true, it uploads through
 * WebViewUploadViewModel and reports progress and completion back to KitKat. photoPath,
 * filePathCallback and fileIdCounter carry state between the chooser launch and the result
 * handling.
 */
package com.lanvonor.ods.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.lanvonor.ods.network.data.UploadAttachedFileResponse;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.ocr.util.RealPathUtil;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebViewFileUploadHelper {

    /**
     * Cast to LifecycleOwner in observeUpload and to WebViewActivity in imageChooser, so it must
     * be an activity of that kind.
     */
    private Context context;
    private WebView webView;
    /**
     * Post-incremented once per upload to build ids such as "kitkat0", "kitkat1", which the page
     * uses to match progress and completion calls to its files.
     */
    private int fileIdCounter;

    public WebViewFileUploadHelper(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.fileIdCounter = 0;
    }

    /**
     * Both the LiveData observer and the progress listener are tagged with localFileId, so every
     * JS callback for this upload carries the same id.
     */
    private void observeUpload(WebViewUploadViewModel webViewUploadViewModel, String filePath, String localFileId) {
        webViewUploadViewModel.uploadAttachedFile(filePath).observe((LifecycleOwner) context, (responseUploadAttachedFileResource) -> handleUploadResult(localFileId, webViewUploadViewModel, responseUploadAttachedFileResource));
        webViewUploadViewModel.setUploadFileProgressListener(fileUploadData -> onUploadProgress(localFileId, fileUploadData));
    }

    private void uploadFileToWeb(Uri data) {
        AsyncTask<Uri, Void, String> uploadFileTask = new AsyncTask<Uri, Void, String>() {
            @Override
            protected String doInBackground(Uri... params) {
                String mimeType = getMimeType(params[0]);
                File file = getFileFromUri(params[0]);
                String fileString = fileToString(file);
                String js = "javascript:uploadFile('" + params[0] + "');";
                return js;
            }

            @Override
            protected void onPostExecute(String js) {
                webView.loadUrl(js);
            }
        };
        uploadFileTask.execute(data);
    }

    /**
     * Holds a "file:"-prefixed path to the camera output; getResultUri falls back to it when the
     * result intent has no data string.
     */
    private String photoPath;

    /**
     * Returns null only when the intent is null or empty and no camera file was prepared. On API
     * 21 and above the data string is parsed as is; below that, RealPathUtil gives a filesystem
     * path that becomes a "file:" Uri.
     */
    private Uri getResultUri(Intent data) {
        Uri result = null;

        if (data == null || TextUtils.isEmpty(data.getDataString())) {
            if (photoPath != null) {
                result = Uri.parse(photoPath);
            }
        } else {
            String filePath = "";
            if (Build.VERSION.SDK_INT >= 21) {
                data.getData();
                filePath = data.getDataString();
            } else {
                filePath = "file:" + RealPathUtil.getRealPath(context, data.getData());
            }
            result = Uri.parse(filePath);
        }
        return result;
    }

    /**
     * Only SUCCESS and ERROR are acted on, so other statuses keep the progress listener
     * registered. On success the page receives the local id and the server's file sequence number.
     */
    private void handleUploadResult(String localFileId, WebViewUploadViewModel webViewUploadViewModel, Resource responseUploadAttachedFileResource) {
        Status status = responseUploadAttachedFileResource.status;
        if (status == Status.SUCCESS) {
            UploadAttachedFileResponse uploadAttachedFileResponse = (UploadAttachedFileResponse) responseUploadAttachedFileResource.data;

            VanLog.log("v", "첨부파일 전송 성공");
            VanLog.log("d", "attachFileUpload Response : " + uploadAttachedFileResponse.toString());

            webView.loadUrl(String.format("javascript:KitKat.onComplete('%1$s','%2$s')", localFileId, uploadAttachedFileResponse.getFile().getSequence()));
            webViewUploadViewModel.unsetUploadFileProgressListener();

        } else if (status == Status.ERROR) {
            VanLog.log("e", "첨부파일 전송 Error : " + responseUploadAttachedFileResource.message);
            webViewUploadViewModel.unsetUploadFileProgressListener();
        }
    }

    private void onUploadProgress(String localFileId, FileRepository.FileUploadData fileUploadData) {

        if (fileUploadData != null) {
            // The byte ratio becomes a truncated percentage: 512 of 2048 bytes gives 0.25 * 100 =
            // 25. A contentLength of 0 gives NaN (cast to 0) when nothing is written, or infinity
            // (cast to Integer.MAX_VALUE) otherwise.
            int progress = (int) (fileUploadData.bytesWritten / (double) fileUploadData.contentLength * 100.0);
            // webView.post queues the JS call on the view's UI thread, which is where WebView
            // calls belong.
            webView.post(() -> notifyProgress(localFileId, progress));

        } else {
            VanLog.log("e", "fileUploadData is null");
        }

    }

    private void notifyProgress(String localFileId, int progress) {
        // The progress number is passed to the page as a quoted string, not a number.
        webView.loadUrl(String.format("javascript:KitKat.onProgress('%1$s','%2$s')", localFileId, progress));
    }

    private void startUploadIfAvailable(WebViewUploadViewModel webViewUploadViewModel, File file, String localFileId, String isAvailableString) {
        // evaluateJavascript delivers the page's result as JSON text. Boolean.valueOf is true only
        // for "true" in any letter case, so a quoted string, "null" or any other value skips the
        // upload.
        boolean isUploadAvailable = Boolean.valueOf(isAvailableString);

        if (isUploadAvailable) {
            observeUpload(webViewUploadViewModel, file.getAbsolutePath(), localFileId);
        } else {
            VanLog.log("w", "Attached File Upload is Not available");
        }
    }

    /**
     * Resolves a Uri to a File through the MediaStore DATA column. If no row is found, filePath
     * stays "" and the result is new File("").
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private File getFileFromUri(Uri uri) {

        File checkFile = null;
        String filePath = "";
        Cursor cursor = null;
        // A colon in the path marks a document Uri. The part after the first colon of its id is
        // used as the row id, e.g. "image:42" gives "42", which is looked up in the external files
        // table.
        if (uri.getPath().contains(":")) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            cursor = context.getContentResolver().
                    query(MediaStore.Files.getContentUri("external"),
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            filePath = "";
            uri.getLastPathSegment();
            String[] project = {MediaStore.Images.Media.DATA};
            // For content Uris the DATA column is queried directly; any other scheme is taken to
            // point at a filesystem path.
            if (uri.getScheme().equalsIgnoreCase("content")) {
                cursor = context.getContentResolver().query(uri, project, null, null, null);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } else {
                filePath = uri.getPath();
            }
        }

        checkFile = new File(filePath);
        return checkFile;
    }

    // Save Uploaded File for Debug
    public static void saveUploadFileForDebug(byte[] bytes, String fileName) {

        // Writes a copy of the bytes into a folder under external storage, creating the folder if
        // needed.
        File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VanFileUploadTest");
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        File tempFile = new File(tempFolder + "/" + fileName);

        try {
            // When createNewFile returns false, the file already exists, so it is deleted and
            // created again; this replaces an earlier copy with the same name.
            if (!tempFile.createNewFile()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            VanLog.log("e", e.toString());
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks, saves a copy, and Base64-encodes it
     * with DEFAULT flags, which wrap lines. An IOException during reading leaves the result "". If
     * the file can't be opened, inputStream stays null, the close in finally throws, and the
     * method returns null.
     */
    public String fileToString(File file) {

        String encodedString = "";
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteBuffer = null;
        try {
            inputStream = new FileInputStream(file);
            byteBuffer = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];

            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            byte[] fileBytes = byteBuffer.toByteArray();

            saveUploadFileForDebug(fileBytes, file.getName());

            encodedString = Base64.encodeToString(fileBytes, Base64.DEFAULT);

            inputStream.close();
            byteBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                byteBuffer.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return encodedString;
    }

    /**
     * ContentResolver.getType returns null when no MIME type is known for the Uri.
     */
    public String getMimeType(Uri uri) {
        return context.getContentResolver().getType(uri);
    }

    /**
     * The camera intent is kept only if some activity handles it and an image file was created.
     * EXTRA_INTENT is an openable GET_CONTENT of any type, and the initial intents add the camera
     * and, on one brand, a vendor picker action.
     */
    public void imageChooser() {
        File photoFile = null;

        Intent takePicureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePicureIntent.resolveActivity(context.getPackageManager()) != null) {
            try {
                photoFile = CommonUtils.createImageFile();
                takePicureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                VanLog.log("e", "Unable to create Image File : " + ex.getMessage());
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The "file:" prefix lets Uri.parse in getResultUri produce a file Uri.
                photoPath = "file:" + photoFile.getAbsolutePath();
                takePicureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                // A null camera intent drops every extra entry below, including the vendor picker,
                // so only the content picker remains.
                takePicureIntent = null;
            }
        }

        Intent sammyContentSelectionIntent = new Intent();
        sammyContentSelectionIntent.setAction("com.sec.android.app.myfiles.PICK_DATA");
        sammyContentSelectionIntent.putExtra("CONTENT_TYPE", "*/*");

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Intent[] intentArray;

        if (takePicureIntent != null) {

            if (Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                intentArray = new Intent[]{takePicureIntent, sammyContentSelectionIntent};
            } else {
                intentArray = new Intent[]{takePicureIntent};
            }

        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        ((WebViewActivity) context).startActivityForResult(chooserIntent, 1);
    }

    /**
     * The pending WebChromeClient callback; only one is held at a time.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Any earlier pending callback is answered with null before being replaced, so that request is
     * closed. Returning true tells the WebView the app will answer the callback. fileChooserParams
     * plays no part in building the chooser.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        imageChooser();
        return true;
    }

    /**
     * On success with request code 1, a one-element array from getResultUri is delivered, and its
     * element may be null. Any other result cancels both callbacks with null and clears them.
     */
    public void processAfterFileChoose(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            if (filePathCallback == null) {
                return;
            }

            Uri[] results = new Uri[]{getResultUri(data)};

            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            if (this.filePathCallback != null)
                this.filePathCallback.onReceiveValue(null);
            if (fileUploadCallback != null)
                this.fileUploadCallback.onReceiveValue(null);

            this.filePathCallback = null;
            this.fileUploadCallback = null;
        }

    }

    private ValueCallback<Uri> fileUploadCallback;

    /**
     * Delegates to the three-argument form with an empty capture value, which opens the same
     * chooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        imageChooser();
    }

    /**
     * Instead of answering a callback, asks the page whether the chosen file may be uploaded. For
     * a first 2048-byte "a.jpg" the call is KitKat.isUploadAvailable('kitkat0',"a.jpg",'2048').
     */
    public void processAfterFileChoose(int requestCode, int resultCode, Intent data, WebViewUploadViewModel webViewUploadViewModel) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri result = getResultUri(data);
            File fileToUpload = getFileFromUri(result);

            String localFileId = "kitkat" + fileIdCounter++;
            String js = String.format("javascript:KitKat.isUploadAvailable('%1$s',%2$s,'%3$s')",
                    localFileId,
                    JSONObject.quote(fileToUpload.getName()),
                    fileToUpload.length());

            // The answer arrives on the UI thread and is passed as raw text to
            // startUploadIfAvailable together with the resolved File.
            webView.evaluateJavascript(js, isUploadAvailable ->
                    startUploadIfAvailable(
                            webViewUploadViewModel,
                            fileToUpload,
                            localFileId,
                            isUploadAvailable
                    )
            );

        } else {
            // Cancellation or a different request code clears both callbacks, answering each with
            // null, just as the three-argument overload does.
            if (this.filePathCallback != null)
                this.filePathCallback.onReceiveValue(null);
            if (fileUploadCallback != null)
                this.fileUploadCallback.onReceiveValue(null);

            this.filePathCallback = null;
            this.fileUploadCallback = null;
        }

    }

}
