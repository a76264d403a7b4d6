package app.gms.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes one Play services task, with a result or a failure. */
public class TaskSource {
    public final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public Task<Object> getTask() {
        return source.getTask();
    }

    public void succeed(Object result) {
        source.setResult(result);
    }

    public void fail(Exception e) {
        source.setException(e);
    }
}
