package app.ocr;

import R6.f_2;

public final class OcrApi {
    public final f_2 messenger;

    public static final f7.j_2 CODEC;

    static {
        ObjectFactory factory = new ObjectFactory(0);
        f7.j_2 codec = new f7.j_2((q7.a_2)factory);
        CODEC = codec;
    }

    public OcrApi(f_2 binaryMessenger) {
        this.messenger = binaryMessenger;
    }
}
