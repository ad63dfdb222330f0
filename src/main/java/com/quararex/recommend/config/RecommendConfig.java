/*
 * Holds process-wide SDK state in one lazily created instance: the ids set through the API, the
 * app list, download tasks and the database helper. attachContext creates the database helper once
 * and fills the download list from it when that list is empty. loadAppList does the same for apps,
 * so both rely on attachContext having run first. saveApps closes the database, but the helper
 * field stays set, so later attach calls do not reopen it and both loaders then skip the database.
 */
package com.quararex.recommend.config;

import android.content.Context;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.file.StringUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.model.info.AppStore;

import java.util.Collections;

public final class RecommendConfig {
	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static RecommendConfig instance = null;
	public Context context = null;
	
	public long lastRunTime;
	public RecommendItemList appList;
	public TaskList notifications;
	
	public AppDbHelper database;
	
	public AppStore appStore = null;
	public String appId = "";
	public String userId = "";
	public String channelId = "";
	public String deviceId = "";
	public boolean htmlMode = false;
	public String appVersion = "";
	
	
	/**
	 * Both lists start empty, and the database stays null until attachContext.
	 */
	private RecommendConfig(){
		appList = new RecommendItemList();
		notifications = new TaskList();
		database = null;
	}
	
	public static RecommendConfig getInstance(){
		if(instance == null){
			instance = new RecommendConfig();
		}
		
		return instance;
	}
	
	public static RecommendItem getAppInfo(String appId){
		return getInstance().appList.findByAppId(appId);
	}
	
	public static DownloadTask getNotificationInfo(String appId){
		return getInstance().notifications.findByAppId(appId);
	}
	
	/**
	 * A null context leaves both the store and the database untouched.
	 */
	public final void init(Context context) {
		if (context != null) {
			appStore = AppStore.load(context);
			attachContext(context);
		}
	}
	
	public final void updateAppInfo(final RecommendItem item){
		appList.update(item);
	}

	public final void setAppList(RecommendItemList aList){
		appList = aList;
	}
	
	public final Context getContext() {
		return context;
	}
	
	public final void attachContext(final Context appContext){
		if (database == null) {
			database = new AppDbHelper(appContext);
		}

		context = appContext;
		// Downloads are read only when the list is empty and the database is open, so a list that
		// already has entries is never overwritten.
		if (notifications == null || notifications.size() == 0) {
			if (database != null && database.isOpen()) {
				notifications = database.getAllDownloads();
			}
		}
		
		// First run: store the upload timestamp and write the current time to the stat file
		if(RecommendPrefs.getTimestamp(context, "l_time_uploadactionlog") == 0){
		    RecommendPrefs.saveTimestamp(context, "l_time_uploadactionlog");
		    
		    RecommendHelper.writeFile(String.valueOf(System.currentTimeMillis()),"tj.rc");
		}
	}
	
	public final AppDbHelper getDatabase() {
		return database;
	}
	
	public final void saveApps(){
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
	
	public final String getAppId() {
		// Returns an empty string when appId is null or empty.
		return !StringUtils.isNullOrEmpty(appId)? appId : "";
	}
	
	public final RecommendItemList getSortedAppList(){
		if(appList == null){
			return null;
		} else {
			// Sorts the result of toArrayList and returns appList itself; a null list gives null.
			Collections.sort(appList.toArrayList());
			return appList;
		}
	}
	
	public final void loadAppList(){
		// Reads from the database only when the list is null or empty and the database is open;
		// otherwise the current list is kept.
		if ((appList == null || appList.size() == 0)) {
			if (database != null && database.isOpen()) {
				appList = database.getAppInfoList();
			}
		}
	}
}
