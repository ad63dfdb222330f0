/*
 * The base for translation helpers. It saves the chosen language pair in the default shared
 * preferences and starts an asynchronous TranslateTask with a request that carries this helper.
 * Subclasses implement finishTranslate.
 */
package com.android.dict.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class TranslationUtil extends BaseUtil {

	/**
	 * 保存单词翻译语言。
	 * 
	 * @param source
	 *            源语言
	 * @param dest
	 *            目标语言
	 */
	public void SaveTranslateLanguagePair(String source, String dest) {
		SharedPreferences cfg = PreferenceManager
				.getDefaultSharedPreferences(JniApi.appcontext);
		SharedPreferences.Editor editor = cfg.edit();
		editor.putString("tool_trans_SrcLang", source);
		editor.putString("tool_trans_DestLang", dest);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public abstract void finishTranslate(final TranslateRequest result);

	/**
	 * 查询单词
	 * 
	 * @param sourceLang
	 *            源语言
	 * @param destLang
	 *            目标语言
	 * @param word
	 *            搜索的单词
	 */
	public String StartTranslate(String sourceLang, String destLang,
			String word, String tkey) {
		TranslateRequest transReq = new TranslateRequest(this, sourceLang,
				destLang, word, tkey);
		// The request runs on the task's background thread and StartTranslate does not wait for
		// it.
		new TranslateTask().execute(new TranslateRequest[] { transReq });
		// Always returns an empty string at once, so the translation is not carried in this value.
		return "";
	}
}
