package window;

import android.app.Activity;

import androidx.core.util.Consumer;

import layout.LayoutState;

/** A listener for one activity's layout, keeping the last state it was given. */
public final class ActivityLayoutListener {
    public final Activity activity;
    public final Consumer<LayoutState> callback;
    public LayoutState lastState;

    public ActivityLayoutListener(Activity activity, Consumer<LayoutState> callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
