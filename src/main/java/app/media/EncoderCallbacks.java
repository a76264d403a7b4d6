package app.media;

import java.util.HashSet;
import java.util.Set;

/** The encoder side that a finished or failed request reports to. */
public class EncoderCallbacks {
    public final Encoder encoder;

    public EncoderCallbacks(Encoder encoder) {
        this.encoder = encoder;
    }

    /** Pending requests and the last error reported (code 1 for a codec error, 0 otherwise). */
    public static class Encoder {
        public final Set<EncodeRequest> pending = new HashSet<>();
        public int errorCode = -1;
        public String errorMessage;
        public Throwable error;

        public void notifyError(int code, String message, Throwable error) {
            this.errorCode = code;
            this.errorMessage = message;
            this.error = error;
        }
    }
}
