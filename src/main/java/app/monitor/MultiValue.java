package app.monitor;

import app.camera.audio.AudioSettings;

/**
 * Four untyped values; kind 15 is the audio settings builder (source, sample rate, channel count,
 * format in first..fourth), and a channel keeps its name in second and its codec in third.
 */
public class MultiValue {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public MultiValue(int kind, boolean unused) {
        this.kind = kind;
    }

    public AudioSettings build() {
        return new AudioSettings((Integer) first, (Integer) second, (Integer) third, (Integer) fourth);
    }
}
