package app.monitor;

import android.content.Context;

/**
 * Holds the context the crash files are kept under.
 */
public final class ContextHolder {
    public Context context;
}
