package com.quararex.stat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class TelephonyInfo {

	private String phoneNumber;
	private String deviceId;
	private String simOperatorName;
	private String operatorName;
	private String operator;
	private String simCountry;
	private String networkType;
	private String phoneType;

	// Each field's getter is looked up as "get" + the field name; the first failure ends the walk.
	@SuppressWarnings("unchecked")
	private List toNameValueList(List list) {
		if (list == null) {
			list = new ArrayList();
		}

		try {
			Class cls = getClass();
			Field[] fields = cls.getDeclaredFields();
			int fieldCount = fields.length;

			for (int i = 0; i < fieldCount; i++) {
				Field f = fields[i];

				String getterName = "get" + f.getName();
				Method getter = cls.getMethod(getterName);

				String value = (String) getter.invoke(this);
				BasicNameValuePair pair = new BasicNameValuePair(
						f.getName(), value);
				list.add(pair);
			}
			return list;
		} catch (Exception e) {
		}
		return list;
	}

	private JSONObject toJsonObject(JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		try {
			Class cls = getClass();
			Field[] fields = cls.getDeclaredFields();
			int fieldCount = fields.length;
			for (int i = 0; i < fieldCount; i++) {
				Field f = fields[i];
				String getterName = "get" + f.getName();

				Method getter = cls.getMethod(getterName);
				String r = (String) getter.invoke(this);
				
				json.put(f.getName(), r);
			}
			return json;
		} catch (Exception e) {

		}
		return json;
	}

	public final String getPhoneNumber() {
		return this.phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getDeviceId() {
		return this.deviceId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getSimOperatorName() {
		return this.simOperatorName;
	}

	public final void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}

	public final String getOperatorName() {
		return this.operatorName;
	}

	public final void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public final String getOperator() {
		return this.operator;
	}

	public final void setOperator(String operator) {
		this.operator = operator;
	}

	public final String getSimCountry() {
		return this.simCountry;
	}

	public final void setSimCountry(String simCountry) {
		this.simCountry = simCountry;
	}

	public final String getNetworkType() {
		return this.networkType;
	}

	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public final String getPhoneType() {
		return this.phoneType;
	}

	public final void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	@Override
	public final String toString() {
		String s = "";

		try {
			Class cls = getClass();
			Field[] fields = cls.getDeclaredFields();
			int fieldCount = fields.length;
			for (int i = 0; i < fieldCount; i++) {
				Field f = fields[i];
				String getterName = "get" + f.getName();
				Method getter = cls.getMethod(getterName);
				
				String res = (String) getter.invoke(this);
				s = s + f.getName() + ": " + res;
				s = s + "\n";
			}
			return s;
		} catch (Exception e) {
			
		}
		
		return s;
	}
}
