/*
 * Wraps native calls for the user's customize data: history, study lists, categories and
 * annotation notes, each passing JniApi's native handles. syncCustomizeData runs a full round
 * trip. It checks registration and stored credentials, exports customize data to an XML file,
 * encodes it and posts it with app details to the sync service. On an "ok" JSON reply,
 * importSyncXml writes the returned XML to a temporary file that the native side parses. Every
 * return from syncCustomizeData is a string resource id, so callers show a message instead of
 * handling exceptions.
 */
package com.android.dict;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.android.dict.util.JniApi;
import com.android.dict.util.PayloadEncoder;
import com.android.dict.util.RegistrationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataInitializer {

    public static final int FLAG_UNSET = -1;

    public static final int FLAG_OFF = 0;

    public static final int INDEX_NONE = -1;

    public static final int MODE_OFF = 0;

    public static final int MODE_ON = 1;

    public static final int MODE_BOTH = 2;

    public static final int LEVEL_NONE = 0;

    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    private static CustomizeListItem getCustomizeItemById(final long serialnumber) {

        return JniApi.getCustomizeItem(JniApi.ptr_Customize(), serialnumber);
    }

    private static CustomizeListItem getCustomizeInfo(final String word, final int iSec) {

        return JniApi.getAllCustomizeInfo(JniApi.ptr_Customize(), word, iSec);
    }

    /**
     * Builds one CategoryItem per native category, letting the native call fill each object in
     * place by position. A zero count yields an empty list.
     */
    public static ArrayList getCategoryItems() {

        final int referSum = JniApi.getCusCategoryCount(JniApi.ptr_Customize());

        final ArrayList arr = new ArrayList();
        for (int i = 0; i < referSum; i++) {
            final CategoryItem categoryItem = new CategoryItem();
            JniApi.getCusCategoryItemAtPos(JniApi.ptr_Customize(), i, categoryItem);
            arr.add(categoryItem);
        }

        return arr;
    }

    private static boolean clearCustomizeList(final int listId) {

        return JniApi.clearCusList(JniApi.ptr_Customize(), listId);
    }

    /**
     * Returns true regardless of what the native side did.
     */
    public static boolean addToHistory(final DBIndex dicIndex) {

        JniApi.addHistory(JniApi.ptr_Customize(), JniApi.ptr_DicLib(), JniApi.ptr_cg(), dicIndex);

        return true;
    }

    /**
     * Like addToHistory, always returns true; catIndex picks the study category.
     */
    public static boolean addToStudyList(final DBIndex dicIndex, final int catIndex) {

        JniApi.addStudyList(JniApi.ptr_Customize(), JniApi.ptr_DicLib(), JniApi.ptr_cg(), dicIndex, catIndex);

        return true;
    }

    public static boolean setAnnotationNote(final DBIndex index, final String note) {

        return JniApi.setAnnoNote(JniApi.ptr_Customize(), JniApi.ptr_DicLib(), JniApi.ptr_cg(),
                index, note);
    }

    /**
     * Writes the server's XML to syncdata.tmp in the library folder, then passes that path and the
     * server's last sync time to the native parser. Returns false if writing throws or the parser
     * rejects the data.
     */
    private static boolean importSyncXml(final String xmldata, final String lastSyncTime) {

        boolean result = false;
        // mkdir creates only the last directory level and its result is ignored, so an existing
        // folder is fine.
        new File(LocalStorage.getLibraryPath()).mkdir();
        final String filename =
                LocalStorage.getLibraryPath() + "/syncdata.tmp";
        final File file = new File(filename);

        try {
            final FileWriter fw = new FileWriter(file);
            fw.write(xmldata);
            fw.flush();
            fw.close();

            result =
                    JniApi.analyzeSyncXml(JniApi.ptr_Customize(), filename, lastSyncTime);

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns alert_sync_ok only when upload, server reply and import all succeed. Failures map to
     * codes: err1 missing credentials, err2 network errors, err3 a bad reply or failed import,
     * err4 export or read errors.
     */
    public static int syncCustomizeData() {

        final SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext);

        final String userId = settings.getString("tool_auth_UserId", "");
        final String userToken = settings.getString("tool_auth_UserToken", "");

        // Registration is checked before credentials, so an unregistered user sees alert_noreg
        // even with empty credentials.
        if (!RegistrationHelper.isRegistered()) {

            return R.string.alert_noreg;
        }

        if ((userId.length() == 0) || (userToken.length() == 0)) {

            return R.string.alert_sync_err1;
        }

        // The local last-sync preference is written before export and upload, so it changes even
        // when later steps fail.
        final SharedPreferences.Editor ed = settings.edit();
        final long ts = (new Date()).getTime();
        ed.putLong("tool_sync_lastsynctime", ts);
        ed.commit();

        final String serialcode = RegistrationHelper.getStoredRegCode();

        final String savePath =
                LocalStorage.getLibraryPath() + "/.synctmp.xml";
        // Both the native success flag and the file's presence are required before reading the
        // export.
        final boolean exportSucc = JniApi.exportXMLFile(savePath, JniApi.ptr_Customize());

        final File exportFile = new File(savePath);

        if (!exportSucc || !exportFile.exists()) {

            return R.string.alert_sync_err4;
        }

        // The whole export is read into a buffer sized from the file length.
        final byte[] filestream = new byte[(int) exportFile.length()];

        try {

            final FileInputStream fis = new FileInputStream(exportFile);
            fis.read(filestream);
            fis.close();

        } catch (final FileNotFoundException e1) {

            return R.string.alert_sync_err4;
        } catch (final IOException e1) {

            return R.string.alert_sync_err4;
        }

        final String data = PayloadEncoder.encode(filestream);

        final HttpClient httpclient = new DefaultHttpClient();
        final HttpPost httppost =
                new HttpPost("https://lexicon-service.example/api/v1/cus_sync/sync");

        try {
            // The capacity 2 is only a hint; the list grows to ten form fields.
            final List nameValuePairs = new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("user_id", userId));
            nameValuePairs.add(new BasicNameValuePair("user_token", userToken));
            nameValuePairs.add(new BasicNameValuePair("ProductID", JniApi.appcontext
                    .getString(R.string.PRODUCT_ID)));
            // Version is null if the package lookup fails.
            nameValuePairs.add(new BasicNameValuePair("Version", getAppVersionName()));
            nameValuePairs.add(new BasicNameValuePair("SerialCode", serialcode));
            // LastSyncTimeP comes from the native customize store, not from the preference
            // timestamp written above.
            final String lastSyncTime = getLastSyncTime();
            nameValuePairs.add(new BasicNameValuePair("LastSyncTimeP", lastSyncTime));
            nameValuePairs.add(new BasicNameValuePair("Device", "android"));
            nameValuePairs.add(new BasicNameValuePair("lang_id", JniApi.appcontext
                    .getString(R.string.LANG_ID)));
            nameValuePairs.add(new BasicNameValuePair("BundleIdentifier", JniApi.appcontext
                    .getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("msg", data));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

            final HttpResponse response = httpclient.execute(httppost);

            final String responseData = EntityUtils.toString(response.getEntity());

            final JSONObject json = new JSONObject(responseData);
            // Only a result of "ok" triggers the import; any other value falls through to
            // alert_sync_err3. A missing key makes getString throw JSONException, which also maps
            // to err3.
            if (json.getString("result").equals("ok")) {

                final boolean result =
                        importSyncXml(json.getString("xml"), json
                                .getString("lastSuccessSyncTime"));

                return (result ? R.string.alert_sync_ok : R.string.alert_sync_err3);
            }

        } catch (final ClientProtocolException e) {

            // Protocol and I/O failures during the request or while reading the body both map to
            // alert_sync_err2.
            return R.string.alert_sync_err2;

        } catch (final IOException e) {

            return R.string.alert_sync_err2;

        } catch (final JSONException e) {

            return R.string.alert_sync_err3;
        }

        return R.string.alert_sync_err3;
    }

    private static CustomizeListItem getStudyRating(final String word, final int iSec) {

        return JniApi.getStudyRatingAndCategory(JniApi.ptr_Customize(), word, iSec);
    }

    public static String getAnnotationNote(final DBIndex index) {

        return JniApi.getAnnoNote(index, JniApi.ptr_Customize(), JniApi.ptr_DicLib(),
                JniApi.ptr_cg());
    }

    private static String getLastSyncTime() {

        return JniApi.getLastSyncTime(JniApi.ptr_Customize());
    }

    /**
     * Looks up the installed package's version name; returns null if the lookup throws
     * NameNotFoundException.
     */
    private static String getAppVersionName() {
        String versionname = null;
        try {
            final PackageInfo pinfo =
                    JniApi.appcontext.getPackageManager().getPackageInfo(JniApi.appcontext.getPackageName(),
                            0);
            versionname = pinfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {

        }
        return versionname;
    }

}
