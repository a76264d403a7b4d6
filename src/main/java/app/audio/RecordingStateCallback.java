/*
 * Finds, among the changed recording configurations, the one for the stream's own AudioRecord
 * session and forwards flips of its silenced flag to the stream's callback.
 */
package app.audio;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;

/**
 * Watches the recording configurations (API 29+) for the stream's own session and tells the
 * stream's callback when its silenced state changes.
 */
public final class RecordingStateCallback extends AudioManager.AudioRecordingCallback {
    public final AudioStream stream;

    public RecordingStateCallback(AudioStream stream) {
        this.stream = stream;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        for (AudioRecordingConfiguration config : configs) {
            if (config.getClientAudioSessionId() != this.stream.audioRecord.getAudioSessionId()) {
                continue;
            }
            final boolean silenced = config.isClientSilenced();
            // getAndSet stores the new flag even when there is no callback. Example: stored false
            // and now silenced, it returns false and one notice goes out on callbackExecutor; a
            // repeat of the same report sends none.
            if (this.stream.silenced.getAndSet(silenced) != silenced && this.stream.callback != null) {
                this.stream.callbackExecutor.execute(() -> this.stream.callback.onSilenceStateChanged(silenced));
            }
            return;
        }
    }
}
