package app.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * A view's first-draw state: whether its draw listener was removed, and who waits for the draw.
 */
public final class ViewDrawState {
    public boolean removed;
    public final List listeners = new ArrayList();
}
