package com.android.dict.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

import com.android.dict.R;

/**
 * 
 * This class is responsible for launching Googles voice recognition
 * service
 * 
 * 
 */
public final class VoiceSearchLauncher {
    /**
     * Variable for storing activities requestCode for the voice recognition
     * intent
     */
    public static int requestCode = 123;

    /**
     * Reference to the current context
     */
    Activity activity;

    private String getLanguageLabel(String code) {
        String[] langs = activity.getResources().getStringArray(
                R.array.tool_dict_recognize_values);
        for (int i = 0; i < langs.length; i++) {
            if (code.equals(langs[i])) {
                return activity.getResources().getStringArray(
                        R.array.tool_dict_recognize_langs)[i];
            }
        }
        return JniApi.appcontext.getString(R.string.tool_recognize_default);

    }

    /**
     * On trying to start a voice recognition task while the application is not
     * installed, inform user about requirements and offer to download it
     * 
     * @param activity
     */
    private void initInstallDialog(final Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(activity.getString(R.string.app_name));
        dialog.setMessage(activity
                .getString(R.string.alert_no_speech_support));

        dialog.setButton(activity.getString(R.string.btn_ok),
                new DownloadClickListener(this));
        dialog.setButton2(activity.getString(R.string.MENU_cancel),
                new DismissClickListener(this));
        dialog.show();
    }

    /**
     * 
     * This methods starts the voice recognition intent. If no activity can
     * handle it, the user is offered to download the application
     * 
     */
    public final void startRecognition(Activity activity, String iniLanguage) {
        this.activity = activity;
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(activity);

            String language = (iniLanguage == null|| iniLanguage.length()==0) ? prefs.getString(
                    "tool_dict_recognize_lang", activity
                            .getString(R.string.tool_dict_recognize_lang_defalut))
                    : iniLanguage;
            String hint = String.format(activity
                    .getString(R.string.tool_recognize_hint),getLanguageLabel(language));
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, hint);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            initInstallDialog(activity);
        }
    }

}
