/*
 * Runs a share flow for three platforms named RENR, SINA and TENC against a remote service:
 * binding an account by OAuth, showing a popup that lists the platforms, and posting a status or a
 * picture for a user id. Each entry point first writes the device ID, the manifest app key and the
 * enabled-flag string into ShareConfig's static fields. It then hands control to OauthActivity, a
 * browser, the share popup or a background task, so the order of those writes matters. Posting
 * calls go through ShareHttp, and the reply string is mapped by ShareUtils.parseSendStatus. SINA
 * posts are also checked against the last status stored in the "SNS" preferences, which blocks a
 * repeat within 30 minutes.
 */
package com.umeng.api.sns;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.api.activity.OauthActivity;
import com.umeng.api.exception.ShareException;
import com.umeng.api.share.LoginStatus;
import com.umeng.api.share.ShareConfig;
import com.umeng.api.share.ShareHttp;
import com.umeng.api.share.ShareUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SnsShareHelper {

  /**
   * Callback for each platform, stored by the oauth and reBinding methods. It replaces any earlier
   * listener for that platform, because only one binding per platform is tracked at a time.
   */
  public static BindListener sinaListener;
  public static BindListener tencListener;
  public static BindListener renrListener;
  
  /**
   * The most recent popup built by showSharePopup. Each call overwrites it, so only the last popup
   * stays reachable from here.
   */
  static PopupWindow popupWindow;
  /**
   * Raw server reply from the latest startXxxAuth call. It is reset to "" before each request.
   */
  static String authInfo;
  /**
   * These are resource entry names, not ids. ShareUtils.getResourceId turns them into ids at
   * runtime, so the layout, strings and style come from the host app's resources.
   */
  static String renrButtonId = "btnToRenR";
  static String sinaButtonId = "btnToSina";
  static String tencButtonId = "btnToTenc";
  private static String renrLabelRes = "umeng_share_renr";
  private static String sinaLabelRes = "umeng_share_sina";
  private static String tencLabelRes = "umeng_share_tenc";
  /**
   * Prefix of the callback schema sent to the TENC OAuth page. The app key is appended to it,
   * giving "schema" followed by the key.
   */
  private static String schemaParam = "schema";
  private static String popupAnimation = "InfoPopAnimation";
  private static String layoutName = "umeng_share_shareto";
  private static String appKeyMeta = "UMENG_APPKEY";
  /**
   * Resource name of the string copied into ShareConfig.enabledFlag before each request.
   */
  private static String devStateRes = "umeng_share_dev_state";
  /**
   * Names of the toast message strings. They are package-visible so other classes in this package
   * can look them up with ShareUtils.getResourceString.
   */
  static String noNetworkMsgRes = "umeng_share_snsservice_noNetwork";
  static String linkServerMsgRes = "umeng_share_snsservice_linkServer";
  static String oauthFailedMsgRes = "umeng_share_snsservice_oauthFailed";
  static String oauthSuccessMsgRes = "umeng_share_snsservice_oauthSuccessed";
  
  /**
   * The no-argument Handler constructor binds to the Looper of the thread that first initialises
   * this class, so that thread must have a Looper.
   */
  static Handler handler = new ShareHandler();

  /**
   * Starts RENR binding. It validates and stores the listener, fills ShareConfig, then opens
   * OauthActivity, which reads ShareConfig.currentPlatform to know which platform to bind. A null
   * listener shows a toast, logs, and throws before any state changes.
   */
  public static void oauthRenren(Context context, BindListener listener) throws ShareException{    
    if (listener == null) {
      Log.e("UMengShare Exception", "listener can not be null");
      Toast t = Toast.makeText(context, "oauthRenren, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("oauthRenren, callback listener can not be null");
    }
    else {
      renrListener = listener;
    }
    // These three lookups can each throw ShareException (missing meta-data or resource), so the
    // activity only starts once all of them succeed.
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.currentPlatform = Platform.RENR;
    context.startActivity(new Intent(context, OauthActivity.class));
  }
  
  /**
   * Same steps as oauthRenren, differing only in the error text.
   */
  public static void reBindingRenren(Context context, BindListener listener)
      throws ShareException {
    if (listener == null) {
      Log.e("UMengShare Exception", "reBindingRenRenCount, callback listener can not be null");
      Toast t = Toast.makeText(context, "reBindingRenRenCount, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("reBindingRenRenCount, callback listener can not be null");
    }
    else {
      renrListener = listener;
    }
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.currentPlatform = Platform.RENR;
    context.startActivity(new Intent(context, OauthActivity.class));
  }
  
  /**
   * SINA counterpart of oauthRenren. It uses the same OauthActivity path with currentPlatform set
   * to SINA.
   */
  public static void oauthSina(Context context, BindListener listener) throws ShareException{    
    if (listener == null) {
      Log.e("UMengShare Exception", "listener can not be null");
      Toast t = Toast.makeText(context, "oauthSina, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("oauthSina, callback listener can not be null");
    }
    else {
      sinaListener = listener;
    }
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.currentPlatform = Platform.SINA;
    context.startActivity(new Intent(context, OauthActivity.class));
  }
  
  /**
   * Same steps as oauthSina with different error text.
   */
  private static void reBindingSina(Context context, BindListener listener)
      throws ShareException {
    if (listener == null) {
      Log.e("UMengShare Exception", "reBindingSinaCount, callback listener can not be null");
      Toast t = Toast.makeText(context, "reBindingSinaCount, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("reBindingSinaCount, callback listener can not be null");
    }
    else {
      sinaListener = listener;
    }
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.currentPlatform = Platform.SINA;
    context.startActivity(new Intent(context, OauthActivity.class));
  }
  
  /**
   * TENC binding does not use OauthActivity. It opens the service's OAuth page in a browser
   * through ACTION_VIEW, passing the device ID, the app key and the callback schema as query
   * parameters.
   */
  public static void oauthTenc(Context context, BindListener listener) throws ShareException{    
    if (listener == null) {
      Log.e("UMengShare Exception", "listener can not be null");
      Toast t = Toast.makeText(context, "oauthTenc, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("oauthTenc, callback listener can not be null");
    }
    else {
      tencListener = listener;
    }
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.currentPlatform = Platform.TENC;
    // appContext is kept here because control leaves the app for the browser. Code running on the
    // return path has no other Context from this call.
    ShareConfig.appContext = context;
    // The parameters are concatenated without URL encoding, so the device ID and key are placed in
    // the query exactly as read.
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
        .parse("http://sns.whalecloud.com/tenc/oauth?imei=" + ShareConfig.shareLink + "&appkey="
            + ShareConfig.fakeKey + "&schema=" + schemaParam + ShareConfig.fakeKey + "&version=1.1.1.255")));
  }
  
  /**
   * Same browser flow as oauthTenc. Unlike it, this sets loginStatus to UNKNOW and does not touch
   * currentPlatform.
   */
  private static void reBindingTenc(Context context, BindListener listener)
      throws ShareException {
    if (listener == null) {
      Log.e("UMengShare Exception", "reBindingTencCount, callback listener can not be null");
      Toast t = Toast.makeText(context, "reBindingTencCount, callback listener can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("reBindingTencCount, callback listener can not be null");
    }
    else {
      tencListener = listener;
    }
    ShareConfig.shareLink = getImei(context);
    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    ShareConfig.loginStatus = LoginStatus.UNKNOW;
    ShareConfig.appContext = context;
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
        .parse("http://sns.whalecloud.com/tenc/oauth?imei=" + ShareConfig.shareLink + "&appkey="
            + ShareConfig.fakeKey + "&schema=" + schemaParam + ShareConfig.fakeKey + "&version=1.1.1.255")));
  }
  
  /**
   * Shares plain text by storing it as the default text, marking the share kind as TEXT and
   * opening the platform popup. The actual posting happens after the user picks a platform row.
   */
  public static void shareText(Context context, String content)
      throws ShareException {
    ShareConfig.shareDefaultText = content;
    // The popup's click handling can tell text from picture shares only through this loginStatus
    // value, so it must be set before showSharePopup.
    ShareConfig.loginStatus = LoginStatus.TEXT;
    ShareConfig.debugEnabled = false;
    showSharePopup(context);
  }

  // platform flag: 1 renren, 2 sina, 3 tenc
  static void startAuthTask(int platform) {
    new Thread(new AuthTask(platform)).start();
  }

  /**
   * Shows the "linking server" toast, then fetches RENR auth info synchronously on the calling
   * thread. After that it starts the background AuthTask with flag 1.
   */
  static void startRenrenAuth(Context context) {
    Toast t = Toast.makeText(context, ShareUtils.getResourceString(context, linkServerMsgRes),
        Toast.LENGTH_SHORT);
    t.setGravity(Gravity.CENTER, 0, 150);
    t.show();
    // authInfo is cleared first, so if getResponse throws, the stale reply from another platform
    // is not left behind.
    authInfo = "";
    authInfo = ShareHttp.getResponse(ShareConfig.shareLink, ShareConfig.fakeKey, ShareConfig.imagePath,
        "http://sns.whalecloud.com/renr/authinfo", Platform.RENR);
    // AuthTask starts only after authInfo is filled, so the task can read the new reply.
    startAuthTask(1);
  }

  static void startSinaAuth(Context context) {
    Toast t = Toast.makeText(context, ShareUtils.getResourceString(context, linkServerMsgRes),
        Toast.LENGTH_SHORT);
    t.setGravity(Gravity.CENTER, 0, 150);
    t.show();
    authInfo = "";
    authInfo = ShareHttp.getResponse(ShareConfig.shareLink, ShareConfig.fakeKey, ShareConfig.imagePath,
        "http://sns.whalecloud.com/sina/authinfo", Platform.SINA);
    startAuthTask(2);
  }

  static void startTencAuth(Context context) {
    Toast t = Toast.makeText(context, ShareUtils.getResourceString(context, linkServerMsgRes),
        Toast.LENGTH_SHORT);
    t.setGravity(Gravity.CENTER, 0, 150);
    t.show();
    authInfo = "";
    authInfo = ShareHttp.getResponse(ShareConfig.shareLink, ShareConfig.fakeKey, ShareConfig.imagePath,
        "http://sns.whalecloud.com/tenc/authinfo", Platform.TENC);
    startAuthTask(3);
  }

  /**
   * Returns the telephony device ID. This needs a TelephonyManager from the context and may be
   * null on devices without telephony.
   */
  private static String getImei(Context context) {
    TelephonyManager mTelephonyMgr = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    return mTelephonyMgr.getDeviceId();
  }

  /**
   * Reads the app key from the manifest meta-data entry with the given name.
   */
  private static String getAppKey(Context context, String name) throws ShareException {
    return (String) readMetaData(context, name);
  }

  /**
   * Reports whether an active network exists and is available. It returns false when there is no
   * active network info at all, for example in airplane mode.
   */
  static boolean isNetworkAvailable(Context context) {
    ConnectivityManager mgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean networkState = false;
    // getActiveNetworkInfo is called twice, once for the null check and once for the read.
    if (mgr.getActiveNetworkInfo() != null) {
      networkState = mgr.getActiveNetworkInfo().isAvailable();
    }
    Log.i("UMengShare", "networkState: " + networkState);
    return networkState;

  }

  /**
   * Factory that wraps the context and platform in a PlatformBindListener for callers in this
   * package.
   */
  static BindListener createBindListener(Context context, Platform platform) {
    return new PlatformBindListener(context, platform);
  }

  /**
   * Resolves a string resource by entry name. Any failure, such as an unknown name or resource id
   * 0, is shown as a toast and rethrown as ShareException.
   */
  private static String getStringRes(Context context, String name) throws ShareException {
    try {
      Resources r = context.getResources();
      return r.getString(ShareUtils.getResourceId(context, "string", name));
    } catch (Exception e) {
      Toast t = Toast.makeText(context, "resource not found, " + e.getMessage(),
          Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException(e.getMessage(),e.getCause()); 
    }
  }

  /**
   * Reads one value from the app's manifest <application> meta-data. Any exception is caught and
   * rethrown as ShareException after a toast, including the NullPointerException raised when the
   * manifest has no meta-data block.
   */
  private static Object readMetaData(Context context, String name) throws ShareException {
    ApplicationInfo applicationInfo;
    try {
      applicationInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      return applicationInfo.metaData.get(name);
    } catch (Exception e) {
      e.printStackTrace();
      Toast t = Toast.makeText(context, "UMENG_APPKEY not found in AndroidMainfest.xml"
          + e.getMessage(), Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("UMENG_APPKEY not found in the AndroidMainfest.xml");
    }
  }

  /**
   * Refreshes enabledFlag, then asks the service for the auth info of one platform, keyed by
   * device ID and app key. A platform other than the three returns the initial "" without any
   * request.
   */
  private static String fetchAuthInfo(Context context, Platform platform) throws ShareException {

    String link = getImei(context);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String key = getAppKey(context, appKeyMeta);
    String remoteAuthInfo = "";

    if (platform == Platform.RENR) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/renr/authinfo", Platform.RENR);
    } else if (platform == Platform.SINA) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/sina/authinfo", Platform.SINA);
    } else if (platform == Platform.TENC) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/tenc/authinfo", Platform.TENC);
    }

    return remoteAuthInfo;

  }

  /**
   * Runs the same request as fetchAuthInfo, then turns the reply into a boolean.
   */
  private static boolean hasAuthInfo(Context context, Platform platform) throws ShareException {

    String link = getImei(context);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String key = getAppKey(context, appKeyMeta);
    String remoteAuthInfo = "";

    if (platform == Platform.RENR) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/renr/authinfo", Platform.RENR);
    } else if (platform == Platform.SINA) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/sina/authinfo", Platform.SINA);
    } else if (platform == Platform.TENC) {
      remoteAuthInfo = ShareHttp.getResponse(link, key, "",
          "http://sns.whalecloud.com/tenc/authinfo", Platform.TENC);
    }
    // This is a reference comparison with the empty literal. It is true when no branch ran and
    // remoteAuthInfo still holds its initial value.
    if (remoteAuthInfo == "")
      return false;
    else
      return true;
  }

  /**
   * Fetches the default binding message of the given platform from the server.
   */
  private static String fetchDefaultMessage(Context context, Platform platform) throws ShareException {

    String link = getImei(context);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String key = getAppKey(context, appKeyMeta);

    // Downloads one JSON object holding the default binding message of every platform, then keeps
    // the field for the requested one.
    try {
      String message = ShareHttp.getDefaultMessages(link, key,
          "http://sns.whalecloud.com/api/binding_default_messages");
      JSONObject json = new JSONObject(message);
      // optString yields "" for a missing key. A platform outside the three returns the raw JSON
      // text unchanged.
      if (platform == Platform.RENR) {
        message = json.optString("renr_message").toString();
      } else if (platform == Platform.SINA) {
        message = json.optString("sina_message").toString();
      } else if (platform == Platform.TENC) {
        message = json.optString("tenc_message").toString();
      }
      return message;
    } catch (JSONException e) {
      // Malformed JSON from the server surfaces as ShareException.
      throw new ShareException(e.getMessage(), e.getCause());
    }
  }

  /**
   * Builds and shows the platform-choice popup. It first refreshes ShareConfig and persists the
   * device ID, because the rows' click listeners act later, with no arguments beyond the context.
   */
  private static void showSharePopup(Context context) throws ShareException{
    ShareConfig.shareLink = getImei(context);
    // The device ID is committed to the "SNS" preferences under "imei", so it can be read back
    // without TelephonyManager.
    context.getSharedPreferences("SNS", Context.MODE_PRIVATE).edit().putString("imei",
        ShareConfig.shareLink).commit();

    ShareConfig.fakeKey = getAppKey(context, appKeyMeta);
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    // Clears any previous image path. Picture shares pass their data through imageBytes instead.
    ShareConfig.imagePath = "";
    ShareConfig.appContext = context;

    LayoutInflater inflater = LayoutInflater.from(context);
    LinearLayout layout = (LinearLayout) inflater.inflate(ShareUtils
        .getResourceId(context, "layout", layoutName), null);
    
    RelativeLayout renrRow = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(
        context, "id", renrButtonId));
    RelativeLayout sinaRow = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(
        context, "id", sinaButtonId));
    RelativeLayout tencRow = (RelativeLayout) layout.findViewById(ShareUtils.getResourceId(
        context, "id", tencButtonId));

    // -2 is WRAP_CONTENT, so the popup sizes to the inflated layout.
    popupWindow = new PopupWindow(layout, -2, -2);
    // A non-null background lets PopupWindow react to outside touches and the back key, so the
    // focusable popup can be dismissed.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    // The animation style is looked up by name like the layout and ids, so a missing style
    // resolves to id 0.
    popupWindow.setAnimationStyle(ShareUtils.getResourceId(context, "style", popupAnimation));

    // showAtLocation uses the anchor view only for its window token. The position comes from
    // Gravity.CENTER with zero offsets.
    popupWindow.showAtLocation(tencRow, Gravity.CENTER, 0, 0);

    // Each row gets its own listener instance bound to the same context. The clicked row's id
    // tells the platforms apart.
    renrRow.setOnClickListener(new ShareClickListener(context));
    sinaRow.setOnClickListener(new ShareClickListener(context));
    tencRow.setOnClickListener(new ShareClickListener(context));

    // Rows whose label string reads "close" are removed from the popup, so a host app can turn off
    // a platform through its string resources.
    hideIfClose(context, renrRow, ShareUtils.getResourceId(context, "string", renrLabelRes));
    hideIfClose(context, sinaRow, ShareUtils.getResourceId(context, "string", sinaLabelRes));
    hideIfClose(context, tencRow, ShareUtils.getResourceId(context, "string", tencLabelRes));
  }

  /**
   * Hides the destination view when its label resource reads "close".
   */
  private static void hideIfClose(Context context, RelativeLayout view, int resourceId) throws ShareException{
    // The comparison ignores case, so "Close" or "CLOSE" also hides the row. Any other label
    // leaves the row visible.
    try {
      Resources r = context.getResources();
      String label = r.getString(resourceId);

      if (label.equalsIgnoreCase("close")) {
        view.setVisibility(android.view.View.GONE);
      }

    } catch (Resources.NotFoundException e) {
      Log.e("UmengShare Exception", "resource of shareto destination not found");
      throw new ShareException(e.getMessage(),e.getCause());
    }
  }

  /**
   * Applies the same "close" check to all three rows, in the same order as showSharePopup.
   */
  static private void setLabels(Context context, RelativeLayout renrRow, RelativeLayout sinaRow,
      RelativeLayout tencRow) throws ShareException{
    hideIfClose(context, renrRow, ShareUtils.getResourceId(context, "string", renrLabelRes));
    hideIfClose(context, sinaRow, ShareUtils.getResourceId(context, "string", sinaLabelRes));
    hideIfClose(context, tencRow, ShareUtils.getResourceId(context, "string", tencLabelRes));
  }

  /**
   * The same non-empty status sent again within 30 minutes counts as repeated.
   */
  static private boolean isRepeatedStatus(Context context, String newStatus,
      long currentTimeMillis) {
    // Only the SINA history is kept: the last status text and its timestamp in the "SNS"
    // preferences.
    SharedPreferences p = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
    // With no stored timestamp the default is the current time, so the gap is 0. The check then
    // falls through to the text comparison, which fails against the default "".
    long lastUpdatetime = p.getLong("sina_last_update_timestamp",
        currentTimeMillis);

    Log.i("UMengShare", "lastUpdatetime: " + lastUpdatetime);
    Log.i("UMengShare", "currentTime: " + currentTimeMillis);

    // The window is 1,800,000 ms. For example, last at 1,000,000 and now at 2,500,000 gives a gap
    // of 1,500,000, which is inside the window, so the texts are compared.
    if (currentTimeMillis - lastUpdatetime <= 30 * 60 * 1000) {
      String lastStatus = p.getString("sina_last_status", "");
      Log.i("UMengShare", "lastStatus: " + lastStatus);
      Log.i("UMengShare", "newStatus: " + newStatus);
      // An empty new status is never treated as repeated, even if the stored one is also empty.
      if (newStatus.length() > 0 && newStatus.equalsIgnoreCase(lastStatus)) {
        Log.i("UMengShare", "repeated!");
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Records the SINA status just posted and its time. isRepeatedStatus reads these two keys.
   */
  static private void saveSinaStatus(Context context, String status,
      long currentTime) {
    SharedPreferences p = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
    // Each value is written and committed through its own editor.
    p.edit().putString("sina_last_status", status).commit();
    p.edit().putLong("sina_last_update_timestamp", currentTime).commit();
  }

  /**
   * Posts a text status for shareLink to the chosen platform and returns the parsed server reply.
   * ShareConfig is updated first, because ShareHttp runs after these writes.
   */
  public static SendStatus updateStatus(Context context, String shareLink, Platform platform,
      String status) throws ShareException{

    String result = null;
    String param = status;
    // These globals are overwritten on every call, so concurrent posts to different platforms
    // share one currentPlatform and appContext.
    ShareConfig.currentPlatform = platform;
    ShareConfig.appContext = context;

    ShareConfig.enabledFlag = getStringRes(context, devStateRes);

    String key = getAppKey(context, appKeyMeta);

    if (platform == Platform.RENR) {
      String url = "http://sns.whalecloud.com/renr/update?uid=" + shareLink;
      result = ShareHttp.postStatus(url, param, key, "renr");
    } else if (platform == Platform.SINA) {
      long currentTimeMillis = System.currentTimeMillis();
      // A repeated SINA status skips the network call and is reported through the "repeated"
      // result string.
      if (isRepeatedStatus(context, status, currentTimeMillis)) {
        return ShareUtils.parseSendStatus("repeated");
      } else {
        String url = "http://sns.whalecloud.com/sina/update?uid=" + shareLink;
        result = ShareHttp.postStatus(url, param, key, "sina");
        // The status is remembered only when the server answers "updated" (any case), so failed
        // posts do not block a retry.
        if (result.equalsIgnoreCase("updated")) {
          saveSinaStatus(context, status, currentTimeMillis);
        }
      }
    } else if (platform == Platform.TENC) {
      String url = "http://sns.whalecloud.com/tenc/update?uid=" + shareLink;
      result = ShareHttp.postStatus(url, param, key, "tenc");
    }

    // For a platform other than the three, result is still null when it is parsed here.
    return ShareUtils.parseSendStatus(result);

  }

  /**
   * Picture variant of updateStatus. It sends the bytes to each platform's upload endpoint and
   * applies the same SINA repeat rule to the accompanying text.
   */
  public static SendStatus uploadPicture(Context context, String shareLink, Platform platform,
      String status, byte[] picture) throws ShareException{

    String result = null;
    String param = status;
    ShareConfig.currentPlatform = platform;
    ShareConfig.appContext = context;
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String key = getAppKey(context, appKeyMeta);

    if (platform == Platform.RENR) {
      String url = "http://sns.whalecloud.com/renr/upload?uid=" + shareLink;
      result = ShareHttp.postPicture(url, param, picture, key, "renr");
    } else if (platform == Platform.SINA) {
      long currentTimeMillis = System.currentTimeMillis();
      // The repeat check looks only at the text. Two different pictures with the same caption
      // within 30 minutes count as repeated.
      if (isRepeatedStatus(context, status, currentTimeMillis)) {
        return ShareUtils.parseSendStatus("repeated");
      } else {
        String url = "http://sns.whalecloud.com/sina/upload?uid=" + shareLink;
        result = ShareHttp.postPicture(url, param, picture, key, "sina");
        if (result.equalsIgnoreCase("updated")) {
          saveSinaStatus(context, status, currentTimeMillis);
        }
      }
    } else if (platform == Platform.TENC) {
      String url = "http://sns.whalecloud.com/tenc/upload?uid=" + shareLink;
      result = ShareHttp.postPicture(url, param, picture, key, "tenc");
    }

    return ShareUtils.parseSendStatus(result);

  }

  /**
   * Validates the picture, then stages it with the caption in ShareConfig and opens the popup.
   * Null or zero-length data shows a toast and throws before any state changes.
   */
  private static  void sharePicture(Context context, byte[] picture,
      String status) throws ShareException {

    if (picture == null || picture.length == 0) {
      Log.e("UMengShare Exception", "picture can not be null or empty");
      Toast t = Toast.makeText(context, "picture can not be null", Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("picture can not be null or empty");
    }

    // imageBytes holds a reference to the caller's array. Changes made to that array before the
    // share completes are seen by the later upload.
    ShareConfig.shareDefaultText = status;
    ShareConfig.loginStatus = LoginStatus.PICTURE;
    ShareConfig.imageBytes = picture;
    ShareConfig.debugEnabled = false;
    showSharePopup(context);
  }

  /**
   * Opens the popup with empty default text and debugEnabled set to true. It then starts
   * TextShareTask on a new thread with the template values.
   */
  private static void shareTemplate(Context context, Map<String,String> m)
    throws ShareException {
    ShareConfig.shareDefaultText = "";
    ShareConfig.loginStatus = LoginStatus.TEXT;
    ShareConfig.debugEnabled = true;
    showSharePopup(context);
    // The task starts after the popup is shown, so it runs alongside the user's choice on the UI
    // thread.
    new Thread(new TextShareTask(m,context)).start();
  }

  /**
   * Picture version of shareTemplate. It applies the same null or empty check as sharePicture,
   * then stages the bytes and starts PictureShareTask.
   */
  private static void sharePictureTemplate(Context context, byte[] picture,
      Map<String,String> m) throws ShareException{
    if (picture == null || picture.length == 0) {
      Log.e("UMengShare Exception", "picture can not be null or empty");
      Toast t = Toast.makeText(context, "picture can not be null",
          Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 150);
      t.show();
      throw new ShareException("picture can not be null or empty");
    }

    ShareConfig.shareDefaultText = "";
    ShareConfig.loginStatus = LoginStatus.PICTURE;
    ShareConfig.imageBytes = picture;
    ShareConfig.debugEnabled = true;
    showSharePopup(context);
    new Thread(new PictureShareTask(m,context)).start();
  }

  /**
   * Fills the server's message templates with the given values and stores them
   * as each platform's default message.
   */
  static void saveTemplates(Context context, Map<String,String> m,String jsonString){
    // The body works through the JSON object's three message fields in turn.
    JSONObject json;
    try {
      json = new JSONObject(jsonString);
      
      String message = "";
      SharedPreferences p = context.getSharedPreferences("SNS", Context.MODE_PRIVATE);
      
      // For each of the three platforms present, the message is filled from m and committed as
      // "<platform>_default_msg" in the "SNS" preferences.
      String sinaMessage = json.optString("sina_message").toString();
      if (sinaMessage != "") {
        message = ShareUtils.replaceTemplate(m,sinaMessage);
        p.edit().putString("sina_default_msg",
            message).commit();
      }
      
      String tencMessage = json.optString("tenc_message").toString();
      if (tencMessage != "") {
        message = ShareUtils.replaceTemplate(m,tencMessage);
        p.edit().putString("tenc_default_msg",
            message).commit();
      }
      
      String renrMessage = json.optString("renr_message").toString();
      if (renrMessage != "") {
        renrMessage = ShareUtils.replaceTemplate(m,renrMessage);
        p.edit().putString("renr_default_msg",
            renrMessage).commit();
      }
      
      Log.i("UMengShare","template: "+renrMessage);
    } catch (JSONException e) {
      // A jsonString that cannot be parsed throws at the constructor, so nothing is stored and the
      // error is neither logged nor rethrown.
      e.getStackTrace();
    }
    
  }

  /**
   * Template version of updateStatus. Placeholders in status are first filled from templates, then
   * the result follows the same per-platform path.
   */
  private static SendStatus updateStatus(Context context, String shareLink,
      Platform platform, Map<String,String> templates, String status)
      throws ShareException {

    String result = null;

    ShareConfig.currentPlatform = platform;
    ShareConfig.appContext = context;
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String fakeKey = getAppKey(context, appKeyMeta);
    
    // The repeat check and the saved SINA status both use the filled text, so the same template
    // with different values is not counted as repeated.
    String statusString = ShareUtils.replaceTemplate(templates,status);
    if (platform == Platform.RENR) {
      String url = "http://sns.whalecloud.com/renr/update?uid=" + shareLink;
      result = ShareHttp.postStatus(url, statusString, fakeKey, "renr");
    } else if (platform == Platform.SINA) {
      long currentTimeMillis = System.currentTimeMillis();
      if (isRepeatedStatus(context, statusString, currentTimeMillis)) {
        return ShareUtils.parseSendStatus("repeated");
      } else {
        String url = "http://sns.whalecloud.com/sina/update?uid=" + shareLink;
        result = ShareHttp.postStatus(url, statusString, fakeKey, "sina");
        if (result.equalsIgnoreCase("updated")) {
          saveSinaStatus(context, statusString, currentTimeMillis);
        }
      }
    } else if (platform == Platform.TENC) {
      String url = "http://sns.whalecloud.com/tenc/update?uid=" + shareLink;
      result = ShareHttp.postStatus(url, statusString, fakeKey, "tenc");
    }

    return ShareUtils.parseSendStatus(result);

  }

  /**
   * Template version of uploadPicture. It fills the caption from templates before the upload and
   * before the SINA repeat check.
   */
  private static SendStatus uploadPicture(Context context, String shareLink,
      Platform platform, Map<String,String> templates, String status,
      byte[] picture) throws ShareException {

    String result = null;
    ShareConfig.currentPlatform = platform;
    ShareConfig.appContext = context;
    ShareConfig.enabledFlag = getStringRes(context, devStateRes);
    String fakeKey = getAppKey(context, appKeyMeta);
    
    // An empty templates map leaves the result to replaceTemplate. Nothing here checks for missing
    // keys.
    String statusString = ShareUtils.replaceTemplate(templates,status);
    if (platform == Platform.RENR) {
      String url = "http://sns.whalecloud.com/renr/upload?uid=" + shareLink;
      result = ShareHttp.postPicture(url, statusString, picture, fakeKey, "renr");
    } else if (platform == Platform.SINA) {
      long currentTimeMillis = System.currentTimeMillis();
      if (isRepeatedStatus(context, statusString, currentTimeMillis)) {
        return ShareUtils.parseSendStatus("repeated");
      } else {
        String url = "http://sns.whalecloud.com/sina/upload?uid=" + shareLink;
        result = ShareHttp.postPicture(url, statusString, picture, fakeKey, "sina");
        if (result.equalsIgnoreCase("updated")) {
          saveSinaStatus(context, statusString, currentTimeMillis);
        }
      }
    } else if (platform == Platform.TENC) {
      String url = "http://sns.whalecloud.com/tenc/upload?uid=" + shareLink;
      result = ShareHttp.postPicture(url, statusString, picture, fakeKey, "tenc");
    }

    return ShareUtils.parseSendStatus(result);
  }

}
