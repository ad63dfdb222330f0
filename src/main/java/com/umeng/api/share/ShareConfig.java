/*
 * Holds the constants and process-wide mutable state shared by the share code. The constants are
 * the preference file and key names, request parameter names, R class type names for reflective
 * lookup, size, time and length limits, HTTP codes, and per-platform endpoint strings. The static
 * fields below them carry the current share: context, image, title, link, platform, default text
 * and login status. Readers such as BindCallback and FaceAdapter expect these fields to be set
 * before use. There is no locking, so access from several threads is not coordinated.
 */
package com.umeng.api.share;

import android.content.Context;

import com.umeng.api.c.Platform;

public final class ShareConfig
{
  /**
   * Preference file name; BindCallback opens it in MODE_PRIVATE and stores the bound uid under
   * renrUidKey.
   */
  public static final String prefsName = "SNS";
  public static final String sinaUidKey = "sina_uid";
  public static final String tencUidKey = "tenc_uid";
  public static final String renrUidKey = "renr_uid";
  public static final String sinaMessageKey = "sina_message";
  public static final String tencMessageKey = "tenc_message";
  public static final String renrMessageKey = "renr_message";
  public static final String sinaDefaultMsgKey = "sina_default_msg";
  public static final String tencDefaultMsgKey = "tenc_default_msg";
  public static final String renrDefaultMsgKey = "renr_default_msg";
  public static final String sinaLastStatusKey = "sina_last_status";
  public static final String sinaLastUpdateTimestampKey = "sina_last_update_timestamp";
  public static final String imeiKey = "imei";
  /**
   * Request parameter names.
   */
  public static final String appKeyParam = "appkey";
  public static final String versionParam = "version";
  public static final String secretParam = "secret";
  public static final String emailParam = "email";
  public static final String passwdParam = "passwd";
  public static final String clientTypeParam = "clienttype";
  public static final String contentParam = "content";
  public static final String upimgParam = "upimg";
  public static final String schemaParam = "schema";
  public static final String devParam = "dev";
  public static final String idParam = "id";
  /**
   * Inner class names of the app's R class; ShareUtils.getResourceId looks up R$<type>, so
   * "drawable" resolves in R$drawable.
   */
  public static final String layoutType = "layout";
  public static final String stringType = "string";
  public static final String drawableType = "drawable";
  public static final String styleType = "style";
  /**
   * 2,000,000 bytes.
   */
  public static final long maxFileBytes = 2000000L;
  /**
   * 1,800,000 ms, which is 30 minutes.
   */
  public static final long sendTimeoutMs = 1800000L;
  /**
   * Maximum text length: 140 characters.
   */
  public static final int maxTextLength = 140;
  public static final String localIpAddress = "1.1.1.255";
  public static final String clientTypeName = "mobile";
  /**
   * HTTP status values 200, 199 and 400.
   */
  public static final int httpOk = 200;
  public static final int httpBelowOk = 199;
  public static final int httpBadRequest = 400;
  /**
   * Retry count: 3.
   */
  public static final int retryCount = 3;
  /**
   * The upload and update strings end in "uid=", so a uid value must be appended to form the
   * request.
   */
  public static final String renrUploadUrl = "http://sns.social-share.example/renr/upload?uid=";
  public static final String sinaUploadUrl = "http://sns.social-share.example/sina/upload?uid=";
  public static final String tencUploadUrl = "http://sns.social-share.example/tenc/upload?uid=";
  public static final String renrUpdateUrl = "http://sns.social-share.example/renr/update?uid=";
  public static final String sinaUpdateUrl = "http://sns.social-share.example/sina/update?uid=";
  public static final String tencUpdateUrl = "http://sns.social-share.example/tenc/update?uid=";
  public static final String renrAuthInfoUrl = "https://sns.social-share.example/renr/authinfo";
  public static final String sinaAuthInfoUrl = "https://sns.social-share.example/sina/authinfo";
  public static final String tencAuthInfoUrl = "https://sns.social-share.example/tenc/authinfo";
  public static final String renrOauthUrl = "https://sns.social-share.example/renr/oauth";
  public static final String sinaOauthUrl = "https://sns.social-share.example/sina/oauth";
  public static final String tencOauthUrl = "https://sns.social-share.example/tenc/oauth";
  public static final String bindingDefaultMessagesUrl = "http://sns.social-share.example/api/binding_default_messages";
  /**
   * Read by BindCallback for preferences and toasts; it stays null until assigned, and until then
   * those calls fail.
   */
  public static Context appContext;
  /**
   * Content of the pending share; each field is null until set.
   */
  public static String imagePath = null;

  public static byte[] imageBytes = null;

  public static String shareTitle = null;

  public static String shareLink = null;

  /**
   * Null until a platform is chosen.
   */
  public static Platform currentPlatform = null;
  public static String shareDefaultText = "";
  /**
   * Starts as UNKNOW.
   */
  public static LoginStatus loginStatus = LoginStatus.UNKNOW;

  /**
   * Off by default.
   */
  public static boolean debugEnabled = false;

  public static String fakeKey = "fake_key";

  public static String enabledFlag = "true";
}
