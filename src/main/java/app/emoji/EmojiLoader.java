package app.emoji;

import android.content.Context;

/**
 * Loads the emoji font in the background for the context it was made with.
 */
public final class EmojiLoader {
    public final Context source;

    public EmojiLoader(Context source) {
        this.source = source;
    }
}
