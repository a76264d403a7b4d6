package app.monitor;

/**
 * The crash session's lifecycle callbacks: keep ProcessState's foreground flag with the app.
 */
public final class LifecycleCallbacks extends ActivityLifecycleAdapter {
    @Override
    public void onResume() {
        ProcessState state = ProcessState.getInstance();
        if (state != null) {
            state.setForeground(true);
        }
    }

    @Override
    public void onPause() {
        ProcessState state = ProcessState.getInstance();
        if (state != null) {
            state.setForeground(false);
        }
    }
}
