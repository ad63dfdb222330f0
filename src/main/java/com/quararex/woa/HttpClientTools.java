/*
 * Sends one HTTP GET and wraps the outcome in a ResponseResult: code 0 with the decoded body on
 * status 200, otherwise a negative error code with a detail string. sendRequest first calls
 * detectApnAndProxy, which inspects the active network, sets direct, wapProxy and apnType, and
 * picks the base URL. executeRequest and requestUrl then read those fields to choose the
 * X-Online-Host header and the cache to reset after a failure. Every step appends to one
 * StringBuilder that sendRequest logs at the end, and calls on one instance share these fields.
 */
package com.quararex.woa;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

// 访问HTTP请求工具类
public final class HttpClientTools {
    /**
     * Shared by every instance and overwritten by each constructor, so the most recently built
     * instance decides how all bodies are decoded.
     */
    public static String charset = "GB2312";

    private String apnType;
    private boolean direct;
    private HttpGet httpGet;
    private String host;
    /**
     * Meaningful only when direct is false: true means the URL keeps the real host, false means
     * the URL points at the gateway address and the real host travels in a header.
     */
    private boolean wapProxy;

    public HttpClientTools(String p_host, String charset) {
        this.direct = true;
        this.wapProxy = false;
        this.apnType = null;
        if (p_host.startsWith("http://")) {
            this.host = p_host.substring(7);
        } else {
            this.host = p_host;
        }
        HttpClientTools.charset = charset;
    }

    private static String readBody(HttpResponse hRsp) throws IOException {
        String body = null;
        try {
            // Any decoding failure is rethrown as IOException so requestUrl handles it in its
            // network-error branch.
            body = EntityUtils.toString(hRsp.getEntity(), charset);
        } catch (Exception ex) {
            throw new IOException(ex.toString());
        }
        return body;
    }

    private static HttpClient newHttpClient() {
        return new DefaultHttpClient();
    }

    private static String getHttpPrefix() {
        return "http://";
    }

    private HttpResponse executeRequest() throws IOException {
        // When the URL targets the gateway address, this header carries the real host so the
        // request still reaches it.
        if (!this.direct && !this.wapProxy) {
            this.httpGet.addHeader("X-Online-Host", host);
        }
        try {
            HttpClient hClient = newHttpClient();
            HttpParams para = hClient.getParams();
            HttpConnectionParams.setConnectionTimeout(para, 30000);
            HttpConnectionParams.setSoTimeout(para, 30000);
            return hClient.execute(this.httpGet);
        } catch (Exception e) {
            throw e;
        }
    }

    private ResponseResult requestUrl(Context context, String urlPath, StringBuilder msg) {
        msg.append("当前接入方式为:\n\t\t\t\t\t");
        msg.append("网络连接中...\n\t\t\t\t\t");
        try {
            this.httpGet = new HttpGet(urlPath);
            HttpResponse hRsp = executeRequest();
            String contentType = null;
            if (!(hRsp == null || hRsp.getFirstHeader("Content-Type") == null)) {
                contentType = hRsp.getFirstHeader("Content-Type").getValue();
            }
            // A WML content type is treated as an inserted carrier page: the request is aborted
            // and sent once more, and the second response is used whatever its type.
            if (contentType != null && contentType.indexOf("text/vnd.wap.wml") != -1) {
                msg.append("移动资费页面，过滤！\n\t\t\t\t\t");
                this.httpGet.abort();
                this.httpGet = null;
                this.httpGet = new HttpGet(urlPath);
                hRsp = executeRequest();
            }
            // Stays 0 when there is no response or status line, which then falls into the failure
            // result.
            int rspCode = 0;
            if (!(hRsp == null || hRsp.getStatusLine() == null)) {
                rspCode = hRsp.getStatusLine().getStatusCode();
            }
            msg.append("HTTP Code :" + rspCode).append("\n\t\t\t\t\t");
            if (rspCode == 200) {
                msg.append("数据接收完毕\n\t\t\t\t\t");
                return new ResponseResult(0, readBody(hRsp));
            }
            msg.append("访问失败\n\t\t\t\t\t");
            // A 499 while sending through the gateway address clears the cached host choice via
            // ConfigUtil.resetHostCache.
            if (rspCode == 499) {
                if (!this.direct && !this.wapProxy) {
                    ConfigUtil.resetHostCache(context);
                }
            }
            // For example a 404 with body "x" yields "http_code_404_resp_x"; if reading this body
            // fails, the IOException branch below returns -10801304 instead.
            return new ResponseResult(-10801305, "http_code_" + rspCode
                    + "_resp_" + readBody(hRsp));
        } catch (IOException ex2) {
            // A network failure while the URL keeps the real host behind the gateway clears the
            // cached WAP setting.
            if (!this.direct && this.wapProxy) {
                ConfigUtil.resetWapCache(context);
            }
            msg.append("联网发生异常\n\t\t\t\t\t");
            return new ResponseResult(-10801304, ex2.getMessage());
        } catch (Exception ex3) {
            msg.append("发生异常\n\t\t\t\t\t");
            return new ResponseResult(-10801307, ex3.getMessage());
        }
    }

    private String switchToWapIfNeeded(Context context, String p_host) {
        if (ConfigUtil.isWapEnabled(context)) {
            this.wapProxy = true;
            return getHttpPrefix() + this.host;
        }
        this.wapProxy = false;
        return p_host;
    }

    private String detectApnAndProxy(Context context, StringBuilder msg) {
        // Starts from the direct URL, so a null context, a network matching no rule below, or an
        // exception before a rule matches keeps the direct route.
        String urlStr = getHttpPrefix() + this.host;
        this.direct = true;
        if (context == null) {
            Logger.logErrorMessage("HttpClientTools",
                    "ctx is null");
        } else {
            try {
                NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    String type = activeNetInfo.getTypeName();
                    String subType = activeNetInfo.getExtraInfo();
                    // On mobile, apnType is the extra info or "unknown"; a name starting with
                    // cmwap, uniwap or 3gwap in any case routes through the first gateway, and one
                    // starting with "#777" is resolved from the preferred APN's user column.
                    if (type.equalsIgnoreCase("MOBILE")) {
                        if (subType == null) {
                            this.apnType = "unknown";
                        } else {
                            this.apnType = subType;
                        }
                        if (subType != null) {
                            if (!(subType.toLowerCase().startsWith("cmwap") || subType.toLowerCase().startsWith("uniwap")
                                    || subType.toLowerCase().startsWith("3gwap"))) {
                                if (subType.startsWith("#777")) {
                                    Cursor cursorNet = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null, null, null, null);
                                    // A null cursor throws into the outer catch, which only logs
                                    // and leaves the direct URL in place.
                                    if (cursorNet.getCount() > 0) {
                                        cursorNet.moveToFirst();
                                        String user = cursorNet.getString(cursorNet.getColumnIndex("user"));
                                        if (user != null) {
                                            if (!user.equals("")) {
                                                // User names starting with "ctwap", or with "wap" in
                                                // any case, select the second gateway; any other
                                                // user keeps the direct route.
                                                if (user.startsWith("ctwap")) {
                                                    urlStr = switchToWapIfNeeded(context, getHttpPrefix() + "10.0.0.200:80");
                                                    this.direct = false;
                                                    Logger.logInfo("HttpClientTools",
                                                            "切换到ctwap网络");
                                                } else if (user.toLowerCase().startsWith("wap")) {
                                                    urlStr = switchToWapIfNeeded(context, getHttpPrefix() + "10.0.0.200:80");
                                                    this.direct = false;
                                                    Logger.logInfo("HttpClientTools",
                                                            "切换到ctwap网络");
                                                } else if (!user.startsWith("ctnet")) {
                                                    user.toLowerCase().startsWith("card");
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                urlStr = switchToWapIfNeeded(context, getHttpPrefix() + "10.0.0.172:80");
                                this.direct = false;
                                Logger.logInfo("HttpClientTools",
                                        "切换到cmwap/uniwap/3gwap网络");
                            }
                        }
                    } else if (type.equalsIgnoreCase("WIFI")
                            || type.equalsIgnoreCase("WI FI")) {
                        this.apnType = "wifi";
                    }
                }
            } catch (Exception e) {
                Logger.logError("HttpClientTools", "error", e);
            }
            // apnType is assigned only for mobile or Wi-Fi, so other network types log the value
            // left by construction or by an earlier call.
            msg.append("apntype:" + this.apnType).append("\n\t\t\t\t\t");
        }
        return urlStr;
    }

    public final ResponseResult sendRequest(Context context, String path, String data) {
        StringBuilder builder = new StringBuilder("\n\t\t\t\t\t");
        String urlStr = detectApnAndProxy(context, builder) + path + "?" + data;
        builder.append("URL:" + urlStr).append("\n\t\t\t\t\t");
        builder.append("encoding " + charset).append("\n\t\t\t\t\t");
        try {
            ResponseResult s = requestUrl(context, urlStr, builder);
            builder.append("code=" + s.getCode() + ",http_response = " + s.getResp() + " ").append("\n\t\t\t\t\t");
            return s;
        } catch (Exception e) {
            builder.append("error: " + e.getMessage()).append("\n\t\t\t\t\t");
            return new ResponseResult(-10801307, e.getMessage());
        } finally {
            // Runs on every exit, logging the whole trace and aborting and clearing httpGet so the
            // next call starts without a live request.
            Logger.logInfo("HttpClientTools",
                    builder.toString());
            if (this.httpGet != null) {
                try {
                    this.httpGet.abort();
                } catch (Exception e2) {
                    Logger.logDebug("HttpClientTools", "发生异常：", e2);
                }
            }
            this.httpGet = null;
        }
    }
}
