/*
 * Runs the online wiki search off the main thread. For each visible wiki language, in the order
 * the settings give, it fetches the OpenSearch answer and turns each title into an online wiki
 * entry. It stores each language's list in the activity's result map, then builds the rows: a
 * header per language with at least one hit, followed by its entries. onPostExecute then puts
 * these rows in the result list on the main thread.
 */
package com.android.dict.activity.dict;

import android.os.AsyncTask;

import com.android.dict.DBIndex;
import com.android.dict.DictFileNames;
import com.android.dict.WikiInfo;
import com.android.dict.WikiInfoLookup;
import com.android.dict.ui.widget.DictEntryItem;
import com.android.dict.ui.widget.SearchResultAdapter;
import com.android.dict.ui.widget.SearchResultItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The online search: asks the opensearch of each wiki language that the settings show, and lists
 * the titles found under a header per language.
 */
final class SearchTask extends AsyncTask<String, Void, ArrayList<SearchResultItem>> {
	private final DictionarySearchActivity activity;

	SearchTask(DictionarySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<SearchResultItem> doInBackground(String... queries) {
		ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
		for (String lang : WikiInfoLookup.getVisibleLangIds(activity)) {
			// Cancellation is only checked between languages; a request already running is
			// finished.
			if (isCancelled())
				break;
			WikiInfo wiki = WikiInfoLookup.findByLangId(lang);
			ArrayList<DBIndex> found = new ArrayList<DBIndex>();
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(String.format(
						DictFileNames.WIKI_OPENSEARCH_URL, lang, URLEncoder.encode(queries[0], "utf-8"))));
				JSONArray answer = new JSONArray(EntityUtils.toString(response.getEntity(), "utf-8"));
				// An OpenSearch answer is an array of the query, the titles and the descriptions;
				// titles are at index 1 and descriptions at index 2, in the same order.
				JSONArray titles = answer.getJSONArray(1);
				for (int i = 0; i < titles.length(); i++) {
					DBIndex index = new DBIndex();
					index.word = titles.getString(i);
					index.RecordType = DBIndex.Record_TYPE_ONLINEWIKI_ID;
					index.LibID = wiki.libid;
					// optString gives an empty string when a title has no description.
					index.description = answer.getJSONArray(2).optString(i);
					found.add(index);
				}
			} catch (IOException e) {
				// A failed request or an answer that cannot be parsed skips that language: no map
				// entry, no header, no rows.
				continue;
			} catch (JSONException e) {
				continue;
			}
			activity.resultMap.put(lang, found);
			// A language with no hits still gets its empty list in the map, but no header.
			// Example: French with 2 titles and German with none give 3 rows, the French header
			// and 2 entries.
			if (found.isEmpty())
				continue;
			items.add(new SearchResultItem(wiki.langvalue));
			for (DBIndex index : found)
				items.add(new DictEntryItem(index));
		}
		return items;
	}

	@Override
	protected void onPostExecute(ArrayList<SearchResultItem> items) {
		// A fresh adapter replaces the earlier results, even when the list of rows is empty.
		activity.resultList.setAdapter(new SearchResultAdapter(activity, items));
	}
}
