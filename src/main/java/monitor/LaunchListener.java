package monitor;

import android.view.ViewTreeObserver;

/**
 * Watches an activity's window during launch: its first focus and its draws.
 */
public interface LaunchListener extends ViewTreeObserver.OnWindowFocusChangeListener, ViewTreeObserver.OnDrawListener {
}
