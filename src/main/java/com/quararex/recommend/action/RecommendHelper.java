/*
 * Static helpers for the recommendation screens: they look up resources by name, fetch text over
 * HTTP, store strings and string maps as files in one fixed directory under /sdcard, gzip byte
 * arrays, and wire each item's button to a download action. bindButton picks the button's look and
 * click listener from the item's priority. The retry path comes back through downloadOrReplace,
 * which installs the file when its size matches the download record and otherwise offers a
 * redownload dialog. writeMap and readMap share a one-entry-per-line format, so a map written by
 * one can be read back by the other.
 */
package com.quararex.recommend.action;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.quararex.recommend.RecommendColors;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.file.PackageChecker;
import com.quararex.recommend.file.StreamUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.dialog.DialogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class RecommendHelper {
	/**
	 * Resolves a layout by resource name in the caller's own package; Resources.getIdentifier
	 * returns 0 when no such name exists.
	 */
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	/**
	 * Any exception is swallowed, so a failure before the body has been read returns an empty
	 * string rather than null.
	 */
	public static String fetchText(String url) {
		String encoding = "utf8";
		String text = "";
		HttpURLConnection urlConnection = HttpRequester.openConnection(url);
		try {
			String method = "GET";
			urlConnection.setRequestMethod(method);
			InputStream in = urlConnection.getInputStream();
			String contentEncoding = urlConnection
					.getHeaderField("Content-Encoding");
			// The header is compared case-insensitively; only a gzip value wraps the stream in a
			// GZIPInputStream, and any other or missing encoding is read as-is.
			if (contentEncoding == null
					|| !contentEncoding.equalsIgnoreCase("gzip")) {
				text = StreamUtils.readStream(in, encoding);
			} else {
				GZIPInputStream gzipIs = new GZIPInputStream(in);
				text = StreamUtils.readStream(gzipIs, encoding);
				gzipIs.close();
			}
			in.close();
		} catch (Exception e) {
		}

		return text;
	}

	/**
	 * Nothing happens unless both button and item are non-null; activity must then be non-null,
	 * because its application context feeds every resource lookup below.
	 */
	public static void bindButton(Activity activity, ResultCallback callback,
			Button button, RecommendItem item, boolean fromList) {
		Context context;
		if (button != null && item != null) {
			context = activity.getApplicationContext();
			// setting the button
			if (item.priority == 3) {
				button.setBackgroundResource(getDrawableResId(context,
						"sdw_recommend_btn_download_style"));
				button.setTextColor(RecommendColors.TEXT_COLOR);
				button.setText(getStringResId(context, "rc_download"));
			} else if (item.priority == 4) {
				button.setBackgroundResource(getDrawableResId(context,
						"sdw_recommend_btn_background_gray_normal"));
				button.setTextColor(RecommendColors.HINT_COLOR);
				button.setText(getStringResId(context, "rc_installed"));
			} else if (item.priority == 2) {
				button.setBackgroundResource(getDrawableResId(context,
						"sdw_recommend_btn_update_style"));
				button.setTextColor(RecommendColors.BACKGROUND_COLOR);
				button.setText(getStringResId(context, "rc_update"));
			} else if (item.priority == 1 || item.priority == 0) {
				button.setBackgroundResource(getDrawableResId(context,
						"sdw_recommend_btn_install_style"));
				button.setTextColor(RecommendColors.BACKGROUND_COLOR);
				button.setText(getStringResId(context, "rc_downloaded"));
			}

			// The listener is set in a separate pass: 3 and 2 start a download, 1 and 0 retry
			// through the recorded download task, and every other priority, 4 included, clears any
			// earlier listener.
			if (item.priority == 3 || item.priority == 2) {
				button.setOnClickListener(new WifiDownloadListener(fromList,
						item, callback, activity, context));
			} else if (item.priority == 1 || item.priority == 0) {
				RetryDownloadListener restartListener = new RetryDownloadListener(
						item, activity, callback);
				button.setOnClickListener(restartListener);
			} else {
				button.setOnClickListener(null);
			}
		}

	}

	/**
	 * Always prompts, so a file whose size does not match its record ends in the redownload
	 * dialog.
	 */
	public static void startDownload(Activity activity, ResultCallback callback,
			String filePath) {
		downloadOrReplace(activity, callback, filePath, true);
	}

	/**
	 * The file is installed only when a download task is recorded for this path, its app is known,
	 * and the recorded downloaded size equals the current file size. In any other case control
	 * falls through to the prompt when prompted is true.
	 */
	public static void downloadOrReplace(Activity activity,
			ResultCallback callback, String filePath, boolean prompted) {
		if (filePath == null) {
			return;
		}
		long fileSize = FileUtils.fileSize(filePath);
		DownloadTask element = RecommendConfig.getInstance().notifications
				.findByFilePath(filePath);
		if (element != null) {
			RecommendConfig.getInstance();
			RecommendItem item = RecommendConfig
					.getAppInfo(element.appId);
			if (item != null) {
				if (element.downloadedSize == fileSize) {
					PackageChecker.installApk(
							activity, filePath);
					return;
				} else {
					item.loadPriority(activity);
					RecommendManager.reportAppStatus(item);
				}
			}
		}
		if (prompted) {
			RedownloadListener autoStartListener = new RedownloadListener(
					filePath, activity, callback);
			DialogHelper promptDialog = new DialogHelper(activity);

			promptDialog.showDialog("提示", "文件已经被损坏，是否要重新下载?",
					autoStartListener);
		}
	}

	/**
	 * Writes str into the fixed directory, creating the directory first; FileWriter without an
	 * append flag replaces any earlier content. Returns false when the directory can't be made or
	 * writing throws.
	 */
	public static boolean writeFile(String str, String fileName) {
		File path = new File("/sdcard/vendor/rmd/file/");
		if (!path.exists()) {
			if (!path.mkdirs()) {
				return false;
			}
		}

		BufferedWriter writer = null;
		File file = new File(path, fileName);
		try {
			writer = new BufferedWriter(new FileWriter(file));

			writer.write(str);

			writer.flush();

		} catch (IOException e) {

			e.printStackTrace();

			return false;

		} finally {

			try {

				if (writer != null) {

					writer.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

		return true;
	}

	/**
	 * Keys and values must be Strings, or the casts below throw ClassCastException. A null map
	 * returns false, but only after the directory has been made.
	 */
	public static boolean writeMap(Map map, String fileName) {

		File path = new File("/sdcard/vendor/rmd/file/");
		if (!path.exists()) {
			if (!path.mkdirs()) {
				return false;
			}
		}

		if (map == null) {
			return false;
		}

		BufferedWriter writer = null;
		File file = new File(path, fileName);
		try {
			writer = new BufferedWriter(new FileWriter(file));
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				String appkey = (String) it.next();
				String appVersion = (String) map.get(appkey);
				// One entry per line as key, space, value; a null value is written as the text
				// null, e.g. {a=null} gives the line "a null".
				writer.write(appkey + " " + appVersion + "\n");
			}
			writer.flush();

		} catch (IOException e) {

			e.printStackTrace();

			return false;

		} finally {

			try {

				if (writer != null) {

					writer.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

		return true;
	}

	/**
	 * finish and close flush the gzip trailer into bos before toByteArray reads it. Every failure,
	 * including a NullPointerException for null input, is rethrown wrapped as a plain Exception.
	 */
	public static byte[] gzipCompress(byte[] bytes) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(bos);
			gos.write(bytes);
			gos.finish();
			gos.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("gzip failed", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("gzip failed", e);
		}

		return bos.toByteArray();
	}

	public static int getIdResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	/**
	 * Reading also creates the directory when it is missing. A missing file or any IOException
	 * returns null.
	 */
	public static String readFile(String fileName) {

		File path = new File("/sdcard/vendor/rmd/file/");
		if (!path.exists()) {
			if (!path.mkdirs()) {
				return null;
			}
		}

		BufferedReader reader = null;
		File file = new File(path, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			reader = new BufferedReader(new FileReader(file));
			StringBuffer stringBuffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks and nothing is added back, so the lines "ab" and
				// "cd" come back as "abcd".
				stringBuffer.append(line);
			}
			reader.close();
			return stringBuffer.toString();

		} catch (IOException e) {

			e.printStackTrace();

			return null;

		} finally {

			try {

				if (reader != null) {

					reader.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

	public static int getStringResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	/**
	 * Inverse of writeMap: returns null when the file is missing or unreadable, otherwise a
	 * HashMap of the lines that parse.
	 */
	public static Map readMap(String fileName) {

		File path = new File("/sdcard/vendor/rmd/file/");
		if (!path.exists()) {
			if (!path.mkdirs()) {
				return null;
			}
		}

		BufferedReader reader = null;
		File file = new File(path, fileName);
		if (!file.exists()) {
			return null;
		}
		try {
			Map vMap = new HashMap();
			reader = new BufferedReader(new FileReader(file));
			StringBuffer stringBuffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines that split on single spaces into exactly two parts are kept: "pkg
				// 1.2" becomes pkg=1.2, while "pkg 1 2" or a line with a double space is dropped.
				String[] values = line.split(" ");
				if (values != null && values.length == 2) {
					vMap.put(values[0], values[1]);
				}

			}
			reader.close();
			return vMap;

		} catch (IOException e) {

			e.printStackTrace();

			return null;

		} finally {

			try {

				if (reader != null) {

					reader.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

	public static int getDrawableResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

}
