/*
 * Releases a finished MediaPlayer and deletes whatever temporary audio file
 * DictVersions.lastAudioPath names at that moment.
 */
package com.android.dict;

import android.media.MediaPlayer;

import java.io.File;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public final void onCompletion(final MediaPlayer mp) {
        mp.release();

        if (DictVersions.lastAudioPath != null) {
            new File(DictVersions.lastAudioPath).delete();
        }
    }
}
