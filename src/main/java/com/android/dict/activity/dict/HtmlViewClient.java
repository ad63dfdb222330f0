package com.android.dict.activity.dict;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.android.dict.CustomizeListItem;
import com.android.dict.DBIndex;
import com.android.dict.DataInitializer;
import com.android.dict.DictFileNames;
import com.android.dict.DictVersions;
import com.android.dict.R;
import com.android.dict.WikiInfoLookup;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Shows entries in the entry view's WebView: explanations, conjugation tables and wiki pages, and
 * the note editor and study level chooser of its menu.
 */
public class HtmlViewClient extends WebViewClient {
	private final HtmlViewActivity activity;
	private final WebView webView;
	/** Pairs of anchor and title, one pair for each dictionary that explains the entry. */
	public Vector explainList = new Vector();
	public CustomizeListItem customizeItem;
	public boolean moreMenuOpen = false;

	public HtmlViewClient(HtmlViewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void showEntry(DBIndex entry) {
		if (entry == null)
			return;
		HtmlViewActivity.currentEntry = entry;
		explainList.clear();
		activity.setTitle(entry.getTitle());
		if (entry.RecordType == DBIndex.Record_TYPE_ONLINEWIKI_ID) {
			String lang = WikiInfoLookup.findByLibId(entry.LibID).langid;
			webView.loadUrl(String.format(DictFileNames.WIKI_MOBILE_SEARCH_URL, lang, URLEncoder.encode(entry.word)));
			return;
		}
		String html = entry.isCg() ? DictVersions.getCgExplain(entry) : DictVersions.getHtmlExplain(entry, explainList, false);
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
		if (!entry.skipHistory)
			DataInitializer.addToHistory(entry);
	}

	/** Looks a word up and shows its entry; a word that no dictionary holds shows nothing. */
	public void showWord(String word) {
		showEntry(DictVersions.findDicIndex(word));
	}

	/** With a rating, offers the study levels and the removal; rating 0 means the entry is not studied. */
	public void showLevelChoose(int rating, WebView view) {
		if (rating <= 0)
			return;
		String[] levels = { "★", "★★", "★★★" };
		new AlertDialog.Builder(activity).setTitle(R.string.MENU_AddStudy)
				.setSingleChoiceItems(levels, Math.min(rating, levels.length) - 1, new LevelClickListener())
				.setNegativeButton(R.string.btn_remove_study, new RemoveStudyListener()).show();
	}

	public void showNoteEditor(WebView view) {
		View editor = activity.getLayoutInflater().inflate(R.layout.dict_explain_note, null);
		EditText note = (EditText) editor.findViewById(R.id.note);
		note.setText(DataInitializer.getAnnotationNote(HtmlViewActivity.currentEntry));
		new AlertDialog.Builder(activity).setTitle(R.string.dict_note_editor_title).setView(editor)
				.setPositiveButton(R.string.btn_ok, new SaveNoteListener(note))
				.setNegativeButton(R.string.MENU_cancel, null).show();
	}
}
