/*
 * Marks methods with @JavascriptInterface for calls from HTML pages, and turns each call into work
 * on RecommendConfig's shared app list, database and context, on StatLogger and preferences, or on
 * the two HTML activities. getListData and getDetailData fetch JSON over the network when their
 * preference cache is empty or stale. They parse it and keep both the raw text and the parsed app
 * data for later calls. downloadApp drives the download flow: it either warns about a task being
 * cancelled, hands an existing file to RecommendHelper, or asks DownloadHelper to queue the app
 * and reports the result by toast or confirmation dialog.
 */
package com.quararex.recommend.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.action.DownloadStats;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.action.RequestParams;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.file.StringUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.FileRecord;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.info.AppStore;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.stat.StatLogger;
import com.quararex.recommend.task2.AppListTask;
import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONObject;

/**
 * 供HTML页面调用的桥接类，仅提供简单的转调功能
 */
public final class JsBridge {
    /**
     * The callback is held weakly so the bridge does not keep it alive; getListener returns null
     * once it has been collected.
     */
    protected WeakReference<ResultCallback> listenerRef;

    public JsBridge(ResultCallback listener) {
        listenerRef = new WeakReference<ResultCallback>(listener);
    }
    
    /**
     * <p>
     * get apk install status for web app
     * </p>
     * 
     * @param packageName
     * @param packageNameMask
     * @return <p>
     *         数字状态码 0、1、2或3，无法获取时为1
     *         </p>
     */
    @JavascriptInterface
    public static int getAppStatus(String packageName, int packageNameMask) {
        // Maps RecommendManager's codes onto the page's codes: 4 becomes 0, 3 becomes 1, 2 stays
        // 2, and 1 or 0 become 3. Any other code, or a null context, gives 1, so status 1 returns
        // 3 and status 7 returns 1.
        final Context ctx = RecommendConfig.getInstance().getContext();
        if (ctx != null) {
            final int status = RecommendManager.checkInstallStatus(ctx,
                    packageName, packageNameMask);
            if (status == 4) {
                return 0;
            } else if (status == 3) {
                return 1;
            } else if (status == 2) {
                return 2;
            } else if (status == 1
                    || status == 0) {
                return 3;
            }
        }
        return 1;
    }
    
    private static Context getContext() {
        return RecommendConfig.getInstance().getContext();
    }

    /**
     * 记录当前jsbridge的版本
     * 
     * @param strVersion
     */
    @JavascriptInterface
    public static void logJsVersion(final String strVersion) {
        StatLogger.logEvent("jsversion", strVersion);
    }

    /**
     * <p>
     * 记录事件
     * </p>
     * 
     * @param action
     * @param value
     */
    @JavascriptInterface
    public static void logEvent(final String action, final String value) {
        StatLogger.logEvent(action, value);
    }

    /**
     * <p>
     * 打开应用详情
     * </p>
     * 
     * @param appId
     * @param label
     * @param from
     */
    @JavascriptInterface
    public static void openAppDetail(final String appId,
            final String label, final String from) {
            // The detail page opens only when the app is already known locally or a connection is
            // available; otherwise a no-network toast is shown. The intent is started from the
            // list activity, so nothing happens when its getInstance returns null, and an
            // ActivityNotFoundException is swallowed.
            if (RecommendConfig.getInstance().getAppInfo(appId) != null
                    || ConnectionState.isAvailable()) {
                final HtmlAppListActivity activity = HtmlAppListActivity
                        .getInstance();
                if (activity != null) {
                    final Intent intent = new Intent(activity,
                            HtmlAppDetailActivity.class);
                    intent.putExtra("appid", appId);
                    intent.putExtra("appname", label);
                    intent.putExtra("from", from);
                    try {
                        activity.startActivity(intent);
                    } catch (final ActivityNotFoundException e) {

                    }
                }
            } else {
                DialogHelper.showToast(RecommendConfig.getInstance().getContext(), "没有检测到网络连接");
            }
    }
    
    /**
     * 获取协议版本
     * 
     * @return 5
     */
    @JavascriptInterface
    public static int getProtocolVersion() {
        return 5;
    }

    /**
     * 检查目标应用 是否有新的版本
     * 
     * @param appId
     * @return 是否有新的版本
     */
    @JavascriptInterface
    public static int hasUpdate(final String appId) {
        final RecommendItem item = RecommendConfig.getInstance().appList.findByAppId(appId);
        // Returns 1 only for an app in the shared list whose isNew flag is set; an unknown id
        // gives 0.
        return (item == null || !item.isNew) ? 0 : 1;
    }

    /**
     * <p>
     * 执行应用下载，或继续下载，假设已经在下载队列中则无效
     * </p>
     * 
     * @param appId
     * @param pageId
     */
    @JavascriptInterface
    public void downloadApp(final String appId, final int pageId) {
        if (appId != null) {
            // Only apps already in the shared list can be downloaded; an unknown id is logged and
            // ignored.
            RecommendItem appInfo = RecommendConfig.getInstance().appList.findByAppId(appId);
            if (appInfo == null) {
                Log.d("Rmd2.2h fix1", "Can't find app:" + appId);
                return;
            }
            HtmlBaseActivity activity = null;
            // Page id 1 picks the list activity and any other value the detail activity; either
            // getInstance may return null.
            if (pageId == 1) {
                activity = HtmlAppListActivity.getInstance();
            } else {
                activity = HtmlAppDetailActivity.getInstance();
            }

            DownloadTask task = RecommendConfig.getInstance()
                    .getNotificationInfo(appInfo.appId);

            // A notification task in status 6 only gets a toast that it is being cancelled;
            // nothing else is done.
            if (task != null && task.status == 6) {
                DialogHelper.showToast(
                        activity,
                        task.getDisplayName()
                                + "正在取消下载");
            } else {
                // For priority 1 or 0 with an existing task and a live activity, the stored file
                // path goes to RecommendHelper.startDownload. A direct install is then reported
                // and the queue is skipped.
                if ((appInfo.priority == 1 || appInfo.priority == 0)
                        && task != null && activity != null && task != null) {
                    RecommendHelper.startDownload(activity, activity,
                            task.filePath);
                    // 0-更新，1-下载
                    DownloadStats
                            .reportInstallDirect(appInfo.appId);
                    return;
                }

                Context ctx = RecommendConfig.getInstance().context;
                if (ctx == null)
                    return;
                // The code from requestDownload picks the feedback. -3 asks to confirm downloading
                // off WiFi, with DownloadConfirmListener retrying on the same page id. -2 says the
                // app is already waiting in the queue, 1 says it will download once WiFi connects,
                // and 0 says it was queued. Any other code shows nothing.
                final int code = DownloadHelper.getInstance().requestDownload(
                        appInfo, activity);
                if (code == -3) {
                    final DownloadConfirmListener listener = new DownloadConfirmListener(
                            this, pageId, appInfo);
                    new DialogHelper(activity)
                            .showDialog("提示", "当前网络不是WiFi，确定要下载吗",
                                    listener);
                } else if (code == -2) {
                    DialogHelper.showToast(
                            ctx,
                            appInfo.label
                                    + "已经在下载队列中等待");
                } else if (code == 1) {
                    DialogHelper.showToast(ctx,
                            appInfo.label
                                    + "在WiFi联网后将自动下载");
                } else if (code == 0) {
                    DialogHelper.showToast(ctx,
                            appInfo.label
                                    + "已经加入队列等待下载");
                }
            }
        }
    }

    /**
     * 记录用户的行为
     * 
     * @param action
     * @param value
     */
    @JavascriptInterface
    public static void logUserEvent(final String action, final String value) {
        StatLogger.logAction(action, value);
    }

    /**
     * 保存供页面读取的键值及其过期时刻，过期时刻为"0"时不设置
     * 
     * @param key
     * @param value
     * @param expire
     */
    @JavascriptInterface
    public static void saveStatRecord(final String key, final String value,
            final String expire) {
        // The pair goes through the shared database helper; nothing is saved when that helper is
        // null.
        AppDbHelper client = RecommendConfig.getInstance().getDatabase();
        if (client != null) {
            FileRecord record = new FileRecord();
            record.key = key;
            record.value = value;
            // An expire of "0", after trimming, leaves record.expire at its default. Any other
            // text goes to Long.parseLong, which throws NumberFormatException for non-numeric
            // input. getCachedData compares the value with System.currentTimeMillis, so it is an
            // absolute time in milliseconds.
            if (!expire.trim().equalsIgnoreCase("0")) {
                record.expire = Long.parseLong(expire);
            }
            client.saveKeyValue(record);
        }
    }

    /**
     * 获取当前的网络类型
     * 
     * @return
     */
    @JavascriptInterface
    public static int getNetworkType() {
        final Context context = RecommendConfig.getInstance().getContext();
        if (context == null)
            return 0;
        // AppStore supplies the network type; a null context gives 0.
        return AppStore.getInstance(context).getNetworkType();
    }

    /**
     * <p>
     * 记录事件
     * </p>
     * 
     * @param action
     */
    @JavascriptInterface
    public static void logSimpleEvent(final String action) {
        StatLogger.logEvent(action);
    }

    /**
     * 获取Android侧程序启动的时刻
     * 
     * @return
     */
    @JavascriptInterface
    public static long getStartTime() {
        // lastRunTime is also the base for the elapsed-millisecond timings logged in
        // refreshAppList and getListData.
        return RecommendConfig.getInstance().lastRunTime;
    }

    /**
     * <p>
     * 记录事件
     * </p>
     * 
     * @param action
     */
    @JavascriptInterface
    public static void logEventOnly(final String action) {
        StatLogger.logAction(action);
    }

    /**
     * ConnectionState可用时返回1，否则返回0，供页面进行相应判断。
     * 
     * @return
     */
    @JavascriptInterface
    public static int isLoggedIn() {
        return ConnectionState.isAvailable() ? 1 : 0;
    }

    /**
     * 按键读取未过期的本地缓存数据，找不到或已过期时返回null
     * 
     * @param strCacheID
     * @return
     */
    @JavascriptInterface
    public static String getCachedData(final String strCacheID) {
        Log.d("Rmd2.2h fix1", "begin to get data from memory of :"
                + strCacheID);
        AppDbHelper client = RecommendConfig.getInstance().getDatabase();
        if (client != null) {
            // A missing record is logged and gives null. A record whose expire is earlier than the
            // current time gives null. Otherwise the stored value is returned, so an expire equal
            // to the current millisecond still counts as valid.
            FileRecord record = client.getKeyValue(strCacheID);
            if (record == null) {
                Log.d("Rmd2.2h fix1", "Can't find :" + strCacheID
                        + " in db");
            } else {
                if (System.currentTimeMillis() > record.expire) {
                    return null;
                } else {
                    Log.d("Rmd2.2h fix1", "JS: " + strCacheID + ":"
                            + record.value);
                    return record.value;
                }
            }
        }
        return null;
    }

    /**
     * <p>
     * 获取版本名
     * </p>
     * 
     * @return 版本
     */
    @JavascriptInterface
    public static String getVersionName() {
        return "2.2h";
    }

    /**
     * 通过appId获取应用详情
     * 
     * @param strAppId
     * @return
     */
    @JavascriptInterface
    public static String getDetailData(final String strAppId) {
        if (strAppId == null) {
            return "";
        } else {
            // Detail JSON is cached in "recommend_html5_prefs" under the app id itself. A
            // non-empty cached string is returned as it is, with no age check.
            String strInfo = PreferenceUtils.getString(RecommendConfig.getInstance().getContext(),
                    "recommend_html5_prefs", strAppId);
            if (StringUtils.isNullOrEmpty(strInfo)) {
                // 获取数据
                String fullUrl;
                // strAppId is non-null here, so only an empty id gives an empty URL.
                if (TextUtils.isEmpty(strAppId)) {
                    fullUrl = "";
                } else {
                    Bundle params = RequestParams.buildCommonParams();
                    params.putString("dappid", strAppId);
                    String paramString = "";
                    Set<String> keySet = params.keySet();
                    // Builds the query from the common parameters plus "dappid", in keySet order.
                    // Values are not URL-encoded and every pair ends with "&", so {a=1, dappid=X}
                    // gives "a=1&dappid=X&".
                    for (String k : keySet) {
                        String v = params.getString(k);
                        if (!StringUtils.isNullOrEmpty(k))
                            paramString += k + "=" + v + "&";
                    }
                    fullUrl = "https://api.recommend.example/api/appdetail?"
                            + paramString;
                }
                // A null fetch result, JSON that fails to parse, or a missing "AppDataDetail"
                // object each give an empty string, and nothing is cached.
                strInfo = RecommendHelper.fetchText(fullUrl);
                if (strInfo == null) {
                    return "";
                } else {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(strInfo);
                        json = json.getJSONObject("AppDataDetail");
                    } catch (Exception e) {
                        return "";
                    }
                    RecommendItem info = AppListTask
                            .parseAppInfo(json);
                    if (info == null) {
                        return "";
                    } else {
                        // An app that is not yet known is added to the shared list with showInList
                        // set to false and saved to the database, so later lookups such as
                        // downloadApp find it. An app that is already known is not replaced.
                        RecommendManager
                                .reportAppStatus(info);
                        if (RecommendConfig.getInstance().getAppInfo(
                                info.appId) == null) {
                            info.showInList = false;
                            RecommendConfig.getInstance().appList.addOrUpdate(info);
                            AppDbHelper client = RecommendConfig
                                    .getInstance().getDatabase();
                            if (client != null) {
                                client.saveAppInfo(info);
                            }
                        }
                        // The whole response text is cached and returned, not only the
                        // "AppDataDetail" object.
                        PreferenceUtils.putString(RecommendConfig.getInstance().getContext(),
                                "recommend_html5_prefs", strAppId,
                                strInfo);
                    }
                }
                return strInfo;
            } else {
                return strInfo;
            }
        }
    }
    
    @JavascriptInterface
    public static String getBuildTag() {
        return "fix1";
    }
    
    private ResultCallback getListener() {
        if (listenerRef == null || listenerRef.get() == null)
            return null;
        return listenerRef.get();
    }
    
    /**
     * 刷新列表页面
     */
    @JavascriptInterface
    public static void refreshAppList() {
        // Marks the list page as loaded, asks it for its JS version, and logs the milliseconds
        // since lastRunTime.
        if (HtmlAppListActivity.getInstance() != null) {
            HtmlAppListActivity.getInstance().markPageLoaded();
            HtmlAppListActivity.getInstance().requestJsVersion();
            Log.d("Rmd2.2h fix1", "Begin ListReady:"
                    + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
        }
    }

    @JavascriptInterface
    public static void refreshAppDetail() {
        if (HtmlAppDetailActivity.getInstance() != null) {
            HtmlAppDetailActivity.getInstance().markPageLoaded();
        }
    }

    @JavascriptInterface
    public static String getSessionId() {
        return RecommendConfig.getInstance().getAppId();
    }

    /**
     * 获取Android侧当前端versionCode
     * 
     * @return versionCode，获取失败时为0
     */
    @JavascriptInterface
    public static int getAppVersionCode() {
        if (RecommendConfig.getInstance().getContext() != null) {
            final PackageManager pm = RecommendConfig.getInstance().getContext()
                    .getPackageManager();
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(
                        RecommendConfig.getInstance().getContext()
                                .getPackageName(), 16384);
                // Any exception, such as a missing package, is printed and gives 0.
                return pkgInfo.versionCode;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取列表数据：本地数据未过期时直接返回，否则从网络重新获取
     * 
     * @return
     */
    @JavascriptInterface
    public static String getListData() {
        Log.d("Rmd2.2h fix1", "Begin getListData:"
                + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
        String strListData = PreferenceUtils.getString(RecommendConfig.getInstance().getContext(),
                "recommend_html5_prefs", "s_list_data");
        // A refetch happens when the cached text is null or empty, when the last fetch is more
        // than 86,400,000 ms (24 hours) old, or when the shared app list is null or empty. A
        // missing timestamp reads as 0, so its age always exceeds the limit.
        if (strListData == null || strListData.equalsIgnoreCase("")
                || ((System.currentTimeMillis() - RecommendPrefs.getTimestamp(RecommendConfig
                        .getInstance().getContext(), "l_time_getapplist")) > (1000 * 60 * 60 * 24))
                || RecommendConfig.getInstance().appList == null
                || RecommendConfig.getInstance().appList.size() <= 0) {
            // 重新获取数据
            Bundle params = RequestParams.buildBaseParams(RecommendConfig
                    .getInstance().getContext());
            String paramString = "";
            // Unlike getDetailData, values here are URL-encoded, using the one-argument
            // URLEncoder.encode and therefore the platform default charset.
            if (params != null) {
                Set<String> keySet = params.keySet();
                for (String k : keySet) {
                    String v = params.getString(k);
                    if (!StringUtils.isNullOrEmpty(k))
                        paramString += k + "=" + URLEncoder.encode(v) + "&";
                }
            }
            Log.d("Rmd2.2h fix1", "Begin GetData From NetWork:"
                    + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
            String url = "https://api.recommend.example/api/applist?"
                    + paramString;
            Log.d("Rmd2.2h fix1", "JS: URL:" + url);
            strListData = RecommendHelper.fetchText(url);
            Log.d("Rmd2.2h fix1", "End GetData From NetWork:"
                    + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
            // A failed fetch returns null and leaves the cached text and timestamp unchanged.
            if (strListData == null) {
                Log.d("Rmd2.2h fix1", "JS:" + strListData);
                return null;
            } else {
                Log.d("Rmd2.2h fix1", "ListView Data: " + strListData);
                Log.d("Rmd2.2h fix1", "Begin ParserResponse:"
                        + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
                JSONObject json = null;
                try {
                    json = new JSONObject(strListData);
                } catch (Exception e) {
                    Log.d("Rmd2.2h fix1", "strListData is invalid");
                    return null;
                }
                Log.d("Rmd2.2h fix1", "End ParserResponse:"
                        + (System.currentTimeMillis() - RecommendConfig.getInstance().lastRunTime));
                RecommendItemList appList = AppListTask
                        .parseAppList(json, RecommendConfig.getInstance().getContext());
                // The raw text and fetch time are stored, and the parsed list is saved, before its
                // size is checked. An empty parsed list therefore still refreshes the cache and
                // timestamp, yet returns null.
                PreferenceUtils.putString(RecommendConfig.getInstance().getContext(), "recommend_html5_prefs",
                        "s_list_data", strListData);
                RecommendPrefs.saveTimestamp(RecommendConfig.getInstance().getContext(),
                        "l_time_getapplist");
                RecommendManager.saveAppList(RecommendConfig.getInstance().getContext(), appList);
                if (appList.size() == 0) {
                    Log.d("Rmd2.2h fix1", "appList is null");
                    return null;
                } else {
                    // The shared list is reloaded only for a non-empty result, so later
                    // findByAppId calls see the new apps. The fetched text is then returned below.
                    RecommendConfig.getInstance().loadAppList();
                    Log.d("Rmd2.2h fix1", "End getListData:"
                            + (System.currentTimeMillis() - RecommendConfig.getInstance()
                                    .lastRunTime));
                }
            }
        } else {
            Log.d("Rmd2.2h fix1", "JS: listview is not outdate:"
                    + strListData);
            // The cached text is fresh and the shared list is populated, so the text is returned
            // without a network call.
            return strListData;
        }
        return strListData;
    }
}
