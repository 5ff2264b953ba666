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
	public static final int REQUEST_RESULT_LOG = 777;

	static String TAG = "";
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

	private boolean scanRootingOnly = false;
	private boolean scanSystem = false;
	private boolean scanMalware = false;
	private boolean verboseLog;
	private boolean resetOptions;
	private boolean rootCheckEnabled;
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

	private boolean runRootCheck;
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
	private String selectorExtra = "";
	private String filePath;
	ProgressWheel progressWheel;

	boolean waitForProgress = false;
	private boolean showCountdown;
	private boolean pendingCopy = false;
	private boolean silentMode;
	private String copyPath = "";
	private boolean stopRequested;
	boolean continueScan = false;
	boolean copyOption = false;
	String launchTag = "";

	boolean countdownShown = false;
	Dialog countdownDialog = null;
	private TextView countdownView = null;
	int countdownTicks = 0;
	boolean countdownFinished = false;
	private Button dialogButton = null;

	private boolean scanInProgress = false;
	private boolean rootCheckDone;
	boolean hideScanButton = false;

	private int rootingCount;
	private int markedCount;
	private int totalCount;
	private int scannedCount;
	private ArrayList resultList;
	String summaryText = "";
	String statusText = "";
	String rootingAppName = "";
	private String itemsText = "";
	private long startTime;
	private Map extraPackageNames;
	private boolean userStopped = false;
	private boolean stopDialogShown = false;
	private boolean stopPending = false;
	private String lastScannedName;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(resultCode).toString());

		if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(requestCode).toString());

		switch (requestCode) {

			case ScanActivity.REQUEST_RESULT_LOG:

				ScanActivity.this.setResult(resultCode);

				ScanActivity.this.finish();

				break;

			default:
				break;

		}

	}

	final void startScan() {
		scanner = new SmartMedicScannerImpl(ScanActivity.this);		//엔진스캐너 생성

		if (Build.VERSION.SDK_INT >= 19 && this.useDefaultSign) {
			if (ManagerController.isRestricted(ScanActivity.this)) {
				VLog.log(ScanActivity.TAG, BannerItem.textOf(""));
				ScanActivity.this.messageHandler.sendEmptyMessage(200);

				return;
			} else {
				if (ManagerController.isMonitored(ScanActivity.this)) {
					VLog.log(ScanActivity.TAG,
							BuildInfo.decodeText(""));

					ScanActivity.this.messageHandler.sendEmptyMessage(200);

					return;
				}

			}

		}

		scanner.setOnScanListener(new OnScanListener() {
			String currentName;

			@Override
			public void onScanFinish(String paramString) {
				if (Global.debug) Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(paramString).toString());

				if (Global.debug)
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(System.currentTimeMillis()).toString());

				ScanActivity.this.scanInProgress = false;
				VLog.log(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(ScanActivity.this.userStopped).append(BannerItem.textOf("")).append(this.currentName).toString());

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
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(paramString)
								.append(BannerItem.textOf("")).append(paramInt)
								.append(BannerItem.textOf("")).toString());

				ScanActivity.this.scanInProgress = true;
				ScanActivity.this.userStopped = false;
				this.currentName = paramString;
				ScanActivity.this.totalCount = paramInt;
				ScanActivity.this.scannedCount = 0;
				ScanActivity.this.rootingCount = 0;
				ScanActivity.this.markedCount = 0;
				ScanActivity.this.lastScannedName = null;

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

			if (score > 41.0F) {
				ScanActivity.this.rootingCount += 1;

				if (ScanActivity.this.extraPackageNames == null || !ScanActivity.this.extraPackageNames.containsKey(paramString)) {
					Map localMap = new HashMap<>();

					localMap.put(BannerItem.textOf(""), "");
					localMap.put(BannerItem.textOf(""), paramString);
					localMap.put(BannerItem.textOf(""), String.valueOf(score));
					localMap.put(BannerItem.textOf(""), BannerItem.textOf(""));
					ScanActivity.this.fillAppInfo(localMap);

					ScanActivity.this.resultList.add(localMap);
					CommonUtil.localMapWritetoFile(ScanActivity.this.getApplicationContext(), ScanActivity.this.resultList, ScanActivity.this.filePath, false);

				}
			}

			ScanActivity.this.messageHandler.sendEmptyMessage(1);
			}

			@Override
			public void onAppScanned(String paramString1, String paramString2) {
				if (Global.debug) {
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(paramString1)
								.append(BannerItem.textOf("")).append(paramString2)
								.append(BannerItem.textOf("")).toString());
				}

				ScanActivity.this.lastScannedName = paramString1;
				ScanActivity.this.scannedCount += 1;

				if (paramString1 != null || paramString2 != null) {
					if (paramString2.length() > 0) {
						ScanActivity.this.rootingCount += 1;

						if (paramString2.contains(BannerItem.textOf(""))) {
							ScanActivity.this.markedCount += 1;

							paramString2 = paramString2.replace(BannerItem.textOf(""), "");
						}

						if (!ScanActivity.dbManager.checkVList(paramString1)) {
							ScanActivity.dbManager.insertVList("", paramString1, paramString2, BannerItem.textOf(""));
						}

						if (ScanActivity.this.extraPackageNames == null) {
							ScanActivity.this.extraPackageNames = new HashMap<>();
						}

						ScanActivity.this.extraPackageNames.put(paramString1, paramString1);

					} 
				}

				ScanActivity.this.messageHandler.sendEmptyMessage(0);
			}


			@Override
			public void onScanStopped(boolean paramBoolean) {
				ScanActivity.this.messageHandler.sendEmptyMessage(2);
			}
		});

		scanner.setScanMode(this.scanOptions);

		VLog.log(TAG, BannerItem.textOf(""));

		if (!Util.checkEnvironment(this.getApplicationContext(), true)) {
			messageHandler.sendEmptyMessage(92);
			return;
		}

		if (rootCheckEnabled && (scanRootingOnly || scanSystem || scanMalware)) {
			if (checkRootingFlag) {
				messageHandler.sendEmptyMessage(15);
			}

			String[] paths = new String[2];

			SmartMedicJni.checkSUFile = suFileCheckFlag;
			SmartMedicJni.rooting_DelayExit = rootingDelay;

			String rooting;
			rooting = scanner.checkRooting(scanEnabled, paths);

			if (!Global.checkRootProcess && BuildInfo.decodeText("").equals(rooting)) {
				rooting = BannerItem.textOf("");
			}

			if (BuildInfo.decodeText("").equals(rooting)) {
				this.rootingAppName = paths[0];

				if (Global.debug) {
					Log.d(ScanActivity.TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(paths[0]).toString());
				}

				String appName = this.rootingAppName;

				if (appName != null && !appName.equals("")) {
					if ((this.rootingAppName = CommonUtil.findRootingAppName(this, appName)) == null) {
						rooting = BuildInfo.decodeText("");
					}
				} else {
					this.rootingAppName = "";
				}
			}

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

		// 루팅 경고창에서 계속 진행을 선택할 때까지 대기
		while (!scanFinished) try {
			Thread.sleep(1000);
		} catch (Exception localException) {

		}

		VLog.log(TAG, BannerItem.textOf(""));

		if (!this.stopRequested && !this.silentMode) {
			messageHandler.sendEmptyMessage(5);
		}

		this.startTime = System.currentTimeMillis();

		if (Global.debug)
			Log.d(BuildInfo.decodeText(""), new StringBuilder().insert(0, BannerItem.textOf("")).append(this.startTime).toString());

		if (stopRequested) {
			if (dualEngine) {
				scanner.setEngineMode(engineMode);

				if (continueScan) {
					scanner.startDualScan();

					while ((scanner.isScanning()) || (stopPending)) {
						try
						{
							Thread.sleep(500);
						} catch (InterruptedException localInterruptedException) {
							localInterruptedException.printStackTrace();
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

		while (scanner.isScanning()) {
			try
			{ 
			Thread.sleep(500);
			} catch (InterruptedException localInterruptedException)

			{  
			localInterruptedException.printStackTrace();
			}
		}

		if (silentMode) {
			scanner.cleanup();
		}

	}

	private void showStopDialog() {
		stopDialogShown = true;
		stopPending = true;

		if (Global.debug) Log.d(TAG, BuildInfo.decodeText(""));

		if ((scanner != null) && (scanInProgress)) {
			if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(scanner).toString());

			if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(scanInProgress).toString());

			scanner.pause();
		}

		this.stopDialog = new AlertDialog.Builder(ScanActivity.this)	//검사중단 알림창
				.setTitle(getString(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))))
				.setMessage(getString(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))))
				.setCancelable(false)
				.setPositiveButton(getString(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								ScanActivity.this.stopDialog.dismiss();

								if (ScanActivity.this.scanner != null) {
									ScanActivity.this.scanner.stop();
								}

								ScanActivity.this.userStopped = true;
								ScanActivity.this.messageHandler.sendEmptyMessage(16);
							}
						})
						.setNegativeButton(getString(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))),	//중단취소
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface,
									int paramInt) {
								ScanActivity.this.stopDialog.dismiss();
								ScanActivity.this.stopDialogShown = false;
								ScanActivity.this.stopPending = false;
								new ScanStopThread(ScanActivity.this).start();
							}
						}).create();

		if ((!isFinishing()) && (this.stopDialog != null))
			this.stopDialog.show();
	}

	private void startResultLog(boolean paramBoolean)
	{
		if (Global.debug) Log.d(ScanActivity.TAG, BuildInfo.decodeText(""));

		Intent intent = new Intent(this, ResultLogActivity.class);
		intent.putExtra(BannerItem.textOf(""), paramBoolean);
		intent.putExtra(BuildInfo.decodeText(""), this.filePath);
		intent.putExtra(BannerItem.textOf(""), this.keepResults);

		startActivityForResult(intent, ScanActivity.REQUEST_RESULT_LOG);
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		int n = Resources.getSystem().getConfiguration().orientation;

		if (n == Configuration.ORIENTATION_PORTRAIT)	//세로모드
			setContentView(
				this.getResourceId(BannerItem.textOf(""), BuildInfo.decodeText("")));
		else if (n == Configuration.ORIENTATION_LANDSCAPE)	//가로모드
			setContentView(
				this.getResourceId(BannerItem.textOf(""), BuildInfo.decodeText("")));

		if(dbManager == null)
			dbManager = DBManager.getInstance(getApplicationContext(), BannerItem.textOf(""), null, 1);

		dbManager.deleteVList();
		CommonUtil.isRunFgOrBg = true;

		Intent intent = getIntent();
		SmartMedic.enabled = smartMedicEnabled = intent.getBooleanExtra(BuildInfo.decodeText(""), true);

		try {
			SmartMedic.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!SmartMedicJni.loaded) {
			setResult(1000);
			finish();
			return;
		}

		if (Global.debug) {
			showScreenInfo();
		}

		updater = new SmartMedicUpdaterImpl(ScanActivity.this);

		scanButton = ((Button) this.findViewById(
			this.getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));
			scanButton.setEnabled(false);
			scanButton.setFocusable(false);
			scanButton.setClickable(false);
			scanButton.setSoundEffectsEnabled(false);
			scanButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				if ((ScanActivity.this.scanInProgress) && (!ScanActivity.this.stopDialogShown)) {
					ScanActivity.this.showStopDialog();
				}

			}
		});



		titleView = ((TextView)findViewById(
			getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));

			countView = ((TextView)findViewById(
				getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));
				summaryView = ((TextView)findViewById(
					getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));
					percentView = ((TextView)findViewById(
						getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));

					verboseLog = intent.getBooleanExtra(BannerItem.textOf(""), false);	
					runRootCheck = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					notifyEngineResult = intent.getBooleanExtra(BannerItem.textOf(""), true);
					notifyPatternResult = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					rootCheckEnabled = intent.getBooleanExtra(BannerItem.textOf(""), true);
					suFileCheckFlag = intent.getIntExtra(BuildInfo.decodeText(""), 0);
					stopRequested = intent.getBooleanExtra(BannerItem.textOf(""), false);
					silentMode = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					resetOptions = intent.getBooleanExtra(BannerItem.textOf(""), false);
					extraEnabled = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					checkRootingFlag = intent.getBooleanExtra(BannerItem.textOf(""), false);
					scanRootingOnly = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					scanSystem = intent.getBooleanExtra(BannerItem.textOf(""), false);
					scanMalware = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					this.filePath = intent.getStringExtra(BannerItem.textOf(""));
					keepResults = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					scanEnabled = intent.getBooleanExtra(BannerItem.textOf(""), true);
					showRootingApp = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					toastEnabled = intent.getBooleanExtra(BannerItem.textOf(""), true);
					warningEnabled = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					this.dualEngine = intent.getBooleanExtra(BannerItem.textOf(""), false);
					waitForProgress = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					showCountdown = intent.getBooleanExtra(BannerItem.textOf(""), true);
					pendingCopy = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					copyPath = intent.getStringExtra(BannerItem.textOf(""));
					copyOption = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
					launchTag = intent.getStringExtra(BannerItem.textOf(""));
					continueScan = intent.getBooleanExtra(BuildInfo.decodeText(""), true);
					labelText = intent.getStringExtra(BannerItem.textOf(""));
					scanMode = intent.getIntExtra(BuildInfo.decodeText(""), 1);
					engineMode = intent.getIntExtra(BannerItem.textOf(""), 1);
					rootingDelay = intent.getIntExtra(BuildInfo.decodeText(""), 0);
					useDefaultSign = intent.getBooleanExtra(BannerItem.textOf(""), false);

			String stringExtra = intent.getStringExtra(BuildInfo.decodeText(""));
			selectorExtra = stringExtra;

			if (stringExtra != null)
				updater.setConfig(stringExtra);

			Context context = this.getApplicationContext();

			File localFile = new File(new StringBuilder().insert(0, CommonUtil.getLibraryDir(context)).append(BannerItem.textOf("")).toString());

			if (localFile.exists()) {
				this.dualEngine = false;
				notifyPatternResult = false;
			}

			boolean dual = this.dualEngine;

			if (dual && waitForProgress && continueScan) {
				continueScan = true;
				waitForProgress = false;
			}

			if (dual) {
				Global.bDualEngine = true;
			}

			hideScanButton = intent.getBooleanExtra(BuildInfo.decodeText(""), false);
			Global.bShowToast = toastEnabled;
			Global.bShowWarning = warningEnabled;

			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(runRootCheck).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(notifyEngineResult).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(notifyPatternResult).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(rootCheckEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(suFileCheckFlag).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(stopRequested).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(silentMode).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(resetOptions).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(extraEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(checkRootingFlag).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(keepResults).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(scanEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(showRootingApp).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(toastEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(warningEnabled).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(pendingCopy).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(copyPath).toString());
			VLog.log(TAG, new StringBuilder().insert(0, BuildInfo.decodeText("")).append(smartMedicEnabled).toString());

			if ((this.filePath == null) || (this.filePath.equals(""))) {
				this.filePath = "";
			}

			if (hideScanButton) {
				scanButton.setVisibility(8);
			}

			if ((rootCheckEnabled) && (!scanRootingOnly) && (!scanSystem) && (!scanMalware)) {
				scanSystem = true;
			}

			refreshLabels();

			if (resetOptions) {
				scanOptions = "";
			} else {
				scanOptions = "";
			}

			extraPackageName = intent.getStringExtra(BannerItem.textOf(""));
			extraDetectionName = intent.getStringExtra(BuildInfo.decodeText(""));

			if ((extraDetectionName != null) && (!"".equals(extraDetectionName))) {		//패키지명을 파라미터로 받을경우
				if (!dbManager.checkVList(extraPackageName)) {
					dbManager.insertVList("", extraPackageName, extraDetectionName, BannerItem.textOf(""));
				}

				messageHandler.sendEmptyMessage(97);
				return;
			}

			progressWheel = ((ProgressWheel)findViewById(
				this.getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
				progressWheel.setText(
					BuildInfo.decodeText(""));
				
			if ((CommonUtil.isRunFromScanActivity) || (CommonUtil.isRunFromBackgroundScanActivity)) {
				Toast.makeText(ScanActivity.this,
					ScanActivity.this.getString(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))),
					Toast.LENGTH_SHORT).show();

				setResult(1000);

				ScanActivity.this.finish();
			} else {
				new ScanWorkerThread(ScanActivity.this).start();
			}

	}

	@Override
	protected void onDestroy() {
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

	void showScreenInfo() {
		DisplayMetrics localDisplayMetrics = getBaseContext().getResources().getDisplayMetrics();

		int width = localDisplayMetrics.widthPixels;
		int height = localDisplayMetrics.heightPixels;

		if (Global.debug) Log.d(BuildInfo.decodeText(""), new StringBuilder().insert(0, BannerItem.textOf("")).append(width).append(BuildInfo.decodeText("")).append(height).toString());

		if (Global.debug) Toast.makeText(getBaseContext(), new StringBuilder().insert(0, BannerItem.textOf("")).append(width).append(BuildInfo.decodeText("")).append(height).toString(), 0).show();
	}

	@Override
	protected void onPause() {
		if (Global.debug) Log.d("", BuildInfo.decodeText(""));

		super.onPause();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onRestart() {
		if (Global.debug) Log.d("", BannerItem.textOf(""));

		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (Global.debug) Log.d("", BuildInfo.decodeText(""));

		super.onResume();
	}

	@Override
	protected void onStart() {
		if (Global.debug) Log.d("", BannerItem.textOf(""));

		super.onStart();
	}

	@Override
	protected void onStop() {
		if (Global.debug) Log.d(TAG, BuildInfo.decodeText(""));

		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		if (Global.debug) Log.d(TAG, BuildInfo.decodeText(""));
	}

	final void performChecks() {
		CommonUtil.checkRootLock.lock();

		VLog.log(TAG, BannerItem.textOf(""));

		if (runRootCheck && autoRun) {
			messageHandler.sendEmptyMessage(10);
		}

		updater.setHandler(messageHandler);

		if (dualEngine) {
			messageHandler.sendEmptyMessage(10);
			updater.updateDualEngine();
			messageHandler.sendEmptyMessage(11);
		}

		if (checkNetwork) {
			try {
				updater.checkUpdate();
			} catch (NetworkNotAvailableException localNetworkNotAvailableException1) {
				localNetworkNotAvailableException1.printStackTrace();
			}

			messageHandler.sendEmptyMessage(11);
		}

		if (checkEngine) {
			try {
				updater.downloadUpdate();
			} catch (NetworkNotAvailableException localNetworkNotAvailableException2) {
				localNetworkNotAvailableException2.printStackTrace();
			}

			messageHandler.sendEmptyMessage(11);
		}

		if (runRootCheck && autoRun) {
			messageHandler.sendEmptyMessage(11);
		}

		try {
			if ((!autoRun) && (runRootCheck) && (notifyEngineResult) &&
					(!Util.getUpdateResult().equals(BuildInfo.decodeText("")))) {
				messageHandler.sendEmptyMessage(13);
			}

			if ((!autoRun) && (runRootCheck) && (notifyPatternResult) &&
					(!Util.getUpdateResult().equals(BannerItem.textOf("")))) {
				messageHandler.sendEmptyMessage(9);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}

		CommonUtil.checkRootLock.unlock();

		VLog.log(TAG, BuildInfo.decodeText(""));
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);

		int n = paramConfiguration.orientation;

		if (n == Configuration.ORIENTATION_PORTRAIT)
			setContentView(
				this.getResourceId(BannerItem.textOf(""), BuildInfo.decodeText("")));
		else if (n == Configuration.ORIENTATION_LANDSCAPE)
			setContentView(
				this.getResourceId(BannerItem.textOf(""), BuildInfo.decodeText("")));

		if (Global.debug) Log.d(TAG, new StringBuilder().insert(0, BannerItem.textOf("")).append(hideScanButton).toString());

		this.titleView = ((TextView)findViewById(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
		this.countView = ((TextView)findViewById(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
		this.summaryView = ((TextView)findViewById(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
		this.percentView = ((TextView)findViewById(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));

		this.scanButton = ((Button)findViewById(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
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
			this.scanButton.setVisibility(8);
		}
	}




	private void refreshLabels() {
		titleView.setText(getString(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
		countView.setText(getString(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
		summaryView.setText(getString(getResourceId(BuildInfo.decodeText(""), BannerItem.textOf(""))));
	}

	public int getResourceId(String paramString1, String paramString2)
	{
		int resourceMode = getResources().getIdentifier(paramString2, paramString1, getPackageName());

		return resourceMode;
	}

	public static Drawable loadDrawable(Class paramClass, String paramString) {
		InputStream localInputStream = paramClass.getResourceAsStream(new StringBuilder().insert(0, BannerItem.textOf("")).append(paramString).toString());
		return new BitmapDrawable(localInputStream);
	}

	Map fillAppInfo(Map paramMap) {
		String str1 = (String)paramMap.get(BannerItem.textOf(""));

		try {
			ApplicationInfo appinfo = getPackageManager().getPackageInfo(str1, 0).applicationInfo;

			paramMap.put(BuildInfo.decodeText(""), appinfo.sourceDir);
			try (FileInputStream stream = new FileInputStream(appinfo.sourceDir)) {
				paramMap.put(BannerItem.textOf(""), String.valueOf(stream.getChannel().size()));
			}
			paramMap.put(BuildInfo.decodeText(""), appinfo.loadLabel(getPackageManager()).toString());
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}

		return paramMap;
	}

	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message paramMessage) {

			AlertDialog dialog;
			String message;

			Bundle localBundle = (Bundle)paramMessage.obj;
			String str1 = "";
			if (localBundle != null) {
				if (localBundle.containsKey(StringSelector.resolveText(
						""))) {
					int i = localBundle.getInt(StringSelector.resolveText(""));

					if ((!ScanActivity.this.isFinishing()) && (ScanActivity.this.progressDialog != null)) {
						if (!ScanActivity.this.progressDialog.isShowing()) {
							ScanActivity.this.progressDialog.show();
						}

						ScanActivity.this.progressDialog.setProgress(i);
					}

				}

				return;
			}

			
			switch (paramMessage.what) {
			case 0:
				if(!hideScanButton){
				scanButton.setEnabled(true);
				scanButton.setFocusable(true);
				scanButton.setClickable(true);
				scanButton.setSoundEffectsEnabled(true);
				}

				progressMaxTerm();

				if (ScanActivity.this.lastScannedName != null) {
					if (ScanActivity.this.lastScannedName.length() <= 28) {
						str1 = ScanActivity.this.lastScannedName;
					} else if (ScanActivity.this.lastScannedName.length() >= 15) {
						str1 = new StringBuilder().insert(0, ScanActivity.this.lastScannedName.substring(0, 10))
							.append(StringSelector.resolveText(""))
							.append(ScanActivity.this.lastScannedName.substring(ScanActivity.this.lastScannedName.length() - 15))
							.toString();
					} else {
						str1 = ScanActivity.this.lastScannedName;
					}
				}

				titleView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).append(str1).toString());

				countView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).append(scannedCount).toString());

				percentView.setText(new StringBuilder()
					.insert(0, getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.append(updater.getEngineVersion()).toString());
	
				if (!ScanActivity.this.dualEngine) {
					summaryView.setText(new StringBuilder()
						.insert(0, getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).append(rootingCount).toString());
				} else {
					summaryView.setText(new StringBuilder()
						.insert(0, getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).append(rootingCount)
						.append(StringSelector.resolveText("")).append(markedCount).append(StringSelector.resolveText("")).toString());
				}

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

				int percent = ScanActivity.this.scannedCount * 100 / ScanActivity.this.totalCount;

				// 검사가 90% 미만인 채로 3초가 지나면 카운트다운 창을 한 번 띄움
				if ((!ScanActivity.this.waitForProgress) || (ScanActivity.this.countdownShown) || (elapsed <= 3) || (percent >= 90))
					break;

				if (ScanActivity.this.showCountdown) {
					countdownDialog = new Dialog(ScanActivity.this);
					countdownDialog.setContentView(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")));
					countdownDialog.getWindow().clearFlags(2);
					countdownDialog.getWindow().setFlags(32, 32);
					countdownShown = true;

					if (!ScanActivity.this.isFinishing()) {
						countdownDialog.show();
					}

					countdownView = ((TextView)ScanActivity.this.countdownDialog.findViewById(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))));
					ScanActivity.this.messageHandler.sendEmptyMessageDelayed(100, 1000L);
					dialogButton = ((Button)ScanActivity.this.countdownDialog.findViewById(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))));

					dialogButton.setEnabled(true);
					dialogButton.setFocusable(true);
					dialogButton.setClickable(true);
					dialogButton.setSoundEffectsEnabled(true);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							ScanActivity.this.countdownFinished = true;
							ScanActivity.this.countdownDialog.dismiss();
							ScanActivity.this.countdownDialog = null;
						}
					});
				} else {
					countdownFinished = true;
				}

				break;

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
							.append(StringSelector.resolveText(""))
							.append(ScanActivity.this.lastScannedName.substring(ScanActivity.this.lastScannedName.length() - 15))
							.toString();
					} else {
						str1 = ScanActivity.this.lastScannedName;
					}
				}

				titleView.setText(new StringBuilder()
					.insert(0, StringSelector.resolveText("")).append(str1).toString());

				countView.setText(new StringBuilder()
					.insert(0, StringSelector.resolveText("")).append(scannedCount).toString());

				if (!ScanActivity.this.dualEngine) {
					summaryView.setText(new StringBuilder()
						.insert(0, StringSelector.resolveText("")).append(rootingCount).toString());
				} else {
					summaryView.setText(new StringBuilder()
						.insert(0, StringSelector.resolveText("")).append(rootingCount)
						.append(StringSelector.resolveText("")).append(markedCount).append(StringSelector.resolveText("")).toString());
				}

				percentView.setText(new StringBuilder()
					.insert(0, StringSelector.resolveText(""))
					.append(updater.getEngineVersion()).toString());

				break;

			case 2:
				break;

			case 3:
				scanButton.setEnabled(true);

				break;

			case 4:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(StringSelector.resolveText(""))
					.setMessage(StringSelector.resolveText(""))
					.setCancelable(false)
					.setPositiveButton(StringSelector.resolveText(""), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {

						paramDialogInterface.dismiss();
						ScanActivity.this.stopRequested = true;
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 5:
				Global.ToastMessage(getBaseContext(), 5);
				setResult(1000);
				ScanActivity.this.finish();

				break;

			case 9:
				Global.ToastMessage(getBaseContext(), 9);

				break;

			case 10:
				progressDialog = new ProgressDialog(ScanActivity.this);
				progressDialog.setProgressStyle(1);
				progressDialog.setMessage(
						getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))));

				break;

			case 11:
				if ((progressDialog == null) || (isFinishing())) {
					break;
				}

				progressDialog.dismiss();

				break;

			case 12:
				progressDialog = new ProgressDialog(ScanActivity.this);
				progressDialog.setProgressStyle(0);
				progressDialog.setMessage(
						getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))));

				if ((!isFinishing()) && (progressDialog != null)) {
					progressDialog.show();
				}

				break;

			case 13:
				Global.ToastMessage(getBaseContext(), 13);

				break;

			case 14:
				Global.ToastMessage(getBaseContext(), 14);

				break;

			case 15:
				Global.ToastMessage(getBaseContext(), 15);

				break;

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
				message = getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")));

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1240);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 93:
				if (ScanActivity.this.showRootingApp) {
					message = new StringBuilder().insert(0, ScanActivity.this.rootingAppName)
						.append(StringSelector.resolveText(""))
						.append(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).toString();
				} else {
					message = getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")));
				}

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1200);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 94:
				message = getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")));

				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(message).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1200);
						ScanActivity.this.finish();
					}
				}).create();

				if ((!isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 95:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1220);
						ScanActivity.this.scanFinished = true;
					}
				}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			case 96:
				dialog = new AlertDialog.Builder(ScanActivity.this)
					.setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).setCancelable(false)
					.setPositiveButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1210);
						ScanActivity.this.finish();
					}
				}).setNegativeButton(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						ScanActivity.this.setResult(1210);
						ScanActivity.this.scanFinished = true;
					}
				}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null))
					dialog.show();

				break;

			case 97:
				if ((pendingCopy) && (copyPath != null) && (!copyPath.equalsIgnoreCase(""))) {
					ArrayList localArrayList = ScanActivity.dbManager.renewalVList(getPackageManager(), ScanActivity.dbManager.getVList());
					new PackageScanThread(getApplicationContext(), copyPath, localArrayList).start();
				}

				PackageManager localPackageManager = getApplicationContext().getPackageManager();
				resultList = ScanActivity.dbManager.renewalVList(localPackageManager, ScanActivity.dbManager.getVList());

				VLog.log(ScanActivity.TAG, new StringBuilder().insert(0, StringSelector.resolveText("")).append(resultList.size()).toString());

				if ((resultList == null) || (resultList.size() < 1)) {
					setResult(1000);
					finish();
				} else {
					startResultLog(userStopped);
				}

				break;

			case 98:
				dialog = new AlertDialog.Builder(
					ScanActivity.this).setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).setMessage(
					getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).setCancelable(false).setPositiveButton(StringSelector.resolveText(""), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							paramDialogInterface.dismiss();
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
					.append(ScanActivity.this.getResources().getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")))).toString());

				messageHandler.sendEmptyMessageDelayed(100, 1000L);
				break;

			case 200:
				message = getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText("")));

				dialog = new AlertDialog.Builder(
					ScanActivity.this).setTitle(getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))))
					.setMessage(message).setCancelable(false).setPositiveButton(
					getString(getResourceId(StringSelector.resolveText(""), StringSelector.resolveText(""))), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							paramDialogInterface.dismiss();
							ScanActivity.this.setResult(1250);
							ScanActivity.this.finish();
						}
					}).create();

				if ((!ScanActivity.this.isFinishing()) && (dialog != null)) {
					dialog.show();
				}

				break;

			default:
				return;
			}
		}
	};


	public void progressMaxTerm()
	{
		progressWheel = ((ProgressWheel)findViewById(getResourceId(BannerItem.textOf(""), BuildInfo.decodeText(""))));

		float angle = (float)scannedCount / totalCount * 360.0F;
		int progress = (int)((float)scannedCount / totalCount * 100.0F);


		if (Global.debug) {
			Log.d(TAG, progress + BannerItem.textOf(""));
			Log.d(TAG, (float)scannedCount + BuildInfo.decodeText(""));
			Log.d(TAG, (float)totalCount + BannerItem.textOf(""));
		}

		progressWheel.setProgress(angle);
		progressWheel.setText(progress + BuildInfo.decodeText(""));
	}
}
