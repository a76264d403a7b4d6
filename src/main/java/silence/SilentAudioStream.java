package silence;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.ReadResult;
import audio.ReadSource;

/**
 * A silent audio stream, read in place of the real one while that cannot be started: each read
 * gives zeros for the whole space left in the buffer. active tells whether it is in use.
 */
public final class SilentAudioStream implements ReadSource {
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);

    // Throws once the stream is released.
    public void start() {
        if (this.released.get()) {
            throw new IllegalStateException("AudioStream has been released.");
        }
    }

    @Override
    public ReadResult read(ByteBuffer buffer) {
        int size = buffer.remaining();
        int position = buffer.position();
        buffer.put(new byte[size]);
        buffer.position(position);
        return new ReadResult(size, System.nanoTime());
    }
}
