package app.draw;

import android.view.View;
import android.view.ViewTreeObserver;

import app.dispatch.DispatchTask;

/**
 * Watches a view for its first draw. A draw listener cannot remove itself while drawing, so the
 * first draw posts DispatchTask kind 5, which marks the screen drawn and removes this listener.
 */
public final class DrawListenerHolder implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final ViewDrawState drawState = new ViewDrawState();
    private boolean posted;

    public DrawListenerHolder(View view) {
        this.view = view;
    }

    @Override
    public void onDraw() {
        if (!posted) {
            posted = true;
            view.post(new DispatchTask(this, this, 5, false));
        }
    }
}
