/*
 * Tests the dictionary entry screen and voice search. Entries are opened and menu items picked by
 * title through the base class helpers, and the WebView is checked through its shadow: the HTML
 * last loaded with a base URL, or the last URL loaded. Speech audio and the voice-search installer
 * come from the stub server, so those tests start it first.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.activity.dict.HtmlViewActivity;
import com.android.dict.stubs.StubServer;
import com.android.dict.util.JniApi;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class EntryViewTest extends AppTest {

	private static String page(HtmlViewActivity entry) {
		// Entry content is shown through loadDataWithBaseURL, so this returns the page as it is
		// now.
		return shadowOf((WebView) entry.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void speakFetchesAndPlaysTheSpeech() throws Exception {
		StubServer.start();
		// Robolectric's MediaPlayer needs media info for every source; a 500 ms duration with no
		// preparation delay lets playback run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		HtmlViewActivity entry = openEntry("pain", 1);
		pick(entry, "Speak");
		ProgressDialog progress = (ProgressDialog) latestDialog();
		waitFor(() -> !progress.isShowing());
		// The speech file saved at lastAudioPath must begin with the RIFF header of a WAV file.
		assertEquals("RIFF", new String(Files.readAllBytes(new File(DictVersions.lastAudioPath).toPath()), 0, 4));
	}

	@Test
	public void dictionariesListJumpsToTheDictionary() throws Exception {
		HtmlViewActivity entry = openEntry("pain", 1);
		assertTrue(page(entry).contains("面包"));
		pick(entry, "简明法汉词典");
		// Picking a dictionary's name scrolls the page by a javascript URL to that dictionary's
		// anchor, here dict1.
		assertEquals("javascript:window.location = '#dict1';",
				shadowOf((WebView) entry.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void noteIsSavedAndReadBack() throws Exception {
		HtmlViewActivity entry = openEntry("pain", 1);
		pick(entry, "Note");
		((EditText) latestDialog().findViewById(R.id.note)).setText("baguette");
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("baguette", DataInitializer.getAnnotationNote(HtmlViewActivity.currentEntry));
		pick(entry, "Note");
		assertEquals("baguette", ((EditText) latestDialog().findViewById(R.id.note)).getText().toString());
	}

	@Test
	public void studyAddsWithALevelAndRemoves() throws Exception {
		HtmlViewActivity entry = openEntry("pain", 1);
		pick(entry, "Study");
		AlertDialog levels = latestDialog();
		// Level items count from zero, so item 2 gives rating 3.
		levels.getListView().performItemClick(null, 2, 2);
		assertEquals(3, JniApi.getStudyRatingAndCategory(JniApi.ptr_Customize(), "pain", DBIndex.Record_TYPE_DIC_ID).rating);
		// Picking Study on a word already studied removes it, and its rating drops back to 0.
		pick(entry, "Study");
		assertEquals(0, JniApi.getStudyRatingAndCategory(JniApi.ptr_Customize(), "pain", DBIndex.Record_TYPE_DIC_ID).rating);
	}

	@Test
	public void conjugationShowsTensesTablesAndTheVerb() throws Exception {
		HtmlViewActivity entry = openEntry("suis", 2);
		assertTrue(page(entry).contains("sommes"));
		// A tense choice replaces the table: imparfait forms such as "étions" appear, and the
		// présent "sommes" is gone.
		pick(entry, "imparfait");
		assertTrue(page(entry).contains("étions"));
		assertTrue(!page(entry).contains("sommes"));
		// Original verb opens the entry for être, whose gloss includes "是，在".
		pick(entry, "Original verb");
		assertTrue(page(entry).contains("是，在"));
		assertEquals("être", HtmlViewActivity.currentEntry.word);
		pick(entry, "Show conjugation");
		assertTrue(HtmlViewActivity.currentEntry.isCg());
	}

	@Test
	public void voiceSearchFillsTheBoxOrOffersTheRecognizer() throws Exception {
		StubServer.start();
		DictionarySearchActivity search = openFromHome(R.id.home_btn_dict);
		search.findViewById(R.id.btn_voicesearch).performClick();
		Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		ArrayList<String> heard = new ArrayList<String>();
		heard.add("chat");
		// The recognizer's result comes back as the activity result, and its first phrase, "chat",
		// fills the search box.
		shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("chat", ((EditText) search.findViewById(R.id.text_search)).getText().toString());

		// With activity checking on, the voice intent fails to resolve, so the app offers to
		// download the recognizer. Checking is turned off again so the later install intent can
		// start.
		shadowOf(search.getApplication()).checkActivities(true);
		search.findViewById(R.id.btn_voicesearch).performClick();
		shadowOf(search.getApplication()).checkActivities(false);
		press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		ProgressDialog download = (ProgressDialog) latestDialog();
		waitFor(() -> !download.isShowing());
		Intent install = shadowOf(search).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer was fetched from the stub server, and the file handed to the installer
		// holds more than 512 bytes.
		assertTrue(StubServer.secure.contains("/download/com.google.android.voicesearch.apk"));
		assertTrue(new File(install.getData().getPath()).length() > 512);
	}
}
