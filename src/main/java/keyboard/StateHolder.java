package keyboard;

import java.util.HashMap;

/**
 * The keys held down at the moment, by physical key to logical key; the keyboard channel's
 * getKeyboardState answers with them.
 */
public class StateHolder {
    public final HashMap<Long, Long> pressedKeys = new HashMap<>();
}
