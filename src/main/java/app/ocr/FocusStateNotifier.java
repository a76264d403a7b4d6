/*
 * A Runnable that pushes one autofocus update to the session's focus stream, using the same map
 * keys as the getFocusStateInfo reply.
 */
package app.ocr;

import app.core.CaptureState;

import java.util.HashMap;

public final class FocusStateNotifier implements Runnable {

    public final CameraSession camera;
    public final int afState;
    public final boolean isFocusing;
    public final boolean isFocused;

    /**
     * isFocusing and isFocused are taken as given rather than derived from afState, so the caller
     * must compute them consistently with it.
     */
    public FocusStateNotifier(CameraSession camera, int afState, boolean isFocusing, boolean isFocused) {
        this.camera = camera;
        this.afState = afState;
        this.isFocusing = isFocusing;
        this.isFocused = isFocused;
    }

    @Override
    public void run() {
        // Nothing is sent while no Dart listener is attached, since the sink is null then.
        if (camera.focusSink != null) {
            HashMap<String, Object> focusInfo = new HashMap<>();
            focusInfo.put("afState", afState);
            focusInfo.put("afStateName", CaptureState.afStateName(afState));
            focusInfo.put("isFocusing", isFocusing);
            focusInfo.put("isFocused", isFocused);
            camera.focusSink.success(focusInfo);
        }
    }
}
