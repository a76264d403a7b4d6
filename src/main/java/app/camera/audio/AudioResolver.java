package app.camera.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Range;

/** Picks audio source, format and sample rate from a spec, with the usual defaults. */
public final class AudioResolver {
    private AudioResolver() {
    }

    public static int resolveSource(AudioSpec spec) {
        return spec.source == -1 ? MediaRecorder.AudioSource.CAMCORDER : spec.source;
    }

    public static int resolveFormat(AudioSpec spec) {
        return spec.format == -1 ? AudioFormat.ENCODING_PCM_16BIT : spec.format;
    }

    /** The profile's rate when the range holds it, else the range's nearest bound. */
    public static int resolveSampleRate(Range<Integer> range, int channelCount, int format, int profileRate) {
        return range.clamp(profileRate);
    }
}
