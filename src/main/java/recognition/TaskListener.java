package recognition;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * A task's success listener that hands the result to a function.
 */
public final class TaskListener implements OnSuccessListener {
    public final Function1 function;

    public TaskListener(Function1 function, int kind) {
        this.function = function;
    }

    @Override
    public final void onSuccess(Object result) {
        function.invoke(result);
    }
}
