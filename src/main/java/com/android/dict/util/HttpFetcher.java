/*
 * Fetches text over HTTP GET from a host given at construction. fetchText builds the full URL and
 * calls fetch, which creates an HttpGet and runs it through execute. If the reply is a WML page,
 * fetch sends the request one more time. fetchText then decodes the body with the static encoding,
 * and its finally block aborts and clears the request. request and response are instance fields
 * shared by these steps, so one instance must not run two fetches at once.
 */
package com.android.dict.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpFetcher
{
  /**
   * Static, and every constructor overwrites it, so the charset of the most recently built fetcher
   * applies to all instances.
   */
  public static String encoding = "GB2312";
  private boolean cmnet = true;
  private String body = null;
  private boolean networkOk = true;
  private String host;
  private HttpGet request;
  private HttpResponse response;

  public HttpFetcher(String host, String charset)
  {
    this.host = host;
    encoding = charset;
    System.out.println("encoding " + encoding);
  }

  private boolean isCmnet()
  {
    return this.cmnet;
  }

  /**
   * Returns null when fetch left no usable response, because the resulting exception is caught.
   * The finally block still aborts and clears the request.
   */
  private InputStream openStream(String url)
  {
    fetch(url);
    try
    {
      return this.response.getEntity().getContent();
    }
    catch (Exception e)
    {
      return null;
    }
    finally
    {
      if (this.request != null)
      {
        try
        {
          this.request.abort();
        }
        catch (Exception e)
        {
          String message = "发生异常：" + e.toString();
        }
      }
      this.request = null;
    }
  }

  private void toggleCmnet()
  {
    this.cmnet = (!this.cmnet);
  }

  /**
   * Needs this.request already set. A fresh DefaultHttpClient is built for each call, and any
   * failure is rethrown as IOException so fetch can mark the network as down.
   */
  private void execute() throws IOException
  {
    // Not CMNET: name the target host in the X-Online-Host header
    if (!this.cmnet)
      this.request.addHeader("X-Online-Host", this.host);
    // Cleared first so that a failed execute leaves no stale response from an earlier call.
    this.response = null;
    try
    {
      HttpClient client = new DefaultHttpClient();
      HttpParams params = client.getParams();
      // Timeouts are in milliseconds: 5000 to connect and 20000 between data packets.
      HttpConnectionParams.setConnectionTimeout(params, 5000);
      HttpConnectionParams.setSoTimeout(params, 20000);
      HttpResponse httpResponse = client.execute(this.request);
      this.response = httpResponse;
      return;
    }
    catch (Exception e)
    {
      throw new IOException(e.toString());
    }
  }

  /**
   * networkOk becomes true after a successful execute and false on IOException. Other exceptions
   * are swallowed and leave response as set, for example the null pointer from getFirstHeader when
   * there is no Content-Type header.
   */
  private void fetch(String url)
  {
    String accessMode = "当前接入方式为:" + (this.cmnet ? "CMNET" : "CMWAP");
    try
    {
      this.request = new HttpGet(url);
      execute();
      this.networkOk = true;
      String contentType = this.response.getFirstHeader("Content-Type").getValue();
      // A WML page came back instead of the content: request once more
      if ((contentType != null) && (contentType.indexOf("text/vnd.wap.wml") != -1))
      {
        // The first request is aborted before it is replaced so its connection is released. The
        // second response overwrites the first, and only one retry is made.
        this.request.abort();
        this.request = null;
        this.request = new HttpGet(url);
        execute();
      }
      int statusCode = this.response.getStatusLine().getStatusCode();
      String codeText = "HTTP Code :" + statusCode;
      System.out.println("HTTP Code :" + statusCode);
    }
    catch (IOException e)
    {
      String message = "联网发生异常：" + e.toString();
      this.networkOk = false;
    }
    catch (Exception e)
    {
      String message = "发生异常：" + e.toString();
    }
  }

  private boolean isNetworkOk()
  {
    return this.networkOk;
  }

  public final String fetchText(String path)
  {
    String url;
    if (this.host.startsWith("http"))
      url = this.host + path;
    else
      url = "http://" + this.host + path;
    String urlText = "url = " + url;
    System.out.println("url = " + url);
    // Reset so that a failed fetch returns null instead of the previous call's body.
    this.body = null;
    try
    {
      fetch(url);
      // If fetch failed, response is null or unusable, the exception is swallowed below, and body
      // stays null.
      this.body = EntityUtils.toString(this.response.getEntity(), encoding);
      String responseText = "http_response = " + this.body;
    }
    catch (Exception e)
    {
    }
    finally
    {
      // Runs after the entity has been read into a string, so aborting here only releases the
      // connection.
      if (this.request != null)
      {
        try
        {
          this.request.abort();
        }
        catch (Exception e)
        {
          String message = "发生异常：" + e.toString();
        }
      }
      this.request = null;
    }
    System.out.println("resp = " + this.body);
    return this.body;
  }
}
