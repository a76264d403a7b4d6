package app.keys.internal;

import java.security.GeneralSecurityException;

/** Wraps a keyset handle into the primitive it is registered for. */
public interface PrimitiveWrapper {
    Object wrap(Object keysetHandle, Object context) throws GeneralSecurityException;
}
