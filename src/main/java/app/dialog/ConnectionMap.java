package app.dialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connections of a service manager: each client's callback under its connection key.
 */
public final class ConnectionMap {
    public final Map clients = new ConcurrentHashMap();
}
