package app.view;

import android.view.View;

import app.anim.Listener;

public final class ViewUtils {
    /** The view holds the listener as its tag. */
    public static void setListener(View view, Listener listener) {
        view.setTag(listener);
    }
}
