package app.dialog;

import android.graphics.Canvas;
import android.view.View;

import app.replay.BlurState;
import app.replay.RegistryHolder;
import app.replay.ReplayManager;
import app.executor.UiExecutor;

/**
 * One Runnable type whose action on target depends on kind. AccessibilityPlugin only holds one
 * and removes it from its handler. Kind 6 is the replay's refresh tick (target the
 * ReplayManager), kind 7 installs the replay's root-view watch (target the RegistryHolder).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                // Draws the running session's root view into its screenshot, then comes back
                // after one frame interval while the session lasts.
                ReplayManager manager = (ReplayManager) target;
                BlurState state = manager.getSession();
                if (state == null) {
                    return;
                }
                View root = state.view == null ? null : state.view.get();
                if (state.running.get() && state.attached && root != null && root.getWidth() > 0) {
                    state.screenshot.eraseColor(0);
                    Canvas canvas = new Canvas(state.screenshot);
                    canvas.setMatrix(state.matrix);
                    root.draw(canvas);
                }
                UiExecutor.postDelayed(this, 1000L / Math.max(1, manager.getSettings().frameRate));
                return;
            }
            case 7:
                ((RegistryHolder) target).install();
                return;
            default:
        }
    }
}
