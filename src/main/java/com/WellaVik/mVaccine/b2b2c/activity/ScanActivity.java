/*
 * Runs one device-scan screen. onCreate reads the launch intent's options into fields, sets up the
 * updater and the views, and starts a ScanWorkerThread; results leave through startResultLog, and
 * onActivityResult passes the child's result code back to the caller. startScan and performChecks
 * block with Thread.sleep polling and reach the UI only by posting message codes to
 * messageHandler, which is created on the main thread, so they must run on a background thread.
 * startScan waits on scanFinished, and only a dialog built by that handler can set it. The scan
 * listener, the handler and the stop dialog share the counters, resultList, extraPackageNames and
 * the userStopped, stopPending and scanInProgress flags.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.BuildInfo;
import com.WellaVik.mVaccine.b2b2c.util.BannerItem;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.PackageScanThread;
import com.WellaVik.mVaccine.b2b2c.util.ProgressWheel;
import com.ixtafen.mode.select.StringSelector;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ScanActivity extends Activity {
	/**
	 * Request code for ResultLogActivity. onActivityResult matches on it to pass the child's
	 * result code on and close this screen.
	 */
	public static final int REQUEST_RESULT_LOG = 777;

	static String TAG = "";
	/**
	 * Static, so it is created once by the first onCreate and reused by later instances. The scan
	 * listener callbacks and the handler cases both read and write it.
	 */
	static DBManager dbManager;
	static ReentrantLock lock = new ReentrantLock();

	private TextView titleView;
	private TextView countView;
	private TextView summaryView;
	private TextView percentView;

	private AlertDialog stopDialog;
	private ProgressDialog progressDialog;
	private AlertDialog resultDialog;
	private AlertDialog errorDialog;

	/**
	 * These three choose which rooting dialog startScan posts when a root is found: rooting-only
	 * ends the screen (98), system asks whether to continue (96), and malware warns and then
	 * continues (95). onCreate turns scanSystem on when root checking is enabled and none of the
	 * three is set.
	 */
	private boolean scanRootingOnly = false;
	private boolean scanSystem = false;
	private boolean scanMalware = false;
	private boolean verboseLog;
	private boolean resetOptions;
	boolean rootCheckEnabled;
	private boolean smartMedicEnabled = true;
	private boolean toastEnabled = true;
	private boolean warningEnabled = true;
	private boolean dualEngine = false;
	private boolean keepResults;
	private boolean scanEnabled;
	private boolean showRootingApp;
	String labelText = "";

	int scanMode = 1;
	private int engineMode = 1;
	private int suFileCheckFlag;
	private int rootingDelay;

	SmartMedicScannerImpl scanner;
	SmartMedicUpdater updater;
	private String scanOptions;

	/**
	 * Used only in performChecks: together with autoRun it wraps the update steps in progress
	 * messages, and without autoRun it gates the two "latest version" toasts.
	 */
	private boolean runRootCheck;
	/**
	 * Gate for startScan's wait loop. It is set directly when no root is found or the root check
	 * is skipped; otherwise only the continue buttons of dialogs 95 and 96 set it.
	 */
	private boolean scanFinished = false;

	private Button scanButton;

	boolean checkNetwork = false;
	boolean checkEngine = false;
	boolean autoRun = false;

	private boolean checkRootingFlag;
	private boolean useDefaultSign;
	boolean notifyEngineResult;
	boolean notifyPatternResult;
	boolean extraEnabled;

	private String extraPackageName;
	private String extraDetectionName;
	String selectorExtra = "";
	private String filePath;
	ProgressWheel progressWheel;

	boolean waitForProgress = false;
	private boolean showCountdown;
	private boolean pendingCopy = false;
	private boolean silentMode;
	private String copyPath = "";
	/**
	 * Read from the intent. startScan starts the engine only when it is true. When it is false and
	 * silentMode is off, startScan posts message 5, which finishes the screen. The dialog for
	 * message 4 also sets it.
	 */
	private boolean stopRequested;
	boolean continueScan = false;
	boolean copyOption = false;
	String launchTag = "";

	/**
	 * Countdown state. countdownShown limits the dialog to one per screen, countdownTicks counts
	 * message-100 ticks, and countdownFinished stops the timer; the dialog button sets it, and so
	 * does case 0 when showCountdown is off.
	 */
	boolean countdownShown = false;
	Dialog countdownDialog = null;
	private TextView countdownView = null;
	int countdownTicks = 0;
	boolean countdownFinished = false;
	private Button dialogButton = null;

	/**
	 * True from onScanStart until onScanFinish. The scan button opens the stop dialog only while
	 * it is set, and showStopDialog pauses the scanner only while it is set.
	 */
	private boolean scanInProgress = false;
	private boolean rootCheckDone;
	boolean hideScanButton = false;

	/**
	 * rootingCount counts detections from both app callbacks. markedCount counts onAppScanned
	 * detections that carried the marker substring. totalCount is the engine's count from
	 * onScanStart and the divisor for all progress math. scannedCount goes up once per app
	 * callback.
	 */
	private int rootingCount;
	private int markedCount;
	private int totalCount;
	private int scannedCount;
	/**
	 * Raw list of per-app maps. onAppScored appends scored detections and writes the list to
	 * filePath. Handler cases 16 and 97 replace it with the database's refreshed list.
	 */
	private ArrayList resultList;
	String summaryText = "";
	String statusText = "";
	String rootingAppName = "";
	private String itemsText = "";
	private long startTime;
	/**
	 * Used as a set, with each package mapped to itself. onAppScanned adds the packages it
	 * records, so onAppScored skips them and no package is listed twice.
	 */
	private Map extraPackageNames;
	/**
	 * Set when the user confirms the stop dialog and cleared by each onScanStart. While it is set,
	 * onScanFinish does not post 97, and it is passed on to ResultLogActivity.
	 */
	private boolean userStopped = false;
	/**
	 * stopDialogShown keeps a second stop dialog from opening. stopPending holds the dual-engine
	 * proceed loop in startScan until the dialog is answered.
	 */
	private boolean stopDialogShown = false;
	private boolean stopPending = false;
	/**
	 * Package name from the latest app callback. Handler cases 0 and 1 show it, shortened, in the
	 * title.
	 */
	private String lastScannedName;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(resultCode).toString());

		if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(requestCode).toString());

		switch (requestCode) {

			case ScanActivity.REQUEST_RESULT_LOG:

				ScanActivity.this.setResult(resultCode);

				ScanActivity.this.finish();

				break;

			default:
				break;

		}

	}

	/**
	 * Blocks until the scan ends. It builds the scanner and returns early on a restricted or
	 * monitored device. It then registers the listener, checks the environment and rooting, and
	 * waits for the user's answer to any rooting dialog. Finally it starts the engine and polls
	 * isScanning every 500 ms. Each outcome reaches the UI only as a message code. If this ran on
	 * the main thread, the sleep-wait on scanFinished would block the very dialogs that set it.
	 */
	final void startScan() {
		scanner = new SmartMedicScannerImpl(ScanActivity.this);		//엔진스캐너 생성

		// These checks apply only on API 19 and later, and only when useDefaultSign came in the
		// intent. Either hit posts 200, whose dialog finishes with result 1250, and the engine is
		// never started.
		if (Build.VERSION.SDK_INT >= 19 && this.useDefaultSign) {
			if (ManagerController.isRestricted(ScanActivity.this)) {
				VLog.log(ScanActivity.TAG, BannerItem.decode(""));
				ScanActivity.this.messageHandler.sendEmptyMessage(200);

				return;
			} else {
				if (ManagerController.isMonitored(ScanActivity.this)) {
					VLog.log(ScanActivity.TAG,
							BuildInfo.unmask(""));

					ScanActivity.this.messageHandler.sendEmptyMessage(200);

					return;
				}

			}

		}

		// Each callback updates the shared counters and lists, then posts message 0 or 1 so the
		// main thread redraws the labels and the progress wheel.
		scanner.setOnScanListener(new OnScanListener() {
			// Scan name stored by onScanStart. onScanFinish compares it to decide whether to post
			// 97.
			String currentName;

			@Override
			public void onScanFinish(String paramString) {
				if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(paramString).toString());

				if (Global.debug)
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(System.currentTimeMillis()).toString());

				// Cleared first, so the scan button stops opening the stop dialog once the engine
				// reports the end.
				ScanActivity.this.scanInProgress = false;
				VLog.log(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(ScanActivity.this.userStopped).append(BannerItem.decode("")).append(this.currentName).toString());

				// A user stop already reaches the result screen through the stop dialog's message
				// 16, so only a finish without a stop posts 97 here. The first comparison skips
				// the post in silent mode.
				if (!ScanActivity.this.userStopped) {
					if (this.currentName.equals("")) {
						if (!ScanActivity.this.silentMode) {
							ScanActivity.this.messageHandler.sendEmptyMessage(97);
						}
					} else if (this.currentName.equals("")) {
						ScanActivity.this.messageHandler.sendEmptyMessage(97);
					}
				}

				ScanActivity.this.scanner.pause();
			}

			@Override
			public void onScanStart(String paramString, int paramInt) {
				if (Global.debug)
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(paramString)
								.append(BannerItem.decode("")).append(paramInt)
								.append(BannerItem.decode("")).toString());

				// Resets every per-scan counter and the last name, so a second scan on this screen
				// does not add to the first one's numbers.
				ScanActivity.this.scanInProgress = true;
				ScanActivity.this.userStopped = false;
				this.currentName = paramString;
				ScanActivity.this.totalCount = paramInt;
				ScanActivity.this.scannedCount = 0;
				ScanActivity.this.rootingCount = 0;
				ScanActivity.this.markedCount = 0;
				ScanActivity.this.lastScannedName = null;

				// The scan name picks the branch. One branch starts fresh result containers and
				// posts a full redraw (0). The other keeps any existing list, creating it only if
				// null, and posts the lighter redraw (1).
				if (paramString.equals("")) {
					ScanActivity.this.resultList = new ArrayList<>();
					ScanActivity.this.extraPackageNames = new HashMap<>();
					ScanActivity.this.messageHandler.sendEmptyMessage(0);

				} else
					if (paramString.equals("")) {
					if (ScanActivity.this.resultList == null) {
						ScanActivity.this.resultList = new ArrayList<>();
					}

					ScanActivity.this.messageHandler.sendEmptyMessage(1);
				}

			}


			@Override
			public void onAppScored(String paramString, float score) {
			ScanActivity.this.lastScannedName = paramString;
			ScanActivity.this.scannedCount += 1;

			// Only scores above 41.0 count as detections; a score of exactly 41.0 only advances
			// scannedCount.
			if (score > 41.0F) {
				ScanActivity.this.rootingCount += 1;

				// A package already recorded through onAppScanned is in extraPackageNames, so it
				// is counted but not added again. While the map is still null, every scored
				// detection is added.
				if (ScanActivity.this.extraPackageNames == null || !ScanActivity.this.extraPackageNames.containsKey(paramString)) {
					Map localMap = new HashMap<>();

					localMap.put(BannerItem.decode(""), "");
					localMap.put(BannerItem.decode(""), paramString);
					localMap.put(BannerItem.decode(""), String.valueOf(score));
					localMap.put(BannerItem.decode(""), BannerItem.decode(""));
					// fillAppInfo adds the APK path, size and label for the package stored just
					// above. If the lookup fails, the entry is still kept without them.
					ScanActivity.this.fillAppInfo(localMap);

					ScanActivity.this.resultList.add(localMap);
					// The whole list is rewritten to filePath after each addition, so the file
					// reflects every entry added so far.
					CommonUtil.localMapWritetoFile(ScanActivity.this.getApplicationContext(), ScanActivity.this.resultList, ScanActivity.this.filePath, false);

				}
			}

			// Posted for every scored app, whether or not it is a detection, so the labels keep
			// pace with scannedCount.
			ScanActivity.this.messageHandler.sendEmptyMessage(1);
			}

			@Override
			public void onAppScanned(String paramString1, String paramString2) {
				if (Global.debug) {
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(paramString1)
								.append(BannerItem.decode("")).append(paramString2)
								.append(BannerItem.decode("")).toString());
				}

				ScanActivity.this.lastScannedName = paramString1;
				ScanActivity.this.scannedCount += 1;

				// A non-empty detection string marks the app as detected. A null or empty value,
				// or a null package name, only advances scannedCount.
				if (paramString1 != null && paramString2 != null) {
					if (paramString2.length() > 0) {
						ScanActivity.this.rootingCount += 1;

						// A marker substring in the detection name counts toward markedCount and
						// is removed before the name is stored, so the database holds the name
						// without it.
						if (paramString2.contains(BannerItem.decode(""))) {
							ScanActivity.this.markedCount += 1;

							paramString2 = paramString2.replace(BannerItem.decode(""), "");
						}

						// checkVList keeps duplicate rows out when the engine reports the same
						// package again.
						if (!ScanActivity.dbManager.checkVList(paramString1)) {
							ScanActivity.dbManager.insertVList("", paramString1, paramString2, BannerItem.decode(""));
						}

						if (ScanActivity.this.extraPackageNames == null) {
							ScanActivity.this.extraPackageNames = new HashMap<>();
						}

						// Recorded here so a later onAppScored for the same package does not add a
						// second entry.
						ScanActivity.this.extraPackageNames.put(paramString1, paramString1);

					} 
				}

				ScanActivity.this.messageHandler.sendEmptyMessage(0);
			}


			@Override
			public void onScanStopped(boolean paramBoolean) {
				// Message 2 has no action in the handler. A user stop is carried through the stop
				// dialog's message 16 instead.
				ScanActivity.this.messageHandler.sendEmptyMessage(2);
			}
		});

		scanner.setScanMode(this.scanOptions);

		VLog.log(TAG, BannerItem.decode(""));

		// A failed environment check posts 92, whose dialog finishes the screen with result 1240.
		if (!Util.checkEnvironment(this.getApplicationContext(), true)) {
			messageHandler.sendEmptyMessage(92);
			return;
		}

		// onCreate already turns on scanSystem when root checking is enabled with no mode chosen,
		// so in practice this branch is skipped only when rootCheckEnabled is false.
		if (rootCheckEnabled && (scanRootingOnly || scanSystem || scanMalware)) {
			if (checkRootingFlag) {
				messageHandler.sendEmptyMessage(15);
			}

			// checkRooting fills this array; index 0 is read below as the rooting app it found.
			String[] paths = new String[2];

			// Static fields of the native bridge, assigned just before checkRooting so the call
			// uses this launch's options.
			SmartMedicJni.checkSUFile = suFileCheckFlag;
			SmartMedicJni.rooting_DelayExit = rootingDelay;

			String rooting;
			rooting = scanner.checkRooting(scanEnabled, paths);

			// With Global.checkRootProcess off, one specific checkRooting result is swapped for
			// another code before the numeric tests below.
			if (!Global.checkRootProcess && BuildInfo.unmask("").equals(rooting)) {
				rooting = BannerItem.decode("");
			}

			// For this result, paths[0] names the app found and findRootingAppName resolves it. A
			// null resolution swaps in another code. An empty or null path leaves rootingAppName
			// empty, so dialog 93 then shows no app name.
			if (BuildInfo.unmask("").equals(rooting)) {
				this.rootingAppName = paths[0];

				if (Global.debug) {
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(paths[0]).toString());
				}

				String appName = this.rootingAppName;

				if (appName != null && !appName.equals("")) {
					if ((this.rootingAppName = CommonUtil.findRootingAppName(this, appName)) == null) {
						rooting = BuildInfo.unmask("");
					}
				} else {
					this.rootingAppName = "";
				}
			}

			// rooting must be a decimal integer string here; a non-numeric value throws
			// NumberFormatException out of startScan. Codes 3 and 4 end the screen through dialogs
			// 94 and 93 with result 1200. Other positive codes pick dialog 98, 96 or 95 by mode.
			// Zero or a negative value sets scanFinished and the scan goes on without a dialog.
			if (Integer.parseInt(rooting) > 0) {
				if (Integer.parseInt(rooting) == 3) {
					messageHandler.sendEmptyMessage(94);
					return;
				}

				if (Integer.parseInt(rooting) == 4) {
					messageHandler.sendEmptyMessage(93);
					return;
				}

				if (scanRootingOnly) {
					messageHandler.sendEmptyMessage(98);
					return;
				}

				// Both dialogs leave scanFinished false until a button is pressed, and the loop
				// below holds the thread until then. Example: with scanSystem and code 1, message
				// 96 is posted. Its negative button sets scanFinished and the scan continues; its
				// positive button finishes the screen with 1210.
				if (scanSystem) {
					messageHandler.sendEmptyMessage(96);
				} else if (scanMalware) {
					messageHandler.sendEmptyMessage(95);
				}
			} else {
				scanFinished = true;
			}
		} else {
			scanFinished = true;
		}

		// 루팅 경고창에서 계속 진행을 선택할 때까지 대기 (종료를 선택해 화면이 끝나면 검사 없이 돌아감)
		while (!scanFinished) try {
			// When the user picks an exiting button, finish() makes isFinishing true and the
			// thread returns without scanning. An interrupt during the sleep is swallowed and does
			// not end the wait.
			if (isFinishing()) return;
			Thread.sleep(1000);
		} catch (Exception e) {

		}

		VLog.log(TAG, BannerItem.decode(""));

		// Message 5 shows a toast and finishes the screen with result 1000, so a launch without
		// stopRequested and without silent mode never reaches the engine.
		if (!this.stopRequested && !this.silentMode) {
			messageHandler.sendEmptyMessage(5);
		}

		// Start time for the elapsed-seconds test in handler case 0 that decides whether the
		// countdown dialog opens.
		this.startTime = System.currentTimeMillis();

		if (Global.debug)
			Log.d(BuildInfo.unmask(""), new StringBuilder().insert(0, BannerItem.decode("")).append(this.startTime).toString());

		if (stopRequested) {
			if (dualEngine) {
				scanner.setEngineMode(engineMode);

				// With continueScan, this thread drives the dual scan itself. Every 500 ms it
				// calls proceed() while the scanner is scanning and no stop dialog is open. While
				// stopPending is true it keeps looping without proceeding, even after the engine
				// stops, so the user's answer is awaited.
				if (continueScan) {
					scanner.startDualScan();

					while ((scanner.isScanning()) || (stopPending)) {
						try
						{
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if ((!scanner.isScanning()) || (stopPending))

							continue;
						scanner.proceed();
					}

				} else {
					scanner.startDualScan();
				}

			} else {
				scanner.startScan();
			}

		}

		// Polls every 500 ms until the engine stops, whichever start path ran. Interrupts are
		// printed and do not end the wait.
		while (scanner.isScanning()) {
			try
			{ 
			Thread.sleep(500);
			} catch (InterruptedException e)

			{  
			e.printStackTrace();
			}
		}

		// cleanup runs only in silent mode, and only after the polling above has seen the scan
		// end.
		if (silentMode) {
			scanner.cleanup();
		}

	}

	/**
	 * Opened from the scan button. It sets stopDialogShown and stopPending and pauses a running
	 * scan before building the dialog, so the button cannot open a second dialog and the
	 * dual-engine loop in startScan stops calling proceed().
	 */
	private void showStopDialog() {
		stopDialogShown = true;
		stopPending = true;

		if (Global.debug) Log.d(TAG, BuildInfo.unmask(""));

		if ((scanner != null) && (scanInProgress)) {
			if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(scanner).toString());

			if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(scanInProgress).toString());

			scanner.pause();
		}

		this.stopDialog = new AlertDialog.Builder(ScanActivity.this)	//검사중단 알림창
				.setTitle(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))))
				.setMessage(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))))
				.setCancelable(false)
				.setPositiveButton(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								// Confirming stops the engine, marks the stop as the user's and
								// releases stopPending. It then posts 16, which opens the result
								// log, or finishes with result 1230 when nothing was detected.
								ScanActivity.this.stopDialog.dismiss();

								if (ScanActivity.this.scanner != null) {
									ScanActivity.this.scanner.stop();
								}

								ScanActivity.this.userStopped = true;
								ScanActivity.this.stopPending = false;
								ScanActivity.this.messageHandler.sendEmptyMessage(16);
							}
						})
						.setNegativeButton(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))),	//중단취소
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								// Cancelling clears both flags so the button works again and the
								// dual loop may proceed, then hands the activity to a
								// ScanStopThread.
								ScanActivity.this.stopDialog.dismiss();
								ScanActivity.this.stopDialogShown = false;
								ScanActivity.this.stopPending = false;
								new ScanStopThread(ScanActivity.this).start();
							}
						}).create();

		// Dialogs are shown only while the activity is not finishing, here and throughout the
		// handler.
		if ((!isFinishing()) && (this.stopDialog != null))
			this.stopDialog.show();
	}

	/**
	 * Passes the stop flag, the result-file path and keepResults to ResultLogActivity. Its answer
	 * returns through onActivityResult under REQUEST_RESULT_LOG.
	 */
	private void startResultLog(boolean paramBoolean)
	{
		if (Global.debug) Log.d(ScanActivity.TAG, BuildInfo.unmask(""));

		Intent intent = new Intent(this, ResultLogActivity.class);
		intent.putExtra(BannerItem.decode(""), paramBoolean);
		intent.putExtra(BuildInfo.unmask(""), this.filePath);
		intent.putExtra(BannerItem.decode(""), this.keepResults);

		startActivityForResult(intent, ScanActivity.REQUEST_RESULT_LOG);
	}

	/**
	 * The engine-loaded check comes before the updater is built, and the views are bound before
	 * refreshLabels uses them. After the options are read, the method either goes straight to
	 * results for a detection passed in the intent, refuses a second concurrent scan, or starts
	 * the worker thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Uses the system-wide configuration, not this activity's own. An orientation that is
		// neither portrait nor landscape sets no layout, so the findViewById calls below return
		// null.
		int orientation = Resources.getSystem().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT)	//세로모드
			setContentView(
				this.getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)	//가로모드
			setContentView(
				this.getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));

		// Created once per process; later screens reuse the static instance.
		if(dbManager == null)
			dbManager = DBManager.getInstance(getApplicationContext(), BannerItem.decode(""), null, 1);

		// Clears the detection table so this screen reports only what the current run finds.
		dbManager.deleteVList();
		CommonUtil.isRunFgOrBg = true;

		Intent intent = getIntent();
		// One intent flag sets both the static SmartMedic.enabled and the local field.
		SmartMedic.enabled = smartMedicEnabled = intent.getBooleanExtra(BuildInfo.unmask(""), true);

		// Init errors are only printed. The loaded check below decides whether the screen goes on.
		try {
			SmartMedic.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without the native library, the screen finishes at once with result 1000 and no views
		// are bound.
		if (!SmartMedicJni.loaded) {
			setResult(1000);
			finish();
			return;
		}

		if (Global.debug) {
			showScreenInfo();
		}

		updater = new SmartMedicUpdaterImpl(ScanActivity.this);

		// The button starts disabled and silent. Handler cases 0, 1 and 3 enable it once progress
		// arrives. A click only opens the stop dialog, and only during a scan.
		scanButton = ((Button) this.findViewById(
			this.getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));
			scanButton.setEnabled(false);
			scanButton.setFocusable(false);
			scanButton.setClickable(false);
			scanButton.setSoundEffectsEnabled(false);
			scanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if ((ScanActivity.this.scanInProgress) && (!ScanActivity.this.stopDialogShown)) {
					ScanActivity.this.showStopDialog();
				}

			}
		});



		titleView = ((TextView)findViewById(
			getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));

			countView = ((TextView)findViewById(
				getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));
				summaryView = ((TextView)findViewById(
					getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));
					percentView = ((TextView)findViewById(
						getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));

					// Each option comes from an intent extra, with the given default when the
					// extra is missing. The string extras stay null when absent.
					verboseLog = intent.getBooleanExtra(BannerItem.decode(""), false);	
					runRootCheck = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					notifyEngineResult = intent.getBooleanExtra(BannerItem.decode(""), true);
					notifyPatternResult = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					rootCheckEnabled = intent.getBooleanExtra(BannerItem.decode(""), true);
					suFileCheckFlag = intent.getIntExtra(BuildInfo.unmask(""), 0);
					stopRequested = intent.getBooleanExtra(BannerItem.decode(""), false);
					silentMode = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					resetOptions = intent.getBooleanExtra(BannerItem.decode(""), false);
					extraEnabled = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					checkRootingFlag = intent.getBooleanExtra(BannerItem.decode(""), false);
					scanRootingOnly = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					scanSystem = intent.getBooleanExtra(BannerItem.decode(""), false);
					scanMalware = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					this.filePath = intent.getStringExtra(BannerItem.decode(""));
					keepResults = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					scanEnabled = intent.getBooleanExtra(BannerItem.decode(""), true);
					showRootingApp = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					toastEnabled = intent.getBooleanExtra(BannerItem.decode(""), true);
					warningEnabled = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					this.dualEngine = intent.getBooleanExtra(BannerItem.decode(""), false);
					waitForProgress = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					showCountdown = intent.getBooleanExtra(BannerItem.decode(""), true);
					pendingCopy = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					copyPath = intent.getStringExtra(BannerItem.decode(""));
					copyOption = intent.getBooleanExtra(BuildInfo.unmask(""), false);
					launchTag = intent.getStringExtra(BannerItem.decode(""));
					continueScan = intent.getBooleanExtra(BuildInfo.unmask(""), true);
					labelText = intent.getStringExtra(BannerItem.decode(""));
					scanMode = intent.getIntExtra(BuildInfo.unmask(""), 1);
					engineMode = intent.getIntExtra(BannerItem.decode(""), 1);
					rootingDelay = intent.getIntExtra(BuildInfo.unmask(""), 0);
					useDefaultSign = intent.getBooleanExtra(BannerItem.decode(""), false);

			String stringExtra = intent.getStringExtra(BuildInfo.unmask(""));
			selectorExtra = stringExtra;

			if (stringExtra != null)
				updater.setConfig(stringExtra);

			Context context = this.getApplicationContext();

			// A marker file in the app's library directory turns off the dual engine and pattern
			// notifications for this launch, overriding the intent.
			File localFile = new File(new StringBuilder().insert(0, CommonUtil.getLibraryDir(context)).append(BannerItem.decode("")).toString());

			if (localFile.exists()) {
				this.dualEngine = false;
				notifyPatternResult = false;
			}

			boolean dual = this.dualEngine;

			// For a dual-engine launch with continueScan, the countdown wait is turned off, so
			// case 0 never opens the countdown dialog in that mode.
			if (dual && waitForProgress && continueScan) {
				continueScan = true;
				waitForProgress = false;
			}

			// This class only ever sets the global flag and never clears it, so it stays on for
			// later screens in the same process.
			if (dual) {
				Global.bDualEngine = true;
			}

			hideScanButton = intent.getBooleanExtra(BuildInfo.unmask(""), false);
			Global.bShowToast = toastEnabled;
			Global.bShowWarning = warningEnabled;

			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(runRootCheck).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(notifyEngineResult).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(notifyPatternResult).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(rootCheckEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(suFileCheckFlag).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(stopRequested).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(silentMode).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(resetOptions).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(extraEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(checkRootingFlag).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(keepResults).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(scanEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(showRootingApp).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(toastEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(warningEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(pendingCopy).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(copyPath).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.unmask("")).append(smartMedicEnabled).toString());

			// A null filePath becomes an empty string before it is passed on to CommonUtil and
			// ResultLogActivity.
			if ((this.filePath == null) || (this.filePath.equals(""))) {
				this.filePath = "";
			}

			if (hideScanButton) {
				scanButton.setVisibility(View.GONE);
			}

			// When root checking is on and no mode was chosen, the system-warning mode is the
			// default.
			if ((rootCheckEnabled) && (!scanRootingOnly) && (!scanSystem) && (!scanMalware)) {
				scanSystem = true;
			}

			refreshLabels();

			if (resetOptions) {
				scanOptions = "";
			} else {
				scanOptions = "";
			}

			extraPackageName = intent.getStringExtra(BannerItem.decode(""));
			extraDetectionName = intent.getStringExtra(BuildInfo.unmask(""));

			// A detection passed in the intent is stored and the result path (97) runs directly,
			// with no scan. The early return also skips binding the progress wheel, which case 97
			// does not use.
			if ((extraDetectionName != null) && (!"".equals(extraDetectionName))) {		//패키지명을 파라미터로 받을경우
				if (!dbManager.checkVList(extraPackageName)) {
					dbManager.insertVList("", extraPackageName, extraDetectionName, BannerItem.decode(""));
				}

				messageHandler.sendEmptyMessage(97);
				return;
			}

			progressWheel = ((ProgressWheel)findViewById(
				this.getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
				progressWheel.setText(
					BuildInfo.unmask(""));
				
			// These CommonUtil flags mark another scan screen as running. This screen then shows a
			// toast and finishes with result 1000 instead of starting a second scan.
			if ((CommonUtil.isRunFromScanActivity) || (CommonUtil.isRunFromBackgroundScanActivity)) {
				Toast.makeText(ScanActivity.this,
					ScanActivity.this.getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))),
					Toast.LENGTH_SHORT).show();

				setResult(1000);

				ScanActivity.this.finish();
			} else {
				// Background work starts here. The blocking methods startScan and performChecks
				// need a thread other than the main one.
				new ScanWorkerThread(ScanActivity.this).start();
			}

	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before the window goes away. The shared database is closed,
		// but the static reference is kept.
		if (this.stopDialog != null) {
			this.stopDialog.dismiss();
		}

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		if (this.countdownDialog != null) {
			this.countdownDialog.dismiss();
		}

		if (ScanActivity.dbManager != null) {
			ScanActivity.dbManager.closeDatabase();
		}

		super.onDestroy();
	}

	/**
	 * Debug aid: logs the display size in pixels and shows it in a toast; a duration of 0 is
	 * Toast.LENGTH_SHORT.
	 */
	void showScreenInfo() {
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if (Global.debug) Log.d(BuildInfo.unmask(""), new StringBuilder().insert(0, BannerItem.decode("")).append(width).append(BuildInfo.unmask("")).append(height).toString());

		if (Global.debug) Toast.makeText(getBaseContext(), new StringBuilder().insert(0, BannerItem.decode("")).append(width).append(BuildInfo.unmask("")).append(height).toString(), 0).show();
	}

	@Override
	protected void onPause() {
		if (Global.debug) Log.d("", BuildInfo.unmask(""));

		super.onPause();
		// Passing 0 for both animations removes the transition when the screen leaves the
		// foreground.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onRestart() {
		if (Global.debug) Log.d("", BannerItem.decode(""));

		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (Global.debug) Log.d("", BuildInfo.unmask(""));

		super.onResume();
	}

	@Override
	protected void onStart() {
		if (Global.debug) Log.d("", BannerItem.decode(""));

		super.onStart();
	}

	@Override
	protected void onStop() {
		if (Global.debug) Log.d(TAG, BuildInfo.unmask(""));

		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		if (Global.debug) Log.d(TAG, BuildInfo.unmask(""));
	}

	/**
	 * Runs the update steps while holding CommonUtil.checkRootLock, so only one thread at a time
	 * runs through the update steps guarded by that lock. Messages 10 and 11 create and dismiss
	 * the progress dialog around each step. The updater is given messageHandler, so anything it
	 * posts reaches the same handler.
	 */
	final void performChecks() {
		CommonUtil.checkRootLock.lock();

		VLog.log(TAG, BannerItem.decode(""));

		if (runRootCheck && autoRun) {
			// Message 10 only creates the horizontal progress dialog; it first becomes visible
			// when a message carrying a progress Bundle arrives.
			messageHandler.sendEmptyMessage(10);
		}

		updater.setHandler(messageHandler);

		// The dual-engine update is wrapped in 10 and 11 on its own, whatever runRootCheck and
		// autoRun are.
		if (dualEngine) {
			messageHandler.sendEmptyMessage(10);
			updater.updateDualEngine();
			messageHandler.sendEmptyMessage(11);
		}

		// A NetworkNotAvailableException is printed and the flow goes on; message 11 still
		// dismisses the dialog.
		if (checkNetwork) {
			try {
				updater.checkUpdate();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}

			messageHandler.sendEmptyMessage(11);
		}

		if (checkEngine) {
			try {
				updater.downloadUpdate();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}

			messageHandler.sendEmptyMessage(11);
		}

		if (runRootCheck && autoRun) {
			messageHandler.sendEmptyMessage(11);
		}

		// Without autoRun, the update result is compared with two constants: 13 shows the
		// latest-pattern toast when notifyEngineResult is set, and 9 shows the latest-engine toast
		// when notifyPatternResult is set. Any exception here is printed, so the unlock below is
		// still reached.
		try {
			if ((!autoRun) && (runRootCheck) && (notifyEngineResult) &&
					(!Util.getUpdateResult().equals(BuildInfo.unmask("")))) {
				messageHandler.sendEmptyMessage(13);
			}

			if ((!autoRun) && (runRootCheck) && (notifyPatternResult) &&
					(!Util.getUpdateResult().equals(BannerItem.decode("")))) {
				messageHandler.sendEmptyMessage(9);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		CommonUtil.checkRootLock.unlock();

		VLog.log(TAG, BuildInfo.unmask(""));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			setContentView(
				this.getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			setContentView(
				this.getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));

		if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BannerItem.decode("")).append(hideScanButton).toString());

		this.titleView = ((TextView)findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		this.countView = ((TextView)findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		this.summaryView = ((TextView)findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		this.percentView = ((TextView)findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));

		this.scanButton = ((Button)findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		this.scanButton.setEnabled(false);
		this.scanButton.setFocusable(false);
		this.scanButton.setClickable(false);
		this.scanButton.setSoundEffectsEnabled(false);
		this.scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ((ScanActivity.this.scanInProgress) && (!ScanActivity.this.stopDialogShown)) {
					ScanActivity.this.showStopDialog();
				}
			}
		});

		if (this.hideScanButton) {
			this.scanButton.setVisibility(View.GONE);
		}
	}




	/**
	 * Sets the starting texts of the three labels from string resources, before any progress
	 * message arrives.
	 */
	private void refreshLabels() {
		titleView.setText(getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		countView.setText(getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		summaryView.setText(getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
	}

	/**
	 * Takes the type first and the name second, and passes them to getIdentifier in the order
	 * name, type, package. A missing resource yields 0, and getString(0) or setContentView(0) then
	 * throws Resources.NotFoundException.
	 */
	public int getResourceId(String type, String name)
	{
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * Reads a classpath resource relative to paramClass, with a fixed prefix before the given
	 * name, and wraps the stream in a BitmapDrawable.
	 */
	public static Drawable loadDrawable(Class paramClass, String paramString) {
		InputStream localInputStream = paramClass.getResourceAsStream(new StringBuilder().insert(0, BannerItem.decode("")).append(paramString).toString());
		return new BitmapDrawable(localInputStream);
	}

	/**
	 * Mutates and returns the same map. It reads the package name from the map, then adds the APK
	 * path, the file size read through the file channel, and the app label. Any failure, such as a
	 * package that is not installed or an unreadable file, is printed and skips the remaining
	 * puts. Example: if opening the APK fails, the path is set but size and label are missing.
	 */
	Map fillAppInfo(Map paramMap) {
		String str1 = (String)paramMap.get(BannerItem.decode(""));

		try {
			ApplicationInfo appinfo = getPackageManager().getPackageInfo(str1, 0).applicationInfo;

			paramMap.put(BuildInfo.unmask(""), appinfo.sourceDir);
			try (FileInputStream stream = new FileInputStream(appinfo.sourceDir)) {
				paramMap.put(BannerItem.decode(""), String.valueOf(stream.getChannel().size()));
			}
			paramMap.put(BuildInfo.unmask(""), appinfo.loadLabel(getPackageManager()).toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return paramMap;
	}

	/**
	 * Created on the main thread, so every case runs there; it is the only place where worker
	 * results touch views and dialogs. A non-null msg.obj must be a Bundle, and it is treated only
	 * as progress. Result codes set before finish: 1000 for normal, empty or countdown ends, 1100,
	 * 1200 for rooting exits, 1210 and 1220 for the two rooting warnings, 1230 for a user stop
	 * with no detections, 1240 for an environment failure, and 1250 for a restricted device.
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			AlertDialog dialog;
			String message;

			Bundle localBundle = (Bundle)msg.obj;
			String str1 = "";
			if (localBundle != null) {
				if (localBundle.containsKey(StringSelector.decode(
						""))) {
					int i = localBundle.getInt(StringSelector.decode(""));

					// The dialog from message 10 is first shown here, on the first progress value,
					// and its value is updated on later ones. Any Bundle returns before the
					// switch, with or without the key.
					if ((!ScanActivity.this.isFinishing()) && (ScanActivity.this.progressDialog != null)) {
						if (!ScanActivity.this.progressDialog.isShowing()) {
							ScanActivity.this.progressDialog.show();
						}

						ScanActivity.this.progressDialog.setProgress(i);
					}

				}

				return;
			}

			
			switch (msg.what) {
			// Full redraw, posted by onAppScanned and by one onScanStart branch. It also runs the
			// one-time countdown check.
			case 0:
				if(!hideScanButton){
				scanButton.setEnabled(true);
				scanButton.setFocusable(true);
				scanButton.setClickable(true);
				scanButton.setSoundEffectsEnabled(true);
				}

				progressMaxTerm();

				// Names up to 28 characters are shown whole. Longer ones keep the first 10 and the
				// last 15 characters around a separator. Example: a 40-character name shows
				// characters 0 to 9, the separator, then characters 25 to 39.
				if (ScanActivity.this.lastScannedName != null) {
					if (ScanActivity.this.lastScannedName.length() <= 28) {
						str1 = ScanActivity.this.lastScannedName;
					} else if (ScanActivity.this.lastScannedName.length() >= 15) {
						str1 = new StringBuilder().insert(0, ScanActivity.this.lastScannedName.substring(0, 10))
							.append(StringSelector.decode(""))
							.append(ScanActivity.this.lastScannedName.substring(ScanActivity.this.lastScannedName.length() - 15))
							.toString();
					} else {
						str1 = ScanActivity.this.lastScannedName;
					}
				}

				titleView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).append(str1).toString());

				countView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).append(scannedCount).toString());

				percentView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.append(updater.getEngineVersion()).toString());
	
				if (!ScanActivity.this.dualEngine) {
					summaryView.setText(new StringBuilder()
						.insert(0, getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).append(rootingCount).toString());
				} else {
					summaryView.setText(new StringBuilder()
						.insert(0, getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).append(rootingCount)
						.append(StringSelector.decode("")).append(markedCount).append(StringSelector.decode("")).toString());
				}

				// The three version strings are cached once: each is filled only while it is
				// empty, and a null one stays null.
				if ((ScanActivity.this.summaryText != null) && (ScanActivity.this.summaryText.length() == 0)) {
					ScanActivity.this.summaryText = updater.getEngineVersion();
				}

				if ((ScanActivity.this.statusText != null) && (ScanActivity.this.statusText.length() == 0)) {
					ScanActivity.this.statusText = updater.getPatternVersion();
				}

				if ((ScanActivity.this.dualEngine) && (ScanActivity.this.itemsText != null) && (ScanActivity.this.itemsText.length() == 0)) {
					ScanActivity.this.itemsText = updater.getSecondEngineVersion();
				}

				int elapsed = (int)((System.currentTimeMillis() - ScanActivity.this.startTime) / 1000L);

				// Integer percent. totalCount must be non-zero here, because an integer division
				// by zero throws ArithmeticException. Example: 45 of 120 scanned gives 4500 / 120
				// = 37.
				int percent = ScanActivity.this.scannedCount * 100 / ScanActivity.this.totalCount;

				// 검사가 90% 미만인 채로 3초가 지나면 카운트다운 창을 한 번 띄움
				if ((!ScanActivity.this.waitForProgress) || (ScanActivity.this.countdownShown) || (elapsed <= 3) || (percent >= 90))
					break;

				// With showCountdown off, no dialog opens; countdownFinished is set and no timer
				// runs. The dialog is non-modal and not dimmed, so the screen behind it stays
				// usable. The message 100 sent one second later starts its timer.
				if (ScanActivity.this.showCountdown) {
					countdownDialog = new Dialog(ScanActivity.this);
					countdownDialog.setContentView(getResourceId(StringSelector.decode(""), StringSelector.decode("")));
					countdownDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					countdownDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
					countdownShown = true;

					if (!ScanActivity.this.isFinishing()) {
						countdownDialog.show();
					}

					countdownView = ((TextView)ScanActivity.this.countdownDialog.findViewById(getResourceId(StringSelector.decode(""), StringSelector.decode(""))));
					ScanActivity.this.messageHandler.sendEmptyMessageDelayed(100, 1000L);
					dialogButton = ((Button)ScanActivity.this.countdownDialog.findViewById(getResourceId(StringSelector.decode(""), StringSelector.decode(""))));

					dialogButton.setEnabled(true);
					dialogButton.setFocusable(true);
					dialogButton.setClickable(true);
					dialogButton.setSoundEffectsEnabled(true);
					// The button stops the timer and drops the dialog. Case 100 then breaks on
					// countdownFinished before it can finish the screen.
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ScanActivity.this.countdownFinished = true;
							ScanActivity.this.countdownDialog.dismiss();
							ScanActivity.this.countdownDialog = null;
						}
					});
				} else {
					countdownFinished = true;
				}

				break;

			// Lighter redraw, posted by onAppScored and by the other onScanStart branch. It uses
			// the same name shortening, but takes its label prefixes from decoded strings instead
			// of resources and runs no countdown check. It enables the button even when
			// hideScanButton is set; in that case the button is already GONE.
			case 1:
				scanButton.setEnabled(true);
				scanButton.setFocusable(true);
				scanButton.setClickable(true);
				scanButton.setSoundEffectsEnabled(true);

				progressMaxTerm();

				if (ScanActivity.this.lastScannedName != null) {
					if (ScanActivity.this.lastScannedName.length() <= 28) {
						str1 = ScanActivity.this.lastScannedName;
					} else if (ScanActivity.this.lastScannedName.length() >= 15) {
						str1 = new StringBuilder().insert(0, ScanActivity.this.lastScannedName.substring(0, 10))
							.append(StringSelector.decode(""))
							.append(ScanActivity.this.lastScannedName.substring(ScanActivity.this.lastScannedName.length() - 15))
							.toString();
					} else {
						str1 = ScanActivity.this.lastScannedName;
					}
				}

				titleView.setText(new StringBuilder()
					.insert(0, StringSelector.decode("")).append(str1).toString());

				countView.setText(new StringBuilder()
					.insert(0, StringSelector.decode("")).append(scannedCount).toString());

				if (!ScanActivity.this.dualEngine) {
					summaryView.setText(new StringBuilder()
						.insert(0, StringSelector.decode("")).append(rootingCount).toString());
				} else {
					summaryView.setText(new StringBuilder()
						.insert(0, StringSelector.decode("")).append(rootingCount)
						.append(StringSelector.decode("")).append(markedCount).append(StringSelector.decode("")).toString());
				}

				percentView.setText(new StringBuilder()
					.insert(0, StringSelector.decode(""))
					.append(updater.getEngineVersion()).toString());

				break;

			case 2:
				break;

			case 3:
				scanButton.setEnabled(true);

				break;

			// Confirming sets stopRequested, which startScan reads when it decides whether to
			// start the engine.
			case 4:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(StringSelector.decode(""))
					.setMessage(StringSelector.decode(""))
					.setCancelable(false)
					.setPositiveButton(StringSelector.decode(""), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						dialogInterface.dismiss();
						ScanActivity.this.stopRequested = true;
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			// Sent by startScan when the engine is not requested and not silent. It ends the
			// screen with result 1000.
			case 5:
				Global.ToastMessage(getBaseContext(), Global.MVACCINE_CONFIG_NOT_SET);
				setResult(1000);
				ScanActivity.this.finish();

				break;

			case 9:
				Global.ToastMessage(getBaseContext(), Global.MVACCINE_LATEST_ENGINE);

				break;

			// Creates the horizontal dialog without showing it. The progress branch above shows
			// it, and case 11 dismisses it.
			case 10:
				progressDialog = new ProgressDialog(ScanActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(
						getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))));

				break;

			// Dismisses whichever progress dialog exists, unless none was created or the screen is
			// finishing.
			case 11:
				if ((progressDialog == null) || (isFinishing())) {
					break;
				}

				progressDialog.dismiss();

				break;

			// Unlike case 10, the spinner dialog is shown right away.
			case 12:
				progressDialog = new ProgressDialog(ScanActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(
						getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))));

				if ((!isFinishing()) && (progressDialog != null)) {
					progressDialog.show();
				}

				break;

			case 13:
				Global.ToastMessage(getBaseContext(), Global.MVACCINE_LATEST_PATTERN);

				break;

			case 14:
				Global.ToastMessage(getBaseContext(), Global.MVACCINE_NETWORK_FAIL);

				break;

			case 15:
				Global.ToastMessage(getBaseContext(), Global.MVACCINE_CHECK_RT);

				break;

			// Posted after a confirmed stop. The detection list is refreshed from the database: an
			// empty list finishes with 1230, otherwise the result log opens with userStopped set.
			case 16:
				PackageManager packageManager = getApplicationContext().getPackageManager();
				resultList = dbManager.renewalVList(packageManager, dbManager.getVList());

				if ((resultList == null) || (resultList.size() < 1)) {
					ScanActivity.this.setResult(1230);
					ScanActivity.this.finish();
				} else {
					startResultLog(ScanActivity.this.userStopped);
				}

				break;

			case 92:
				message = getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")));

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1240);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			// With showRootingApp on, the resolved app name is put before the message. With it
			// off, the plain message is shown.
			case 93:
				if (ScanActivity.this.showRootingApp) {
					message = new StringBuilder().insert(0, ScanActivity.this.rootingAppName)
						.append(StringSelector.decode(""))
						.append(getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).toString();
				} else {
					message = getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")));
				}

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1200);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 94:
				message = getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")));

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1200);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			// The only button continues the scan: it records result 1220 and releases startScan's
			// wait without finishing the screen.
			case 95:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1220);
						ScanActivity.this.scanFinished = true;
					}
				}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			// Both buttons record 1210. The positive one ends the screen; the negative one
			// releases startScan's wait so the scan goes on.
			case 96:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1210);
						ScanActivity.this.finish();
					}
				}).setNegativeButton(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						ScanActivity.this.setResult(1210);
						ScanActivity.this.scanFinished = true;
					}
				}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null))
					dialog.show();

				break;

			// Normal end of a scan, also used for a detection passed in the intent. When
			// pendingCopy is set and copyPath is non-empty, a PackageScanThread gets the refreshed
			// detection list. The list is then refreshed again into resultList: an empty list
			// finishes with 1000, otherwise the result log opens.
			case 97:
				if ((pendingCopy) && (copyPath != null) && (!copyPath.equalsIgnoreCase(""))) {
					ArrayList detectedApps = ScanActivity.dbManager.renewalVList(getPackageManager(), ScanActivity.dbManager.getVList());
					new PackageScanThread(getApplicationContext(), copyPath, detectedApps).start();
				}

				PackageManager localPackageManager = getApplicationContext().getPackageManager();
				resultList = ScanActivity.dbManager.renewalVList(localPackageManager, ScanActivity.dbManager.getVList());

				VLog.log(ScanActivity.TAG, new StringBuilder().insert(0, StringSelector.decode("")).append(resultList.size()).toString());

				if ((resultList == null) || (resultList.size() < 1)) {
					setResult(1000);
					finish();
				} else {
					startResultLog(userStopped);
				}

				break;

			case 98:
				dialog = new AlertDialog.Builder(
					ScanActivity.this).setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).setMessage(
					getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).setCancelable(false).setPositiveButton(StringSelector.decode(""), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
							ScanActivity.this.setResult(1200);
							ScanActivity.this.finish();
						}
					}).create();

				if ((!isFinishing()) && (dialog != null))
					dialog.show();

				break;

			case 99:
				setResult(1100);
				finish();

				break;

			// Countdown tick. Ticks 1, 2 and 3 show 2, 1 and 0 and reschedule; tick 4 finishes
			// with result 1000, about four seconds after the dialog appeared, unless the button
			// set countdownFinished first. If the dialog or its text view is missing, the timer
			// stops without finishing.
			case 100:
				countdownTicks += 1;

				if (countdownFinished)
					break;

				if (countdownTicks > 3) {
					setResult(1000);
					ScanActivity.this.finish();

					break;
				}

				if ((countdownDialog == null) || (countdownView == null)) {
					break;
				}

				countdownView.setText(new StringBuilder().insert(0, 3 - countdownTicks)
					.append(ScanActivity.this.getResources().getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")))).toString());

				messageHandler.sendEmptyMessageDelayed(100, 1000L);
				break;

			// Posted by startScan for a restricted or monitored device. Its only button ends the
			// screen with 1250.
			case 200:
				message = getString(getResourceId(StringSelector.decode(""), StringSelector.decode("")));

				dialog = new AlertDialog.Builder(
					ScanActivity.this).setTitle(getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))))
					.setMessage(message).setCancelable(false).setPositiveButton(
					getString(getResourceId(StringSelector.decode(""), StringSelector.decode(""))), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
							ScanActivity.this.setResult(1250);
							ScanActivity.this.finish();
						}
					}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			// Unknown codes are ignored.
			default:
				return;
			}
		}
	};


	/**
	 * Looks the wheel up on every call, so it follows layout swaps in onConfigurationChanged. It
	 * uses float division: 45 of 120 scanned gives an angle of 135.0 and the text 37. With
	 * totalCount 0 the division does not throw; it yields NaN or infinity, unlike the integer
	 * percent in case 0.
	 */
	public void progressMaxTerm()
	{
		progressWheel = ((ProgressWheel)findViewById(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))));

		float angle = (float)scannedCount / totalCount * 360.0F;
		int progress = (int)((float)scannedCount / totalCount * 100.0F);


		if (Global.debug) {
			Log.d(TAG, progress + BannerItem.decode(""));
			Log.d(TAG, (float)scannedCount + BuildInfo.unmask(""));
			Log.d(TAG, (float)totalCount + BannerItem.decode(""));
		}

		progressWheel.setProgress(angle);
		progressWheel.setText(progress + BuildInfo.unmask(""));
	}
}
