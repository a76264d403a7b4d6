package app.monitor;

import android.os.IBinder;

/**
 * One wake lock held: its tag, the scene it was taken in and the lock's token.
 */
public final class WakeLockEvent extends BaseItem {
    public String tag;
    public String scene;
    public IBinder token;
}
