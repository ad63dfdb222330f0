/*
 * Performs blocking HTTP requests on HttpURLConnection: an in-memory GET, a multipart POST and a
 * file download that can resume, each returning a map whose "errcode" is 1 on success. Parameters
 * from addParam go into the query string for get and download (through buildUrl) and into form
 * parts for postMultipart. Headers from addHeader are applied by openConnectionWithHeaders, which
 * wraps openConnection's proxy choice, timeouts and default headers. download writes the body to a
 * file opened by FileUtils, reports progress to the DownloadListener and polls both cancel sources
 * before each read. params, headers, listener and charset are read when a request runs, so they
 * must be set before it.
 */
package com.quararex.recommend.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.SystemClock;
import android.util.Log;

import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.file.StreamUtils;
import com.quararex.recommend.file.StringUtils;
import com.quararex.recommend.task.UrlTask;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * An HttpRequester object wraps a normal memory http request or file request.
 * Add parameters with addParam if needed, then call get, postMultipart or
 * download. The returned map holds the "errcode" field, which is 1 on
 * success.
 */
public final class HttpRequester {

    /**
     * Held weakly so this object does not keep the Context alive; once it is cleared, get skips
     * its network check and postMultipart fails with 204.
     */
    protected WeakReference contextRef;

    /** Download state: 0 normal, 1 canceled, 2 error. */
    public int status = 0;

    /**
     * Atomic so a cancel() from another thread is seen by the download loop, which checks it
     * before each read. Nothing in this class clears it, so a later download on the same object
     * also stops before its first read.
     */
    protected AtomicBoolean cancelFlag = new AtomicBoolean(false);

    /**
     * Optional; every call site checks for null before notifying.
     */
    protected DownloadListener listener = null;

    /**
     * Name to value pairs as Strings; HashMap iteration order is unspecified, so query pairs and
     * form parts do not follow insertion order.
     */
    protected HashMap params = null;

    /**
     * Extra request headers; only entries with a non-empty name and value are applied.
     */
    protected HashMap headers = null;

    /**
     * Passed to StreamUtils.readStream to decode response bodies in get and postMultipart.
     */
    protected String charset = "UTF-8";

    /**
     * Optional second cancel source, polled together with cancelFlag in the download loop.
     */
    protected UrlTask cancelSignal = null;

    /**
     * Initialize a new request object, pass in the context used to check the
     * network state.
     */
    public HttpRequester(Context context) {
        // Only a weak reference is kept; see contextRef.
        contextRef = new WeakReference(context);
    }

    /**
     * Returns the message text for an error code.
     */
    public static String getErrorMessage(int code) {
        // Code 1 returns "success"; each other listed code returns its own fixed text, and any
        // unlisted code falls to the default text.
        switch (code) {
            case 1:
                return "success";
            case 2:
                return "\u624b\u5de5\u53d6\u6d88";
            case 101:
                return "\u8bf7\u6c42\u7684URL\u65e0\u6548";
            case 102:
                return "\u8f93\u5165\u53c2\u6570\u65e0\u6548";
            case 103:
                return " \u68c0\u6d4b\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c \u8bf7\u7a0d\u540e\u91cd\u65b0\u8bbf\u95ee";
            case 104:
                return "\u6587\u4ef6\u5199\u5165\u5931\u8d25\uff0c\u60a8\u7684SD\u5361\u53ef\u80fd\u65e0\u6cd5\u4f7f\u7528";
            case 105:
                return " \u68c0\u6d4b\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c \u8bf7\u7a0d\u540e\u91cd\u65b0\u8bbf\u95ee";
            case 106:
                return "\u670d\u52a1\u5668\u8fd4\u56de\u62a5\u6587\u9519\u8bef";
            case 107:
                return "\u8bf7\u6c42\u7684\u6587\u4ef6\u4e0d\u5b58\u5728";
            case 108:
                return "\u56fe\u7247\u6253\u5f00\u5931\u8d25\uff0c\u53ef\u80fd\u56fe\u7247\u8def\u5f84\u4e0d\u5b58\u5728\u6216\u8005\u683c\u5f0f\u9519\u8bef";
            case 200:
                return "\u7cfb\u7edf\u5185\u90e8\u9519\u8bef";
            case 202:
                return "\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef";
            case 203:
                return "SD\u5361\u53ef\u80fd\u6ca1\u6709\u8db3\u591f\u7684\u7a7a\u95f4";
            case 204:
                return "\u6ca1\u6709\u53ef\u7528\u7684\u7f51\u7edc";
            default:
                return "\u672a\u77e5\u7684\u5f02\u5e38\u9519\u8bef";
        }
    }

    /**
     * Wraps the bytes in a stream so they are sent as the file part of a multipart POST.
     */
    private Map postBytes(String url, byte[] data) {
        return postMultipart(url, new ByteArrayInputStream(data));
    }

    /**
     * Marks the map as failed with existreason 2, replaces any earlier errcode and forwards the
     * same code to the listener, so onError also fires for get and postMultipart failures that
     * pass through here.
     */
    private void setError(HashMap map, int errCode) {
        map.put("existreason", 2);
        map.put("errcode", errCode);
        if (listener != null) {
            listener.onError(errCode);
        }
    }

    /**
     * Joins URL-encoded key=value pairs with "&", using the same loop as buildUrl; a null value
     * adds only its separator.
     */
    private String encodeParams() {
        String param = "";
        if (params != null) {
            boolean first = true;
            Set set = params.keySet();
            for (Iterator it = set.iterator(); it.hasNext();) {
                String key = (String) it.next();
                String value = (String) params.get(key);
                if (first) {
                    first = false;
                } else {
                    param += "&";
                }
                if (value != null) {
                    param += URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
                }
            }
        }
        return param;
    }

    /**
     * Creates the connection object without contacting the server. On Wi-Fi it connects directly;
     * otherwise it routes through the system default proxy when one is set. Returns null on a
     * malformed URL, an I/O error or a failed proxy setup, which callers report as 204.
     */
    public static HttpURLConnection openConnection(String url) {
        HttpURLConnection httpUrlConnection;

        try {
            URL urlObj = new URL(url);

            if (ConnectionState.isWifi())
                httpUrlConnection = (HttpURLConnection) urlObj.openConnection();
            else {
                // Android's default proxy host is null when no proxy is configured, which selects
                // the direct branch below.
                String proxyHost = Proxy.getDefaultHost();
                int proxyPort = Proxy.getDefaultPort();

                if (proxyHost != null) {
                    try {
                        SocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);

                        java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);

                        httpUrlConnection = (HttpURLConnection) urlObj.openConnection(p);
                    } catch (Exception ex) {
                        // Any failure while resolving the proxy address or opening through it
                        // gives null instead of an exception.
                        return null;
                    }
                } else
                    httpUrlConnection = (HttpURLConnection) urlObj.openConnection();
            }

            if (httpUrlConnection == null) {
                return httpUrlConnection;
            }
            // Connect and read each time out after 30 s; in download a read that stalls this long
            // throws and counts as one retry.
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.setReadTimeout(30000);
            httpUrlConnection.setRequestProperty("User-Agent", "sndalib");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Cache-control", "no-cache");
            // get and postMultipart unwrap gzip bodies by checking Content-Encoding; download
            // writes the body bytes as read from the stream.
            httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
            httpUrlConnection.setInstanceFollowRedirects(true);
            // Output is enabled only by postMultipart: on Android it turns a GET into a POST.
            httpUrlConnection.setDoInput(true);
        } catch (MalformedURLException ex) {
            return null;
        } catch (IOException ie) {
            return null;
        }

        return httpUrlConnection;
    }

    private String buildUrl(String url) {
        String query = "";

        if (params != null) {
            boolean first = true;
            Set set = params.keySet();
            for (Iterator it = set.iterator(); it.hasNext();) {
                String key = (String) it.next();
                String value = (String) params.get(key);
                if (first) {
                    first = false;
                } else {
                    query += "&";
                }
                if (value != null) {
                    query += URLEncoder.encode(key) + "=" + URLEncoder.encode(value);
                }
            }
        }

        // A blank query leaves the url as passed, with no trailing "?".
        if ((query == null) || (query.trim().equalsIgnoreCase("")))
            return url;

        return url + "?" + query;
    }

    /**
     * Request properties set here come after openConnection's defaults, so a header with the same
     * name replaces the default value.
     */
    private HttpURLConnection openConnectionWithHeaders(String url) {
        HttpURLConnection connection = openConnection(url);

        if (connection == null) {
            return connection;
        }

        if (connection == null)
            return connection;

        if (headers != null) {
            Iterator header = headers.keySet().iterator();

            while (header.hasNext()) {
                String key = (String) header.next();

                String value = (String) headers.get(key);

                // Blank names or values are skipped instead of being sent as empty headers.
                if (!StringUtils.isNullOrEmpty(key) && !StringUtils.isNullOrEmpty(value))
                    connection.setRequestProperty(key, value);
            }
        }

        return connection;
    }

    /**
     * Downloads the url into a file. This method blocks and should be called
     * from a background thread. With resume enabled, the download continues
     * from the length of the existing file by an http range request.
     * 
     * @param folderName the folder of the target file.
     * @param fileNameAndPath the target file name.
     * @param withResume whether it needs to enable the resume feature.
     * @return The returned map contains "existreason", "errcode" (1 on
     *         success, otherwise an error code) and "path", the stored path
     *         in the file system.
     */
    public final Map download(Context context, String url, String folderName, String fileNameAndPath,
            boolean withResume) {

        // existreason 2 is set up front and never removed, so even a successful result carries it
        // beside errcode 1.
        final HashMap map = new HashMap();
        map.put("existreason", 2);

        // The network check uses the Context passed to this call, not contextRef.
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isAvailable()) {
            setError(map, 204);
            return map;
        }

        // The query string built from params is appended before any request is made, and onUrl
        // later reports this full url.
        String reqUrl = buildUrl(url);
        Log.d("Rmd2.2h fix1", "request url:" + reqUrl);

        // 1. Open the file ourself
        long downBytes = 0;
        StringBuffer retPath = new StringBuffer();
        // openOutput writes the resolved file path into retPath; a null stream means the target
        // could not be opened, reported as 109.
        FileOutputStream raf = FileUtils.openOutput(context, folderName,
                fileNameAndPath, withResume, retPath);
        if (null == raf) {
            setError(map, 109);
            return map;
        }

        // 2. Prepare the parameters needed to download from web-server.
        long remain = 0;
        String path = retPath.toString();
        if (listener != null) {
            listener.onUrl(reqUrl); // Send back the source address
        }

        HttpURLConnection connection = null;

        InputStream is = null;
        long totalLength = 0;
        try {
            // With resume the start offset is the current size of the target file; without it the
            // offset stays 0.
            if (withResume) {
                downBytes = FileUtils.fileSize(path);
            }

            connection = openConnectionWithHeaders(reqUrl);
            if (connection == null) {
                setError(map, 204);
                return map;
            }

            // The Range header is always sent. Example: a 5000-byte partial file gives
            // "bytes=5000-"; a fresh download gives "bytes=0-".
            connection.setRequestProperty("Range", "bytes=" + downBytes + "-");

            Log.d("Rmd2.2h fix1", this + " Begin to get response code:" + this);

            // Reading the length sends the request; it is -1 when the server gives no
            // Content-Length, and for a 206 it counts only the bytes still to come.
            remain = connection.getContentLength();
            int code = connection.getResponseCode();

            Log.d("Rmd2.2h fix1", this + " Response Code:" + code);

            // -1 means the response was not valid HTTP.
            if (code == -1) {
                setError(map, 103);
                return map;
            }

            // 416 means the offset is at or past the server's length; the listener gets the
            // current size and path, and the result carries the path with code 110.
            if (code == 416) {
                if (listener != null) {
                    listener.onRangeNotSatisfiable(downBytes, path);
                }
                setError(map, 110);
                map.put("path", path);
                return map;
            }

            // Codes from 400 through 500 map to 107; the next check handles the remaining range up
            // to 600.
            if (code >= 400 && code <= 500) {
                setError(map, 107);
                return map;
            }

            if (code >= 500 && code <= 600) {
                setError(map, 202);
                return map;
            }

            // Partial content: total = remaining + already stored. Example: 5000 bytes on disk and
            // Content-Length 3000 give a total of 8000.
            if (code == 206) {
                totalLength = remain + downBytes;
            } else if (code == 200) {
                // A 200 means the server ignored the range and sends the whole file, which
                // replaces the bytes already on disk.
                totalLength = remain;
                if (downBytes > 0) {
                    // The old partial bytes are dropped and downBytes restarts at 0, so progress
                    // and the final length check count only the new body.
                    raf.getChannel().truncate(0);
                    downBytes = 0;
                }
            } else {
                // All codes not treated as code 200 will be treated as
                // server error.
                setError(map, 202);
                return map;
            }
            // A response without a length is rejected, because the read loop and the final size
            // check both rely on it.
            if (remain == -1) {
                setError(map, 103);
                return map;
            }
            // Listener order on success is onUrl, onTotalLength, onResume, then onProgress per
            // chunk and finally onFinished.
            if (listener != null) {
                listener.onTotalLength(totalLength);
            }

            is = connection.getInputStream();
            // A null stream is reported as a network failure.
            if (is == null) {
                setError(map, 105);
                return map;
            }
            if (listener != null) {
                listener.onResume(downBytes);
            }
        } catch (IOException ie) {
            // Any I/O error while connecting or reading headers is reported as 105.
            setError(map, 105);
            return map;
        }

        // 3. Begin to do the whole download
        byte[] buf = new byte[1024];

        // Set only inside the read loop: 1 on a clean end, 105 for read failures, 203 for write
        // failures.
        int errCode = 0;

        // Each pass checks for cancellation, reads one chunk with retries and appends it to the
        // file.
        while (true) {

            boolean cancel = false;
            if (cancelSignal != null) {
                cancel = cancelSignal.isCancelFlag();
            }
            // Checked before every read, so a cancel takes effect after at most one read, which
            // can wait up to the 30 s read timeout.
            if (cancel || cancelFlag.get()) {
                status = 1; // canceled
                break;
            }

            // ret keeps the last read result; times counts failed attempts for this chunk only.
            int ret = 0;
            int times = 0;
            int MAX_TRY = 5;
            while (times < MAX_TRY) {
                try {
                    ret = is.read(buf);
                    // remain counts down from the Content-Length so an early end of stream can be
                    // told apart from a complete body.
                    if (ret > 0) {
                        remain -= ret;
                    } else {
                        // The stream ended while bytes are still expected: wait 200 ms and read
                        // again, up to 5 attempts in all (about 1 s). Example: length 3000 with
                        // the stream ending after 2000 leaves remain 1000, so all attempts run and
                        // the download fails with 105.
                        if (remain > 0) // more data is still expected
                        {
                            times++;
                            SystemClock.sleep(200);
                            continue; // retry
                        }
                        // A clean end also clears a status of 2 left by an earlier failed attempt
                        // that a later read recovered from.
                        status = 0;
                        errCode = 1;
                    }
                } catch (IOException ie) {
                    // An exception also counts as one attempt; if a later read succeeds, the loop
                    // carries on.
                    status = 2;
                    errCode = 105;
                    times++;
                    continue;
                }
                break;
            }
            // All attempts for this chunk failed.
            if (times == MAX_TRY) {
                status = 2;
                errCode = 105;
                break;
            }
            // A negative read after the expected bytes arrived ends the download normally.
            if (ret < 0) {
                break;
            }

            try {
                // Write to file direct
                raf.write(buf, 0, ret);
                // downBytes is the total file length so far, including bytes from an earlier
                // resumed run.
                downBytes += ret;

                if (listener != null) {
                    listener.onProgress(downBytes);
                }

            } catch (IOException ie) {
                // A write failure is reported as 203 and ends the loop at once.
                status = 2;
                errCode = 203;
                break;
            }
        }
        // Both streams are closed whether the loop ended normally, by cancel or by error; close
        // failures are ignored.
        try {
            if (is != null)
                is.close();
        } catch (IOException ie) {

        }
        try {
            raf.close();
        } catch (IOException ie) {

        }

        // A cancel is reported as code 2 through setError, so the listener's onError receives 2.
        if (status == 1) {
            setError(map, 2);
            return map;
        } else if (status != 0) {
            setError(map, errCode);
            return map;
        }

        // The stored length must match the total from the headers. Example: total 8000 with 7990
        // written gives 105.
        if (status == 0) {
            if (downBytes != totalLength
                    && totalLength != -1) {
                setError(map, 105);
                return map;
            }
            // onFinished fires only after the length check passes.
            if (listener != null) {
                listener.onFinished(path.toString());
            }
        }
        // Success overwrites errcode with 1 and returns the stored file path.
        map.put("errcode", 1);
        map.put("path", path);
        return map;
    }

    /**
     * Post multi-part data to web-server.
     * 
     * @param url The targeting url
     * @param inputStream The data containing in an inputstream, the function
     *            will close it after work was done.
     * @return The result map containing "errcode" field will indicate whether
     *         this operation is success. The "content" field is a string
     *         referring the returned page from server.
     */
    public final Map postMultipart(String url, InputStream inputStream) {
        // The result map holds "errcode" and, once a response is read, "content" with the body or
        // a status message.
        String result = null;
        HashMap map = new HashMap();

        // A cleared Context yields 204 without any network access.
        Context context = (Context) contextRef.get();
        ConnectivityManager conn = context == null ? null : (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            map.put("errcode", 204);
            map.put("existreason", 2);
            return map;
        }

        try {
            HttpURLConnection httpUrlConnection = openConnectionWithHeaders(url);

            if (httpUrlConnection == null) {
                setError(map, 204);
                return map;
            }

            // Output is switched on only here, since it changes a request into a POST.
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setDoOutput(true);

            // A fresh boundary for each request; every part delimiter line is "--" followed by
            // this value.
            final String BOUNDARY = "--BOUNDARY_" + UUID.randomUUID().toString();

            StringBuilder builder = new StringBuilder();

            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                    + BOUNDARY);

            // Opening the output stream connects and sends the headers, so every request property
            // must be set before this line.
            DataOutputStream dataStream = new DataOutputStream(httpUrlConnection.getOutputStream());

            // Each part begins with its own delimiter; the closing delimiter ends the body.
            if (params != null) {

                // Each param becomes one form-data part: delimiter line, Content-Disposition with
                // the field name, a blank line, the value, CRLF.
                Set set = params.entrySet();
                for (Iterator i = set.iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry) i.next();
                    builder.append("--");
                    builder.append(BOUNDARY);
                    builder.append("\r\n");
                    builder.append("Content-Disposition: form-data; name=\""
                            + (String) entry.getKey() + "\"" + "\r\n" + "\r\n");
                    builder.append((String) entry.getValue());
                    builder.append("\r\n");
                }
                // getBytes() with no argument encodes the text parts in the platform default
                // charset.
                dataStream.write(builder.toString().getBytes());
            }

            // The stream is sent as one file part with both field name and filename "name", copied
            // in 2048-byte chunks; the caller's stream is closed after copying.
            if (inputStream != null) {
                dataStream.writeBytes("--" + BOUNDARY + "\r\n");
                dataStream.writeBytes("Content-Disposition:form-data;name=\"name\";filename=\"name\""
                        + "\r\n");
                dataStream.writeBytes("\r\n");
                byte[] buf = new byte[2048];
                int read = 0;
                while ((read = inputStream.read(buf)) != -1) {
                    dataStream.write(buf, 0, read);
                }
                inputStream.close();

                dataStream.writeBytes("\r\n");
            }
            // The closing delimiter is always written, so with no params and no stream the body is
            // only this line.
            dataStream.writeBytes("--" + BOUNDARY + "--\r\n");

            dataStream.flush();
            dataStream.close();

            InputStream is = httpUrlConnection.getInputStream();

            int resCode = httpUrlConnection.getResponseCode();

            // Listed 3xx, 4xx and 5xx codes map to 101 and any other non-200 status maps to 100;
            // content then holds a message with the status number.
            if (resCode != 200) {
                int errCode = 100;
                switch (resCode) {
                    case 400:
                    case 401:
                    case 402:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                    case 408:
                    case 409:
                    case 410:
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                    case 300:
                    case 301:
                        errCode = 101;
                        break;
                    default:
                        break;
                }
                map.put("errcode", errCode);
                map.put("content", "服务器返回失败，错误码为:"
                        + resCode);
            } else {
                // Gzip bodies are unwrapped before decoding with charset; closing the gzip stream
                // here comes before closing the raw stream below.
                String encoding = httpUrlConnection.getHeaderField("Content-Encoding");
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    GZIPInputStream zin = new GZIPInputStream(is);
                    InputStream in = zin;

                    result = StreamUtils.readStream(in, charset);
                    zin.close();
                } else
                    result = StreamUtils.readStream(is, charset);

                is.close();
                map.put("errcode", 1);
                map.put("content", result);

            }

        } catch (IOException ie) {
            // I/O failures give 105 here without calling setError, so the listener is not
            // notified.
            map.put("errcode", 105);
            map.put("existreason", 2);
        }

        return map;
    }

    /**
     * Sets the cancel flag. A running download stops before its next read.
     */
    public final void cancel() {
        // Only sets the flag; the download loop notices it before its next read.
        this.cancelFlag.set(true);
    }

    /**
     * Set a listener to be notified when the progress is changed
     */
    public final void setListener(DownloadListener listener) {
        // Pass null to stop notifications; every call site checks for null.
        this.listener = listener;
    }

    /**
     * Set a cancel signal; once its flag becomes true, a running download
     * stops.
     */
    public final void setCancelSignal(UrlTask task) {
        // Its isCancelFlag() is polled before each read together with cancelFlag.
        this.cancelSignal = task;
    }

    /**
     * Set the response encoding charset (e.g. UTF-8), default is UTF-8.
     */
    public final void setCharset(final String newCharset) {
        // A null or empty name is ignored, so the current charset stays.
        if (!StringUtils.isNullOrEmpty(newCharset))
            this.charset = newCharset;
    }

    /**
     * Set binding parameter name/value pairs, which are sent with the
     * requests of this object.
     */
    public final void addParam(String name, String value) {
        // Created on first use; a repeated name replaces the earlier value.
        if (params == null) {
            params = new HashMap();
        }
        params.put(name, value);
    }

    /**
     * Stored and applied by openConnectionWithHeaders to every later request; a repeated name
     * replaces the earlier value.
     */
    public final void addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap();
        }

        headers.put(name, value);
    }

    /**
     * Perform request in memory by GET method. The thread will be blocked until
     * the task was finished or the timeout is reached. Please run it with
     * background thread.
     * 
     * @return A returned map with 2 fields. first is "errcode", which is 1 on
     *         success. The second field is "content" contain the data after
     *         transmit complete.
     */
    public final Map get(String url) {
        // Params go into the query string, not the body.
        String reqUrl = buildUrl(url);

        Log.d("Rmd2.2h fix1", "request url:" + reqUrl);

        final HashMap map = new HashMap();

        // The network check runs only while the Context is still alive; otherwise the request is
        // attempted directly and no existreason is set.
        if (contextRef != null && contextRef.get() != null) {
            map.put("existreason", 2);

            ConnectivityManager conn = (ConnectivityManager) ((Context) contextRef.get()).getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                setError(map, 204);
                return map;
            }
        }
        String result = null;
        try {
            HttpURLConnection httpUrlConnection = openConnectionWithHeaders(reqUrl);

            if (httpUrlConnection == null) {
                setError(map, 204);
            } else {
                // GET is also the HttpURLConnection default; it must be set before the connection
                // is opened.
                httpUrlConnection.setRequestMethod("GET");
                // For a status of 400 or above HttpURLConnection throws here, which ends in the
                // catch below with 105.
                InputStream is = httpUrlConnection.getInputStream();

                String encoding = httpUrlConnection.getHeaderField("Content-Encoding");
                // Only gzip is unwrapped; other encodings are decoded as read.
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    GZIPInputStream zin = new GZIPInputStream(is);
                    InputStream in = zin;

                    result = StreamUtils.readStream(in, charset);
                    zin.close();
                } else {
                    result = StreamUtils.readStream(is, charset);
                }

                is.close();
                map.put("errcode", 1);
                map.put("content", result);
            }
        } catch (IOException ie) {
            // Any I/O failure, including error statuses, is reported as 105, without notifying the
            // listener.
            map.put("errcode", 105);
            map.put("existreason", 2);
        }
        return map;
    }
}
