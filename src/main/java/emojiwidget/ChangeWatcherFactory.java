package emojiwidget;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * The editable factory of emoji-aware edit texts: where the platform's layout change watcher class
 * is known, editables are emoji2 SpannableBuilders that keep that watcher working over emoji spans.
 */
public final class ChangeWatcherFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile ChangeWatcherFactory instance;
    public static Class changeWatcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        if (changeWatcherClass != null) {
            return SpannableBuilder.create(changeWatcherClass, source);
        }
        return super.newEditable(source);
    }
}
