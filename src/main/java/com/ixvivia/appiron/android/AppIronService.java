/*
 * Calls AppIron.authApp in a background loop with the configured server URL and reports each
 * result to the caller's Messenger while the screen is on. onStart keeps the starting Intent and
 * launches an AuthThread built from its extras. The receiver registered in onCreate stops that
 * thread on screen-off and starts a fresh one on screen-on. Each thread repeats until stopped or
 * past a minute-precision deadline of now plus the timeout, and on timing out asks AppIron to stop
 * this service.
 */
package com.ixvivia.appiron.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppIronService extends Service {
  
	private AuthThread authThread = null;
	private Intent serviceIntent = null;

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
	  @Override
	  public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		  if(authThread != null) authThread.stopRunning();
		  authThread = null;
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
		  // A fresh thread is needed because a Thread cannot be started twice; it also recomputes
		  // the deadline, so each screen-on restarts the full timeout window.
		  authThread = createAuthThread();
		  authThread.start();
		}
	 }
	};

	private AuthThread createAuthThread() {
	  AuthThread authThread = new AuthThread();

	  authThread.setContext(super.getApplicationContext());
		String targetServer = null;
		Messenger callbackMessage = null;
		// Used when the extras are absent or lack the keys: 1800 seconds and 60000 milliseconds.
		int timeout_sec = 30 * 60;
		int checkInterval_ms = 60 * 1000;
		
		Bundle extras = serviceIntent.getExtras();
		
		if(extras != null)
		{
		  targetServer = extras.getString("appiron.authapp.url");
		  checkInterval_ms = extras.getInt("appiron.authapp.interval", 60 * 1000);
		  timeout_sec = extras.getInt("appiron.authapp.timeout", 1800); 
		  callbackMessage = (Messenger)extras.getParcelable("appiron.authapp.callbackhandler");
		}

		if(targetServer == null) {
			Log.e("AppIronService", "AppIron Target Server is NULL !!!");
		}

		if(callbackMessage == null) {
			Log.e("AppIronService", "AppIron CallBack Messenger is NULL !!!");
		}

		authThread.setTimeout(timeout_sec);
		authThread.setInterval(checkInterval_ms);
		authThread.setDaemon(true);
		authThread.setUrl(targetServer); 
		authThread.setCallbackHandler(callbackMessage);
		
		return authThread;
	}
	
  @Override
  public IBinder onBind(Intent intent) {
	return null;
  }
  
  public void onCreate() {
	IntentFilter screenOnFilter = null;
	screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
	registerReceiver(screenReceiver, screenOnFilter);
  }

  public void onDestroy() {
	super.onDestroy();
	unregisterReceiver(screenReceiver);
	// stopRunning ends the loop and interrupt wakes it from its sleep, so it exits without waiting
	// out the interval.
	if(authThread != null) {
	  authThread.stopRunning();
	  authThread.interrupt();
	}  
  }
  
  private final static String TAG = "AppIronService";

  public void onStart(Intent intent, int startId) {
	// A null intent is ignored; while a thread is alive, the extras of a new start request are not
	// applied to it.
	if(intent == null) return;
	this.serviceIntent = intent;
	
	if(authThread == null) authThread = createAuthThread();
	
	if(authThread.isAlive() == false) {
	  // A finished thread is not alive but cannot be restarted, so start throws and the exception
	  // is swallowed.
	  try {
		authThread.start();
	  } 
	  catch (Exception e) {}
	}
  }

  private static class AuthThread extends Thread {
  
	private boolean running;
	private Context context;
	private String url;
	private int interval;
	private int timeout;
	private Messenger callbackHandler;

	/**
	 * Formats now plus seconds as a yyyyMMddHHmm number so it compares as a plain long; for
	 * example 14:20:50 plus 1800 gives 14:50:50, kept as minute 14:50. A parse failure returns 0.
	 */
	private long computeDeadline(int seconds){
	  
	  Calendar calendar = Calendar.getInstance();
	  Date start = new Date();
	  calendar.setTime(start);
	  calendar.add(Calendar.SECOND, seconds);	
	  Date end = calendar.getTime();
	  SimpleDateFormat dfDate  = new SimpleDateFormat("yyyyMMddHHmm");

	  try {
		return Long.parseLong(dfDate.format(end));
	  } 
	  catch (Exception e) {
		e.printStackTrace();
	  }
	  
	  return 0;
	}
	  
	  /**
	   * Same format as computeDeadline; because the loop tests <=, it keeps running through the
	   * deadline minute itself.
	   */
	  private long currentTimestamp() {
		  Date now = new Date();
		  SimpleDateFormat dfDate  = new SimpleDateFormat("yyyyMMddHHmm");

		  try {
			  return Long.parseLong(dfDate.format(now));
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }

		  return 0;
	  }

	private void runAuthLoop() {
	  // With a null URL running stays false, so the loop never runs and, as current is not past
	  // deadline, the service is not stopped.
	  if(url == null)
	  {
		Log.e("AppIronService", "AppIron Target Server is NULL !!!");
	  }
	  else {
		running = true;
	  }

	  AppIron appIron = AppIron.getInstance(this.context);
	  long deadline = computeDeadline(timeout);
	  long current = currentTimestamp();

	  while (running && current <= deadline) {
		String sCode = appIron.authApp(url);
		appIron.setSScode(sCode);
		// Other codes leave the earlier session id and token cached, and those are what get sent.
		if(sCode.equals("0000")) {
		  appIron.setSSessionId(appIron.getSessionId());
		  appIron.setSToken(appIron.getToken());
		}
		String[] par = new String[] {
			appIron.getSSessionId(), appIron.getSToken()};
		
		Message res = new Message();
		// A non-numeric code throws here and ends the thread; "0000" gives what 0.
		res.what = Integer.parseInt(sCode);
		res.obj = par;
		  
		try {
		  Log.i("AppIronService", "send res...!");
		  if(callbackHandler != null) callbackHandler.send(res);
		}
		catch (RemoteException e) {
		  Log.e("AppIronService", "send res failed", e);
		}
		
		try{
		  Thread.sleep(interval);
		} catch (Exception ex) {}
		current = currentTimestamp();
	  }
	  
	  running = false;
	  
	  // Only a timed-out loop stops the service; a loop ended by stopRunning leaves it running.
	  if(current > deadline)
	  {
		 AppIron.getInstance(this.context).stopService();
	  }
	}
	  
	private boolean isRunning() {
	  return this.running;
	}
	  
	private void setContext(Context context){
	  this.context = context;
	}
	  
	private void setInterval(int interval){
	  this.interval = interval;
	}
	  
	private void setTimeout(int timeout){
	  this.timeout = timeout;
	}

	private void setUrl(String url) {
	  this.url  = url;
	}  	

	private void stopRunning() {
	  this.running = false;
	}
		
	public void setCallbackHandler(Messenger callbackHandler) {
	  this.callbackHandler = callbackHandler;
	}
	  
	public void run() {
	  runAuthLoop();
	}

  }

}
