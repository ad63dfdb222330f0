/*
 * Names the JSON keys for server replies; COUNT also holds the running total in
 * JsonStore.appendIndexed.
 */
package com.quararex.stat;

/**
 * 接收服务端返回的消息(json Key)集合
 * 
 */
public final class ResponseKeys {

    public static final String JSON = "json";

    public static final String COUNT = "count";

    final SdkHost host;

    private ResponseKeys(final SdkHost host) {
        this.host = host;
    }
}
