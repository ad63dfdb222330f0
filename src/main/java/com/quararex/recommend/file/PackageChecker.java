package com.quararex.recommend.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 包相关工具类
 * 
 * 
 */
public final class PackageChecker {

	/**
	 * 获取某一应用的版本号(在配置文件里面)
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 配置文件中配好的版本号 android:versionCode="110"
	 */
	public static int getVersionCode(Context context, String packageName) {
		// 0 is returned both when the package is not installed and when no info comes back.
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			if (info != null) {
				versionCode = info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 安装apk
	 * 
	 * @param activity
	 *            活动
	 * @param path
	 *            路径
	 */
	public static void installApk(Activity activity, String path) {
		String filePath = path;
		// The path is turned into a file: URI with no existence check; the installer opens
		// whatever that path names.
		Uri uri = Uri.fromFile(new File(filePath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 判断zip文件完整性
	 * 
	 * @param resPath
	 * @return 能否作为zip文件打开
	 */
	private static boolean isZipValid(String resPath) {
		// Only checks that the file opens as a zip; entries are not read, and the opened ZipFile
		// is never closed.
		ZipFile zipFile = null;
		boolean complete = false;
		try {
			zipFile = new ZipFile(resPath);
		} catch (IOException e1) {
			zipFile = null;
			complete = false;
		}
		if (zipFile != null)
			complete = true;
		return complete;
	}

	/**
	 * 判断本应用中是否声明了某个Activity
	 * 
	 * @param context
	 *            上下文
	 * @param activityName
	 *            Activity类名
	 * @return 是否存在
	 */
	public static boolean hasActivity(Context context, String activityName) {
		boolean result = false;
		PackageManager manager = context.getPackageManager();
		try {
			// GET_ACTIVITIES is required so that info.activities is filled in.
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_PERMISSIONS);
			if (info != null) {
				// The name is compared without case against the fully qualified activity names in
				// the manifest.
				for (int i = 0; i < info.activities.length; i++) {
					if (info.activities[i].name.equalsIgnoreCase(activityName)) {
						return true;
					}
				}
				return result;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断是否含有meta_data
	 * 
	 * @param context
	 *            上下文
	 * @param metadataName
	 *            名称
	 * @return 是否含有非空的值
	 */
	private static boolean hasMetaData(Context context, String metadataName) {
		String value = getMetaData(context, metadataName);
		// A value that is null, empty or only whitespace counts as absent.
		return value != null && !value.trim().equals("");
	}

	/**
	 * 获取AndroidManifest中配置的meta_data值
	 * 
	 * @param context
	 *            上下文
	 * @param metadataName
	 *            名称
	 * @return meta_data 值
	 */
	private static String getMetaData(Context context, String metadataName) {
		String value = null;
		PackageManager manager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = manager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				Bundle metaData = applicationInfo.metaData;
				if (metaData != null) {
					// getString returns null when the key is missing or its value is not a string.
					value = metaData.getString(metadataName);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 判断是否具备某个权限（配置在AndroidManifest文件里面）
	 * 
	 * @param context
	 *            上下文
	 * @param permission
	 *            权限名
	 * @return 是否具备
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean result = false;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_ACTIVITIES
							| PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests no permissions, so false is
			// returned.
			if (info != null && info.requestedPermissions != null) {
				for (int i = 0; i < info.requestedPermissions.length; i++) {
					// Only manifest requests are checked, not whether the permission is granted,
					// and case is ignored.
					if (info.requestedPermissions[i]
							.equalsIgnoreCase(permission)) {
						return true;
					}
				}
				return result;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

}
