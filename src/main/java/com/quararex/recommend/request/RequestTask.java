package com.quararex.recommend.request;

import android.os.Bundle;


/**
 * An entry of the {@link RequestQueue}: the task to execute, its extras, its
 * cookie and whether duplicates of it may be queued.
 */
public final class RequestTask {

    /**
     * RequestQueue.dispatch clears this after execution. A dispatched entry holds no task, and the
     * running map keeps the task instead.
     */
    public com.quararex.recommend.task.RequestTask callback;

    public Bundle extras;

    public boolean allowDuplicate;

    /**
     * This holds the request's cookie, which is also its key in the running map. 0 means the
     * request was rejected.
     */
    public int resultCode;

    /**
     * Constructor for this class - sets required fields.
     * 
     * @param callback the task to execute
     * @param extras the extras passed to the task
     */
    public RequestTask(com.quararex.recommend.task.RequestTask callback, Bundle extras) {
        this.callback = callback;
        this.extras = extras;
        // Duplicates are allowed by default. The enqueue methods overwrite this right after
        // construction.
        this.allowDuplicate = true;
    }
}
