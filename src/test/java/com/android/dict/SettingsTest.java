/*
 * UI checks of the settings screen: choosing wiki languages, entering a wrong serial code, and
 * syncing the customize lists through StubServer. Two helpers replace touch input. click finds a
 * preference's position in the settings ListView and performs an item click there. enter clicks an
 * EditTextPreference, types into its edit box and presses the positive button of the dialog that
 * opened. The last sync check wipes the library folder and syncs again, so a word uploaded by the
 * first sync must come back from the server.
 */
package com.android.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.dict.activity.dict.CustomizedListActivity;

import com.android.dict.activity.pref.SettingsActivity;
import com.android.dict.stubs.StubServer;
import com.android.dict.util.JniApi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	/** Clicks the settings row of the preference with this key, as a finger would. */
	private static void click(PreferenceActivity settings, String key) {
		// The adapter holds the Preference objects themselves, so a row is matched by identity
		// with findPreference. A key with no row ends in AssertionError.
		ListAdapter rows = settings.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (settings.findPreference(key) == rows.getItem(i)) {
				settings.getListView().performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no preference " + key);
	}

	private static void enter(PreferenceActivity settings, String key, String text) {
		// The order is required. The click opens the preference's dialog, the text goes into that
		// preference's EditText, and only then does the positive button commit it.
		click(settings, key);
		((EditTextPreference) settings.findPreference(key)).getEditText().setText(text);
		press((AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
	}

	@Test
	public void wikiLanguagesChosenAreSaved() throws Exception {
		SettingsActivity settings = openFromHome(R.id.home_btn_setting);
		click(settings, "pref_wiki_langs");
		ListView choices = latestDialog().getListView();
		// The dialog list is measured and laid out by hand, tall enough for every choice, before
		// its items are clicked.
		choices.measure(0, 0);
		choices.layout(0, 0, 480, 2000);
		// fr and zh are shown first, the others follow: uncheck zh, check the first hidden one
		choices.performItemClick(null, 1, 1);
		choices.performItemClick(null, 2, 2);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// The saved choice is read back through WikiInfoLookup: fr is kept and en follows it.
		assertArrayEquals(new String[] { "fr", "en" }, WikiInfoLookup.getVisibleLangIds(settings));
		// every language hidden: fr and en now come first
		click(settings, "pref_wiki_langs");
		choices = latestDialog().getListView();
		choices.measure(0, 0);
		choices.layout(0, 0, 480, 2000);
		// Positions 0 and 1 are now fr and en, so unchecking both leaves no language chosen.
		choices.performItemClick(null, 0, 0);
		choices.performItemClick(null, 1, 1);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// With nothing chosen, the preference is stored as an empty string, not removed, so the
		// null default is never returned.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_wiki_langs", null));
	}

	@Test
	public void wrongSerialShowsTheFailureDialog() throws Exception {
		SettingsActivity settings = openFromHome(R.id.home_btn_setting);
		// The machine code summary is "F" followed by exactly seven digits.
		assertTrue(settings.findPreference("tool_machinecode").getSummary().toString().matches("Machine code: F\\d{7}"));
		enter(settings, "tool_serialcode", "0abcd-efghi-jklmn-opqrs");
		// The failure dialog comes asynchronously, and String.valueOf keeps the poll from failing
		// while the title is still null.
		waitFor(() -> "Registration failed".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
		assertEquals("Registration failed", shadowOf(latestDialog()).getTitle().toString());
	}

	@Test
	public void syncSendsTheListsAndBringsBackTheServers() throws Exception {
		StubServer.start();
		SettingsActivity settings = openFromHome(R.id.home_btn_setting);
		click(settings, "tool_startsync");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// Without a stored user id and token, sync stops at once with this toast.
		assertEquals("Enter your user id and token first.", ShadowToast.getTextOfLatestToast());

		// Opening "pain" gives the lists a word to upload, and the final assertion expects that
		// word back.
		openEntry("pain", 1);
		enter(settings, "tool_auth_UserId", "marie");
		enter(settings, "tool_auth_UserToken", "secret");
		click(settings, "tool_startsync");
		waitFor(() -> "Sync finished.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Sync finished.", ShadowToast.getTextOfLatestToast());
		// StubServer.secure collects the paths it was asked for, so this shows the sync endpoint
		// was called.
		assertTrue(StubServer.secure.contains("/api/v1/cus_sync/sync"));
		// another device of the same user, whose app starts on empty storage, gets the word back
		JniApi.dealloc();
		try (Stream<Path> files = Files.walk(Paths.get(LocalStorage.getLibraryPath()))) {
			// Reverse path order deletes each file before the directory that holds it, so
			// directories are empty when their turn comes.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		SettingsActivity other = openFromHome(R.id.home_btn_setting);
		// The toast from the first sync is cleared, so the wait below reacts only to the new one.
		ShadowToast.reset();
		click(other, "tool_startsync");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Sync finished.", ShadowToast.getTextOfLatestToast());
		CustomizedListActivity history = openFromHome(R.id.home_btn_customize_list);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_word);
		// The word was restored from the server: child 0 of group 0 in the customize list is
		// "pain".
		assertEquals("pain", ((CustomizeListItem) list.getExpandableListAdapter().getChild(0, 0)).idx.word);
	}
}
