package app.audio;

/**
 * Holds the audio stream that an audio source reads from.
 */
public final class AudioSourceHolder {
    public AudioStream stream;
}
