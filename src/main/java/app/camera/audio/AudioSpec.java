package app.camera.audio;

import android.util.Range;

/** What the caller asks of the audio source; -1 leaves a value to the profile. */
public class AudioSpec {
    public int source = -1;
    public int format = -1;
    public int channelCount = -1;
    public Range<Integer> sampleRateRange = new Range<>(8000, 48000);
}
