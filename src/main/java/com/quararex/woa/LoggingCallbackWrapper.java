/*
 * Wraps a share-result listener so each result is first logged as an event and then passed
 * unchanged to the wrapped listener. The code, message and description are logged under the names
 * event code, message and sessionId.
 */
package com.quararex.woa;

import com.quararex.woa.callback.ShareResultListener;

/**
 * 为回调参数添加埋点日志
 */
public final class LoggingCallbackWrapper implements ShareResultListener {

    private ShareResultListener delegate;

    public LoggingCallbackWrapper(ShareResultListener delegate) {
        // Wrapping a wrapper reuses its delegate, so a result is logged once rather than once per
        // layer.
        if (delegate instanceof LoggingCallbackWrapper) {
            this.delegate = ((LoggingCallbackWrapper) delegate).delegate;
        } else {
            this.delegate = delegate;
        }
    }


    @Override
    public final void onShareResult(int errorCode,
            String errorMessage, String description) {
        String[] variableNames = new String[]{EventLog.EVENT_CODE, "message",
                "sessionId"};
        Object[] variableValues = new Object[]{errorCode, errorMessage,
                description};
        // 添加输入的参数
        EventLog.log(EventLog.EVENT_NAME, EventLog.EVENT_TYPE, false, variableNames,
                variableValues);
        this.delegate.onShareResult(errorCode, errorMessage, description);
    }

}
