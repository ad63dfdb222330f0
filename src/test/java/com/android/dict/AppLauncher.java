package com.android.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dict.activity.HomeActivity;
import com.android.dict.activity.pref.DictDetailActivity;
import com.android.dict.util.DictDownloadService;
import com.android.dict.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app's launcher activity under Robolectric, as the README's start command does: it
 * clicks the views named in -Dclicks (ids, comma separated, in the dialog when one shows, "back" for the back key, "id=text" to type a text, "id@n" to click row n of a list, "menu:title" to pick a menu item), prints the
 * texts and ids of what shows and writes the screen to target/screen.png. Its name keeps a plain
 * "mvn test" from running it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

	@Test
	public void start() throws Exception {
		StubServer.start();
		File library = new File(Environment.getExternalStorageDirectory(), "ciku");
		File disk = new File(".").getAbsoluteFile();
		ShadowStatFs.registerStats(library, (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096),
				(int) (disk.getUsableSpace() / 4096));
		Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<Activity>();
		String start = System.getProperty("start", "");
		if (!start.isEmpty()) {
			back.push(activity);
			activity = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(start).asSubclass(Activity.class),
					startIntent(activity, start)).setup().get();
		}
		for (String click : System.getProperty("clicks", "").split(",")) {
			if (click.isEmpty())
				continue;
			System.out.println("> click " + click);
			if (click.equals("back") && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
				ShadowDialog.getLatestDialog().cancel();
			} else if (click.equals("back")) {
				activity.onBackPressed();
				if (activity.isFinishing() && !back.isEmpty())
					activity = back.pop();
			} else if (click.startsWith("menu:")) {
				pick(activity, click.substring(5));
			} else {
				Dialog dialog = ShadowDialog.getLatestDialog();
				View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
						: activity.getWindow().getDecorView();
				String name = click.split("[=@]")[0];
				int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
				if (id == 0)
					id = activity.getResources().getIdentifier(name, "id", "android");
				View view = root.findViewById(id);
				if (view == null)
					System.out.println("  no view " + name + " shows" + (root == activity.getWindow().getDecorView() ? "" : " in the dialog"));
				else if (click.contains("="))
					((TextView) view).setText(click.substring(name.length() + 1));
				else if (click.contains("@") && view instanceof android.widget.Spinner)
					((android.widget.Spinner) view).setSelection(Integer.parseInt(click.substring(name.length() + 1)));
				else if (click.contains("@")) {
					android.widget.ListView list = (android.widget.ListView) view;
					int row = Integer.parseInt(click.substring(name.length() + 1));
					if (list.getAdapter().isEnabled(row))
						list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
					else
						System.out.println("  row " + row + " can't be clicked");
				} else
					view.performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 400 && (ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& ShadowDialog.getLatestDialog().isShowing() || !DictDownloadService.downloadTasks.isEmpty() || i < 10); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (ShadowToast.getLatestToast() != null)
				System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
			ShadowToast.reset();
			Activity next = next(activity);
			if (next != activity && !activity.isFinishing())
				back.push(activity);
			activity = next;
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName() + " (main database: "
				+ new String[] { "none", "concise", "normal" }[LocalStorage.MAIN_DB_TYPE] + ")");
		print(root, "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The intent that opens a screen that the app starts from elsewhere: the download notification opens
	 * the dictionary's detail screen (-Ddict=id, a dictionary of the stub server) and binds its service.
	 */
	private static Intent startIntent(Activity home, String start) {
		Intent intent = new Intent().setClassName(home, start);
		if (start.equals(DictDetailActivity.class.getName())) {
			DictDownloadService service = Robolectric.setupService(DictDownloadService.class);
			shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(home, DictDownloadService.class), service.onBind(null));
			DicInfo info = new DicInfo();
			info.dictID = Integer.parseInt(System.getProperty("dict", "7"));
			info.dicType = DicInfo.DICTYPES_ONLINE_DIC;
			info.DicName = "Dictionary " + info.dictID;
			info.DicCategory = "French";
			info.DicDescription = "An extra dictionary of the stub server";
			info.DicPath = DictFileNames.EXTRA_DICT_DOWNLOAD_URL + info.dictID;
			intent.putExtra("dictInfo", info).putExtra("downloadAction", true);
		}
		return intent;
	}

	/**
	 * Follows an activity that the click started, as the system would. An intent for another app is
	 * printed and the screen stays; -Dheard (words, "|" between them) answers the speech recognizer's.
	 */
	private static Activity next(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		if (intent == null)
			return activity;
		if (intent.getComponent() != null)
			return started(activity);
		shadowOf(activity).getNextStartedActivity();
		System.out.println("  intent for another app: action " + intent.getAction() + ", type " + intent.getType()
				+ ", data " + intent.getData());
		String heard = System.getProperty("heard");
		if (heard != null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(intent.getAction())) {
			shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
					RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(heard.split("\\|")))));
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  heard \"" + heard + "\"");
		}
		return activity;
	}

	private static void print(View view, String indent) {
		if (!view.isShown())
			return;
		String id = "";
		try {
			id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		} catch (android.content.res.Resources.NotFoundException e) {
			// an id made at run time
		}
		if (view instanceof android.webkit.WebView) {
			org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) view);
			String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl();
			System.out.println(indent + "WebView #" + id + " " + (page == null ? "" : page.replaceAll("<style.*</style>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ")));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + " #" + id + " \"" + ((TextView) view).getText() + "\"");
		else if (!id.isEmpty() && (view.getId() >>> 24) == 0x7f)
			System.out.println(indent + view.getClass().getSimpleName() + " #" + id);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + " ");
	}
}
