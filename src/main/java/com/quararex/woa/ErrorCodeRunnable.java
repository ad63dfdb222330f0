/*
 * Delivers a result to the holder's listener, passing the code, the text OpenApi maps that code
 * to, and the given message as the third argument.
 */
package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;

final class ErrorCodeRunnable implements Runnable {

    final CallbackHolder owner;
    final int code;
    final String message;

    ErrorCodeRunnable(CallbackHolder callbackHolder, int code, String message) {
        this.owner = callbackHolder;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.listener.onShareResult(code, OpenApi.getErrorMessage(code), message);
    }
}
