/*
 * Shows the name, version, category, type, record count, size and description of the DicInfo
 * passed as the "dictInfo" extra. With the "downloadAction" extra, it binds to
 * DictDownloadService. Once connected, it installs a result receiver and shows a button that reads
 * start or stop, depending on whether the download service already has a task for this dictionary.
 * A completed download of this dictionary turns the button back to start. onDestroy removes the
 * receiver and unbinds again.
 */
package com.android.dict.activity.pref;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dict.DicInfo;
import com.android.dict.R;
import com.android.dict.util.DictDownloadResultReceiver;
import com.android.dict.util.DictDownloadService;
import com.android.dict.util.DownloadBinder;
import com.android.dict.util.ResultCallback;

/**
 * Shows a dictionary's details; with "downloadAction", its button starts or stops the download.
 */
public class DictDetailActivity extends Activity implements ServiceConnection, ResultCallback {

	/**
	 * This field and service are package-private so that DictDownloadClickListener can use them.
	 */
	DicInfo dicInfo;
	/**
	 * Null until the service connects; the button only shows after that, so its clicks always find
	 * a service.
	 */
	DictDownloadService service;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dict_mng_detail_info);
		// The extra must be there; the rest of onCreate reads its fields.
		dicInfo = (DicInfo) getIntent().getParcelableExtra("dictInfo");
		((TextView) findViewById(R.id.dict_name)).setText(dicInfo.DicName);
		showInfo(R.id.dict_info_ver, R.string.tool_dict_info_version, String.valueOf(dicInfo.DicVersion));
		showInfo(R.id.dict_info_cat, R.string.tool_dict_info_category, dicInfo.DicCategory);
		showInfo(R.id.dict_info_type, R.string.tool_dict_info_type, getString(dicInfo.IsOnlineDict()
				? R.string.tool_dict_mng_type_oln : R.string.tool_dict_mng_type_local));
		showInfo(R.id.dict_info_count, R.string.tool_dict_info_count, String.valueOf(dicInfo.RecordCount));
		showInfo(R.id.dict_info_size, R.string.tool_dict_info_size, dicInfo.getFileSizeStr());
		((TextView) findViewById(R.id.dict_info_detail)).setText(dicInfo.DicDescription);
		button = (Button) findViewById(R.id.left_button);
		// The button stays hidden without "downloadAction", since no service is ever bound then.
		button.setVisibility(View.GONE);
		if (getIntent().getBooleanExtra("downloadAction", false)) {
			button.setOnClickListener(new DictDownloadClickListener(this));
			bindService(new Intent(this, DictDownloadService.class), this, BIND_AUTO_CREATE);
		}
	}

	/**
	 * The label resource is put right before the value; for a version of 3 with a label of
	 * "Version: ", the text is "Version: 3".
	 */
	private void showInfo(int view, int prefix, String value) {
		((TextView) findViewById(view)).setText(getString(prefix) + value);
	}

	@Override
	protected void onDestroy() {
		// Unbinding is only done once a connection has happened, since service is set only in
		// onServiceConnected.
		if (service != null) {
			// The receiver is static in the service, so it is cleared to stop it pointing at this
			// closing activity.
			DictDownloadService.downloadReceiver = null;
			unbindService(this);
		}
		super.onDestroy();
	}

	/** The button offers to stop a running download, else to start one. */
	void showButton(boolean running) {
		button.setText(running ? R.string.tool_dict_btn_stop_download : R.string.tool_dict_btn_download);
		button.setVisibility(View.VISIBLE);
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((DownloadBinder) binder).getService();
		// The Handler is made on the main thread, where onServiceConnected runs.
		DictDownloadService.downloadReceiver = new DictDownloadResultReceiver(new Handler(), this);
		// A task keyed by this dictionary's id means its download is running.
		showButton(DictDownloadService.downloadTasks.containsKey(dicInfo.dictID));
	}

	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	public void onResult(int resultCode, Bundle result) {
		// Only a completed download of this dictionary resets the button; other codes and other
		// dictionaries are ignored.
		if (resultCode == DictDownloadResultReceiver.STATUS_COMPLETE
				&& ((DicInfo) result.getParcelable("dictInfo")).dictID == dicInfo.dictID)
			showButton(false);
	}
}
