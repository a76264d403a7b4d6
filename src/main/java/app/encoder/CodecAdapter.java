package app.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import recording.RecordResult;

/**
 * An encoder over a MediaCodec. state holds 1 configured, 2 started, 3 paused, 4 stopping,
 * 5 pending start, 6 pending start then pause, 7 pending release, 8 error, 9 released; tag names
 * it in the log.
 */
public final class CodecAdapter implements RecordResult {
    public int state = 1;
    public String tag = "Encoder";
    public Object input;
    public boolean sourceStopped;
    public boolean flushed;
    public MediaCodec codec;
    public MediaFormat format;

    public void setState(int state) {
        this.state = state;
    }

    public void start() {
        this.codec.start();
        setState(2);
    }

    public void pause() {
        setState(3);
    }

    // Back to configured: the codec is reset and configured again with the same format.
    public void reset() {
        this.codec.reset();
        this.codec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.flushed = false;
    }

    public void release() {
        this.codec.release();
        setState(9);
    }
}
