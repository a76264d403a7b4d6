package app.keys;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;

/** A keyset's description without key material: primary id and, per key, type URL, status, id and prefix. */
public final class KeysetInfoUtil {
    private KeysetInfoUtil() {
    }

    public static KeysetInfo getInfo(Keyset keyset) {
        KeysetInfo.Builder info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.getPrimaryKeyId());
        for (Keyset.Key key : keyset.getKeyList()) {
            info.addKeyInfo(KeysetInfo.KeyInfo.newBuilder()
                    .setTypeUrl(key.getKeyData().getTypeUrl())
                    .setStatus(key.getStatus())
                    .setKeyId(key.getKeyId())
                    .setOutputPrefixType(key.getOutputPrefixType())
                    .build());
        }
        return info.build();
    }
}
