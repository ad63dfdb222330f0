package com.android.dict.stubs;

import android.content.ContentValues;

import com.android.dict.CategoryItem;
import com.android.dict.CustomizeListItem;
import com.android.dict.DBIndex;
import com.android.dict.DictFileNames;
import com.android.dict.LocalStorage;
import com.android.dict.util.JniApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native dictionary library (libsqlite, lib_jni_dict), which is not in the tree:
 * a Robolectric shadow of JniApi whose static initializer loads nothing and whose natives do the
 * work in Java, on the files at the paths that LocalStorage gives. Handles are small numbers;
 * 0 stays "not created".
 */
@Implements(JniApi.class)
public class ShadowJniApi {
	private static final long SQLDB = 1, CUSTOMIZE = 2, CG = 3, DICLIB = 4;

	private static CustomizeStore store;
	private static DictData.Conjugations cg;
	private static List<DictData.Dictionary> dictionaries = new ArrayList<DictData.Dictionary>();
	private static int fontSize = 100;
	private static final Map<Long, List<Map.Entry<String, List<Long>>>> sections = new HashMap<Long, List<Map.Entry<String, List<Long>>>>();

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static long dealloc(long customize, long diclib, long cgl, long sqldb) {
		if (store != null)
			store.db.close();
		store = null;
		cg = null;
		dictionaries = new ArrayList<DictData.Dictionary>();
		sections.clear();
		return 0;
	}

	@Implementation
	protected static long initSqlDb() {
		store = new CustomizeStore(new File(LocalStorage.getLibraryPath(), "customize.db"));
		return SQLDB;
	}

	@Implementation
	protected static long initCus(long sqldb, String regCode, String storedRegCode, int textSize) {
		fontSize = textSize;
		return CUSTOMIZE;
	}

	@Implementation
	protected static long initCg() {
		try {
			cg = new DictData.Conjugations(new File(LocalStorage.getLibraryPath(), DictFileNames.cgDbFileName));
		} catch (IOException e) {
			return 0;
		}
		return CG;
	}

	/** Opens the main dictionary, then the extra dictionaries (*.eudb) of the resource and library folders. */
	@Implementation
	protected static long initLib(long cusptr, long db) {
		List<File> files = new ArrayList<File>();
		files.add(new File(LocalStorage.getLibraryPath(), DictFileNames.mainDbFileName));
		for (String dir : new String[] { LocalStorage.getResourcePath(), LocalStorage.getLibraryPath() }) {
			File[] extra = new File(dir).listFiles();
			if (extra != null)
				for (File file : extra)
					if (file.getName().endsWith(".eudb"))
						files.add(file);
		}
		for (File file : files) {
			try {
				dictionaries.add(new DictData.Dictionary(file));
			} catch (IOException e) {
				if (dictionaries.isEmpty())
					return 0;
			}
		}
		return DICLIB;
	}

	@Implementation
	protected static long searchWord(long lib, long sqldb, String word, ArrayList list) {
		String query = word.trim();
		try {
			for (String[] prefix : DictData.readLines(new File(LocalStorage.getResourcePath(), "frsegment.bin")))
				if (query.length() > prefix[0].length() && query.toLowerCase().startsWith(prefix[0]))
					query = query.substring(prefix[0].length());
		} catch (IOException e) {
			// without the segment table the word is searched as typed
		}
		String key = DictData.fold(query);
		for (DictData.Dictionary dict : dictionaries)
			for (String[] entry : dict.entries)
				if (DictData.fold(entry[0]).startsWith(key))
					list.add(dict.index(entry));
		DBIndex verb = cg == null ? null : cg.find(query);
		if (verb != null) {
			if (!DictData.fold(verb.word).equals(key)) {
				DBIndex original = getDicIdx(lib, verb.word, false);
				if (original != null) {
					original.Tag = DBIndex.DBIDX_TAG_CgSuggestion;
					list.add(original);
				}
			}
			list.add(verb);
		}
		DBIndex translation = new DBIndex();
		translation.word = word.trim();
		translation.RecordType = DBIndex.Record_TYPE_Translation;
		list.add(translation);
		return list.size();
	}

	@Implementation
	protected static DBIndex getDicIdx(long lib, String word, boolean addToHistoryList) {
		for (DictData.Dictionary dict : dictionaries) {
			String[] entry = dict.find(word);
			if (entry != null) {
				DBIndex idx = dict.index(entry);
				if (addToHistoryList)
					addHistory(CUSTOMIZE, lib, CG, idx);
				return idx;
			}
		}
		return null;
	}

	private static String page(String content) {
		try {
			String template = new String(Files.readAllBytes(new File(LocalStorage.getResourcePath(), "res.html").toPath()),
					StandardCharsets.UTF_8);
			return template.replace("{{fontsize}}", String.valueOf(fontSize)).replace("{{content}}", content);
		} catch (IOException e) {
			return content;
		}
	}

	/** Each dictionary that holds the word gives a section, whose anchor and name go into exps. */
	@Implementation
	protected static String getHTMLExplain(long lib, long sqldb, DBIndex idx, Vector exps, boolean addProdEx) {
		if (idx.isCg())
			return getCGExplain(lib, CG, idx);
		StringBuilder html = new StringBuilder();
		for (DictData.Dictionary dict : dictionaries) {
			String[] entry = dict.find(idx.word);
			if (entry == null)
				continue;
			String anchor = "dict" + dict.id;
			exps.add(anchor);
			exps.add(dict.name);
			html.append("<a name=\"").append(anchor).append("\"></a><h3>").append(dict.name).append("</h3><p><b>")
					.append(entry[0]).append("</b> <span class=\"phonetic\">").append(entry[1]).append("</span></p><p>")
					.append(entry[2]).append("</p>");
		}
		return page(html.toString());
	}

	@Implementation
	protected static String getCompactExplain(long lib, long sqldb, String word, DBIndex idx, boolean showPhone,
			boolean showCG) {
		for (DictData.Dictionary dict : dictionaries) {
			String[] entry = dict.find(word);
			if (entry != null)
				return showPhone ? entry[1] + " " + entry[2] : entry[2];
		}
		return "";
	}

	@Implementation
	protected static byte[] getMp3Data(String word, long lib) {
		// the dictionaries here carry no recordings
		return new byte[0];
	}

	@Implementation
	protected static DBIndex findCG(long cgl, String word) {
		return cg == null ? null : cg.find(word);
	}

	@Implementation
	protected static String getCGExplain(long lib, long cgl, DBIndex idx) {
		if (cg == null)
			return "";
		cg.currentVerb = idx.RecordId;
		return page(cg.all(idx.RecordId));
	}

	@Implementation
	protected static String getCGOrgVerb(long cgl, int vid) {
		return cg == null ? "" : cg.verb(vid);
	}

	@Implementation
	protected static long getCgList(Vector list, long cgl) {
		if (cg == null)
			return 0;
		cg.names(list);
		return CG;
	}

	@Implementation
	protected static String CGCategoeryClicked(long cgList, int sel) {
		return cg == null ? "" : page(cg.table(cg.currentVerb, sel));
	}

	@Implementation
	protected static long addHistory(long customize, long lib, long sqldb, DBIndex idx) {
		ContentValues values = new ContentValues();
		values.put("history_time", System.currentTimeMillis());
		return store.update(idx, values);
	}

	@Implementation
	protected static long addStudyList(long customize, long lib, long sqldb, DBIndex idx, int level) {
		ContentValues values = new ContentValues();
		values.put("rating", level);
		values.put("rating_time", System.currentTimeMillis());
		values.put("category", store.defaultCategory());
		return store.update(idx, values);
	}

	@Implementation
	protected static long eraseStudyRate(long cus, DBIndex idx) {
		ContentValues values = new ContentValues();
		values.put("rating", 0);
		values.put("rating_time", System.currentTimeMillis());
		return store.update(idx, values);
	}

	@Implementation
	protected static CustomizeListItem getStudyRatingAndCategory(long customize, String word, int infotype) {
		return store.item(word, infotype);
	}

	@Implementation
	protected static String getAnnoNote(DBIndex idx, long customize, long lib, long sqldb) {
		return store.note(idx);
	}

	@Implementation
	protected static boolean setAnnoNote(long customize, long lib, long sqldb, DBIndex idx, String note) {
		ContentValues values = new ContentValues();
		if (note == null || note.length() == 0) {
			values.putNull("note");
		} else {
			values.put("note", note);
		}
		values.put("note_time", System.currentTimeMillis());
		store.update(idx, values);
		return true;
	}

	@Implementation
	protected static int getCusCategoryCount(long customize) {
		return store.categoryCount();
	}

	@Implementation
	protected static boolean getCusCategoryItemAtPos(long customize, int index, CategoryItem outitem) {
		return store.category(index, outitem);
	}

	@Implementation
	protected static String getLastSyncTime(long customize) {
		return store.meta("last_sync");
	}

	@Implementation
	protected static boolean exportXMLFile(String path, long customize) {
		try {
			return store.export(path);
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected static boolean analyzeSyncXml(long customize, String syncFile, String lastSyncTime) {
		try {
			store.merge(syncFile);
		} catch (Exception e) {
			return false;
		}
		store.setMeta("last_sync", lastSyncTime);
		return true;
	}

	/** The licence check of the library: no code is accepted here. */
	@Implementation
	protected static boolean verifyRegCode(String regCode, String devId) {
		return false;
	}

	@Implementation
	protected static boolean unZipFile(String zipFilePath, String zipDestPath, String password, boolean delOnFinished) {
		File zip = new File(zipFilePath);
		try (ZipFile file = new ZipFile(zip)) {
			for (ZipEntry entry : java.util.Collections.list(file.entries())) {
				File target = new File(zipDestPath, entry.getName());
				if (!target.getCanonicalPath().startsWith(new File(zipDestPath).getCanonicalPath()))
					return false;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (InputStream in = file.getInputStream(entry); FileOutputStream out = new FileOutputStream(target)) {
					in.transferTo(out);
				}
			}
		} catch (IOException e) {
			return false;
		}
		if (delOnFinished)
			zip.delete();
		return true;
	}

	/**
	 * Sorts one list into sections (sortType: history 0, study 1, notes 2; orderType: time 0,
	 * rating 1, alphabet 2; filter: a category id, or empty for all); the handle that it gives is
	 * what the other CusSections calls take.
	 */
	@Implementation
	protected static long getCustomizeSections(long customize, int sortType, int orderType, boolean studyflag,
			String filter, long lib, long sqldb) {
		long category = filter == null || filter.length() == 0 ? -1 : Long.parseLong(filter);
		long handle = sections.size() + 1;
		while (sections.containsKey(handle))
			handle++;
		sections.put(handle, new ArrayList<Map.Entry<String, List<Long>>>(store.sections(sortType, orderType, category).entrySet()));
		return handle;
	}

	@Implementation
	protected static int CusSectionsSize(long handle) {
		return sections.get(handle).size();
	}

	@Implementation
	protected static String CusSectionsNameAtPos(long handle, int pos) {
		return sections.get(handle).get(pos).getKey();
	}

	@Implementation
	protected static int CusSectionsListCountAtPos(long handle, int section) {
		return sections.get(handle).get(section).getValue().size();
	}

	@Implementation
	protected static void CusSectionsListObjectAtPos(long handle, int section, int pos, CustomizeListItem item, long lib,
			long sqldb) {
		CustomizeListItem found = store.item(sections.get(handle).get(section).getValue().get(pos));
		item.idx = found.idx;
		item.rating = found.rating;
		item.note = found.note;
		item.categoryTag = found.categoryTag;
	}

	@Implementation
	protected static void freeCusSectionsPtr(long handle) {
		sections.remove(handle);
	}

}
