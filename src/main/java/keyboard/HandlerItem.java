package keyboard;

import android.view.KeyEvent;

import resources.KeyEventCallback;

/**
 * One handler a key event is offered to; it answers through the callback.
 */
public interface HandlerItem {
    void onKeyEvent(KeyEvent event, KeyEventCallback callback);
}
