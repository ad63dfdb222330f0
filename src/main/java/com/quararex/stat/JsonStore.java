/*
 * Stores recorded events in a single JSON file, grouped into arrays by record type. appendRecord
 * reads the whole file with FileUtil.readText, parses it, appends the new record to the array for
 * its type, and writes the full object back, creating the parent directory and file when they are
 * missing. The other helpers convert name/value lists to JSON and build count-indexed objects.
 */
package com.quararex.stat;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json文件操作
 *
 */
public final class JsonStore {
	
	
	/**
	 * 读取文本文件
	 * @param pathname
	 * @return
	 */
	public static String readTextFile(String pathname ){
		String info = null;
		try{
			info = FileUtil.readText(pathname);
		}
		catch ( final IOException e ){
			e.printStackTrace();
		}
		return info;
	}
	
	private static JSONObject listToJson(List nvps) throws JSONException {
		// Returns null for a null or empty list; a repeated name keeps its last value because put
		// overwrites.
		if((null ==nvps)||(nvps.size()==0)){
			return null;
		}
		
		JSONObject jsItem = new JSONObject();
		Iterator it = nvps.iterator();	
		while(it.hasNext()){
			NameValuePair nvp = (NameValuePair)it.next();
			jsItem.put(nvp.getName(), nvp.getValue());
		}
		
		return jsItem;
	}
	
	
	private static JSONObject appendIndexed(JSONObject jsList, JSONObject item) {
		// Keeps a running count under ResponseKeys.COUNT and stores each item under its 1-based
		// position as a string key: null becomes {"count":1,"1":item}, and an object with count 2
		// gets count 3 and key "3".
		if (null == jsList) {
			jsList = new JSONObject();
			int count = 1;
			try {
				jsList.put(ResponseKeys.COUNT, count);
				jsList.put(String.valueOf(count),item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				int count =  ((Integer) jsList.get(ResponseKeys.COUNT)).intValue();
				count ++;
				jsList.put(ResponseKeys.COUNT, count);
				jsList.put(String.valueOf(count),item);
			}
			catch (JSONException e) {		
				e.printStackTrace();
			}
		}	
		return jsList;
	}
	
	public static void appendRecord(String fileFullName, int type, JSONObject jsonRecord)	throws IOException {		
		
		try{
			String content = FileUtil.readText(fileFullName);			
			JSONObject  js = null;
			JSONArray jsArray = null;
			
			if (null!=content) {
				//存在			
				js = new JSONObject(content);
				// Types 0 and 1 select their own arrays; every other value, TYPE_ERROR included,
				// lands in the errors array.
				if( type == StorageConstants.TYPE_ONSTART ){
					if( js.has(ServiceConstants.ONSTARTS_KEY)){
						jsArray = js.getJSONArray(ServiceConstants.ONSTARTS_KEY);
					} else {
						jsArray = new JSONArray();
						js.put(ServiceConstants.ONSTARTS_KEY, jsArray);
					}
				} else if( type == StorageConstants.TYPE_CUSTOM_EVENT ){
					if( js.has(ServiceConstants.CUSTOM_EVENTS_KEY)){
						jsArray = js.getJSONArray(ServiceConstants.CUSTOM_EVENTS_KEY);
					} else {
						jsArray = new JSONArray();
						js.put(ServiceConstants.CUSTOM_EVENTS_KEY, jsArray);
					}
				} else {
					if( js.has(ServiceConstants.ERRORS_KEY)){
						jsArray = js.getJSONArray(ServiceConstants.ERRORS_KEY);
					} else {
						jsArray = new JSONArray();
						js.put(ServiceConstants.ERRORS_KEY, jsArray);
					}
				}
				jsArray.put(jsonRecord);
				
			} else  {
				//文件不存在
				jsArray = new JSONArray();
				jsArray.put(jsonRecord);
				
				js = new JSONObject();
				if( type == StorageConstants.TYPE_ONSTART ){
					js.put(ServiceConstants.ONSTARTS_KEY, jsArray);
				} else if( type == StorageConstants.TYPE_CUSTOM_EVENT ){
					js.put(ServiceConstants.CUSTOM_EVENTS_KEY, jsArray);
				} else {
					js.put(ServiceConstants.ERRORS_KEY, jsArray);
				}
		
			}			
			
			// The whole object is rewritten each time, so the file holds every record appended so
			// far; malformed file content throws JSONException, which is printed, and the file is
			// left unchanged.
			content = js.toString();
			// 写入文件, 必要时创建父目录
			File file = new File(fileFullName);
			String parentPathname = file.getParent();
			File dir = new File(parentPathname);
			if (!dir.exists()){
				dir.mkdirs();
			}
			if (!file.exists()){
				file.createNewFile();
			}
			if (!content.equals("")) {
				FileUtil.writeText(file, content);
			}
		} catch (JSONException e) {
			e.printStackTrace();			
		}		
	}	
	
	
	
}
