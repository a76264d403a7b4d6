/*
 * Builds a fresh codec chosen by kind on each invoke, so it can back a Kotlin lazy value; OcrApi
 * uses kind 0.
 */
package app.ocr;

import app.vision.VisionCodec;

import kotlin.jvm.functions.Function0;

public final class ObjectFactory implements Function0 {
    public final int kind;

    @Override
    public final Object invoke() {
            switch (this.kind) {
                case 0:
                    return new ApiCodec(0);
                case 1:
                    return new ApiCodec(1);
                // Kind 2 is the only kind that builds a VisionCodec.
                case 2:
                    return new VisionCodec(1);
                case 3:
                    return new ApiCodec(2);
                // Kinds 4 and 5 both yield ApiCodec(3), and any kind outside 0 to 5 falls to
                // ApiCodec(4).
                case 4:
                    return new ApiCodec(3);
                case 5:
                    return new ApiCodec(3);
                default:
                    return new ApiCodec(4);
            }
    }

    public ObjectFactory(int type) {
        this.kind = type;
    }
}
