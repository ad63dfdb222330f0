/*
 * A Runnable that, each time it runs, sends a message holding its id and context to
 * RecommendLauncher's handler and then reposts itself there after its period, so it repeats until
 * its callbacks are removed.
 */
package com.quararex.recommend.api;

import android.content.Context;
import android.os.Message;

public final class PeriodicTask implements Runnable {
    protected Context context;
    protected int taskId;
    protected long period;
    
    public PeriodicTask(Context ctx, int id, long t) {
        context = ctx;
        taskId = id;
        period = t;
    }
    
    @Override
    public final void run() {
        final Message msg = new Message();
        msg.what = taskId;
        msg.obj = context;
        RecommendLauncher.handler.sendMessage(msg);
        
        RecommendLauncher.handler.postDelayed(this, period);
    }
}
