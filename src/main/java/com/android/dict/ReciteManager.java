/*
 * Wraps a native recitation database handle and a cursor over its cards: findCardExplain advances
 * the cursor, answerCard scores the current card, and release frees both handles.
 */
package com.android.dict;

import android.preference.PreferenceManager;

import com.android.dict.util.JniApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReciteManager
{	
	public static final int ANSWER_FORGOT = 0;
	public static final int ANSWER_VAGUE = 1;
	public static final int ANSWER_KNOWN = 2;
	private long dbPtr = 0L;
	private long cardPtr = 0L;
	
	public ReciteManager(ReciteDBInfo reciteDBInfo)
	{
		dbPtr = JniApi.getReciteDBPtr(reciteDBInfo, JniApi.ptr_Customize());
	}
	
	private boolean hasDbPtr()
	{
		return dbPtr != 0L;
	}
	
	public final String findCardExplain(DBIndex dbIndex)
	{
		String s = "";
		boolean flag = PreferenceManager.getDefaultSharedPreferences(JniApi.appcontext).getBoolean("tool_general_cht", false);
		// Loops only while no explanation has been found and dbIndex.RecordId is not positive; a
		// positive id at entry returns at once without advancing the cursor.
		while("".equals(s) && dbIndex.RecordId <= 0)
		{
			cardPtr = JniApi.getNextCard(dbPtr, cardPtr);
			// A zero card pointer marks the end of the cards; the loop stops and cardPtr is left
			// at zero.
			if(cardPtr == 0L)
				break;
			s = JniApi.getReciteCardExplain(JniApi.ptr_DicLib(), cardPtr, dbIndex, flag);
		}
		return s;
	}
	
	public final void release()
	{
		JniApi.freeReciteResource(dbPtr, cardPtr);
		dbPtr = cardPtr = 0L;
	}
	
	public final void answerCard(int reciteScore)
	{
		// Scores the card that findCardExplain last reached, so call that method first.
		JniApi.answerCard(dbPtr, cardPtr, reciteScore);
	}

	public final JSONObject getStatistics()
	{
		String dbStatisticsMeta = JniApi.calcStatisticMeta(dbPtr);
		JSONObject dbStatistics = null;
		try
		{
			// A JSON parse failure is only printed, so callers get null.
			dbStatistics = new JSONObject(dbStatisticsMeta);
		} catch(JSONException e)
		{
			e.printStackTrace();
		}
		return dbStatistics;
	}
	
	public final void resetRecite()
	{
		JniApi.resetReciteDB(dbPtr);
	}
}
