/*
 * Keeps a process-wide record of the latest Activity passed to setActivity. It holds the Activity
 * only through a weak reference, stores its full and simple class names, and adds the full name to
 * a ten-slot ring of recent names. After each update it tells every name listener, but only when
 * the name from getActivityName differs from the last one it sent.
 */
package app.monitor;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

// Tracks the current Activity and a short history of its class names,
// notifying listeners when the activity name changes.
public final class ActivityTracker {

    public static final ActivityTracker INSTANCE;

    static {
        ActivityTracker tracker = new ActivityTracker();
        INSTANCE = tracker;
    }

    public WeakReference currentActivity;              // weak reference to the current Activity
    public String simpleName;                          // display name for current activity
    public String className;                           // full class name of current activity
    /**
     * Stays at -1 until the first name is recorded; after that it is the ring slot that holds the
     * newest name.
     */
    public int historyIndex;                           // index into name history
    /**
     * Name last sent to listeners; because it starts empty, a first name that is also empty
     * triggers no dispatch.
     */
    public String lastName;                            // cached last dispatched name
    public final CopyOnWriteArraySet observers;
    public final CopyOnWriteArraySet nameListeners;    // name listeners
    public final String[] history;                     // circular buffer of recent activity names

    public ActivityTracker() {
        this.currentActivity = null;
        this.simpleName = "";
        this.className = "";
        this.historyIndex = -1;
        this.lastName = "";
        this.observers = new CopyOnWriteArraySet();
        this.nameListeners = new CopyOnWriteArraySet();
        this.history = new String[10];
        Arrays.fill(this.history, "");
    }

    public final void setActivity(Activity activity) {
        WeakReference weakRef = this.currentActivity;
        // The repeat check compares identity with the weakly held referent; once that reference is
        // cleared, get() returns null, so any new activity is recorded.
        if (activity == null || (weakRef != null && weakRef.get() == activity)) {
            return;
        }
        this.currentActivity = new WeakReference(activity);
        this.className = activity.getClass().getName();
        this.simpleName = activity.getClass().getSimpleName();

        if (TextUtils.isEmpty("")) {
            String name = this.className;
            int historyIdx = this.historyIndex;
            String[] historyArr = this.history;

            // A name equal to the newest slot is not stored again. Otherwise the index advances
            // and wraps: from index 9, a new name goes to (9+1)%10 = 0 and overwrites the oldest
            // entry.
            if (historyIdx < 0 || !TextUtils.equals(name, historyArr[historyIdx])) {
                int newIdx = (historyIdx + 1) % 10;
                this.historyIndex = newIdx;
                historyArr[newIdx] = name;
            }
        }

        String currentName = getActivityName();
        String cached = this.lastName;
        // Listeners run synchronously on the calling thread; because the set is copy-on-write,
        // listeners added or removed during dispatch do not disturb this iteration.
        if (!TextUtils.equals(currentName, cached)) {
            this.lastName = currentName;
            Iterator listenerIterator = this.nameListeners.iterator();
            while (listenerIterator.hasNext()) {
                ActivityNameListener listener = (ActivityNameListener) listenerIterator.next();
                listener.onActivityChanged(currentName);
            }
        }
    }

    public final String getActivityName() {
        return TextUtils.isEmpty("") ? this.simpleName : "";
    }
}
