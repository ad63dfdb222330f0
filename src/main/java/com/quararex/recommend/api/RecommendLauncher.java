/*
 * Runs four repeating jobs on one shared handler. start checks and stores the ids, starts
 * RefreshScheduler, resumes RecommendManager and uploads client info at once. It then replaces any
 * earlier PeriodicTasks with new ones, each first firing after a full interval, and starts
 * LocationSdk and the alarm service. stop removes those tasks, cancels the AlarmScheduler if one
 * exists and stops LocationSdk.
 */
package com.quararex.recommend.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quararex.location.LocationSdk;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.refresh.RefreshScheduler;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.services.AlarmScheduler;

public final class RecommendLauncher {

    /**
     * Built with the default constructor, so it binds to the Looper of the thread that initializes
     * this class. PeriodicTask posts to it, and as a TaskHandler it dispatches their messages.
     */
    static Handler handler = new TaskHandler();
    public static PeriodicTask cleanupTask = null;
    public static PeriodicTask uploadTask = null;
    public static PeriodicTask syncTask = null;
    public static PeriodicTask refreshTask = null;
    
    public static AlarmScheduler service = null;
    
    /**
     * 86400000 ms is 24 hours. refreshInterval's 21600000 ms is 6 hours, so refreshTask (id 2,
     * client info upload) fires four times a day.
     */
    private static final long dailyInterval = 86400000;
    private static final long uploadInterval = 86400000;
    private static final long syncInterval = 86400000;
    private static final long refreshInterval = 21600000;

    public static void stop() {
        Log.d("Rmd2.2h fix1", "recommend-----stopService-----");
        // Removing a pending task ends its cycle, because a PeriodicTask reposts itself only when
        // it runs.
        handler.removeCallbacks(cleanupTask);
        handler.removeCallbacks(uploadTask);
        handler.removeCallbacks(syncTask);
        handler.removeCallbacks(refreshTask);
        // service is created by the first start that passes its checks
        if (service != null)
            service.cancelAlarm();
        LocationSdk.stop();
    }

    public static boolean start(Context ctx, String appId, String channelId) {
        Log.d("Rmd2.2h fix1", "recommend-----startService-----");
        
        if(appId==null || appId.trim().equalsIgnoreCase("")){
            Log.d("Rmd2.2h fix1", "AppId must be seted");
            return false;
        }
        
        RecommendConfig.getInstance().appId = appId;
        
        if(channelId==null || channelId.trim().equalsIgnoreCase("")){
            Log.d("Rmd2.2h fix1", "ChannelId must be seted");
            return false;
        }
        
        RecommendConfig.getInstance().channelId = channelId;
        
        RefreshScheduler.getInstance().start();
        
        RecommendManager.getInstance().resume(ctx);
        
        // Client info is sent right away here, since the periodic tasks first run only after their
        // interval has passed.
        RecommendManager.uploadClientInfo(ctx, null);
        
        // Tasks of an earlier start are removed, so each runs once per interval
        handler.removeCallbacks(cleanupTask);
        handler.removeCallbacks(uploadTask);
        handler.removeCallbacks(syncTask);
        handler.removeCallbacks(refreshTask);
        // Task ids are the message codes handled by TaskHandler
        uploadTask = new PeriodicTask(ctx, 0, uploadInterval);
        syncTask = new PeriodicTask(ctx, 1, syncInterval);
        refreshTask = new PeriodicTask(ctx, 2, refreshInterval);
        cleanupTask = new PeriodicTask(ctx, 3, dailyInterval);
        handler.postDelayed(uploadTask, uploadInterval);
        handler.postDelayed(syncTask, syncInterval);
        handler.postDelayed(refreshTask, refreshInterval);
        handler.postDelayed(cleanupTask, dailyInterval);
        
        LocationSdk.start(ctx, "SNRecommend", "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");

        // One AlarmScheduler is kept across starts and built from the first start's context; later
        // starts only call startAlarm again.
        if (service == null) {
            service = new AlarmScheduler(ctx);
        }
        service.startAlarm();
        
        return true;
    }
    
}
