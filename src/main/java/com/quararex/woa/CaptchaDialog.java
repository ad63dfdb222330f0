/*
 * Builds and shows the captcha prompt: a vertical layout holding an image loaded by
 * CaptchaImageTask from imageUrl, and a text field prefilled with defaultText when that is not
 * null. Because run creates views and shows an AlertDialog, it has to be posted to the UI thread.
 * The positive button goes to CaptchaPositiveHandler together with the layout. The negative button
 * goes to CaptchaCancelListener, which reports the cancel through listener.
 */
package com.quararex.woa;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.woa.callback.ShareTaskCallback;

final class CaptchaDialog implements Runnable {
	final Context context;
	final String imageUrl;
	final String defaultText;
	final String hint;
	final ShareTaskCallback listener;
	final boolean retryable;

	CaptchaDialog(Context context, String imageUrl, String defaultText,
			String hint, ShareTaskCallback listener, boolean retryable) {
		this.context = context;
		this.imageUrl = imageUrl;
		this.defaultText = defaultText;
		this.hint = hint;
		this.listener = listener;
		this.retryable = retryable;
	}

	@Override
	public final void run() {
		LinearLayout captchaLayout = new LinearLayout(context);
		captchaLayout.setOrientation(LinearLayout.VERTICAL);
		captchaLayout.setPadding(10, 0, 10, 0);
		ImageView captchaImage = new ImageView(context);
		// The fixed ids 10 and 20 let each view be found by id within captchaLayout.
		captchaImage.setId(10);
		new CaptchaImageTask(captchaImage).execute(imageUrl);
		captchaLayout.addView(captchaImage);
		EditText captchaInput = new EditText(context);
		captchaInput.setId(20);
		if (defaultText != null) {
			captchaInput.setText(defaultText);
		}
		captchaLayout.addView(captchaInput);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("");
		builder.setView(captchaLayout);
		builder.setPositiveButton("", new CaptchaPositiveHandler(this, captchaLayout));
		builder.setNegativeButton("", new CaptchaCancelListener(this));
		// Not cancelable, so the back key cannot dismiss it and only its buttons close it.
		builder.setCancelable(false);
		builder.show();
	}
}
