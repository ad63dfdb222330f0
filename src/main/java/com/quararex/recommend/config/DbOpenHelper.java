/*
 * Defines the SQLite file, the schema version and the three tables that AppDbHelper reads and
 * writes, and creates those tables when the database is first opened. When the stored version is
 * older than DATABASE_VERSION, onUpgrade drops all three tables and rebuilds them. Every saved
 * download, app record and key/value entry is lost in that case. The table names are
 * package-visible constants shared with AppDbHelper.
 */
package com.quararex.recommend.config;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which discards all stored data.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "sn_rmd.db";

    protected static final String TABLE_DOWNLOADED = "r_downloaded";
    protected static final String TABLE_APPINFO = "r_appinfo";
    protected static final String TABLE_KEYVALUES = "r_appkeyvalue";

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			if (db != null) {
				// The drop order does not matter, because no table references another.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPINFO);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEYVALUES);
				onCreate(db);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQL errors are printed and not rethrown, so a failed statement leaves its table missing
        // without stopping the open.
        try {
            if (db != null) {
                // Only this table has a unique key, the autoincrement id; appkey may repeat, so
                // AppDbHelper looks up a row before choosing update or insert.
                String downloadSql = "CREATE TABLE IF NOT EXISTS  "
                        + TABLE_DOWNLOADED
                        + "("
                        + " id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "cookie INTENGER ,"
                        + "appkey VARCHAR(256) NOT NULL, "
                        + "pkgname VARCHAR(64), pkgversion INTEGER, apptitle VARCHAR(256) NOT NULL, filename VARCHAR(256), "
                        + "filesize INTEGER, downloadedsize INTEGER, downloaddate INTEGER, "
                        + "fileurl VARCHAR(256), filepath VARCHAR(256),status INTEGER,wifidownload INTEGER)";
                db.execSQL(downloadSql);

                // appid has no primary key or unique constraint, so the same appid can appear in
                // several rows.
                String appinfoSql = "CREATE TABLE IF NOT EXISTS  "
                        + TABLE_APPINFO
                        + "("
                        + " appid VARCHAR(64) NOT NULL, "
                        + "isbrief INTEGER, isnew INTEGER, isshowinlist INTEGER, "
                        + "name VARCHAR(256)  , "
                        + "desc VARCHAR(2048)  , "
                        + "author VARCHAR(256)  , "
                        + "sortno INTEGER, "
                        + "pkgname VARCHAR(128) , "
                        + "pkgversioncode VARCHAR(64) , "
                        + "iconurl VARCHAR(256)  , "
                        + "downurl VARCHAR(256)  , "
                        + "size VARCHAR(64) , "
                        + "language VARCHAR(64) , "
                        + "version INTEGER, "
                        + "createtime INTEGER  , "
                        + "screenshoturl VARCHAR(2048)  , "
                        + "downnum INTEGER, "
                        + "pkgversionname VARCHAR(64)  , "
                        + "pkgsize VARCHAR(16) "
                        + ")";
                db.execSQL(appinfoSql);

                // key is not unique either, and getKeyValue returns the first matching row.
                String keyValueSql = "CREATE TABLE IF NOT EXISTS  "
                        + TABLE_KEYVALUES + "("
                        + " key VARCHAR(64) , "
                        + "value TEXT , "                        
                        + "expire INTEGER )";
                db.execSQL(keyValueSql);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
