/*
 * Forwards a code and two caller-supplied strings, message then description, unchanged to the
 * holder's listener when run.
 */
package com.quararex.woa;

final class ResultCallbackRunnable implements Runnable {

    final CallbackHolder owner;
    final int code;
    final String first;
    final String second;

    ResultCallbackRunnable(CallbackHolder callbackHolder, int code, String message, String descr) {
        this.owner = callbackHolder;
        this.code = code;
        this.first = message;
        this.second = descr;
    }

    @Override
    public final void run() {
        owner.listener.onShareResult(code, first, second);
    }
}
