/*
 * Runs JavaScript functions for form fields inside a WebView and passes their true or false
 * answers back to Java. Setup works through files in one folder. init sets the folder and empties
 * it, writeJavascriptFunction and insertBridgeJavascriptFunction build a .js file, makeHTMLFile or
 * remakeHTMLFile writes a page that loads it, and makeWebView loads that page and registers this
 * object as androidBridgeClass. Each call wraps a field function in androidBridge(...), whose
 * answer comes back through handleJavaScriptResponse. callJavaScript with a callback hands that
 * answer straight to the callback, while runJavaScript walks a field list one field at a time
 * through a main-thread handler.
 */
package com.ml.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ml.Constants;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagJavaScriptData;
import com.ml.util.FileUtils;
import com.ml.util.MsgLog;
import com.ml.view.controlview.data.ControlViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class JavaScriptManager {
    /**
     * insertBridgeJavascriptFunction appends this to the .js file; it forwards the wrapped call's
     * return value to handleJavaScriptResponse through the androidBridgeClass interface that
     * makeWebView registers.
     */
    private final String bridgeFunctionTemplate = "function androidBridge(result){window.androidBridgeClass.handleJavaScriptResponse(result);}";
    /**
     * The JavaScriptFile placeholder is replaced with the .js file name, e.g. "check" gives
     * src="check.js", so the page loads the script from its own folder.
     */
    private final String htmlTemplate = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
            "<script type=\"text/javascript\" src=\"JavaScriptFile\"></script></head><body></body></html>";

    private Activity activity;

    private ArrayList<TagFieldData> fieldList;
    private JavaScriptResultInterface resultCallback;
    private WebView webView;
    /**
     * Empty until init is called; every file method builds its paths from this folder.
     */
    private String htmlFolderPath = "";
    /**
     * fieldIndex is the position in fieldList being processed, and pendingCount is the list size
     * captured when runJavaScript starts.
     */
    private int fieldIndex;
    private int pendingCount;
    /**
     * The field the next JavaScript response belongs to; handleJavaScriptResponse copies it into
     * the result.
     */
    private TagFieldData currentField;
    private boolean busy;
    /**
     * True during runJavaScript, so responses go through the handler; the single-field
     * callJavaScript sets it false, so responses go straight to resultCallback.
     */
    private boolean asyncMode = false;
    private Handler handler;

    public JavaScriptManager(Activity activity) {
        // Bound to the main looper, so field-by-field progress and the final callback of a run
        // happen on the main thread, whatever thread the bridge response arrived on.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                JavaScriptResult mJavaScriptResult;
                switch (msg.what) {
                    // HANDLER_JAVASCRIPT_RESULT is a JavaScript result during runJavaScript. A false result ends the run
                    // and is passed on unchanged, while a true result moves to the next field.
                    case Constants.HANDLER_JAVASCRIPT_RESULT:
                        mJavaScriptResult = (JavaScriptResult) msg.obj;
                        if (!mJavaScriptResult.result) {
                            JavaScriptManager.this.resultCallback.onResult(mJavaScriptResult);
                            JavaScriptManager.this.busy = false;
                            return;
                        }

                        JavaScriptManager.this.fieldIndex++;
                        // E.g. with 3 fields, a true result for index 2 raises fieldIndex to 3,
                        // which is not below pendingCount 3, so a new true result with no
                        // targetField or message ends the run.
                        if (JavaScriptManager.this.fieldIndex < JavaScriptManager.this.pendingCount) {
                            JavaScriptManager.this.processNextField();
                        }
                        else {
                            mJavaScriptResult = new JavaScriptResult();
                            mJavaScriptResult.result = true;
                            JavaScriptManager.this.resultCallback.onResult(mJavaScriptResult);
                        }
                        break;
                    // HANDLER_JAVASCRIPT_EMPTY means the field was skipped because its value was unchanged, or the list
                    // was empty. It advances like a true result.
                    case Constants.HANDLER_JAVASCRIPT_EMPTY:
                        JavaScriptManager.this.fieldIndex++;
                        if (JavaScriptManager.this.fieldIndex < JavaScriptManager.this.pendingCount) {
                            JavaScriptManager.this.processNextField();
                        } else {
                            mJavaScriptResult = new JavaScriptResult();
                            mJavaScriptResult.result = true;
                            JavaScriptManager.this.resultCallback.onResult(mJavaScriptResult);
                        }
                        break;
                }
            }
        };
        this.activity = activity;
    }
    /**
     * Only EDIT fields are sent to JavaScript; any other field is skipped with HANDLER_JAVASCRIPT_EMPTY. currentField is
     * set before the call so the response is tied to that field.
     */
    private void processNextField() {
        TagFieldData tagFieldData = this.fieldList.get(this.fieldIndex);
        if (ControlViewType.toControlViewType(tagFieldData.getType()) == ControlViewType.EDIT) {
            this.currentField = tagFieldData;
            callJavaScript(this.currentField);
        } else {
            handler.sendEmptyMessage(Constants.HANDLER_JAVASCRIPT_EMPTY);
        }
    }

    /**
     * Used below API 19, where evaluateJavascript is unavailable; the call runs through a
     * javascript: URL instead.
     */
    @TargetApi(8)
    private void callJavaScriptWithLoadUrl(String strJavaScriptFunctionName, String toJavaScriptValue) {
        if(this.webView == null || TextUtils.isEmpty(strJavaScriptFunctionName)){
            MsgLog.e("javascript", "callJavaScript()... [webView is null] or [javaScriptFunction is empty]");
            return;
        }
        // Every "arg0" in the function string becomes the quoted value, e.g. "check(arg0)" with
        // abc gives check("abc"), which is then wrapped as androidBridge(check("abc")).
        String strJavaScriptFunction = strJavaScriptFunctionName.replace("arg0", "\"" + toJavaScriptValue + "\"");
        MsgLog.d("javascript", strJavaScriptFunction);
        strJavaScriptFunction = "androidBridge(result)".replace("result", strJavaScriptFunction);
        webView.loadUrl("javascript:" + strJavaScriptFunction);
    }

    /**
     * Used from API 19; evaluateJavascript is posted to the UI thread with no value callback,
     * since the answer returns through the bridge.
     */
    private void callJavaScriptWithEvaluate(String strJavaScriptFunctionName, String strJavaScriptFunction) {
        if(this.webView == null || TextUtils.isEmpty(strJavaScriptFunctionName)){
            MsgLog.e("javascript", "callJavaScript()... [webView is null] or [javaScriptFunction is empty]");
            return;
        }
        MsgLog.d("javascript", strJavaScriptFunctionName);
        // The parameter is reused: it arrives as the escaped value and leaves as the filled-in
        // function call.
        strJavaScriptFunction = strJavaScriptFunctionName.replace("arg0", "\"" + strJavaScriptFunction + "\"");
        final String finalString = "androidBridge(result)".replace("result",strJavaScriptFunction);
        activity.runOnUiThread(new Runnable() {
            @Override
            @TargetApi(19)
            public void run() {
                webView.evaluateJavascript(finalString, null);
            }
        });
    }

    /**
     * EDIT 컨트롤 전용 Javascript 실행함수
     */
    @TargetApi(8)
    public void callJavaScript(TagFieldData currentField) {
        // An unchanged field skips JavaScript and posts HANDLER_JAVASCRIPT_EMPTY so a run keeps going.
        if(currentField.hasChangedValue() == false) {
            handler.sendEmptyMessage(Constants.HANDLER_JAVASCRIPT_EMPTY);
        } else {
            String strJavaScriptFunctionName = currentField.getJavaScriptData().getJavaScriptFunctionName();
            // Read before the checks below, so the field must have a value object even when no
            // WebView is present.
            String currentFieldText = currentField.getFieldChangeData().mControlViewValue.getText();
            // A missing WebView or function name also posts HANDLER_JAVASCRIPT_EMPTY, so
            // runJavaScript moves on as it does after a true result.
            if(webView == null || TextUtils.isEmpty(strJavaScriptFunctionName)){
                handler.sendEmptyMessage(Constants.HANDLER_JAVASCRIPT_EMPTY);
                return;
            }
            if(!TextUtils.isEmpty(currentFieldText)) {
                // Backslashes are doubled before quotes are escaped, so the backslash added for a
                // quote is not doubled again; e.g. a"b\ becomes a\"b\\ inside the quotes.
                currentFieldText = currentFieldText.replace("\\", "\\\\").replace("\"", "\\\"");
                // Line breaks and percent signs are written as JavaScript escapes, so the literal
                // stays on one line and the URL holds no percent sequence.
                currentFieldText = currentFieldText.replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025");
            }
            String strJavaScriptFunction = strJavaScriptFunctionName.replace("arg0","\""+currentFieldText+"\"");
            MsgLog.d("javascript", strJavaScriptFunction);
            strJavaScriptFunction = "androidBridge(result)".replace("result", strJavaScriptFunction);
            // This method uses loadUrl on every API level, unlike the three-argument
            // callJavaScript, which switches to evaluateJavascript from API 19.
            webView.loadUrl("javascript:" + strJavaScriptFunction);
        }
    }

    /**
     * Single-field call that replaces resultCallback and currentField and turns asyncMode off, so
     * the response reaches callbackInterface directly on the thread that calls the bridge. A field
     * without JavaScript data makes no call and gets no callback.
     */
    public void callJavaScript(TagFieldData tagFieldData, String toJavaScriptValue, JavaScriptResultInterface callbackInterface) {
        this.resultCallback = callbackInterface;
        this.currentField = tagFieldData;
        this.asyncMode = false;

        TagJavaScriptData tagJavaScriptData = tagFieldData.getJavaScriptData();
        if (tagJavaScriptData != null) {
            if (TextUtils.isEmpty(toJavaScriptValue) == false) {
                toJavaScriptValue = toJavaScriptValue.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025");
            }
            String javaScriptFunction = tagJavaScriptData.getJavaScriptFunctionName();
            // evaluateJavascript exists only from API 19, so older devices use the javascript: URL
            // path.
            if (Build.VERSION.SDK_INT < 19) {
                callJavaScriptWithLoadUrl(javaScriptFunction, toJavaScriptValue);
                return;
            }
            callJavaScriptWithEvaluate(javaScriptFunction, toJavaScriptValue);
        }
    }

    /**
     * Detaches the bridge, turns JavaScript off and clears the WebView's data, then drops the
     * reference without calling WebView.destroy, unlike destroy().
     */
    public void clearCache() {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface("androidBridgeClass");
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearFormData();
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView = null;
        }
    }

    /**
     * Names are given without extensions; .js and .html are added to match the files that
     * writeJavascriptFunction and makeHTMLFile create.
     */
    public void deleteHTMLAndJavaScriptFile(String htmlName, String javaScriptFileName ) {
        File javaScriptFileObject = new File(htmlFolderPath, javaScriptFileName + ".js");
        File htmlFileObject = new File(htmlFolderPath, htmlName + ".html");
        if (javaScriptFileObject.exists()) {
            javaScriptFileObject.delete();
        }
        if (htmlFileObject.exists()) {
            htmlFileObject.delete();
        }
    }

    /**
     * Only the constructor sets activity, so makeWebView cannot be used on this object after
     * destroy().
     */
    public void destroy() {
        this.activity = null;
        this.resultCallback = null;
        this.currentField = null;
        if(this.fieldList != null) {
            this.fieldList.clear();
        }
        this.fieldList = null;
        if(this.webView != null) {
            this.webView.destroy();
        }
        this.webView = null;
    }

    /**
     * The page's androidBridge function calls this with the return value of the field function,
     * converted to a string.
     */
    @JavascriptInterface
    public void handleJavaScriptResponse(String javaScriptData) {
        String resultMsg = "";
        MsgLog.d("javascript", "handleJavaScriptResponse()  result ==== [ " + javaScriptData + " ]");
        // "결과|메시지" 형식이면 결과와 메시지를 분리한다
        if (javaScriptData.contains("|")) {
            resultMsg = javaScriptData.substring(javaScriptData.indexOf("|") + 1, javaScriptData.length());
            javaScriptData = javaScriptData.substring(0, javaScriptData.indexOf("|"));
        }
        // Boolean.valueOf gives true only for "true" in any letter case, e.g. "false|Too long"
        // yields false with the message Too long, and "1" or "yes" yield false.
        boolean result = Boolean.valueOf(javaScriptData);
        JavaScriptResult javaScriptResult = new JavaScriptResult();
        javaScriptResult.result = result;
        javaScriptResult.targetField = this.currentField;
        javaScriptResult.resultMessage = resultMsg;

        // During a run, the result goes to the main-looper handler to advance the field list;
        // otherwise the caller's callback receives it directly.
        if (this.asyncMode) {
            Message msg = new Message();
            msg.what = Constants.HANDLER_JAVASCRIPT_RESULT;
            msg.obj = javaScriptResult;
            this.handler.sendMessage(msg);
            return;
        }
        this.resultCallback.onResult(javaScriptResult);
    }

    /**
     * Must run before the other file methods, since they resolve names against htmlFolderPath;
     * each entry already in the folder is passed to FileUtils.deleteFile.
     */
    public void init(String htmlFolderPath) {
        File htmlFolder;
        this.htmlFolderPath = htmlFolderPath;
        htmlFolder = new File(this.htmlFolderPath);
        if (htmlFolder.exists()) {
            File[] fileList = htmlFolder.listFiles();
            if(fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                        FileUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * Appends a newline byte and the bridge function to the end of an existing .js file; calling
     * it twice appends the function twice.
     */
    public void insertBridgeJavascriptFunction(String javaScriptFileName) {
        try {
            File javaScriptFile = new File(htmlFolderPath, javaScriptFileName + ".js");
            if (javaScriptFile.exists()) {
                RandomAccessFile javascriptRandomFile = new RandomAccessFile(javaScriptFile, "rw");
                javascriptRandomFile.seek(javascriptRandomFile.length());
                javascriptRandomFile.write(10);
                javascriptRandomFile.write(this.bridgeFunctionTemplate.getBytes());
                javascriptRandomFile.close();
            } else {
                MsgLog.e("javascript", "insertBridgeJavascriptFunction()... javaScriptFile ==== [ " + javaScriptFile.getAbsolutePath() + " ] no exists..");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the page only when the .js file exists; FileOutputStream truncates an existing HTML
     * file, so its content is replaced, not appended to.
     */
    public void makeHTMLFile(String htmlName, String javaScriptFileName) {
        File javaScriptFile = new File(htmlFolderPath, javaScriptFileName + ".js");
        if (javaScriptFile.exists()) {
            File htmlFile = new File(htmlFolderPath, htmlName + ".html");
            try {
                if (!htmlFile.exists()) {
                    htmlFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(htmlFile);
                fos.write(this.htmlTemplate.replace("JavaScriptFile", javaScriptFileName + ".js").getBytes());
                fos.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        MsgLog.e("javascript", "makeHTMLFile javaScriptFile ==== [ " + javaScriptFile.getAbsolutePath() + " ] make false");
    }

    public interface MakeWebviewInterface {
        void onHtmlLoadFinish();
    }

    /**
     * Needs the HTML file from makeHTMLFile; the callback fires from onPageFinished once the page
     * that loads the script has finished loading.
     */
    @TargetApi(8)
    public void makeWebView(String htmlName, final MakeWebviewInterface callback) {
        String htmlFilePath = htmlFolderPath + File.separator + htmlName + ".html";
        File htmlFile = new File(htmlFilePath);

        if (htmlFile.exists()) {
            // Built on the activity's base context and not added to any layout here, so it is used
            // only to run script.
            this.webView = new WebView(this.activity.getBaseContext());
            this.webView.clearCache(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    callback.onHtmlLoadFinish();
                }
            });
            this.webView.loadUrl("file://" + htmlFilePath);
            // androidBridgeClass is the name that bridgeFunctionTemplate calls through window.
            this.webView.addJavascriptInterface(this, "androidBridgeClass");
            return;
        }
        MsgLog.e("javascript", "makeWebView()... htmlFile is no exists...");
    }

    /**
     * Same as makeHTMLFile, except that the old HTML file is deleted and created again before
     * writing.
     */
    public void remakeHTMLFile(String htmlName, String javaScriptFileName) {
        File javaScriptFile = new File(htmlFolderPath, javaScriptFileName + ".js");
        if (javaScriptFile.exists()) {
            File htmlFile = new File(htmlFolderPath, htmlName + ".html");
            try {
                if (htmlFile.exists()) {
                    htmlFile.delete();
                }
                htmlFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(htmlFile);
                fos.write(this.htmlTemplate.replace("JavaScriptFile", javaScriptFileName + ".js").getBytes());
                fos.close();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        MsgLog.e("javascript", "makeHTMLFile javaScriptFile ==== [ " + javaScriptFile.getAbsolutePath() + " ] make false");
    }

    /**
     * 전체 EDIT 컨트롤 전용 Javascript 실행함수
     * 위의 callJavaScript를 fieldList의 각 필드에 차례로 실행한다.
     */
    public void runJavaScript(ArrayList<TagFieldData> fieldList, JavaScriptResultInterface callback) {
        MsgLog.d("javascript", "runJavaScript()...");
        this.resultCallback = callback;
        this.fieldList = fieldList;
        this.asyncMode = true;
        // The count is fixed here, so a run processes as many fields as the list held at this
        // point.
        this.pendingCount = fieldList.size();
        this.fieldIndex = 0;
        // busy is set for the run; the handler clears it on a false result.
        this.busy = true;
        if (this.fieldList.size() > 0) {
            processNextField();
            return;
        }
        // Empty list: HANDLER_JAVASCRIPT_EMPTY raises fieldIndex to 1, which is not less than pendingCount 0, so one
        // true result is reported.
        this.handler.sendEmptyMessage(Constants.HANDLER_JAVASCRIPT_EMPTY);
    }

    /**
     * Appends each function plus a newline, then one more newline, to the end of the .js file,
     * e.g. functions a and b add a, newline, b, newline, newline; existing content is kept, so
     * repeated calls add to it.
     */
    public void writeJavascriptFunction(String javaScriptFileName, ArrayList<String> javaScriptFunctions) {
        StringBuilder content = new StringBuilder();
        for ( String javaScriptFunction : javaScriptFunctions) {
            content.append(javaScriptFunction).append('\n');
        }
        try {
            File htmlFolder = new File(htmlFolderPath);
            // mkdirs also creates any missing parent folders, unlike the single-level mkdir.
            if (!htmlFolder.exists()) {
                htmlFolder.mkdirs();
            }
            File javaScriptFile = new File(htmlFolderPath, javaScriptFileName + ".js");
            if (!javaScriptFile.exists()) {
                javaScriptFile.createNewFile();
            }
            RandomAccessFile javascriptRandomFile = new RandomAccessFile(javaScriptFile, "rw");
            javascriptRandomFile.seek(javascriptRandomFile.length());
            javascriptRandomFile.write(content.toString().getBytes());
            javascriptRandomFile.write('\n');
            javascriptRandomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives one JavaScriptResult for each single call, or the failing or final result of a run.
     */
    public interface JavaScriptResultInterface {
        void onResult(JavaScriptResult mJavaScriptResult);
    }

    /**
     * Non-static inner class, so each instance belongs to a JavaScriptManager; result is the
     * parsed Boolean, targetField is currentField at response time, and resultMessage is the text
     * after the first "|".
     */
    public class JavaScriptResult {
        public boolean result;
        public TagFieldData targetField;
        public String resultMessage;
        public int what;
    }
}
