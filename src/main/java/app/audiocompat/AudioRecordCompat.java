/*
 * Static wrappers that add and remove an AudioRecordingCallback on a given AudioRecord; both call
 * API 29 methods, so callers must check the level first.
 */
package app.audiocompat;

import android.media.AudioManager;
import android.media.AudioRecord;

import java.util.concurrent.Executor;

/**
 * AudioRecord's recording callbacks (API 29+).
 */
public final class AudioRecordCompat {
    public static void registerCallback(AudioRecord record, Executor executor, AudioManager.AudioRecordingCallback callback) {
        record.registerAudioRecordingCallback(executor, callback);
    }

    public static void unregisterCallback(AudioRecord record, AudioManager.AudioRecordingCallback callback) {
        record.unregisterAudioRecordingCallback(callback);
    }
}
