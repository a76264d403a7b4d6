package app.ocr;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OcrApi {
    public final BinaryMessenger messenger;

    public static final Lazy CODEC;

    static {
        ObjectFactory factory = new ObjectFactory(0);
        Lazy codec = LazyKt.lazy(factory);
        CODEC = codec;
    }

    public OcrApi(BinaryMessenger binaryMessenger) {
        this.messenger = binaryMessenger;
    }
}
