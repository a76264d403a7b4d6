package recording;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One input buffer of an encoder's MediaCodec. It is either submitted, with the bytes from its
 * position to its limit and presentationTimeUs, or cancelled (queued empty); only once.
 */
public final class CodecBuffer {
    public final MediaCodec codec;
    public final int index;
    public final ByteBuffer buffer;
    public final AtomicBoolean submitted = new AtomicBoolean(false);
    public long presentationTimeUs;

    public CodecBuffer(MediaCodec codec, int index) {
        this.codec = codec;
        this.index = index;
        this.buffer = codec.getInputBuffer(index);
    }

    public boolean submit() {
        if (this.submitted.getAndSet(true)) {
            return false;
        }
        this.codec.queueInputBuffer(this.index, this.buffer.position(), this.buffer.remaining(), this.presentationTimeUs, 0);
        return true;
    }

    public boolean cancel() {
        if (this.submitted.getAndSet(true)) {
            return false;
        }
        this.codec.queueInputBuffer(this.index, 0, 0, 0L, 0);
        return true;
    }
}
