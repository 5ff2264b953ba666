/*
 * Tests the web view screen and its helpers. A logged-in agent's notice page loads from
 * LocalApiServer with the session cookie set. WebViewFileUploadHelper reports a picked file's name
 * and size to the page by evaluating JavaScript. WebViewDownloadService saves a downloaded form
 * and posts a notification. MediaProvider is a small SQLite-backed provider registered under the
 * media store authority, so a picked document's URI can be resolved to its file path.
 */
package com.lanvonor.ods.ui.webview;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.login.LoginFlow;
import com.lanvonor.ods.utils.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page of the server opened for a logged-in agent, and a file downloaded from a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalApiServer.start();
    }

    @Test
    public void noticePage_loadsFromTheWebServerWithTheSessionCookie() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calling start again here returns the base URL; the class-level call has already run it
        // once.
        String server = LocalApiServer.start();
        // loginToMain logs in through to the main screen, so a server session exists before the
        // page opens.
        LoginFlow.loginToMain(app);
        CommonUtils.goToWebViewActivity(app, "/user/auth/sysNotice/list");
        // goToWebViewActivity starts the screen with a relative path; the started intent is taken
        // from the application's shadow and set up.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        WebView webView = page.findViewById(R.id.webView);
        // The relative path is loaded against the server's base URL.
        assertEquals(server + "/user/auth/sysNotice/list", shadowOf(webView).getLastLoadedUrl());
        // The session cookie is stored for the server's URL, so the page request carries the
        // agent's session.
        assertTrue(CookieManager.getInstance().getCookie(server).contains("SVANSESSION="));
    }

    @Test
    public void pickedFileNameWithAQuote_reachesThePageAsOneString() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        // A file URI whose name holds an apostrophe; the file itself is never written.
        Intent picked = new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "it's.jpg")));

        new WebViewFileUploadHelper(app, webView).processAfterFileChoose(1, Activity.RESULT_OK, picked, null);

        // The name is passed in double quotes, so its apostrophe does not end a single-quoted
        // JavaScript string. The last argument is the size, 0 here since the file does not exist.
        assertEquals("javascript:KitKat.isUploadAvailable('kitkat0',\"it's.jpg\",'0')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void pickedDocument_reachesThePageWithItsNameAndLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        File pdf = new File(app.getCacheDir(), "contract.pdf");
        // Four bytes are written, so the reported length is 4.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        // Registers MediaProvider under the media store authority, so the content resolver routes
        // media queries to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.DATA, pdf.getAbsolutePath());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        long id = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row));
        // The inserted row's id becomes document id document:<id> in a media documents URI, which
        // the helper has to map back to the files row holding the path.
        Intent picked = new Intent().setData(DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "document:" + id));

        new WebViewFileUploadHelper(app, webView).processAfterFileChoose(1, Activity.RESULT_OK, picked, null);

        assertEquals("javascript:KitKat.isUploadAvailable('kitkat0',\"contract.pdf\",'4')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The device's media provider: the files table of every media item, and its images. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database with no file behind it.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER)");
            // The images view holds only rows of image media type, so the PDF row, inserted as
            // MEDIA_TYPE_NONE, is absent from it.
            db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the external images URI reads the images view; every other URI, including the
            // files URI, reads the whole files table.
            String table = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? "images" : "files";
            return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes to the files table whatever the URI, and the new row id is
            // appended to the given URI.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        /**
         * This provider gives no type, deletes nothing and updates nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void download_savesTheFileAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebViewDownloadService.class);
        // The URL points at the server's form download; the size check below compares the saved
        // file with the server's forms/SPC_00010001.pdf.
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_URL, LocalApiServer.start() + "/api/form/download?frmSeq=F0001&category=pdf");
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_MIMETYPE, "application/pdf");
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_USERAGNET, "SVAN");
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_FILE_NAME, "form.pdf");
        // Notification id 7 is used below to look up the posted notification.
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_NOTI_ID, 7);
        intent.putExtra(WebViewDownloadService.INTENT_ATTACHMENT_NOTI_GROUP_KEY, "download");
        WebViewDownloadService service = Robolectric.setupService(WebViewDownloadService.class);
        // the service's worker thread waits for the download, whose answer comes on the main thread
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // The test thread polls until the worker thread has returned from onHandleIntent.
        LocalApiServer.await(() -> !worker.isAlive());

        // The file is saved under the public Download folder with the name given in the intent.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/form.pdf");
        assertEquals(Files.size(LocalApiServer.data().resolve("forms/SPC_00010001.pdf")), saved.length());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 7 carries the download success text.
        assertEquals(app.getString(R.string.noti_download_success), shadowOf(shadowOf(manager).getNotification(7)).getContentText().toString());
    }
}
