package app.dialog;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Two merged roles, each using its own fields. As a service connection (DispatchTask kind 1):
 * manager holds the ConnectionMap whose client callback sits under key, client the service
 * client, accountAccessor and scopes what a signed-in request is made with, ready whether the
 * connection succeeded. As a zoom control (app.tasks.TaskRunnable kind 28): active tells whether
 * the camera is active, stateHolder, zoomImpl and cameraControl are the zoom state, its
 * implementation and the camera control, and each new zoom state is posted to zoomState.
 */
public final class ConnectionTask {
    public Object manager;
    public Object key;
    public boolean ready;
    public Object client;
    public Object accountAccessor;
    public Object scopes;

    public boolean active;
    public Object stateHolder;
    public Object zoomImpl;
    public Object cameraControl;
    public final MutableLiveData zoomState = new MutableLiveData();

    // Set at once on the main thread, else posted to it.
    public void postState(Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.zoomState.setValue(value);
        } else {
            this.zoomState.postValue(value);
        }
    }
}
