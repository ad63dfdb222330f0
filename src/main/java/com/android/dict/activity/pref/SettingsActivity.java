package com.android.dict.activity.pref;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.android.dict.R;

/**
 * The app's settings, under the keys that the rest of the code reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		screen.addPreference(checkBox("tool_general_allowlandscape", R.string.tool_general_allowlandscape));
		screen.addPreference(checkBox("tool_general_showkeyborad", R.string.tool_general_showkeyborad));
		screen.addPreference(checkBox("tool_general_cht", R.string.tool_general_cht));
		ListPreference font = new ListPreference(this);
		font.setKey("tool_exp_font");
		font.setTitle(R.string.tool_font);
		font.setEntries(R.array.tool_study_fontItem);
		font.setEntryValues(R.array.tool_study_fontItemValue);
		font.setDefaultValue("100");
		screen.addPreference(font);
		setPreferenceScreen(screen);
	}

	private CheckBoxPreference checkBox(String key, int title) {
		CheckBoxPreference preference = new CheckBoxPreference(this);
		preference.setKey(key);
		preference.setTitle(title);
		return preference;
	}
}
