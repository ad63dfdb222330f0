/*
 * Keeps a local cache of observed cell towers and Wi-Fi access points tied to the device's own
 * position fixes, using two tables behind LocationDatabase. saveLocation turns a LocationInfo into
 * pipe-delimited lines, one per cell and one per access point, and hands each to saveEntry.
 * saveEntry keeps one row per key in table_1 holding the best quality seen so far, and stores the
 * line itself in table_2 whenever that row is inserted or replaced. getAllEntries reads table_2
 * oldest first, and deleteEntries or deleteBefore remove rows from it afterwards. Every table
 * access runs under one shared lock.
 */
package com.quararex.location.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quararex.location.c.CellInfo;
import com.quararex.location.c.LocationInfo;
import com.quararex.location.c.WifiRecord;
import com.quararex.location.util.CommonUtils;

import java.util.ArrayList;

public class LocationCache
{
	
	/**
	 * Single shared instance; the Context passed on the first getInstance call opens the database,
	 * and contexts passed on later calls are ignored.
	 */
	private static LocationCache instance = null;
	
	private LocationDatabase dbHelper = null;
	
	/**
	 * Cached count of table_1 rows, where -1 means not yet read; only saveEntry inserts into
	 * table_1 increase it.
	 */
	private int rowCount = -1;
	
	private String[] locationColumns, dataColumns;
	
	/**
	 * Guards dbHelper and rowCount so that saves, reads and deletes from different threads do not
	 * interleave.
	 */
	private Object lock;
	
	/**
	 * Opens the database right away, so the instance is ready to use as soon as getInstance
	 * returns it.
	 */
	private LocationCache(Context context)
	{
		lock = new Object();
		dbHelper = new LocationDatabase(context);
		dbHelper.open();
		// Columns read back from table_1 when comparing a new observation with the stored one.
		locationColumns = new String[] {
				LocationDatabase.idColumn,
				LocationDatabase.typeColumn,
				LocationDatabase.providerColumn,
				LocationDatabase.levelColumn,
				LocationDatabase.accuracyColumn
		};
		// Columns of table_2, used by both saveEntry and getAllEntries.
		dataColumns = new String[] {
				LocationDatabase.idColumn,
				LocationDatabase.dataColumn,
				LocationDatabase.timeColumn
		};
	}

	public static synchronized LocationCache getInstance(Context context)
	{
		if (instance == null)
			instance = new LocationCache(context);
		return instance;
	}

	/**
	 * Returns true whenever no exception occurs, including the case where the stored row is better
	 * and nothing is written.
	 */
	private boolean saveEntry(String key, int rank, float acc, int posType,
			int provider, String data)
	{
		// posType: 1/2/3, 1:wifilist 2：基站（GSM） 3：基站(CDMA)
		// rank: level, 99 is treated as unknown.
		// acc: distance error. The smaller the better.
		boolean isOK = false;
		Cursor locationCursor = null, dataCursor = null;
		synchronized (lock)
		{
			if (rowCount == -1)
				rowCount = queryRowCount();
			// Once table_1 reaches 3000 rows, both tables are recreated together. rowCount resets
			// only if both calls succeed; otherwise the check runs again on the next save.
			if (rowCount >= 3000)
			{
				try
				{
					dbHelper.recreateTable("table_1");
					dbHelper.recreateTable("table_2");
					rowCount = 0;
				}catch(Exception e)
				{
				}
			}
			try
			{
				String selection = LocationDatabase.idColumn + " = ?";
				locationCursor = dbHelper.query("table_1", locationColumns, selection,
						new String[] {key}, null, 0);
				boolean needInsert = false;
				boolean needUpdate = false;
				boolean needInsertOrUpdate = false;
				if ( locationCursor != null && locationCursor.getCount() > 0)
				{
					locationCursor.moveToFirst();
					int nProviderOld = locationCursor.getInt(locationCursor
							.getColumnIndex(LocationDatabase.providerColumn));
					int nLevelOld = locationCursor.getInt(locationCursor
							.getColumnIndex(LocationDatabase.levelColumn));
					float distanceOld = locationCursor.getFloat(locationCursor
							.getColumnIndex(LocationDatabase.accuracyColumn));
					// With provider 1 arriving over a row stored from a different provider, the
					// new data always replaces it, without comparing accuracy.
					if( (nProviderOld != provider ) && (provider == 1) )
					{
						needUpdate = true;
						needInsertOrUpdate = true;
					}else if( provider == 1 )
					{
						if( posType == 1 )//是wifilist定位数据
						{//原始数据和新数据的距离误差做对比，选择距离误差小的
							if( distanceOld > acc )
							{
								needUpdate = true;
								needInsertOrUpdate = true;
							}else if( distanceOld == acc )//距离误差相等，则比较定位级别
							{
								if( nLevelOld < rank )
								{
									needUpdate = true;
									needInsertOrUpdate = true;
								}
							}
						}else
						{//基站数据
							// For cell data, a known old level below the new rank replaces the row
							// outright. For example, a stored level of 5 and a new rank of 8
							// replace it even when accuracy is worse. If either level is 99, or
							// the old level is at least the rank, only a smaller accuracy wins.
							if( nLevelOld == 99 || rank == 99 || nLevelOld >= rank )
							{
								if( distanceOld > acc )
								{
									needUpdate = true;
									needInsertOrUpdate = true;
								}
							}else
							{
								needUpdate = true;
								needInsertOrUpdate = true;
							}
						}
					}else
					{
						// Any provider other than 1 lands here, even when the stored row came from
						// provider 1. A smaller accuracy wins, and on a tie a higher rank wins
						// only if neither level is 99.
						if( distanceOld > acc )
						{
							needUpdate = true;
							needInsertOrUpdate = true;
						}else if( distanceOld == acc )
						{
							if( nLevelOld < rank &&
									nLevelOld != 99 && rank != 99 )
							{
								needUpdate = true;
								needInsertOrUpdate = true;
							}
						}
					}
				}else
				{
					needInsert = true;
					needInsertOrUpdate = true;
				}
				if( needInsert )
				{
					ContentValues v = new ContentValues();
					v.put(LocationDatabase.idColumn, key);
					v.put(LocationDatabase.typeColumn, posType);
					v.put(LocationDatabase.providerColumn, provider);
					v.put(LocationDatabase.levelColumn, rank);
					v.put(LocationDatabase.accuracyColumn, acc);
					dbHelper.insert("table_1", v);
					rowCount++;
				}else
				{
					if( needUpdate )
					{
						ContentValues v = new ContentValues();
						v.put(LocationDatabase.typeColumn, posType);
						v.put(LocationDatabase.providerColumn, provider);
						v.put(LocationDatabase.levelColumn, rank);
						v.put(LocationDatabase.accuracyColumn, acc);
						selection = LocationDatabase.idColumn + " = ?";
						dbHelper.update("table_1", v, selection, new String[] {key});
					}
				}
				// Table 2 changes only when table_1 gained or replaced this key, so the stored
				// line always matches the quality kept in table_1. The line goes through
				// CommonUtils.encryptString and is stamped with the current time in milliseconds.
				if( needInsertOrUpdate )
				{
					String encodeStr = CommonUtils.encryptString(data);
					selection = LocationDatabase.idColumn + " = ?";
					dataCursor = dbHelper.query("table_2", dataColumns, selection,
							new String[] {key}, null, 0);
					if (dataCursor != null && dataCursor.getCount() > 0)
					{
						ContentValues v = new ContentValues();
						v.put(LocationDatabase.dataColumn, encodeStr);
						v.put(LocationDatabase.timeColumn, System.currentTimeMillis());
						dbHelper.update("table_2", v, selection, new String[] {key});
					}else
					{
						ContentValues v = new ContentValues();
						v.put(LocationDatabase.idColumn, key);
						v.put(LocationDatabase.dataColumn, encodeStr);
						v.put(LocationDatabase.timeColumn, System.currentTimeMillis());
						dbHelper.insert("table_2", v);
					}
				}
				isOK = true;
			}catch(Exception e)
			{
				isOK = false;
			}finally
			{
				if (locationCursor != null)
					locationCursor.close();
				if (dataCursor != null)
					dataCursor.close();
			}
		}
		return isOK;
	}

	/**
	 * Returns 0 when counting fails, so saveEntry then treats the table as empty.
	 */
	private int queryRowCount()
	{
		int ret = 0;
		try
		{
			ret = dbHelper.countRows("table_1");
		}catch(Exception e)
		{
		}
		return ret;
	}

	/**
	 * Each element is a two-string array of stored data and time, and rows come in ascending time
	 * order. The query passes 200 where the other queries pass 0.
	 */
	public final ArrayList getAllEntries()
	{
		ArrayList arraylist;
		Cursor dataCursor = null;
		synchronized (lock)
		{
			arraylist = new ArrayList();
			try
			{
				String orderBy = LocationDatabase.timeColumn + " asc";
				dataCursor = dbHelper.query("table_2", dataColumns, null,
						null, orderBy, 200);
				if (dataCursor != null && dataCursor.getCount() > 0
						&& dataCursor.moveToFirst())
				{
					do{
						String[] temp = {"", ""};
						temp[0] = dataCursor.getString(dataCursor.getColumnIndex(
								LocationDatabase.dataColumn));
						temp[1] = dataCursor.getString(dataCursor.getColumnIndex(
								LocationDatabase.timeColumn));
						arraylist.add(temp);
					}while (dataCursor.moveToNext());
				}
			}catch(Exception e)
			{
			}finally
			{
				if (dataCursor != null)
					dataCursor.close();
			}
		}
		return arraylist;
	}

	/**
	 * Removes table_2 rows whose time is at or before ts, inclusive, with ts in the same
	 * milliseconds that saveEntry stores. It leaves table_1 and rowCount unchanged.
	 */
	public final void deleteBefore(long ts)
	{
		synchronized (lock)
		{
			try
			{
				StringBuffer whereClause = new StringBuffer();
				whereClause.append(LocationDatabase.timeColumn).append(" <= ?");
				dbHelper.delete("table_2",
						whereClause.toString(), new String[] {String.valueOf(ts)});
			}catch(Exception e)
			{
			}
		}
	}
	
	/** Deletes the entries that getAllEntries gave (data then time each), and no other. */
	public final void deleteEntries(ArrayList entries)
	{
		synchronized (lock)
		{
			try
			{
				// Each element is used directly as the two selection arguments. An element that is
				// not a String array throws, and the catch then stops all remaining deletions.
				for (int i = 0; i < entries.size(); i++)
					dbHelper.delete("table_2", LocationDatabase.dataColumn + " = ? AND "
							+ LocationDatabase.timeColumn + " = ?", (String[]) entries.get(i));
			}catch(Exception e)
			{
			}
		}
	}
	
	//save self's location to the local database.
	public final void saveLocation(LocationInfo info)
	{
		// saveLocation is not under the lock itself; each saveEntry call takes the lock
		// separately.
		if( info == null )
			return;
		try
		{
			StringBuffer currentTime = new StringBuffer();
			// Shared prefix fields are date|time| followed by
			// latitude|longitude|altitude|speed|accuracy|, each ending with a pipe so the parts
			// can be joined directly.
			currentTime.append(CommonUtils.getDateString()).append("|");
			currentTime.append(CommonUtils.getTimeString()).append("|");
			StringBuffer position = new StringBuffer();
			position.append(info.latitude).append("|");
			position.append(info.longitude).append("|");
			position.append(info.altitude).append("|");
			position.append(info.speed).append("|");
			position.append(info.accuracy).append("|");
			//save location data
			if( info.cellList != null && info.cellList.size() > 0 )
			{
				int cellCount = info.cellList.size();
				for( int i=0;i<cellCount;i++ )
				{
					CellInfo cell = (CellInfo)info.cellList.get(i);
					StringBuffer line = new StringBuffer();
					// Cid 和 Lac 的分组
					StringBuffer lac = new StringBuffer();
					int posType;
					// A cell type of 1 is written and stored as type 2 (GSM); any other type
					// becomes 3 (CDMA). The same choice sets posType below.
					if( cell.type == 1 )
					{
						line.append(2).append("|");
					}else
					{
						line.append(3).append("|");
					}
					line.append(currentTime);
					line.append(cellCount).append("|");
					line.append(position);
					if( cell.type == 1 )
					{//GSM
						posType = 2;
						line.append(cell.lac).append("|");
						line.append(cell.cellId).append("|");
						// The key is lac|cellId for GSM and systemId|networkId|baseStationId for
						// CDMA, so the same tower seen again updates one row.
						lac.append(cell.lac).append("|");
						lac.append(cell.cellId);
					}else
					{//CDMA
						posType = 3;
						line.append(cell.systemId).append("|");
						line.append(cell.networkId).append("|");
						line.append(cell.baseStationId).append("|");
						lac.append(cell.systemId).append("|");
						lac.append(cell.networkId).append("|");
						lac.append(cell.baseStationId);
					}
					line.append(cell.mcc).append("|");
					line.append(cell.mnc).append("|");
					line.append(cell.type).append("|");
					line.append(cell.signal).append("|");
					line.append("-").append("|");
					line.append(info.provider);
					// Integer.parseInt or Float.parseFloat can throw on a value other than "-"
					// that is not numeric. The outer catch then skips the remaining cells and the
					// whole Wi-Fi part.
					if( !cell.signal.equals("-") && !info.accuracy.equals("-") )//有效的定位精度
						saveEntry(lac.toString(), Integer.parseInt(cell.signal),
								Float.parseFloat(info.accuracy), posType, info.provider, line.toString());
				}
			}
			//wifilist
			if( info.wifiList != null && info.wifiList.size() > 0 )
			{
				int wifiCount = info.wifiList.size();
				// The prefix is built once as 1|date|time|count|position and copied into every
				// access point line.
				StringBuffer line = new StringBuffer();
				line.append(1).append("|");
				line.append(currentTime);
				line.append(wifiCount).append("|");
				line.append(position);
				for( int i=0;i<wifiCount;i++ )
				{
					StringBuffer entry = new StringBuffer();
					WifiRecord record = (WifiRecord)info.wifiList.get(i);
					entry.append(line);
					entry.append(record.level).append("|");
					entry.append(record.bssid).append("|");
					entry.append(record.ssid).append("|");
					entry.append("-").append("|");
					entry.append(record.frequency).append("|");
					entry.append(info.provider);
					// Each access point is keyed by its bssid, and its level serves as the rank
					// compared in saveEntry.
					if( !record.level.equals("-") && !info.accuracy.equals("-") )
						saveEntry(record.bssid, Integer.parseInt(record.level),
								Float.parseFloat(info.accuracy), 1, info.provider, entry.toString());
				}
			}
		}catch(Exception e)
		{
		}
	}
	
}
