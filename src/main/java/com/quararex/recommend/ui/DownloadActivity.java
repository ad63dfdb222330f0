/*
 * Runs the download manager screen, which lists the shared notifications task list and moves each
 * task through its status values in response to taps and a long-press menu. Taps and menu choices
 * go to handleItemAction, startDownload, cancelDownload or deleteDownload. Each of these changes
 * fields on the task and most then send message 0 to the handler, the same message refresh()
 * sends. If the network is not WiFi and WiFi-only downloading is on, starting a task opens a
 * confirmation dialog instead of queueing it. The static instance is set in onCreate and cleared
 * in onDestroy.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.task2.DownloadHelper;
import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.action.RecommendPrefs;
import com.quararex.recommend.dialog.DialogHelper;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.file.PreferenceUtils;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.task.RequestTask;
import com.quararex.recommend.config.AppDbHelper;
import com.quararex.recommend.config.RecommendConfig;
import com.quararex.recommend.listview.DownloadListAdapter;
import com.quararex.recommend.listview.RmdListView;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.RecommendItem;
import com.quararex.recommend.model.TaskList;
import com.quararex.recommend.model.net.ConnectionState;
import com.quararex.recommend.stat.StatLogger;

import java.lang.ref.WeakReference;

// Task status values: 0 downloading, 1 downloaded, 2 failed, 3 waiting for WiFi,
// 4 paused, 5 queued, 6 cancelling, 7 deleted.
public class DownloadActivity extends DownloadApkActivity implements AdapterView.OnItemClickListener {
	/**
	 * Last created screen, returned by getInstance(); null before onCreate and after the matching
	 * onDestroy.
	 */
	private static DownloadActivity instance = null;

	public static DownloadActivity getInstance() {
		return instance;
	}

	private RmdListView listView = null;
	DownloadListAdapter adapter = null;
	/**
	 * Non-null from the moment the cancelling toast is shown until clearToast runs; while it is
	 * set, further taps on a cancelling task show nothing.
	 */
	Toast toast = null;

	Handler handler = new DownloadHandler(this);

	private Runnable refreshRunnable = new DownloadRefreshRunnable(this);

	/**
	 * A task still cancelling (status 6) only gets a wait toast. Any other task has its cancelled
	 * flag cleared, gets this activity as callback if it has none, and is started again as
	 * resumable.
	 */
	private void handleItemAction(DownloadTask apk) {
		DownloadTask task = apk;
		if (task.status == 6) {
			if (toast == null) {
				toast = Toast.makeText(getApplicationContext(), "正在取消下载，请稍候...",
						Toast.LENGTH_SHORT);
				toast.show();
				// Schedules clearToastRunnable 2000 ms later; until it runs, toast stays non-null.
				handler.postDelayed(clearToastRunnable, 2000);
			}
		} else {
			StatLogger.logEvent("download_from_manager");
			task.cancelled = false;
			if (task.callbackRef == null) {
				// A weak reference, so the task does not keep this activity reachable after it is
				// gone.
				task.callbackRef = new WeakReference<>(this);
			}
			startDownload(task, true);
		}
	}

	private Runnable clearToastRunnable = new CancelTimerRunnable(this);

	final void clearToast() {
		toast = null;
	}

	/**
	 * Queues the task (status 5) unless the device is off WiFi and WiFi-only mode is on; in that
	 * case a dialog is shown and its listeners decide what happens to the task. resume is false
	 * only for a restart from the menu.
	 */
	private void startDownload(DownloadTask task, boolean resume) {
		if (!  ConnectionState.isWifi() && RecommendPrefs.isWifiDownloadEnabled()) {

			ConfirmCancelTaskListener cancelListener = new ConfirmCancelTaskListener(this, task);

			ConfirmResumeTaskListener resumeListener = new ConfirmResumeTaskListener(this, task);

			// A task already waiting for WiFi gets only the confirm button. Other tasks also get a
			// neutral "WIFI下载" button wired to resumeListener.
			if (task.status == 3) {
				DialogHelper helper = new DialogHelper(this);
				helper.showDialogWithButtons("提示", "当前网络不是WiFi，确定要下载吗",
						cancelListener, null);
			} else {
				DialogHelper helper = new DialogHelper(this);
				helper.setNeutralLabel("WIFI下载");
				helper.showDialogWithButtons("提示", "当前网络不是WiFi，确定要下载吗", cancelListener,
						resumeListener);
			}
		} else {
			// Only marks the task queued and signals the handler; no transfer is started directly
			// here.
			task.resumable = resume;
			task.status = 5;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Dispatches on the tapped task's status: downloading (0) is cancelled, and paused, failed or
	 * cancelling go through handleItemAction. Downloaded (1) opens the file, and waiting for WiFi
	 * (3) is started now. Queued (5) and deleted (7) do nothing.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		// Ignores a stale position; for example, with 3 rows a position of 3 returns.
		if (position > adapter.getCount() - 1)
			return;

		DownloadTask task = adapter.getTask(position);

		if (task == null)
			return;
		if (task.status == 0) {
			cancelDownload(task);
		} else if (task.status == 4
				|| task.status == 2
				|| task.status == 6) {
			handleItemAction(task);
		} else if (task.status == 1) {
			RecommendHelper.startDownload(this, this, task.filePath);
		} else if (task.status == 3) {
			if (!  ConnectionState.isWifi()) {
				task.paused = false;
			}
			handleItemAction(task);
		}
	}

	/**
	 * Inflates the layout by resource name and binds the shared notifications list to a new
	 * adapter. The empty-record layout is shown when there are no tasks. Without a download_list
	 * view it returns early, so the back button, the WiFi icon listener, the refresh timer and the
	 * page-enter log are not set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId = RecommendHelper.getLayoutId(this, "sdw_recommend_download_list");
		setContentView(layoutId);

		instance = this;

		// Re-applies the saved WiFi-only flag, which writes it back and sets the matching icon.
		updateWifiStatus(RecommendPrefs.isWifiDownloadEnabled());

		listView = (RmdListView) findViewById(RecommendHelper.getIdResId(this, "download_list"));
		if (listView == null) {
			setListVisible(false);
			return;
		}
		TaskList notiList = RecommendConfig.getInstance().notifications;
		adapter = new DownloadListAdapter(this);
		adapter.setTaskList(notiList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		registerForContextMenu(listView);

		if ((notiList == null) || (notiList.size() == 0)) {
			setListVisible(false);
		} else {
			setListVisible(true);
		}

		Button back = (Button) findViewById(RecommendHelper.getIdResId(this, "back"));
		if (back != null) {
			back.setOnClickListener(new DownloadCloseClickListener(this));
		}
		ImageView wifi = (ImageView) findViewById(RecommendHelper.getIdResId(this, "image_wifi_status"));
		if (wifi != null) {
			wifi.setOnClickListener(new DownloadActionClickListener(this));
		}

		// First run of refreshRunnable 2000 ms after creation.
		handler.postDelayed(refreshRunnable, 2000);
		StatLogger.logPageEnter("into_downloadActivity");
	}

	/**
	 * Switches between the list layout and the no-record layout; does nothing unless both views
	 * are found.
	 */
	private void setListVisible(boolean visible) {
		LinearLayout listlayout = (LinearLayout) findViewById(RecommendHelper.getIdResId(this,  "layout_listview"));
		LinearLayout norecordlayout = (LinearLayout) findViewById(RecommendHelper.getIdResId(this,  "layout_norecord"));
		if (listlayout != null && norecordlayout != null) {
			if (visible) {
				listlayout.setVisibility(View.VISIBLE);
				norecordlayout.setVisibility(View.GONE);
			} else {
				listlayout.setVisibility(View.GONE);
				norecordlayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer screen created
		// before this one is destroyed stays reachable.
		if (instance == this)
			instance = null;
	}

	/**
	 * Builds the long-press menu from the task status, using the item ids that
	 * onContextItemSelected switches on. Statuses 0 to 6 all include delete (4), and the WiFi
	 * download item (8) appears only off WiFi. A deleted task (7) gets an empty menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// Menu info that is not an adapter row means no menu is added.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		DownloadTask taskInfo = (DownloadTask) listView.getAdapter().getItem(
				info.position);

		if (taskInfo == null)
			return;
		if (taskInfo.status == 0) {
			menu.add(0, 2, 0, "暂停下载");
			menu.add(0, 4, 0, "删除该软件");
		} else if (taskInfo.status == 4
				|| taskInfo.status == 2) {

			menu.add(0, 3, 0, "继续下载");

			if (!  ConnectionState.isWifi())
				menu.add(0, 8, 0, "WIFI下载");

			menu.add(0, 5, 0, "重新下载");
			menu.add(0, 4, 0, "删除该软件");
		} else if (taskInfo.status == 1) {
			menu.add(0, 6, 0, "安装软件");
			menu.add(0, 4, 0, "删除该软件");
		} else if (taskInfo.status == 3) {
			menu.add(0, 7, 0, "立即下载");
			menu.add(0, 4, 0, "删除该软件");
		} else if (taskInfo.status == 5) {
			menu.add(0, 2, 0, "取消下载");
			if (!  ConnectionState.isWifi())
				menu.add(0, 8, 0, "WIFI下载");
			menu.add(0, 4, 0, "删除该软件");
		} else if (taskInfo.status == 6) {
			menu.add(0, 4, 0, "删除该软件");
		}

	}

	/**
	 * Looks the task up by the menu info's row id and runs the chosen action. It returns false
	 * when no task matches, and true otherwise, including for unknown item ids.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		long i = menuInfo.id;
		DownloadTask task = adapter.getTask((int) i);
		if (task== null) {
			return false;
		} else {
			switch (item.getItemId()) {
			case 2:
				cancelDownload(task);
				break;
			case 3:
			case 7:
				handleItemAction(task);
				break;
			case 6:
				if (task.filePath != null) {
					RecommendHelper.startDownload(this, this, task.filePath);
				}
				break;
			// Restart: zeroes both byte counters and starts the task as non-resumable.
			case 5:
				StatLogger.logEvent("download_from_manager");
				task.downloadedSize = 0;
				task.totalSize = 0;

				startDownload(task, false);
				break;
			case 4: {
				deleteDownload(task);
				break;
			}
			// Any task not currently downloading is marked paused and waiting for WiFi (3), then
			// handed to DownloadHelper.resumeTask.
			case 8: {
				if (task != null) {
					if (task.status != 0) {
						task.paused = true;
						task.status = 3;
						DownloadHelper.getInstance().resumeTask(task);
					}
				}

			}
				break;
			}
		}

		return true;
	}

	public final void refresh() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Acts only on downloading (0) or queued (5) tasks. The task becomes cancelling (6) when a
	 * running request exists and is asked to cancel. With no running request it goes straight to
	 * paused (4). The new state is saved when a database is available, then the handler is
	 * signalled.
	 */
	private void cancelDownload(DownloadTask task) {
		if (task != null && (task.status == 0 || task.status == 5)) {
			if (task != null) {
				task.status = 6;

				RequestTask requestTask = RequestQueue
						.getInstance().getRunning(task.id);
				if (requestTask != null) {
					requestTask.cancelTask();
				} else {
					task.status = 4;
				}

				AppDbHelper db = RecommendConfig.getInstance().getDatabase();
				if (db != null) {
					db.saveDownloaded(task);
				}
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Calls cancelDownload first, which has no effect unless the status is 0 or 5. It then marks
	 * the task deleted (7) and removes its file, list entry, database row and DownloadHelper
	 * entry. The app's priority is reloaded and reported.
	 */
	private void deleteDownload(DownloadTask task) {
		if (task == null) {
			return;
		}
		cancelDownload(task);
		task.status = 7;
		FileUtils.deleteFile(task.filePath);

		TaskList notiList = RecommendConfig.getInstance().notifications;
		notiList.removeByAppId(task.appId);

		AppDbHelper db = RecommendConfig.getInstance().getDatabase();
		if (db != null) {
			db.deleteDownloaded(task.appId);
		}

		RecommendItem appInfo = RecommendConfig.getInstance().getAppInfo(task.appId);
		if (appInfo != null) {
			appInfo.loadPriority(getApplicationContext());
			RecommendManager.reportAppStatus(appInfo);
		}
		DownloadHelper.getInstance().remove(task.id);

		// Shows the empty layout once the adapter has no rows left.
		if (adapter.getCount() == 0) {
			setListVisible(false);
		}
		// Asks DownloadHelper for the next task only when no finished, failed or waiting tasks
		// remain in the list.
		if (notiList.countFinishedOrFailed() == 0 && notiList.countWaiting() == 0) {
			DownloadHelper.getInstance().startNext();
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Flips the WiFi-only preference and toasts the new mode: turning it off says downloads run on
	 * all networks, and turning it on says WiFi only. When the mode is WiFi-only, tasks exist and
	 * the device is off WiFi, it asks whether running tasks should wait for WiFi.
	 */
	public final void toggleWifiDownload() {
		boolean isChecked = RecommendPrefs.isWifiDownloadEnabled();
		updateWifiStatus(!isChecked);
		if (isChecked) {
			DialogHelper.showToast(getApplicationContext(), "所有网络环境下均下载");
		} else {
			DialogHelper.showToast(getApplicationContext(), "仅使用WiFi的时候下载");
		}

		// Read again from the preference after the toggle instead of being taken from !isChecked.
		boolean wifiDownloadEnabled = RecommendPrefs.isWifiDownloadEnabled();

		if (RecommendConfig.getInstance().notifications.size() != 0 && wifiDownloadEnabled  && !(  ConnectionState.isWifi())) {

			ResumeAllTasksListener resumeAllListener = new ResumeAllTasksListener(this);

			DialogHelper helper = new DialogHelper(this);
			helper.showDialog("提示", "正在下载的任务是否需要设置为WIFI下载？", resumeAllListener);
		}
	}

	/**
	 * Saves the flag as 1 or 0 under b_wifi_download and swaps the icon. Both steps happen only
	 * when the image_wifi_status view exists, and the save also needs the config context.
	 */
	private void updateWifiStatus(boolean on) {
		ImageView wifiImage = (ImageView) findViewById(RecommendHelper.getIdResId(
				getApplicationContext(), "image_wifi_status"));
		if (wifiImage != null) {
			Context ctx = RecommendConfig.getInstance().context;
			if (ctx != null) {
				PreferenceUtils.putInt(ctx,
						"recommend_settings_prefs",
						"b_wifi_download",
						on ? 1 : 0);
			}
			if (!on) {
				wifiImage.setImageResource(RecommendHelper.getDrawableResId(
						getApplicationContext(), "sdw_wifi_off"));
			} else {
				wifiImage.setImageResource(RecommendHelper.getDrawableResId(
						getApplicationContext(), "sdw_wifi_on"));
			}
		}
	}
}
