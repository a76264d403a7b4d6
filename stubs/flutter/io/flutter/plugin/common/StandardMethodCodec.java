// Stand-in for Flutter's embedding (not served here): method calls and result envelopes over the
// standard codec.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
    private final StandardMessageCodec messageCodec = StandardMessageCodec.INSTANCE;

    public ByteBuffer encodeMethodCall(MethodCall call) {
        // The call and both envelopes are sent here as one encoded list, whereas Flutter's codec
        // writes the method and arguments, or a status byte and its values, one after another.
        return messageCodec.encodeMessage(Arrays.asList(call.method, call.arguments));
    }

    public MethodCall decodeMethodCall(ByteBuffer message) {
        Object decoded = messageCodec.decodeMessage(message);
        if (decoded instanceof List && ((List<?>) decoded).size() == 2 && ((List<?>) decoded).get(0) instanceof String) {
            return new MethodCall((String) ((List<?>) decoded).get(0), ((List<?>) decoded).get(1));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return messageCodec.encodeMessage(Arrays.asList(0, result));
    }

    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return messageCodec.encodeMessage(Arrays.asList(1, errorCode, errorMessage, errorDetails));
    }

    /** Returns the result of a success envelope; throws FlutterException for an error envelope. */
    public Object decodeEnvelope(ByteBuffer envelope) {
        List<?> decoded = (List<?>) messageCodec.decodeMessage(envelope);
        if (Integer.valueOf(0).equals(decoded.get(0))) {
            return decoded.get(1);
        }
        throw new FlutterException((String) decoded.get(1), (String) decoded.get(2), decoded.get(3));
    }
}
