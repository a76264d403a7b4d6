package buffers;

import java.nio.ByteBuffer;

/**
 * Buffer helpers.
 */
public final class Buffers {
    // A buffer over the data's own bytes (shared, not copied), read from the start.
    public static ByteBuffer wrap(ByteData data) {
        return ByteBuffer.wrap(data.bytes);
    }
}
