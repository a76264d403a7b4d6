package app.camera.audio;

/** The recording profile's audio: channel count and sample rate. */
public class AudioProfile {
    public final int channels;
    public final int sampleRate;

    public AudioProfile(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
