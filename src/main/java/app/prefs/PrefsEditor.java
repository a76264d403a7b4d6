package app.prefs;

import android.content.SharedPreferences;

/**
 * Multi-role; kind picks the role (5: the monitor's preference editor, editor may be null).
 */
public final class PrefsEditor {
    public final int kind;
    public final SharedPreferences.Editor editor;

    public PrefsEditor(int kind, SharedPreferences.Editor editor) {
        this.kind = kind;
        this.editor = editor;
    }
}
