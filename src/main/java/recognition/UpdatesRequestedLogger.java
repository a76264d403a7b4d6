package recognition;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 21: run when the activity-updates request is accepted; the updates themselves arrive
 * through the receiver, so this only logs.
 */
public final class UpdatesRequestedLogger implements Function1 {
    public final int kind;

    public UpdatesRequestedLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        Log.d("ActivityRecognition", "activity updates requested");
        return Unit.INSTANCE;
    }
}
