package app.monitor;

import app.rom.RomProvider;

/**
 * The ROM's name, fetched once a provider is set.
 */
public final class RomInfo {
    public static RomProvider provider;
    public static String romName;
}
