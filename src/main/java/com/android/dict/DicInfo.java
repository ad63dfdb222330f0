/*
 * Parcelable description of one installed dictionary, with a size label and a case-insensitive
 * search on name or category. The file size is cached in filesize, where -1 means not yet known.
 * It is filled from the file at DicPath on first use or set through setFilesize, and it is carried
 * through the Parcel so a receiver does not read the file again.
 */
package com.android.dict;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dict.util.JniApi;

import java.io.File;

public class DicInfo implements Parcelable{
	public static final int DICTYPES_NormalDIC = 0;
	public static final int DICTYPES_ONLINE_DIC = 10;
	
	public int dictID;
	public int dicType;
	public long DicVersion ;
	public int RecordCount;
	public String DicName ;
	public String DicDescription;
	public String DicPath;	
	public String DicCategory;
	public boolean IsVisible;
	private long filesize = -1;
	
	public DicInfo() {}
	
	public boolean IsOnlineDict() {
		return dicType==DICTYPES_ONLINE_DIC;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new DicInfoCreator();

	/**
	 * Field order must match writeToParcel exactly, including the cached filesize at the end.
	 */
	DicInfo (Parcel in)
	{
		
		dictID = in.readInt();
		dicType = in.readInt();
		DicVersion = in.readLong();
		RecordCount = in.readInt();
		DicName = in.readString();
		DicDescription = in.readString();
		DicPath = in.readString();
		DicCategory = in.readString();
		IsVisible = in.readInt() == 1;
		filesize = in.readLong();
		
	}
	
	public String getFileSizeStr() {
		// File.length() gives 0 for a missing file, which then shows the unknown-size text.
		// Example: 500000 bytes gives "488K", and 3000000 bytes gives "2M" because the division
		// truncates.
		if (filesize==-1) {
			File f = new File(DicPath);
			filesize = f.length();
		}
		if (filesize==0)
			return JniApi.appcontext.getString(R.string.dict_unknown_size);
		else if (filesize<1024*1024) {
			return String.valueOf(filesize/1024)+"K";
		}
		else {
			return String.valueOf(filesize/(1024*1024))+"M";
		}
	}
	
	public boolean searchKeyWord(String key) {
		boolean result = false;
		String k = key.toLowerCase();
		result = DicName.toLowerCase().contains(k) || DicCategory.toLowerCase().contains(k);
		return result;
	}
	
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dictID);
		dest.writeInt(dicType);
		dest.writeLong(DicVersion);
		dest.writeInt(RecordCount);
		dest.writeString(DicName);
		dest.writeString(DicDescription);
		dest.writeString(DicPath);
		dest.writeString(DicCategory);
		dest.writeInt(IsVisible ? 1 : 0);
		dest.writeLong(filesize);
	}
}
