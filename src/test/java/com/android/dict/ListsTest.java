package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.android.dict.activity.dict.CustomizedListActivity;
import com.android.dict.activity.dict.HtmlViewActivity;
import com.android.dict.util.JniApi;

import org.junit.Test;

public class ListsTest extends AppTest {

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

	private static String group(CustomizedListActivity lists, int group) {
		return (String) ((ExpandableListView) lists.findViewById(R.id.list_word)).getExpandableListAdapter().getGroup(group);
	}

	@Test
	public void historyListsLookupsNewestFirstOrByAlphabet() throws Exception {
		openEntry("pain", 1);
		Thread.sleep(5);
		openEntry("chat", 1);
		CustomizedListActivity history = lists(0, 0);
		assertEquals("chat", child(history, 0, 0).idx.word);
		assertEquals("pain", child(history, 0, 1).idx.word);
		CustomizedListActivity alphabet = lists(0, 2);
		assertEquals("C", group(alphabet, 0));
		assertEquals("pain", child(alphabet, 1, 0).idx.word);
	}

	@Test
	public void notesAndStudyWordsShowInTheirLists() throws Exception {
		HtmlViewActivity entry = openEntry("pain", 1);
		pick(entry, "Note");
		((EditText) latestDialog().findViewById(R.id.note)).setText("baguette");
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		pick(entry, "Study");
		latestDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("baguette", child(lists(1, 0), 0, 0).note);
		CustomizeListItem studied = child(lists(2, 1), 0, 0);
		assertEquals("pain", studied.idx.word);
		assertEquals(2, studied.rating);
	}

	@Test
	public void entryOpenedFromTheHistoryIsNotAddedAgain() throws Exception {
		openEntry("pain", 1);
		CustomizedListActivity history = lists(0, 0);
		// the shown list keeps the entry; the store's history is emptied under it
		JniApi.clearCusList(JniApi.ptr_Customize(), 0);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_word);
		list.expandGroup(0);
		list.performItemClick(null, 1, 0);
		started(history);
		assertEquals("pain", HtmlViewActivity.currentEntry.word);
		assertEquals(0, ((ExpandableListView) lists(0, 0).findViewById(R.id.list_word)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void emptyListShowsEmpty() throws Exception {
		CustomizedListActivity study = lists(2, 0);
		assertEquals(0, ((ExpandableListView) study.findViewById(R.id.list_word)).getExpandableListAdapter().getGroupCount());
	}
}
