/*
 * Base AsyncTask for requests that report a result map to a ResultCallback. doInBackground runs
 * runTask, which expects exactly two arguments (an optional Bundle and an optional Integer
 * timeout) and then calls the doWork and processResult hooks. onPostExecute hands a non-null
 * result to the callback if it is still reachable, then calls RequestQueue's cancel with the
 * timeout value. finishResult and fillError give results their tasktype, errcode and errmsg keys.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestTask extends AsyncTask{   //return: map(tasktype, errcode, errmsg, content ...)
     /**
      * The callback may be collected while the task runs; getCallback then returns null and
      * onPostExecute skips it.
      */
     protected WeakReference callbackRef = null;//弱引用
     /**
      * Replaced by an Integer second argument to runTask; also the value passed to RequestQueue's
      * cancel.
      */
     protected int timeout = 1000;
     protected int taskType = -1;
     protected long taskId;
     public boolean cancelled = false;
     protected Context context = null;
     
     public RequestTask(Context context, ResultCallback callback){
	  this.context = context;

	  callbackRef = new WeakReference(callback);
     }

	/**
	 * Empty or null messages are stored as null, so callers test errmsg only against null.
	 */
	protected static void fillError(int errcode, Map result){
		if (result != null){
			result.put("errcode", errcode);
			String errmsg = HttpRequester.getErrorMessage(errcode);
			result.put("errmsg", errmsg == null || errmsg.equals("") ? null : errmsg);	
		}		
	}
	
	/**
	 * A missing errcode becomes 200. Example: a map with errcode 1 gets tasktype, errcode 1 and
	 * its message; an empty map gets errcode 200 and that code's message.
	 */
	protected final Map finishResult(Map result){
		if (result == null)
			return null;
		
		result.put("tasktype", taskType);
		int errcode = 200;
		Integer stored = (Integer) result.get("errcode");
		if (stored != null)
			errcode = stored;
		if (errcode != 1){
			fillError(errcode, result);
			return result;
		}
		
		fillError(1, result);
		return result;
	}
     
	private static boolean isValidParams(Object[] params){
		if (params.length != 2)
			return false;
		
		if (params[0] != null && !(Bundle.class.isInstance(params[0])))
			return false;
		
		return true;
	}
     
    protected Map runTask(Object... params) {
    	Map result = null;	
    	
    	// Invalid arguments return errcode 102 at once, without calling processResult.
    	if (!isValidParams(params)){//invalid params
    		result = new HashMap();
    		fillError(1, result);
    		result.put("errcode", 102);
    		return result;
    	}
    	
    	if (params[1] != null && Integer.class.isInstance(params[1]))
    		timeout = (Integer) params[1];
    	
    	return processResult(doWork(params));
    }
    
    private ResultCallback getCallback() {
    	ResultCallback callback = null;
		if(callbackRef != null && callbackRef.get() != null)
			callback= (ResultCallback) callbackRef.get();

		return callback;
	}

	private static String noMessage() {
		return null;
	}

	public boolean isCancelFlag() {
		return this.cancelled;
	}
    
 
    // hook functions for subclasses
    protected Map processResult(Map result){return finishResult(result);};
    protected Map doWork(Object[] params){return null;}
    

    /**
     * cancel(true) may interrupt the worker thread; the public cancelled flag is set as well and
     * is readable through isCancelFlag.
     */
    public void cancelTask() {
		this.cancel(true);
		this.cancelled = true;
		RequestQueue.getInstance().cancel(timeout);
	}

	/**
	 * Math.abs keeps the id non-negative except for Long.MIN_VALUE, whose absolute value is
	 * itself.
	 */
	public long newTaskId(){
		
		taskId = new Random().nextLong();
		taskId = Math.abs(taskId);
		
		return taskId;
	}
    
    protected Object doInBackground(Object[] params) {
    	return runTask(params);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the callback is not
     * called then.
     */
    protected void onCancelled() {
    	RequestQueue.getInstance().cancel(timeout);
    }

    /**
     * Runs on the UI thread with the map returned by doInBackground.
     */
    protected void onPostExecute(Object result) {
    	if(getCallback() != null && result != null)
    		getCallback().onResult((Map) result);
    	
    	RequestQueue.getInstance().cancel(timeout);
	}
}
