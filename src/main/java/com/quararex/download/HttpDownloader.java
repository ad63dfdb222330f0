/*
 * Issues HTTP requests and returns each outcome as a Map, usually with RESULT_SUCCESS or an error
 * code under KEY_ERROR_CODE and the body under KEY_CONTENT or a saved file path under KEY_PATH.
 * get reads a response into a string, and download streams one into a file, resuming from the
 * file's current size with a Range header; both report to the optional DownloadListener and stop
 * early once cancel sets the shared cancelled flag. postForm, postString, uploadFile and
 * uploadBytes send the params gathered by addParam as a form body, a query-string body or
 * multipart parts. getProxyHost inspects the active network through the weakly held Context to
 * choose a carrier gateway proxy, which openConnection, uploadBytes and the HttpClient senders
 * apply. Call addParam and setListener before a request; params are never cleared, so they carry
 * over to every later request on the same instance.
 */
package com.quararex.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.quararex.a.util.StorageUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Not thread-safe as a whole: one instance holds the params, listener and per-request state, so
 * concurrent requests on it would share them; only cancel is meant for another thread.
 */
public final class HttpDownloader {
    public static final String KEY_TASK_TYPE = "tasktype";

    /**
     * Values for the status field and for the KEY_EXIST_REASON entry. Each request starts at
     * RESULT_PENDING. download sets RESULT_RUNNING when it is cancelled and RESULT_DONE when a
     * read or write fails. get and download also set RESULT_DONE on an IOException, and setError
     * stores RESULT_DONE under KEY_EXIST_REASON.
     */
    public static final int RESULT_NONE = -1;
    public static final int RESULT_PENDING = 0;
    public static final int RESULT_RUNNING = 1;
    public static final int RESULT_DONE = 2;

    /**
     * Connect and read timeout in milliseconds for openConnection, fetchString, postForm,
     * postString, uploadFile and uploadBytes; postBytes uses its own 20 s connect and 30 s socket
     * timeouts.
     */
    public static final int TIMEOUT_MS = 6*1000;
    /**
     * Stored under KEY_ERROR_CODE alongside the error codes below. RESULT_SUCCESS equals
     * RESULT_RUNNING numerically, so read each value against the key or field it came from.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCELLED = 2;
    public static final int ERROR_GENERIC = 100;
    public static final int ERROR_INVALID_URL = 101;
    public static final int ERROR_INVALID_PARAMS = 102;
    public static final int ERROR_NETWORK_UNAVAILABLE = 103;
    public static final int ERROR_FILE_WRITE = 104;
    public static final int ERROR_NETWORK_IO = 105;
    public static final int ERROR_BAD_RESPONSE = 106;
    public static final int ERROR_FILE_NOT_FOUND = 107;
    public static final int ERROR_IMAGE_OPEN = 108;
    public static final int ERROR_FILE_OPEN = 109;
    public static final int ERROR_RANGE_NOT_SATISFIABLE = 110;

    /**
     * Also stored under KEY_ERROR_CODE; download produces ERROR_SDCARD_FULL for any failure while
     * writing to the output file, whatever its cause.
     */
    public static final int ERROR_INTERNAL = 200;
    public static final int ERROR_MISSING_PATH = 201;
    public static final int ERROR_SERVER = 202;
    public static final int ERROR_SDCARD_FULL = 203;
    public static final int ERROR_NO_ACTIVE_NETWORK = 204;
    public static final int ERROR_CODE_205 = 205;
    public static final int ERROR_CODE_OTHER = 1000;

    /**
     * Map keys shared by every request method's result; KEY_CONTENT holds a response body or a
     * failure message, and KEY_PATH the path download wrote to.
     */
    public static final String KEY_ERROR_CODE = "errcode";
    public static final String KEY_ERROR_MSG = "errmsg";
    public static final String KEY_EXIST_REASON = "existreason";
    public static final String KEY_PATH = "path";
    public static final String KEY_CONTENT = "content";

    /**
     * status, cancelled and responseBody are reset as get() and download() begin, so a second
     * request on the same instance starts afresh. cancel() may be called from another thread.
     */
    public int status = 0;
    /**
     * Set inside download's read loop and read after it to choose the code passed to setError when
     * status ends as RESULT_DONE.
     */
    protected int errorCode = 0;
    /**
     * volatile so a true written by cancel on another thread is seen by the read loops in get and
     * download without locking; those loops check it once per line or per chunk.
     */
    protected volatile boolean cancelled = false;

    /**
     * Raw map of String keys to String values, created lazily by addParam; a repeated key replaces
     * the earlier value, and iteration order is whatever the HashMap gives.
     */
    protected HashMap params = null;
    /**
     * Accumulates the body in get; each line is appended without its line terminator.
     */
    protected String responseBody = "";
    /**
     * Null means no callbacks; get and download check it before every call.
     */
    protected DownloadListener listener = null;

    /**
     * Weak so this object does not keep the Context alive; once it is collected getProxyHost
     * returns null, so requests go out without a proxy.
     */
    protected WeakReference contextRef;

    public HttpDownloader(Context context) {
        contextRef = new WeakReference(context);
    }
    
    /**
     * Maps a code to a fixed user-facing message; codes with no case, such as ERROR_FILE_OPEN,
     * ERROR_RANGE_NOT_SATISFIABLE and ERROR_NO_ACTIVE_NETWORK, get the default message.
     */
    private static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case ERROR_FILE_NOT_FOUND:
                return "请求的文件不存在";
            case ERROR_FILE_WRITE:
                return "文件写入失败，您的SD卡可能无法使用";
            case ERROR_IMAGE_OPEN:
                return "图片打开失败，可能图片路径不存在或者格式错误";
            case ERROR_NETWORK_UNAVAILABLE:
                return "无法连接网络";
            case ERROR_BAD_RESPONSE:
                return "服务器返回报文错误";
            case ERROR_NETWORK_IO:
                return "网络读写失败";
            case ERROR_INVALID_PARAMS:
                return "输入参数无效";
            case ERROR_INTERNAL:
                return "系统内部错误";
            case ERROR_INVALID_URL:
                return "请求的URL无效";
            case RESULT_CANCELLED:
                return "手工取消";
            case RESULT_SUCCESS:
                return "success";
            case ERROR_SERVER:
                return "服务器返回错误";
            case ERROR_SDCARD_FULL:
                return "SD卡可能没有足够的空间";
            default:
                return "未知的异常错误";
        }
    }
    
    /**
     * Reads the stream to the end with the platform default charset and joins the lines with no
     * separator, so "a\nb" becomes "ab". Returns null if a read throws, and the reader, with the
     * stream under it, is closed on both paths.
     */
    private static String readStream(InputStream input) {
        BufferedReader br = new BufferedReader(new InputStreamReader(input),
                8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Marks a result map as finished with RESULT_DONE under KEY_EXIST_REASON and records the given
     * code; the map is changed in place and nothing is returned.
     */
    private void setError(HashMap error, int errCode) {
        error.put(KEY_EXIST_REASON, RESULT_DONE);
        error.put(KEY_ERROR_CODE, errCode);
        if (listener != null) {
        }
    }
    
    /**
     * Used by postForm and postString for non-200 replies. Each status listed below maps to
     * ERROR_INVALID_URL, and any other status, for example 302 or 504, maps to ERROR_GENERIC.
     */
    private static int mapHttpStatusToError(int httpCode) {
        int errCode = 0;
        switch (httpCode) {
            case HttpStatus.SC_MULTIPLE_CHOICES:
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_BAD_REQUEST:
            case HttpStatus.SC_UNAUTHORIZED:
            case HttpStatus.SC_PAYMENT_REQUIRED:
            case HttpStatus.SC_FORBIDDEN:
            case HttpStatus.SC_NOT_FOUND:
            case HttpStatus.SC_METHOD_NOT_ALLOWED:
            case HttpStatus.SC_NOT_ACCEPTABLE:
            case HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED:
            case HttpStatus.SC_REQUEST_TIMEOUT:
            case HttpStatus.SC_CONFLICT:
            case HttpStatus.SC_GONE:
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
            case HttpStatus.SC_NOT_IMPLEMENTED:
            case HttpStatus.SC_BAD_GATEWAY:
            case HttpStatus.SC_SERVICE_UNAVAILABLE:
                errCode = ERROR_INVALID_URL;
                break;
            default:
                errCode = ERROR_GENERIC;
                break;
        }
        return errCode;
    }
    
    /**
     * Joins params as key=value pairs separated by "&", each part URL-encoded with the platform
     * default charset. Returns "" when params is null or empty. A null value still adds a
     * separator but no pair, so {a:"1", b:null} yields "a=1&" or "&a=1" depending on the HashMap
     * order.
     */
    private String buildQueryString() {
        String ret = "";
        if (params != null) {
            boolean first = true;
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                if (first)
                    first = false;
                else
                    ret += "&";
                if (value != null) {
                    ret += URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
                }
            }
        }
        return ret;
    }

    /**
     * POSTs raw bytes through HttpClient, using a proxy when getProxyHost finds one. Only a 200
     * reply with a readable body yields RESULT_SUCCESS and KEY_CONTENT. Any other status, or a
     * ClientProtocolException, returns an empty map; an IOException yields
     * ERROR_NETWORK_UNAVAILABLE and anything else ERROR_INTERNAL.
     */
    private Map postBytes(String targetUrl, byte[] data) {
        final HashMap ret = new HashMap();
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        HttpClient hc = new DefaultHttpClient(httpParams);
        HttpPost hp = new HttpPost(targetUrl);
        HttpPost mPost = hp;
        // The entity is given data.length as its length, so the body is sent with a known size
        // instead of being streamed without one.
        InputStreamEntity se = new InputStreamEntity(new ByteArrayInputStream(data), data.length);
        mPost.setEntity(se);
        HttpHost proxy = getProxyHost();
        if (proxy != null) {
            // Setting the route parameter on the client makes every request it executes go through
            // the gateway host.
            hc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        try {

            HttpResponse resp = hc.execute(mPost);
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = resp.getEntity();
                InputStream input = entity.getContent();
                String source = HttpDownloader.readStream(input);
                if (source != null) {
                    ret.put(KEY_ERROR_CODE, RESULT_SUCCESS);
                    ret.put(KEY_CONTENT, source.toString());
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            ret.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
            e.printStackTrace();
        } catch (Exception e) {
            ret.put(KEY_ERROR_CODE, ERROR_INTERNAL);
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Returns a gateway proxy only for a MOBILE network whose extra info matches one of the checks
     * below; a missing Context, no active or available network, Wi-Fi or any other type gives
     * null. Any exception is swallowed, and whatever proxy had been chosen so far, null if none,
     * is returned.
     */
    private HttpHost getProxyHost() {
        HttpHost proxy = null;
        if (contextRef == null || contextRef.get() == null)  {
            return proxy;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ((Context) contextRef.get())
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isAvailable()) {
                return proxy;
            }
            String type = ni.getTypeName();
            String extraInfo = ni.getExtraInfo();
            // WAP access points need the carrier's gateway proxy
            if (type.equalsIgnoreCase("MOBILE")) {
                if (extraInfo != null) {
                    // Lowercasing first makes the prefixes case-insensitive, so "CMWAP" also
                    // matches; the "#777" test below is case-sensitive.
                    if (extraInfo.toLowerCase().startsWith("cmwap")
                            || extraInfo.toLowerCase().startsWith("uniwap")
                            || extraInfo.toLowerCase().startsWith("3gwap")) {
                        proxy = new HttpHost("10.0.0.172", 80);
                    } else if (extraInfo.startsWith("#777")) {
                        // Queries the telephony provider's preferred APN row to tell the two kinds
                        // of access point apart by their user name.
                        Uri uri = Uri.parse("content://telephony/carriers/preferapn");
                        ContentResolver resolver = ((Context) contextRef.get())
                                .getContentResolver();
                        Cursor cr = resolver.query(uri, null, null, null, null);
                        if (cr != null && cr.getCount() > 0) {
                            // Only the first row is read, and only its "user" column; "ctwap" is
                            // matched case-sensitively and "wap" after lowercasing, and both
                            // choose the same gateway.
                            cr.moveToFirst();
                            String user = cr.getString(cr.getColumnIndex("user"));
                            if (user != null && !user.equals("")) {
                                if (user.startsWith("ctwap")) {
                                    proxy = new HttpHost("10.0.0.200", 80);
                                } else if (user.toLowerCase().startsWith("wap")) {
                                    proxy = new HttpHost("10.0.0.200", 80);
                                }
                            }
                        }
                        // Closed whether or not the cursor had rows, so a query that finds none
                        // still releases it.
                        if (cr != null) {
                            cr.close();
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("WIFI")) {

            } else if (type.equalsIgnoreCase("WI FI")) {
            }
        } catch (Exception e) {
        }
        return proxy;
    }
    
    /**
     * Plain GET with no proxy and TIMEOUT_MS timeouts; the body is decoded as UTF-8 with its line
     * breaks dropped. Returns null for a malformed URL, an I/O failure, or a failure while closing
     * the stream, and "" for an empty body.
     */
    private static String fetchString(String targetUrl) {
        InputStream resultInputStream = null;
        String result = null;
        URL url;
        try {
            url = new URL(targetUrl);
        } catch (MalformedURLException e) {
            return result;
        }
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(HttpDownloader.TIMEOUT_MS);
            httpConnection.setReadTimeout(HttpDownloader.TIMEOUT_MS);
            httpConnection.connect();
            resultInputStream = httpConnection.getInputStream();

            if (resultInputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        resultInputStream, "utf8"));
                String line = reader.readLine();
                result = "";
                while (line != null) {
                    result = result + line;
                    line = reader.readLine();
                }
            }
        } catch (IOException e) {
            result = null;
        } finally {
            if (resultInputStream != null) {
                try {
                    resultInputStream.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Opening a URLConnection does not contact the server; the request goes out when a caller
     * first asks for the length, the status code or the stream. Returns null for a malformed URL
     * or an IOException, and both callers check for that.
     */
    private HttpURLConnection openConnection(String targetUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(targetUrl);
            HttpHost httpHost = getProxyHost();
            if (httpHost != null) {
                // The gateway's host and port are copied into a java.net.Proxy because
                // HttpURLConnection does not accept the HttpClient HttpHost type.
                conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(httpHost.getHostName(), httpHost.getPort())));
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            if (conn != null) {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Replaces any earlier listener; passing null turns off callbacks for later requests.
     */
    public final void setListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    /**
     * Values added here are used by every later request on this instance until overwritten, since
     * nothing clears params.
     */
    public final void addParam(String key, String value) {
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put(key, value);
    }

    /**
     * Resets the per-request state, then reports onStartOffset(0) and onTotalSize with the
     * Content-Length, or -1 when unknown. It reads the body line by line as UTF-8 and reports
     * progress after each line. Returns RESULT_SUCCESS with the body, or ERROR_NETWORK_IO after a
     * read failure; early failures return ERROR_NO_ACTIVE_NETWORK or ERROR_NETWORK_UNAVAILABLE.
     */
    public final Map get(String targetUrl) {
        targetUrl = buildUrl(targetUrl);
        Log.d("SNLib", "request url:");
        Log.d("SNLib", targetUrl);
        HashMap result = new HashMap();
        status = RESULT_PENDING;
        cancelled = false;
        responseBody = "";
        // Checks only that the connectivity service exists, not that a network is active, unlike
        // download, which rejects a missing or unavailable network.
        ConnectivityManager cm = (ConnectivityManager) ((Context) contextRef.get())
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            result.put(KEY_ERROR_CODE, ERROR_NO_ACTIVE_NETWORK);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
            return result;
        }
        long bytesTotal = -1;
        long bytesReceived = 0;
        if (listener != null) {
            listener.onStartOffset(bytesReceived);
        }
        try {
            // openConnection returns null on a malformed URL or an open failure.
            HttpURLConnection conn = openConnection(targetUrl);
            if (conn == null) {
                result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
                result.put(KEY_EXIST_REASON, RESULT_DONE);
                return result;
            }
            // This call sends the request. It yields -1 when the length is unknown and does not
            // throw, so a failed connection surfaces from getInputStream below instead.
            bytesTotal = conn.getContentLength();
            if (listener != null) {
                listener.onTotalSize(bytesTotal);
            }
            InputStream resultInputStream = conn.getInputStream();
            if (resultInputStream == null) {
                result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
                result.put(KEY_EXIST_REASON, RESULT_DONE);
                return result;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    resultInputStream, "utf8"));

            String line = reader.readLine();
            // A cancel is noticed only between lines, so a line already being read is finished
            // first.
            while (line != null && !cancelled) {
                responseBody += line;
                int responseLength = responseBody.length();
                if (listener != null) {
                    // The progress value is the character count of the body so far, not a byte
                    // count. With multibyte UTF-8 text and the dropped line breaks it can stay
                    // below the byte total passed to onTotalSize.
                    listener.onProgress(responseLength);
                }
                line = reader.readLine();
            }

            if (resultInputStream != null) {
                resultInputStream.close();
            }
        } catch (IOException e) {
            // This is the only place get changes status, so the check below tells the success path
            // from an I/O failure.
            status = RESULT_DONE;
            errorCode = ERROR_NETWORK_IO;
        }

        if (status == RESULT_PENDING) {
            if (listener != null) {
                listener.onComplete(null);
            }
            result.put(KEY_ERROR_CODE, RESULT_SUCCESS);
            result.put(KEY_CONTENT, responseBody);
        } else {
            result.put(KEY_ERROR_CODE, ERROR_NETWORK_IO);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
        }

        return result;
    }

    public final String buildUrl(String targetUrl) {
        String url = targetUrl;
        String queryString = buildQueryString();
        if ((queryString == null) || (queryString.trim().equalsIgnoreCase(""))) {
            url = targetUrl;
        } else {
            url = targetUrl + "?" + queryString;
        }
        return url;
    }

    /**
     * Streams the response into filepath/filename, resuming after the bytes already in the file
     * when append is true. It opens the output, calls onStart, checks the network, requests from
     * the resume offset, classifies the status and copies 1 KB chunks with retries, then decides
     * the result. Every returned map carries RESULT_DONE under KEY_EXIST_REASON, the success map
     * included.
     */
    public final Map download(Context context, String targetUrl, String filepath,
            String filename, boolean append) {
        HashMap downloadResult = new HashMap();
        downloadResult.put(KEY_EXIST_REASON, RESULT_DONE);
        status = RESULT_PENDING;
        cancelled = false;
        targetUrl = buildUrl(targetUrl);
        Log.d("SNLib", "request url:");
        Log.d("SNLib", targetUrl);

        // Filled by StorageUtils.openOutputStream with the path it opened; that text is what
        // KEY_PATH and onComplete report.
        StringBuffer writePath = new StringBuffer();
        FileOutputStream fos = StorageUtils.openOutputStream(context, filepath, filename,
                append, writePath);
        if (fos == null) {
            // Fails before any network traffic when the output file cannot be opened.
            setError(downloadResult, ERROR_FILE_OPEN);
            return downloadResult;
        }
        // The output file is closed on every path out of the download.
        try {
            String savedPath = writePath.toString();
            if (listener != null) {
                listener.onStart();
            }
            // Unlike get, a missing or unavailable active network is rejected here before any
            // connection is tried.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isAvailable()) {
                setError(downloadResult, ERROR_NO_ACTIVE_NETWORK);
                return downloadResult;
            }
            InputStream resultInputStream = null;
            int downloadLength = 0;
            long contentLength;
            long bytesTotal;
            long bytesReceived;

            try {
                // The resume offset is the current file size only in append mode; otherwise it
                // stays 0 and the Range header asks for the whole body.
                if (append) {
                    downloadLength = StorageUtils.getFileSize(context, filepath, filename);
                }

                HttpURLConnection conn = openConnection(targetUrl);
                if (conn == null) {
                    setError(downloadResult, ERROR_NETWORK_UNAVAILABLE);
                    return downloadResult;
                }
                conn.setInstanceFollowRedirects(true);
                // A Range header is sent on every download, even a fresh one, where it asks for
                // bytes=0-. A server that ignores it answers 200 with the whole body, which replaces
                // whatever the file already holds.
                conn.setRequestProperty("Range", "bytes=" + downloadLength + "-");
                // This is the length of this response's body, so for a 206 it counts only the
                // remaining bytes. For example, with 1000 bytes on disk and a 3000-byte resource
                // the server sends 2000, and bytesTotal below becomes 3000.
                contentLength = conn.getContentLength();

                int responseCode = conn.getResponseCode();
                Log.d("SNLib", "Response Code:" + responseCode);
                // getResponseCode returns -1 when the reply cannot be parsed as HTTP.
                if (responseCode == -1) {
                    setError(downloadResult, ERROR_NETWORK_UNAVAILABLE);
                    return downloadResult;
                } else if (responseCode == 416) {
                    if (listener != null) {
                    }
                    downloadResult.put(KEY_ERROR_CODE, ERROR_RANGE_NOT_SATISFIABLE);
                    downloadResult.put(KEY_PATH, savedPath);
                    return downloadResult;
                } else if (responseCode >= 400 && responseCode <= 500) {
                    setError(downloadResult, ERROR_FILE_NOT_FOUND);
                    return downloadResult;
                } else if (responseCode >= 500 && responseCode <= 600) {
                    setError(downloadResult, ERROR_SERVER);
                    return downloadResult;
                } else if (responseCode == 206) {
                    bytesTotal = downloadLength + contentLength;
                } else if (responseCode == 200) {
                    bytesTotal = contentLength;
                    // Resetting downloadLength makes bytesReceived start at 0, so the final
                    // comparison against bytesTotal counts only the new full body.
                    if (downloadLength > 0) {
                        fos.getChannel().truncate(0);
                        downloadLength = 0;
                    }
                } else if (responseCode == 301 || responseCode == 302 || responseCode == 307) {
                    String LocationUrl = conn.getHeaderField("location");
                    Log.d("SNLib", "LocationUrl:" + LocationUrl);
                    if (LocationUrl.startsWith("http://")) {
                        return download(context, LocationUrl, filepath, filename, append);
                    }
                    bytesTotal = 0;
                } else {
                    setError(downloadResult, ERROR_SERVER);
                    return downloadResult;
                }

                // A body with no Content-Length, as with chunked replies, is rejected after the
                // status checks, so the copy loop always counts down a known length.
                if (contentLength == -1) {
                    setError(downloadResult, ERROR_NETWORK_UNAVAILABLE);
                    return downloadResult;
                }
                if (listener != null) {
                    listener.onTotalSize(bytesTotal);
                }

                resultInputStream = conn.getInputStream();
                if (resultInputStream == null) {
                    setError(downloadResult, ERROR_NETWORK_IO);
                    return downloadResult;
                }
                // Starting at the resume offset makes progress and the final total check include
                // the bytes already on disk.
                bytesReceived = downloadLength;
                if (listener != null) {
                    listener.onStartOffset(bytesReceived);
                }
            } catch (IOException e) {
                setError(downloadResult, ERROR_NETWORK_IO);
                return downloadResult;
            }

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            int tries = 0;
            while (true) {
                // Checked once per 1 KB chunk. A cancel ends with status RESULT_RUNNING, which
                // leads to RESULT_SUCCESS with the path of the partial file and no onComplete
                // call.
                if (cancelled) {
                    status = RESULT_RUNNING;
                    break;
                }
                bytesRead = 0;
                tries = 0;
                // an empty read while bytes are still expected is retried up to five times
                while (tries < 5) {
                    try {
                        bytesRead = resultInputStream.read(buffer);
                        // contentLength counts down the bytes still expected. An empty read while
                        // it is above 0 waits 200 ms and retries. Once it reaches 0, a -1 read is
                        // the normal end: status is set back to RESULT_PENDING and the loop leaves
                        // with bytesRead -1. For example, a 2048-byte body is read as 1024 and
                        // 1024, and the third read returns -1.
                        if (bytesRead <= 0) {
                            if (contentLength > 0) {
                                tries = tries + 1;
                                Log.d("SNLib", "try times:" + tries);
                                Log.d("SNLib", targetUrl);
                                SystemClock.sleep(200);
                                continue;
                            } else {
                                status = RESULT_PENDING;
                                errorCode = RESULT_SUCCESS;
                            }
                        } else {
                            contentLength -= bytesRead;
                        }
                    } catch (IOException e) {
                        // An exception counts as a try without the 200 ms wait and sets status to
                        // RESULT_DONE. If a later read succeeds and the stream then ends cleanly,
                        // status goes back to RESULT_PENDING, so a recovered failure does not fail
                        // the download.
                        status = RESULT_DONE;
                        errorCode = ERROR_NETWORK_IO;
                        Log.d("SNLib", "try times:" + tries);
                        Log.d("SNLib", targetUrl);
                        tries++;
                        continue;
                    }
                    break;
                }

                // Five empty reads or exceptions in a row for one chunk end the download with
                // ERROR_NETWORK_IO; for empty reads that is about one second of waiting.
                if (tries == 5) {
                    status = RESULT_DONE;
                    errorCode = ERROR_NETWORK_IO;
                    break;
                }

                // Negative only at the clean end of the stream, since a read that returns data is
                // positive.
                if (bytesRead < 0) {
                    break;
                }
                try {
                    // Bytes go straight to the file stream, which was opened in append mode when
                    // resuming, so they land after the existing bytes.
                    fos.write(buffer, 0, bytesRead);
                    bytesReceived += bytesRead;
                    if (listener != null) {
                        listener.onProgress(bytesReceived);
                    }
                } catch (IOException e) {
                    status = RESULT_DONE;
                    errorCode = ERROR_SDCARD_FULL;
                    break;
                }
            }

            if (resultInputStream != null) {
                try {
                    resultInputStream.close();
                } catch (IOException e) {
                }
            }

            // RESULT_RUNNING is the cancelled case and falls through to the success result.
            // RESULT_PENDING is a clean end, which succeeds only when the byte count matches the
            // expected total: 1000 resumed plus 2000 received equals a bytesTotal of 3000.
            // RESULT_DONE carries the code recorded in errorCode.
            if (status == RESULT_RUNNING) {
            } else if (status == RESULT_PENDING) {
                if (bytesReceived == bytesTotal || bytesTotal == -1) {
                    if (listener != null) {
                        listener.onComplete(writePath.toString());
                    }
                } else {
                    setError(downloadResult, ERROR_NETWORK_IO);
                    return downloadResult;
                }
            } else {
                setError(downloadResult, errorCode);
                return downloadResult;
            }
            downloadResult.put(KEY_ERROR_CODE, RESULT_SUCCESS);
            downloadResult.put(KEY_PATH, savedPath);
            return downloadResult;
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Sends params as a UTF-8 form-encoded body through HttpClient with TIMEOUT_MS timeouts,
     * redirects enabled and a proxy when one is found. A 200 reply yields RESULT_SUCCESS and the
     * body decoded by EntityUtils. Any other status yields the mapHttpStatusToError code and a
     * message with the status under KEY_CONTENT. An IOException gives ERROR_NETWORK_UNAVAILABLE,
     * and any other exception ERROR_INTERNAL.
     */
    public final Map postForm(String targetUrl) {
        List paramsList = new ArrayList();

        Iterator it = null;
        if (params != null) {
            final Set keySet = params.keySet();
            it = keySet.iterator();
            while (it.hasNext()) {
                final String key = (String) it.next();
                paramsList.add(new BasicNameValuePair(key, (String) params.get(key)));
            }
        }

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpClientParams.setRedirecting(httpParams, true);

        HashMap result = new HashMap();
        try {
            HttpPost httpPost = new HttpPost(targetUrl);
            Log.d("SNLib", "Post request url:");
            Log.d("SNLib", targetUrl);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
            httpPost.setEntity(entity);

            DefaultHttpClient defaultClient = new DefaultHttpClient(httpParams);
            // Turning off Expect: 100-continue sends the body immediately instead of waiting for
            // an interim reply from the server.
            defaultClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            HttpHost proxy = getProxyHost();
            if (proxy != null) {
                defaultClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpResponse httpResponse = defaultClient.execute(httpPost);
            if (httpResponse != null) {
                StatusLine statusLine = httpResponse.getStatusLine();
                int responseCode = statusLine.getStatusCode();
                if (responseCode == 200) {
                    HttpEntity he = httpResponse.getEntity();
                    String response = EntityUtils.toString(he);

                    result.put(KEY_ERROR_CODE, RESULT_SUCCESS);
                    result.put(KEY_CONTENT, response);

                    Log.d("HttpClient", "Post response:" + response);
                } else {
                    result.put(KEY_ERROR_CODE, mapHttpStatusToError(responseCode));
                    result.put(KEY_CONTENT, "服务器返回失败，错误码为:" + responseCode);
                }
            }
        } catch (IOException e) {
            result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
        } catch (Exception e) {
            result.put(KEY_ERROR_CODE, ERROR_INTERNAL);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
        }

        return result;
    }

    /**
     * Same flow and result codes as postForm, but the body is the URL-encoded query string from
     * buildQueryString, such as "a=1&b=2", sent as a StringEntity with that class's default
     * content type and charset, not as a form entity.
     */
    public final Map postString(String targetUrl) {
        HashMap result = new HashMap();
        String queryString = buildQueryString();

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpClientParams.setRedirecting(httpParams, true);

        try {
            HttpPost httpPost = new HttpPost(targetUrl);
            StringEntity entity = new StringEntity(queryString);
            httpPost.setEntity(entity);
            DefaultHttpClient defaultClient = new DefaultHttpClient(httpParams);
            defaultClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            HttpHost proxy = getProxyHost();
            if (proxy != null) {
                defaultClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpResponse httpResponse = defaultClient.execute(httpPost);
            if (httpResponse != null) {
                StatusLine statusLine = httpResponse.getStatusLine();
                int responseCode = statusLine.getStatusCode();
                if (responseCode == HttpStatus.SC_OK) {
                    HttpEntity he = httpResponse.getEntity();
                    String response = EntityUtils.toString(he);

                    result.put(KEY_ERROR_CODE, RESULT_SUCCESS);
                    result.put(KEY_CONTENT, response);

                    Log.d("HttpClient", "Post response:" + response);
                } else {
                    result.put(KEY_ERROR_CODE, mapHttpStatusToError(responseCode));
                    result.put(KEY_CONTENT, "服务器返回失败，错误码为:" + responseCode);
                }
            }
        } catch (IOException e) {
            result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
        } catch (Exception e) {
            result.put(KEY_ERROR_CODE, ERROR_INTERNAL);
            result.put(KEY_EXIST_REASON, RESULT_DONE);
        }
        return result;
    }

    /**
     * Sends the params and the file as multipart without proxy lookup. A missing file sends only
     * the text parts.
     */
    public final Map uploadFile(String targetUrl, String filepath) {
        HashMap result = new HashMap();
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        if (params != null) {
            for (String key : (Set<String>) params.keySet()) {
                paramsList.add(new BasicNameValuePair(key, (String) params.get(key)));
            }
        }
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpClientParams.setRedirecting(httpParams, true);

        // The random UUID makes it unlikely that the boundary occurs in the payload. The header
        // declares BOUNDARY as is, and each delimiter line adds another "--" in front of it, as
        // multipart requires.
        String BOUNDARY = "--BOUNDARY_" + UUID.randomUUID().toString();

        HttpURLConnection connection = null;

        try {
            URL url = new URL(targetUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + BOUNDARY);

            // Text parts are written with their values unencoded, and getBytes uses the platform
            // default charset.
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params
                        .entrySet()) {
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n");
                    sb.append(entry.getValue());
                    sb.append("\r\n");
                }
            }
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(sb.toString().getBytes());

            // When the file exists it is sent as one part named "name", with the full filepath as
            // its filename and no part Content-Type; the file is copied in 2 KB chunks.
            if (StorageUtils.fileExists(filepath)) {
                outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
                outStream.writeBytes("Content-Disposition:form-data;name=\"name\";filename=\""
                        + filepath + "\"" + LINEND);
                outStream.writeBytes(LINEND);
                FileInputStream fis = new FileInputStream(filepath);
                byte[] buf = new byte[2048];
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    outStream.write(buf, 0, len);
                }
                outStream.writeBytes(LINEND);
                fis.close();
            }
            // The closing delimiter ends with "--", which tells the server no parts follow.
            outStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);
            outStream.flush();

            // getInputStream sends the request and waits for the reply; an error status makes it
            // throw, which is reported as ERROR_NETWORK_UNAVAILABLE.
            InputStream inputstream = connection.getInputStream();
            StringBuilder response = new StringBuilder();
            int ch = 0;
            // Each byte becomes one char of the same value, so multibyte characters in the reply
            // are not decoded.
            while ((ch = inputstream.read()) != -1) {
                response.append((char) ch);
            }
            result.put(KEY_ERROR_CODE, RESULT_SUCCESS);
            result.put(KEY_CONTENT, response.toString());
        } catch (IOException e) {
            result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
            e.printStackTrace();
        } catch (Exception e) {
            result.put(KEY_ERROR_CODE, ERROR_INTERNAL);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared by uploadFile and uploadBytes; being static constants, they are set before either
     * method can run, even though they are declared after uploadFile.
     */
    private static final String LINEND = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Like uploadFile, but the bytes are sent under the fixed filename "data" and a proxy is
     * applied when one is found.
     */
    public final Map uploadBytes(String targetUrl, byte[] data) {
        HashMap result = new HashMap();

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MS);
        HttpClientParams.setRedirecting(httpParams, true);

        String BOUNDARY = "--BOUNDARY_" + UUID.randomUUID().toString();

        try {
            URL url = new URL(targetUrl);
            // Unlike uploadFile, this applies the gateway proxy when getProxyHost finds one, the
            // same way openConnection does.
            HttpHost httpHost = getProxyHost();
            HttpURLConnection connection = null;
            if (httpHost != null) {
                connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(httpHost.getHostName(), httpHost.getPort())));
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params
                        .entrySet()) {
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                    sb.append(entry.getValue());
                    sb.append("\r\n");
                }
            }
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(sb.toString().getBytes());

            // The byte array is always sent as one part named "name" with the filename "data"; an
            // empty array still produces that part with an empty body.
            outStream.writeBytes(PREFIX + BOUNDARY + LINEND);
            outStream.writeBytes("Content-Disposition:form-data;name=\"name\";filename=\"data\""
                    + LINEND);
            outStream.writeBytes(LINEND);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            byte[] buf = new byte[2048];
            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
            outStream.writeBytes(LINEND);
            outStream.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);
            bis.close();
            outStream.flush();
            InputStream inputstream = connection.getInputStream();

            StringBuilder response = new StringBuilder();
            int ch = 0;
            while ((ch = inputstream.read()) != -1) {
                response.append((char) ch);
            }
            result.put(KEY_ERROR_CODE, RESULT_SUCCESS);
            result.put(KEY_CONTENT, response.toString());
        } catch (IOException e) {
            result.put(KEY_ERROR_CODE, ERROR_NETWORK_UNAVAILABLE);
            e.printStackTrace();
        } catch (Exception e) {
            result.put(KEY_ERROR_CODE, ERROR_INTERNAL);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only sets the flag. get and download notice it at their next line or chunk, and postForm,
     * postString and the upload methods do not check it.
     */
    public final void cancel() {
        cancelled = true;
    }
}
