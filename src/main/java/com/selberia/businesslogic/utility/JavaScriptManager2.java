package com.selberia.businesslogic.utility;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selberia.businesslogic.data.JavaScript;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaScriptManager2 {

    private static final String logTag = JavaScriptManager2.class.getName();

    //// Vars ////////////////////////////////////////////////////////////////

    private Context context;

    private WebView webView;

    //// Initialize //////////////////////////////////////////////////////////

    public JavaScriptManager2(Context context) {
        this.context = context;
    }

    //// Public //////////////////////////////////////////////////////////////

    public void destroy() {
        context = null;
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
    }

    public void execute(JavaScript javaScript, String arg, JavaScriptResultCallback callback) {
        // Wraps one argument as arg0.
        execute(javaScript, new String[] { arg }, callback);
    }

    public void execute(final JavaScript javaScript, String[] args, final JavaScriptResultCallback callback) {
        // 웹뷰 객체 초기화가 정상적으로 이루어지지 않았거나 전달받은 자바스크립트가 유효하지 않은 경우에는 함수 실행을 요청하지 않는다.
        if (webView == null || javaScript == null || !javaScript.isValidate()) {
            Log.e("javascript", "callJavaScript()... " + "[webView is null] or " + "[JavaScript is empty]");
            return;
        }

        String function = javaScript.getJavaScriptFunctionName();
        // One pass over the name, so text inside an inserted value is never replaced again.
        // Descending order of the alternatives takes "arg10" before "arg1".
        // Backslashes are escaped before quotes and line breaks.
        if (args.length > 0) {
            // For three arguments the alternation is "2|1|0", so the pattern becomes arg(2|1|0).
            StringBuilder indexes = new StringBuilder();
            for (int i = args.length - 1; i >= 0; i--) {
                indexes.append(i).append(i > 0 ? "|" : "");
            }
            Matcher matcher = Pattern.compile("arg(" + indexes + ")").matcher(function);
            StringBuffer replaced = new StringBuffer(function.length());
            while (matcher.find()) {
                final String checkedArgument = Utils.checkNullString(args[Integer.parseInt(matcher.group(1))]);
                final String escapedArgument = checkedArgument.replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // quoteReplacement stops appendReplacement from reading the backslashes added by
                // escaping, or any $ in a value, as escapes or group references.
                matcher.appendReplacement(replaced, Matcher.quoteReplacement("\"" + escapedArgument + "\""));
            }
            // appendTail copies the text after the last match; with no match, the name is kept
            // unchanged.
            matcher.appendTail(replaced);
            function = replaced.toString();
        }
        // The call expression comes last, so its value is what evaluateJavascript reports, e.g.
        // the function body followed by isAdult("20").
        String wrapperScript = String.format("%s\n%s", javaScript.getJavaScriptFunction(), function);

        Log.d(logTag, "execute function : " + function);

        final String finalFunction = function;
        webView.evaluateJavascript(wrapperScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {

                String[] parsedMessage = null;
                boolean isSuccess = true;
                String rawResultMessage = result;

                // The WebView reports the value JSON-encoded, so a missing value arrives as the
                // text "null". That text, or an empty string, contains no '|' and parses as false.
                if (result == null || result.length() == 0 || result.equalsIgnoreCase("null")) {
                    Log.e(logTag, javaScript.getJavaScriptFunctionName() + " result null");
                    rawResultMessage = result == null ? "" : result;
                } else {
                    rawResultMessage = rawResultMessage.replace("\"", "");
                    rawResultMessage = removeUTFCharacters(rawResultMessage);
                }

                if (rawResultMessage.contains("|")) {
                    parsedMessage = rawResultMessage.split("\\|");
                    if (parsedMessage.length > 0) {
                        final String compareString = parsedMessage[0];
                        // Same convention as the bridge results in JavaScriptManager: a first part
                        // other than true or false leaves isSuccess true.
                        if (compareString.equalsIgnoreCase("true")) {
                            isSuccess = true;
                        }
                        else if (compareString.equalsIgnoreCase("false")) {
                            isSuccess = false;
                        }
                    }
                } else {
                    parsedMessage = new String[] { rawResultMessage };
                    isSuccess = Boolean.parseBoolean(parsedMessage[0]);
                }

                Log.d(logTag, finalFunction + " ====> " + "result : [  " + rawResultMessage + " ]");

                // Without a callback, the result is only logged.
                if (callback == null) {
                    return;
                }

                final JavaScriptResult finalResult = new JavaScriptResult();
                finalResult.result = isSuccess;
                finalResult.parsedMessage = parsedMessage;
                finalResult.rawResultMessage = rawResultMessage;
                callback.onResult(finalResult);
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void makeWebView() {
        webView = new WebView(context);
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only ERROR-level console messages are logged; every message still goes through the
        // default handling.
        webView.setWebChromeClient(new ConsoleLogChromeClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL("javascript:console.log(\"Complete to make webView.\")", null, "text/javascript", "utf-8", null);
    }

    public String removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf.toString();
    }

    //// Inner Class /////////////////////////////////////////////////////////

    private class ConsoleLogChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                Log.e(logTag, "javascript error : " + consoleMessage.message());
            }

            return super.onConsoleMessage(consoleMessage);
        }
    }

    //// Interface ///////////////////////////////////////////////////////////

    public interface JavaScriptResultCallback {
        void onResult(JavaScriptResult result);
    }

    public class JavaScriptResult {
        /**
         * Boxed, but execute always sets it from a primitive.
         */
        public Boolean result;
        public String[] parsedMessage;
        public String rawResultMessage;

        @Override
        public String toString() {
            return "JavaScriptResult{" +
                    "result=" + result +
                    ", parsedMessage=" + Arrays.toString(parsedMessage) +
                    ", rawResultMessage='" + rawResultMessage + '\'' +
                    '}';
        }
    }
}
