/*
 * Runs JavaScript functions in a hidden WebView that loads them from files and returns results
 * through a Java bridge object. Setup goes in order: init names and wipes the working directory,
 * writeJavascriptFunction appends the scripts to a .js file, insertBridgeJavascriptFunction
 * appends the bridge function, makeHTMLFile writes a page that includes the script, and
 * makeWebView loads that page and registers this object as the bridge. callJavaScript then queues
 * a callback and runs the call wrapped in the bridge function. handleJavaScriptResponse parses
 * each result and hands it to the oldest queued callback. destroy, clearCache and
 * deleteHTMLAndJavaScriptFile release the WebView and files.
 */
package com.selberia.businesslogic.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class JavaScriptManager {
	public static final String ANDROID_BRIDGE_CLASS_NICKNAME = "androidBridgeClass";
	public static final String BRIDGE_JAVASCRIPT_FUNCTION_ARG = "result";
	/**
	 * Evaluates to "androidBridge(result)". Calls replace its "result" with the expression to run,
	 * so the call isAdult("20") becomes androidBridge(isAdult("20")).
	 */
	public static final String BRIDGE_JAVASCRIPT_FUNCTION_NAME = "androidBridge(" + BRIDGE_JAVASCRIPT_FUNCTION_ARG + ")";
	/**
	 * Passes its argument to handleJavaScriptResponse on the object registered as
	 * window.androidBridgeClass; that name must match the one given to addJavascriptInterface in
	 * makeWebView.
	 */
	private final String bridgeFunction = "function " + BRIDGE_JAVASCRIPT_FUNCTION_NAME + "{" + "window." + ANDROID_BRIDGE_CLASS_NICKNAME + ".handleJavaScriptResponse(result);" + "}";
	public static final String HTML_JAVASCRIPT_TAG_VALUE = "JavaScriptFile";
	public static final String HTML_FILE_EXTENTION = ".html";
	/**
	 * makeHTMLFile replaces the src placeholder with the .js file name. Because src is relative,
	 * the page must sit in the same directory as the script.
	 */
	private final String htmlTemplate = "<html>" + "<head>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" + "<script type=\"text/javascript\" src=\"" + HTML_JAVASCRIPT_TAG_VALUE + "\"></script>" + "</head>" + "<body></body>" + "</html>";
	private WebView webView;
	private String directory = "";
	private String fileName = "";
	/**
	 * Static, so one lock guards the pending callback queues of every instance, both when calls
	 * are queued and when responses are taken.
	 */
	public static Object syncObject = new Object();
	private Context context;
	/**
	 * Used to post evaluateJavascript to the main thread, where WebView calls must run.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public class JavaScriptResult {
		public boolean result;
		public String[] parsedMessage;
		public String rawResultMessage;
	}

	public interface JavaScriptResultCallback {
		void onResult(JavaScriptResult result);
	}

	/**
	 * Works as a FIFO queue: each call appends its callback and each bridge response removes the
	 * head. Pairing therefore holds only while every call produces exactly one response, in call
	 * order. The queue is null until init and after destroy.
	 */
	private ArrayList<JavaScriptResultCallback> pendingCallbacks;

	public JavaScriptManager(Context context) {
		this.context = context;
	}

	/**
	 * Deletes depth first, because a directory can only be deleted once it is empty. listFiles
	 * returns null on an I/O error, and then only the directory delete is attempted.
	 */
	private void deleteRecursively(File file) {
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteRecursively(f);
				}
			}
		}
		file.delete();
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void callJavaScriptLegacy(String javaScriptFunction, String[] args, JavaScriptResultCallback callback) {
		// 웹뷰 객체 초기화가 정상적으로 이루어지지 않았거나 전달받은 자바스크립트 함수 이름이 없는 경우에는 함수 실행을 요청하지 않는다.
		if (webView == null || TextUtils.isEmpty(javaScriptFunction)) {
			Log.e("javascript", "callJavaScript()... " + "[webView is null] or " + "[javaScriptFunction is empty]");
		} else {
			synchronized (JavaScriptManager.syncObject) {
				pendingCallbacks.add(callback);
			}

			// Each placeholder argN is replaced by the quoted argument, e.g. isAdult(arg0) with
			// arg0 = 20 becomes isAdult("20"). Backslashes are escaped before quotes so the
			// backslashes added for quotes are not doubled.
			for (int i = 0; i < args.length; i++) {
				final String checkedArgument = Utils.checkNullString(args[i]);
				final String escapedArgument = checkedArgument.replace("\\", "\\\\").replace("\"", "\\\"");
				javaScriptFunction = javaScriptFunction.replace("arg" + i, "\"" + escapedArgument + "\"");
			}

			javaScriptFunction = BRIDGE_JAVASCRIPT_FUNCTION_NAME.replace(BRIDGE_JAVASCRIPT_FUNCTION_ARG, javaScriptFunction);
			// The javascript: URL runs the expression in the loaded page. Nothing is returned
			// here, so the result arrives only through the bridge.
			webView.loadUrl("javascript:" + javaScriptFunction);
		}
	}

	private void callJavaScriptEvaluate(String javaScriptFunction, String[] args, JavaScriptResultCallback callback) {
		// 웹뷰 객체 초기화가 정상적으로 이루어지지 않았거나 전달받은 자바스크립트 함수 이름이 없는 경우에는 함수 실행을 요청하지 않는다.
		if (webView == null || TextUtils.isEmpty(javaScriptFunction)) {
			Log.e("javascript", "callJavaScript()... " + "[webView is null] or " + "[javaScriptFunction is empty]");
		} else {
			synchronized (JavaScriptManager.syncObject) {
				pendingCallbacks.add(callback);
			}

			// Indexes go downward so that, with eleven arguments, "arg10" is replaced before
			// "arg1"; otherwise it would turn into the second value followed by 0.
			for (int i = args.length - 1; i >= 0; i--) {
				final String checkedArgument = Utils.checkNullString(args[i]);
				// Line breaks are escaped too, since a raw line break inside a quoted JavaScript
				// string is a syntax error.
				final String escapedArgument = checkedArgument.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
				javaScriptFunction = javaScriptFunction.replace("arg" + i, "\"" + escapedArgument + "\"");
			}

			Log.d("javascript", "call " + javaScriptFunction);

			javaScriptFunction = BRIDGE_JAVASCRIPT_FUNCTION_NAME.replace(BRIDGE_JAVASCRIPT_FUNCTION_ARG, javaScriptFunction);
			final String javaScriptFunctionWrapper = javaScriptFunction;

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// The value callback is null, so the result reaches Java only when the wrapped
					// expression calls the bridge.
					webView.evaluateJavascript(javaScriptFunctionWrapper, null);
				}
			});
		}
	}

	public void callJavaScript(String javaScriptFunction, String arg, JavaScriptResultCallback callback) {
		// Wraps the single argument as a one-element array, so the function text refers to it as
		// arg0.
		callJavaScript(javaScriptFunction, new String[] { arg }, callback);
	}

	public void callJavaScript(String javaScriptFunction, String[] args, JavaScriptResultCallback callback) {
		// evaluateJavascript() needs API 19 (KITKAT); older versions use loadUrl().

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			callJavaScriptLegacy(javaScriptFunction, args, callback);
		} else {
			callJavaScriptEvaluate(javaScriptFunction, args, callback);
		}
	}

	/** 내부적으로 사용했던 캐쉬 데이터를 삭제한다. */
	public void clearCache() {
		// After this, webView is null, so calls log an error and queue nothing until makeWebView
		// runs again.
		if (webView != null) {
			webView.removeJavascriptInterface(ANDROID_BRIDGE_CLASS_NICKNAME);
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache(true);
			webView = null;
		}
	}

	/** 사용했던 자바스크립트 파일과 HTML 파일을 삭제한다. */
	public void deleteHTMLAndJavaScriptFile() {
		// path 와 파일이름으로 Javascript 파일 객체를 생성한 뒤 생성되어 있는지 여부를 확인,
		// 파일이 있는 경우에는 파일을 삭제한다.
		File javaScriptFile = new File(directory, fileName + ".js");
		if (javaScriptFile.exists()) {
			javaScriptFile.delete();
		}
		// path 와 파일이름으로 Html 파일 객체를 생성한 뒤 생성되어 있는지 여부를 확인,
		// 파일이 있는 경우에는 파일을 삭제한다.
		File htmlFile = new File(directory, fileName + ".html");
		if (htmlFile.exists()) {
			htmlFile.delete();
		}
	}

	/** 내부에서 사용한 WebView 를 제거한다. */
	public void destroy() {
		// Once the queue is dropped, later bridge responses find no callback and return without
		// notifying anyone.
		context = null;
		if (pendingCallbacks != null) {
			pendingCallbacks.clear();
			pendingCallbacks = null;
		}
		if (webView != null) {
			webView.destroy();
		}
		webView = null;
	}

	@JavascriptInterface
	public void handleJavaScriptResponse(String rawResultMessage) {
		Log.d("javascript", "handleJavaScriptResponse()  result ==== [ " + rawResultMessage + " ]");

		String[] parsedMessage = null;
		boolean result = true;

		// Results use the form "flag|message": "false|Too young" gives result false and parts
		// ["false", "Too young"]. A first part that is neither true nor false leaves result true,
		// and input made only of separators splits to an empty array, which also leaves it true.
		if (rawResultMessage.contains("|")) {

			parsedMessage = rawResultMessage.split("\\|");
			if (parsedMessage.length > 0) {
				final String compareString = parsedMessage[0];
				if (compareString.equalsIgnoreCase("true")) {
					result = true;
				}
				else if (compareString.equalsIgnoreCase("false")) {
					result = false;
				}
			}
		} else {
			parsedMessage = new String[] { rawResultMessage };
			// Without a separator, only a case-insensitive "true" counts as success; "yes" or "1"
			// give false.
			result = Boolean.parseBoolean(rawResultMessage);
		}

		// The callback runs here on the WebView's bridge thread, not the main thread, while the
		// lock is held. Callers that touch main-thread state must post to it themselves.
		synchronized (JavaScriptManager.syncObject) {
			if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
				JavaScriptResult resultBuffer = new JavaScriptResult();
				resultBuffer.result = result;
				resultBuffer.parsedMessage = parsedMessage;
				resultBuffer.rawResultMessage = rawResultMessage;
				pendingCallbacks.remove(0).onResult(resultBuffer);
			}
		}
	}

	/** 모듈의 이름과 파일이 만들어지는 주소를 초기화를 진행한다.
	 *  또한 자바 스크립트를 사용하는 클래스에서 이런 경우를 위해서 리소스를 관리할 변수를 초기화 한다. */
	public void init(String moduleName, String path) {
		fileName = moduleName;
		directory = path;

		// A fresh queue drops callbacks from any earlier setup.
		pendingCallbacks = new ArrayList<JavaScriptResultCallback>();

		// Removes the whole directory and everything in it; writeJavascriptFunction recreates it.
		deleteRecursively(new File(path));
	}

	// 자바스크립트 파일에 브릿지 함수를 삽입한다.
	public void insertBridgeJavascriptFunction() {
		try {
			RandomAccessFile raf = null;
			File javaScriptFile = new File(directory, fileName + ".js");
			if (javaScriptFile.exists() == true) {
				// Appends a newline and the bridge function at the end of the existing script. It
				// must run after writeJavascriptFunction and before makeWebView loads the page,
				// and each call appends the bridge function again.
				raf = new RandomAccessFile(javaScriptFile, "rw");
				long fileLength = raf.length();

				raf.seek(fileLength);
				raf.write('\n');
				raf.write(bridgeFunction.getBytes());
				raf.close();
			}
			else {
				Log.e("javascript", "insertBridgeJavascriptFunction()... " + "javaScriptFile ==== [ " + javaScriptFile.getAbsolutePath() + " ] no exists..");
			}
			Log.e("javascript", "javascript filePath: " + javaScriptFile.getAbsolutePath());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 자바 스크립트 파일의 위치와 이름을 기반으로 Html 파일을 생성한다. */
	public void makeHTMLFile() {
		// Javascript 파일 객체를 생성하고 생성이 되어 있는 지 확인한다.
		File javaScriptFile = new File(directory, fileName + ".js");
		if (!javaScriptFile.exists()) {
			Log.e("javascript", "makeHTMLFile javaScriptFile ==== [ " + javaScriptFile.getAbsolutePath() + " ] make false");
			return;
		}

		// 파일이 있는 경우에는 Html 파일을 생성한다.
		File htmlFile = new File(directory, fileName + ".html");
		FileOutputStream fos;
		try {
			// Html 파일 객체를 생성하고 생성이 되어 있는 지 확인한다.
			if (!htmlFile.exists()) {
				htmlFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so the page is rewritten in full each
			// time.
			fos = new FileOutputStream(htmlFile);
			final String bytesString = htmlTemplate.replace(HTML_JAVASCRIPT_TAG_VALUE, fileName + ".js");
			fos.write(bytesString.getBytes());
			fos.close();
		}
		catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void makeWebView() {
		final String htmlPath = directory + File.separator + fileName + HTML_FILE_EXTENTION;
		File htmlFile = new File(htmlPath);
		if (!htmlFile.exists()) {
			Log.e("javascript", "makeWebView()... " + "htmlFile is no exists...");
			return;
		}

		// The WebView is created only when the page file exists.
		webView = new WebView(context);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);

		final String loadURL = "file://" + htmlPath;
		webView.loadUrl(loadURL);

		// Registers this object under the name the bridge function reads from window.
		webView.addJavascriptInterface(this, ANDROID_BRIDGE_CLASS_NICKNAME);
	}

	/** 파일이 만들어지는 path 를 이용하여 자바스크립트 파일을 만들어준다.
	 * @param jsFunctionDataList - 파일로 만들 자바 스크립트 함수 리스트 */
	public void writeJavascriptFunction(ArrayList<String> jsFunctionDataList) {
		// An empty list writes nothing and creates no file, so makeHTMLFile later returns early.
		if (jsFunctionDataList.size() <= 0)
			return;

		// 매개변수로 받은 자바 스크립트 리스트를 하나의 스트링으로 만들어준다.
		final StringBuilder sb = new StringBuilder();
		for (final String script : jsFunctionDataList) {
			sb.append(script);
			sb.append('\n');
		}

		// 자바 스크립트 함수를 직렬화 한 후 파일에 기록한다.
		try {
			final File directoryFile = new File(directory);
			if (!directoryFile.exists()) {
				directoryFile.mkdirs();
			}

			// javascript file로 만들어져 있는 자바스크립트 파일이 있는 지 확인.
			final File javaScriptFile = new File(directory, fileName + ".js");
			if (!javaScriptFile.exists()) {
				javaScriptFile.createNewFile();
			}

			// Appends at the end, so scripts written after init accumulate in one file; the
			// directory wipe in init is what makes the file start empty.
			RandomAccessFile raf = new RandomAccessFile(javaScriptFile, "rw");
			long filelength = raf.length();
			raf.seek(filelength);
			raf.write(sb.toString().getBytes());
			raf.write('\n');
			raf.close();
		}
		catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
	}
}
