/*
 * Coordinates the recommendation module through one eagerly created singleton whose constructor
 * builds two Handlers and the three runnables. start and resume prepare RecommendConfig, post the
 * list refresher on mainHandler after 400 ms and post the status checker on timerHandler after 60
 * s. The static methods throttle network work by stored times, then enqueue tasks on RequestQueue:
 * one calendar day for app info, six hours for the action log, 24 hours for the app list and seven
 * days for the name list. checkInstallStatus, checkInstalledAppChanges and reportAppStatus compare
 * installed packages with downloaded files and push statuses into open WebViews via JavaScript.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.webkit.WebView;

import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.action.RequestParams;
import com.quararex.recommend.stat.StatLogger;
import com.quararex.recommend.task2.AppInfoUploadTask;
import com.quararex.recommend.task2.AppListTask;
import com.quararex.recommend.task2.AppLogUploadTask;
import com.quararex.recommend.task2.AppNameListTask;
import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.task2.NotifyInfoTask;
import com.quararex.recommend.task2.ReportTask;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.ArrayList;

public final class RecommendManager {
    /**
     * The instance is built when the class is initialised. new Handler() binds each handler to the
     * Looper of that thread, so the first use must happen on a thread that has a Looper.
     */
    private static RecommendManager instance = new RecommendManager();

    DownloadHelper taskManager;

    private RecommendManager() {
        this.mainHandler = new Handler();
        this.timerHandler = new Handler();
        this.taskManager = DownloadHelper.getInstance();
        // Each runnable receives this manager so it can reach the handlers and re-post itself.
        this.listRefreshTask = new AppListRefresher(this);
        this.statusCheckTask = new PendingStatusChecker(this);
        this.stateUpdateTask = new InstallStateUpdater(this);
    }

    public static RecommendManager getInstance() {
        return instance;
    }

    /**
     * Returns true whenever an upload is due, even if there is no payload to send. Returns false
     * for a null context or when the last upload was earlier the same day.
     */
    public static boolean uploadAppInfo(Context context, ResultCallback resultCallback) {
        boolean result;
        if (context != null) {
            long lastUploadTime = 0;
            String lastUpload = RecommendHelper.readFile("tj.rc");
            if (lastUpload != null && lastUpload.length() > 0) {
                // The file "tj.rc" holds the last upload time as a millisecond string. Content
                // that is not numeric makes Long.valueOf throw.
                lastUploadTime = Long.valueOf(lastUpload);
                Log.d("Rmd2.2h fix1", "last upload app info time: " + lastUploadTime);
            } else {
                Log.d("Rmd2.2h fix1", "last upload app info time: 0");
            }
            long lastTime = System.currentTimeMillis();
            Time t1 = new Time();
            t1.set(lastTime);
            int currentYear = t1.year;
            int currentDay = t1.yearDay;
            t1.set(lastUploadTime);
            // The comparison is by calendar day in the local time zone, not by 24 hours. For
            // example, a last upload at 23:50 and a call at 00:10 the next day count as different
            // days and trigger an upload. A stored time of 0 falls in 1970, so the first call
            // always uploads.
            if (!(t1.year == currentYear && t1.yearDay == currentDay)) {
                Log.d("Rmd2.2h fix1", "AppInfo is outofdate , begin to upload");
                AppInfoUploadTask task = new AppInfoUploadTask(context, resultCallback);
                byte[] data = task.getCallback();
                if (data != null) {
                    task.setData(data);
                    RequestQueue.enqueue(task, null, true);
                    result = true;
                } else {
                    Log.d("Rmd2.2h fix1", "UploadAppInfoTask data is null");
                    result = true;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean uploadActionLog(Context context, ResultCallback resultCallback) {
        boolean result;
        if (context != null) {
            long lastUploadTime = RecommendPrefs.getTimestamp(context, "l_time_uploadactionlog");
            long lastTime = System.currentTimeMillis();
            long elapsed = lastTime - lastUploadTime;
            // 21600000 ms is six hours. For example, a last upload at 08:00 and a call at 13:59
            // give 5 h 59 min, so nothing is sent.
            if (elapsed >= 21600000L) {
                Log.d("Rmd2.2h fix1", "ActionLog is outofdate , Distance is " + elapsed);
                AppLogUploadTask task = new AppLogUploadTask(context, resultCallback);
                byte[] data = task.getCallback();
                if (data != null) {
                    task.setData(data);
                    RequestQueue.enqueue(task, null, true);
                    result = true;
                } else {
                    Log.d("Rmd2.2h fix1", "UploadActionLogTask data is null");
                    result = true;
                }
            } else {
                Log.d("Rmd2.2h fix1", "ActionLog is not outofdate, Distance is " + elapsed);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True only when a notification for the package has the same versionCode and its file exists
     * with exactly totalSize bytes. A totalSize of 0 always gives false.
     */
    private static boolean isLocalAppValid(String packageName, int version) {
        boolean result = false;
        DownloadTask notification = RecommendConfig.getInstance().notifications.findByPackageName(packageName);
        if (notification != null && notification.versionCode == version) {
            long fileSize = notification.totalSize;
            String filePath = notification.filePath;
            if (FileUtils.fileExists(filePath) && FileUtils.fileSize(filePath) == fileSize && fileSize != 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Result codes: 3 when there is no context, no package manager, or the package is missing with
     * no valid file; 1 when missing but a valid file exists; 0 when the installed version is older
     * and a valid file exists; 2 when older with no valid file; 4 when the same or newer is
     * installed. For example, installed 5 and requested 7 with a valid file gives 0, while
     * requested 5 gives 4.
     */
    public static int checkInstallStatus(Context context, String packageName, int versionCode) {
        int status = 3;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ex) {
                    if (isLocalAppValid(packageName, versionCode)) {
                        return 1;
                    }
                }
                if (packageInfo != null) {
                    if (versionCode > packageInfo.versionCode) {
                        if (isLocalAppValid(packageName, versionCode)) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    } else {
                        status = 4;
                    }
                } else if (isLocalAppValid(packageName, versionCode)) {
                    status = 1;
                }
            }
        }
        return status;
    }

    /**
     * For each item, the fresh install status is compared with the priority loaded on the previous
     * pass. loadPriority runs last, so the comparison sees the old value and the next call
     * compares against the current state.
     */
    public static void checkInstalledAppChanges() {
        Context context = RecommendConfig.getInstance().getContext();
        if (context != null) {
            RecommendItemList appList = RecommendConfig.getInstance().getSortedAppList();
            if (appList != null) {
                for (RecommendItem item : (ArrayList<RecommendItem>) appList.toArrayList()) {
                    if (item != null) {
                        int status = checkInstallStatus(context, item.packageName, item.versionCode);
                        // The task and params are built for every item but used only when one of
                        // the transitions below matches.
                        ReportTask task = new ReportTask(context);
                        Bundle params = RequestParams.buildDownloadParams(item, true);
                        // Status 3 with priority 4 or 2 is reported as "uninstall". Status 4 with
                        // priority 1 is reported as "install", and with priority 2 or 0 as
                        // "update_install".
                        if (status == 3 && (item.priority == 4 || item.priority == 2)) {
                            StatLogger.log("uninstall_success", item.appId);
                            reportAppStatus(item);
                            if (params != null) {
                                params.putString("status", "uninstall");
                                RequestQueue.enqueue(task, params, false);
                            }
                        } else if (status == 4 && item.priority == 1) {
                            StatLogger.log("install_success", item.appId);
                            reportAppStatus(item);
                            if (params != null) {
                                params.putString("status", "install");
                                RequestQueue.enqueue(task, params, false);
                            }
                        } else if (status == 4 && (item.priority == 2 || item.priority == 0)) {
                            StatLogger.log("install_success", item.appId);
                            reportAppStatus(item);
                            if (params != null) {
                                params.putString("status", "update_install");
                                RequestQueue.enqueue(task, params, false);
                            }
                        }
                        item.loadPriority(context);
                    }
                }
            }
        }
    }

    /**
     * Reloads the priority, then maps it to a web status: 4 gives 0, 3 gives 1, 2 gives 2, 1 or 0
     * gives 3, and any other value gives 1.
     */
    public static void reportAppStatus(RecommendItem appInfo) {
        if (appInfo != null) {
            Context context = RecommendConfig.getInstance().getContext();
            if (context != null) {
                appInfo.loadPriority(context);
                if (appInfo.priority == 4) {
                    pushStatusToWeb(appInfo.packageName, 0);
                } else if (appInfo.priority == 3) {
                    pushStatusToWeb(appInfo.packageName, 1);
                } else if (appInfo.priority == 2) {
                    pushStatusToWeb(appInfo.packageName, 2);
                } else if (appInfo.priority == 1 || appInfo.priority == 0) {
                    pushStatusToWeb(appInfo.packageName, 3);
                } else {
                    pushStatusToWeb(appInfo.packageName, 1);
                }
            }
        }
    }

    private static void pushStatusToWeb(String appid, int appStatus) {
        if (RecommendConfig.getInstance().htmlMode) {
            String jsCode = "javascript:WebJS.setAppStatus('" + escapeJsString(String.valueOf(appid)) + "'," + appStatus + ")";
            if (HtmlAppListActivity.getInstance() != null) {
                WebView listView = HtmlAppListActivity.getInstance().getWebView();
                if (listView != null) {
                    listView.loadUrl(jsCode);
                }
            }
            if (HtmlAppDetailActivity.getInstance() != null) {
                WebView detailView = HtmlAppDetailActivity.getInstance().getWebView();
                if (detailView != null) {
                    detailView.loadUrl(jsCode);
                }
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Skips both the timestamp check and the context check, and always returns true.
     */
    public static boolean forceRefreshAppList(Context context, ResultCallback resultCallback) {
        RequestQueue.enqueue(new AppListTask(context, resultCallback), RequestParams.buildBaseParams(context), true);
        return true;
    }

    public static boolean refreshAppList(Context context, ResultCallback resultCallback) {
        boolean result = false;
        if (context != null) {
            long lastRefresh = RecommendPrefs.getTimestamp(context, "l_time_getapplist");
            long lastTime = System.currentTimeMillis();
            long elapsed = lastTime - lastRefresh;
            // 86400000 ms is 24 hours. Within that window the list is still requested if the
            // cached sorted list is null or empty; for example, 3 hours elapsed with an empty list
            // still enqueues a request.
            if (elapsed >= 86400000L) {
                Log.d("Rmd2.2h fix1", "AppList is outofdate , Distance is " + elapsed);
                RequestQueue.enqueue(new AppListTask(context, resultCallback), RequestParams.buildBaseParams(context), true);
                result = true;
            } else {
                RecommendItemList itemList = RecommendConfig.getInstance().getSortedAppList();
                if (itemList == null || itemList.size() == 0) {
                    Log.d("Rmd2.2h fix1", "AppList is null , force to request " + elapsed);
                    RequestQueue.enqueue(new AppListTask(context, resultCallback), RequestParams.buildBaseParams(context), true);
                    result = true;
                } else {
                    Log.d("Rmd2.2h fix1", "AppList is not outofdate, Distance is " + elapsed);
                }
            }
        }
        return result;
    }

    public static boolean refreshAppNameList(Context context, ResultCallback resultCallback) {
        boolean result;
        long lastRefresh = RecommendPrefs.getTimestamp(context, "l_time_getappname");
        long lastTime = System.currentTimeMillis();
        long elapsed = lastTime - lastRefresh;
        // 604800000 ms is seven days. Unlike the other refresh methods, the context is not checked
        // for null first.
        if (elapsed >= 604800000L) {
            Log.d("Rmd2.2h fix1", "AppNameList is outofdate , Distance is " + elapsed);
            RequestQueue.enqueue(new AppNameListTask(context, resultCallback), RequestParams.buildCommonParams(), true);
            result = true;
        } else {
            Log.d("Rmd2.2h fix1", "AppNameList is not outofdate, Distance is " + elapsed);
            result = false;
        }
        return result;
    }

    public static void uploadClientInfo(Context context, ResultCallback resultCallback) {
        NotifyInfoTask task = new NotifyInfoTask(context, resultCallback);
        Bundle params = RequestParams.buildCommonParams();
        params.putString("v", "6.0");
        RequestQueue.enqueue(task, params, true);
    }

    public static void storeApp(RecommendItem itemInfo) {
        if (itemInfo != null) {
            AppDbHelper db = RecommendConfig.getInstance().getDatabase();
            if (db != null) {
                // The database copy is written only when a database exists, but the in-memory list
                // is updated in either case.
                db.saveAppInfo(itemInfo);
            }
            RecommendConfig.getInstance().appList.update(itemInfo);
        }
    }

    public static void saveAppList(Context context, RecommendItemList appInfos) {
        if (context != null && appInfos != null && appInfos.size() != 0) {
            Log.d("Rmd2.2h fix1", "begin to saveAppList");
            AppDbHelper db = RecommendConfig.getInstance().getDatabase();
            if (db != null) {
                ArrayList<String> appIds = db.getShowInListAppIds();
                // An empty set of shown ids means nothing was listed before, so every item is
                // saved as not new.
                if (appIds == null || appIds.size() == 0) {
                    for (int index = 0; index < appInfos.size(); index++) {
                        RecommendItem itemInfo = appInfos.get(index);
                        if (itemInfo != null) {
                            itemInfo.isNew = false;
                            itemInfo.loadPriority(context);
                            db.saveAppInfoDetails(itemInfo);
                        }
                    }
                } else {
                    for (int index = 0; index < appIds.size(); index++) {
                        // Every previously shown row is deleted before the new list is saved, so
                        // apps missing from appInfos leave the list.
                        db.deleteAppInfo(appIds.get(index));
                    }
                    for (int index = 0; index < appInfos.size(); index++) {
                        RecommendItem appInfo = appInfos.get(index);
                        if (appInfo != null) {
                            // An item is new if its id was not shown before and lastUpdated is
                            // within 1209600000 ms (14 days) of now in either direction. For
                            // example, an unseen id updated 3 days ago is new.
                            if (!appIds.contains(appInfo.appId) && Math.abs(System.currentTimeMillis() - appInfo.lastUpdated) < 1209600000L) {
                                appInfo.isNew = true;
                            } else {
                                appInfo.isNew = false;
                            }
                            db.saveAppInfoDetails(appInfo);
                            // Removing the id means a second item with the same appId later in
                            // appInfos is treated as not previously shown.
                            appIds.remove(appInfo.appId);
                        }
                    }
                }
                // The in-memory list is replaced only when a database is available.
                RecommendConfig.getInstance().setAppList(appInfos);
            }
        }
    }

    private Runnable stateUpdateTask;

    public final void scheduleStateUpdate() {
        // The updater runs once after 60 s. scheduleStatusCheck adds another post without removing
        // a pending one, so two status checks can be queued.
        this.mainHandler.postDelayed(this.stateUpdateTask, 60000);
        scheduleStatusCheck();
    }

    Runnable statusCheckTask;

    public final void scheduleStatusCheck() {
        this.timerHandler.postDelayed(this.statusCheckTask, 60000);
    }

    public final void resume(Context context) {
        // attachContext is used here rather than init, which is used by start.
        RecommendConfig.getInstance().attachContext(context);
        // The list refresher re-posts itself every 400 ms once started; a loop already posted is
        // removed first, so start and resume keep one of each.
        this.mainHandler.removeCallbacks(this.listRefreshTask);
        this.timerHandler.removeCallbacks(this.statusCheckTask);
        this.mainHandler.postDelayed(this.listRefreshTask, 400);
        this.timerHandler.postDelayed(this.statusCheckTask, 60000);
    }

    public final void start(Context context) {
        RecommendConfig.getInstance().init(context);
        // Nothing is removed before posting, so calling start again, or calling it after resume,
        // runs a second copy of each loop.
        this.mainHandler.postDelayed(this.listRefreshTask, 400);
        this.timerHandler.postDelayed(this.statusCheckTask, 60000);
    }

    /**
     * Package-private so the runnables in this package can post through it. It carries the list
     * refresher and the state updater.
     */
    Handler mainHandler;
    Runnable listRefreshTask;
    /**
     * Carries only statusCheckTask, which re-posts itself on this handler.
     */
    Handler timerHandler;
}
