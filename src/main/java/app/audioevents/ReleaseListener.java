package app.audioevents;

/**
 * Told, on the audio sink's handler, that an AudioTrack was released.
 */
public interface ReleaseListener {
    void onReleased();
}
