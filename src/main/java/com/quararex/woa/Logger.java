package com.quararex.woa;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logs to logcat and appends each message to a log file on external storage
 * while enabled.
 * 
 */
public final class Logger {

    public static boolean enabled = false;

    public static int logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v("Total", tag + " -- " + msg);
            appendToLogFile(tag + " -- " + msg);
            return Log.v(tag, msg);
        }
        return 0;
    }

    public static int logInfo(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i("Total", tag + " -- " + msg, tr);
            appendToLogFile(tag + " -- " + msg + " " + tr.getMessage());
            return Log.i(tag, msg, tr);
        }
        return 0;
    }

    private static void appendToLogFile(String content) {
        if (Environment.getExternalStorageDirectory() != null) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() 
                + File.separator + "snda" 
                + File.separator + "log";
            File f = new File(path);
            if (!f.isDirectory() && !f.mkdirs()) {
                f.mkdirs();
            }
            try {
                FileWriter fw = new FileWriter(path + File.separator + "woa.log", true);
                fw.write(new Date() + "\n");
                fw.write(content + "\n");
                fw.close();
            } catch (IOException e) {
                Log.e("crash handler", "load file failed...", e.getCause());
            }
        }
    }

    public static int logDebug(String tag, String msg) {
        if (enabled) {
            Log.d("Total", tag + " -- " + msg);
            appendToLogFile(tag + " -- " + msg);
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int logDebug(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.d("Total", tag + " -- " + msg, tr);
            appendToLogFile(tag + " -- " + msg + " " + tr.getMessage());
            return Log.d(tag, msg, tr);
        }
        return 0;
    }

    public static int logError(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e("Total", tag + " -- " + msg, tr);
            appendToLogFile(tag + " -- " + msg + " " + tr.getMessage());
            return Log.e(tag, msg, tr);
        }
        return 0;
    }

    public static int logInfo(String tag, String msg) {
        if (enabled) {
            Log.i("Total", tag + " -- " + msg);
            appendToLogFile(tag + " -- " + msg);
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int logWarn(String tag, String msg) {
        if (enabled) {
            Log.w("Total", tag + " -- " + msg);
            appendToLogFile(tag + " -- " + msg);
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int logErrorMessage(String ClassName, String ex) {
        if (enabled) {
            Log.e("Total", ClassName + " -- " + ex);
            appendToLogFile(ClassName + " -- " + ex);
            return Log.e(ClassName, ex);
        }
        return 0;
    }
}
