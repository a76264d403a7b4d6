package app.keys;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.KeyStatus;
import com.google.crypto.tink.proto.KeyStatusType;

/** One key of a keyset handle: the key, its status and id, whether it is primary, whether it parsed. */
public class KeyEntry {
    private final Key key;
    public final KeyStatusType status;
    public final int id;
    public final boolean isPrimary;
    public final boolean parsingFailed;

    public KeyEntry(Key key, KeyStatusType status, int id, boolean isPrimary, boolean parsingFailed) {
        this.key = key;
        this.status = status;
        this.id = id;
        this.isPrimary = isPrimary;
        this.parsingFailed = parsingFailed;
    }

    public Key getKey() {
        return key;
    }

    /** The proto status as Tink's key status; a status Tink does not name gives null. */
    public KeyStatus getKeyStatus() {
        switch (status) {
            case ENABLED:
                return KeyStatus.ENABLED;
            case DISABLED:
                return KeyStatus.DISABLED;
            case DESTROYED:
                return KeyStatus.DESTROYED;
            default:
                return null;
        }
    }
}
