/*
 * Builds the settings screen in code, with categories for general options, dictionaries,
 * registration and sync. Each setting is stored under its key, except the action buttons and the
 * serial field, which store nothing. Clicking the wiki languages button opens a multi-choice
 * dialog whose choices WikiLangsListener saves. Clicking the sync button runs a SyncTask. A serial
 * entered in the registration field goes to RegistrationHelper.
 */
package com.android.dict.activity.pref;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.android.dict.R;
import com.android.dict.WikiInfo;
import com.android.dict.WikiInfoLookup;
import com.android.dict.util.RegistrationHelper;

import java.util.ArrayList;

/**
 * The app's settings, under the keys that the rest of the code reads.
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		// The screen is set before the categories are added to it.
		setPreferenceScreen(screen);
		PreferenceCategory group = category(screen, R.string.tool_group_general);
		// The keys are used as written, since other code reads the stored values under them.
		group.addPreference(checkBox("tool_general_allowlandscape", R.string.tool_general_allowlandscape));
		group.addPreference(checkBox("tool_general_showkeyborad", R.string.tool_general_showkeyborad));
		group.addPreference(checkBox("tool_general_cht", R.string.tool_general_cht));
		// Font entries come from the two arrays, matched by position; "100" applies until a value
		// is stored.
		group.addPreference(list("tool_exp_font", R.string.tool_font, R.array.tool_study_fontItem,
				R.array.tool_study_fontItemValue, "100"));

		group = category(screen, R.string.tool_group_dict);
		group.addPreference(button("pref_wiki_langs", R.string.tool_dict_wiki_title, 0));
		// The default recognition language comes from a string resource.
		group.addPreference(list("tool_dict_recognize_lang", R.string.tool_dict_recognize_lang,
				R.array.tool_dict_recognize_langs, R.array.tool_dict_recognize_values,
				getString(R.string.tool_dict_recognize_lang_defalut)));

		group = category(screen, R.string.tool_group_reg);
		Preference machineCode = button("tool_machinecode", R.string.tool_group_reg_title, 0);
		// The machine information is shown as the summary of a button that stores nothing.
		machineCode.setSummary(RegistrationHelper.getMachineInfo());
		group.addPreference(machineCode);
		EditTextPreference serial = new EditTextPreference(this);
		serial.setKey(RegistrationHelper.KEY_SERIAL_CODE);
		serial.setTitle(R.string.tool_reg_serialcode_title);
		// The serial is not stored under its key.
		serial.setPersistent(false);
		serial.setOnPreferenceChangeListener(this);
		group.addPreference(serial);

		group = category(screen, R.string.tool_group_sync);
		group.addPreference(text("tool_auth_UserId", R.string.tool_group_syncuser));
		EditTextPreference token = text("tool_auth_UserToken", R.string.tool_group_syncpass);
		// The password input type masks the token as it is typed.
		token.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		group.addPreference(token);
		// The sync button shows its hint as its summary.
		group.addPreference(button("tool_startsync", R.string.tool_startsync, R.string.tool_group_synchint));
	}

	private PreferenceCategory category(PreferenceScreen screen, int title) {
		PreferenceCategory category = new PreferenceCategory(this);
		category.setTitle(title);
		// Each category joins the screen before the caller adds preferences to it.
		screen.addPreference(category);
		return category;
	}

	private CheckBoxPreference checkBox(String key, int title) {
		CheckBoxPreference preference = new CheckBoxPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		return preference;
	}

	/**
	 * The default value only counts while nothing is stored under the key.
	 */
	private ListPreference list(String key, int title, int entries, int values, String defaultValue) {
		ListPreference preference = new ListPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		preference.setEntries(entries);
		preference.setEntryValues(values);
		preference.setDefaultValue(defaultValue);
		return preference;
	}

	private EditTextPreference text(String key, int title) {
		EditTextPreference preference = new EditTextPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		return preference;
	}

	/** A preference that stores nothing and acts when clicked. */
	private Preference button(String key, int title, int summary) {
		Preference preference = new Preference(this);
		preference.setKey(key);
		preference.setTitle(title);
		// A summary of 0 means none, since resource ids are never 0.
		if (summary != 0)
			preference.setSummary(summary);
		preference.setPersistent(false);
		preference.setOnPreferenceClickListener(this);
		return preference;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("pref_wiki_langs")) {
			// The names and checked states go into arrays of the same order, so dialog index i is
			// wiki i.
			ArrayList wikis = WikiInfoLookup.getVisibleWikis(this);
			String[] names = new String[wikis.size()];
			boolean[] visible = new boolean[wikis.size()];
			for (int i = 0; i < wikis.size(); i++) {
				names[i] = ((WikiInfo) wikis.get(i)).langvalue;
				visible[i] = ((WikiInfo) wikis.get(i)).IsVisible.booleanValue();
			}
			// One listener records each checkbox change and saves on OK; Cancel closes without
			// saving.
			WikiLangsListener listener = new WikiLangsListener(this, wikis);
			new AlertDialog.Builder(this).setTitle(R.string.tool_dict_wiki_title)
					.setMultiChoiceItems(names, visible, listener)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, null).show();
		} else if (preference.getKey().equals("tool_startsync")) {
			new SyncTask(this).execute();
		}
		// Returning true marks every click as handled, including clicks on keys matched by neither
		// branch.
		return true;
	}

	/** The serial is handed to the registration, never stored by the preference itself. */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		new RegistrationHelper(this).submitSerial((String) newValue);
		// Returning false rejects the change, so the field keeps no value.
		return false;
	}
}
