package app.gms.task;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import app.gms.tasks.TaskSource;

/** Hands a call's status on to its task source: success completes it, anything else fails it. */
public class ResultForwarder {
    public final int kind;
    public final TaskSource source;

    public ResultForwarder(int kind, TaskSource source) {
        this.kind = kind;
        this.source = source;
    }

    public void onResult(Status status) {
        if (status.isSuccess()) {
            source.succeed(null);
        } else {
            source.fail(new ApiException(status));
        }
    }
}
