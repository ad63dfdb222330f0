/*
 * Saves the text of the note editor as the note of the entry currently shown, when the editor's OK
 * button is pressed. The entry is read at click time, not when the editor was opened.
 */
package com.android.dict.activity.dict;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.dict.DataInitializer;

/**
 * Saves the note editor's text as the entry's note.
 */
final class SaveNoteListener implements DialogInterface.OnClickListener {
	private final EditText note;

	SaveNoteListener(EditText note) {
		this.note = note;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DataInitializer.setAnnotationNote(HtmlViewActivity.currentEntry, note.getText().toString());
	}
}
