package com.quararex.woa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the captcha image off the UI thread and shows it in the dialog's image view.
 */
final class CaptchaImageTask extends AsyncTask {
	final ImageView captchaImage;

	CaptchaImageTask(ImageView captchaImage) {
		this.captchaImage = captchaImage;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			URL url = new URL((String) params[0]);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			return BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object bitmap) {
		captchaImage.setImageBitmap((Bitmap) bitmap);
	}
}
