package audio;

import java.nio.ByteBuffer;

/**
 * Audio data read into a buffer, from its position on; the position is left where it was.
 */
public interface ReadSource {
    ReadResult read(ByteBuffer buffer);
}
