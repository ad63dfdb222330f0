/*
 * Carries a flat set of string attributes describing an app install and its device, filled through
 * the public setters. The conversion methods and toString all walk the declared fields by
 * reflection, build a getter name as "get" followed by the field name, invoke it and pair the
 * field name with the returned value. Each swallows any exception and returns whatever it had
 * collected up to that point, so a failure part way yields a partial list, JSON object or string.
 */
package com.quararex.stat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 手机设备信息 <br/>
 * 将传过来的参数保存在类中，为方便遍历，将对象转成名值对的List.
 */
public final class DeviceInfo {
	 // 应用键
    private String applicationKey;
    // 设备id
    private String deviceId;
    // android id
    private String androidId;
    // 手机mac地址
	private String mac;
	// 时间戳
    private String time;
    // hash值
    private String hashcode;
    // 包名
    private String app;
    // 版本名
    private String versionName;
    // 版本code
    private String versionCode;
    // 系统名
    private String os;
    // 系统版本
    private String osVersion;
    // 模型型号
    private String model;
    // 生产商
    private String manufacturer;
    // 网络运营商
    private String operatorName;

    /**
     * Every field starts null until its setter is called.
     */
    public DeviceInfo() {

    }

    // ****************************
    // get(转List)
    // ****************************

	private List toNameValuePairs(List nvps) {	
		// A null list is replaced by a fresh one; otherwise pairs are appended to the caller's
		// list after its existing entries.
		if(null ==nvps)	{
			nvps = new ArrayList();
		}	
		
		try {
			Class<DeviceInfo> cls = (Class<DeviceInfo>) getClass();
			// getDeclaredFields returns the fields in no order the language guarantees, so the
			// order of the produced entries is not fixed.
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				String key = field.getName();
				// The getter is looked up by the exact name built here, case included, and
				// Class.getMethod only returns public methods, so a field whose matching getter is
				// missing or not public raises an exception that ends the loop.
				Method method = cls.getMethod("get" +field.getName());
				// The cast expects every getter to return a String; any other return type throws
				// ClassCastException and stops the walk.
				String value = (String)method.invoke(this);
				
				nvps.add(new BasicNameValuePair(key,value));
			}
		} catch (Exception e) {
		}	
		return nvps;
	}
	
	

	/**
	 * Same reflective walk as toNameValuePairs but fills a JSONObject, creating one when null is
	 * passed; JSONObject.put with a null value removes the key instead of storing it.
	 */
	private JSONObject toJson(JSONObject jsStr) {	
		if(null ==jsStr){
			jsStr = new JSONObject();
		}	
		try {
			Class<DeviceInfo> cls = (Class<DeviceInfo>) getClass();
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				String key = field.getName();
				Method method = cls.getMethod("get" +field.getName());
				String value = (String)method.invoke(this);				
				jsStr.put(key, value);
			}
		} catch (Exception e) {
		}	
		
		return jsStr;
	}
    // ****************************
    // get
    // ****************************
    
    private String getApplicationKey() {
		return applicationKey;
	}

	private String getDeviceId() {
		return deviceId;
	}

	private String getTime() {
		return time;
	}

	private String getHashcode() {
		return hashcode;
	}

	private String getApp() {
		return app;
	}

	private String getVersionName() {
		return versionName;
	}

	private String getVersionCode() {
		return versionCode;
	}

	private String getOs() {
		return os;
	}

	public final String getModel() {
		return model;
	}

	public final String getManufacturer() {
		return manufacturer;
	}

	private String getOperatorName() {
		return operatorName;
	}
	 
	public final String getAndroidId() {
	        return androidId;
	 }
	
	// ****************************
    // set
    // ****************************

    public final void setApplicationKey(String key) {
        applicationKey = key;
    }
    
    public final String getMac() {
		return mac;
	}
	
    public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getOsVersion() {
		return osVersion;
	}
	
	public final void setAndroidId(String id) {
		this.androidId = id;
	
	}
								 
	
	public final void setMac(String mac) {
		this.mac = mac;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}

	public final void setApp(String app) {
		this.app = app;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public final void setOs(String os) {
		this.os = os;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public final void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	
	// ****************************
    // toString
    // ****************************

	@Override
	public final String toString() {
		// Builds one "name: value" line per field, each ending in a newline; a null value prints
		// as "null".
		String str = "";
		try {
			Class<DeviceInfo> cls = (Class<DeviceInfo>) getClass();
			Field[] fields = cls.getDeclaredFields();
			for (Field field : fields) {
				Method method = cls.getMethod("get" +field.getName());
				String value = (String)method.invoke(this);
				
				str += field.getName()+": "+value;	
				str += "\n";
			}
		} catch (Exception e) {
		}	
		
		return str;
	}


}
