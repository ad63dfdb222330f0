package com.android.dict.util;

/**
 * Supported data format
 * 
 * 
 */
public enum DataFormat {
	json, zip, file;	
}
