package com.quararex.recommend.refresh;

import com.quararex.recommend.request.RequestQueue;

/**
 * This {@link Runnable} dispatches the pending requests of the
 * {@link RequestQueue} and then schedules itself again.
 */
final class RefreshTask implements Runnable {

    /**
     * The task keeps its scheduler so that it can repost the same Runnable on the same Handler.
     */
    final RefreshScheduler owner;

    RefreshTask(RefreshScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // This dispatches at most three requests per run, so the queue drains at roughly fifteen
        // requests a second.
        RequestQueue.getInstance().dispatch();

        // Run again after 200 ms.
        owner.handler.postDelayed(owner.refreshTask, 200L);
    }
}
