package keyboard;

import android.view.KeyCharacterMap;

/**
 * Turns a key's Unicode value into the character it types. A dead key (a combining accent) types
 * nothing itself and is put onto the next key's character where the two combine.
 */
public final class KeyMapper {
    private int pendingAccent;

    public Character map(int codePoint) {
        char character = (char) codePoint;
        if ((codePoint & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            int accent = codePoint & KeyCharacterMap.COMBINING_ACCENT_MASK;
            pendingAccent = pendingAccent == 0 ? accent : KeyCharacterMap.getDeadChar(pendingAccent, accent);
        } else if (pendingAccent != 0) {
            int combined = KeyCharacterMap.getDeadChar(pendingAccent, codePoint);
            if (combined > 0) {
                character = (char) combined;
            }
            pendingAccent = 0;
        }
        return character;
    }
}
