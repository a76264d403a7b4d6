/*
 * Checks how notifyListeners fails what the dispatcher holds: pending results sit in first and
 * tasks in second, each with a flag. Called with false, only entries flagged true are failed.
 * Called with true, the remaining entries are failed too.
 */
package app.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusPendingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {
    @Test
    @SuppressWarnings("unchecked")
    public void notifyListenersFailsSelectedPendingResultsAndTasks() {
        ReportDispatcher dispatcher = new ReportDispatcher(2);
        StatusPendingResult flagged = new StatusPendingResult(Looper.getMainLooper());
        StatusPendingResult unflagged = new StatusPendingResult(Looper.getMainLooper());
        TaskCompletionSource<Object> task = new TaskCompletionSource<>();
        ((Map<Object, Object>) dispatcher.first).put(flagged, true);
        ((Map<Object, Object>) dispatcher.first).put(unflagged, false);
        ((Map<Object, Object>) dispatcher.second).put(task, false);

        // Only the flagged pending result becomes ready; the unflagged one and the task, which is
        // flagged false, are left waiting.
        dispatcher.notifyListeners(false, Status.RESULT_INTERNAL_ERROR);
        assertTrue(flagged.isReady());
        assertFalse(unflagged.isReady());
        assertFalse(task.getTask().isComplete());

        dispatcher.notifyListeners(true, Status.RESULT_INTERNAL_ERROR);
        assertTrue(unflagged.isReady());
        // The task is failed with an ApiException rather than given a result.
        assertTrue(task.getTask().getException() instanceof ApiException);
    }
}
