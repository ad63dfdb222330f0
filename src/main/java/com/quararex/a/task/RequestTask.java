package com.quararex.a.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quararex.download.HttpDownloader;
import com.quararex.download.ResultListener;
import com.quararex.download.TaskManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Basic http request task provides an easy solution for task execution and
 * results handling. Clients should solve most situations by utilize basic http
 * request task.
 * 
 */
public class RequestTask extends AsyncTask {
  protected Context context;
  protected WeakReference listenerRef = null;
  protected int taskType;
  protected int requestCode;
  protected long taskId;
  protected Bundle params;

  public RequestTask(Context context, ResultListener listener) {
    this.requestCode = 1000;
    this.taskType = -1;
    this.params = null;
    this.listenerRef = null;
    this.context = context;
    // The listener is held weakly so a pending task does not keep it alive; getListener returns
    // null once it is collected.
    this.listenerRef = new WeakReference(listener);
  }

  private ResultListener getListener() {
    if ( this.listenerRef == null || this.listenerRef.get() == null ) {
      return null;
    } else {
      return (ResultListener) this.listenerRef.get();
    }
  }

  private void setTaskType(int taskType) {
    this.taskType = taskType;
  }

  /**
   * Add error info into a param results
   * 
   * @param errcode to add
   * @param results to add
   */
  protected static void putErrorInfo(final int errcode, Map results) {
    if ( results != null ) {
      results.put("errcode", errcode);

      // Default message for any code not listed below; 201, used by FileDownloadTask, falls into
      // it.
      String errmsg = "未知的异常错误";
      switch ( errcode ) {
      case 1:
        errmsg = "success";
        break;
      case 2:
        errmsg = "手工取消";
        break;
      case HttpDownloader.ERROR_INVALID_URL:
        errmsg = "请求的URL无效";
        break;
      case HttpDownloader.ERROR_INVALID_PARAMS:
        errmsg = "输入参数无效";
        break;
      case HttpDownloader.ERROR_NETWORK_UNAVAILABLE:
        errmsg = "无法连接网络";
        break;
      case HttpDownloader.ERROR_FILE_WRITE:
        errmsg = "文件写入失败，您的SD卡可能无法使用";
        break;
      case HttpDownloader.ERROR_NETWORK_IO:
        errmsg = "网络读写失败";
        break;
      case HttpDownloader.ERROR_BAD_RESPONSE:
        errmsg = "服务器返回报文错误";
        break;
      case HttpDownloader.ERROR_FILE_NOT_FOUND:
        errmsg = "请求的文件不存在";
        break;
      case HttpDownloader.ERROR_IMAGE_OPEN:
        errmsg = "图片打开失败，可能图片路径不存在或者格式错误";
        break;
      case HttpDownloader.ERROR_INTERNAL:
        errmsg = "系统内部错误";
        break;
      case HttpDownloader.ERROR_SERVER:
        errmsg = "服务器返回错误";
        break;
      case HttpDownloader.ERROR_SDCARD_FULL:
        errmsg = "SD卡可能没有足够的空间";
        break;
      default:
        break;
      }
      // The messages set above are never empty, so this only guards later edits of the table.
      if ( errmsg != null && errmsg.equals("") ) {
        errmsg = null;
      }
      results.put("errmsg", errmsg);
    }
  }

  private static String getDefaultValue() {
    return null;
  }

  /**
   * Check that the args sent to the background procedure are a Bundle (or
   * null) followed by the request code
   * 
   * @param params sent to the background
   * @return true if there are two args and the first is null or a Bundle
   */
  private static boolean isBundleArgs(Object[] params) {
    // Exactly two args are required: a Bundle or null, then the request code.
    return params.length == 2
        && (params[0] == null || Bundle.class.isInstance(params[0]));
  }

  // Post procedures
  protected final Map finishResult(Map results) {
    if ( results == null ) {
      return null;
    }

    results.put("tasktype", this.taskType);
    Integer errcode = (Integer) results.get("errcode");
    // A result without an errcode is reported as 200, the internal-error code.
    if ( errcode == null ) {
      errcode = Integer.valueOf(HttpDownloader.ERROR_INTERNAL);
    }
    // Both branches rewrite errcode and errmsg from the same code; only the message text depends
    // on it.
    if ( errcode.intValue() != 1 ) {
      putErrorInfo(errcode.intValue(), results);
    } else {
      putErrorInfo(1, results);
    }
    return results;
  }

  /**
   * Validates the args, remembers the request code and runs the request
   */
  protected Map processArgs(Object... params) {
    if ( !isBundleArgs(params) ) {
      Map result = new HashMap();

      // The success message is written first and then errcode is overwritten with 102, so errmsg
      // still reads "success".
      putErrorInfo(1, result);
      result.put("errcode", Integer.valueOf(HttpDownloader.ERROR_INVALID_PARAMS));
      return result;
    }

    // Remember the request code for further notifications
    if ( params[1] != null && Integer.class.isInstance(params[1]) ) {
      // A missing or non-Integer second arg keeps the default request code 1000.
      this.requestCode = ((Integer) params[1]).intValue();
    }

    final Map ret = doRequest(params);
    return postProcess(ret);
  }

  /**
   * 网络请求逻辑
   * 
   * @return the results
   */
  protected Map doRequest(Object[] params) {
    return null;
  }

  /**
   * Forward the background processing to the internal post processing method
   */
  @Override
  protected Object doInBackground(Object... params) {
    return processArgs(params);
  }

  /**
   * 如果网络请求结束后有别的操作，在这里进行处理
   * 
   * @return the normalized results
   */
  protected Map postProcess(Map results) {
    return finishResult(results);
  }

  /**
   * We can clear the internal running request by call this method
   */
  public void cancelTask() {
    cancel(true);
    // The task is removed from the manager under its request code, so two tasks sharing a code
    // remove each other.
    TaskManager.getInstance().removeTask(this.requestCode);
  }

  /**
   * Generate a new task id for the later actions
   */
  public long newTaskId() {
    // Math.abs of Long.MIN_VALUE stays negative, so the id can be negative in that one case.
    this.taskId = Math.abs((new Random()).nextLong());
    return this.taskId;
  }

  /**
   * Removes the request from the task manager after it finished execution.
   */
  @Override
  protected void onPostExecute(Object result) {
    if ( getListener() != null && result != null ) {
      getListener().onResult((Map) result);
    }
    TaskManager.getInstance().removeTask(this.requestCode);
  }

}
