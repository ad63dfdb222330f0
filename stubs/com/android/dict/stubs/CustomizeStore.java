package com.android.dict.stubs;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import com.android.dict.CategoryItem;
import com.android.dict.CustomizeListItem;
import com.android.dict.DBIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Stand-in for the native library's customize store: history, notes, study ratings and categories
 * in a SQLite database that it creates, and their sync XML.
 */
final class CustomizeStore {
	static final int LIST_STUDY = 1;
	private static final String[] LIST_COLUMNS = { "history_time", "rating_time", "note_time" };

	final SQLiteDatabase db;

	CustomizeStore(File file) {
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS entries (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL,"
				+ " record_type INTEGER NOT NULL, lib_id INTEGER, record_id INTEGER, history_time INTEGER, note TEXT,"
				+ " note_time INTEGER, rating INTEGER NOT NULL DEFAULT 0, rating_time INTEGER,"
				+ " category INTEGER NOT NULL DEFAULT -1, UNIQUE (word, record_type))");
		db.execSQL("CREATE TABLE IF NOT EXISTS categories (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
				+ " is_default INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS meta (key TEXT PRIMARY KEY, value TEXT)");
	}

	/** The row of the entry, created when it is new. */
	long upsert(DBIndex idx) {
		long id = find(idx.word, idx.RecordType);
		if (id > 0)
			return id;
		ContentValues values = new ContentValues();
		values.put("word", idx.word);
		values.put("record_type", idx.RecordType);
		values.put("lib_id", idx.LibID);
		values.put("record_id", idx.RecordId);
		return db.insert("entries", null, values);
	}

	long find(String word, int recordType) {
		Cursor c = db.rawQuery("SELECT id FROM entries WHERE word = ? AND record_type = ?",
				new String[] { word, String.valueOf(recordType) });
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	long update(DBIndex idx, ContentValues values) {
		long id = upsert(idx);
		db.update("entries", values, "id = ?", new String[] { String.valueOf(id) });
		return id;
	}

	CustomizeListItem item(String word, int recordType) {
		long id = find(word, recordType);
		if (id > 0)
			return item(id);
		CustomizeListItem item = new CustomizeListItem();
		item.idx.word = word;
		item.idx.RecordType = recordType;
		return item;
	}

	CustomizeListItem item(long id) {
		Cursor c = db.rawQuery("SELECT word, record_type, lib_id, record_id, note, rating, category FROM entries WHERE id = ?",
				new String[] { String.valueOf(id) });
		try {
			if (!c.moveToFirst())
				return null;
			CustomizeListItem item = new CustomizeListItem();
			item.idx.word = c.getString(0);
			item.idx.RecordType = c.getInt(1);
			item.idx.LibID = c.getInt(2);
			item.idx.RecordId = c.getInt(3);
			item.note = c.getString(4);
			item.rating = c.getInt(5);
			if (c.getLong(6) >= 0)
				item.categoryTag.add(c.getLong(6));
			return item;
		} finally {
			c.close();
		}
	}

	String note(DBIndex idx) {
		CustomizeListItem item = item(idx.word, idx.RecordType);
		return item.note == null ? "" : item.note;
	}

	long defaultCategory() {
		Cursor c = db.rawQuery("SELECT id FROM categories WHERE is_default = 1", null);
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	int categoryCount() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM categories", null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	boolean category(int pos, CategoryItem out) {
		Cursor c = db.rawQuery("SELECT id, name, is_default FROM categories ORDER BY id LIMIT 1 OFFSET ?",
				new String[] { String.valueOf(pos) });
		try {
			if (!c.moveToFirst())
				return false;
			out.id = c.getLong(0);
			out.name = c.getString(1);
			out.isDefault = c.getInt(2) == 1;
			return true;
		} finally {
			c.close();
		}
	}

	/**
	 * The entries of one list (history, study words, notes; of one category where category >= 0),
	 * in sections: by day, newest first (order 0), by rating, highest first (order 1), or by first
	 * letter (order 2).
	 */
	Map<String, List<Long>> sections(int list, int order, long category) {
		String column = LIST_COLUMNS[list];
		String where = list == LIST_STUDY ? "rating > 0" : column + " IS NOT NULL";
		String[] args = null;
		if (list == LIST_STUDY && category >= 0) {
			where += " AND category = ?";
			args = new String[] { String.valueOf(category) };
		}
		String[] sorts = { column + " DESC", "rating DESC, " + column + " DESC", "word COLLATE NOCASE" };
		Map<String, List<Long>> sections = new LinkedHashMap<String, List<Long>>();
		Cursor c = db.rawQuery("SELECT id, word, rating, " + column + " FROM entries WHERE " + where + " ORDER BY "
				+ sorts[order], args);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		while (c.moveToNext()) {
			String name;
			if (order == 0)
				name = c.isNull(3) ? "" : day.format(new Date(c.getLong(3)));
			else if (order == 1)
				name = "★★★".substring(0, Math.min(3, c.getInt(2)));
			else
				name = DictData.fold(c.getString(1)).substring(0, 1).toUpperCase();
			if (!sections.containsKey(name))
				sections.put(name, new ArrayList<Long>());
			sections.get(name).add(c.getLong(0));
		}
		c.close();
		return sections;
	}

	String meta(String key) {
		Cursor c = db.rawQuery("SELECT value FROM meta WHERE key = ?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getString(0) : "";
		} finally {
			c.close();
		}
	}

	void setMeta(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		db.insertWithOnConflict("meta", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static final String[] SYNC_COLUMNS = { "word", "record_type", "lib_id", "record_id", "history_time",
			"note", "note_time", "rating", "rating_time", "category" };

	/** Writes every entry and category as sync XML, ending with a newline. */
	boolean export(String path) throws IOException {
		FileWriter out = new FileWriter(path);
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out);
		xml.startDocument("utf-8", null);
		xml.startTag(null, "customize");
		Cursor c = db.query("entries", SYNC_COLUMNS, null, null, null, null, "id");
		while (c.moveToNext()) {
			xml.startTag(null, "item");
			for (int i = 0; i < SYNC_COLUMNS.length; i++)
				if (!c.isNull(i))
					xml.attribute(null, SYNC_COLUMNS[i], c.getString(i));
			xml.endTag(null, "item");
		}
		c.close();
		c = db.rawQuery("SELECT id, name, is_default FROM categories", null);
		while (c.moveToNext()) {
			xml.startTag(null, "category");
			xml.attribute(null, "id", c.getString(0));
			xml.attribute(null, "name", c.getString(1));
			xml.attribute(null, "is_default", c.getString(2));
			xml.endTag(null, "category");
		}
		c.close();
		xml.endTag(null, "customize");
		xml.endDocument();
		out.close();
		return true;
	}

	/** Merges sync XML: an imported entry replaces the local one whose times are older. */
	boolean merge(String path) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		InputStream in = new FileInputStream(path);
		try {
			parser.setInput(in, "utf-8");
			db.beginTransaction();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				ContentValues values = new ContentValues();
				for (int i = 0; i < parser.getAttributeCount(); i++)
					values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				if (parser.getName().equals("item"))
					mergeItem(values);
				else if (parser.getName().equals("category"))
					db.insertWithOnConflict("categories", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			if (db.inTransaction())
				db.endTransaction();
			in.close();
		}
	}

	private void mergeItem(ContentValues values) {
		DBIndex idx = new DBIndex();
		idx.word = values.getAsString("word");
		idx.RecordType = values.getAsInteger("record_type");
		long id = find(idx.word, idx.RecordType);
		if (id <= 0) {
			db.insert("entries", null, values);
			return;
		}
		Cursor c = db.rawQuery("SELECT history_time, note_time, rating_time FROM entries WHERE id = ?",
				new String[] { String.valueOf(id) });
		c.moveToFirst();
		String[][] groups = { { "history_time" }, { "note_time", "note" }, { "rating_time", "rating", "category" } };
		ContentValues newer = new ContentValues();
		for (int g = 0; g < groups.length; g++) {
			Long theirs = values.getAsLong(groups[g][0]);
			if (theirs != null && (c.isNull(g) || c.getLong(g) < theirs))
				for (String column : groups[g])
					newer.put(column, values.getAsString(column));
		}
		c.close();
		if (newer.size() > 0)
			db.update("entries", newer, "id = ?", new String[] { String.valueOf(id) });
	}
}
