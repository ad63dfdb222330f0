/*
 * Parcelable annotation on one dictionary entry: the DBIndex it refers to, category tags, a
 * rating, a note and highlight text, with a constant key name for Intent extras.
 */
package com.android.dict;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomizeListItem implements Parcelable {
	
	public static final String IntentExtraName = "CustomizeListItem";

	public DBIndex idx;
	
	public ArrayList categoryTag;
	public int rating;
	public String note;
	public String highLight;
	
	public CustomizeListItem()
	{
		idx = new DBIndex();
		categoryTag = new ArrayList();
	}


	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(idx, flags);
		dest.writeInt(rating);
		dest.writeList(categoryTag);
		dest.writeString(note);
		dest.writeString(highLight);

	}

	public static final Parcelable.Creator CREATOR = new CustomizeListItemCreator();
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later field.
	 */
	CustomizeListItem (Parcel in)
	{
		idx = in.readParcelable(DBIndex.class.getClassLoader());
		rating = in.readInt();
		categoryTag = new ArrayList();
		in.readList(categoryTag, null);
		note = in.readString();
		highLight = in.readString();

	}
}
