/*
 * Stores recommended-app metadata, download tasks and expiring key/value records in three SQLite
 * tables, converting rows to and from RecommendItem, DownloadTask and FileRecord objects. The
 * constructor opens one writable database through DbOpenHelper and keeps that handle for the
 * object's life. Every public method first checks that the handle is non-null and open, and
 * returns false or null when it is not. Each save method queries by its key column and then
 * updates the existing rows or inserts a new one, because no table has a unique constraint on that
 * key. After close(), every method takes the not-open branch.
 */
package com.quararex.recommend.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quararex.recommend.file.StringUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.FileRecord;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.TaskList;

import java.util.ArrayList;

public final class AppDbHelper {

    /**
     * Opens, creates and upgrades the database file; it is used only in the constructor, to get
     * the writable handle.
     */
    private final DbOpenHelper dbHelper;
    /**
     * Null when opening failed in the constructor, and still non-null but closed after close(),
     * which is why every guard checks both null and isOpen().
     */
    private SQLiteDatabase database;

    /**
     * Projection for download rows; it includes the autoincrement id and wifidownload, the column
     * that stores DownloadTask.paused as 1 or 0.
     */
    private static final String[] downloadedColumns = new String[] {
            "id",
            "cookie",
            "appkey",
            "apptitle",
            "pkgname",
            "pkgversion",
            "filename",
            "filesize",
            "downloaddate",
            "downloadedsize",
            "fileurl",
            "filepath",
            "status",
            "wifidownload",
    };

    /**
     * Projection for app rows read by readAppInfo; the size column written by toContentValues is
     * not listed, so it is never read back.
     */
    private static final String[] appInfoColumns = new String[] {
            "appid",
            "isnew",
            "isbrief",
            "isshowinlist",
            "name",
            "author",
            "desc",
            "sortno",
            "iconurl",
            "downurl",
            "pkgversioncode",
            "pkgname",
            "language",
            "pkgversionname",
            "version",
            "createtime",
            "screenshoturl",
            "downnum",
            "pkgsize",
    };

    private static final String[] pkgNameColumns = new String[] {
            "pkgname",
    };

    /**
     * Projection for getShowInListAppIds, which needs only the identifier.
     */
    private static final String[] appIdColumns = new String[] {
            "appid",
    };

    /**
     * Projection for FileRecord rows; key is not unique in the schema, so a lookup takes the first
     * match.
     */
    private static final String[] keyValueColumns = new String[] {
            "key",
            "value",
            "expire",
    };

    /**
     * False both when the constructor failed to open the database and after close().
     */
    public final boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * Opening can create or upgrade the tables through DbOpenHelper. A SQLiteException is
     * swallowed and leaves database null, so later calls just return false or null. A null context
     * is only logged, and the open is still attempted.
     */
    public AppDbHelper(Context context) {
    	if(context == null) Log.d("Rmd2.2h fix1", "AppDBHelper: context is null");
        dbHelper = new DbOpenHelper(context);
        database = null;
        if (dbHelper != null) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException ex) {
            }
        }
    }

	/**
	 * The field is not cleared, so isOpen() then reports false; only the constructor opens a
	 * database, so this helper cannot be reopened.
	 */
	public final void close() {
        if (database != null) {
            database.close();
        }
	}

    /**
     * Copies the current row into a new RecommendItem. The cursor must already be on a row, and
     * its projection must contain every column named here, as appInfoColumns does. Some fields are
     * renamed: isbrief fills visible, language fills category, pkgversionname fills version and
     * createtime fills lastUpdated. Flags are true only for a stored 1.
     */
    private static RecommendItem readAppInfo(Cursor cursor) {
        RecommendItem item = new RecommendItem();
        item.appId = cursor.getString(cursor.getColumnIndex("appid"));
        item.visible = cursor.getInt(cursor.getColumnIndex("isbrief")) == 1;
        item.showInList = cursor.getInt(cursor.getColumnIndex("isshowinlist")) == 1;
        item.label = cursor.getString(cursor.getColumnIndex("name"));
        item.description = cursor.getString(cursor.getColumnIndex("desc"));
        item.author = cursor.getString(cursor.getColumnIndex("author"));
        item.rank = cursor.getInt(cursor.getColumnIndex("sortno"));

        item.packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
        item.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
        item.downloadUrl = cursor.getString(cursor.getColumnIndex("downurl"));
        item.versionCode = cursor.getInt(cursor.getColumnIndex("pkgversioncode"));
        item.category = cursor.getString(cursor.getColumnIndex("language"));
        item.version = cursor.getString(cursor.getColumnIndex("pkgversionname"));
        item.lastUpdated = cursor.getLong(cursor.getColumnIndex("createtime"));

        item.downloadCount = cursor.getInt(cursor.getColumnIndex("downnum"));
        item.packageSize = cursor.getString(cursor.getColumnIndex("pkgsize"));
        item.isNew = cursor.getInt(cursor.getColumnIndex("isnew")) == 1;

        return item;
    }

    /**
     * Builds the column set for an insert or a whole-row update. isnew is never put, so an update
     * keeps the stored flag, and screenshoturl is absent too. packageSize goes to both size and
     * pkgsize, and version is always written as 0.
     */
    private static ContentValues toContentValues(RecommendItem appInfo) {

        ContentValues values = new ContentValues();
        values.put("appid", appInfo.appId);
        values.put("size", appInfo.packageSize);
        values.put("pkgversioncode", appInfo.versionCode);
        values.put("pkgname", appInfo.packageName);
        values.put("sortno", appInfo.rank);
        values.put("language", appInfo.category);
        values.put("pkgversionname", appInfo.version);

        values.put("author", appInfo.author);
        values.put("name", appInfo.label);
        values.put("desc", appInfo.description);
        values.put("downurl", appInfo.downloadUrl);
        values.put("version", 0);
        values.put("createtime", appInfo.lastUpdated);
        values.put("iconurl", appInfo.iconUrl);

        values.put("downnum", appInfo.downloadCount);
        values.put("pkgsize", appInfo.packageSize);
        values.put("isshowinlist", appInfo.showInList ? 1 : 0);
        values.put("isbrief", appInfo.visible ? 1 : 0);
        return values;
    }

    /**
     * Used by saveAppInfoDetails for new rows; insert reports failure as -1, so only a positive
     * row id counts as success.
     */
    private boolean insertNewAppInfo(RecommendItem appInfo) {
        boolean result = false;
        if (database != null && database.isOpen() && appInfo != null) {
            ContentValues values = toContentValues(appInfo);
            try {
                long id = database.insert(DbOpenHelper.TABLE_APPINFO, null, values);
                result = id > 0;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // The outcome of the write is not reported; this always returns false.
    public final boolean saveAppInfo(RecommendItem appInfo) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = null;
            try {
                // appid has no unique constraint, so the row count decides between update and
                // insert. A null appId is queried as the text "null" through String.valueOf. A
                // null appInfo throws a NullPointerException, which the SQLException catch does
                // not handle.
                String where = "appid=?";
                cursor = database.query(DbOpenHelper.TABLE_APPINFO, appInfoColumns, where,
                        new String[] { String.valueOf(appInfo.appId) }, null, null, null, null);
                if (cursor.getCount() > 0) {
                    // Overwrites every toContentValues column on all rows with this appid.
                    updateAppInfo(appInfo);
                } else {
                    insertAppInfo(appInfo);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                result = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * The same insert as insertNewAppInfo, but reached from saveAppInfo. result starts true and is
     * cleared when the database is closed, when appInfo is null or when the row id is not
     * positive.
     */
    private boolean insertAppInfo(RecommendItem appInfo) {
        boolean result = true;
        if (database != null && database.isOpen() && appInfo != null) {
            ContentValues values = toContentValues(appInfo);
            try {
                long id = database.insert(DbOpenHelper.TABLE_APPINFO, null, values);
                if (id <= 0) {
                    result = false;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Full-row update keyed on appid. Every matching row is overwritten, and true means at least
     * one changed. appInfo must be non-null, because toContentValues reads it directly.
     */
    private boolean updateAppInfo(RecommendItem appInfo) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            ContentValues values = toContentValues(appInfo);
            try {
                int count = database.update(DbOpenHelper.TABLE_APPINFO, values, "appid=?",
                        new String[] { String.valueOf(appInfo.appId) });
                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Partial update for detail data: screenshot, download count, size, language and version name
     * keep their stored values. isbrief is put twice and the second value wins, so the stored flag
     * follows appInfo.visible, not the constant 1.
     */
    private boolean updateAppInfoDetails(RecommendItem appInfo) {
        boolean result = false;
        if (database != null && database.isOpen() && appInfo != null) {
            ContentValues values = new ContentValues();
            values.put("appid", appInfo.appId);
            values.put("isbrief", 1);
            values.put("isnew", appInfo.isNew ? 1 : 0);
            values.put("isshowinlist", appInfo.showInList ? 1 : 0);
            values.put("name", appInfo.label);
            values.put("desc", appInfo.description);
            values.put("sortno", appInfo.rank);
            values.put("author", appInfo.author);

            values.put("pkgname", appInfo.packageName);
            values.put("pkgversioncode", appInfo.versionCode);
            values.put("iconurl", appInfo.iconUrl);
            values.put("downurl", appInfo.downloadUrl);

            values.put("isbrief", appInfo.visible ? 1 : 0);
            values.put("createtime", appInfo.lastUpdated);

            try {
                int count = database.update(DbOpenHelper.TABLE_APPINFO, values, "appid=?",
                        new String[] { String.valueOf(appInfo.appId) });
                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // The outcome of the write is not reported; this always returns false.
    public final boolean saveAppInfoDetails(RecommendItem appInfo) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = null;
            try {
                String where = "appid=?";
                cursor = database.query(DbOpenHelper.TABLE_APPINFO, appInfoColumns, where,
                        new String[] { String.valueOf(appInfo.appId) }, null, null, null, null);
                // An existing row gets the partial update, which keeps the stored screenshot,
                // download count, size, language and version name. A new row gets the full
                // toContentValues insert, which does write download count, size, language and
                // version name.
                if (cursor.getCount() > 0) {
                    updateAppInfoDetails(appInfo);
                } else {
                    insertNewAppInfo(appInfo);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                result = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Removes every row with this appid, including duplicates, and returns true if at least one
     * row was deleted.
     */
    public final boolean deleteAppInfo(String appId) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            try {
                int count = database.delete(DbOpenHelper.TABLE_APPINFO, "appid=?",
                        new String[] { String.valueOf(appId) });
                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }   
    /**
     * Sets only isnew to 0 and leaves the rest of the row; returns false when no row has this
     * appid.
     */
    public final boolean clearIsNew(String appId) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("isnew", 0);
            try {
                int count = database.update(DbOpenHelper.TABLE_APPINFO, values, "appid=?",
                        new String[] { String.valueOf(appId) });
                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns a raw list of appid strings for rows with isshowinlist=1, skipping null or empty
     * ids. The result is null when the database is not open and an empty list when no row matches.
     * Duplicate rows give duplicate entries.
     */
    public final ArrayList getShowInListAppIds() {
        ArrayList list = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.query(DbOpenHelper.TABLE_APPINFO 
                    , appIdColumns
                    , "isshowinlist=1"
                    , null, null, null, null);
            if (cursor != null) {
                list = new ArrayList();
                if (cursor.moveToFirst()) {
                    do {
                        String appId = cursor.getString(cursor.getColumnIndex("appid"));
                        if(!StringUtils.isNullOrEmpty(appId)){
                        	list.add(appId);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Loads every row with isshowinlist=1 as a RecommendItem and merges each into a
     * RecommendItemList through addOrUpdate. Null means the database was not open; an empty list
     * means no row matched.
     */
    public final RecommendItemList getAppInfoList() {
        RecommendItemList list = null;
    	if (database != null && database.isOpen()) {
            Cursor cursor = database.query(DbOpenHelper.TABLE_APPINFO
                    , appInfoColumns
                    , "isshowinlist=1"
                    , null, null, null, null);
            if (cursor != null) {
            	list = new RecommendItemList();
            	// loadPriority needs a Context, so items are added without calling it when
            	// RecommendConfig has none.
            	Context context = RecommendConfig.getInstance().getContext();
                if (cursor.moveToFirst()) {
                    do {
                        RecommendItem item = readAppInfo(cursor);
                        if(item != null){
                        	if(context != null) {
                        		item.loadPriority(context);
                        	}
                        	list.addOrUpdate(item);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
    	}
    	return list;
    }

    /**
     * Reads only the first row with this appid; returns null when none exists or the database is
     * not open.
     */
    public final RecommendItem getAppInfo(String appId) {
        RecommendItem appInfo = null;
        if (database != null && database.isOpen()) {
            Cursor cursor = database.query(DbOpenHelper.TABLE_APPINFO 
                    , appInfoColumns
                    , "appid=?"
                    , new String[] { String.valueOf(appId) }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    appInfo = readAppInfo(cursor);
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return appInfo;
    }   

    /**
     * Maps a task to download-table columns: id goes to cookie, appId to appkey, label to filename
     * and paused to wifidownload. downloaddate is set to the current time on every insert and full
     * update. The startTime read back later is therefore the time of the last such write, not the
     * first. A null task yields null.
     */
    private static ContentValues toContentValues(DownloadTask task) {
        ContentValues values;
        if (task == null) {
            values = null;
        } else {
            values = new ContentValues();
            values.put("cookie", task.id);
            values.put("appkey", task.appId);
            values.put("apptitle", task.title);
            values.put("pkgname", task.packageName);
            values.put("pkgversion", task.versionCode);
            values.put("filename", task.label);
            values.put("filesize", task.totalSize);
            values.put("downloadedsize", task.downloadedSize);
            values.put("downloaddate", System.currentTimeMillis());
            values.put("fileurl", task.url);
            values.put("filepath", task.filePath);
            values.put("status", task.status);
            values.put("wifidownload", task.paused ? 1 : 0);
        }
        return values;
    }

    /**
     * Only a positive row id counts as success, because insert reports failure as -1.
     */
    private boolean insertDownloaded(DownloadTask task) {
        boolean result = false;
        if (database != null && task != null && database.isOpen()) {
            ContentValues values = toContentValues(task);
            try {
                long id = database.insert(DbOpenHelper.TABLE_DOWNLOADED, null, values);
                result = id > 0;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Rewrites all rows with this appkey, including a fresh downloaddate; returns true when at
     * least one row matched.
     */
    public final boolean updateDownloaded(DownloadTask task) {
        boolean result = false;
        if (database != null && task != null  && database.isOpen()) {
            ContentValues values = toContentValues(task);
            try {
                int count = database.update(DbOpenHelper.TABLE_DOWNLOADED, values, "appkey=?",
                        new String[] { String.valueOf(task.appId) });
                result = count > 0;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Changes only downloadedsize, so downloaddate and status keep their stored values; a null
     * appKey is matched as the text "null".
     */
    public final boolean updateDownloadedSize(String appKey, long downloadedSize) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("downloadedsize", downloadedSize);
            try {
                int count = database.update(DbOpenHelper.TABLE_DOWNLOADED, values, "appkey=?",
                        new String[] { String.valueOf(appKey) });
                result = count > 0;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Unlike the other save methods, this returns true once the update or insert has been
     * attempted, even if that write itself failed, since the inner methods catch their own errors.
     * A null task throws a NullPointerException at task.appId.
     */
    public final boolean saveDownloaded(DownloadTask task) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = null;
            try {
                String where = "appkey=?";
                cursor = database.query(DbOpenHelper.TABLE_DOWNLOADED, downloadedColumns, where,
                        new String[] { String.valueOf(task.appId) }, null, null, null, null);
                if (cursor.getCount() > 0) {
                    updateDownloaded(task);
                } else {
                    insertDownloaded(task);
                }
                result = true;
            } catch (SQLException ex) {
                ex.printStackTrace();
                result = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
        	Log.d("Rmd2.2h fix1", "addDownloadInfo, but db is not open");
        }
        return result;
    }
   
    /**
     * Unlike the other deletes, a null appKey returns false without touching the table. Every row
     * with that appkey is removed.
     */
    public final boolean deleteDownloaded(String appKey) {
        boolean result = false;
        if (database != null && database.isOpen() && appKey != null) {
            try {
                int count = database.delete(DbOpenHelper.TABLE_DOWNLOADED, "appkey=?",
                        new String[] { appKey });
                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads every download row into a TaskList and replaces null strings with empty ones, so the
     * returned tasks hold no null text fields. The result is null when the database is not open.
     * The status rewrite below changes only the returned tasks and is not saved back.
     */
    public final TaskList getAllDownloads() {
    	TaskList list = null;
        if ( database != null && database.isOpen()) {
            Cursor cursor = database.query(DbOpenHelper.TABLE_DOWNLOADED, downloadedColumns, null, null, null, null, null);
            if (cursor != null) {
            	list = new TaskList();
                if (cursor.moveToFirst()) {
                    do {
                        DownloadTask task = new DownloadTask();
                        task.appId = cursor.getString(cursor.getColumnIndex("appkey"));
                        if(task.appId == null) {
                        	task.appId = "";
                        }
                        // Remap stored states 0 and 5 to 2, and 6 to 4; rows with state 7 are removed.
                        task.status = cursor.getInt(cursor.getColumnIndex("status"));
                        if(task.status == 0 || task.status == 5){
                        	task.status = 2;
                        } else if(task.status == 6){
                        	task.status = 4;
                        }
                        // This check runs after the remap, so only a stored 7 reaches it; a stored
                        // 6, for example, becomes 4 and is kept. The delete runs while this cursor
                        // is still iterating.
                        if(task.status == 7){
                        	deleteDownloaded(task.appId);
                        } else {

                            task.id = cursor.getInt(cursor.getColumnIndex("cookie"));
                            task.title = cursor.getString(cursor.getColumnIndex("apptitle"));
                            if(task.title == null) {
                            	task.title = "";
                            }
                            task.packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
                            if(task.packageName == null) {
                            	task.packageName = "";
                            }
                            task.versionCode = cursor.getInt(cursor.getColumnIndex("pkgversion"));
                            task.label = cursor.getString(cursor.getColumnIndex("filename"));
                            if(task.label == null) {
                            	task.label = "";
                            }
                            task.totalSize = cursor.getInt(cursor.getColumnIndex("filesize"));
                            task.downloadedSize = cursor.getInt(cursor.getColumnIndex("downloadedsize"));
                            task.url = cursor.getString(cursor.getColumnIndex("fileurl"));
                            if (task.url == null) {
                            	task.url = "";
                            }
                            task.filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                            if (task.filePath == null) {
                            	task.filePath = "";
                        	}

                            // downloaddate holds the time of the last full write made through
                            // toContentValues.
                            task.startTime = cursor.getLong(cursor
                                    .getColumnIndex("downloaddate"));

                            // wifidownload holds the paused flag, the reverse of the mapping in
                            // toContentValues.
                            task.paused = cursor.getInt(cursor
                            		.getColumnIndex("wifidownload")) == 1;
                            
                            list.add(task);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
    	} else {
    		Log.d("Rmd2.2h fix1","getAllDownloadList, but db is not open");
    	}
        return list;
    }

    /*key-value operation*/
    private boolean insertKeyValue(FileRecord kv) {
        // Inserts one FileRecord row; success means a positive row id.
        boolean result = false;
        if (database != null && database.isOpen() && kv != null) {
            ContentValues values = new ContentValues();
            values.put("key", kv.key);
            values.put("value", kv.value);
            values.put("expire", kv.expire);
            try {
                long id = database.insert(DbOpenHelper.TABLE_KEYVALUES, null, values);
                result = id > 0;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rewrites key, value and expire on every row with this key; kv must be non-null.
     */
    private boolean updateKeyValue(FileRecord kv) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("key", kv.key);
            values.put("value", kv.value);
            values.put("expire", kv.expire);
            try {
            	String key = kv.key;
            	String where = "key=?";
                int count = database.update(DbOpenHelper.TABLE_KEYVALUES, values, where,
                        new String[] { String.valueOf(key) });

                if (count > 0) {
                    result = true;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // The outcome of the write is not reported; this always returns false.
    public final boolean saveKeyValue(FileRecord kv) {
        boolean result = false;
        if (database != null && database.isOpen()) {
            Cursor cursor = null;
            try {
                // A null kv throws a NullPointerException here, which the SQLException catch does
                // not handle; a null key is matched as the text "null".
                String key = kv.key;
            	String where = "key=?";
                cursor = database.query(DbOpenHelper.TABLE_KEYVALUES, keyValueColumns, where,
                        new String[] { String.valueOf(key) }, null, null, null, null);
                if (cursor.getCount() > 0) {
                    updateKeyValue(kv);
                } else {
                    insertKeyValue(kv);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                result = false;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the first row with this key as a FileRecord, or null when there is none or the
     * database is not open. expire comes back as stored: nothing here compares it with the current
     * time or removes stale rows.
     */
    public final FileRecord getKeyValue(String key) {
    	FileRecord kv = null;
        if (database != null && database.isOpen()) {
            
            String where = "key=?";
            Cursor cursor = database.query(DbOpenHelper.TABLE_KEYVALUES, keyValueColumns, where,
                    new String[] { String.valueOf(key) }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                	kv =  new FileRecord();
                	kv.key = cursor.getString(cursor.getColumnIndex("key"));
                	kv.value = cursor.getString(cursor.getColumnIndex("value"));
                	kv.expire = cursor.getLong(cursor.getColumnIndex("expire"));
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return kv;
    }
    
}
