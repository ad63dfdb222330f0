/*
 * Tests the recommendation SDK as the app uses it. This covers the HTML list and detail pages, the
 * JsBridge calls their scripts make, usage-log upload, the startup report, and some rules of its
 * lists and request queue. openList starts the stub server, builds home and asserts that
 * openAppList succeeded before returning the list activity started from home. SdkServer.received
 * records each request as a path and a detail, and StubServer.secure collects request paths; tests
 * clear or count these to see what the SDK sent. Queue work runs on the main looper, so waits
 * advance it in 200 ms steps.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.stubs.SdkServer;
import com.android.dict.stubs.StubServer;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.api.RecommendApi;
import com.quararex.recommend.api.RecommendLauncher;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.RecommendItemList;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.stat.StatLogger;
import com.quararex.recommend.task.ContentTask;
import com.quararex.recommend.jsbridge.JsBridge;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RecommendTest extends AppTest {

	private static HtmlAppListActivity openList() throws Exception {
		StubServer.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(RecommendApi.openAppList(home));
		return started(home);
	}

	@Test
	public void listPageLoadsWithTheBridgesData() throws Exception {
		HtmlAppListActivity list = openList();
		WebView page = list.getWebView();
		// The list page's fragment carries the host app's id, "ciku", which also appears in the
		// startup report's query.
		assertEquals("http://h5.recommend.example/2001/index.html#ciku;", shadowOf(page).getLastLoadedUrl());
		// The loading panel stays until the page's script calls refreshAppList.
		assertEquals(View.VISIBLE, list.findViewById(R.id.loadingLayout).getVisibility());
		// what the page's script asks the bridge
		String data = JsBridge.getListData();
		assertTrue(data.contains("\"Notes\""));
		// With the package not installed, the status for version 3 is 1.
		assertEquals(1, JsBridge.getAppStatus("com.example.notes", 3));
		JsBridge.refreshAppList();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.webviewLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.loadingLayout).getVisibility());
		assertTrue(StubServer.secure.contains("/api/applist"));
		// a link to another site opens in the browser, away from the bridge
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/page.html");
		// A link to another host starts a browser intent. A link on the page's own host loads
		// inside the WebView, so the bridge stays in use.
		assertEquals("http://other.example/page.html", shadowOf(list).getNextStartedActivity().getDataString());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://h5.recommend.example/2001/detail.html");
		assertEquals("http://h5.recommend.example/2001/detail.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void usageLogIsUploadedAsMultipartData() throws Exception {
		HtmlAppListActivity list = openList();
		StatLogger.logAction("open_list");
		// the last upload, seven hours ago
		list.getSharedPreferences("recommend_pref", 0).edit()
				.putLong("l_time_uploadactionlog", System.currentTimeMillis() - 7 * 3600000L).commit();
		// The log is cleared so that only the upload triggered here is found.
		SdkServer.received.clear();
		RecommendManager.uploadActionLog(list, list);
		waitFor(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			return SdkServer.received.stream().anyMatch(r -> r[0].equals("/api/actionlog"));
		});
		String log = SdkServer.received.stream().filter(r -> r[0].equals("/api/actionlog")).findFirst().get()[1];
		assertTrue(log, log.contains("open_list"));
	}

	@Test
	public void sdkListsAndQueueKeepTheirRules() throws Exception {
		// addOrUpdate with an app id already present updates that entry, so the later showInList
		// false is what the list keeps.
		RecommendItemList apps = new RecommendItemList();
		RecommendItem app = new RecommendItem();
		app.appId = "2001";
		apps.addOrUpdate(app);
		RecommendItem changed = new RecommendItem();
		changed.appId = "2001";
		changed.showInList = false;
		apps.addOrUpdate(changed);
		assertFalse(apps.findByAppId("2001").showInList);

		TaskList tasks = new TaskList();
		DownloadTask named = new DownloadTask();
		named.appId = "2001";
		named.packageName = "com.example.notes";
		tasks.add(named);
		DownloadTask unnamed = new DownloadTask();
		unnamed.appId = "2002";
		unnamed.packageName = null;
		tasks.add(unnamed);
		// findByPackageName matches regardless of letter case and passes over the task whose
		// package name is null.
		assertSame(named, tasks.findByPackageName("com.example.Notes"));

		// the same request twice, where duplicates are not allowed
		StubServer.start();
		ContentTask first = new ContentTask(RuntimeEnvironment.getApplication(), null);
		first.setUrl("http://api.recommend.example/api/appnames?queue");
		ContentTask again = new ContentTask(RuntimeEnvironment.getApplication(), null);
		again.setUrl("http://api.recommend.example/api/appnames?queue");
		assertTrue(RequestQueue.enqueue(first, null, false) != 0);
		assertEquals(0, RequestQueue.enqueue(again, null, false));
		// dispatch serves the one request the queue accepted.
		RequestQueue.getInstance().dispatch();

		// stopping the SDK that never started
		RecommendLauncher.stop();
	}

	@Test
	public void failedLoadShowsTheErrorPanelAndRetries() throws Exception {
		HtmlAppListActivity list = openList();
		WebView page = list.getWebView();
		// Error -2 is WebViewClient.ERROR_HOST_LOOKUP; any reported error shows the failed panel.
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "http://h5.recommend.example/2001/index.html");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.failedLayout).getVisibility());
		list.findViewById(R.id.refreshButton).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.loadingLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.failedLayout).getVisibility());
		// Refresh reloads with another ";" added to the fragment, so "#ciku;" becomes "#ciku;;".
		assertEquals("http://h5.recommend.example/2001/index.html#ciku;;", shadowOf(list.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void detailPageOpensAndItsDataIsKept() throws Exception {
		HtmlAppListActivity list = openList();
		JsBridge.getListData();
		JsBridge.openAppDetail("2002", "Flashcards", "list");
		HtmlAppDetailActivity detail = started(list);
		// The detail URL takes the app id and the origin passed to openAppDetail.
		assertEquals("http://h5.recommend.example/2001/detail.html?appid=2002&from=list", shadowOf(detail.getWebView()).getLastLoadedUrl());
		assertTrue(JsBridge.getDetailData("2002").contains("Learn words with cards."));
		assertTrue(StubServer.secure.contains("/api/appdetail"));
		// The second getDetailData is answered from what was kept, so no new request reaches the
		// server.
		int requests = SdkServer.received.size();
		assertTrue(JsBridge.getDetailData("2002").contains("Learn words with cards."));
		assertEquals(requests, SdkServer.received.size());
		// The third argument is an expiry time in milliseconds: one minute ahead keeps the value,
		// while "1" is long past, so the record reads back null.
		JsBridge.saveStatRecord("tab", "apps", String.valueOf(System.currentTimeMillis() + 60000));
		assertEquals("apps", JsBridge.getCachedData("tab"));
		JsBridge.saveStatRecord("old", "apps", "1");
		assertEquals(null, JsBridge.getCachedData("old"));
	}

	@Test
	public void appStartsTheSdkWhichReportsToItsServer() throws Exception {
		StubServer.start();
		SdkServer.received.clear();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Setting up home is enough to initialize the SDK.
		assertTrue(RecommendApi.initialized);
		// the request queue is served every 200 ms on the main thread
		waitFor(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			return SdkServer.received.stream().anyMatch(r -> r[0].equals("/api/notifyinfo"));
		});
		String query = SdkServer.received.stream().filter(r -> r[0].equals("/api/notifyinfo")).findFirst().get()[1];
		// The startup report names the host app and includes a channelid parameter.
		assertTrue(query, query.contains("appid=ciku"));
		assertTrue(query, query.contains("channelid="));
	}

	@Test
	public void countValidAppsCountsTheUpdatesOfInstalledApps() throws Exception {
		HtmlAppListActivity list = openList();
		JsBridge.getListData();
		android.content.pm.PackageInfo notes = new android.content.pm.PackageInfo();
		notes.packageName = "com.example.notes";
		notes.versionCode = 1;
		shadowOf(list.getPackageManager()).installPackage(notes);
		// With version 1 installed, asking about version 3 gives 2 and asking about version 1
		// gives 0; countValidApps counts that one app.
		assertEquals(2, JsBridge.getAppStatus("com.example.notes", 3));
		assertEquals(0, JsBridge.getAppStatus("com.example.notes", 1));
		assertEquals(1, RecommendApi.countValidApps(list));
	}

	@Test
	public void testScreenSetsTheSdkGoingAndOpensTheList() throws Exception {
		StubServer.start();
		com.quararex.recommend.ui.TestActivity test = Robolectric.buildActivity(com.quararex.recommend.ui.TestActivity.class).setup().get();
		// With nothing installed, the test screen reads "可更新数目：0" (number of updatable apps: 0),
		// and its ListApps button starts the list page.
		assertEquals("可更新数目：0", ((android.widget.TextView) test.findViewById(com.quararex.recommend.R.id.numOfValidApps)).getText().toString());
		test.findViewById(com.quararex.recommend.R.id.ListApps).performClick();
		assertEquals(HtmlAppListActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}
}
