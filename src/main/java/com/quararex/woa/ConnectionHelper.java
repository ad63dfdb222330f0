/*
 * Sends HTTP requests through HttpClientTools after checking connectivity, and maps the connection
 * state to numeric error codes. Common client parameters are appended to each request's query
 * string.
 */
package com.quararex.woa;

import android.content.Context;

public final class ConnectionHelper {

    /**
     * Returns one code when NetworkInfo2 reports "WIFI" and another code for every other network
     * type.
     */
    public static int getNetworkErrorCode(Context context) {
        String networkType = NetworkInfo2.getNetworkType(context);
        if ("WIFI".equals(networkType)) {
            return -10801308;
        }

        return -10801306;
    }

    public static ResponseResult sendRequest(Context context, String host,
            String path, String params, String encode) {

        ResponseResult rtn = null;

        String networkType = NetworkInfo2.getNetworkType(context);
        // An empty network type means there is no connection, so the request is never sent.
        // Airplane mode gets its own code so it can be told apart from a plain lack of network.
        if (StringUtil.isEmpty(networkType)) {
            if (NetworkInfo2.isAirplaneMode(context)) {
                rtn = new ResponseResult(-10801309);
            } else {
                rtn = new ResponseResult(-10801303);
            }

            return rtn;
        }

        // params must already hold a query string, because each field is appended with a leading
        // "&". For example "a=1" becomes
        // "a=1&appid=X&areaid=1&clientversion=2.3.13&endpointos=android".
        params += "&appid=";
        params += AppConfig.loadAppId(context);

        params += "&areaid=";
        params += AppConfig.getAreaId();

        params += "&clientversion=";
        params += "2.3.13";
        
        params += "&endpointos=";
        params += "android";
        
        HttpClientTools httpClientUtil = new HttpClientTools(host, encode);

        rtn = httpClientUtil.sendRequest(context, path, params);
        // A null response is turned into a ResponseResult carrying an error code, so callers
        // always get a non-null result.
        if (rtn == null) {
            rtn = new ResponseResult(-10801307, "resp null");
        } else {
            Logger.logInfo("HttpClientUtil", "HOST[" + host + "]PATH[" + path
                    + "]");
        }

        return rtn;
    }
    
    
}
