package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.stubs.StubServer;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

public class ActionBarTest extends AppTest {

	@Test
	public void downloadButtonOffersTheMainDatabaseAndGoesWithIt() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "ciku"), 100000, 100000, 100000);
		View download = home.findViewById(R.id.btn_download_maindict);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		// the prompt of the download (MainDbTest follows it)
		assertEquals(home.getString(R.string.alert_maindb_notfound), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
		// a main database of more than 5 MB is the normal one
		Files.write(new File(LocalStorage.getLibraryPath(), DictFileNames.mainDbFileName).toPath(), new byte[5 * 1024 * 1024 + 1]);
		HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(LocalStorage.MAIN_DB_NORMAL, LocalStorage.MAIN_DB_TYPE);
		assertEquals(View.GONE, restarted.findViewById(R.id.btn_download_maindict).getVisibility());
		RelativeLayout.LayoutParams recommend = (RelativeLayout.LayoutParams) restarted.findViewById(R.id.btn_recommand).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, recommend.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
	}

	@Test
	public void recommendButtonIsHiddenHereAndOpensTheList() throws Exception {
		StubServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View recommend = home.findViewById(R.id.btn_recommand);
		assertEquals(View.GONE, recommend.getVisibility());
		recommend.performClick();
		assertEquals(HtmlAppListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void voiceSearchButtonOpensTheSearch() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View button = home.findViewById(R.id.actionbar_top).findViewById(R.id.voicesearch);
		assertTrue(button.isShown());
		button.performClick();
		press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(DictionarySearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
