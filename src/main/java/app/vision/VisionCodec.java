package app.vision;

import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The message codec of a pigeon API; kind tells which API it serves.
 */
public final class VisionCodec extends StandardMessageCodec {
    public final int kind;

    public VisionCodec(int kind) {
        this.kind = kind;
    }
}
