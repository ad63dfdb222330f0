/*
 * Follows an extra dictionary from download through to search. The real DictDownloadService is
 * bound into the Robolectric application, and DictDetailActivity opens for an online dictionary
 * with id 7, whose path is the extra-dictionary URL plus that id. Clicking the detail button
 * starts the download: while id 7 is in downloadTasks, the button offers to stop and a
 * notification with id 7 shows. When the entry leaves the map, both revert. A search for
 * "ordinateur" must then return a hit from library 7.
 */
package com.android.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.activity.dict.DictionarySearchActivity;
import com.android.dict.activity.pref.DictDetailActivity;
import com.android.dict.stubs.StubServer;
import com.android.dict.ui.widget.DictEntryItem;
import com.android.dict.util.DictDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExtraDictTest extends AppTest {

	@Test
	public void downloadedDictionaryIsFoundBySearch() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		DictDownloadService service = Robolectric.setupService(DictDownloadService.class);
		// The app's bindService calls for DictDownloadService get this instance's binder, so the
		// detail screen talks to the service created here.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DictDownloadService.class),
				service.onBind(null));
		Robolectric.buildActivity(HomeActivity.class).setup();
		DicInfo info = new DicInfo();
		info.dictID = 7;
		info.dicType = DicInfo.DICTYPES_ONLINE_DIC;
		info.DicName = "Computing";
		info.DicCategory = "French";
		info.DicDescription = "Words of computing";
		info.DicPath = DictFileNames.EXTRA_DICT_DOWNLOAD_URL + 7;
		Intent intent = new Intent(app, DictDetailActivity.class).putExtra("dictInfo", info).putExtra("downloadAction", true);
		DictDetailActivity detail = Robolectric.buildActivity(DictDetailActivity.class, intent).setup().get();
		// Lets work posted during setup run before the button label is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Button button = (Button) detail.findViewById(R.id.left_button);
		assertEquals("Download", button.getText().toString());
		button.performClick();
		assertEquals("Stop the download", button.getText().toString());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(7));
		// The download ends when the service removes key 7; only then are the label and
		// notification checked.
		waitFor(() -> !DictDownloadService.downloadTasks.containsKey(7));
		assertEquals("Download", button.getText().toString());
		assertNull(shadowOf(notifications).getNotification(7));

		DictionarySearchActivity search = openFromHome(R.id.home_btn_dict);
		((EditText) search.findViewById(R.id.text_search)).setText("ordinateur");
		ListView list = (ListView) search.findViewById(R.id.list_dict);
		// Position 1 of the results must come from dictionary 7.
		assertEquals(7, ((DictEntryItem) list.getItemAtPosition(1)).index.LibID);
	}
}
