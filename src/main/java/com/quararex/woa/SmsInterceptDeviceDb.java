/*
 * Keeps device and OS version pairs in the sms_intercept_device table of the database at
 * ConfigUtil.getDbPath. Each method opens its own connection and closes it in finally, including
 * on early returns, so no handle is shared between calls. Saving creates the table on first use.
 * When the table is missing, reading returns an empty list and clearing returns early.
 */
package com.quararex.woa;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

// 短信拦截设备信息 Db
public final class SmsInterceptDeviceDb {

    /**
     * 获取所有拦截短信的设备信息
     * 
     * @param ctx
     * @return 设备信息列表
     */
    public static List queryInterceptDevices(Context ctx) {
        Logger.logInfo("SmsInterceptDeviceUtil",
                "获取所有拦截短信的设备信息");
        // Returned as is, possibly empty, when the database cannot be opened, the table does not
        // exist or a row fails to read; rows read before a failure are kept.
        List list = new ArrayList(0);
        String dbPath = ConfigUtil.getDbPath(ctx);
        SQLiteDatabase db;
        db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

            String sql = "SELECT * FROM sms_intercept_device ORDER BY ID ".toString();
            cursor = db.rawQuery(sql,
                    new String[]{});
            // Rows come in id order, and each becomes a DeviceInfo with its id, device and
            // osVersion.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String device = cursor.getString(cursor.getColumnIndex("device"));
                String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));

                DeviceInfo di = new DeviceInfo(
                        Integer.valueOf(id), device, osVersion);

                list.add(di);
            }
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "sql：" + sql);
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "获取所有拦截短信的设备信息成功, 列表: " + list);
        } catch (Exception ex) {
            Logger.logError("SmsInterceptDeviceUtil",
                    "获取所有拦截短信的设备信息发生异常：", ex);
        } finally {
            // 确保关闭及关闭cursor
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return list;
    }

    /**
     * 保存拦截信息
     * 
     * @param ctx
     * @param deviceInfo
     */
    private static void saveInterceptDevice(Context ctx, DeviceInfo deviceInfo) {
        Logger.logInfo("SmsInterceptDeviceUtil",
                "保存拦截短信的设备信息: " + deviceInfo);
        SQLiteDatabase db = null;
        String dbPath = ConfigUtil.getDbPath(ctx);

        // Nothing is written when device or OS version is empty, and no database is opened in that
        // case.
        if (StringUtil.isEmpty(deviceInfo.getDevice())
                || StringUtil.isEmpty(deviceInfo.getOsVersion())) {
            return;
        }

        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);

            // 如果表不存在，创建之
            try {
                // A SELECT on a missing table throws, which is how the code detects that it must
                // create the table before inserting.
                db.rawQuery("SELECT * FROM sms_intercept_device", null);
            } catch (Exception ex) {
                try {
                    db
                            .execSQL("CREATE TABLE sms_intercept_device (id INTEGER PRIMARY KEY autoincrement, device TEXT, osVersion TEXT)");
                    Logger.logInfo("SmsInterceptDeviceUtil",
                            "sql：CREATE TABLE sms_intercept_device (id INTEGER PRIMARY KEY autoincrement, device TEXT, osVersion TEXT)");
                } catch (Exception ex2) {
                    Logger.logError("SmsInterceptDeviceUtil",
                            "创建表 sms_intercept_device 发生异常", ex);
                    // If creation fails the method returns without inserting, and finally still
                    // closes the database.
                    return;
                }
            }

            String sql = "INSERT INTO sms_intercept_device (device, osVersion) VALUES(?, ?)".toString();
            // id is left out so the autoincrement key assigns it; a repeated device and version
            // pair is inserted as a new row.
            db.execSQL(sql,
                    new Object[]{deviceInfo.getDevice(), deviceInfo.getOsVersion()});
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "sql：" + sql);
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "保存拦截短信的设备信息: " + deviceInfo + " 成功");
        } catch (Exception ex) {
            Logger.logError("SmsInterceptDeviceUtil",
                    "保存拦截短信的设备信息发生异常：", ex);
        } finally {
            // 确保关闭
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * 清空拦截短信的设备信息记录
     * 
     * @param ctx
     */
    private static void clearInterceptDevices(Context ctx) {
        
        SQLiteDatabase db = null;
        String dbPath = ConfigUtil.getDbPath(ctx);
        Logger.logInfo("SmsInterceptDeviceUtil",
                "删除所有拦截短信的设备信息");
        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            // 如果表不存在，表示没有记录，直接返回
            try {
                // Returning here still runs finally, so the database opened above is closed.
                db.rawQuery("SELECT * FROM sms_intercept_device", null);
            } catch (Exception ex) {
                return;
            }

            String sql = "DELETE FROM sms_intercept_device".toString();
            // Removes every row but keeps the table, so a later save skips the create step.
            db.execSQL(sql);
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "sql：" + sql);
            Logger.logInfo("SmsInterceptDeviceUtil",
                    "删除所有拦截短信的设备信息 成功");
        } catch (Exception ex) {
            Logger.logError("SmsInterceptDeviceUtil",
                    "删除所有拦截短信的设备信息发生异常：", ex);
        } finally {
            // 确保关闭
            if (db != null) {
                db.close();
            }
        }
    }
}
