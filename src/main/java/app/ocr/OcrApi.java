/*
 * Keeps a binary messenger and a shared CODEC that builds ApiCodec(0) through ObjectFactory on
 * first access.
 */
package app.ocr;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OcrApi {
    public final BinaryMessenger messenger;

    public static final Lazy CODEC;

    static {
        CODEC = LazyKt.lazy(new ObjectFactory(0));
    }

    public OcrApi(BinaryMessenger binaryMessenger) {
        this.messenger = binaryMessenger;
    }
}
