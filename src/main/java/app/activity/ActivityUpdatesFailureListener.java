package app.activity;

import android.util.Log;

import app.activity.ActivityRecognitionManager;
import app.activity.ActivityUpdateCode;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The failure listener of an activity-updates task: action 0 for a removal, any other for a
 * request. The failure goes to the owner's callback, if one is set.
 */
public final class ActivityUpdatesFailureListener implements OnFailureListener {
    public final ActivityRecognitionManager owner;
    public final int action;

    public ActivityUpdatesFailureListener(ActivityRecognitionManager owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.e("ActivityRecognition", "activity updates task failed", exception);
        if (owner.callback != null) {
            owner.callback.onFailure(action == 0 ? ActivityUpdateCode.ACTIVITY_UPDATES_REMOVE_FAILED : ActivityUpdateCode.ACTIVITY_UPDATES_REQUEST_FAILED);
        }
    }
}
