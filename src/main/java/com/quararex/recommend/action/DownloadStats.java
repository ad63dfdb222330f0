/*
 * Reports download and install outcomes for recommended apps to StatLogger. Each report looks the
 * app up by id in the shared app list and picks event names from its priority. Success and failure
 * reports also write 1 or 0 into the "recommend_stat_prefs" preferences. The key is built from the
 * current hour, the outcome kind and the app id, so a later report in the same hour for the same
 * app overwrites an earlier one. Each method returns quietly when the id is null or the app is not
 * in the list; the two that write preferences also return when the context is null.
 */
package com.quararex.recommend.action;

import android.content.Context;

import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.stat.StatLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载相关的统计上报
 */
public final class DownloadStats {

    /**
     * 报告直接安装
     */
    public static void reportInstallDirect(final String appId) {
        if (appId == null) {
            return;
        }
        final RecommendItem appInfo = RecommendConfig.getInstance().appList.findByAppId(appId);
        if (appInfo == null) {
            return;
        }

        // 1-下载，0-更新
        if (appInfo.priority == 1) {
            // Priority 1 logs the download pair, an event carrying the app id plus an action, and
            // priority 0 logs the update pair. Any other priority logs nothing.
            StatLogger.logEvent("download_install_direct", appId);
            StatLogger.logAction("download_install_direct");
        } else if (appInfo.priority == 0) {
            StatLogger.logEvent("update_install_direct", appId);
            StatLogger.logAction("update_install_direct");
        }
    }

    /**
     * 报告下载失败
     */
    public static void reportDownloadResult(final String appId, final int statusCode) {
        if (appId == null) {
            return;
        }
        final RecommendItem appInfo = RecommendConfig.getInstance().appList.findByAppId(appId);
        if (appInfo == null)
            return;

        final Context context = RecommendConfig.getInstance().context;
        if (context == null)
            return;
        // The prefix is the local time in yyyy-MM-dd-HH form followed by "|". The full key is that
        // prefix, then "download_app_success-" or "update_app_success-", then the app id.
        final String optionalKey = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date())
                + "|";
        // 3-下载，2-更新
        if (appInfo.priority == 3) {
            // Here priority 3 counts as a download and 2 as an update. Any other priority logs
            // nothing and writes no record.
            StatLogger.logEvent("download_fail", appId);
            // The failure is first sorted into a category event, and then the 0 record is stored.
            reportFailure(true, statusCode);
            PreferenceUtils.putInt(context, "recommend_stat_prefs", optionalKey
                    + "download_app_success-" + appInfo.appId, 0);
        } else if (appInfo.priority == 2) {
            StatLogger.logEvent("update_fail", appId);
            reportFailure(false, statusCode);
            PreferenceUtils.putInt(context, "recommend_stat_prefs", optionalKey
                    + "update_app_success-" + appInfo.appId, 0);
        }
    }

    /**
     * 报告下载继续点击事件
     */
    public static void reportClick(final String appId, long currentBytes) {
        if (appId == null)
            return;
        final RecommendItem appInfo = RecommendConfig.getInstance().appList.findByAppId(appId);
        if (appInfo == null)
            return;
        // Clicks use the same 3/2 split. A second "continue" event is added only when currentBytes
        // is above 0, so a first click with no bytes received logs only the click.
        if (appInfo.priority == 3) {
            StatLogger.logEvent("click_download", appId);
        } else if (appInfo.priority == 2) {
            StatLogger.logEvent("click_update", appId);
        }

        if (currentBytes > 0) {
            if (appInfo.priority == 3) {
                StatLogger.logEvent("download_continue");

            } else if (appInfo.priority == 2) {
                StatLogger.logEvent("update_continue");
            }
        }
    }

    /**
     * 按失败码归类上报
     */
    private static void reportFailure(boolean isDownload, int statusCode) {
        // Sorts status codes into categories: 103 and 105 mean no network; 109, 104 and 203 mean
        // no space; 2 means cancel; 107 means no file; 202 means server error. Any other code logs
        // nothing. The two branches differ only in the event prefix, so 203 with isDownload false
        // logs "update_failed_no_space".
        if (isDownload) {
            if (statusCode == 103
                    || statusCode == 105) {
                StatLogger.logEvent("download_failed_no_network");
            } else if (109 == statusCode
                    || 104 == statusCode
                    || 203 == statusCode) {
                StatLogger.logEvent("download_failed_no_space");
            } else if (statusCode == 2) {
                StatLogger.logEvent("download_failed_cancel");
            } else if (statusCode == 107) {
                StatLogger.logEvent("download_no_file");
            } else if (statusCode == 202) {
                StatLogger.logEvent("download_server_error");
            }
        } else {
            if (statusCode == 103
                    || statusCode == 105) {
                StatLogger.logEvent("update_failed_no_network");
            } else if (109 == statusCode
                    || 104 == statusCode
                    || 203 == statusCode) {
                StatLogger.logEvent("update_failed_no_space");
            } else if (statusCode == 2) {
                StatLogger.logEvent("update_failed_cancel");
            } else if (statusCode == 107) {
                StatLogger.logEvent("update_no_file");
            } else if (statusCode == 202) {
                StatLogger.logEvent("update_server_error");
            }
        }
    }

    /**
     * 报告下载成功
     */
    public static void reportSuccess(final String appId) {
        if (appId == null)
            return;
        final RecommendItem appInfo = RecommendConfig.getInstance().appList.findByAppId(appId);
        if (appInfo == null)
            return;

        final Context context = RecommendConfig.getInstance().context;
        if (context == null)
            return;

        final String optionalKey = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date())
                + "|";

        // Writes 1 under the same key format that reportDownloadResult uses for 0, so within one
        // hour the last outcome reported for an app is the one kept.
        if (appInfo.priority == 3) {
            StatLogger.logEvent("download_success", appId);
            PreferenceUtils.putInt(context, "recommend_stat_prefs", optionalKey
                    + "download_app_success-" + appInfo.appId, 1);
        } else if (appInfo.priority == 2) {
            StatLogger.logEvent("update_success", appId);
            PreferenceUtils.putInt(context, "recommend_stat_prefs", optionalKey
                    + "update_app_success-" + appInfo.appId, 1);
        }

    }
}
