package com.android.dict.util;

/**
 * One translation: what is asked, and the translation once the server has answered (null when
 * it failed).
 */
public final class TranslateRequest {
	final TranslationUtil owner;
	public final String sourceLang;
	public final String destLang;
	public final String word;
	final String tkey;
	public String translation;

	TranslateRequest(TranslationUtil owner, String sourceLang, String destLang, String word, String tkey) {
		this.owner = owner;
		this.sourceLang = sourceLang;
		this.destLang = destLang;
		this.word = word;
		this.tkey = tkey;
	}
}
