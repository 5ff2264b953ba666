/*
 * Runs a configurable scan of installed packages and files and reports what it detects, with
 * options taken from the launching Intent. onCreate reads those options into fields and
 * process-wide Global flags, shows a toast and an ongoing notification, and then either starts
 * ScanStartThread or goes straight to reporting detections already in the database. The scanner
 * listener built in startScanner updates counters, detectedList, detectedMap and the database, and
 * posts numbered messages to handler; handleScanMessage turns each number into a UI change, a
 * dialog, or a result code followed by finish(). prepareScan does the environment and rooting
 * checks and blocks its calling thread until a rooting dialog releases it. finishScanCheck runs
 * the update and integrity steps while holding a lock shared through CommonUtil.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.BuildInfo;
import com.WellaVik.mVaccine.b2b2c.util.BannerCallback;
import com.WellaVik.mVaccine.b2b2c.util.BannerDownloadAsyncTask;
import com.WellaVik.mVaccine.b2b2c.util.BannerItem;
import com.WellaVik.mVaccine.b2b2c.util.BannerPrefs;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.LogStrings;
import com.WellaVik.mVaccine.b2b2c.util.MainBannerAsyncTask;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.PackageScanThread;
import com.ixtafen.mode.select.StringSelector;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class BackgroundScanActivity extends Activity implements BannerCallback {
    /**
     * Id of the ongoing scan notification. showResultNotification, message 20 and the result
     * dialog's negative button all cancel it.
     */
    private static final int SCAN_NOTIFICATION_ID = 12345;
    /**
     * Shared by every instance in the process and created once in onCreate. onDestroy closes it
     * but keeps the reference, so a later instance reuses the same object.
     */
    static DBManager dbManager = null;
    static String TAG = "";
    /**
     * Multiplied by toastTimeUnit to give the duration passed to showToast in foreground mode: 10
     * * 1000 = 10000. Background mode passes 2 * 1000 = 2000 instead.
     */
    public static long toastTimeFactor = 10;
    private static final int RESULT_NOTIFICATION_ID = 123456;
    public static long toastTimeUnit = 1000;
    /**
     * The single custom toast for the whole process. A non-null value stops showToast from
     * creating another; cancelToast sets it back to null.
     */
    public static Toast toast = null;
    /**
     * Request code for both ResultLogActivity and BackgroundScan. Either way, onActivityResult
     * forwards the returned code as this activity's result.
     */
    public static final int REQUEST_RESULT_LOG = 777;
    static ReentrantLock lock = new ReentrantLock();
    private ImageButton scanButton;
    /**
     * Together with scannedCount this sets the fraction drawn by progressMaxTerm. onScanStart sets
     * it to the file count the scanner reports.
     */
    private int totalCount;
    private int scannedCount;
    private boolean checkAdmin;
    private AlertDialog startDialog;
    private boolean showRootingApp;
    private ImageView progressBar;
    private boolean altScanOption;
    private boolean rootCheckOption;
    private TextView pathText;
    private boolean updateRequested;
    private String presetVirusName;
    SmartMedicScannerImpl scanner;
    private TextView engineInfoText;
    private String scanOption;
    private int suFileCheck;
    boolean signatureCheck;
    private boolean previewOption;
    private boolean notificationOption;
    private Map detectedMap;
    private TextView detectedText;
    private ProgressDialog progressDialog;
    private String resultTarget;
    private boolean reservedFlag;
    private boolean integrityCheck;
    private boolean rootCheck;
    boolean extendedScan;
    boolean databaseCheck;
    private AlertDialog resultDialog;
    private TextView countText;
    private AlertDialog stopDialog;
    private int detectedCount;
    SmartMedicUpdater updater;
    private boolean scanRequested;
    private NotificationManager notificationManager;
    private TextView databaseInfoText;
    private BannerCallback bannerCallback;
    private ArrayList detectedList;
    private String presetPackageName;
    private int rootingDelayExit;
    private TextView updateInfoText;
    /**
     * Copied into CommonUtil.isRunFgOrBg in onCreate, but only on the branch that shows no toast
     * or notification.
     */
    private boolean runFgOrBg;
    private String currentPath;
    private boolean blockOnRoot = false;
    private boolean askOnRoot = false;
    private boolean noticeOnRoot = false;
    private boolean aboutRequested = false;
    private boolean dualEngine = false;
    private boolean notificationFlag = false;
    private boolean autoCancelNotification = false;
    String extraText = "";
    int typeValue = 1;
    private int scanMode = 1;
    private String serverUrl = "";
    private boolean showNotification = true;
    private boolean toastEnabled = true;
    private boolean warningEnabled = true;
    /**
     * When true, finishScanCheck shows a spinner around the update steps and skips the signature
     * and database result checks.
     */
    boolean checkPending = false;
    boolean autoUpdate = false;
    boolean forcedUpdate = false;
    private boolean scanning = false;
    /**
     * Gate for the polling loop at the end of prepareScan. It is set directly when no rooting
     * warning is needed, and otherwise by the buttons of the message 95 and 96 dialogs.
     */
    private boolean rootDialogClosed = false;
    public String blockMessage = "";
    public String choiceMessage = "";
    public String noticeMessage = "";
    public String warningTitle = "";
    private boolean backgroundMode = false;
    private boolean showAbout = false;
    private boolean backAllowed = false;
    private boolean customToast = true;
    /**
     * Marks that a result code has already been chosen, so startScanner's background exit does not
     * overwrite it with 1000.
     */
    public boolean resultSet = false;
    public boolean forceBlock = false;
    private boolean notifyTargetApp = false;
    private String targetPackage = "";
    boolean externalFlag = false;
    String sourceText = "";
    private boolean initFlag = true;
    String rootingAppName = "";

    /**
     * Receives the numbered messages that the scanner callbacks and worker threads post, so the UI
     * work in handleScanMessage runs on the thread that owns the handler.
     */
    final ScanHandler handler = new ScanHandler(this);

    /**
     * Builds the custom toast from the inflated layout only when no toast is currently held, which
     * keeps repeated calls from stacking toasts. The duration argument is only logged; the toast
     * always uses LENGTH_LONG. An OutOfMemoryError while inflating is caught, so the activity
     * continues without a toast.
     */
    private void showToast(int layoutResId, int duration) {
        if (Global.debug) {
            Log.d(TAG, StringSelector.decode("") + duration);
        }

        try {
            if (toast == null) {
                toast = new Toast(getApplicationContext());
                View layout = LayoutInflater.from(getApplicationContext()).inflate(layoutResId, null);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by the warning cases of handleScanMessage when the activity is already finishing and a
     * dialog can no longer be shown. It hands the result code and message to BackgroundScan
     * together with the result target and notification flags. For code 1200 it adds
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing BackgroundScan instance on the stack is brought
     * forward rather than stacked again.
     */
    private void launchBackgroundScan(int resultCode, String message) {
        Intent intent = new Intent(this, BackgroundScan.class);
        intent.putExtra(BannerItem.decode(""), true);
        intent.putExtra(StringSelector.decode(""), this.resultTarget);
        intent.putExtra(BannerItem.decode(""), false);
        intent.putExtra(StringSelector.decode(""), this.notificationFlag);
        intent.putExtra(BannerItem.decode(""), this.autoCancelNotification);
        intent.putExtra(StringSelector.decode(""), resultCode);
        intent.putExtra(BannerItem.decode(""), message);
        if (resultCode == 1200) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    /**
     * Dispatches on msg.what: small codes update progress or show transient UI, 9 to 15 show
     * Global toasts, and codes from 92 up end the flow with a result code. Each warning case shows
     * a non-cancelable dialog while the activity is alive and otherwise relays the same code and
     * text through launchBackgroundScan. Numbers without a case, such as the 2 sent by onStopped,
     * fall through with no effect.
     */
    final void handleScanMessage(Message msg) {
        switch (msg.what) {
            // Progress tick that also shows the detection count; case 1 below repeats the same
            // work without the detected label.
            case 0:
                progressMaxTerm();
                String shortPath = "";
                if (this.currentPath != null) {
                    // Paths of up to 28 characters are shown whole. Longer ones keep the first 10
                    // and last 15 characters around a separator, so a 40-character path shows
                    // characters 0-9 and 25-39.
                    if (this.currentPath.length() <= 28) {
                        shortPath = this.currentPath;
                    } else {
                        shortPath = this.currentPath.substring(0, 10) + BannerItem.decode("")
                                + this.currentPath.substring(this.currentPath.length() - 15);
                    }
                }

                this.pathText.setText(StringSelector.decode("") + shortPath);
                this.countText.setText(BannerItem.decode("") + this.scannedCount);
                this.detectedText.setText(StringSelector.decode("") + this.detectedCount);
                break;
            case 1:
                progressMaxTerm();
                String trimmedPath = "";
                if (this.currentPath != null) {
                    if (this.currentPath.length() <= 28) {
                        trimmedPath = this.currentPath;
                    } else {
                        trimmedPath = this.currentPath.substring(0, 10) + BannerItem.decode("")
                                + this.currentPath.substring(this.currentPath.length() - 15);
                    }
                }

                this.pathText.setText(StringSelector.decode("") + trimmedPath);
                this.countText.setText(BannerItem.decode("") + this.scannedCount);
                break;
            // Re-enables the scan button. scanButton is only set up when a layout with that button
            // is in use.
            case 3:
                scanButton.setEnabled(true);
                break;
            // Asks before scanning. The positive button only sets scanRequested; it starts nothing
            // itself.
            case 4:
                AlertDialog scanAskItem = (new AlertDialog.Builder(this))
                        .setTitle(StringSelector.decode(""))
                        .setMessage(BannerItem.decode(""))
                        .setCancelable(false)
                        .setPositiveButton(StringSelector.decode(""),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        scanRequested = true;
                                    }
                                }).create();
                if (!isFinishing() && scanAskItem != null) {
                    scanAskItem.show();
                }
                break;
            // Posted by startScanner when neither a scan nor an update was requested. The activity
            // ends with result 1000.
            case 5:
                Global.ToastMessage(getApplicationContext(), Global.MVACCINE_CONFIG_NOT_SET);
                setResult(1000);
                cancelToast();
                BackgroundScanActivity.this.finish();
                break;
            case 6:
                showScanStartDialog();
                break;
            case 9:
                Global.ToastMessage(getApplicationContext(), Global.MVACCINE_LATEST_ENGINE);
                break;
            // Spinner shown while finishScanCheck runs a pending integrity check; message 11
            // dismisses it.
            case 10:
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setMessage(BannerItem.decode(""));
                if (!isFinishing() && this.progressDialog != null) {
                    this.progressDialog.show();
                }
                break;
            // Closes both the update spinner and the scan start dialog, whichever is showing. It
            // is posted after each update step in finishScanCheck.
            case 11:
                if (this.progressDialog != null && !isFinishing()) {
                    this.progressDialog.dismiss();
                }

                if (this.startDialog != null && !isFinishing()) {
                    this.startDialog.dismiss();
                }
                break;
            // Uses a spinner only when custom toasts are off; otherwise a Global toast with id 12
            // stands in for it.
            case 12:
                if (!this.customToast) {
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.progressDialog.setMessage(StringSelector.decode(""));
                    if (!isFinishing() && this.progressDialog != null) {
                        this.progressDialog.show();
                    }
                } else {
                    Global.ToastMessage(getApplicationContext(), 12);
                }
                break;
            case 13:
                Global.ToastMessage(getApplicationContext(), Global.MVACCINE_LATEST_PATTERN);
                break;
            case 14:
                Global.ToastMessage(getApplicationContext(), Global.MVACCINE_NETWORK_FAIL);
                break;
            case 15:
                Global.ToastMessage(getApplicationContext(), Global.MVACCINE_CHECK_RT);
                break;
            // Posted with a 2000 ms delay by showScanNotification when auto-cancel is on. It
            // removes both the ongoing and the result notifications.
            case 20:
                NotificationManager nm = (NotificationManager) getSystemService(BannerItem.decode(""));
                this.notificationManager = nm;
                if (nm != null) {
                    nm.cancel(SCAN_NOTIFICATION_ID);
                    nm.cancel(RESULT_NOTIFICATION_ID);
                }
                break;
            // Posted by prepareScan when the environment check fails in background mode. The
            // user's only choice ends the activity with 1240.
            case 92:
                String upForceWarning = "";
                upForceWarning = getString(getResourceId(StringSelector.decode(""), BannerItem.decode("")));
                AlertDialog updateItem = (new AlertDialog.Builder(this)).setTitle(this.warningTitle).setMessage(upForceWarning).setCancelable(false)
                        .setPositiveButton(getString(getResourceId(StringSelector.decode(""), BannerItem.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1240);
                                        resultSet = true;
                                        finish();
                                    }
                                }).create();
                if (!isFinishing() && updateItem != null) {
                    cancelToast();
                    updateItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1240, upForceWarning);
                }
                break;
            // Rooting status 4 from prepareScan. When showRootingApp is set, the detected app's
            // label is put in front of the message. The button ends the activity with 1200.
            case 93:
                String forceWarning = "";
                if (this.showRootingApp) {
                    forceWarning = this.rootingAppName + StringSelector.decode("")
                            + getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                } else {
                    forceWarning = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                }

                AlertDialog androidUpdateItem = (new AlertDialog.Builder(this))
                        .setTitle(this.warningTitle)
                        .setMessage(
                                forceWarning)
                        .setCancelable(false)
                        .setPositiveButton(
                                getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1200);
                                        resultSet = true;
                                        finish();
                                    }
                                }).create();
                if (!isFinishing() && androidUpdateItem != null) {
                    cancelToast();
                    androidUpdateItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1200, forceWarning);
                }

                break;
            // Rooting status 3 from prepareScan; the button ends the activity with 1200.
            case 94:
                String updateWarning = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                AlertDialog updateItemmsg = (new AlertDialog.Builder(this)).setTitle(this.warningTitle).setMessage(updateWarning).setCancelable(false)
                        .setPositiveButton(getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1200);
                                        resultSet = true;
                                        finish();
                                    }
                                }).create();
                if (!isFinishing() && updateItemmsg != null) {
                    cancelToast();
                    updateItemmsg.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1200, updateWarning);
                }

                break;
            // Notice-only rooting policy. The button records 1220 but does not finish the
            // activity. Instead it sets rootDialogClosed, which lets the thread waiting in
            // prepareScan go on and start the scan.
            case 95:
                AlertDialog realtimeItem = (new AlertDialog.Builder(this)).setTitle(this.warningTitle).setMessage(this.noticeMessage).setCancelable(false)
                        .setPositiveButton(getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1220);
                                        resultSet = true;
                                        rootDialogClosed = true;
                                    }
                                }).create();
                if (!isFinishing() && realtimeItem != null) {
                    cancelToast();
                    realtimeItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1220, this.noticeMessage);
                }

                break;
            // Ask policy for rooting. Both buttons record 1210. The positive one finishes; the
            // negative one only sets rootDialogClosed, which releases prepareScan so the scan
            // continues.
            case 96:
                AlertDialog realtimeupItem = (new AlertDialog.Builder(this)).setTitle(this.warningTitle).setMessage(this.choiceMessage).setCancelable(false)
                        .setPositiveButton(getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1210);
                                        resultSet = true;
                                        finish();
                                    }
                                }).setNegativeButton(getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1210);
                                        resultSet = true;
                                        rootDialogClosed = true;
                                    }
                                }).create();
                if (!isFinishing() && realtimeupItem != null) {
                    cancelToast();
                    realtimeupItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1210, this.choiceMessage);
                }

                break;
            // Final result step. When notifyTargetApp is set and a target package was given, it
            // first starts a PackageScanThread for that package with a freshly renewed list.
            // detectedList is then rebuilt from the database: one or more entries lead to the
            // result dialog, and none leads to result 1000 with a broadcast and finish().
            case 97:
                if (notifyTargetApp) {
                    if (targetPackage != null && !targetPackage.equalsIgnoreCase("")) {
                        ArrayList vList = dbManager.renewalVList(getPackageManager(), dbManager.getVList());
                        new PackageScanThread(getApplicationContext(), targetPackage, vList).start();
                    }
                }

                cancelToast();
                this.detectedList = dbManager.renewalVList(getApplicationContext().getPackageManager(), dbManager.getVList());
                if (this.detectedList != null && this.detectedList.size() >= 1) {
                    showScanResultDialog();
                } else {
                    BackgroundScanActivity.this.setResult(1000);
                    BackgroundScanActivity.this.sendResultBroadcast(1000);
                    BackgroundScanActivity.this.finish();
                }
                break;
            // Block policy for rooting, selected in prepareScan ahead of ask and notice. The
            // button ends the activity with 1200.
            case 98:
                AlertDialog scanItem = (new AlertDialog.Builder(this)).setTitle(this.warningTitle).setMessage(this.blockMessage).setCancelable(false)
                        .setPositiveButton(getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1200);
                                        resultSet = true;
                                        finish();
                                    }
                                }).create();
                if (!isFinishing() && scanItem != null) {
                    cancelToast();
                    scanItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1200, this.blockMessage);
                }

                break;
            // Ends the activity with 1100 without showing any dialog.
            case 99:
                setResult(1100);
                finish();
                break;
            // Posted by startScanner when the device reports itself as controlled. The button ends
            // the activity with 1250 before any scan starts.
            case 200:
                String rootMessage = "";
                String rootTitle = "";
                rootMessage = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                rootTitle = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                AlertDialog rootItem = (new AlertDialog.Builder(this))
                        .setTitle(rootTitle)
                        .setMessage(rootMessage)
                        .setCancelable(false)
                        .setPositiveButton(
                                getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        setResult(1250);
                                        resultSet = true;
                                        finish();
                                    }
                                }).create();
                if (!isFinishing() && rootItem != null) {
                    cancelToast();
                    rootItem.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(1250, rootMessage);
                }
                break;
        }

    }

    /**
     * Returns false whenever the scan must not go ahead. When fgScan is false it also posts the
     * matching warning message, so the dialog explains why. It returns true only after
     * rootDialogClosed becomes true. Because that flag may be set by a dialog button handled on
     * the handler's thread, calling this on that same thread would leave the loop below spinning
     * forever. The caller must therefore be a worker thread.
     */
    final boolean prepareScan(boolean fgScan) {
        if (!Util.checkEnvironment(getApplicationContext(), true)) {
            if (!fgScan) {
                handler.sendEmptyMessage(92);
            }

            return false;
        } else {
            if (fgScan) {
                VLog.log(TAG, BannerItem.decode(""));
            }
            VLog.log(TAG, StringSelector.decode(""));
            this.scanner = new SmartMedicScannerImpl(this);
            this.scanner.setScanOption(this.scanOption);
            // The rooting check runs only when rootCheck is on and a policy is set. onCreate makes
            // askOnRoot the default, so with rootCheck on this normally holds. checkRooting fills
            // strArr, and index 0 holds the name of a detected rooting app.
            if (rootCheck && (this.blockOnRoot || this.askOnRoot || this.noticeOnRoot)) {
                VLog.log(TAG, BannerItem.decode(""));
                SmartMedicJni.checkSUFile = this.suFileCheck;
                SmartMedicJni.rooting_DelayExit = this.rootingDelayExit;
                String[] strArr = new String[2];
                String rootingStatus = this.scanner.checkRooting(this.rootCheckOption, strArr);
                VLog.log(TAG, StringSelector.decode(""));

                // When Global.checkRootProcess is off, one particular status value is swapped for
                // another before the checks below.
                if (!Global.checkRootProcess) {
                    if (BannerItem.decode("").equals(rootingStatus)) {
                        rootingStatus = StringSelector.decode("");
                    }
                }

                if (BannerItem.decode("").equals(rootingStatus)) {
                    this.rootingAppName = strArr[0];
                    if (Global.debug) {
                        Log.d(TAG, StringSelector.decode("") + strArr[0]);
                    }
                    // A non-empty app name is mapped to a display label. If no label is found, the
                    // status is replaced. An empty name becomes "" so the message 93 prefix adds
                    // nothing.
                    if (this.rootingAppName != null && !"".equals(this.rootingAppName)) {
                        this.rootingAppName = CommonUtil.findRootingAppName(this, this.rootingAppName);
                        if (this.rootingAppName == null) {
                            rootingStatus = BannerItem.decode("");
                        }
                    } else {
                        this.rootingAppName = "";
                    }
                }

                VLog.log(TAG, StringSelector.decode(""));
                // Positive statuses choose the outcome. 3 and 4 always fail; any other positive
                // value follows the policy, with block taking precedence over ask, and ask over
                // notice. In foreground mode ask and notice return false without a dialog. In
                // background mode they post the dialog and then wait below for it to be answered.
                // A status of zero or less releases the wait at once.
                if (Integer.parseInt(rootingStatus) > 0) {
                    if (Integer.parseInt(rootingStatus) == 3) {
                        if (!fgScan) {
                            handler.sendEmptyMessage(94);
                        }
                        return false;
                    } else if (Integer.parseInt(rootingStatus) == 4) {
                        if (!fgScan) {
                            handler.sendEmptyMessage(93);
                        }
                        return false;
                    } else {
                        if (this.blockOnRoot) {
                            if (!fgScan) {
                                handler.sendEmptyMessage(98);
                            }
                            return false;
                        } else if (this.askOnRoot) {
                            if (fgScan) {
                                return false;
                            }
                            handler.sendEmptyMessage(96);
                        } else if (this.noticeOnRoot) {
                            if (fgScan) {
                                return false;
                            }
                            handler.sendEmptyMessage(95);
                        }
                    }
                } else {
                    this.rootDialogClosed = true;
                }
            } else {
                this.rootDialogClosed = true;
            }

        }

        VLog.log(TAG, BannerItem.decode(""));
        // Waits until the rooting warning dialog has been answered
        while (!rootDialogClosed) {
            try {
                Thread.sleep(300);
            } catch (Exception e) {
            }
        }

        VLog.log(TAG, StringSelector.decode(""));

        return true;
    }

    /**
     * Opens the detailed result list. Its returned result code becomes this activity's result
     * through onActivityResult.
     */
    private void openResultLog() {
        Intent i = new Intent(this, ResultLogActivity.class);
        i.putExtra(StringSelector.decode(""), this.resultTarget);
        i.putExtra(BannerItem.decode(""), false);
        startActivityForResult(i, BackgroundScanActivity.REQUEST_RESULT_LOG);
    }

    /**
     * Starts the scan, the update, or both with the options collected in onCreate. On Android 4.4
     * and later, when checkAdmin is set, a controlled device leads to message 200, and the method
     * returns before a listener is attached or anything starts.
     */
    final void startScanner() {
        this.scanner = new SmartMedicScannerImpl(this);

        if (Build.VERSION.SDK_INT >= 19) {
            if (checkAdmin) {
                if (ManagerController.isControlled(this)) {
                    VLog.log(TAG, BannerItem.decode(""));
                    handler.sendEmptyMessage(200);
                    return;
                }

                if (ManagerController.isVendorControlled(this)) {
                    VLog.log(TAG, StringSelector.decode(""));
                    handler.sendEmptyMessage(200);
                    return;
                }
            }
        }

        this.scanner.setOnScanListener(new OnScanListener() {
            // Holds the path passed to onScanStart, which onScanFinish later compares to decide
            // whether to post message 97.
            String lastStatus = "";

            @Override
            public void onScanStart(String path, int fileCount) {
                scanning = true;
                lastStatus = path;
                totalCount = fileCount;

                scannedCount = 0;
                detectedCount = 0;
                currentPath = null;

                if (path.equals("")) {
                    detectedList = new ArrayList();
                    detectedMap = new HashMap();
                    return;
                }
                if (path.equals("") && detectedList == null) {
                    detectedList = new ArrayList();
                }
            }

            @Override
            public void onScanFinish(String result) {
                scanning = false;
                if (lastStatus.equals("")) {
                    if (!updateRequested) {
                        handler.sendEmptyMessage(97);
                    }
                } else if (lastStatus.equals("")) {
                    handler.sendEmptyMessage(97);
                }
                scanner.pauseScan();
            }

            @Override
            public void onFileScanned(String path, float cVal) {
                currentPath = path;
                scannedCount++;
                if (cVal > 41.0F) {
                    detectedCount++;
                    if (detectedMap != null) {
                        if (detectedMap.containsKey(path)) {
                            return;
                        }
                    }

                    Map appInfo = new HashMap();
                    appInfo.put(BannerItem.decode(""), "");
                    appInfo.put(BuildInfo.unmask(""), path);
                    appInfo.put(BannerItem.decode(""), String.valueOf(cVal));
                    appInfo.put(BuildInfo.unmask(""), BannerItem.decode(""));
                    appInfo = fillAppInfo(appInfo);

                    detectedList.add(appInfo);

                    CommonUtil.localMapWritetoFile(getApplicationContext(), detectedList, resultTarget, false);
                }

            }

            @Override
            public void onPackageScanned(String packageName, String virusName) {
                VLog.log(TAG, BannerItem.decode("") + packageName + BuildInfo.unmask("") + virusName + BannerItem.decode(""));

                currentPath = packageName;
                scannedCount++;

                if ((packageName != null && virusName != null) && virusName.length() > 0) {
                    detectedCount++;

                    if (virusName.contains(BuildInfo.unmask(""))) {
                        virusName = virusName.replace(BannerItem.decode(""), "");
                    }

                    if (!dbManager.checkVList(packageName)) {
                        dbManager.insertVList("", packageName, virusName, BuildInfo.unmask(""));
                    }

                    if (detectedMap == null) {
                        detectedMap = new HashMap();
                    }

                    detectedMap.put(packageName, packageName);
                }
            }

            @Override
            public void onStopped(boolean exit) {
                handler.sendEmptyMessage(2);
            }
        });
        scanner.setScanOption(scanOption);
        // With nothing requested, message 5 ends the activity. The scanner is still configured
        // above, but neither start call below runs.
        if (!scanRequested && !updateRequested) {
            handler.sendEmptyMessage(5);
        }

        // In background mode the activity finishes at once, with 1000 unless a result was already
        // chosen. finish() does not return from this method, so the scan and update below still
        // start and report through the listener.
        if (Global.bBackgroundScan == 1) {
            if (!resultSet) {
                setResult(1000);
            }
            finish();
        }

        // Dual-engine mode uses the configured scanMode and a full scan; otherwise the default
        // scan runs. If both flags are set, the update starts right after the scan.
        if (scanRequested) {
            if (dualEngine) {
                scanner.setScanMode(scanMode);
                scanner.startFullScan();
            } else {
                scanner.startScan();
            }
        }

        if (updateRequested) {
            scanner.startUpdate();
        }
    }

    /**
     * Posts the ongoing scan notification. Its tap Intent carries the current options so the
     * activity can be reopened with the same setup, and the last boolean marks it as coming from
     * the notification. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, so the extras are
     * always the current ones. Posting it cancels any result notification left from a previous
     * run.
     */
    private void showScanNotification() {
        String text = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        String title = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        String subText = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));

        Intent i = new Intent(this, BackgroundScanActivity.class);
        i.putExtra(BannerItem.decode(""), this.integrityCheck);
        i.putExtra(StringSelector.decode(""), this.signatureCheck);
        i.putExtra(BannerItem.decode(""), this.databaseCheck);
        i.putExtra(StringSelector.decode(""), this.rootCheck);
        i.putExtra(BannerItem.decode(""), this.altScanOption);
        i.putExtra(StringSelector.decode(""), this.scanRequested);
        i.putExtra(BannerItem.decode(""), this.updateRequested);
        i.putExtra(StringSelector.decode(""), this.extendedScan);
        i.putExtra(BannerItem.decode(""), this.notificationOption);
        i.putExtra(StringSelector.decode(""), this.previewOption);
        i.putExtra(BannerItem.decode(""), this.askOnRoot);
        i.putExtra(StringSelector.decode(""), this.noticeOnRoot);
        i.putExtra(BannerItem.decode(""), this.showNotification);
        i.putExtra(StringSelector.decode(""), this.backgroundMode);
        i.putExtra(BannerItem.decode(""), this.dualEngine);
        i.putExtra(StringSelector.decode(""), this.customToast);
        i.putExtra(BannerItem.decode(""), this.initFlag);
        i.putExtra(StringSelector.decode(""), this.showAbout);
        i.putExtra(BannerItem.decode(""), true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (this.showNotification) {
            String iconName = StringSelector.decode("");
            // Android 5.0 and later get a different icon resource name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconName = BannerItem.decode("");
            }

            VLog.log(TAG, StringSelector.decode("") + Build.VERSION.SDK_INT);

            Notification notification = NotificationHelper.build(this.getApplicationContext(), contentIntent, title, text, subText,
                    getResourceId(BannerItem.decode(""), iconName), this.notificationFlag, this.notificationOption);

            this.notificationManager = (NotificationManager) getSystemService(StringSelector.decode(""));
            this.notificationManager.notify(SCAN_NOTIFICATION_ID, notification);
            this.notificationManager.cancel(RESULT_NOTIFICATION_ID);
        }

        if (autoCancelNotification) {
            handler.sendEmptyMessageDelayed(20, 2000);
        }
    }

    /**
     * Always records param as the activity result. A broadcast is sent only in background mode
     * when Global.useBroadcast is set. Receivers for the action are looked up, and an explicit
     * broadcast goes to each one in this app's own package. If none matches, an implicit broadcast
     * is sent whose action is the package name plus a suffix.
     */
    private void sendResultBroadcast(int param) {
        setResult(param);
        resultSet = true;


        if (Global.bBackgroundScan == 1 && Global.useBroadcast) {
            Intent intent = new Intent();
            String action = BannerItem.decode("");
            intent.setAction(action);
            intent.putExtra(StringSelector.decode(""), param);

            List allApps = getPackageManager().queryBroadcastReceivers(intent, 0);
            boolean isFound = false;
            for (Iterator iterator = allApps.iterator(); iterator.hasNext(); ) {
                ResolveInfo info = (ResolveInfo) iterator.next();
                if (getPackageName().equalsIgnoreCase(info.activityInfo.applicationInfo.packageName)) {
                    VLog.log(TAG, BannerItem.decode("") + getPackageName() + StringSelector.decode("") + action);
                    VLog.log(TAG, BannerItem.decode("") + info.activityInfo.applicationInfo.packageName + StringSelector.decode("") + info.activityInfo.name);
                    Intent tmpIntent = new Intent(intent);
                    tmpIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                    sendBroadcast(tmpIntent);
                    isFound = true;
                }
            }

            if (!isFound) {
                Intent intentTemp = new Intent();
                String tmpAction = getPackageName() + BannerItem.decode("");
                intentTemp.setAction(tmpAction);
                intentTemp.putExtra(StringSelector.decode(""), param);
                VLog.log(TAG, BannerItem.decode("") + tmpAction);

                sendBroadcast(intentTemp);
            }
        }
    }

    /**
     * Runs the update and check steps after scan preparation while holding
     * CommonUtil.checkRootLock, so callers that take the same lock run one at a time. Most steps
     * happen only when fgScan is false. The automatic update runs in both modes. The final try
     * block swallows exceptions from the result checks, so unlock is still reached after they
     * fail.
     */
    final void finishScanCheck(boolean fgScan) {
        CommonUtil.checkRootLock.lock();
        VLog.log(TAG, StringSelector.decode("") + fgScan);
        // A pending integrity check in background mode shows the spinner (10) and pauses for one
        // second before the updates run.
        if (integrityCheck && checkPending) {
            if (!fgScan) {
                handler.sendEmptyMessage(10);
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // A network failure here is only printed. Message 11 is posted anyway, so the spinner and
        // start dialog close either way.
        if (autoUpdate) {
            try {
                updater.runUpdate();
            } catch (NetworkNotAvailableException e1) {
                e1.printStackTrace();
            }
            handler.sendEmptyMessage(11);
        }
        if (dualEngine) {
            if (!fgScan) {
                if (signatureCheck) {
                    updater.runEngineUpdate();
                }
            }
        }
        if (forcedUpdate) {
            if (!fgScan) {
                try {
                    updater.runForcedUpdate();
                } catch (NetworkNotAvailableException e1) {
                    e1.printStackTrace();
                }
                handler.sendEmptyMessage(11);
            }
        }
        if (integrityCheck && checkPending) {
            if (!fgScan) {
                handler.sendEmptyMessage(11);
            }
        }

        try {
            // Runs only once no check is pending. In background mode the stored check result is
            // compared with a fixed value for the signature check and another for the database
            // check. A mismatch shows toast 13 or 9.
            if (!checkPending) {
                if (integrityCheck && signatureCheck) {
                    if (!fgScan) {
                        String signCheckResult = Util.getCheckResult();
                        if (!signCheckResult.equals(BannerItem.decode(""))) {
                            handler.sendEmptyMessage(13);
                        }
                    }
                }

                if (!checkPending && integrityCheck && databaseCheck) {
                    if (!fgScan) {
                        String DBCheckResult = Util.getCheckResult();
                        if (!DBCheckResult.equals(StringSelector.decode(""))) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        CommonUtil.checkRootLock.unlock();
        VLog.log(TAG, BannerItem.decode("") + fgScan);
    }

    /**
     * Loads a bitmap from a class resource whose name is a fixed prefix plus drawableName. The
     * stream is closed once the drawable has been built from it.
     */
    public static Drawable loadDrawable(Class c, String drawableName) {
        InputStream is = c.getResourceAsStream(StringSelector.decode("") + drawableName);
        BitmapDrawable drawable = new BitmapDrawable(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Setting the field to null is what lets showToast create a new toast later.
     */
    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Replaces the ongoing scan notification with the result notification. Tapping it opens
     * ResultLogActivity with the result target and the current options. fillAppInfo writes into
     * the same map objects, so each entry of detectedList gets its path, size and label filled in
     * place.
     */
    private void showResultNotification() {
        String text = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        String title = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        String subText = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));

        Intent resultIntent = new Intent(this, ResultLogActivity.class);
        if (detectedList != null) {
            for (int i = 0; i < detectedList.size(); i++) {
                Map data = (Map) detectedList.get(i);
                data = fillAppInfo(data);
            }
        }
        resultIntent.putExtra(BannerItem.decode(""), resultTarget);
        resultIntent.putExtra(StringSelector.decode(""), false);
        resultIntent.putExtra(BannerItem.decode(""), this.integrityCheck);
        resultIntent.putExtra(StringSelector.decode(""), this.signatureCheck);
        resultIntent.putExtra(BannerItem.decode(""), this.databaseCheck);
        resultIntent.putExtra(StringSelector.decode(""), this.rootCheck);
        resultIntent.putExtra(BannerItem.decode(""), this.altScanOption);
        resultIntent.putExtra(StringSelector.decode(""), this.scanRequested);
        resultIntent.putExtra(BannerItem.decode(""), this.updateRequested);
        resultIntent.putExtra(StringSelector.decode(""), this.extendedScan);
        resultIntent.putExtra(BannerItem.decode(""), this.notificationOption);
        resultIntent.putExtra(StringSelector.decode(""), this.previewOption);
        resultIntent.putExtra(BannerItem.decode(""), this.askOnRoot);
        resultIntent.putExtra(StringSelector.decode(""), this.noticeOnRoot);
        resultIntent.putExtra(BannerItem.decode(""), this.showNotification);
        resultIntent.putExtra(StringSelector.decode(""), this.notificationFlag);
        resultIntent.putExtra(BannerItem.decode(""), this.autoCancelNotification);
        resultIntent.putExtra(StringSelector.decode(""), this.dualEngine);
        resultIntent.putExtra(BannerItem.decode(""), this.backgroundMode);
        resultIntent.putExtra(StringSelector.decode(""), this.showNotification);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        String iconName = BannerItem.decode("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconName = StringSelector.decode("");
        }

        Notification note = NotificationHelper.build(this.getApplicationContext(), contentIntent, title, text, subText,
                getResourceId(BannerItem.decode(""), iconName), this.notificationFlag, this.notificationOption);

        this.notificationManager = ((NotificationManager) getSystemService(StringSelector.decode("")));
        this.notificationManager.cancel(SCAN_NOTIFICATION_ID);
        this.notificationManager.notify(RESULT_NOTIFICATION_ID, note);
    }

    /**
     * Returns the index after the last banner shown, wrapping to 0 when it would pass the end.
     * With 3 banners, a stored index of 0 gives 1, and a stored index of 2 gives 3, which is past
     * index 2, so 0.
     */
    private int pickBannerIndex(int listSize) {
        int startIndex = 0;

        startIndex = BannerPrefs.getLastIndex(this.getApplicationContext()) + 1;
        if (listSize - 1 < startIndex) {
            startIndex = 0;
        }
        return startIndex;
    }

    /**
     * Reads the package name from the map, then adds the APK path, its size in bytes through
     * FileChannel.size(), and the app label. Any failure, such as a package that is not installed,
     * is printed. The map is then returned with only the fields added before the failure.
     */
    Map fillAppInfo(Map appInfo) {
        String pkgName = (String) appInfo.get(StringSelector.decode(""));
        PackageInfo pkgInfo = null;

        try {
            PackageManager m = getPackageManager();
            pkgInfo = m.getPackageInfo(pkgName, 0);

            ApplicationInfo ai = pkgInfo.applicationInfo;
            appInfo.put(BannerItem.decode(""), ai.sourceDir);
            FileInputStream finput = new FileInputStream(ai.sourceDir);
            FileChannel channel = finput.getChannel();
            String realFileSize = String.valueOf(channel.size());
            appInfo.put(StringSelector.decode(""), realFileSize);
            appInfo.put(BannerItem.decode(""), ai.loadLabel(m).toString());
            finput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Looks up a resource by name at runtime. Resources.getIdentifier returns 0 when no resource
     * matches, and onCreate checks for that before calling setTheme.
     */
    public int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * Both ResultLogActivity and BackgroundScan are started with REQUEST_RESULT_LOG. Their result
     * code is passed on unchanged, and the activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BackgroundScanActivity.REQUEST_RESULT_LOG) {
            setResult(resultCode);
            resultSet = true;
            finish();
        }
    }

    /**
     * Back is ignored unless the about screen was set up, which is the only place backAllowed
     * becomes true.
     */
    @Override
    public void onBackPressed() {
        if (this.backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the engine, reads the Intent options, fixes process-wide flags on the first launch,
     * and then chooses between three paths: shortcutting to a preset result, starting
     * ScanStartThread, or reporting stored detections. A missing Intent or an engine whose native
     * part did not load ends setup early.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constants.product_version = "";
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // The flag is copied into the engine's static field before init so that init sees it.
        this.initFlag = intent.getBooleanExtra(StringSelector.decode(""), true);
        SmartMedic.initFlag = this.initFlag;

        try {
            SmartMedic.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, BannerItem.decode("") + SmartMedicJni.loaded);
        // Without the native library no scan can run, so the activity ends with 1000.
        if (!SmartMedicJni.loaded) {
            setResult(1000);
            finish();
            return;
        }

        if (dbManager == null) {
            dbManager = DBManager.getInstance(getApplicationContext(), StringSelector.decode(""), null, 1);
        }
        // Stored detections are cleared at each launch, so later getVList reads only hold entries
        // added during this launch.
        dbManager.deleteVList();

        // Default dialog texts come from resources. The extras checked further down can override
        // each one.
        this.blockMessage = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        this.choiceMessage = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        this.noticeMessage = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
        this.warningTitle = getString(getResourceId(BannerItem.decode(""), StringSelector.decode("")));

        this.dualEngine = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.updater = new SmartMedicUpdaterImpl(this);
        this.aboutRequested = intent.getBooleanExtra(StringSelector.decode(""), false);

        // The about screen is used only when requested and Global.bShowAbout allows it. It shows
        // the app label and icon, starts the banner fetch only while connected, shows engine info
        // only in dual-engine mode, and enables back navigation.
        if (this.aboutRequested && Global.bShowAbout == 1) {
            if (getResourceId(BannerItem.decode(""), StringSelector.decode("")) != 0) {
                setTheme(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            }
            setContentView(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            TextView appLable = (TextView) findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            ImageView appIcon = (ImageView) findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            RelativeLayout backLayout = (RelativeLayout) findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));

            appLable.setText(CommonUtil.getAppLable(getApplicationContext()));
            appIcon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
            backLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            this.bannerCallback = this;
            VLog.log(TAG, BannerItem.decode("") + CommonUtil.getConnectivityStatus(this.getApplicationContext()));

            if (CommonUtil.getConnectivityStatus(this.getApplicationContext())) {
                new MainBannerAsyncTask(this.bannerCallback, this.getApplicationContext()).execute(new Integer[] { 0 });
            }

            this.updateInfoText = (TextView) findViewById(getResourceId(StringSelector.decode(""), BannerItem.decode("")));
            this.databaseInfoText = (TextView) findViewById(getResourceId(StringSelector.decode(""), BannerItem.decode("")));
            if (this.dualEngine) {
                this.engineInfoText = (TextView) findViewById(getResourceId(StringSelector.decode(""), BannerItem.decode("")));
                if (this.engineInfoText != null) {
                    this.engineInfoText.setText(StringSelector.decode("") + this.updater.getEngineInfo());
                }
            } else {
                this.engineInfoText = (TextView) findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                if (this.engineInfoText != null) {
                    this.engineInfoText.setVisibility(View.GONE);
                }
            }

            this.databaseInfoText.setText(BannerItem.decode("") + this.updater.getDatabaseInfo());
            this.updateInfoText.setText(StringSelector.decode("") + this.updater.getUpdateInfo());
            this.backAllowed = true;
        }

        this.reservedFlag = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.integrityCheck = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.signatureCheck = intent.getBooleanExtra(BannerItem.decode(""), true);
        this.databaseCheck = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.rootCheck = intent.getBooleanExtra(BannerItem.decode(""), true);
        this.suFileCheck = intent.getIntExtra(StringSelector.decode(""), 0);


        this.scanRequested = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.updateRequested = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.altScanOption = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.notifyTargetApp = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.targetPackage = intent.getStringExtra(BannerItem.decode(""));
        this.externalFlag = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.sourceText = intent.getStringExtra(BannerItem.decode(""));
        this.extendedScan = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.previewOption = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.notificationOption = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.forceBlock = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.blockOnRoot = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.askOnRoot = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.noticeOnRoot = intent.getBooleanExtra(StringSelector.decode(""), false);
        // Each message is replaced only when its extra is present, so a missing extra keeps the
        // resource text loaded above.
        if (intent.getStringExtra(BannerItem.decode("")) != null) {
            this.blockMessage = intent.getStringExtra(StringSelector.decode(""));
        }

        if (intent.getStringExtra(BannerItem.decode("")) != null) {
            this.choiceMessage = intent.getStringExtra(StringSelector.decode(""));
        }

        if (intent.getStringExtra(BannerItem.decode("")) != null) {
            this.noticeMessage = intent.getStringExtra(StringSelector.decode(""));
        }

        this.resultTarget = intent.getStringExtra(BannerItem.decode(""));
        this.runFgOrBg = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.rootCheckOption = intent.getBooleanExtra(BannerItem.decode(""), true);
        this.showRootingApp = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.dualEngine = intent.getBooleanExtra(BannerItem.decode(""), false);
        this.showNotification = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.toastEnabled = intent.getBooleanExtra(BannerItem.decode(""), true);
        this.warningEnabled = intent.getBooleanExtra(StringSelector.decode(""), true);
        this.backgroundMode = intent.getBooleanExtra(BannerItem.decode(""), this.backgroundMode);
        this.extraText = intent.getStringExtra(StringSelector.decode(""));
        this.typeValue = intent.getIntExtra(BannerItem.decode(""), 1);
        this.scanMode = intent.getIntExtra(StringSelector.decode(""), 1);
        this.rootingDelayExit = intent.getIntExtra(BannerItem.decode(""), 0);
        this.checkAdmin = intent.getBooleanExtra(StringSelector.decode(""), false);

        this.serverUrl = intent.getStringExtra(BannerItem.decode(""));
        if (this.serverUrl != null) {
            this.updater.setServerUrl(this.serverUrl);
        }

        this.notificationFlag = intent.getBooleanExtra(StringSelector.decode(""), false);
        this.autoCancelNotification = intent.getBooleanExtra(BannerItem.decode(""), false);

        Context context = this.getApplicationContext();
        // If a file exists at this path under the app's library directory, dual-engine mode and
        // the database check are both turned off, whatever the extras said.
        String libraryPath = CommonUtil.getLibraryDir(context) + StringSelector.decode("");

        File files = new File(libraryPath);
        VLog.log(TAG, BannerItem.decode("") + this.dualEngine);
        if (files.exists()) {
            this.dualEngine = false;
            this.databaseCheck = false;
            VLog.log(TAG, StringSelector.decode(""));
        }

        // Dual-engine mode always runs in background mode.
        if (this.dualEngine) {
            this.backgroundMode = true;
        }

        // Global.bBackgroundScan starts at -1 and is fixed by the first launch in the process.
        // Later launches keep that value even if their own extras differ.
        if (Global.bBackgroundScan == -1) {
            if (this.backgroundMode) {
                Global.bBackgroundScan = 1;
            } else {
                Global.bBackgroundScan = 0;
            }
        }

        this.showAbout = intent.getBooleanExtra(BannerItem.decode(""), true);
        // The extra is removed after it is read, so later reads of this Intent get the default
        // value. The global about and dual-engine flags are set only while bShowAbout is still -1.
        intent.removeExtra(StringSelector.decode(""));
        if (Global.bShowAbout == -1) {
            if (this.showAbout) {
                Global.bShowAbout = 1;
            } else {
                Global.bShowAbout = 0;
            }
            if (this.dualEngine) {
                Global.bDualEngine = true;
            }
        }

        this.customToast = intent.getBooleanExtra(BannerItem.decode(""), true);
        Global.bShowToast = this.toastEnabled;
        Global.bShowWarning = this.warningEnabled;

        if (Global.debug) {
            Log.d(TAG, StringSelector.decode("") + this.integrityCheck);
            Log.d(TAG, BannerItem.decode("") + this.signatureCheck);
            Log.d(TAG, StringSelector.decode("") + this.databaseCheck);
            Log.d(TAG, BannerItem.decode("") + this.rootCheck);
            Log.d(TAG, StringSelector.decode("") + this.suFileCheck);
            Log.d(TAG, BannerItem.decode("") + this.scanRequested);
            Log.d(TAG, StringSelector.decode("") + this.updateRequested);
            Log.d(TAG, BannerItem.decode("") + this.altScanOption);
            Log.d(TAG, StringSelector.decode("") + this.extendedScan);
            Log.d(TAG, BannerItem.decode("") + this.previewOption);
            Log.d(TAG, StringSelector.decode("") + this.notificationOption);
            Log.d(TAG, BannerItem.decode("") + this.runFgOrBg);
            Log.d(TAG, StringSelector.decode("") + this.rootCheckOption);
            Log.d(TAG, BannerItem.decode("") + this.showRootingApp);
            Log.d(TAG, StringSelector.decode("") + this.showNotification);
            Log.d(TAG, BannerItem.decode("") + this.toastEnabled);
            Log.d(TAG, StringSelector.decode("") + this.warningEnabled);
            Log.d(TAG, BannerItem.decode("") + this.toastEnabled);
            Log.d(TAG, StringSelector.decode("") + this.aboutRequested);
            Log.d(TAG, BannerItem.decode("") + this.notificationFlag);
            Log.d(TAG, StringSelector.decode("") + this.autoCancelNotification);
            Log.d(TAG, BannerItem.decode("") + this.customToast);
            Log.d(TAG, StringSelector.decode("") + this.notifyTargetApp);
            Log.d(TAG, BannerItem.decode("") + this.targetPackage);
            Log.d(TAG, StringSelector.decode("") + this.initFlag);
            Log.d(TAG, BannerItem.decode("") + this.externalFlag);
        }

        // A null target is normalized to "", so the string comparisons below cannot see null.
        if (this.resultTarget == null || this.resultTarget.equals("")) {
            this.resultTarget = "";
        }


        // Unless the about screen was requested or the target matches one fixed value, the user
        // sees a start toast and the ongoing notification. The custom toast is passed 2000 in
        // background mode and 10000 otherwise.
        if (!this.aboutRequested && !StringSelector.decode("").equals(this.resultTarget)) {
            if (this.customToast) {
                if (Global.bBackgroundScan == 1) {
                    showToast(getResourceId(BannerItem.decode(""), StringSelector.decode("")), (int) (toastTimeUnit * 2L));
                } else {
                    showToast(getResourceId(BannerItem.decode(""), StringSelector.decode("")), (int) (toastTimeFactor * toastTimeUnit));
                }
            } else {
                if (Global.bShowToast) {
                    Toast.makeText(this, getString(getResourceId(BannerItem.decode(""), StringSelector.decode(""))),
                            Toast.LENGTH_SHORT).show();
                }
            }

            showScanNotification();
        } else {
            if (this.runFgOrBg) {
                CommonUtil.isRunFgOrBg = true;
            } else {
                CommonUtil.isRunFgOrBg = false;
            }

        }

        // With rootCheck on and no policy given, asking becomes the default. forceBlock adds the
        // block policy, which prepareScan checks before ask and notice.
        if (this.rootCheck) {
            if (!this.blockOnRoot && !this.askOnRoot && !this.noticeOnRoot) {
                this.askOnRoot = true;
            }
            if (this.forceBlock) {
                this.blockOnRoot = true;
            }
        }

        if (this.altScanOption) {
            this.scanOption = "";
        } else {
            this.scanOption = "";
        }

        // When a preset virus name containing a marker is supplied, the package is stored as
        // detected and the result step runs at once, without any scan.
        this.presetPackageName = intent.getStringExtra(BannerItem.decode(""));
        this.presetVirusName = intent.getStringExtra(StringSelector.decode(""));
        if (this.presetVirusName != null && !"".equals(this.presetVirusName) && this.presetVirusName.indexOf(BannerItem.decode("")) > -1) {
            if (!dbManager.checkVList(this.presetPackageName)) {
                dbManager.insertVList("", this.presetPackageName, this.presetVirusName, StringSelector.decode(""));
            }
            handler.sendEmptyMessage(97);
            return;
        } else {
            if (Global.debug) {
                Log.d(TAG, BannerItem.decode("") + Global.bShowAbout);
                Log.d(TAG, StringSelector.decode("") + CommonUtil.isRun);
            }
            // Scanning starts only when neither scan activity is flagged as running and the about
            // screen was not requested. A background launch without a root check finishes with
            // 1000, but finish() does not stop this method, so the thread below still starts. An
            // OutOfMemoryError while starting the thread ends the activity with 1000.
            if (!CommonUtil.isRunFromScanActivity && !CommonUtil.isRunFromBackgroundScanActivity && !this.aboutRequested) {
                if (!this.rootCheck && this.backgroundMode) {
                    setResult(1000);
                    finish();
                }

                try {
                    new ScanStartThread(this).start();
                } catch (OutOfMemoryError e) {
                    setResult(1000);
                    finish();
                }
            } else {
                // When another scan is already marked as running, or the about screen was
                // requested, nothing new is scanned. Stored detections lead to the result step;
                // otherwise the activity ends with 1000 unless the about screen is being shown.
                try {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    this.detectedList = dbManager.renewalVList(pm, dbManager.getVList());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (this.detectedList.size() > 0) {
                    handler.sendEmptyMessage(97);
                    finish();
                }

                if (Global.bShowAbout == 0) {
                    setResult(1000);
                    finish();
                    return;
                }

                if (!this.aboutRequested) {
                    setResult(1000);
                    finish();
                }
            }
        }
    }

    /**
     * Open dialogs are dismissed before the window goes away, and the shared database is closed.
     */
    @Override
    protected void onDestroy() {
        VLog.log(TAG, BannerItem.decode(""));

        if (stopDialog != null) {
            stopDialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (dbManager != null) {
            dbManager.closeDatabase();
        }

        super.onDestroy();
    }

    /**
     * Runs the download on the thread pool executor rather than AsyncTask's default serial one, so
     * it does not wait behind other AsyncTasks. When it completes, onSetBannerImage is called on
     * bannerCallback, which falls back to this activity.
     */
    @Override
    public void onExeBannerDownloadAsyncTask(String key, String bannerUrl) {
        if (this.bannerCallback == null) {
            this.bannerCallback = BackgroundScanActivity.this;
        }
        VLog.log(TAG, StringSelector.decode(""));

        new BannerDownloadAsyncTask(getApplicationContext(), key,
                BackgroundScanActivity.this.bannerCallback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, bannerUrl);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Fills the main banner area from the downloaded bitmaps. It does nothing for a null or empty
     * list, or when Global.mainBtmBanners has a different size, because bitmaps and banners are
     * matched by index. When no banner is added, both containers are hidden again.
     */
    @Override
    public void onSetBannerImage(String shorterSide, List bitmaps) {
        if (bitmaps == null) {
            return;
        }
        int cnt = 0;

        if (bitmaps.size() < 1) {
            return;
        }

        // A hash check followed by equals() is the usual expansion of a string switch. Only the
        // main banner key is handled.
        if (shorterSide.hashCode() == 481704552 && shorterSide.equals(BannerItem.decode(""))) {
            VLog.log(TAG, StringSelector.decode(""));
            LinearLayout mainBannerContainer = (LinearLayout) findViewById(
                    getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            LinearLayout mainBannerBorder = (LinearLayout) findViewById(
                    getResourceId(BannerItem.decode(""), StringSelector.decode("")));
            mainBannerContainer.setVisibility(View.VISIBLE);
            mainBannerBorder.setVisibility(View.VISIBLE);

            if (BannerPrefs.getDisplayCount(this.getApplicationContext()) >= 1) {
                if (Global.mainBtmBanners.size() != bitmaps.size()) {
                    return;
                }

                int startValue = pickBannerIndex(bitmaps.size());
                int i = startValue;

                // Walks the banners once around, starting after the last shown one
                do {
                    boolean isInstalledApp = CommonUtil.isBannerUrlPkgInstalled(getApplicationContext(),
                            ((BannerItem) Global.mainBtmBanners.get(i)).getLinkUrl());
                    if (!isInstalledApp) {
                        final Bitmap bitmap = (Bitmap) bitmaps.get(i);
                        final BannerItem banner = (BannerItem) Global.mainBtmBanners.get(i);
                        LinearLayout child = (LinearLayout) getLayoutInflater().inflate(getResourceId(BannerItem.decode(""),
                                StringSelector.decode("")), null);

                        TextView title = (TextView) child.findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                        TextView desc = (TextView) child.findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));
                        ImageView icon = (ImageView) child.findViewById(getResourceId(BannerItem.decode(""), StringSelector.decode("")));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            icon.setClipToOutline(true);
                        }
                        title.setText(banner.getTitle());
                        desc.setText(banner.getDescription());
                        icon.setImageBitmap(bitmap);

                        child.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Links that contain a certain marker open the market page; all
                                // others open in the browser.
                                if (!banner.getLinkUrl().contains(StringSelector.decode(""))) {
                                    CommonUtil.launchWebpage(getApplicationContext(), banner.getLinkUrl());
                                } else {
                                    CommonUtil.launchMarket(getApplicationContext(), banner.getLinkUrl());
                                }

                            }
                        });

                        mainBannerContainer.addView(child);
                        cnt++;
                    }

                    // The index is saved on every pass while exactly one banner has been added. It
                    // therefore ends up as the last index visited before a second banner is added.
                    // Example: start 2, banner 2 added (saves 2), banner 3 installed (saves 3),
                    // banner 0 added, so the stored index is 3 and the next start is 0.
                    if (cnt == 1) {
                        BannerPrefs.setLastIndex(this.getApplicationContext(), i);
                    }

                    if (cnt >= BannerPrefs.getDisplayCount(this.getApplicationContext())) {
                        break;
                    }
                    i++;
                    if (i >= bitmaps.size()) {
                        i = 0;
                    }
                } while (i != startValue);

                if (cnt < 1) {
                    mainBannerContainer.setVisibility(View.GONE);
                    mainBannerBorder.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void onExeBannerDownloadAsyncTask(String key, String[] bannerUrls) {
        VLog.log(TAG, BannerItem.decode(""));

        if (this.bannerCallback == null) {
            this.bannerCallback = BackgroundScanActivity.this;
        }

        new BannerDownloadAsyncTask(getApplicationContext(), key,
                BackgroundScanActivity.this.bannerCallback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, bannerUrls);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets the progress bar width in pixels to scannedCount / totalCount times a base width times
     * screen density. The base is 300 for a 720-pixel-wide screen, 632 for 768, one of two model
     * matches, 300 for 800, and otherwise 232. Example: 50 of 200 files on a 720-pixel screen at
     * density 2.0 gives 0.25 * 300 * 2 = 150. Cases 0 and 1 of handleScanMessage call it on the
     * handler's thread.
     */
    public void progressMaxTerm() {
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.progressBar.getLayoutParams();
        if (metrics.widthPixels == 720) {
            layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 300.0F * metrics.density));
        } else if (metrics.widthPixels == 768) {
            layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 632.0F * metrics.density));
        } else {
            String model = Build.MODEL;
            if (model.contains(StringSelector.decode(""))) {
                layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 632.0F * metrics.density));
            } else if (model.contains(BannerItem.decode(""))) {
                layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 300.0F * metrics.density));
            } else if (metrics.widthPixels == 800) {
                layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 300.0F * metrics.density));
            } else {
                layoutParams.width = ((int) ((float) this.scannedCount / this.totalCount * 232.0F * metrics.density));
            }
        }
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Always posts the result notification first. In background mode the dialog is built but not
     * shown. BackgroundScan is started for a result instead, so its code comes back through
     * onActivityResult. The positive button opens the result log. The negative button ends the
     * activity with 1100 and, for one target value, also clears both notifications.
     */
    public void showScanResultDialog() {
        showResultNotification();
        this.resultDialog = new AlertDialog.Builder(this).setTitle(getString(getResourceId(StringSelector.decode(""), BannerItem.decode(""))))
                .setMessage(getString(getResourceId(StringSelector.decode(""), BannerItem.decode(""))))
                .setCancelable(false)
                .setPositiveButton(StringSelector.decode(""),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                openResultLog();
                            }
                        })
                .setNegativeButton(BannerItem.decode(""),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setResult(1100);
                                if (Global.debug) {
                                    Log.d(BackgroundScanActivity.TAG, LogStrings.text("") + CommonUtil.isRun);
                                }

                                finish();
                                if (StringSelector.decode("").equals(resultTarget)) {
                                    notificationManager = (NotificationManager) getSystemService(LogStrings.text(""));
                                    notificationManager.cancel(BackgroundScanActivity.SCAN_NOTIFICATION_ID);
                                    notificationManager.cancel(BackgroundScanActivity.RESULT_NOTIFICATION_ID);
                                }

                            }
                        }).create();
        if (Global.bBackgroundScan == 1) {
            Intent i = new Intent(this, BackgroundScan.class);
            i.putExtra(StringSelector.decode(""), resultTarget);
            i.putExtra(BannerItem.decode(""), false);
            i.putExtra(StringSelector.decode(""), notificationFlag);
            i.putExtra(BannerItem.decode(""), autoCancelNotification);
            startActivityForResult(i, BackgroundScanActivity.REQUEST_RESULT_LOG);
        } else {
            if (!isFinishing() && resultDialog != null) {
                resultDialog.show();
            }
        }
    }

    /**
     * This dialog has no buttons and cannot be canceled. It stays open until message 11 dismisses
     * it.
     */
    public void showScanStartDialog() {
        this.startDialog = new AlertDialog.Builder(this).setTitle("")
                .setMessage(
                        getString(getResourceId(StringSelector.decode(""), BannerItem.decode("")))).setCancelable(false).create();
        if (!isFinishing() && this.startDialog != null) {
            this.startDialog.show();
        }

    }

    /**
     * A running scan is paused before the user is asked. The positive button cancels the scan and
     * posts 97, so whatever was found so far is reported. The negative button hands off to
     * BackgroundStopThread.
     */
    public void showScanStopDialog() {
        if (this.scanner != null) {
            if (this.scanning) {
                this.scanner.pauseScan();
            }
        }

        this.stopDialog = (new AlertDialog.Builder(this)).setTitle(StringSelector.decode(""))
                .setMessage(BannerItem.decode(""))
                .setCancelable(false)
                .setPositiveButton(StringSelector.decode(""),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                stopDialog.dismiss();
                                if (scanner != null) {
                                    scanner.cancelScan();
                                }
                                handler.sendEmptyMessage(97);
                            }
                        })
                .setNegativeButton(BannerItem.decode(""),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                stopDialog.dismiss();
                                new BackgroundStopThread(BackgroundScanActivity.this).start();
                            }
                        }).create();
        if (!isFinishing() && this.stopDialog != null) {
            this.stopDialog.show();
        }

    }

}
