/*
 * File helpers for sizes, existence checks, deletion and opening an output stream for a named
 * file. openOutput first tries to create the file under a given folder and, if that fails, falls
 * back to the app's private files area through the Context, reporting the chosen absolute path by
 * appending it to a caller-supplied StringBuffer. Errors are swallowed: methods return 0 or null,
 * or do nothing, instead of throwing.
 */
package com.quararex.recommend.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public final class FileUtils {
	/**
	 * Takes available() on a fresh stream as the size; a null or missing path, or an IOException,
	 * gives 0.
	 */
	public static long fileSize(String path){
		long length = 0;
		if(fileExists(path)){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
				length = fis.available();
			} catch (IOException e) {
			}//catch
		}
		
		return length;
	}
	/**
	 * MODE_APPEND creates the file when it is absent without truncating an existing one; the
	 * stream is closed at once and only the resolved path is returned.
	 */
	private static File openFileOrNull(Context context, String filename) {
		try {
			FileOutputStream outputStream = context.openFileOutput(filename,
					Context.MODE_APPEND);
			if (outputStream != null) {
				outputStream.close();
				return context.getFileStreamPath(filename);
			}
		} catch (IOException e) {
		} // catch

		return null;
	}

	/**
	 * mkdir creates just one directory level. Returns an existing file as it is, a newly created
	 * one, or null when creation fails.
	 */
	private static File createFile(String folder, String value){
		String hash = value;
		File hashFile = new File(folder + "/" + hash);
		if (!hashFile.exists()){
			try {
				hashFile.getParentFile().mkdir();
				if (hashFile.createNewFile())
					return hashFile;
			} catch (IOException e) {
			}// catch
			return null;
		}//if		
		
		return hashFile;
	}
	
	/**
	 * path must be non-null and is appended to rather than cleared, so pass an empty buffer to
	 * receive only the chosen path.
	 */
	public static FileOutputStream openOutput(Context context, String folder,
			String url, boolean append, StringBuffer path) {
		FileOutputStream outputStream;
		
		File file = createFile(folder,url);
		if (file != null) {
			try {
				if (append)
					outputStream = new FileOutputStream(file,
							true);
				else
					outputStream = new FileOutputStream(file );
				path.append(file.getAbsolutePath());
				return outputStream;
			} catch (FileNotFoundException e) {
			} 
		}

		// fall back to the app's private files directory
		String filename = url;

		// Checks that the private file can be created before the real stream is opened with the
		// requested mode.
		file = openFileOrNull(context, filename);
		if (file == null)
			return null;

		try {
			if (append) {
				outputStream = context.openFileOutput(filename,
						Context.MODE_PRIVATE | Context.MODE_APPEND);
			} else
				outputStream = context.openFileOutput(filename,
						Context.MODE_PRIVATE);
			path.append(file.getAbsolutePath());
			return outputStream;
		} catch (FileNotFoundException e) {
		} // catch

		return null;
	}

	/**
	 * Below 1024 KB the size is shown in whole kilobytes, above that in megabytes with one
	 * decimal. Example: 1536 bytes is 1.5 KB, which "####" rounds half-even to "2KB"; 3,145,728
	 * bytes is 3072 KB, so 3.0 MB, shown as "3.0MB".
	 */
	public static String formatSize(long size) {
		DecimalFormat format = null;

		double temp = (double) size / 1024;
		if (temp < 1024) {
			format = new DecimalFormat("####");
			return format.format(temp) + "KB";
		} else {
			format = new DecimalFormat("####.0");
			return format.format(temp / 1024) + "MB";
		}
	}

	public static boolean fileExists(String filePath){
		if(filePath == null)
			return false;
			
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * deleteOnExit is tried only when delete() throws; a false return from delete() is ignored.
	 */
	public static void deleteFile(String filepath) {
		File f = new File(filepath);
		try {
			f.delete();
		} catch (Exception e) {
			try {
				f.deleteOnExit();
			} catch (Exception e1) {
			}
		}
	}
}
