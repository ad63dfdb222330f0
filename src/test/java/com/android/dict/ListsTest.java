/*
 * Tests the customized lists screen, which shows history, notes and study words. Entries are
 * created through the base class helpers. lists(type, order) then opens the screen from home, sets
 * both spinners and idles the main looper so the list reloads. The expandable list is read through
 * its adapter by group and child. Short sleeps between lookups give distinct times, so
 * newest-first order is fixed.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.android.dict.activity.dict.CustomizedListActivity;
import com.android.dict.activity.dict.HtmlViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListsTest extends AppTest {

	/**
	 * As these tests use them, list type 0 is history, 1 is notes and 2 is study words; order 0
	 * puts the newest first and order 2 groups by first letter.
	 */
	private static CustomizedListActivity lists(int type, int order) throws Exception {
		CustomizedListActivity lists = openFromHome(R.id.home_btn_customize_list);
		((Spinner) lists.findViewById(R.id.spinner_list_type)).setSelection(type);
		((Spinner) lists.findViewById(R.id.spinner_order_type)).setSelection(order);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return lists;
	}

	private static CustomizeListItem child(CustomizedListActivity lists, int group, int child) {
		ExpandableListView list = (ExpandableListView) lists.findViewById(R.id.list_word);
		return (CustomizeListItem) list.getExpandableListAdapter().getChild(group, child);
	}

	/** The words that the list shows, in its order. */
	private static List<String> words(CustomizedListActivity lists) {
		ExpandableListAdapter adapter = ((ExpandableListView) lists.findViewById(R.id.list_word)).getExpandableListAdapter();
		List<String> words = new ArrayList<String>();
		// Walks every group and child in adapter order, so the result follows what the screen
		// shows.
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				words.add(((CustomizeListItem) adapter.getChild(g, c)).idx.word);
		return words;
	}

	private static String group(CustomizedListActivity lists, int group) {
		return (String) ((ExpandableListView) lists.findViewById(R.id.list_word)).getExpandableListAdapter().getGroup(group);
	}

	@Test
	public void historyListsLookupsNewestFirstOrByAlphabet() throws Exception {
		openEntry("pain", 1);
		// The 5 ms gap keeps the two lookup times distinct.
		Thread.sleep(5);
		openEntry("chat", 1);
		CustomizedListActivity history = lists(0, 0);
		assertEquals("chat", child(history, 0, 0).idx.word);
		assertEquals("pain", child(history, 0, 1).idx.word);
		CustomizedListActivity alphabet = lists(0, 2);
		// Alphabetical order groups words by initial: "C" (chat) comes first, and pain is the
		// first child of group 1.
		assertEquals("C", group(alphabet, 0));
		assertEquals("pain", child(alphabet, 1, 0).idx.word);
	}

	@Test
	public void notesAndStudyWordsShowInTheirLists() throws Exception {
		HtmlViewActivity noted = openEntry("pain", 1);
		pick(noted, "Note");
		((EditText) latestDialog().findViewById(R.id.note)).setText("baguette");
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		HtmlViewActivity studied = openEntry("chat", 1);
		pick(studied, "Study");
		// Study level item 1 gives rating 2, which the study list reports below.
		latestDialog().getListView().performItemClick(null, 1, 1);
		CustomizedListActivity notes = lists(1, 0);
		assertEquals(Arrays.asList("pain"), words(notes));
		assertEquals("baguette", child(notes, 0, 0).note);
		CustomizedListActivity study = lists(2, 1);
		assertEquals(Arrays.asList("chat"), words(study));
		assertEquals(2, child(study, 0, 0).rating);
	}

	@Test
	public void entryOpenedFromTheHistoryIsNotAddedAgain() throws Exception {
		openEntry("pain", 1);
		Thread.sleep(5);
		openEntry("chat", 1);
		CustomizedListActivity history = lists(0, 0);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_word);
		// After expanding group 0, the flat positions are header 0, chat 1 and pain 2, so clicking
		// position 2 opens pain.
		list.expandGroup(0);
		list.performItemClick(null, 2, 0);
		Thread.sleep(5);
		// The entry started from history is brought up, which opens it as a lookup.
		started(history);
		assertEquals("pain", HtmlViewActivity.currentEntry.word);
		// added again, it would be the newest
		assertEquals(Arrays.asList("chat", "pain"), words(lists(0, 0)));
	}
}
