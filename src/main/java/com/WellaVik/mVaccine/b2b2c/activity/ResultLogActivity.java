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
	
	private static final int resultNotificationId = 123456;
	private static final int startNotificationId = 12345;

	private static DBManager dbManager;

	private ListView listView;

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

	private ArrayList packageList;
	ArrayList pendingPackages;
	int pendingIndex = -1;
	
	private Button scanButton;
	private Button doneButton;
	
	private AlertDialog dialog;

	private NotificationManager notificationManager;

	public static Drawable loadDrawable(Class c, String drawableName) {
		
		InputStream is = null;
		BitmapDrawable drawable = null;
		
		is = c.getResourceAsStream(BuildInfo.lookup("") + drawableName);
		drawable = new BitmapDrawable(is);
		
		try {
			if (is != null) { is.close(); }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return drawable;
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

            // Delayed clearing of both notifications
            if (msg.what == 20) {
                notificationManager = (NotificationManager)getSystemService(LogStrings.lookup(""));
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
		
		setContentView(getResourceId(BannerItem.key(""), BuildInfo.lookup("")));

		overridePendingTransition(0, 0);
		
		if (dbManager == null) {
			dbManager = DBManager.getInstance(getApplicationContext(), BannerItem.key(""), null, 1);
		}

		Intent intent = getIntent();

		launchSource = intent.getStringExtra(BuildInfo.lookup(""));
		autoStart = intent.getBooleanExtra(BannerItem.key(""), true);
		showResultLog = intent.getBooleanExtra(BuildInfo.lookup(""), true);
		showCancelButton = intent.getBooleanExtra(BannerItem.key(""), true);
        allowSkip = intent.getBooleanExtra(BuildInfo.lookup(""), true);
        fromBackground = intent.getBooleanExtra(BannerItem.key(""), false);
        showSummary = intent.getBooleanExtra(BuildInfo.lookup(""), false);
        showDetails = intent.getBooleanExtra(BannerItem.key(""), false);
        showProgress = intent.getBooleanExtra(BuildInfo.lookup(""), true);
        showWarning = intent.getBooleanExtra(BannerItem.key(""), false);
        notifyVibrate = intent.getBooleanExtra(BuildInfo.lookup(""), false);
        forceRescan = intent.getBooleanExtra(BannerItem.key(""), false);
        showIcon = intent.getBooleanExtra(BuildInfo.lookup(""), false);
        silentMode = intent.getBooleanExtra(BannerItem.key(""), false);
        cureDone = intent.getBooleanExtra(BuildInfo.lookup(""), false);
        finishDirectly = intent.getBooleanExtra(BannerItem.key(""), true);
        notifySound = intent.getBooleanExtra(BuildInfo.lookup(""), false);
        delayedClear = intent.getBooleanExtra(BannerItem.key(""), false);
        restartScanWhenEmpty = intent.getBooleanExtra(BuildInfo.lookup(""), false);

		PackageManager pm = getApplicationContext().getPackageManager();
		packageList = dbManager.renewalVList(pm, dbManager.getVList());
		if (Global.debug) { Log.d(logTag, BannerItem.key("") + packageList.size());	}

		if (packageList.size() < 1) {
		    updateNotifications();
			setResult(1000);
			finish();
		}
		
		listView = (ListView) findViewById(android.R.id.list);

		int numInfected = packageList.size();

		scanButton = (Button) findViewById(getResourceId(BuildInfo.lookup(""), BannerItem.key("")));
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanAll();
			}
		});
		doneButton = (Button) findViewById(getResourceId(BuildInfo.lookup(""), BannerItem.key("")));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Global.useBroadcast) {
					sendBroadcastMessage(BannerPrefs.lookup(""));
				}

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

			if (Global.debug) { Log.d(logTag, BuildInfo.lookup("") + packageList.size());	}

			AppListAdapter adapter = new AppListAdapter(this, this, getResourceId(BannerItem.key(""), BuildInfo.lookup("")), packageList);
			
			try {
				listView.setAdapter(adapter);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		TextView desc = (TextView)findViewById(getResourceId(BannerItem.key(""), BuildInfo.lookup("")));
		if (desc != null) {
			desc.setText(BannerItem.key("") + numInfected + getString(getResourceId(BuildInfo.lookup(""), BannerItem.key(""))));
		}

	}
	
	@Override
	protected void onDestroy() {

		if (dialog != null) { dialog.dismiss(); }
		if (dbManager != null) { dbManager.closeDatabase(); }

		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		
		switch (id) {
			case 10:
				scanAll();
				return true;
			case 11:
			    if (finishDirectly) {
                    setResult(1100);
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
		menu.clear();
		menu.add(1, 10, 1, getString(getResourceId(BuildInfo.lookup(""), BannerItem.key(""))));
		menu.add(1, 11, 1, getString(getResourceId(BuildInfo.lookup(""), BannerItem.key(""))));

		return true;
	}
    
    @Override
    protected void onRestart() {
    	
    	super.onRestart();

    }

    @Override
    protected void onResume() {

        if (Global.debug) { Log.d(logTag, BuildInfo.lookup("") + packageList);	}

        PackageManager pm = getApplicationContext().getPackageManager();
        packageList = dbManager.renewalVList(pm, dbManager.getVList());
        if (Global.debug) { Log.d(logTag, BannerItem.key("") + packageList.size());	}

        if (packageList.size() < 1) {
            updateNotifications();
            setResult(1000);
            finish();
        }

        if (packageList != null) {
            for (int i = 0; i < packageList.size(); i++) {
                if (packageList.size() > 100) {
                    loadAppInfo((Map) packageList.get(i), false);
                } else {
                    loadAppInfo((Map) packageList.get(i), true);
                }
            }

            AppListAdapter adapter = new AppListAdapter(this, this, getResourceId(BuildInfo.lookup(""), BannerItem.key("")), packageList);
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

	private void updateNotifications() {

        if (BannerItem.key("").equals(launchSource)) {
            notificationManager = (NotificationManager) getSystemService(BuildInfo.lookup(""));
            notificationManager.cancel(startNotificationId);
        }

        if (!finishDirectly && restartScanWhenEmpty) {
            runStartNotification();
        } else {
            if (!finishDirectly) {
                notificationManager = (NotificationManager) getSystemService(BannerItem.key(""));
                notificationManager.cancel(resultNotificationId);
            }
        }

    }

	public int getResourceId(String resourceDefType, String resourceName) {
		return getResources().getIdentifier(resourceName, resourceDefType, getPackageName());
	}	
	
	public void runResultLogNotification() {
		
		String mTitle = getString(getResourceId(BuildInfo.lookup(""), BannerItem.key("")));
		String mMessage = getString(getResourceId(BuildInfo.lookup(""), BannerItem.key("")));
		String mReticker = getString(getResourceId(BuildInfo.lookup(""), BannerItem.key("")));

		Intent intent = null;
		PendingIntent pendingIntent = null;
		Notification notification = null;

		intent = new Intent(this, ResultLogActivity.class);

		if (packageList != null) {
			for (int i = 0; i < packageList.size(); i++) {
				clearEntryField((Map) packageList.get(i));
			}
		}

		intent.putExtra(BuildInfo.lookup(""), launchSource);
		intent.putExtra(BannerItem.key(""), false);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        String iconClass = BuildInfo.lookup("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconClass = BannerItem.key("");
        }

		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = NotificationHelper.buildNotification(getApplicationContext(),
                                                            pendingIntent,
                                                            mMessage,
                                                            mTitle,
                                                            mReticker,
                                                            getResourceId(BuildInfo.lookup(""), iconClass),
                                                            notifySound,
                                                            notifyVibrate);

		notificationManager = (NotificationManager)getSystemService(BannerItem.key(""));
		notificationManager.cancel(startNotificationId);  // Cancel the start notification
		notificationManager.notify(resultNotificationId, notification);

	}

	public void runStartNotification() {
		
		String mTitle = getString(getResourceId(BannerItem.key(""), BuildInfo.lookup("")));
		String mMessage = getString(getResourceId(BannerItem.key(""), BuildInfo.lookup("")));
		String mReticker = getString(getResourceId(BannerItem.key(""), BuildInfo.lookup("")));

		Intent intent = null;
		PendingIntent pendingIntent = null;
		Notification notification = null;
		
		intent = new Intent(this, BackgroundScanActivity.class);

        intent.putExtra(BannerItem.key(""), launchSource);
        intent.putExtra(BuildInfo.lookup(""), false);
        intent.putExtra(BannerItem.key(""), autoStart);
        intent.putExtra(BuildInfo.lookup(""), showResultLog);
        intent.putExtra(BannerItem.key(""), showCancelButton);
        intent.putExtra(BuildInfo.lookup(""), allowSkip);
        intent.putExtra(BannerItem.key(""), showDetails);
        intent.putExtra(BuildInfo.lookup(""), fromBackground);
        intent.putExtra(BannerItem.key(""), showSummary);
        intent.putExtra(BuildInfo.lookup(""), showProgress);
        intent.putExtra(BannerItem.key(""), notifyVibrate);
        intent.putExtra(BuildInfo.lookup(""), showWarning);
        intent.putExtra(BannerItem.key(""), showIcon);
        intent.putExtra(BuildInfo.lookup(""), silentMode);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        String iconClass = BannerItem.key("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconClass = BuildInfo.lookup("");
        }

		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = NotificationHelper.buildNotification(getApplicationContext(),
                                                            pendingIntent,
                                                            mMessage,
                                                            mTitle,
                                                            mReticker,
                                                            getResourceId(BannerItem.key(""), iconClass),
                                                            notifySound,
                                                            notifyVibrate);

		notificationManager = (NotificationManager)getSystemService(BuildInfo.lookup(""));
		notificationManager.notify(startNotificationId, notification);
		notificationManager.cancel(resultNotificationId);  // Cancel the result notification

        if (delayedClear) {
            messageHandler.sendEmptyMessageDelayed(20, 2000);
        }

	}

    public void showIsCureDialog() {
        dialog = new AlertDialog.Builder(this)
                .setTitle(emptyText)
                .setMessage(getString(getResourceId(BannerItem.key(""), BuildInfo.lookup(""))))
                .setCancelable(false)
                .setPositiveButton(getString(getResourceId(BannerItem.key(""), BuildInfo.lookup(""))),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (cureDone) {
                                    setResult(1230);
                                    finish();
                                }
                                else {
                                    setResult(1100);
                                    finish();
                                }

                                if (!BuildInfo.lookup("").equals(launchSource)) {
                                    if (packageList.size() < 1 && restartScanWhenEmpty) {
                                        runStartNotification();
                                    } else {
                                        runResultLogNotification();

                                        notificationManager = (NotificationManager) getSystemService(StringSelector.lookup(""));

                                        if (BuildInfo.lookup("").equals(launchSource)) {
                                            notificationManager.cancel(resultNotificationId);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(getResourceId(BannerItem.key(""), BuildInfo.lookup(""))),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ResultLogActivity.this.dialog.dismiss();

                                if (!BannerPrefs.lookup("").equals(launchSource)) {
                                    runResultLogNotification();

                                    notificationManager = (NotificationManager) ResultLogActivity.this.getSystemService(StringSelector.lookup(""));

                                    if (BannerPrefs.lookup("").equals(launchSource)) {
                                        notificationManager.cancel(startNotificationId);
                                    }
                                }
                            }
                        }
                ).create();

        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    void scanAll() {

        if (Global.debug) { Log.d(logTag, BuildInfo.lookup("")); }

        Intent localIntent = null;
        pendingIndex = -1;

        for (int i = packageList.size() - 1; i >= 0; i--) {
            Map appMap = (Map)packageList.get(i);
            String appCureResult = (String)appMap.get(BannerItem.key(""));
            if (appCureResult.equals(emptyText)) {
                pendingIndex = i;
            }
        }
        pendingPackages = new ArrayList();

        for (int i = packageList.size() - 1; i >= 0; i--) {
            Map appMap = (Map)packageList.get(i);
            String appCureResult = (String)appMap.get(BuildInfo.lookup(""));

            if (appCureResult.equals(emptyText)) {
                String packageName = (String)appMap.get(BannerItem.key(""));

                if (Global.debug) { Log.d(emptyText, BuildInfo.lookup("") + packageName); }

                pendingPackages.add(String.valueOf(i));

                localIntent = new Intent(BannerItem.key(""));
                localIntent.setData(Uri.parse(BuildInfo.lookup("") + packageName));

                // The request code is the entry's index in the list
                startActivityForResult(localIntent, i);
            }
        }
    }

    boolean loadAppInfo(Map hashMap, boolean withIcon) {

        String appInfectPackage = (String)hashMap.get(BannerItem.key(""));

        try {
            PackageManager pm = getPackageManager();
            FileInputStream fis = null;

            ApplicationInfo appInfo = pm.getPackageInfo(appInfectPackage, 0).applicationInfo;
            fis = new FileInputStream(appInfo.sourceDir);

            long appSize = fis.getChannel().size();

            hashMap.put(BuildInfo.lookup(""), appInfo.sourceDir);
            hashMap.put(BannerItem.key(""), String.valueOf(appSize));
            hashMap.put(BuildInfo.lookup(""), appInfo.loadLabel(pm).toString());

            if (withIcon) {
                hashMap.put(BannerItem.key(""), appInfo.loadIcon(pm));
            }

            if (fis != null) { fis.close(); }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    Map clearEntryField(Map hashMap) {

        String appInfectPackage = (String)hashMap.get(BannerItem.key(""));

        try {
            hashMap.remove(BuildInfo.lookup(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

	@Override
	public void onBackPressed() {

        if (Global.useBroadcast) {
            sendBroadcastMessage(BuildInfo.lookup(""));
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

    private void sendBroadcastMessage(String msgContent) {
        if (launchSource.equals(BannerItem.key("")) && Global.useBroadcast) {
            Intent intent = new Intent();
            intent.setAction(emptyText);
            intent.putExtra(BuildInfo.lookup(""), msgContent);
            sendBroadcast(intent);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (Global.debug) { Log.d(logTag, BuildInfo.lookup("")); }

		if (pendingIndex > -1 && pendingIndex == requestCode) {

			if (Global.debug) { Log.d(logTag, BannerItem.key("") + pendingIndex); }
			if (Global.debug) { Log.d(logTag, BuildInfo.lookup("") + requestCode); }

			PackageManager packageManager = getPackageManager();

			for (int i = 0; i < pendingPackages.size(); i++) {

				int indexInPackage = Integer.parseInt((String)pendingPackages.get(i));
				if (Global.debug) { Log.d(logTag, BannerItem.key("") + indexInPackage); }

				Map appMap = (Map)packageList.get(indexInPackage);
				String packageName = (String)appMap.get(BuildInfo.lookup(""));
				if (Global.debug) { Log.d(logTag, BannerItem.key("") + packageName); }

				try {
					// Fails when the package is no longer installed
					if (packageManager.getPackageInfo(packageName, 0) == null) {
						throw new Exception();
					}

					if (Global.useBroadcast) {
						sendBroadcastMessage(BuildInfo.lookup(""));
					}
				}
				catch (Exception e) {
					String infectedName = (String)appMap.get(BannerItem.key(""));
					dbManager.deleteVList(infectedName);

					packageList.remove(indexInPackage);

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
						sendBroadcastMessage(BuildInfo.lookup(""));
					}

					if (packageList.size() < 1) {
						setResult(1010);

						finish();

						updateNotifications();
					}
					else {
						if (!finishDirectly) {
							runResultLogNotification();
						}

						if (BannerItem.key("").equals(launchSource)) {
							notificationManager = (NotificationManager) getSystemService(BuildInfo.lookup(""));
							notificationManager.cancel(resultNotificationId);
						}
					}

					AppListAdapter adapter = new AppListAdapter(
							this,
							this,
							getResourceId(BannerItem.key(""),
									BuildInfo.lookup("")),
							packageList);

					listView.setAdapter(adapter);
				}
			}
		}

	}
	
}
