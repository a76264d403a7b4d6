package app.video;

/**
 * Told when the system silences an audio stream's recording, or lifts that.
 */
public interface AudioStreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
