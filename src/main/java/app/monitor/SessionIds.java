/*
 * Each call returns a fresh random UUID string as a session id.
 */
package app.monitor;

import java.util.UUID;

/**
 * Makes session ids.
 */
public final class SessionIds {
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
