package com.quararex.location.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The location cache's database: table_1 holds each key's best sample (type, provider, level,
 * accuracy), table_2 its data line and when it was stored.
 */
public class LocationDatabase extends SQLiteOpenHelper {
	public static final String idColumn = "id";
	public static final String typeColumn = "type";
	public static final String providerColumn = "provider";
	public static final String levelColumn = "level";
	public static final String accuracyColumn = "accuracy";
	public static final String dataColumn = "data";
	public static final String timeColumn = "time";

	private SQLiteDatabase db;

	public LocationDatabase(Context context) {
		super(context, "location_cache.db", null, 1);
	}

	public void open() {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, "table_1");
		createTable(db, "table_2");
	}

	private static void createTable(SQLiteDatabase db, String table) {
		if (table.equals("table_1"))
			db.execSQL("CREATE TABLE table_1 (id TEXT PRIMARY KEY, type INTEGER, provider INTEGER, level INTEGER, accuracy REAL)");
		else
			db.execSQL("CREATE TABLE table_2 (id TEXT PRIMARY KEY, data TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Empties a table by making it again. */
	public void recreateTable(String table) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
		createTable(db, table);
	}

	/** A limit of 0 returns every row. */
	public Cursor query(String table, String[] columns, String selection, String[] args, String orderBy, int limit) {
		return db.query(table, columns, selection, args, null, null, orderBy, limit > 0 ? String.valueOf(limit) : null);
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(String table, ContentValues values, String selection, String[] args) {
		return db.update(table, values, selection, args);
	}

	public int delete(String table, String where, String[] args) {
		return db.delete(table, where, args);
	}

	public int countRows(String table) {
		return (int) DatabaseUtils.queryNumEntries(db, table);
	}
}
