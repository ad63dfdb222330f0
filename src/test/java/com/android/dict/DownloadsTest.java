/*
 * Tests the recommendation SDK's app downloads end to end under Robolectric. Each test opens the
 * HTML app list against the stub server, sets the active network through the shadowed
 * ConnectivityManager, and asks JsBridge to download an app. It then advances the main looper
 * until the task in RecommendConfig's notification list reaches an expected status. The tests use
 * these status values: 1 when the file is complete, 2 after a failure, 3 while waiting for WiFi, 4
 * when paused or cancelled, 5 when queued behind another download, and 0 while bytes arrive. The
 * download manager is opened from the list's button, and its rows are clicked or given
 * context-menu picks. State lives in singletons such as RecommendConfig and the static StubServer
 * flags, so a test that changes a flag resets it in a finally block.
 */
package com.android.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.stubs.SdkServer;
import com.android.dict.stubs.StubServer;
import com.quararex.recommend.api.RecommendApi;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.jsbridge.JsBridge;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.ui.DownloadActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DownloadsTest extends AppTest {

	/**
	 * A negative type clears the active network to null, so the app sees no connection. Any other
	 * value installs a connected NetworkInfo of that type, such as TYPE_WIFI or TYPE_MOBILE.
	 */
	private static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * The stub server starts before the home activity so that requests made during setup are
	 * answered. The list data is then fetched through the bridge, as the page's script would,
	 * before any download is asked for.
	 */
	private static HtmlAppListActivity openList() throws Exception {
		StubServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RecommendApi.openAppList(home);
		HtmlAppListActivity list = started(home);
		JsBridge.getListData();
		return list;
	}

	/** Runs the main thread, whose loops serve the download queue, until the task has the status. */
	private static DownloadTask await(String app, int status) throws InterruptedException {
		// Each pass moves the main looper's clock 200 ms so that posted queue work runs. A null
		// task is tolerated because it may not exist yet.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId(app);
			return task != null && task.status == status;
		});
		// The task is read and asserted once more, so the method returns a task only with the
		// requested status.
		DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId(app);
		assertEquals(status, task.status);
		return task;
	}

	/**
	 * Reads the reference APK straight from the stub's download URL; finished and resumed files
	 * must equal these bytes.
	 */
	private static byte[] apk(String name) throws Exception {
		return new URL("http://api.recommend.example/download/" + name).openStream().readAllBytes();
	}

	@Test
	public void listPageDownloadsAndOffersToInstall() throws Exception {
		HtmlAppListActivity list = openList();
		network(ConnectivityManager.TYPE_WIFI);
		new JsBridge(list).downloadApp("2001", 1);
		// A second request for an app already queued adds nothing; the toast says Notes is already
		// waiting in the download queue.
		new JsBridge(list).downloadApp("2001", 1);
		assertEquals("Notes已经在下载队列中等待", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		DownloadTask task = await("2001", 1);
		assertArrayEquals(apk("com.example.notes.apk"), Files.readAllBytes(new File(task.filePath).toPath()));
		// Once the file is complete, the list activity starts an install intent: a VIEW with the
		// APK MIME type.
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent install = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** The download manager, opened from the list page, and its row of the app's task. */
	private static DownloadActivity manager(HtmlAppListActivity list) throws Exception {
		// The download button on the list page opens the manager, which started() returns.
		list.findViewById(R.id.btnDownloadList).performClick();
		return started(list);
	}

	private static void click(DownloadActivity manager, String app) {
		// Every row whose task has this app id is clicked, because the loop does not stop at a
		// match; an id with no row clicks nothing.
		ListView rows = (ListView) manager.findViewById(R.id.download_list);
		for (int i = 0; i < rows.getCount(); i++)
			if (((DownloadTask) rows.getItemAtPosition(i)).appId.equals(app))
				rows.performItemClick(null, i, i);
	}

	/** Starts the app's download, opens the manager and pauses the download there partway. */
	private static DownloadActivity pausedPartway(HtmlAppListActivity list, String app) throws Exception {
		// WiFi is set first so that downloadApp starts at once instead of asking or waiting.
		network(ConnectivityManager.TYPE_WIFI);
		new JsBridge(list).downloadApp(app, 1);
		DownloadActivity manager = manager(list);
		// Waits for status 0 with some bytes received, so that the click pauses the file midway
		// and not before it begins or after it ends.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId(app);
			// The task is not null-checked, so it must exist once downloadApp returns on WiFi.
			return task.status == 0 && task.downloadedSize > 0;
		});
		click(manager, app);
		await(app, 4);
		return manager;
	}

	@Test
	public void managerPausesAndResumesFromWhereItStopped() throws Exception {
		HtmlAppListActivity list = openList();
		DownloadActivity manager = pausedPartway(list, "2002");
		DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId("2002");
		// The size of the part on disk, which must lie strictly between 0 and the full APK size.
		long kept = new File(task.filePath).length();
		assertTrue(kept > 0 && kept < apk("com.example.flashcards.apk").length);
		click(manager, "2002");
		await("2002", 1);
		assertArrayEquals(apk("com.example.flashcards.apk"), Files.readAllBytes(new File(task.filePath).toPath()));
		// The resumed request must ask for bytes from the kept length. For example, after 4096
		// bytes kept, SdkServer records "from 4096" as the request's detail.
		assertTrue(SdkServer.received.stream().anyMatch(r -> r[1].equals("from " + kept)));
	}

	@Test
	public void resumeAnsweredWithTheWholeFileReplacesThePart() throws Exception {
		HtmlAppListActivity list = openList();
		DownloadActivity manager = pausedPartway(list, "2002");
		DownloadTask task = RecommendConfig.getInstance().notifications.findByAppId("2002");
		// With rangeIgnored set, the stub answers the resume with the whole file. The result must
		// equal the APK, which shows the part was replaced and not added to.
		StubServer.rangeIgnored = true;
		try {
			click(manager, "2002");
			await("2002", 1);
		} finally {
			// The flag is static, so it is reset even when the wait fails, to keep it from leaking
			// into later tests.
			StubServer.rangeIgnored = false;
		}
		assertArrayEquals(apk("com.example.flashcards.apk"), Files.readAllBytes(new File(task.filePath).toPath()));
	}

	@Test
	public void failedDownloadShowsFailedAndRetries() throws Exception {
		HtmlAppListActivity list = openList();
		network(ConnectivityManager.TYPE_WIFI);
		new JsBridge(list).downloadApp("2003", 1);
		// Dropping the network right after the request makes the download fail, giving status 2.
		network(-1);
		DownloadTask task = await("2003", 2);
		DownloadActivity manager = manager(list);
		ListView rows = (ListView) manager.findViewById(R.id.download_list);
		// The adapter builds the only row, at position 0, directly, and its status text reads
		// "下载失败" (download failed).
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("下载失败", ((android.widget.TextView) row.findViewById(R.id.app_status)).getText().toString());
		// With WiFi back, clicking the failed row retries, and the file fills again.
		network(ConnectivityManager.TYPE_WIFI);
		click(manager, "2003");
		await("2003", 1);
		assertTrue(new File(task.filePath).length() > 0);
	}

	/** The context menu item of this id, picked on the manager's row of the task. */
	private static void pickItem(DownloadActivity manager, DownloadTask task, int id) {
		// The row is found by reference equality with the task object, not by app id.
		ListView rows = (ListView) manager.findViewById(R.id.download_list);
		int row = 0;
		while (rows.getItemAtPosition(row) != task)
			row++;
		android.widget.AdapterView.AdapterContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(null, row, row);
		// A dynamic proxy implements MenuItem. getItemId gives the id, getMenuInfo gives the row's
		// info, and every other method returns null. onContextItemSelected is then called
		// directly, without opening a menu.
		manager.onContextItemSelected((android.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(DownloadsTest.class.getClassLoader(),
				new Class[] { android.view.MenuItem.class }, (proxy, method, args) -> method.getName().equals("getItemId") ? id
						: method.getName().equals("getMenuInfo") ? info : null));
	}

	@Test
	public void queuedDownloadIsCancelledAndAFailureMarksItsTask() throws Exception {
		HtmlAppListActivity list = openList();
		network(ConnectivityManager.TYPE_WIFI);
		new JsBridge(list).downloadApp("2001", 1);
		new JsBridge(list).downloadApp("2002", 1);
		DownloadTask queued = RecommendConfig.getInstance().notifications.findByAppId("2002");
		// The second download waits behind the first, with status 5.
		assertEquals(5, queued.status);
		// the row's context menu item "取消下载" (id 2)
		pickItem(manager(list), queued, 2);
		// Cancelling sets status 4 at once. It is still 4 after 2001 finishes, so the queue does
		// not start a cancelled task.
		assertEquals(4, queued.status);
		await("2001", 1);
		assertEquals(4, queued.status);

		// A failure callback is built in the map form onFailure reads, with appkey naming the app.
		java.util.HashMap failure = new java.util.HashMap();
		failure.put("tasktype", 104);
		failure.put("errcode", 105);
		failure.put("appkey", "2002");
		// The status is set to 0 first, so that the change to 2 and the toast "Flashcards下载失败"
		// (Flashcards download failed) come from onFailure itself.
		queued.status = 0;
		list.onFailure(failure);
		assertEquals(2, queued.status);
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Flashcards下载失败"));
	}

	@Test
	public void deleteRemovesTheTaskAndItsFile() throws Exception {
		HtmlAppListActivity list = openList();
		network(ConnectivityManager.TYPE_WIFI);
		new JsBridge(list).downloadApp("2001", 1);
		DownloadTask task = await("2001", 1);
		// the row's context menu item "删除该软件" (id 4)
		pickItem(manager(list), task, 4);
		// Deleting the only task empties the list and removes its file from disk.
		assertEquals(0, RecommendConfig.getInstance().notifications.size());
		assertTrue(!new File(task.filePath).exists());
	}

	@Test
	public void downloadOffWifiAsksFirst() throws Exception {
		HtmlAppListActivity list = openList();
		// On a mobile network, downloadApp asks in a dialog before creating any task; the positive
		// button goes ahead.
		network(ConnectivityManager.TYPE_MOBILE);
		new JsBridge(list).downloadApp("2001", 1);
		AlertDialog ask = latestDialog();
		assertTrue(ask.isShowing());
		assertEquals(null, RecommendConfig.getInstance().notifications.findByAppId("2001"));
		press(ask, AlertDialog.BUTTON_POSITIVE);
		await("2001", 1);
	}

	@Test
	public void wifiOnlyDownloadWaitsForWifi() throws Exception {
		HtmlAppListActivity list = openList();
		DownloadActivity manager = manager(list);
		// Clicking the WiFi image sets WiFi-only mode. A download on mobile then waits with status
		// 3, and the toast says Notes will download once WiFi connects.
		manager.findViewById(R.id.image_wifi_status).performClick();
		network(ConnectivityManager.TYPE_MOBILE);
		new JsBridge(list).downloadApp("2001", 1);
		assertEquals("Notes在WiFi联网后将自动下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		await("2001", 3);
		network(ConnectivityManager.TYPE_WIFI);
		((android.net.wifi.WifiManager) list.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Both the WifiManager state and the broadcast are set, so the receiver finds WiFi enabled
		// and starts the waiting download.
		list.sendBroadcast(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION));
		await("2001", 1);
	}
}
