package app.monitor;

import android.util.Log;
import android.util.SparseArray;

import app.processing.EncoderSession;
import app.processing.EncoderSessionOwner;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Multi-role.
 * Kind 13: the outcome of configuring a recorder's encoder session (app.tasks.TaskRunnable kind 8):
 * the encoder goes to the session's owner, a failure is logged.
 * The monitor's property registry (getInstance): extra holds the property handlers by id, value
 * the string property handlers by id.
 * An observed value (app.tasks.TaskRunnable kind 0): value is the LiveData observers are moved on.
 */
public final class PayloadHandler implements FutureCallback<Object> {
    public static PayloadHandler instance;
    public int kind;
    public EncoderSessionOwner handler;
    public EncoderSession session;
    public Object value;
    public Object extra;

    public PayloadHandler() {
    }

    public PayloadHandler(EncoderSessionOwner handler, int kind, EncoderSession session) {
        this.handler = handler;
        this.kind = kind;
        this.session = session;
    }

    public static synchronized PayloadHandler getInstance() {
        if (instance == null) {
            instance = new PayloadHandler();
            instance.extra = new SparseArray();
            instance.value = new SparseArray();
        }
        return instance;
    }

    @Override
    public void onSuccess(Object encoder) {
        this.handler.onSessionConfigured(this.session, encoder);
    }

    @Override
    public void onFailure(Throwable t) {
        Log.w("Recorder", "VideoEncoder Setup error: " + t, t);
    }
}
