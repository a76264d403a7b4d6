package app.activity;

/**
 * The error codes the activity-recognition handler answers with; the name is the code sent to the
 * Dart side, with its description as the message.
 */
public enum ActivityUpdateCode {
    ACTIVITY_NOT_ATTACHED("The activity is not attached to the plugin."),
    ACTIVITY_UPDATES_REQUEST_FAILED("The request for activity updates failed."),
    ACTIVITY_UPDATES_REMOVE_FAILED("The removal of activity updates failed.");

    private final String description;

    ActivityUpdateCode(String description) {
        this.description = description;
    }

    public final String description() {
        return description;
    }
}
