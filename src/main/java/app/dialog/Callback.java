package app.dialog;

import com.google.android.gms.common.ConnectionResult;

/**
 * A service client's connection callbacks: a result code (DispatchRunnable kind 0), and a failed
 * connection with its result (DispatchTask kind 1).
 */
public interface Callback {
    void onResult(int cause);

    void onConnectionFailed(ConnectionResult result, Exception e);
}
