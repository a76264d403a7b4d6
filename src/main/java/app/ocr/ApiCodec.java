package app.ocr;

import io.flutter.plugin.common.StandardMessageCodec;

/**
 * The message codec of a pigeon API; kind tells which API it serves.
 */
public final class ApiCodec extends StandardMessageCodec {
    public final int kind;

    public ApiCodec(int kind) {
        this.kind = kind;
    }
}
