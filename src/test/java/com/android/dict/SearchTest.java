/*
 * UI checks, under Robolectric, of the dictionary search screen and the translation screen. Each
 * test gets an activity from AppTest's openFromHome and drives its widgets directly with setText,
 * performClick and performItemClick. It then asserts on list rows, started intents and shown text.
 * The online cases start StubServer first and poll with waitFor until the asynchronous result
 * appears.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.activity.dict.HtmlViewActivity;
import com.android.dict.activity.dict.TranslationActivity;
import com.android.dict.stubs.StubServer;
import com.android.dict.ui.widget.DictEntryItem;

import org.junit.Test;

public class SearchTest extends AppTest {

	/**
	 * A row of another type makes the cast fail with ClassCastException, which fails the test.
	 */
	private static DictEntryItem row(ListView list, int position) {
		return (DictEntryItem) list.getItemAtPosition(position);
	}

	@Test
	public void typedWordFillsTheListAndOpensAnEntry() throws Exception {
		DictionarySearchActivity search = openFromHome(R.id.home_btn_dict);
		EditText box = (EditText) search.findViewById(R.id.text_search);
		ImageView clear = (ImageView) search.findViewById(R.id.btn_clear_input);
		ListView list = (ListView) search.findViewById(R.id.list_dict);
		// ConstantState identifies the drawable's source, so comparing it tells which icon the
		// clear button shows without comparing bitmaps.
		Object lookupIcon = clear.getDrawable().getConstantState();
		box.setText("mang");
		// Typing alone fills the list, with no submit. For "mang", row 1 is "manger".
		assertEquals("manger", row(list, 1).index.word);
		// Once text is entered, the clear button no longer shows the icon it started with.
		assertNotSame(lookupIcon, clear.getDrawable().getConstantState());
		list.performItemClick(null, 0, 0);
		// Clicking row 0 starts nothing, and getNextStartedActivity gives null when no activity
		// was started.
		assertNull(shadowOf(search).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		assertEquals(HtmlViewActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// The opened entry is read back from the static field HtmlViewActivity.currentEntry.
		assertEquals("manger", HtmlViewActivity.currentEntry.word);
		clear.performClick();
		assertEquals("", box.getText().toString());
		// Clearing the box undoes both effects of typing: the text is empty and the first icon is
		// back.
		assertEquals(lookupIcon, clear.getDrawable().getConstantState());
	}

	@Test
	public void wikiSegmentListsOnlineResults() throws Exception {
		// The online results below come from StubServer, so it is started before the screen opens.
		StubServer.start();
		DictionarySearchActivity search = openFromHome(R.id.home_btn_dict);
		ListView list = (ListView) search.findViewById(R.id.list_dict);
		search.findViewById(R.id.segbutton_wiki).performClick();
		// With the wiki segment chosen and nothing typed, the list holds exactly one row.
		assertEquals(1, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.text_search)).setText("mai");
		// Results arrive asynchronously, so the test polls until the list has more than its single
		// initial row.
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals("maison", row(list, 2).index.word);
		// For "mai", row 2 is the wiki entry "maison", told apart from dictionary rows by its
		// RecordType.
		assertEquals(DBIndex.Record_TYPE_ONLINEWIKI_ID, row(list, 2).index.RecordType);
	}

	@Test
	public void translationScreenTranslatesOrTellsTheError() throws Exception {
		StubServer.start();
		TranslationActivity translation = openFromHome(R.id.home_btn_translate);
		TextView result = (TextView) translation.findViewById(R.id.translation);
		translation.findViewById(R.id.btnSubmit).performClick();
		// An empty input gives the tool_trans_error text at once; it is asserted without waitFor.
		assertEquals(translation.getString(R.string.tool_trans_error), result.getText().toString());
		((EditText) translation.findViewById(R.id.wordTranslation)).setText("bonjour ami");
		translation.findViewById(R.id.btnSubmit).performClick();
		// The test waits on part of the expected translation, then checks the whole text.
		waitFor(() -> result.getText().toString().contains("朋友"));
		assertEquals("你好朋友", result.getText().toString());
	}
}
