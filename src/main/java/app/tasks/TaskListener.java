package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A listener for a task's result, called with it when the task succeeds.
 */
public interface TaskListener extends OnSuccessListener<Object> {
}
