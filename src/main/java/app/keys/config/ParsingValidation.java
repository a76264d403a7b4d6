package app.keys.config;

import com.google.crypto.tink.config.GlobalTinkFlags;

/** Whether keysets are validated while parsed: Tink's validateKeysetsOnParsing flag. */
public final class ParsingValidation {
    public static final ParsingValidation instance = new ParsingValidation();
    public final Flag flag = new Flag();

    public static final class Flag {
        public boolean get() {
            return GlobalTinkFlags.validateKeysetsOnParsing.getValue();
        }
    }
}
