package app.screen;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The screen's state as the app sees it: whether its first frame has been drawn.
 */
public final class ScreenStateTracker {
    private static final ScreenStateTracker instance = new ScreenStateTracker();

    public final AtomicBoolean drawn = new AtomicBoolean();

    public static ScreenStateTracker getInstance() {
        return instance;
    }
}
