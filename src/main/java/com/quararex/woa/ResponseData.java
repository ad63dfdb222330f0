package com.quararex.woa;

public final class ResponseData {
    public int code;
    public String message;

    public String appId;
    public String appName;
    public String[] channels;
    
    public String timestamp;
    public String sign;
    public String nonce;

    public String version;

    public ResponseData(int code) {
        this.code = code;
    }
    public ResponseData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
