/*
 * Static holder for the app's storage layout and main dictionary state. initLocalStorage must run
 * first: it stores the context, fills the DictFileNames entries from string resources, creates the
 * library, tmp and media folders on external storage, extracts bundled resources, and records in
 * MAIN_DB_TYPE whether the main database is missing, concise or normal. The dialog methods then
 * use MAIN_DB_TYPE and free space to offer downloading or copying the main database.
 */
package com.android.dict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.android.dict.util.JniApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalStorage {
	
	private static String LIBRARY_PATH;
	private static String RESOURCE_PATH;
	private static String TEMP_PATH;
	private static String MEDIA_PATH;
	
	/**
	 * Set by verifyMainLibExist; it stays MAIN_DB_NOT_EXIST when external storage is unavailable
	 * at init.
	 */
	public static int MAIN_DB_TYPE = LocalStorage.MAIN_DB_NOT_EXIST;
	public static final int MAIN_DB_NOT_EXIST = 0;
	public static final int MAIN_DB_CONSICE = 1;
	public static final int MAIN_DB_NORMAL = 2;
	
	/**
	 * Stored by initLocalStorage; the copy and extract helpers return false if they run before it,
	 * because the resulting exception is caught.
	 */
	private static Context appcontext;

	/**
	 * Shows the download prompt at most once, because the tool_startup_nodic_hints preference is
	 * cleared before the dialog appears. Returns false only when this call shows the prompt; later
	 * calls return true even if the main DB is still not the normal one.
	 */
	public static Boolean checkDownlaodMainDB(Activity fromActivity, Class activityToGoBack) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(fromActivity);
		boolean mainDbExist = true;
		if (MAIN_DB_TYPE != MAIN_DB_NORMAL
				&& mPrefs.getBoolean("tool_startup_nodic_hints", true)) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("tool_startup_nodic_hints", false);
			editor.commit();
			AlertDialog alert = new AlertDialog.Builder(fromActivity).create();
			alert.setTitle(fromActivity.getString(R.string.alert_maindb_hint));
			alert
					.setMessage(fromActivity
							.getString(R.string.alert_maindb_hint_msg));
			alert.setButton(
					fromActivity.getString(R.string.alert_maindb_hint_btn_down),
					new DownloadMainDbClickListener(fromActivity));
			alert.setButton2(fromActivity.getString(R.string.alert_maindb_hint_btn_later),
					new LaterClickListener(fromActivity, activityToGoBack));
			alert.show();
			mainDbExist = false;
		}
		return mainDbExist;
	}

	/**
	 * Copies the bundled concise main DB, then the cg file, from raw resources into the library
	 * folder. An exception stops the copy and returns false, which can leave the first file
	 * written.
	 */
	public static boolean copyConsiceMainDB() {
		boolean fileOK = false;
		try {
			InputStream is = appcontext.getResources().openRawResource(
					R.raw.consice);
			FileOutputStream fos = new FileOutputStream(new File(
					getLibraryPath(), DictFileNames.mainDbFileName));
			byte[] buf = new byte[4096];
			int readbytes = 0;
			// read returns -1 at end of stream; the check before write keeps -1 from being used as
			// a length.
			while (readbytes != -1) {
				readbytes = is.read(buf);

				if (readbytes != -1)
					fos.write(buf, 0, readbytes);
			}
			fos.flush();
			fos.close();

			is = appcontext.getResources().openRawResource(R.raw.cg_bin);
			fos = new FileOutputStream(new File(getLibraryPath(),
					DictFileNames.cgDbFileName));
			buf = new byte[4096];
			readbytes = 0;
			while (readbytes != -1) {
				readbytes = is.read(buf);

				if (readbytes != -1)
					fos.write(buf, 0, readbytes);
			}
			fos.flush();
			fos.close();

			fileOK = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileOK;
	}

	/**
	 * Copies until end of stream; neither stream is closed here, so the caller closes both.
	 */
	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * The show listener receives both the dialog and the activity.
	 */
	static void copyMainDbFromPCAlert(Activity activity) {
		final AlertDialog alert = new AlertDialog.Builder(activity)
				.create();
		alert.setTitle(activity.getString(R.string.alert_maindb_notfound_title));
		alert.setMessage(activity.getString(R.string.alert_maindb_copy1));
		alert.setButton(activity.getString(R.string.btn_ok),
				new CopyAlertOkListener());

		alert.setButton2(activity.getString(R.string.MENU_cancel),
				new CopyAlertCancelListener());

		alert.setOnShowListener(new CopyAlertShowListener(alert,
				activity));
		alert.show();
	}
	
	/**
	 * createNewFile leaves an existing .nomedia in place, and I/O errors are ignored.
	 */
	static public void createNoMedia(File mediaPath) {
		File nomedia = new File(mediaPath, ".nomedia");
		try {			
			nomedia.createNewFile();
		} catch (IOException e) {
			
		}
	}

	/**
	 * Needs at least 50 MB free in the library folder, as storageAvailableSize reports whole
	 * megabytes; with less, only a no-space notice is shown. With enough space the dialog offers
	 * two buttons, download or copy.
	 */
	public static void downloadMainDb(Activity activity) {
		if (storageAvailableSize() < 50) {
			AlertDialog alert = new AlertDialog.Builder(activity)
					.create();
			alert.setTitle(activity.getString(R.string.alert_hint));
			alert.setMessage(activity
					.getString(R.string.alert_maindb_nospace));
			alert.setButton(activity.getString(R.string.btn_ok),
					new NoSpaceOkListener());
			alert.show();
		} else {

			AlertDialog alert = new AlertDialog.Builder(activity)
					.create();
			alert.setTitle(activity.getString(R.string.alert_maindb_notfound_title));

			{
				String hint = activity
						.getString(R.string.alert_maindb_notfound);
				alert.setMessage(hint);
				alert.setButton(activity
						.getString(R.string.btn_maindb_download),
						new DownloadMainDbListener(activity));
				alert.setButton2(activity
										.getString(R.string.btn_maindb_copy),
								new CopyMainDbListener(activity));
			}
			alert.show();
		}
	}

	/**
	 * Writes res.html and frsegment.bin into the app's private files folder, then copies there
	 * each asset at the asset root ending in .eudb. A failing .eudb copy is skipped so the rest go
	 * on; a failure in the first two copies or in listing assets returns false.
	 */
	private static boolean extractDicRes() {
		boolean result = false;
		try {
			InputStream is = appcontext.getResources().openRawResource(
					R.raw.res_html);
			FileOutputStream fos = appcontext.openFileOutput("res.html",
					Context.MODE_PRIVATE);
			byte[] buf = new byte[4096];
			{
				int readbytes = 0;
				while (readbytes != -1) {
					readbytes = is.read(buf);
					if (readbytes != -1)
						fos.write(buf, 0, readbytes);
				}
				fos.flush();
				fos.close();
			}

			is = appcontext.getResources().openRawResource(R.raw.frsegment);
			fos = appcontext.openFileOutput("frsegment.bin",
					Context.MODE_PRIVATE);

			{
				int readbytes = 0;
				while (readbytes != -1) {
					readbytes = is.read(buf);
					if (readbytes != -1)
						fos.write(buf, 0, readbytes);
				}
				fos.flush();
				fos.close();
			}
			
			String[] files = appcontext.getAssets().list("");  
			
			for (String file:files) {
				if (file.endsWith(".eudb")) {
					try {
						InputStream in = appcontext.getAssets().open(file);	
						OutputStream out = appcontext.openFileOutput(file, Context.MODE_PRIVATE);  
						copyFile(in, out);  
						in.close();  
						out.flush();  
						out.close();  			 
					}
					catch (Exception e) {
						
					}
				}	
			}

			
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	static public String getDictPath() {
		return LIBRARY_PATH;
	}
	static public String getLibraryPath() {
		return LIBRARY_PATH;
	}
	static public String getMediaPath() {
		return MEDIA_PATH;
	}

	static public String getResourcePath() {
		return RESOURCE_PATH;
	}

	static public String getTempPath() {
		return TEMP_PATH;
	}

	/**
	 * Walks down from mediaPath and adds .nomedia to each folder that lacks one, handling
	 * subfolders before the folder itself. It stops at any folder that already has one, so that
	 * folder's subfolders are left as they are.
	 */
	static public void hideMediaFolder(File mediaPath) {
		
		// check whether the dir already has a .nomedia file
		boolean is_zdic_dir = false;
		File files[] = mediaPath.listFiles();
		for (File file:files) {
			if (".nomedia".equals(file.getName())) {
				is_zdic_dir = true;
				break;
			}
		}
		if (!is_zdic_dir) {
			for (File file:files) {
				if (file.isDirectory())
					hideMediaFolder(file);
			}
			createNoMedia(mediaPath);
		}
		else {
			return;
		}
		
	}
	
	/**
	 * Order matters: the DictFileNames entries and LIBRARY_PATH must be set before
	 * verifyMainLibExist, which builds file paths from them.
	 */
	static public void initLocalStorage(Context context) {
		appcontext = context;
		DictFileNames.nativeRootDir = LocalStorage.appcontext.getString(R.string.dict_native_root);
		DictFileNames.mainDbPackageName = LocalStorage.appcontext.getString(R.string.dict_native_db_package);
		DictFileNames.mainDbFileName = LocalStorage.appcontext.getString(R.string.dict_native_db);
		DictFileNames.cgDbFileName = LocalStorage.appcontext.getString(R.string.dict_native_db_cg);
		
		// This is the same private files folder that openFileOutput writes to in extractDicRes.
		RESOURCE_PATH = LocalStorage.appcontext.getFilesDir().getAbsolutePath();
		
		File dirLibrary = new File(Environment.getExternalStorageDirectory(), DictFileNames.nativeRootDir);
		makePathDir(dirLibrary);
		LIBRARY_PATH = dirLibrary.getAbsolutePath();
		
		File dirTmp = new File(dirLibrary, "tmp");
		makePathDir(dirTmp);
		
		TEMP_PATH = dirTmp.getAbsolutePath();
		
		File mediaPath = new File(LIBRARY_PATH, "media");
		makePathDir(mediaPath);
		
		MEDIA_PATH = mediaPath.getAbsolutePath();
		
		extractDicRes();

		verifyMainLibExist();
	}

	/**
	 * Returns false only if mkdirs throws; an existing path counts as success.
	 */
	private static Boolean makePathDir(File dir) {
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			}
			catch (Exception e) {
				return false;
			}
		}
	    return true;
	}
	
	/**
	 * look for the main db library package in the library directory, then in the external storage root
	 * @return the library package, or null if not found
	 */
	static File scanMainDbPackage() {
		
		//scan the library directory first
		File mainDbPackage = serachAllDirsForMainDbPackage(new File (getLibraryPath()),true);
		
		// Falls back to the external storage root only when the library folder has no match.
		if (mainDbPackage==null) {
			//then the external storage root
			mainDbPackage = serachAllDirsForMainDbPackage(Environment
					.getExternalStorageDirectory(),true);
			if (null==mainDbPackage) {
				mainDbPackage = null;
			}
			
		}
		
		return mainDbPackage;
	}
	
	/**
	 * Compares entry names against mainDbPackageName, ignoring case. With search_all true, as in
	 * scanMainDbPackage, only the direct children of root are compared, folders included. With
	 * false, subfolders are searched depth-first and the first match wins. A root that is a file
	 * is matched by its own name.
	 */
	private static File serachAllDirsForMainDbPackage(File root,boolean search_all) {
		File result = null;
		if (root == null)
			result = null;
		else if (root.isDirectory()) {
			File files[] = root.listFiles();
			// listFiles gives null for an unreadable directory, which has no match.
			for (int i=0; files != null && i<files.length; i++){
				if (files[i].isDirectory() && !search_all) {
					result = serachAllDirsForMainDbPackage(files[i],search_all);
					if (result!=null) {
						break;
					}
				}
				else {
					if (files[i].getName().equalsIgnoreCase(DictFileNames.mainDbPackageName)) {
						result = files[i];
						break;
					}
				}
			}
			
		}
		else {
			if (root.getName().equalsIgnoreCase(DictFileNames.mainDbPackageName)) {
				result = root;
				
			}
			else {
				result = null;
			}
		}
		return result;
	}

	static public boolean showDownloadMainDbBtn() {
		return MAIN_DB_TYPE == MAIN_DB_CONSICE;
	}
	
	public static Boolean storageAvailable() {
		String stage = Environment.getExternalStorageState();
		return Environment.getExternalStorageDirectory()!=null && stage.contains("mounted");
	}
	
	public static long storageAvailableSize() {
		long size = 0;
		if (storageAvailable()) {
			StatFs sf = new StatFs(getLibraryPath());
			// The cast to long comes before the multiply so the product cannot overflow int, and
			// the result is truncated to whole megabytes. Example: 4096-byte blocks times 30000
			// free blocks is 122880000 bytes, which gives 117.
			size = (long) sf.getBlockSize() * sf.getAvailableBlocks() / (1024*1024);
		}

		return size;
	}
	
	/**
	 * Leaves MAIN_DB_TYPE unchanged when external storage is unavailable.
	 */
	private static void verifyMainLibExist() {
		
		if (LocalStorage.storageAvailable()) {	
			File dict = new File(getDictPath(), DictFileNames.mainDbFileName);
			File cgBin = new File(getDictPath(), DictFileNames.cgDbFileName);
			
			// Only this package name can fall back to the bundled concise database; every other
			// package reports MAIN_DB_NOT_EXIST instead.
			if (JniApi.appcontext.getPackageName().equals("com.quararex.ciku")) { // 检查下mainDB的文件大小
				if (!dict.exists() || dict.length() < 1024 || !cgBin.exists() || cgBin.length() < 1024) {  //如果文件不存在或过小，则copy初始库
					LocalStorage.copyConsiceMainDB();
					MAIN_DB_TYPE = LocalStorage.MAIN_DB_CONSICE;
					return;
				}
			
				// 不大于5M 则是简明版
				if (dict.length() <= 5 * 1024 * 1024) {			
					LocalStorage.MAIN_DB_TYPE = LocalStorage.MAIN_DB_CONSICE;
					return;		    
				}
			}
			
			else { //通用版检查，1\ dict/cgbin 要存在，2\ dict不小于5M，3\cgbin不小于100K
				// For the other packages, any combine.bin in the library folder is deleted on
				// every check.
				File combineBin = new File(getDictPath(),"combine.bin");
				if (combineBin.exists()) {
					combineBin.delete();
				}
				if (!dict.exists() || dict.length() < 5 * 1024 * 1024 || !cgBin.exists() || cgBin.length()<100*1024) {
					LocalStorage.MAIN_DB_TYPE = LocalStorage.MAIN_DB_NOT_EXIST;
					return;
				}
			}
			
			// Both branches reach this line once their size checks pass; for example, a 6 MB main
			// file with a 200 KB cg file counts as normal in either one.
			LocalStorage.MAIN_DB_TYPE = LocalStorage.MAIN_DB_NORMAL;		   	
		}
	}
}
