package window;

import java.util.concurrent.CopyOnWriteArrayList;

/** The layout listeners, one per activity and callback. */
public final class LayoutListenerRegistry {
    public final CopyOnWriteArrayList<ActivityLayoutListener> listeners = new CopyOnWriteArrayList<>();
}
