/*
 * Static entry points for the host app. init stores the app and channel ids in RecommendConfig,
 * starts RefreshScheduler and RecommendManager, and sets the shared initialized flag. openAppList
 * and openListActivity need that flag before they launch a list screen. Each picks the screen from
 * the SDK level in DeviceInfo: the plain AppListActivity at level 7 or below, HtmlAppListActivity
 * above it. startService passes the ids to RecommendLauncher, which runs the periodic upload jobs,
 * and the other helpers count stored apps, cancel download notifications and set the device and
 * user ids.
 */
package com.quararex.recommend.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.refresh.RefreshScheduler;
import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.file.PackageChecker;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.model.info.DeviceInfo;
import com.quararex.recommend.stat.StatLogger;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

public final class RecommendApi {
    /**
     * Install states compared with the result of RecommendManager.checkInstallStatus in
     * countValidApps.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DONE = 2;
    
    /**
     * Set true only by a successful init; both open methods refuse to launch a screen while it is
     * false.
     */
    public static boolean initialized = false;
    public static boolean listOpened = false;
    public static boolean htmlMode = false;
    
    public static boolean debugMode = false;
    
    /**
     * Returns true only when the three SDK activities and the five permissions are all declared.
     * Checking stops at the first missing one and shows a toast naming it; a null activity returns
     * false with no toast.
     */
    private static boolean checkPermissions(final Activity activity) {
        if (activity != null) {
            if (!PackageChecker.hasActivity(activity, "com.quararex.recommend.ui.AppListActivity")) {
                
                DialogHelper.showToast(activity, "com.quararex.recommend.ui.AppListActivity not exist, please add first");
                
            } else if (!PackageChecker.hasActivity(activity, "com.quararex.recommend.ui.AppDetailActivity")) {
                
                DialogHelper.showToast(activity, "com.quararex.recommend.ui.AppDetailActivity not exist, please add first");
                
            } else if (!PackageChecker.hasActivity(activity, "com.quararex.recommend.ui.DownloadActivity")) {
                
                DialogHelper.showToast(activity, "com.quararex.recommend.ui.DownloadActivity not exist, please add first");
                
            } else if (!PackageChecker.hasPermission(activity, "android.permission.INTERNET")) {
                
                DialogHelper.showToast(activity, "android.permission.INTERNET permission not allow, please add first");
                
            } else if (!PackageChecker.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                
                DialogHelper.showToast(activity, "android.permission.WRITE_EXTERNAL_STORAGE permission not allow, please add first");
                
            } else if (!PackageChecker.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
                
                DialogHelper.showToast(activity, "android.permission.READ_PHONE_STATE permission not allow, please add first");
                
            } else if (!PackageChecker.hasPermission(activity, "android.permission.ACCESS_WIFI_STATE")) {
                
                DialogHelper.showToast(activity, "android.permission.ACCESS_WIFI_STATE permission not allow, please add first");
                
            } else if (!PackageChecker.hasPermission(activity, "android.permission.ACCESS_NETWORK_STATE")) {
                
                DialogHelper.showToast(activity, "android.permission.ACCESS_NETWORK_STATE permission not allow, please add first");
                
            } else {
                
                return true;
                
            }
        }
        
        return false;
    }
    
    /**
     * The boolean from RecommendLauncher.start, false when either id is blank, is not passed back
     * to the caller.
     */
    public static void startService(final Context context, final String appId, final String channelId) {
        RecommendLauncher.start(context, appId, channelId);
    }
    
    private static void stopService() {
        RecommendLauncher.stop();
    }
    
    /**
     * Stores the entry position under key from_pos in the recommend_stat_prefs preference file.
     */
    private static void saveFromPosition(Context context, int from) {
        PreferenceUtils.putInt(context, "recommend_stat_prefs", "from_pos", from);
    }
    
    private static boolean openListActivity(final Context context) {
        
        if (!initialized) {
            
            DialogHelper.showToast(context, "init failed");
            
            return false;
            
        } else {
        	
        	// sdkVersion must hold a plain integer, because parseInt is not guarded here and a
        	// non-numeric value throws NumberFormatException out of this method.
        	String sdkVersion = DeviceInfo.getInstance().sdkVersion;
        	int api = Integer.parseInt(sdkVersion);
            // API level 7 and below get the non-HTML list
            if (api <= Build.VERSION_CODES.ECLAIR_MR1) {
            	Log.d("Rmd2.2h fix1", "android SDK is too lower, non-html to show");
                
                StatLogger.logEvent("into_orginal_listActivity");
                StatLogger.logEventEnd("into_orginal_listActivity");
                
                Intent intent = new Intent();
                intent.setClass(context, AppListActivity.class);
                // NEW_TASK is needed because context may not be an Activity, and Android rejects
                // starting an activity from a non-Activity context without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                
            } else {
            	
                // Reached for an sdkVersion of 8 or higher.
                StatLogger.logEvent("into_html_listActivity");
                StatLogger.logEventEnd("into_html_listActivity");
                
                Log.d("Rmd2.2h fix1", "Current view is html5");
                Intent intent = new Intent();
                intent.setClass(context, HtmlAppListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            	
            }
            
            return true;
        }
    }
    
    public static boolean openAppList(final Activity activity) {
        
        if (!initialized) {
            
            DialogHelper.showToast(activity, "init failed");
            
            return false;
            
        } else {
            
            String sdkVersion = DeviceInfo.getInstance().sdkVersion;
            int api = Integer.parseInt(sdkVersion);
            // API level 7 and below get the non-HTML list
            if (api <= Build.VERSION_CODES.ECLAIR_MR1) {
                Log.d("Rmd2.2h fix1", "android SDK is too lower, non-html to show");
                // The chosen mode is recorded in RecommendConfig.htmlMode, not in this class's own
                // htmlMode field.
                RecommendConfig.getInstance().htmlMode = false;
                
                StatLogger.logEvent("into_orginal_listActivity");
                StatLogger.logEventEnd("into_orginal_listActivity");
                Intent intent = new Intent();
                intent.setClass(activity, AppListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                RecommendConfig.getInstance().htmlMode = true;
                StatLogger.logEvent("into_html_listActivity");
                StatLogger.logEventEnd("into_html_listActivity");
                // Started from the caller's Activity, so this branch sets no NEW_TASK flag.
                activity.startActivity(new Intent(activity, HtmlAppListActivity.class));
            }
            
            return true;
        }
    }

    
    public static boolean init(Context context, String appId, String channelId) {
        // Once initialized, returns true at once without looking at the arguments again.
        if (initialized) {
            
            return true;
            
        } else {
        	
        	if(TextUtils.isEmpty(appId)){
        		DialogHelper.showToast(context, "AppId must be seted");
        		return false;
        	}
        	
            // appId is stored before channelId is checked. A blank channelId therefore leaves the
            // new appId in RecommendConfig while initialized stays false, and a later call runs
            // the whole path again.
            RecommendConfig.getInstance().appId = appId;
            
            if(channelId==null || channelId.trim().equalsIgnoreCase("")){
                DialogHelper.showToast(context, "ChannelId must be seted");
                return false;
            }
            
            RecommendConfig.getInstance().channelId = channelId;
            
            // The scheduler starts before the manager. initialized is set only after both calls
            // return, so an exception from either leaves it false.
            RefreshScheduler.getInstance().start();
            
            RecommendManager.getInstance().start(context);
            
            initialized = true;
            
            // The SDK level is parsed but does not change the result
            String sdkVersion = DeviceInfo.getInstance().sdkVersion;
            Integer api = 0;
            try{
                api = Integer.parseInt(sdkVersion);
            }catch (NumberFormatException e) {
                api = 0;
            }
            
            return true;
        }
    }

    /**
     * Counts the stored apps that have a known install status or are new.
     */
    public static int countValidApps(Context context) {
        int ret = 0;
        AppDbHelper dbHelper = null;
        // A SQLiteException while creating the helper makes the count 0.
        try {
            dbHelper = new AppDbHelper(context);
        }
        catch (SQLiteException e) {
            return ret;
        }
        
        RecommendItemList apps = dbHelper.getAppInfoList();
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                RecommendItem item = apps.get(i);
                // Items without a package name are skipped and never counted.
                if (item != null && item.packageName != null) {
                    int status = RecommendManager.checkInstallStatus(context, item.packageName, item.versionCode);
                    // Any status from 0 to 2 counts. Any other value counts only when the item is
                    // new, so status 3 with isNew false is skipped.
                    if (status == STATUS_DONE || status == STATUS_PENDING || status == STATUS_NONE || item.isNew) {
                        ++ret;
                    }
                }
            }
            
            // The helper is closed only when getAppInfoList returned a list.
            dbHelper.close();
        }
        
        return ret;
    }
    
    private static void reportCrash() {
        StatLogger.logEvent("crash");
    }
    
    /**
     * saveApps closes the config database first. Then the notification of each non-null download
     * task is cancelled by its id. Nothing is cancelled when the task list, the stored context or
     * the NotificationManager is null.
     */
    private static void cancelNotifications() {
        RecommendConfig.getInstance().saveApps();
        
        TaskList tasks = RecommendConfig.getInstance().notifications;

        if (tasks != null) {

            Context context = RecommendConfig.getInstance().getContext();
            
            if (context != null) {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    for (int i = 0; i < tasks.size(); ++i) {
                        DownloadTask task = tasks.get(i);
                        if (task != null) {
                            notificationManager.cancel(task.id);
                        }
                    }
                }
            }
        }
    }

    public static void setDeviceId(String deviceId) {
    	// null becomes an empty string, so this setter never stores null in
    	// RecommendConfig.deviceId.
    	if(deviceId==null) {
    	    deviceId = "";
    	}
    	RecommendConfig.getInstance().deviceId = deviceId;
    }
    
    public static void setUserId(String userId) {
        // As with setDeviceId, null is stored as an empty string.
        if(userId==null) userId = "";
        RecommendConfig.getInstance().userId = userId;
    }

}
