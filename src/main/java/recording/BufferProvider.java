package recording;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Hands out the encoder's input buffers (CodecBuffer) to fill, one per request.
 */
public interface BufferProvider {
    ListenableFuture acquireBuffer();
}
