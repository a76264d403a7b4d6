/*
 * Receives the display name each time ActivityTracker sends a changed activity name.
 */
package app.monitor;

public interface ActivityNameListener {
    void onActivityChanged(String activityName);
}
