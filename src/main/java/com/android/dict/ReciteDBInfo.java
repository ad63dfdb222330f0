/*
 * Settings for one review word list, read from and written to JSON, with a default .revdb file
 * path in the library folder built from id and list type. The list type chooses the file prefix in
 * defaultDBPath, and fileExist checks the disk only for the extra-dictionary type.
 */
package com.android.dict;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ReciteDBInfo {
	
	public static final int REVIEW_LIST_TYPE_CUSTOMIZE = 0; // 自定义词库
	public static final int REVIEW_LIST_TYPE_STUDYCATEGORY = 1; // 学习分类
	public static final int REVIEW_LIST_TYPE_REVDB = 2; // 复习词库设置文件
	public static final int REVIEW_LIST_TYPE_EXTRADICT = 3; // 额外添加的词典
	
	/**
	 * -1 marks an id not yet assigned; defaultDBPath then returns an empty string.
	 */
	public static final int RECITEDB_UNKNOWN_DB_ID = -1;
	public static final int RECITE_ANSWER_EASE_FAILED = 0;
	public static final int RECITE_ANSWER_EASE_HARD = 2;
	public static final int RECITE_ANSWER_EASE_NORMAL = 4;
	public static final int RECITE_ANSWER_EASE_EASY = 5;
	
	public static final String DICT_ReciteLib = ".revdb";
	public long cfg_db_id;
	public String cfg_dbName;
	public String cfg_dbCategory;
	public String cfg_dbDescription;
	public int cfg_createTime;
	public int cfg_dbListType;
	public int cfg_db_version;
	public String dbPath;
	public String metaInfo;
	
	public boolean jIsOnline;
	
	/**
	 * Only this constructor starts the id at RECITEDB_UNKNOWN_DB_ID; the JSON constructor leaves
	 * it 0 when the key is missing.
	 */
	public ReciteDBInfo() {
		
		cfg_db_id = RECITEDB_UNKNOWN_DB_ID;
	}
	public ReciteDBInfo(long dbId, String name,int listType) {
		this.cfg_db_id = dbId;
		this.cfg_dbName = name;
		this.cfg_dbListType = listType;
	}
	
	/**
	 * Example: id 12 gives cus_12.revdb for the customize type, cus_study_12.revdb for study
	 * categories, dic_12.revdb for extra dictionaries and 12.revdb for any other type, all in the
	 * library folder.
	 */
	String defaultDBPath() {
		String dbPath = "";
		if (cfg_db_id != RECITEDB_UNKNOWN_DB_ID) {
			String fileTitle;
			if (cfg_dbListType == REVIEW_LIST_TYPE_CUSTOMIZE) {
				fileTitle = "cus_" + String.valueOf(cfg_db_id);
			}
			else if (cfg_dbListType == REVIEW_LIST_TYPE_STUDYCATEGORY) {
				fileTitle = "cus_study_" + String.valueOf(cfg_db_id);
			}
			else if (cfg_dbListType == REVIEW_LIST_TYPE_EXTRADICT) {
				fileTitle = "dic_" + String.valueOf(cfg_db_id);
			}
			else {
				fileTitle = String.valueOf(cfg_db_id);
			}
			dbPath = new File(LocalStorage.getLibraryPath(),
					fileTitle + DICT_ReciteLib).toString();
		}
		return dbPath;
	}
	
	public ReciteDBInfo(String json) {
		try {
			// Only keys that are present overwrite fields. On a parse or type error the exception
			// is printed, and fields already read keep their values.
			JSONObject jobj = new JSONObject(json);
			
			if (jobj.has("cfg_db_id"))this.cfg_db_id = jobj.getLong("cfg_db_id");
			if (jobj.has("cfg_db_version"))this.cfg_db_version = jobj.getInt("cfg_db_version");
			if (jobj.has("cfg_dbName"))this.cfg_dbName = jobj.getString("cfg_dbName");
			if (jobj.has("cfg_dbDescription"))this.cfg_dbDescription = jobj.getString("cfg_dbDescription");
			if (jobj.has("cfg_dbCategory"))this.cfg_dbCategory = jobj.getString("cfg_dbCategory");
			if (jobj.has("cfg_createTime"))this.cfg_createTime = jobj.getInt("cfg_createTime");
			if (jobj.has("cfg_dbListType"))this.cfg_dbListType = jobj.getInt("cfg_dbListType");;
			if (jobj.has("dbPath"))this.dbPath = jobj.getString("dbPath");
			if (jobj.has("metaInfo"))this.metaInfo = jobj.getString("metaInfo");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty string if building the object fails.
	 */
	public String toJson() {
		JSONObject jobj = new JSONObject();
		String json = "";
		try {
			
		
			jobj.put("cfg_db_id", this.cfg_db_id);
			jobj.put("cfg_db_version",this.cfg_db_version);
			jobj.put("cfg_dbName", this.cfg_dbName);
			jobj.put("cfg_dbCategory", this.cfg_dbCategory);			
			jobj.put("cfg_dbDescription",this.cfg_dbDescription);
			jobj.put("cfg_createTime", this.cfg_createTime);
			jobj.put("cfg_dbListType", this.cfg_dbListType);			
			jobj.put("dbPath", this.dbPath);	
			jobj.put("metaInfo", this.metaInfo);				
			
			json = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;	
	}
	
	public boolean fileExist() {
		// Only the extra-dictionary type has its file checked; every other type reports true.
		if (cfg_dbListType == REVIEW_LIST_TYPE_EXTRADICT) {
			File dbFile = new File(defaultDBPath());
			return dbFile.exists();
		}
		return true;
	}
	
	boolean isCustomizeRevDb() {
		return cfg_dbListType == REVIEW_LIST_TYPE_CUSTOMIZE || cfg_dbListType == REVIEW_LIST_TYPE_STUDYCATEGORY ;
	}
}
