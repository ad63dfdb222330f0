/*
 * Turns any successful response into a map holding only the task type and errcode 1, and drops the
 * response body.
 */
package com.quararex.a.task;

import android.content.Context;

import com.quararex.download.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回与网络请求回调结果形式一致的成功结果.
 */
public final class SuccessTask extends CachingRequestTask {
  private SuccessTask(Context context, ResultListener listener) {
    super(context, listener);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected final Map buildSuccessResult(String content) {
    final Map ret = new HashMap();
    ret.put("tasktype", this.taskType);
    ret.put("errcode", Integer.valueOf(1));
    return ret;
  }
}
