package app.gms;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.gms.task.ResultForwarder;

/** The binder a service calls back on with the call's status, which goes to the forwarder. */
public class CallbackBinder extends Binder {
    public final ResultForwarder forwarder;

    public CallbackBinder(ResultForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : Status.RESULT_INTERNAL_ERROR;
        forwarder.onResult(status);
        return true;
    }
}
