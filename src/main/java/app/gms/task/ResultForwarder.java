package app.gms.task;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Hands a call's status on to its task source: success completes it, anything else fails it. */
public class ResultForwarder {
    public final int kind;
    public final TaskCompletionSource<Object> source;

    public ResultForwarder(int kind, TaskCompletionSource<Object> source) {
        this.kind = kind;
        this.source = source;
    }

    public void onResult(Status status) {
        if (status.isSuccess()) {
            source.setResult(null);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
