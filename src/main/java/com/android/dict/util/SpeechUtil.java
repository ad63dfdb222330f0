/*
 * Speaks words and classifies text. tryRead first tries DictVersions.playMp3ForWord and only falls
 * back to readLine, which starts a SpeechTask and shows a spinner dialog. The static checks tell
 * whether text is all Chinese or a sentence.
 */
package com.android.dict.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.dict.DictVersions;
import com.android.dict.R;

public class SpeechUtil extends BaseUtil {
	String URL_TTS_N;

	private SpeechTask mSpeechTask;

	Context context;

	ProgressDialog mProgressDialog;

	public SpeechUtil(Context context) {
		this.context = context;
		URL_TTS_N = this.context.getString(R.string.url_tts_n);

	}

	public static boolean isChinese(String str) {
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

	/**
	 * 是不是中文句子
	 * 
	 * @param str
	 *            句子
	 */
	public static boolean isChineseSentence(String str) {
		// For example, "你好世界" (length 4, first character Chinese) counts as a sentence, but "你好"
		// does not.
		return ((str.length() > 3) && isChinese(str.substring(0, 1)));
	}

	/**
	 * 是不是句子
	 */
	public static boolean isSentence(String str) {
		boolean sentence = false;
		if (!isChinese(str)) {
			// 英文句子检查
			int start = 0;
			int count = 0;
			while (start < str.length()) {
				// Each search starts one past the previous hit, so a space at index 0 is never
				// counted. For "a b c", spaces are found at 1 and then 3, and the second hit
				// returns true.
				start = str.indexOf(" ", start + 1);
				if (start >= 0) {
					count++;
					if (count == 2)
						return true;
				} else {
					break;
				}
			}
		} else {
			if (isChineseSentence(str))
				return true;
		}
		return sentence;
	}

	/**
	 * TTS朗读一个词语
	 */
	public void readLine(String wordtxt) {
		try {
			mSpeechTask = new SpeechTask();
			mSpeechTask.execute(wordtxt);
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setTitle(context
					.getString(R.string.progs_download_sound));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(context
					.getString(R.string.progs_download_sound_msg));
			mProgressDialog.show();
		} catch (Exception err) {
		}
	}

	/**
	 * 停止朗读
	 */
	public void stopReadiing() {
		// readLine must have run first; otherwise mSpeechTask is null.
		mSpeechTask.cancel(true);
	}

	public void tryRead(String text) {
		if (text != null && text.length() > 0) {
			if (!DictVersions.playMp3ForWord(text)) {
				readLine(text);
			}
		}
	}

}
