package com.android.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.activity.dict.HtmlViewActivity;
import com.android.dict.stubs.StubServer;
import com.android.dict.util.JniApi;
import com.quararex.recommend.api.RecommendApi;
import com.quararex.recommend.api.RecommendLauncher;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.request.RequestQueue;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device with its storage card in; the native handles, static as on a device, are freed after
 * each test, whose files are new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void mountStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer.trust();
	}

	@After
	public void freeHandles() throws Exception {
		JniApi.dealloc();
		// the wiki languages are read from the new test's preferences
		java.lang.reflect.Field wikis = WikiInfoLookup.class.getDeclaredField("wikiInfos");
		wikis.setAccessible(true);
		wikis.set(null, new ArrayList());
		// the bundled SDKs' state is static, as in a process: a new test starts them anew
		if (RecommendLauncher.service != null)
			RecommendLauncher.stop();
		RecommendLauncher.service = null;
		RecommendApi.initialized = false;
		RecommendConfig config = RecommendConfig.getInstance();
		if (config.database != null)
			config.database.close();
		config.database = null;
		config.context = null;
		config.appList = new RecommendItemList();
		config.notifications = new TaskList();
		// and its request queue keeps no request of the last test, whose downloads may still run
		java.lang.reflect.Constructor<RequestQueue> queue = RequestQueue.class.getDeclaredConstructor();
		queue.setAccessible(true);
		java.lang.reflect.Field instance = RequestQueue.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, queue.newInstance());
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The activity that the given one started last, as the system would start it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Picks the options-menu item with this title, in a submenu too. */
	static void pick(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		for (int i = 0; i < menu.size(); i++) {
			items.add(menu.getItem(i));
			if (menu.getItem(i).hasSubMenu())
				for (int j = 0; j < menu.getItem(i).getSubMenu().size(); j++)
					items.add(menu.getItem(i).getSubMenu().getItem(j));
		}
		for (MenuItem item : items) {
			if (title.equals(item.getTitle().toString())) {
				activity.onMenuItemSelected(0, item);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Starts the app and opens a dashboard button's screen, past the main-database hint's Later. */
	static <T extends Activity> T openFromHome(int button) throws ClassNotFoundException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		if (latestDialog() != null && latestDialog().isShowing())
			press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		return started(home);
	}

	/** Searches the word and opens the given row of the results. */
	static HtmlViewActivity openEntry(String word, int row) throws Exception {
		DictionarySearchActivity search = openFromHome(R.id.home_btn_dict);
		((EditText) search.findViewById(R.id.text_search)).setText(word);
		ListView list = (ListView) search.findViewById(R.id.list_dict);
		list.performItemClick(null, row, row);
		return started(search);
	}
}
