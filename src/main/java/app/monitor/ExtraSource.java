package app.monitor;

import app.extra.ExtraHolder;

/**
 * The shared extra data source.
 */
public final class ExtraSource {
    public static final ExtraHolder instance = new ExtraHolder();
}
