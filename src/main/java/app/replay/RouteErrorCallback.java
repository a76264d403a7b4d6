package app.replay;

import android.view.View;

/**
 * Hears the window root views come and go: put is true when root was added, false when removed.
 */
public interface RouteErrorCallback {
    void trackView(View root, boolean put);
}
