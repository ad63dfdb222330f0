package com.android.dict;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dict.activity.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app's launcher activity under Robolectric, as the README's start command does: it
 * clicks the views named in -Dclicks (ids, comma separated, "back" for the back key), prints the
 * texts and ids of what shows and writes the screen to target/screen.png. Its name keeps a plain
 * "mvn test" from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (String click : System.getProperty("clicks", "").split(",")) {
			if (click.isEmpty())
				continue;
			System.out.println("> click " + click);
			if (click.equals("back")) {
				activity.onBackPressed();
			} else {
				int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
				activity.findViewById(id).performClick();
			}
			activity = next(activity);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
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

	/** Follows an activity that the click started, as the system would. */
	private static Activity next(Activity activity) throws Exception {
		android.content.Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		if (started == null)
			return activity;
		Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static void print(View view, String indent) {
		if (!view.isShown())
			return;
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + " #" + id + " \"" + ((TextView) view).getText() + "\"");
		else if (!id.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + " #" + id);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + " ");
	}
}
