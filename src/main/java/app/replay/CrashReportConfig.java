package app.replay;

/**
 * The replay settings ReplayManager was built with, kept for the report side.
 */
public final class CrashReportConfig {
    public final ReplayOptions settings;

    public CrashReportConfig(ReplayOptions settings) {
        this.settings = settings;
    }
}
