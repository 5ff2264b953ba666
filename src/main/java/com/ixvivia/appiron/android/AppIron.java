/*
 * Wraps native authentication and device-registration calls behind a process-wide singleton.
 * getInstance builds it once, caching the package name and "versionName-versionCode", which the
 * Java authApp overloads pass to the native call. startService sends AppIronService an Intent
 * holding the server URL, the interval in milliseconds, the timeout in seconds and a Messenger
 * around the listener. That service calls authApp repeatedly and stores the code, session id and
 * token through the package-private setters, which the getters return.
 */
package com.ixvivia.appiron.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.ixvivia.appiron.android.common.AppIronEventListener;

import java.net.URLEncoder;

public class AppIron {
  private static int MODE = 1;
  private static int STATUS;
  private static int FLAG_UNSET;
  private static String LIBRARY_NAME = "AppIron-jni_v2.12.4";
    // Only the KeySharp_Android_Core branch is taken.
    static {
      if ( 0 == 1 ) {
        System.loadLibrary("KeySharpCryptoV1_2");
        System.loadLibrary("slkms");
        System.loadLibrary("scspclient");
      } else{
        if ( 0 == 0  ) {
          System.loadLibrary("KeySharp_Android_Core");
        }
      }
      // Any error loading these libraries fails class initialization, so every later use of
      // AppIron fails with it.
      System.loadLibrary(LIBRARY_NAME);
    }

  public int isDebuggable = 0;

  static AppIron instance;

  private Context appContext;

  private String packageName;

  private String sessionId;
  private String sessionToken;
  private String sCode;

  public String macAddr;
  private String versionName;

  private int defaultTimeout = 1800;
  private int defaultInterval = 50;

  private Intent serviceIntent;

  private AppIron(Context context) {
	// Keeps the application context, not the caller's, since the singleton outlives any one
	// Activity.
	appContext = context.getApplicationContext();

	PackageInfo info = null;
	try {
	  info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	  packageName = info.packageName;
	  versionName = info.versionName;
	  // For example versionName "1.2" and versionCode 15 give "1.2-15"; if the lookup fails,
	  // packageName and versionName stay null.
	  versionName = versionName + "-";
	  versionName = versionName + info.versionCode;
	} catch (PackageManager.NameNotFoundException e) {
	  e.printStackTrace();
	}

	String metaDataStr = null;
	try {
		ApplicationInfo ai;
		ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		if ((ai != null && ai.metaData != null)) {
			metaDataStr = ai.metaData.getString("APPIRON_RELEASE_KEY");
		}
	} catch (PackageManager.NameNotFoundException nnf) {

	}

	// For example "com.example.app" with release key "abc" becomes "com.example.app[ABC]"; without
	// the meta-data the plain name is kept.
	if ( packageName != null && metaDataStr != null ) {
	  packageName = new StringBuffer(packageName).append("[").append(metaDataStr.toUpperCase()).append("]").toString();
	}
  }

  
  /**
   * Synchronized so racing first calls create one instance; the context passed on later calls is
   * ignored.
   */
  public static synchronized AppIron getInstance(Context context) {
	if (instance == null) {
	  instance = new AppIron(context);
	}
	
	return instance;
  }

  public synchronized String authApp(String devFP) {
    return authApp(appContext, devFP, packageName, versionName, 30, 30);
  }

  @Deprecated
  public synchronized String authApp(String devFP, String userKey, String userValue) {
    // userKey and userValue take the package-name and version-name positions of the native call.
    return authApp(appContext, devFP, userKey, userValue, 30, 30);
  }

  public synchronized String authApp(String devFP, int timeout) {
    // Accepts 1 to 60 inclusive and uses the value for both timeout and interval.
    if ( timeout < 1 || timeout > 60) {
      throw new RuntimeException("Invalid timeout value.");
    }
	return authApp(appContext, devFP, packageName, versionName, timeout, timeout);
  }

  public void startService(String targetServer,
      int checkInterval_sec,
      int checkTimeout_sec,
      AppIronEventListener listener) throws Exception {
	
	if(targetServer == null) {
	  throw new Exception("AppIron Target Server is null.");
	}
	else if(checkTimeout_sec < 60) {
	  // A null server has already thrown; timeouts under 60 seconds become defaultTimeout, 1800.
	  checkTimeout_sec  = defaultTimeout;
	}
	
	// The service sleeps this many milliseconds between checks, so 50 seconds becomes 50000.
	checkInterval_sec =checkInterval_sec *1000;

	serviceIntent = new Intent();
	serviceIntent.setClass(appContext, AppIronService.class);
	serviceIntent.putExtra("appiron.authapp.timeout", checkTimeout_sec);
	serviceIntent.putExtra("appiron.authapp.interval", checkInterval_sec);
	serviceIntent.putExtra("appiron.authapp.url", targetServer);
	// The service sends one Message per check through this, with the result code in what and the
	// session id and token in obj.
	Messenger res = new Messenger(listener);
	serviceIntent.putExtra("appiron.authapp.callbackhandler", res);
	appContext.startService(serviceIntent);
  }

  public void startService(String targetServer, int checkInterval_sec, AppIronEventListener listener) throws Exception {
	startService(targetServer, checkInterval_sec, defaultTimeout, listener);
  }
  
  public void startService(String targetServer, AppIronEventListener listener) throws Exception {
	startService(targetServer, defaultInterval, defaultTimeout, listener);
  }

  public void stopService() {
	// Does nothing until startService has run on this instance; AppIronService also calls it once
	// its deadline passes.
	if(serviceIntent != null) appContext.stopService(serviceIntent);
  }
  
  /**
   * AppIronService writes the code here after each authApp call, and the session id and token only
   * on a "0000" code.
   */
  void setSScode(String code) {
	this.sCode = code;
  }

  void setSSessionId(String sessionId) {
	this.sessionId = sessionId;
  }

  void setSToken(String token) {
	this.sessionToken = token;
  }

  public String getAppIronDeviceId() {
    return getAppIronDeviceId(appContext);
  }

	public String getSCode() {
		return sCode;
	}

  public String getSSessionId() {
	return sessionId;
  }

  public String getSToken() {
	return sessionToken;
  }

	public String internalAuthApp() {
		return internalAuthApp(appContext);
	}

	public String getEncodedSToken() {
		String token = getSToken();
		return token == null ? null : URLEncoder.encode(token);
	}

	public String getEncodedToken() {
		return URLEncoder.encode(getToken());
	}

    /**
     * Bound from the libraries loaded in the static initializer; the synchronized overloads supply
     * the stored context, package name and version.
     */
    public native String authApp(Context context, String fp, String packageName, String versionName, int timeout, int interval);
    public native String getToken();
    public native String getSessionId();
  	public native String getAppIronDeviceId(Context context);
  	public native String registDevice(Context context, String userKey, String userValue);
  	public native String internalAuthApp(Context context);

  public synchronized String registDevice(String userKey, String userValue) {
    return registDevice(appContext, userKey, userValue);
  }
}
