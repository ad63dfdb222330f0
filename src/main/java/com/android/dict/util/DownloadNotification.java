/*
 * Shows a dictionary download as an ongoing status-bar notification with a custom progress layout,
 * posted under the dictionary's dictID so each download gets its own entry. The constructor posts
 * it at 0%, updateProgress redraws the bar and percent text and re-posts it under the same id, and
 * cancel removes it. Tapping it opens DictDetailActivity for that dictionary.
 */
package com.android.dict.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.android.dict.DicInfo;
import com.android.dict.R;
import com.android.dict.activity.pref.DictDetailActivity;

@SuppressWarnings("deprecation")
public class DownloadNotification {
    public DownloadNotification(DicInfo d, Context ctx) {
        this.dicInfo = d;
        Intent blankIntent = new Intent(ctx, DownloadNotification.class);

        PendingIntent contentIntent = PendingIntent.getActivity(ctx.getApplicationContext(), 0, blankIntent, 0);
        notification = new Notification(android.R.drawable.stat_sys_download, ctx.getString(R.string.tool_dict_mng_notification_startdownload) + d.DicName + "\"",
                System.currentTimeMillis());
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the download
        // runs.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(ctx.getPackageName(), R.layout.dict_notification_download_progress);
        notification.contentIntent = contentIntent;

        notification.contentView.setTextViewText(R.id.title, ctx.getString(R.string.tool_dict_mng_notification_download) + d.DicName + "\"");
        notification.contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
        notification.contentView.setTextViewText(R.id.progress_text, "0%");
        Intent intent = new Intent(ctx, DictDetailActivity.class);
        intent.putExtra("dictInfo", dicInfo);
        intent.putExtra("downloadAction", true);

        // Replaces the earlier content intent. Using dictID as the request code keeps
        // PendingIntents for different dictionaries apart, because intents that differ only in
        // their extras would otherwise match.
        notification.contentIntent = PendingIntent.getActivity(ctx, dicInfo.dictID, intent, 0);
        notificationManager = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        notificationManager.notify(d.dictID, notification);

    }

    DicInfo dicInfo;
    ProgressBar progressBar;

    public final void cancel() {
        notificationManager.cancel(dicInfo.dictID);
        context = null;
    }

    Context context;
    private Notification notification;
    private NotificationManager notificationManager;

    /**
     * Expects a percent from 0 to 100, which is the bar's maximum.
     */
    public final void updateProgress(int progress) {
        notification.contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
        notification.contentView.setTextViewText(R.id.progress_text, String.valueOf(progress) + "%");
        notificationManager.notify(dicInfo.dictID, notification);
    }

}
