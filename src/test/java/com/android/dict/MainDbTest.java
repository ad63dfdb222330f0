/*
 * Tests the switch from the concise main database to the normal one. Each test builds the home
 * activity fresh. Its Settings button first shows a one-time hint, whose positive button leads to
 * a choice between download and copy. Free space in the "ciku" library folder is faked with
 * ShadowStatFs. A finished download or copy ends in a dialog whose confirm finishes home. A
 * rebuilt home then uses the normal database, which finds more words for "t".
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.activity.pref.SettingsActivity;
import com.android.dict.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class MainDbTest extends AppTest {
	private HomeActivity home;
	private File library;

	@Before
	public void start() {
		// The library folder on external storage, the path whose free space the tests fake.
		library = new File(Environment.getExternalStorageDirectory(), "ciku");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Settings button, then Download in the one-time hint: the choice of download or copy. */
	private AlertDialog openDownloadChoice() {
		home.findViewById(R.id.home_btn_setting).performClick();
		assertEquals(home.getString(R.string.alert_maindb_hint_msg), message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		return latestDialog();
	}

	private int normalSearchCount() {
		// A new home activity reopens the database, so the type and the search count reflect the
		// switch.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(LocalStorage.MAIN_DB_NORMAL, LocalStorage.MAIN_DB_TYPE);
		return DictVersions.searchWords("t").size();
	}

	@Test
	public void startsOnTheConciseDatabase() {
		assertEquals(LocalStorage.MAIN_DB_CONSICE, LocalStorage.MAIN_DB_TYPE);
	}

	@Test
	public void downloadEndsInTheNormalDatabase() throws Exception {
		StubServer.start();
		// 100000 available blocks is enough room for the download; the no-space test registers
		// only 1000.
		ShadowStatFs.registerStats(library, 100000, 100000, 100000);
		int concise = DictVersions.searchWords("t").size();
		press(openDownloadChoice(), DialogInterface.BUTTON_POSITIVE);
		// Waits until the progress dialog gives way to the finish dialog.
		waitFor(() -> !(latestDialog() instanceof ProgressDialog));
		assertEquals(home.getString(R.string.alert_mobile_download_finish), message(latestDialog()));
		assertTrue(StubServer.secure.contains("/api/v1/extra_dict/download_maindb_pkg"));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertTrue(normalSearchCount() > concise);
	}

	@Test
	public void copyFromAPackageEndsInTheNormalDatabase() throws Exception {
		ShadowStatFs.registerStats(library, 100000, 100000, 100000);
		int concise = DictVersions.searchWords("t").size();
		AlertDialog copy = openDownloadChoice();
		// The negative button picks copy. The hint's first confirm, with no MainDB.zip present,
		// only shows the toast alert_maindb_copy2.
		press(copy, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog hint = latestDialog();
		press(hint, DialogInterface.BUTTON_POSITIVE);
		assertEquals(home.getString(R.string.alert_maindb_copy2), ShadowToast.getTextOfLatestToast());
		Files.write(new File(Environment.getExternalStorageDirectory(), "MainDB.zip").toPath(), StubServer.mainDbPackage());
		press(hint, DialogInterface.BUTTON_POSITIVE);
		// After the package is written, the copy runs, and the wait ends at the first dialog that
		// is neither the hint nor a progress dialog.
		waitFor(() -> latestDialog() != hint && !(latestDialog() instanceof ProgressDialog));
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertTrue(normalSearchCount() > concise);
	}

	@Test
	public void noSpaceIsToldAndTheHintShowsOnce() {
		// With 1000 available blocks, the choice dialog is replaced by the no-space message.
		ShadowStatFs.registerStats(library, 100000, 1000, 1000);
		assertEquals(home.getString(R.string.alert_maindb_nospace), message(openDownloadChoice()));
		Dialog noSpace = latestDialog();
		home.findViewById(R.id.home_btn_setting).performClick();
		// A second Settings click shows no new hint and goes straight to SettingsActivity.
		assertTrue(latestDialog() == noSpace);
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
