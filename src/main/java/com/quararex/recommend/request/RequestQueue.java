package com.quararex.recommend.request;

import android.os.Bundle;
import android.util.Log;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class queues incoming requests and dispatches them for execution.
 */
public final class RequestQueue {

    /**
     * Requests waiting to be dispatched, in the order they were added.
     */
    private LinkedList pending = null;

    /**
     * Dispatched tasks, keyed by their cookie.
     */
    private Map running = null;

    /** source of the cookies assigned to new requests */
    private AtomicInteger cookieCounter = new AtomicInteger(1000);

    /** task ids checked when a request does not allow duplicates */
    private List activeCookies = null;

    private static RequestQueue instance = new RequestQueue();

    /**
     * Constructor for this object, sets some defaults for the fields.
     */
    private RequestQueue() {
        pending = new LinkedList();
        running = new HashMap();
        activeCookies = new ArrayList();
    }

    /**
     * Adds a request with the given cookie to this queue. Duplicates are not
     * allowed.
     * 
     * @return the cookie, or 0 if the request was rejected
     */
    public static int enqueueWithId(int cookie, com.quararex.recommend.task.RequestTask task) {
        // No extras are ever passed for id-based requests.
        RequestTask request = new RequestTask(task, null);
        request.allowDuplicate = false;

        // The caller picks the cookie, so it can clash with a counter cookie or an earlier id, and
        // the running entry with the same key is then overwritten.
        return instance.addRequest(cookie, request);
    }

    /**
     * Adds a request to this queue and assigns it a new cookie.
     * 
     * @return the cookie, or 0 if the request was rejected
     */
    public static int enqueue(com.quararex.recommend.task.RequestTask task, Bundle extras,
            boolean allowDuplicate) {
        RequestTask request = new RequestTask(task, extras);
        request.allowDuplicate = allowDuplicate;

        // Cookies from the counter start at 1001 and rise by one for each call, including calls
        // whose request is later rejected.
        return instance.addRequest(request);
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    /**
     * Adds a new request to this queue with the given cookie.
     */
    private synchronized Integer addRequest(int cookie, RequestTask request) {
        // Unlike the other overload, this compares the raw id with no Math.abs, so a negative id
        // never matches a stored absolute value.
        long id = request.callback.newTaskId();

        // check whether the same request exists
        if (!request.allowDuplicate)
            for (int i = 0; i < activeCookies.size(); i++) {
                // activeCookies must hold only Long values, or this cast throws.
                if (id == ((Long) activeCookies.get(i)).longValue())
                    return 0;
            }

        request.resultCode = cookie;
        pending.offer(request);
        activeCookies.add(Long.valueOf(id));

        return cookie;
    }

    /**
     * Adds a new request to this queue and assigns it a new cookie.
     */
    private synchronized Integer addRequest(RequestTask request) {
        if (request == null)
            return 0;

        // The cookie is drawn before the duplicate check, so a rejected request still uses up a
        // number.
        request.resultCode = nextCookie();

        // The id is compared by absolute value, for example -7 and 7 count as the same request.
        long id = Math.abs(request.callback.newTaskId());
        // check whether the same request exists
        if (!request.allowDuplicate) {
            for (int i = 0; i < activeCookies.size(); i++) {
                if (id == ((Long) activeCookies.get(i)).longValue()) {
                    return 0;
                }
            }
        }

        if (request.resultCode == 0) {
            Log.d("Const.Tag", "Cookie:" + request.resultCode);
        }
        pending.offer(request);
        activeCookies.add(Long.valueOf(id));

        return request.resultCode;
    }

    /**
     * Each task was assigned a Cookie by system
     * 
     * @return the next cookie
     */
    private synchronized Integer nextCookie() {
        int id = cookieCounter.addAndGet(1);

        return id;
    }

    /**
     * This is synchronized with addRequest so that offer and poll never interleave on the
     * LinkedList.
     */
    private synchronized RequestTask poll() {
        if (pending == null)
            return null;
        if (pending.size() == 0) {
            return null;
        }
        RequestTask request = (RequestTask) pending.poll();
        return request == null ? null : request;
    }

    /**
     * Removes the running task with the given cookie from the list.
     * 
     * @param id The id is the cookie of a task.
     */
    public final void cancel(int id) {
        // running is not guarded by the queue lock, and get boxes id to Integer, matching the keys
        // that dispatch puts.
        com.quararex.recommend.task.RequestTask task = (com.quararex.recommend.task.RequestTask) running.get(id);
        if (task != null) {
            long key = task.newTaskId();
            // Long.valueOf is needed so that remove(Object) runs. A plain long would be taken as
            // an index.
            activeCookies.remove(Long.valueOf(key));
            running.remove(Integer.valueOf(id));
        }
    }

    public final com.quararex.recommend.task.RequestTask getRunning(int id) {
        return (com.quararex.recommend.task.RequestTask) running.get(id);
    }

    /**
     * Dispatches up to 3 requests from this queue. The dispatched tasks are
     * stored in the running map to keep track of them. Requests are taken
     * from the queue in the order added.
     */
    public final void dispatch() {
        // At most three requests per call, which keeps a single Handler tick short.
        for (int i = 0; i < 3; ++i) {
            RequestTask request = poll();
            if (request == null)
                break;
            if (request != null) {
                if (request.resultCode == 0) {
                    Log.d("Rmd2.2h fix1", "Cookie:" + cookieCounter);
                }
                // The task runs before it enters running, so a cancel made during execute finds
                // nothing to remove.
                request.callback.execute(request.extras, Integer.valueOf(request.resultCode));
                running.put(request.resultCode, request.callback);
                // The queue entry drops its task reference, and only the running map keeps it.
                request.callback = null;
            }
        }
    }
}
