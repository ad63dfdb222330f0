/*
 * Receives the messages sent by PeriodicTask and runs the RecommendManager job for each code: 0
 * uploads the action log, 1 the app info, 2 the client info, and 3 refreshes the app list.
 */
package com.quararex.recommend.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quararex.recommend.RecommendManager;

final class TaskHandler extends Handler {
    @Override
    public final void handleMessage(final Message msg) {
        Context context = (Context)msg.obj;
        // Messages without a context are dropped, and codes outside 0 to 3 do nothing.
        if (context != null) {
            switch(msg.what) {
                case 0:
                    RecommendManager.uploadActionLog(context, null);
                    break;
                case 1:
                	RecommendManager.uploadAppInfo(context, null);
                    break;
                case 2:
                	RecommendManager.uploadClientInfo(context, null);
                    break;
                case 3:
                	RecommendManager.refreshAppList(context, null);
                    break;
            }
            
            super.handleMessage(msg);
        }
    }
}
