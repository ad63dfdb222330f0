/*
 * Identifies one lookup result (word, library, record and kind) and travels between components as
 * a Parcelable. RecordType decides the kind: values of 0 and above mark conjugation entries, and
 * the negative constants mark the other kinds. getTitle and uniqueKey both branch on that test.
 */
package com.android.dict;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dict.util.JniApi;

public class DBIndex implements Parcelable{
	
	public static final String IntentExtraName = "DbIndex";
	public boolean lazyLoad;
	
	public static final int Record_TYPE_CONJUGAISON_ID = 0;
	public static final int Record_TYPE_CUSTOMDIC_ID = -999;
	public static final int Record_TYPE_DIC_ID = -9999;
	public static final int Record_TYPE_PHRASE_ID = -9998;
	public static final int Record_TYPE_Translation = -9992;
	public static final int Record_TYPE_ONLINEDIC_ID = -99999;
	public static final int Record_TYPE_ONLINEWIKI_ID = -9990;
	
	public static final int DBIDX_TAG_CgSuggestion = -9;
	
	public int LibID;
	public boolean skipHistory = false;
	public String word;
	public int RecordId; 
	
	// see the constants above
	public int RecordType; 
	public int Tag;
	
	public String description;
	
	public DBIndex() {}
	
	public String getTitle()
	{
		// Checks run in priority order, so a conjugation entry gets the conjugation title even
		// when its Tag is DBIDX_TAG_CgSuggestion.
		if (isCg() )
			return String.format(JniApi.appcontext.getString(R.string.dict_showcg), word);
		else if(Tag == DBIDX_TAG_CgSuggestion)
			return JniApi.appcontext.getString(R.string.dict_cgorg) + word;
		else if(RecordType == Record_TYPE_Translation)
			return "翻译：" + word;
		else
			return word;
	}
	
	public boolean isCg()
	{
		return RecordType >= 0;
	}
	
	public String uniqueKey()
	{
		// Example: word "aller" with RecordType 3 gives "aller@cg3"; every non-conjugation entry
		// keys on the word alone, so two of them with the same word share one key.
		if (isCg())
			return word + "@cg" + Integer.toString(RecordType);
		else
			return word;
	}

	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(word);
		dest.writeString(description);
		dest.writeInt(RecordId);
		dest.writeInt(LibID);
		dest.writeInt(RecordType);
		dest.writeInt(Tag);
		dest.writeInt(lazyLoad ? 1 : 0);
		dest.writeInt(skipHistory ? 1 : 0);
	}

	public static final Parcelable.Creator CREATOR = new DBIndexCreator();
	
	/**
	 * Mirrors writeToParcel field for field; the two booleans travel as 1/0 ints.
	 */
	DBIndex (Parcel in)
	{
		word = in.readString();
		description = in.readString();
		RecordId = in.readInt();
		LibID = in.readInt();
		RecordType = in.readInt();
		Tag = in.readInt();	
		lazyLoad = in.readInt() == 1;
		skipHistory = in.readInt() == 1;

	}
}
