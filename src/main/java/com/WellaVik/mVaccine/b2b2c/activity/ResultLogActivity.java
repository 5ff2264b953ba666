/*
 * Shows a list of flagged installed packages taken from the database through DBManager, and lets
 * the user act on each one while keeping two status notifications in step. onCreate reads the
 * launch options from the intent, builds the list, fills each entry with APK path, size, label and
 * optionally icon, and drops entries that fail. scanAll starts one activity per unhandled entry,
 * and onActivityResult checks which of those packages are gone, removing them from the database
 * and the list. The activity finishes with result code 1000, 1010, 1100 or 1230, depending on
 * whether the list was empty at start, was emptied by scanning, or the cureDone flag was set.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.BuildInfo;
import com.WellaVik.mVaccine.b2b2c.util.BannerItem;
import com.WellaVik.mVaccine.b2b2c.util.BannerPrefs;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.LogStrings;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.ixtafen.mode.select.StringSelector;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Result Log Activity
 * */
public final class ResultLogActivity extends Activity {

	static String logTag = "";
	
	public static final String emptyText = "";

	public static final int defaultRequestCode = 777;
	
	/**
	 * Separate ids let the start and result notifications be shown or cancelled on their own; the
	 * code cancels one whenever it posts the other.
	 */
	private static final int resultNotificationId = 123456;
	private static final int startNotificationId = 12345;

	/**
	 * Static, so every instance of this activity shares one manager. onDestroy closes its database
	 * but leaves the reference set, so a later onCreate reuses this instance instead of calling
	 * getInstance again.
	 */
	private static DBManager dbManager;

	private ListView listView;

	/**
	 * These flags and the fields below are filled from the launching intent's extras in onCreate;
	 * the defaults given there apply when an extra is missing.
	 */
	private boolean forceRescan = false;
	private boolean showIcon = false;
	private boolean silentMode = false;
	private boolean notifySound = false;
	private boolean notifyVibrate;
	private boolean delayedClear = false;
	private boolean restartScanWhenEmpty = false;
	private boolean finishDirectly;

	private String launchSource;
	private boolean autoStart;
	private boolean showResultLog;
	private boolean showCancelButton;
	private boolean allowSkip;
	private boolean fromBackground;
	private boolean showSummary;
	private boolean showDetails;
	private boolean showProgress;
	private boolean showWarning;
	private boolean cureDone;

	/**
	 * Each element is a Map describing one flagged package; the adapter, the notifications and the
	 * scan all read and modify these maps in place.
	 */
	private ArrayList packageList;
	/**
	 * Indexes into packageList, stored as strings in descending order by scanAll, for the entries
	 * sent off in the last scan.
	 */
	ArrayList pendingPackages;
	/**
	 * Request code of the one activity result that triggers processing; -1 means no scan has been
	 * started.
	 */
	int pendingIndex = -1;
	
	private Button scanButton;
	private Button doneButton;
	
	private AlertDialog dialog;

	private NotificationManager notificationManager;

	/**
	 * Reads an image from the class's resources at a prefixed path and wraps it in a
	 * BitmapDrawable, closing the stream afterwards; close errors are only printed.
	 */
	public static Drawable loadDrawable(Class c, String drawableName) {
		
		InputStream is = null;
		BitmapDrawable drawable = null;
		
		is = c.getResourceAsStream(BuildInfo.unmask("") + drawableName);
		drawable = new BitmapDrawable(is);
		
		try {
			if (is != null) { is.close(); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return drawable;
	}

	/**
	 * Created during field initialisation on the activity's thread, so its messages run on the
	 * main thread; only message 20, posted by runStartNotification, is handled.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

            // Delayed clearing of both notifications
            if (msg.what == 20) {
                notificationManager = (NotificationManager)getSystemService(LogStrings.text(""));
                if (notificationManager != null) {
                    notificationManager.cancel(startNotificationId);
                    notificationManager.cancel(resultNotificationId);
                }
            }

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Layout and other resources are found by name at run time through getResourceId, not
		// through generated R constants.
		setContentView(getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));

		overridePendingTransition(0, 0);
		
		// Created only once per process because the field is static.
		if (dbManager == null) {
			dbManager = DBManager.getInstance(getApplicationContext(), BannerItem.decode(""), null, 1);
		}

		Intent intent = getIntent();

		launchSource = intent.getStringExtra(BuildInfo.unmask(""));
		autoStart = intent.getBooleanExtra(BannerItem.decode(""), true);
		showResultLog = intent.getBooleanExtra(BuildInfo.unmask(""), true);
		showCancelButton = intent.getBooleanExtra(BannerItem.decode(""), true);
        allowSkip = intent.getBooleanExtra(BuildInfo.unmask(""), true);
        fromBackground = intent.getBooleanExtra(BannerItem.decode(""), false);
        showSummary = intent.getBooleanExtra(BuildInfo.unmask(""), false);
        showDetails = intent.getBooleanExtra(BannerItem.decode(""), false);
        showProgress = intent.getBooleanExtra(BuildInfo.unmask(""), true);
        showWarning = intent.getBooleanExtra(BannerItem.decode(""), false);
        notifyVibrate = intent.getBooleanExtra(BuildInfo.unmask(""), false);
        forceRescan = intent.getBooleanExtra(BannerItem.decode(""), false);
        showIcon = intent.getBooleanExtra(BuildInfo.unmask(""), false);
        silentMode = intent.getBooleanExtra(BannerItem.decode(""), false);
        cureDone = intent.getBooleanExtra(BuildInfo.unmask(""), false);
        finishDirectly = intent.getBooleanExtra(BannerItem.decode(""), true);
        notifySound = intent.getBooleanExtra(BuildInfo.unmask(""), false);
        delayedClear = intent.getBooleanExtra(BannerItem.decode(""), false);
        restartScanWhenEmpty = intent.getBooleanExtra(BuildInfo.unmask(""), false);

		PackageManager pm = getApplicationContext().getPackageManager();
		// The stored list is passed through renewalVList with the package manager before use, so
		// the list shown is that method's result, not the raw database rows.
		packageList = dbManager.renewalVList(pm, dbManager.getVList());
		if (Global.debug) { Log.d(logTag, BannerItem.decode("") + packageList.size());	}

		// finish() does not return from onCreate, so the code below still runs on an empty list;
		// the result code 1000 is what the caller receives.
		if (packageList.size() < 1) {
		    updateNotifications();
			setResult(1000);
			finish();
		}
		
		listView = findViewById(android.R.id.list);

		// Counted before entries that fail to load are removed, so the description text shows the
		// count from the database step, not the final list size.
		int numInfected = packageList.size();

		scanButton = (Button) findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode("")));
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanAll();
			}
		});
		doneButton = (Button) findViewById(getResourceId(BuildInfo.unmask(""), BannerItem.decode("")));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Global.useBroadcast) {
					sendBroadcastMessage(BannerPrefs.unmaskText(""));
				}

                // Done finishes at once with 1230 when cureDone is set, else 1100; without
                // finishDirectly the choice goes to the confirmation dialog.
                if (finishDirectly) {
                    if (cureDone) {
                        setResult(1230);
                        finish();
                    }
                    else {
                        setResult(1100);
                        finish();
                    }
                } else {
                    showIsCureDialog();
                }

			}
		});

		if (packageList != null) {
			// Drop entries whose package info can no longer be loaded
			for (int i = 0; i < packageList.size(); i++) {
				if (packageList.size() > 100) {
					boolean isSuccess = loadAppInfo((Map) packageList.get(i), false);
					if (!isSuccess) {
						// Decrementing i after removal makes the loop re-check the slot the next
						// entry slid into; for [A, B, C] with B failing at i=1, C moves to index 1
						// and is checked next.
						packageList.remove(i--);
						continue;
					}
				} else {
					boolean isSuccess = loadAppInfo((Map) packageList.get(i), true);
					if (!isSuccess) {
						packageList.remove(i--);
						continue;
					}
				}
			}

			if (Global.debug) { Log.d(logTag, BuildInfo.unmask("") + packageList.size());	}

			AppListAdapter adapter = new AppListAdapter(this, this, getResourceId(BannerItem.decode(""), BuildInfo.unmask("")), packageList);
			
			// An adapter failure is printed and the list stays empty rather than stopping the
			// activity.
			try {
				listView.setAdapter(adapter);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		TextView desc = (TextView)findViewById(getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));
		if (desc != null) {
			desc.setText(BannerItem.decode("") + numInfected + getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		}

	}
	
	@Override
	protected void onDestroy() {

		// Dismissing first avoids leaking a window that still belongs to the activity being
		// destroyed.
		if (dialog != null) { dialog.dismiss(); }
		if (dbManager != null) { dbManager.closeDatabase(); }

		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Ids 10 and 11 match the items added in onPrepareOptionsMenu; 10 scans, 11 behaves
			// like the Done button but sends no broadcast.
			case 10:
				scanAll();
				return true;
			case 11:
			    // Case 11 ends at the final return false even after finishing or opening the
			    // dialog.
			    if (finishDirectly) {
                    setResult(cureDone ? 1230 : 1100);
                    finish();
                } else {
                    showIsCureDialog();
                }
		}
		return false;
	}

    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(0, 0);
    }

    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
		// Clearing before adding rebuilds the two items each time the menu is prepared, so they
		// are never added twice.
		menu.clear();
		menu.add(1, 10, 1, getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));
		menu.add(1, 11, 1, getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode(""))));

		return true;
	}
    
    @Override
    protected void onRestart() {
    	
    	super.onRestart();

    }

    @Override
    protected void onResume() {

        // Runs after onCreate too, so on a fresh start the list is read and loaded twice.
        if (Global.debug) { Log.d(logTag, BuildInfo.unmask("") + packageList);	}

        PackageManager pm = getApplicationContext().getPackageManager();
        packageList = dbManager.renewalVList(pm, dbManager.getVList());
        if (Global.debug) { Log.d(logTag, BannerItem.decode("") + packageList.size());	}

        // Same empty check as onCreate; finish() does not stop the rest of this method.
        if (packageList.size() < 1) {
            updateNotifications();
            setResult(1000);
            finish();
        }

        if (packageList != null) {
            // Unlike onCreate, failed entries are kept here; loadAppInfo's result is ignored, so
            // such entries stay without path, size or label.
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.size() > 100) {
                    loadAppInfo((Map) packageList.get(i), false);
                } else {
                    loadAppInfo((Map) packageList.get(i), true);
                }
            }

            AppListAdapter adapter = new AppListAdapter(this, this, getResourceId(BuildInfo.unmask(""), BannerItem.decode("")), packageList);
            listView.setAdapter(adapter);
        }

        super.onResume();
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
	 * Called when the list is empty. A matching launch source clears the start notification; if
	 * finishDirectly is off, restartScanWhenEmpty chooses between reposting the start notification
	 * (which also clears the result one) and just clearing the result notification. With
	 * finishDirectly on, the result notification is left as it is.
	 */
	private void updateNotifications() {

        if (BannerItem.decode("").equals(launchSource)) {
            notificationManager = (NotificationManager) getSystemService(BuildInfo.unmask(""));
            notificationManager.cancel(startNotificationId);
        }

        if (!finishDirectly && restartScanWhenEmpty) {
            runStartNotification();
        } else {
            if (!finishDirectly) {
                notificationManager = (NotificationManager) getSystemService(BannerItem.decode(""));
                notificationManager.cancel(resultNotificationId);
            }
        }

    }

	/**
	 * Resources.getIdentifier returns 0 when no resource has that name and type, so callers get 0,
	 * not an exception, for a missing name.
	 */
	public int getResourceId(String resourceDefType, String resourceName) {
		return getResources().getIdentifier(resourceName, resourceDefType, getPackageName());
	}	
	
	/**
	 * Posts the result notification, whose tap reopens this activity, and cancels the start
	 * notification so only one of the two shows.
	 */
	public void runResultLogNotification() {
		
		String mTitle = getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode("")));
		String mMessage = getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode("")));
		String mReticker = getString(getResourceId(BuildInfo.unmask(""), BannerItem.decode("")));

		Intent intent = null;
		PendingIntent pendingIntent = null;
		Notification notification = null;

		intent = new Intent(this, ResultLogActivity.class);

		// Runs clearEntryField over every entry before the notification is built.
		if (packageList != null) {
			for (int i = 0; i < packageList.size(); i++) {
				clearEntryField((Map) packageList.get(i));
			}
		}

		intent.putExtra(BuildInfo.unmask(""), launchSource);
		intent.putExtra(BannerItem.decode(""), false);
		// CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
		// one; NEW_TASK is needed because the notification starts it from outside an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        String iconClass = BuildInfo.unmask("");
        // On Lollipop and later a different icon resource name is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconClass = BannerItem.decode("");
        }

		// With request code 0 and no flags, Android returns any existing matching PendingIntent
		// unchanged, and extras are not part of that match, so a repost can keep the extras from
		// an earlier one.
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = NotificationHelper.buildNotification(getApplicationContext(),
                                                            pendingIntent,
                                                            mMessage,
                                                            mTitle,
                                                            mReticker,
                                                            getResourceId(BuildInfo.unmask(""), iconClass),
                                                            notifySound,
                                                            notifyVibrate);

		notificationManager = (NotificationManager)getSystemService(BannerItem.decode(""));
		notificationManager.cancel(startNotificationId);  // Cancel the start notification
		notificationManager.notify(resultNotificationId, notification);

	}

	/**
	 * Posts the start notification, whose tap opens BackgroundScanActivity, and cancels the result
	 * notification. It forwards launchSource, a fixed false and twelve of the launch flags;
	 * forceRescan, cureDone, finishDirectly, notifySound, delayedClear and restartScanWhenEmpty
	 * are not passed on.
	 */
	public void runStartNotification() {
		
		String mTitle = getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));
		String mMessage = getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));
		String mReticker = getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask("")));

		Intent intent = null;
		PendingIntent pendingIntent = null;
		Notification notification = null;
		
		intent = new Intent(this, BackgroundScanActivity.class);

        intent.putExtra(BannerItem.decode(""), launchSource);
        intent.putExtra(BuildInfo.unmask(""), false);
        intent.putExtra(BannerItem.decode(""), autoStart);
        intent.putExtra(BuildInfo.unmask(""), showResultLog);
        intent.putExtra(BannerItem.decode(""), showCancelButton);
        intent.putExtra(BuildInfo.unmask(""), allowSkip);
        intent.putExtra(BannerItem.decode(""), showDetails);
        intent.putExtra(BuildInfo.unmask(""), fromBackground);
        intent.putExtra(BannerItem.decode(""), showSummary);
        intent.putExtra(BuildInfo.unmask(""), showProgress);
        intent.putExtra(BannerItem.decode(""), notifyVibrate);
        intent.putExtra(BuildInfo.unmask(""), showWarning);
        intent.putExtra(BannerItem.decode(""), showIcon);
        intent.putExtra(BuildInfo.unmask(""), silentMode);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        String iconClass = BannerItem.decode("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconClass = BuildInfo.unmask("");
        }

		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = NotificationHelper.buildNotification(getApplicationContext(),
                                                            pendingIntent,
                                                            mMessage,
                                                            mTitle,
                                                            mReticker,
                                                            getResourceId(BannerItem.decode(""), iconClass),
                                                            notifySound,
                                                            notifyVibrate);

		notificationManager = (NotificationManager)getSystemService(BuildInfo.unmask(""));
		notificationManager.notify(startNotificationId, notification);
		notificationManager.cancel(resultNotificationId);  // Cancel the result notification

        // With delayedClear, message 20 cancels both notifications two seconds later, so the start
        // notification shows only briefly.
        if (delayedClear) {
            messageHandler.sendEmptyMessageDelayed(20, 2000);
        }

	}

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must choose a button.
     * Both buttons may post or cancel notifications depending on launchSource, and only the
     * positive one finishes.
     */
    public void showIsCureDialog() {
        dialog = new AlertDialog.Builder(this)
                .setTitle(emptyText)
                .setMessage(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))))
                .setCancelable(false)
                .setPositiveButton(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // finish() only schedules closing, so the notification steps below
                                // still run after it.
                                if (cureDone) {
                                    setResult(1230);
                                    finish();
                                }
                                else {
                                    setResult(1100);
                                    finish();
                                }

                                if (!BuildInfo.unmask("").equals(launchSource)) {
                                    if (packageList.size() < 1 && restartScanWhenEmpty) {
                                        runStartNotification();
                                    } else {
                                        runResultLogNotification();

                                        notificationManager = (NotificationManager) getSystemService(StringSelector.decode(""));

                                        if (BuildInfo.unmask("").equals(launchSource)) {
                                            notificationManager.cancel(resultNotificationId);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(getResourceId(BannerItem.decode(""), BuildInfo.unmask(""))),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Refers to the field through the outer instance because the
                                // parameter named dialog hides it.
                                ResultLogActivity.this.dialog.dismiss();

                                if (!BannerPrefs.unmaskText("").equals(launchSource)) {
                                    runResultLogNotification();

                                    notificationManager = (NotificationManager) ResultLogActivity.this.getSystemService(StringSelector.decode(""));

                                    if (BannerPrefs.unmaskText("").equals(launchSource)) {
                                        notificationManager.cancel(startNotificationId);
                                    }
                                }
                            }
                        }
                ).create();

        // Showing a dialog on a finishing activity would fail, so it is skipped then.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * Starts one activity for every entry whose result field is still empty, each with that
     * entry's list index as request code, and records which indexes went out.
     */
    void scanAll() {

        if (Global.debug) { Log.d(logTag, BuildInfo.unmask("")); }

        Intent localIntent = null;
        pendingIndex = -1;

        // Walking down from the end leaves pendingIndex at the lowest qualifying index; with empty
        // results at 1 and 3 it ends as 1, the last one launched by the loop below.
        for (int i = packageList.size() - 1; i >= 0; i--) {
            Map appMap = (Map)packageList.get(i);
            String appCureResult = (String)appMap.get(BannerItem.decode(""));
            if (appCureResult.equals(emptyText)) {
                pendingIndex = i;
            }
        }
        pendingPackages = new ArrayList();

        // Descending order matters: onActivityResult removes entries in this order, and removing a
        // higher index first leaves the lower recorded indexes pointing at the same entries.
        for (int i = packageList.size() - 1; i >= 0; i--) {
            Map appMap = (Map)packageList.get(i);
            String appCureResult = (String)appMap.get(BuildInfo.unmask(""));

            if (appCureResult.equals(emptyText)) {
                String packageName = (String)appMap.get(BannerItem.decode(""));

                if (Global.debug) { Log.d(emptyText, BuildInfo.unmask("") + packageName); }

                pendingPackages.add(String.valueOf(i));

                localIntent = new Intent(BannerItem.decode(""));
                localIntent.setData(Uri.parse(BuildInfo.unmask("") + packageName));

                // The request code is the entry's index in the list
                startActivityForResult(localIntent, i);
            }
        }
    }

    /**
     * Returns false if any step throws, including a package that is no longer installed; only then
     * is the map left partly filled or unchanged.
     */
    boolean loadAppInfo(Map hashMap, boolean withIcon) {

        String appInfectPackage = (String)hashMap.get(BannerItem.decode(""));

        try {
            PackageManager pm = getPackageManager();
            FileInputStream fis = null;

            ApplicationInfo appInfo = pm.getPackageInfo(appInfectPackage, 0).applicationInfo;
            // The APK at sourceDir is opened only to read its byte size through the file channel.
            fis = new FileInputStream(appInfo.sourceDir);

            long appSize = fis.getChannel().size();

            hashMap.put(BuildInfo.unmask(""), appInfo.sourceDir);
            // Size is stored as a decimal string, e.g. a 2,048,000-byte APK gives "2048000".
            hashMap.put(BannerItem.decode(""), String.valueOf(appSize));
            hashMap.put(BuildInfo.unmask(""), appInfo.loadLabel(pm).toString());

            if (withIcon) {
                hashMap.put(BannerItem.decode(""), appInfo.loadIcon(pm));
            }

            if (fis != null) { fis.close(); }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes one key from the map and returns the same map, so callers can use it in place or
     * chained.
     */
    Map clearEntryField(Map hashMap) {

        String appInfectPackage = (String)hashMap.get(BannerItem.decode(""));

        try {
            hashMap.remove(BuildInfo.unmask(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

	@Override
	public void onBackPressed() {

        // Back sends a broadcast when enabled, closes any open dialog, then follows the same
        // finish-or-dialog choice as the Done button.
        if (Global.useBroadcast) {
            sendBroadcastMessage(BuildInfo.unmask(""));
        }

		if (dialog != null) {
			dialog.dismiss();
		}

		if (finishDirectly) {
			if (cureDone) {
				setResult(1230);
				super.finish();
			}
			else {
				setResult(1100);
				super.finish();
			}
		} else {
            showIsCureDialog();
        }

		
	}

    /**
     * Sends only when launchSource matches one value and broadcasting is on; the action is the
     * empty string and the message travels as a single extra.
     */
    private void sendBroadcastMessage(String msgContent) {
        if (launchSource.equals(BannerItem.decode("")) && Global.useBroadcast) {
            Intent intent = new Intent();
            intent.setAction(emptyText);
            intent.putExtra(BuildInfo.unmask(""), msgContent);
            sendBroadcast(intent);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (Global.debug) { Log.d(logTag, BuildInfo.unmask("")); }

		// Only the result whose request code equals pendingIndex, the last activity scanAll
		// launched, triggers processing; other results and every resultCode are ignored, and all
		// pending entries are then checked together.
		if (pendingIndex > -1 && pendingIndex == requestCode) {

			if (Global.debug) { Log.d(logTag, BannerItem.decode("") + pendingIndex); }
			if (Global.debug) { Log.d(logTag, BuildInfo.unmask("") + requestCode); }

			PackageManager packageManager = getPackageManager();

			for (int i = 0; i < pendingPackages.size(); i++) {

				int indexInPackage = Integer.parseInt((String)pendingPackages.get(i));
				if (Global.debug) { Log.d(logTag, BannerItem.decode("") + indexInPackage); }

				// Indexes are taken from pendingPackages in descending order, so an earlier
				// removal in this loop never shifts an index still to come; for pending ["3",
				// "1"], removing 3 leaves entry 1 where it was.
				Map appMap = (Map)packageList.get(indexInPackage);
				String packageName = (String)appMap.get(BuildInfo.unmask(""));
				if (Global.debug) { Log.d(logTag, BannerItem.decode("") + packageName); }

				try {
					// Fails when the package is no longer installed
					if (packageManager.getPackageInfo(packageName, 0) == null) {
						throw new Exception();
					}

					if (Global.useBroadcast) {
						sendBroadcastMessage(BuildInfo.unmask(""));
					}
				}
				catch (Exception e) {
					String infectedName = (String)appMap.get(BannerItem.decode(""));
					// The database row is deleted before the list entry, so a later renewalVList
					// read will not bring the package back.
					dbManager.deleteVList(infectedName);

					packageList.remove(indexInPackage);

					// Without finishDirectly the remaining entries are cleared and reloaded, using
					// the same 100-entry icon limit as onCreate.
					if (!finishDirectly) {
						for (int j = 0; j < packageList.size(); j++) {
							clearEntryField((Map) packageList.get(j));
						}

						for (int j = 0; j < packageList.size(); j++) {
							if (packageList.size() > 100) {
								loadAppInfo((Map) packageList.get(j), false);
							} else {
								loadAppInfo((Map) packageList.get(j), true);
							}
						}
					}

					if (Global.useBroadcast) {
						sendBroadcastMessage(BuildInfo.unmask(""));
					}

					// 1010 marks a list emptied by scanning, as opposed to 1000 for one empty at
					// launch.
					if (packageList.size() < 1) {
						setResult(1010);

						finish();

						updateNotifications();
					}
					else {
						if (!finishDirectly) {
							runResultLogNotification();
						}

						if (BannerItem.decode("").equals(launchSource)) {
							notificationManager = (NotificationManager) getSystemService(BuildInfo.unmask(""));
							notificationManager.cancel(resultNotificationId);
						}
					}

					// The adapter is rebuilt after each removal so the list view matches
					// packageList.
					AppListAdapter adapter = new AppListAdapter(
							this,
							this,
							getResourceId(BannerItem.decode(""),
									BuildInfo.unmask("")),
							packageList);

					listView.setAdapter(adapter);
				}
			}
		}

	}
	
}
