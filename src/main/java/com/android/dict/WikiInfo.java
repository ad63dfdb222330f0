/*
 * Plain record pairing a library id with a language id and value; it starts hidden.
 */
package com.android.dict;

public class WikiInfo {
	public int libid;
	public String langid;
	public String langvalue;
	public Boolean IsVisible;
	
	public WikiInfo(int libid, String langid, String langvalue) {
		this.libid = libid;
		this.langid = langid;
		this.langvalue = langvalue;
		this.IsVisible = false;
	}

}
