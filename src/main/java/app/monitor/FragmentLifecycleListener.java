package app.monitor;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Told of a fragment's attach, create and start, and of the view it made.
 */
public interface FragmentLifecycleListener {
    void onFragmentAttached(Fragment fragment);

    void onFragmentCreated(Fragment fragment);

    void onFragmentStarted(Fragment fragment);

    void onFragmentViewCreated(View view);
}
