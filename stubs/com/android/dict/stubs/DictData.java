package com.android.dict.stubs;

import com.android.dict.DBIndex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the native library's data readers: a dictionary file (header lines "#name",
 * "#id", then "word TAB phonetic TAB explanation"; other "#" lines are skipped) and the
 * conjugation file (a "#" line naming the tenses, then "verb TAB six forms per tense").
 */
final class DictData {

	/** Case- and accent-insensitive form of a word, as the library compares them. */
	static String fold(String word) {
		return Normalizer.normalize(word.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	static List<String[]> readLines(File file) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			if (line.length() > 0)
				lines.add(line.split("\t"));
		return lines;
	}

	/** One dictionary file. */
	static final class Dictionary {
		String name = "";
		int id;
		final List<String[]> entries = new ArrayList<String[]>();

		Dictionary(File file) throws IOException {
			for (String[] line : readLines(file)) {
				if (line[0].equals("#name"))
					name = line[1];
				else if (line[0].equals("#id"))
					id = Integer.parseInt(line[1]);
				else if (!line[0].startsWith("#") && line.length == 3)
					entries.add(line);
			}
		}

		String[] find(String word) {
			String key = fold(word);
			for (String[] entry : entries)
				if (fold(entry[0]).equals(key))
					return entry;
			return null;
		}

		DBIndex index(String[] entry) {
			DBIndex idx = new DBIndex();
			idx.word = entry[0];
			idx.LibID = id;
			idx.RecordId = entries.indexOf(entry) + 1;
			idx.RecordType = DBIndex.Record_TYPE_DIC_ID;
			idx.description = entry[2];
			return idx;
		}
	}

	/** The conjugation tables. */
	static final class Conjugations {
		final List<String> tenses = new ArrayList<String>();
		final List<String[]> verbs = new ArrayList<String[]>();
		static final String[] PERSONS = { "je", "tu", "il/elle", "nous", "vous", "ils/elles" };
		int currentVerb;

		Conjugations(File file) throws IOException {
			for (String[] line : readLines(file)) {
				if (line[0].equals("#")) {
					for (int i = 1; i < line.length; i++)
						tenses.add(line[i]);
				} else if (!line[0].startsWith("#")) {
					verbs.add(line);
				}
			}
		}

		/** The verb that has the word as its infinitive or one of its forms. */
		DBIndex find(String word) {
			String key = fold(word);
			for (int v = 0; v < verbs.size(); v++) {
				String[] verb = verbs.get(v);
				for (int t = 0; t < verb.length; t++) {
					for (String form : verb[t].split(",")) {
						if (fold(form).equals(key)) {
							DBIndex idx = new DBIndex();
							idx.word = verb[0];
							idx.RecordId = v + 1;
							idx.RecordType = t == 0 ? DBIndex.Record_TYPE_CONJUGAISON_ID : t - 1;
							return idx;
						}
					}
				}
			}
			return null;
		}

		String verb(int vid) {
			return vid > 0 && vid <= verbs.size() ? verbs.get(vid - 1)[0] : "";
		}

		void names(Vector list) {
			list.addAll(tenses);
		}

		String table(int vid, int tense) {
			if (vid <= 0 || vid > verbs.size() || tense < 0 || tense >= tenses.size())
				return "";
			String[] forms = verbs.get(vid - 1)[tense + 1].split(",");
			StringBuilder html = new StringBuilder("<h3>" + tenses.get(tense) + "</h3><table>");
			for (int p = 0; p < forms.length && p < PERSONS.length; p++) {
				// "je" elides to "j'" before a vowel or a mute h (the tables hold no verb of an aspirated h)
				String person = p == 0 && fold(forms[p]).matches("[aeiouyh].*") ? "j'" : PERSONS[p] + " ";
				html.append("<tr><td>").append(person).append(forms[p]).append("</td></tr>");
			}
			return html.append("</table>").toString();
		}

		String all(int vid) {
			StringBuilder html = new StringBuilder("<h2>" + verb(vid) + "</h2>");
			for (int t = 0; t < tenses.size(); t++)
				html.append(table(vid, t));
			return html.toString();
		}
	}
}
