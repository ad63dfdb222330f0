/*
 * Delivers a code and a caller-supplied message to the holder's listener, with null as the third
 * argument; no lookup is done from the code.
 */
package com.quararex.woa;

final class ErrorMessageRunnable
        implements Runnable {

    final CallbackHolder owner;
    final int code;
    final String message;

    ErrorMessageRunnable(CallbackHolder callbackHolder, int code, String message) {
        this.owner = callbackHolder;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.listener.onShareResult(code, message, null);
    }
}
