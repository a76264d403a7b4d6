package app.monitor;

import java.util.HashMap;

/**
 * The results of one fd dump, keyed by fd type name.
 */
public final class DumpReport {
    public final HashMap results = new HashMap();
}
