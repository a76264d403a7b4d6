/*
 * Holds a lookup table from LogLevel ordinal positions to switch labels, filled once at class
 * initialization: positions 3, 4, 2 and 1 get labels 1 to 4 in that order, and every other slot
 * stays 0.
 */
package app.monitor;

import app.monitor.log.LogLevel;

// Maps LogLevel ordinals to switch case labels.
public abstract class LogLevelSwitchMap {
    /**
     * One slot per LogLevel constant.
     */
    public static final int[] $SwitchMap$logging$LogLevel = new int[LogLevel.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError leaves only that slot at 0 and
        // the others are still filled.
        try {
            LogLevel level = LogLevel.OFF;
            $SwitchMap$logging$LogLevel[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LogLevel level = LogLevel.OFF;
            $SwitchMap$logging$LogLevel[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            LogLevel level = LogLevel.OFF;
            $SwitchMap$logging$LogLevel[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            LogLevel level = LogLevel.OFF;
            $SwitchMap$logging$LogLevel[1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
