/*
 * Thin static front end to the native dictionary and grammar engines, passing JniApi's handles for
 * lookups, search, explanations and category names. It also plays pronunciation audio. Mp3 bytes
 * from the native side go to a temp file in the library folder and play through a MediaPlayer.
 * That player's AudioCompletionListener releases it and deletes the file named in lastAudioPath.
 * playWavFile plays an existing .wav that sits beside a given path.
 */
package com.android.dict;

import android.media.MediaPlayer;

import com.android.dict.util.JniApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class DictVersions {

    /**
     * Path of the latest temp mp3. Each playMp3Bytes call overwrites it, and
     * AudioCompletionListener reads it whenever any player completes.
     */
    static String lastAudioPath;

    public static String getMainDicVersion() {

        return JniApi.getMainDicVer(JniApi.ptr_DicLib());
    }

    public static int playState = 0;

    public static String getCategoryName(final int categoryidx) {

        return JniApi.CGCategoeryClicked(JniApi.ptr_cg(), categoryidx);
    }

    public static String getCgExplain(final DBIndex applegrammarindex) {

        return JniApi.getCGExplain(JniApi.ptr_DicLib(), JniApi.ptr_cg(),
                applegrammarindex);
    }

    public static String getHtmlExplain(final DBIndex index, final Vector extraExp, final boolean flag) {

        return JniApi.getHTMLExplain(JniApi.ptr_DicLib(), JniApi.ptr_cg(), index, extraExp, flag);
    }

    /**
     * Falls back to the localized dict_no_found string when the native explanation is empty.
     */
    public static String getCompactExplain(final String word, final DBIndex index) {

        final String compactexplain =
                JniApi.getCompactExplain(JniApi.ptr_DicLib(), JniApi.ptr_cg(), word,
                        index, false, false);

        return (compactexplain.length() == 0 ? JniApi.appcontext
                .getString(R.string.dict_no_found) : compactexplain);
    }

    /**
     * Returns null, not an empty list, for a null or empty keyword or when no library path is set;
     * otherwise the native search fills the list.
     */
    public static ArrayList searchWords(final String keyword) {

        if ((keyword == null) || (keyword.length() == 0)
                || (LocalStorage.getLibraryPath() == null)) {

            return null;
        }

        final ArrayList<Object> wordlist = new ArrayList<Object>(0);
        JniApi.searchWord(JniApi.ptr_DicLib(), JniApi.ptr_cg(), keyword, wordlist);

        return wordlist;
    }

    private static String getTranslationHtml() {
        // The returned handle is discarded; the translation HTML is fetched without it.
        JniApi.ptr_DicLib();

        return JniApi.getTranslationHTML();
    }

    /**
     * Returns true only when playback started. Empty input, or any exception while writing or
     * preparing, yields false, and the exception is discarded.
     */
    public static boolean playMp3Bytes(final byte[] audioBytes) {

        boolean canPlay = false;

        // mp3翻译的mp3字节流
        if (audioBytes.length > 0) {
            try {

                final File tmpFile =
                        File
                                .createTempFile("mpy", ".mp3",
                                        new File(LocalStorage.getLibraryPath()));

                // Recorded before playback so the completion listener can delete this file
                // afterwards.
                lastAudioPath = tmpFile.getAbsolutePath();
                final FileOutputStream outputStream = new FileOutputStream(tmpFile);

                outputStream.write(audioBytes, 0, audioBytes.length);
                outputStream.flush();
                outputStream.close();

                final MediaPlayer player = new MediaPlayer();

                player.setOnCompletionListener(new AudioCompletionListener());

                player.setDataSource(lastAudioPath);
                player.prepare();
                player.start();
                canPlay = true;

            } catch (final Exception e) {

            }
        }

        return canPlay;
    }

    public static void playWavFile(final String mp3path) {

        // Swaps the extension, e.g. /lib/a/word.mp3 becomes /lib/a/word.wav. A path with no dot
        // gives lastIndex -1, and substring throws.
        final int lastIndex = mp3path.lastIndexOf(".");
        final String wavFilePath = mp3path.substring(0, lastIndex) + ".wav";
        final File wavfile = new File(wavFilePath);
        if (wavfile.exists()) {

            final MediaPlayer player = new MediaPlayer();
            player.setOnCompletionListener(new AudioCompletionListener());

            try {

                player.setDataSource(wavFilePath);
                player.prepare();
                player.start();

            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
                player.release();
            } catch (final IllegalStateException e) {
                e.printStackTrace();
                player.release();
            } catch (final IOException e) {
                e.printStackTrace();
                player.release();
            }
        }
    }

    public static boolean playMp3ForWord(final String word) {

        final byte[] audioBytes = JniApi.getMp3Data(word, JniApi.ptr_DicLib());

        return playMp3Bytes(audioBytes);
    }

    public static DBIndex findDicIndex(final String word) {

        // Null or empty words return null without calling the native lookup.
        return ((word == null) || (word.length() == 0) ? null : JniApi.getDicIdx(
                JniApi.ptr_DicLib(), word, false));
    }

    public static String getCgOrgVerb(final int catIndex) {

        return JniApi.getCGOrgVerb(JniApi.ptr_cg(), catIndex);
    }

    public static DBIndex findCg(final String word) {

        return JniApi.findCG(JniApi.ptr_cg(), word);
    }
}
