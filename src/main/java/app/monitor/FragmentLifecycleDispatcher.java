/*
 * Relays support-library fragment lifecycle events to a set of FragmentLifecycleListener objects.
 * As an ActivityLifecycleListener it accepts only FragmentActivity instances. On activity start it
 * unregisters itself from that activity's support FragmentManager, and on activity stop it
 * registers itself. While it is registered, the FragmentManager calls the onFragment overrides,
 * which pass the fragment or its view to every listener. Listeners join and leave through
 * addCallback and removeCallback. Every method switches on mode, but both branches of each switch
 * do the same work.
 */
package app.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArraySet;

public final class FragmentLifecycleDispatcher extends FragmentManager.FragmentLifecycleCallbacks implements ActivityLifecycleListener {

    /**
     * A copy-on-write set ignores duplicate listeners. Each loop walks a snapshot, so a listener
     * can add or remove listeners during a callback without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet<FragmentLifecycleListener> callbacks = new CopyOnWriteArraySet<>();
    /**
     * Chosen at construction; 0 for the shared holder instance. No branch behaves differently for
     * another value.
     */
    public final int mode;

    @Override
    public final void addCallback(FragmentLifecycleListener fragmentLifecycleListener) {
        switch (mode) {
            case 0 -> {
                // Null listeners are dropped here, so the dispatch loops never meet a null entry.
                if (fragmentLifecycleListener != null) {
                    callbacks.add(fragmentLifecycleListener);
                }
            }
            default -> {
                if (fragmentLifecycleListener != null) {
                    callbacks.add(fragmentLifecycleListener);
                }
            }
        }
    }

    /**
     * Returns true only for a non-null activity that is a FragmentActivity. For a plain Activity
     * or null it returns false.
     */
    @Override
    public final boolean isActivityAllowed(Activity activity) {
        switch (mode) {
            case 0 -> {
                boolean z = false;
                if (activity != null) {
                    if (FragmentActivity.class.isInstance(activity)) {
                        z = true;
                    }
                }
                return z;
            }
            default -> {
                boolean z = false;
                if (activity != null) {
                    if (FragmentActivity.class.isInstance(activity)) {
                        z = true;
                    }
                }
                return z;
            }
        }
    }

    @Override
    public final void onActivityStart(Activity activity) {
        switch (mode) {
            case 0 -> {
                // Only a FragmentActivity exposes getSupportFragmentManager, so other activities
                // are ignored.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                }
            }
            default -> {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }
    }

    /**
     * Registers with recursive set to false, so only fragments managed directly by this
     * FragmentManager are reported, not nested child fragments.
     */
    @Override
    public final void onActivityStop(Activity activity) {
        switch (mode) {
            case 0 -> {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, false);
                }
            }
            default -> {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, false);
                }
            }
        }
    }

    /**
     * Removing a listener that was never added, or null, leaves the set unchanged.
     */
    @Override
    public final void removeCallback(FragmentLifecycleListener fragmentLifecycleListener) {
        switch (mode) {
            case 0 -> callbacks.remove(fragmentLifecycleListener);
            default -> callbacks.remove(fragmentLifecycleListener);
        }
    }

    /**
     * The FragmentManager and Context arguments are ignored; listeners receive only the fragment.
     */
    @Override
    public final void onFragmentAttached(FragmentManager fm, Fragment fragment, Context context) {
        switch (mode) {
            case 0 -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentAttached(fragment);
                }
            }
            default -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentAttached(fragment);
                }
            }
        }
    }

    /**
     * The saved-state Bundle is not passed on, so listeners cannot tell a fresh creation from a
     * restore.
     */
    @Override
    public final void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
        switch (mode) {
            case 0 -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentCreated(fragment);
                }
            }
            default -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentCreated(fragment);
                }
            }
        }
    }

    /**
     * Forwards the started fragment to each listener in the set's insertion order.
     */
    @Override
    public final void onFragmentStarted(FragmentManager fm, Fragment fragment) {
        switch (mode) {
            case 0 -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentStarted(fragment);
                }
            }
            default -> {
                for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                    fragmentLifecycleListener.onFragmentStarted(fragment);
                }
            }
        }
    }

    /**
     * The view passed in as v is not used; the view is read again from the fragment.
     */
    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View v, Bundle savedInstanceState) {
        switch (mode) {
            case 0 -> {
                // If the fragment reports no view, no listener is called for this event.
                View view = fragment.getView();
                if (view != null) {
                    for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                        fragmentLifecycleListener.onFragmentViewCreated(view);
                    }
                }
            }
            default -> {
                View view = fragment.getView();
                if (view != null) {
                    for (FragmentLifecycleListener fragmentLifecycleListener : callbacks) {
                        fragmentLifecycleListener.onFragmentViewCreated(view);
                    }
                }
            }
        }
    }

    /**
     * The listener set starts empty, so no event reaches anyone until addCallback is called.
     */
    public FragmentLifecycleDispatcher(int mode) {
        super();
        this.mode = mode;
    }
}
