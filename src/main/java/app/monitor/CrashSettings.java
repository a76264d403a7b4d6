package app.monitor;

/**
 * What crash monitoring the app asked for: native crashes and ANRs, each on unless turned off;
 * prepareNative and finish mark the setup steps done.
 */
public final class CrashSettings {
    public boolean nativeEnabled = true;
    public boolean anrEnabled = true;
    public boolean nativePrepared;
    public boolean finished;

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    public void prepareNative() {
        nativePrepared = true;
    }

    public void finish() {
        finished = true;
    }
}
