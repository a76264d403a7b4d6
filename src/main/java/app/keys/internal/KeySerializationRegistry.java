package app.keys.internal;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.internal.MutableSerializationRegistry;

import java.security.GeneralSecurityException;

/** Keys to and from their proto serialization, through Tink's global serialization registry. */
public final class KeySerializationRegistry {
    public static final KeySerializationRegistry instance = new KeySerializationRegistry();

    public boolean hasParserForKey(ProtoKeySerialization serialization) {
        return MutableSerializationRegistry.globalInstance().hasParserForKey(serialization);
    }

    public Key parseKey(ProtoKeySerialization serialization) throws GeneralSecurityException {
        return MutableSerializationRegistry.globalInstance().parseKey(serialization, InsecureSecretKeyAccess.get());
    }

    public ProtoKeySerialization serializeKey(Key key) throws GeneralSecurityException {
        return MutableSerializationRegistry.globalInstance().serializeKey(key, InsecureSecretKeyAccess.get());
    }
}
