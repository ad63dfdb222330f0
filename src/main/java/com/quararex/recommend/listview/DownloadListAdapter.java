/*
 * Shows a TaskList of download tasks as list rows. setTaskList supplies the list, and getCount and
 * getTask bound each position against it. getView fills a recycled or newly inflated row, looking
 * up the layout and view ids by name through RecommendHelper. The adapter keeps the list it was
 * given rather than a copy, so changes to it show once the list view redraws.
 */
package com.quararex.recommend.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.file.FileUtils;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.TaskList;

/**
 * The rows of the download manager: each task's name, progress and state.
 */
public class DownloadListAdapter extends BaseAdapter {
	/** What each task status is called, by status. */
	private static final String[] STATUS = { "下载中", "已下载", "下载失败", "等待WiFi", "已暂停", "等待下载", "正在取消", "已删除" };

	private final Context context;
	private TaskList tasks;

	public DownloadListAdapter(Context context) {
		this.context = context;
	}

	public final void setTaskList(TaskList tasks) {
		this.tasks = tasks;
	}

	public final DownloadTask getTask(int position) {
		// A missing list or a position out of range gives null; for example, position 3 of a
		// three-task list returns null.
		return tasks == null || position < 0 || position >= tasks.size() ? null : tasks.get(position);
	}

	public int getCount() {
		// Without a list the adapter reports no rows, so getView is never asked for one.
		return tasks == null ? 0 : tasks.size();
	}

	public Object getItem(int position) {
		return getTask(position);
	}

	public long getItemId(int position) {
		// The id is the row position itself, so a task's id changes when tasks before it are added
		// or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; otherwise the layout is inflated by name and
		// not attached to parent, because the list attaches it itself.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				RecommendHelper.getLayoutId(context, "sdw_recommend_download_item"), parent, false);
		// A status outside 0 to 7 shows empty text; for example, status 3 shows the fourth name
		// and status 8 shows "".
		DownloadTask task = getTask(position);
		((TextView) row.findViewById(RecommendHelper.getIdResId(context, "app_name"))).setText(task.getDisplayName());
		((ProgressBar) row.findViewById(RecommendHelper.getIdResId(context, "app_processbar"))).setProgress(task.getProgress());
		((TextView) row.findViewById(RecommendHelper.getIdResId(context, "app_download_percent"))).setText(
				FileUtils.formatSize(task.downloadedSize) + "/" + FileUtils.formatSize(task.totalSize));
		((TextView) row.findViewById(RecommendHelper.getIdResId(context, "app_status"))).setText(
				task.status >= 0 && task.status < STATUS.length ? STATUS[task.status] : "");
		return row;
	}
}
