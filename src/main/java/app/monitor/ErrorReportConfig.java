/*
 * Reads error-report settings from JSON; each field changes only when its key is present, so
 * absent keys keep earlier values.
 */
package app.monitor;

public final class ErrorReportConfig extends ConfigItem {
    public Boolean enabled;
    public boolean disableErrorMerge;

    @Override
    public final void parse(org.json.JSONObject json) {
        if (json.has("enabled")) {
            enabled = json.optBoolean("enabled", true);
        }
        if (json.has("disable_error_merge")) {
            disableErrorMerge = json.optBoolean("disable_error_merge", false);
        }
    }
}
