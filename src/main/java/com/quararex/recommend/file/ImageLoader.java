/*
 * Loads an image for an ImageView from three levels: a static map of soft references, a file cache
 * under a given folder, and finally a download run by ImageLoadTask. Keys and file names are the
 * value Md5Utils.md5 returns for the url plus ".png". A memory or file hit is set on the view at
 * once; a miss starts the task with a callback built around the view and returns. While a name is
 * in the pending list, further calls for it return without starting another task.
 */
package com.quararex.recommend.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ImageLoader {
	/**
	 * Values are SoftReferences, so the collector may clear bitmaps under memory pressure; a
	 * cleared entry counts as a miss and is reloaded from the file cache.
	 */
	static ConcurrentMap memoryCache = new ConcurrentHashMap();
	/**
	 * Shared across calls; entries are the generated file names, not the urls.
	 */
	static List pendingUrls = new ArrayList();

	/**
	 * Always returns null; the bitmap reaches the caller by being set on imageView, here on a hit
	 * or later through the callback.
	 */
	public static Bitmap loadImage(Context context, ImageView imageView,
			String picurl, String hashPath) {
		Bitmap image = null;
		
		ImageViewHandler handler = new ImageViewHandler(imageView);
		ImageViewCallback callback = new ImageViewCallback(imageView, handler);

		// file name derived from the url
		String filename = Md5Utils.md5(picurl) + ".png";
		
		// if cache contain url
		SoftReference ref = (SoftReference) memoryCache.get(filename);
		if (ref != null && (image = (Bitmap) ref.get()) != null) {
		}
		else
		{
			File dir = new File(hashPath);
			if(!dir.exists())
				dir.mkdirs();
			File file = new File(dir, filename);
			// If an existing file fails to decode, the call falls through to the pending check and
			// the network branch.
			if (file.exists() && (image = decodeFile(hashPath, filename)) != null) {// filecache content
				memoryCache.put(filename, new SoftReference(image));
			} else if (pendingUrls.contains(filename))
				return null;
			else {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// null when no network is connected; then nothing is fetched and the view is left
				// unchanged.
				NetworkInfo info = cm.getActiveNetworkInfo ();
				if(info == null)
					return null;
				
				// Marked before the task starts so that a second call for the same url returns
				// early at the contains check.
				pendingUrls.add(filename);
				ImageLoadTask task = new ImageLoadTask(context, picurl,
						hashPath, filename, callback);
				task.execute();
			}
		}//else: not found
		
		if (image != null){
			imageView.setImageBitmap(image);
			return null;
		}
		else
			return null;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory and dropping
	 * alpha.
	 */
	private static Bitmap decodeStream(InputStream stream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(stream, null, options);
	}

	/**
	 * Returns null if the file is missing or cannot be decoded; the stream is closed in either
	 * case.
	 */
	private static Bitmap decodeFile(String hashPath, String filename) {
		Bitmap decodeStream = null;
		
		InputStream stream = null;
		try {
			stream = new FileInputStream(new File(hashPath, filename));
			decodeStream = decodeStream(stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		finally{
			if(stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return decodeStream;
	}

	/**
	 * Decodes straight from the url without touching the file cache; a bad url or IO error gives
	 * null.
	 */
	static Bitmap downloadBitmap(String url) {
		Bitmap decodeStream = null;
		
		InputStream openStream = null;
		try {
			openStream = new URL(url).openStream();
			decodeStream = decodeStream(openStream);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(openStream != null)
				try {
					openStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return decodeStream;
	}

	static Bitmap downloadToFile(String url, String hashPath,
			String filenameValue) {
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;

		String filename = filenameValue;

		try {
			URL uri = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			// 30-second connect and read timeouts; a timeout throws an IOException and the method
			// returns null.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);

			bin = new BufferedInputStream(conn.getInputStream());
			File f = new File(hashPath, filename);
			bout = new BufferedOutputStream(new FileOutputStream(f));
			byte[] buf = new byte[1024];
			int bytesRead;
			while ((bytesRead = bin.read(buf)) > 0) {
				bout.write(buf, 0, bytesRead);
			}// while

			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bin != null)
					bin.close();
				if (bout != null)
					bout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// decode only after the file has been flushed and closed
		return decodeFile(hashPath, filename);
	}

}
