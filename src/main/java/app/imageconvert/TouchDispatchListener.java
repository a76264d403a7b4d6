/*
 * Routes touches by int type: type 0 quits the auth privacy page on finger lift, and any other
 * type calls u() on its target within a 300 ms window kept in fields m and o.
 */
package app.imageconvert;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchDispatchListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (type) {
            case 0:
                AuthPlugin plugin = (AuthPlugin) target;
                // Only ACTION_UP quits and consumes the event; other actions return false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (plugin.authHelper != null) {
                        plugin.authHelper.quitPrivacyPage();
                    }
                    return true;
                }
                return false;
            default:
                com.google.android.material.textfield.h dropdownIcon = (com.google.android.material.textfield.h) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, lifts at 1000 and 1200 ms give 200, so m stays true from the
                    // last lift; a clock set backwards gives a negative value and clears it.
                    long elapsed =
                            System.currentTimeMillis() - dropdownIcon.o;
                    // 距上次抬起不在 300ms 内时先清除标志
                    if (elapsed < 0 || elapsed > 300) {
                        dropdownIcon.m = false;
                    }
                    dropdownIcon.u();
                    dropdownIcon.m = true;
                    dropdownIcon.o = System.currentTimeMillis();
                }

                // Never consumes the touch, so the view's own handling still runs.
                return false;
        }
    }
}
